/*
 * Wraps SPUtils key-value storage so the rest of the app reads and writes login state, cloud
 * account details and server addresses by method rather than by key. Every store name and key is a
 * string resource looked up on each call, so changing a resource value points reads and writes at
 * a different entry. Two stores are used: the one named by key_app_sign_info holds the app id and
 * the API and file addresses, and the one named by key_cloud holds the login token and the cloud
 * user fields. Every getter casts the result to String and passes an empty string as the default.
 */
package com.eldevio.edu;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.melvelor.net.SPUtils;

/*
 * Description : 存放全局变量(SharedPreferences)
 * */
public class GlobalVariable {
    private final String shareName = "login_info";
    private final String sharePath = "login_path";
    /**
     * Context for all resource and SPUtils calls; the singleton receives the application context
     * from BaseApplication, while the public constructor accepts whatever context it is given.
     */
    private Context mContext;
    private static GlobalVariable globalVariable;

    /**
     * Holds no other state, so an instance built here reads and writes the same keys as the
     * singleton.
     */
    public GlobalVariable(Context context) {
        this.mContext = context;
    }

    /**
     * Built lazily on first call from BaseApplication.getContext; calling it before
     * BaseApplication.onCreate caches an instance whose context is null, and since the field is
     * never reset every later accessor then fails with NullPointerException.
     */
    public static GlobalVariable getGlobalVariable() {
        if (globalVariable == null) {
            globalVariable = new GlobalVariable(BaseApplication.getContext());
        }
        return globalVariable;

    }

    /**
     * 获取APP_ID，供外部使用
     */
    public String getAppId() {
        // Nothing in this class writes the app id, so any value read here comes from code
        // elsewhere that stores under the same store and key.
        return (String) SPUtils.get(mContext,
                this.getStrRes(R.string.key_app_sign_info),
                this.getStrRes(R.string.key_value_app_id),
                "");
    }

    /**
     * 设置教育云文件地址，供外部组件使用
     */
    public void setFileUrl(String fileUrl) {
        // Passes the url on as given, unlike the cloud user setters below that ignore empty input.
        SPUtils.put(mContext.getApplicationContext(),
                this.getStrRes(R.string.key_app_sign_info),
                this.getStrRes(R.string.key_value_file_url),
                fileUrl);
    }

    /**
     * 设置教育云接口地址，供外部组件使用
     */
    public void setApiUrl(String apiurl) {
        SPUtils.put(mContext.getApplicationContext(),
                this.getStrRes(R.string.key_app_sign_info),
                this.getStrRes(R.string.key_value_api_url), apiurl);
    }

    /**
     * 获取教育云接口地址，供外部组件使用
     */
    public String getApiUrl() {
        return (String) SPUtils.get(mContext.getApplicationContext(),
                this.getStrRes(R.string.key_app_sign_info),
                this.getStrRes(R.string.key_value_api_url),
                "");
    }

    /**
     * Resolves a key through the application context's resources on each call; the key_cloud
     * methods below do the same inline through mContext.getResources().
     */
    private String getStrRes(@StringRes int stringRes) {
        return mContext.getApplicationContext().getResources().getString(stringRes);
    }

    /**
     * 获取教育云文件地址，供外部组件使用
     */
    public String getFileUrl() {
        return (String) SPUtils.get(mContext,
                this.getStrRes(R.string.key_app_sign_info),
                this.getStrRes(R.string.key_value_file_url),
                "");
    }


    /**
     * 保存登录态
     */
    public void setLoginToken(String TokenId) {
        // Ignores null or empty tokens, so this can never clear a stored login; loginOutToken
        // writes the same key without that check.
        if (TextUtils.isEmpty(TokenId)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_value_login_token), TokenId);
    }

    /**
     * 退出即清空当前登录态
     */
    public void loginOutToken(String TokenId) {
        // Writes the given value to the same key as setLoginToken but with no empty check, so
        // passing an empty string replaces the stored token.
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_value_login_token), TokenId);

    }

    /**
     * 获取当前账号登录态
     */
    public String getLoginToken() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_value_login_token), "");

    }


    /**
     *云是否首次登录
     * */

    public void setCloudIsFirstLogin (String login){
        // Stores the flag as text with no empty check, and getCloudIsFirstLogin returns it
        // unparsed, so writers and readers must agree on the exact string.
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_value_cloud_is_first_login), login);
    }
    public String getCloudIsFirstLogin() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_value_cloud_is_first_login), "");

    }



    /**
     * 获取及更新cloud_info
     */
    public void setCommunityInfoJson(String UserInfo) {
        // Keeps the community info as a raw JSON string; empty input is ignored, so the last
        // non-empty value stays until a new one is written.
        if (TextUtils.isEmpty(UserInfo)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_community_Info), UserInfo);
    }

    public String getCommunityInfoJson() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_community_Info), "");

    }

    /*
    * 云社区_撰写草稿
    * */
    public void setCloudWriteArticleHtmlContent(String htmlContent) {
        // Draft HTML is stored whole and with no empty check, so saving an empty draft replaces
        // the previous one.
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_write_article_html_content), htmlContent);
    }

    public String getCloudWriteArticleHtmlContent() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_write_article_html_content), "");
    }

    /**
     * 存储云—_账号信息
     */
    public void setCloudUserId(String userId) {
        // This setter and the user name, photo, school id, push token, password and phone setters
        // below all skip null or empty input, so none of them can erase a stored field.
        if (TextUtils.isEmpty(userId)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_id), userId);
    }

    public String getCloudUserId() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_id), "");

    }
    /**
     * 云—保存用户名称
     */


    public void setCloudUserName(String UserName) {
        if (TextUtils.isEmpty(UserName)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_name), UserName);
    }

    public String getCloudUserName() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_name), "");

    }

    /**
     * 云—保存用户Photo
     */


    public void setCloudUserPhoto(String UserPhoto) {
        if (TextUtils.isEmpty(UserPhoto)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_photo), UserPhoto);
    }

    public String getCloudUserPhoto() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_user_photo), "");

    }




    /**
     * 云—保存用户SchoolId
     */

    public void setCloudSchoolId(String schoolId) {
        if (TextUtils.isEmpty(schoolId)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_school_id), schoolId);
    }

    public String getCloudSchoolId() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_school_id), "");

    }




    /**
     * 云—保存用户PushToken
     */

    public void setCloudPushToken(String PushToken) {
        if (TextUtils.isEmpty(PushToken)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_push_token), PushToken);
    }

    /**
     * Returns what setCloudPushToken stored under key_cloud_push_token in the key_cloud store.
     */
    public String getClouPushdToken() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_push_token), "");

    }



    /**
     * 云—保存用户Password
     */

    public void setCloudPassword(String Password) {
        if (TextUtils.isEmpty(Password)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_password), Password);
    }

    public String getCloudPassword() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_password), "");

    }


    /**
     * 云—保存用户Phone
     */

    public void setCloudPhone(String Phone) {
        if (TextUtils.isEmpty(Phone)) return;
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_phone), Phone);
    }

    public String getCloudPhone() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_phone), "");

    }



    /**
     * 保存云工作室id
     */
    public void setCallStudioId(String CallStudioId) {
        // Unlike the user setters above, writes with no empty check, so an empty id replaces the
        // stored studio id.
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_call_studio_id), CallStudioId);
    }

    public String getCallStudioId() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_call_studio_id), "");

    }



    /*
    * 云—编辑器链接
    * */
    public void setEditorUrl(String EditorUrl){
        // Also written with no empty check; getEditorUrl returns whatever was last stored here.
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_editor_url), EditorUrl);
    }
    public String getEditorUrl() {
        return (String) SPUtils.get(mContext, mContext.getResources().getString(R.string.key_cloud),
                mContext.getResources().getString(R.string.key_cloud_editor_url), "");

    }
}
