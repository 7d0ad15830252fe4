/*
 * Screen for the last settings of an article before it is saved or published. It takes an
 * AddArticleModel from the launching Intent and lets the user edit a summary of up to 100
 * characters, pick grades in a multi-select dialog and choose up to three tags. It then writes
 * these back into the model and hands it to a presenter. onCreate must run initView, then
 * eventCallBack, then initData, because initData fills views and calls presenters that the first
 * two steps create. Tags exist only as TextView children of the FlowLayout, whose Boolean view tag
 * marks selection, so the selection cap, the click toggle and the save and publish paths all read
 * the same views.
 */
package com.eldevio.edu.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.mvp.presenter.CloudArticlePresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.widget.dialog.CloudSelShowRangeDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * des: 文章推送设置
 */
public class CloudArticleSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the Serializable AddArticleModel; initData
     * reads it, and without it save and publish do nothing because both check for a null model.
     */
    public static final    String               SET_ADD_ARTICLE_MODEL = "SET_ADD_ARTICLE_MODEL";//文章数据实体
    /**
     * Intent extra key for an int. A value of 1 puts the screen in edit mode, with prefilled
     * grades and tags and an update instead of an add. Any other value, or a missing extra, means
     * a new article.
     */
    public static final    String               TYPE_IS_EDIT          = "TYPE_IS_EDIT";        //是否是编辑状态
    /**
     * Request code that onActivityResult checks together with RESULT_OK.
     */
    public static final    int                  RESULT_PUSH_SETTING_CODE      = 100;                   //回调code
    private                AddArticleModel      mAddArticleModel;                              //实体数据
    private                LinearLayout         mCloudLlReturn;                                //返回键
    private                TextView             mCloudTxtSave;                                 //保存
    private                TextView             mCloudTxtPush;                                 //发布
    private                RelativeLayout       mReTitle;                                      //标题图层
    private                EditText             mCloudEditInsertArticleStory;                  //输入文章摘要
    private                RelativeLayout       mCloudReGraden;                                //选择年级
    private                FlowLayout           mCloudFlowType;                                //标签
    private                EditText             mCloudEditInsertType;                          //输入类型标签
    private                TextView             mCloudTxtClassName;                            //选中的年级类型
    private                RecyclerView         mRecyclerview;
    private                CloudCommonPresenter mCommonPresenter;                              //获取通用数据
    /**
     * Filled by the grade-list callback; selGradeType refuses to open the dialog while this is
     * null or empty, and chosen entries get their sel flag set.
     */
    private                ArrayList<DicModel>  mDicModelGradeLists;                           //年级集合
    /**
     * Grade values sent as the model's grade list on save and publish; prefilled from gradeIdList
     * in edit mode and rebuilt from the chosen dicName values after each dialog confirm.
     */
    private                ArrayList<String>    mGradeStrings;                                 //选中的内容年级name
    private CloudSelShowRangeDialog<DicModel> mShowRangeDialog;                              //年级多选弹框
    private                TextView           mCloudTxtArticleType;                          //文章类型
    /**
     * Presenter whose view handles the results of save, publish and update.
     */
    private                CloudArticlePresenter mArticlePresenter;                             //文章
    /**
     * Second presenter of the same class whose view only handles the article type and tag lists,
     * so list loading and article posting report to separate callbacks.
     */
    private CloudArticlePresenter mCloudArticlePresenter;                         //文章通用数据
    private                ArrayList<DicModel> mdicModelArticleTypes;                               //文章类型集合
    //0是发布文章，1是编辑
    private                int                    isEdit = 0;

    /**
     * 初始化编辑
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_article_setting);
        // Registered before any request is sent so the TYPE_PUSH_ARTICLE_FINISH broadcast can
        // close this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Views come first because initData writes into them and the tag callbacks add children to
        // the FlowLayout.
        initView();
        eventCallBack();
        // Must follow eventCallBack: initData skips each request whose presenter is still null, so
        // reversing the order would load no grades, types or tags.
        initData();
    }

    /**
     * 事件回调
     */
    private void eventCallBack() {
        //文章保存、发布、修改
        mArticlePresenter = new CloudArticlePresenter(this, new CloudArticleView() {
            /**
             * 发布文章回调
             * @param isSuccess         是否操作成功
             * @param type              0是保存，1是发布
             */
            @Override
            public void postAddArticle(boolean isSuccess, int type) {
                //未发布
                if (type == 0) {
                    // For a save, success only broadcasts the finish event, which closes this
                    // screen through onEventMainThread; unlike articleStatue it does not open the
                    // detail page.
                    if (isSuccess) {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存成功");
                        //返回根页面
                        EventBus.getDefault().post(new EduEventData<>("TYPE_PUSH_ARTICLE_FINISH"));
                    } else {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "保存失败");
                    }
                } else {
                    // Publishing reports type as 1, so articleStatue shows the publish messages.
                    articleStatue(isSuccess, type);
                }
            }

            @Override
            public void postUpdateArticle(boolean isSuccess) {
                // Updates map to type 2, so articleStatue shows the 修改 messages.
                articleStatue(isSuccess, 2);
            }
        });


        //通用数据
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void getGradeListForFitter(ArrayList<DicModel> mGradeLists) {
                // Keeps the reference for selGradeType, whose dialog works on this same list.
                mDicModelGradeLists = mGradeLists;
            }

            @Override
            public void getSimilarTagListTagList(ArrayList<String> tagList) {

            }

            @Override
            public void getSubjectListForFitter(ArrayList<DicModel> mSubjectLists) {

            }
        });

        //文章通用数据
        mCloudArticlePresenter = new CloudArticlePresenter(this, new CloudArticleView() {
            @Override
            public void getArticleTypeList(ArrayList<DicModel> articleTypes) {
                mdicModelArticleTypes = articleTypes;
            }

            @Override
            public void getArticleTagList(ArrayList<String> tagList) {
                // Adds each server tag unselected; addTag skips any tag whose text is already
                // shown.
                initArticleTagDicModels(tagList);
                //是否是编辑状态,添加标签
                try {
                    // In edit mode the article's own tags are selected after the server list is in
                    // place, so matching views are reused instead of duplicated. Any exception,
                    // such as a failed cast of getTagList to ArrayList, is caught and only logged.
                    if (isEdit == 1) {
                        changeTag((ArrayList<String>) mAddArticleModel.getTagList());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param success 是否是成功
     * @param type 0是保存，1是发布，2是修改
     */
    private void articleStatue(boolean success, @IntRange(from = 0, to = 2) int type) {
        // On success four events are posted. The finish event also reaches this activity's own
        // onEventMainThread; the other three go to any subscribers of those names.
        if (success) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), type == 0 ? "保存成功" : (type == 1 ? "发布成功" : (type == 2 ? "修改成功" : "")));
            //返回根页面
            EventBus.getDefault().post(new EduEventData<>("TYPE_PUSH_ARTICLE_FINISH"));
            //我的创作编辑返回
            EventBus.getDefault().post(new EduEventData<>("TYPE_NO_PUBLISH_UPDATE"));
            //将自己的这个页面销毁
            EventBus.getDefault().post(new EduEventData<>("TYPE_PUBLISH_SUCCESS_PAGE_FINISH"));
            EventBus.getDefault().post(new EduEventData<>("TYPE_UPDATE"));
            //跳转到文章详情页面
            Intent intent = new Intent(this, CloudArticleInformationAcitivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ARTICLE_ID",mAddArticleModel != null ? mAddArticleModel.getId() : "");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            // On failure only a toast is shown and the screen stays open, so the user can press
            // save or publish again.
            ToastUtils.shortToastMessage(BaseApplication.getContext(), type == 0 ? "保存失败" : (type == 1 ? "发布失败" : (type == 2 ? "修改失败" : "")));
        }
    }

    /**
     * 初始化文章标签dicmodel对象数据结构
     *
     * @param list tagList
     */
    private void initArticleTagDicModels(ArrayList<String> list) {
        // A null list from the server adds nothing.
        if (list == null) {
            return;
        }
        for (String s : list) {
            addTag(s, false);
        }

    }

    /**
     * EventBus calls this on the main thread for each posted EduEventData because of the
     * onEventMainThread name. Only TYPE_PUSH_ARTICLE_FINISH is acted on, closing the screen; other
     * types fall through the switch.
     */
    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null) {
            return;
        }
        switch (eventData.getEduType()) {
            //发布成功帖子返回根节点
            case "TYPE_PUSH_ARTICLE_FINISH":
                finish();
                break;
        }
    }

    /**
     * 销毁的时候进行反注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras the model stays null and isEdit stays 0, so only the lists are loaded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAddArticleModel = (AddArticleModel) extras.getSerializable(SET_ADD_ARTICLE_MODEL);
            isEdit = extras.getInt(TYPE_IS_EDIT, 0);
            if (mAddArticleModel != null && isEdit == 1) {
                //已经发布成功了，不可以进行保存了
                if (mAddArticleModel.getIsPublish() == 1) {
                    // An article that is already published (isPublish 1) can only be published
                    // again, so the save button is removed.
                    mCloudTxtSave.setVisibility(View.GONE);
                }
                //设置摘要
                mCloudEditInsertArticleStory.setText(TextUtils.isEmpty(mAddArticleModel.getSummary()) ? "" : mAddArticleModel.getSummary());

                // Edit-mode grades are copied into mGradeStrings so an unchanged publish sends
                // them back. They are shown joined with slashes: [a, b] builds "a/b/", and
                // dropping the last character gives "a/b".
                List<String> gradeIdList = mAddArticleModel.getGradeIdList();
                if (gradeIdList != null && gradeIdList.size() > 0) {
                    try {
                        mGradeStrings.clear();
                        mGradeStrings.addAll(gradeIdList);


                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < gradeIdList.size(); i++) {
                            stringBuffer.append(gradeIdList.get(i) + "/");

                        }
                        if (!TextUtils.isEmpty(stringBuffer)) {
                            String s = stringBuffer.toString();
                            String substring = s.substring(0, s.length() - 1);
                            if (!TextUtils.isEmpty(substring)) {
                                mCloudTxtClassName.setText(substring);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                //非编辑状态，只设置摘要
                if (mAddArticleModel != null) {
                    mCloudEditInsertArticleStory.setText(TextUtils.isEmpty(mAddArticleModel.getSummary()) ? "" : mAddArticleModel.getSummary());
                }
            }

        }

        //获取年级列表
        if (mCommonPresenter != null) {
            // The result arrives later in getGradeListForFitter; until then tapping the grade row
            // does nothing.
            mCommonPresenter.getGradeListForFitter("0");
        }

        //获取文章类型与标签
        if (mCloudArticlePresenter != null) {
            // Both requests use the current cloud user id; the tag list result is what triggers
            // the edit-mode tag selection.
            mCloudArticlePresenter.getArticleTypeList(GlobalVariable.getGlobalVariable().getCloudUserId());
            mCloudArticlePresenter.getArticleTagList(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    private void initView() {
        mCloudLlReturn = (LinearLayout) findViewById(R.id.cloud_ll_return);
        mCloudTxtSave = (TextView) findViewById(R.id.cloud_txt_save);
        mCloudTxtPush = (TextView) findViewById(R.id.cloud_txt_push);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudEditInsertArticleStory = (EditText) findViewById(R.id.cloud_edit_insert_article_story);
        mCloudReGraden = (RelativeLayout) findViewById(R.id.cloud_re_graden);
        mCloudFlowType = (FlowLayout) findViewById(R.id.cloud_flow_type);
        mCloudEditInsertType = (EditText) findViewById(R.id.cloud_edit_insert_type);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);


        // The three buttons, the grade row and every tag view share onClick, which dispatches on
        // view id. Tag views are created without an id, so they fall to the default branch.
        mCloudLlReturn.setOnClickListener(this);
        mCloudTxtSave.setOnClickListener(this);
        mCloudTxtPush.setOnClickListener(this);

        // Created here, before initData and the dialog callbacks write into it.
        mGradeStrings = new ArrayList<>();

        //设置流式控件
        mCloudFlowType.removeAllViews();
        mCloudFlowType.setmHorizontalSpacing(26);
        mCloudFlowType.setmVerticalSpacing(30);

        //edittext特殊字符，表情处理
        setEtFilter(mCloudEditInsertType);

        //文本输入边界限制
        mCloudEditInsertArticleStory.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        // Each non-empty edit of the tag field asks the common presenter for similar tags using
        // the current text.
        mCloudEditInsertType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    String text = s.toString();
                    if (mCommonPresenter != null) {
                        mCommonPresenter.getSimilarTagListTagList(text);
                    }
                }
            }
        });
        //输入完成后添加标签
        mCloudEditInsertType.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //或按下回车键
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    //将内容添加到标签中，最多选中3个
                    //获取text
                    String s = mCloudEditInsertType.getText().toString().trim();
                    // addTag removes inner spaces from the trimmed text and adds it selected,
                    // unless it is a duplicate or three tags are already selected. The field is
                    // cleared in every case. Returning true marks the action handled; other
                    // actions return false.
                    addTag(s, true);
                    mCloudEditInsertType.setText("");
                    return true;
                }
                return false;
            }
        });

        mCloudTxtClassName = (TextView) findViewById(R.id.cloud_txt_class_name);

        mCloudReGraden.setOnClickListener(this);

        mCloudTxtArticleType = (TextView) findViewById(R.id.cloud_txt_article_type);

    }


    /**
     * 修改标签选中状态
     */
    private void changeTag(ArrayList<String> tagList) {
        // For each wanted tag, a view with the same text is marked selected while fewer than three
        // are selected. A tag with no view is added, selected while under three and unselected
        // after. Example: wanted [a, b, c, d] with none shown adds a, b and c selected and d
        // unselected.
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        try {
            for (String tag : tagList) {

                boolean isAdd = true;
                int childCount = mCloudFlowType.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    View childAt = mCloudFlowType.getChildAt(i);
                    if (childAt instanceof TextView) {
                        TextView tv = (TextView) childAt;
                        if (tv.getText().equals(tag)) {
                            isAdd = false;
                            // Once three are selected, matching views are left in their current
                            // state.
                            if (!isChildSize(3)) {
                                tv.setTag(true);
                                tv.setBackgroundColor(Color.parseColor("#d9d9d9"));
                            }
                        }
                    }
                }
                // Only tags with no matching view reach this step, so existing views are never
                // duplicated here.
                if (isAdd) {
                    //已选满3个，添加为未选中
                    if (isChildSize(3)) {
                        addFlowChild(tag, false);
                    } else {
                        //未满3个，添加为选中
                        addFlowChild(tag, true);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 添加标签
     *
     * @param s 标签文字
     * @return boolean
     */
    private boolean addTag(String s, boolean isHandler) {
        // Returns false for empty input or when a view was added, and true when it stopped because
        // three tags are selected or the tag already exists; the callers shown ignore the result.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Removes every space, so "a b" is stored and compared as "ab".
        s = s.replaceAll(" ", "");
        //获取文本标签
        boolean isExist = false;
        //首先确定是否超越了三个，如果三个了不添加了
        if (isChildSize(3)) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "标签最多选择3个");
            mCloudEditInsertType.setText("");
            return true;
        }


        int childCount;
        try {
            childCount = mCloudFlowType.getChildCount();
            // Compares each view's text with the spaceless string; a match clears the input and
            // adds nothing.
            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) mCloudFlowType.getChildAt(i);
                if (textView.getText().equals(s)) {
                    //在列表中有存在的了
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                //设置输入框中的内容,与在页面中有存在的标签
                mCloudEditInsertType.setText("");
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        addFlowChild(s, isHandler);
        return false;

    }

    /**
     * @param s          文字
     * @param isHandler  是否是选中状态
     */
    private void addFlowChild(String s, boolean isHandler) {
        //添加标签
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 85), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 30dp height replaces the WRAP_CONTENT given to the constructor, so every tag view is
        // 85dp wide and 30dp high.
        layoutParams.height = DisplayUtils.Dp2Px(this, 30);

        TextView textView = new TextView(this);
        if (isHandler) {
            //选中样式
            textView.setBackgroundResource(R.drawable.shape_info_type_bg);
        } else {
            //默认不选中
            textView.setBackgroundResource(R.drawable.cloud_type_bg);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        // The Boolean view tag is the selection state read by isChildSize, the default onClick
        // branch and the save and publish loops; a view counts as selected only while it holds
        // Boolean true.
        textView.setTag(isHandler);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(s);
        textView.setOnClickListener(this);
        // Index 0 puts the newest tag first in the flow.
        mCloudFlowType.addView(textView, 0, layoutParams);

    }

    private void setEtFilter(EditText editText) {
        if (editText == null) {
            return;
        }
        // Filters run in order on each inserted chunk. Returning an empty string drops the whole
        // chunk, while null keeps it. The last filter caps the tag field at 6 characters.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = pattern.matcher(source);
                // find() rejects the chunk if any character in it falls in the pattern's ranges,
                // so pasted text containing one such character is dropped entirely.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regxText = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(regxText);
                Matcher matcher = pattern.matcher(source.toString());
                // matches() needs the entire chunk to be one listed character, so typing "!" alone
                // is dropped, while pasting "a!" passes.
                if (matcher.matches()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(6)});


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.cloud_ll_return:
                finish();
                break;
            //保存
            case R.id.cloud_txt_save:
                // Saving asks for confirmation first; preservationArticle runs only when the
                // confirm button is pressed.
                new MyAlertDialog().showDetermineAlertDialog(this, "提示", "文章保存至我的创作", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        preservationArticle();
                    }
                }).show();
                break;
            //选择年级
            case R.id.cloud_re_graden:
                selGradeType();
                break;
            //发布
            case R.id.cloud_txt_push:
                // Publishing copies the summary, grades and selected tags into the model the same
                // way preservationArticle does, then hands it to postReleaseArticle; with no model
                // nothing happens.
                if (mAddArticleModel != null) {
                    //设置文章实体内容
                    mAddArticleModel.setSummary(mCloudEditInsertArticleStory.getText().toString().trim());
                    //设置年级
                    mAddArticleModel.setGradeIdList(mGradeStrings);
                    //收集选中的标签
                    int childCount = mCloudFlowType.getChildCount();
                    ArrayList<String> tagSelTagList = new ArrayList<>();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = mCloudFlowType.getChildAt(i);
                        if (childAt instanceof TextView) {
                            TextView textView = (TextView) childAt;

                            Object tag = textView.getTag();
                            if (tag instanceof Boolean) {
                                if ((Boolean) tag) {
                                    tagSelTagList.add(textView.getText().toString().trim());
                                }
                            }
                        }
                    }
                    mAddArticleModel.setTagList(tagSelTagList);
                    postReleaseArticle(mAddArticleModel);
                }
                break;
            default:
                //如果childview 是加入类型的
                try {
                    // A selected tag view is always deselected. An unselected one is selected only
                    // while fewer than three are selected; otherwise a toast is shown. Views
                    // without a Boolean tag are ignored.
                    if (v instanceof TextView) {
                        TextView textView = ((TextView) v);
                        if (textView.getTag() != null) {
                            Object tag = textView.getTag();
                            if (tag instanceof Boolean) {
                                //标签最多选中3个
                                if ((Boolean) tag) {
                                    textView.setBackgroundResource(R.drawable.cloud_type_bg);
                                    textView.setTag(false);
                                } else {
                                    //没有满3个才可加入
                                    if (!isChildSize(3)) {
                                        textView.setBackgroundResource(R.drawable.shape_info_type_bg);
                                        textView.setTag(true);
                                    } else {
                                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "标签最多选择3个");
                                    }
                                }
                            }
                        }

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 文章保存操作
     */
    private void preservationArticle() {
        // Does nothing without a model, so no request and no toast follow.
        if (mAddArticleModel != null) {
            //设置文章实体内容
            mAddArticleModel.setSummary(mCloudEditInsertArticleStory.getText().toString().trim());
            //设置年级
            mAddArticleModel.setGradeIdList(mGradeStrings);
            //收集选中的标签
            int childCount = mCloudFlowType.getChildCount();
            ArrayList<String> tagSelTagList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                View childAt = mCloudFlowType.getChildAt(i);
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;

                    Object tag = textView.getTag();
                    if (tag instanceof Boolean) {
                        if ((Boolean) tag) {
                            tagSelTagList.add(textView.getText().toString().trim());
                        }
                    }
                }
            }
            mAddArticleModel.setTagList(tagSelTagList);
            // Saving always stores the article as unpublished (isPublish 0) and reports type as 0.
            mAddArticleModel.setIsPublish(0);
            if (mArticlePresenter != null) {
                mArticlePresenter.postAddArticle(mAddArticleModel, 0);
            }
        }
    }

    private void postReleaseArticle(AddArticleModel addArticleModel) {
        // Publishing always allows comments, sets the publisher id to an empty string and marks
        // the model published before posting.
        addArticleModel.setIsAllowComment(1);
        addArticleModel.setPublisherId("");
        addArticleModel.setIsPublish(1);
        if (mArticlePresenter != null) {
            // In edit mode (isEdit 1) the existing article is updated. Otherwise it is added with
            // type as 1.
            if (isEdit == 1) {
                mArticlePresenter.postUpdateArticle(addArticleModel);
            } else {
                mArticlePresenter.postAddArticle(addArticleModel, 1);
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_PUSH_SETTING_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                bundle.getSerializable("SET_PUSH_SETTING_MODEL");
            }
        }
    }

    /**
     * 判断选中的标签是否已达上限
     *
     * @param max 最多选中数量
     * @return boolean
     */
    private boolean isChildSize(int max) {
        // Counts children whose view tag is Boolean true and reports whether that count reached
        // max. For max 3, three selected tags return true and a fourth selection is refused. Every
        // child is cast to TextView; addFlowChild, the only method shown that adds children,
        // creates TextViews.
        int childCount = mCloudFlowType.getChildCount();
        int selCount = 0;
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) mCloudFlowType.getChildAt(i);
            if (textView.getTag() instanceof Boolean) {
                if ((Boolean) textView.getTag()) {
                    selCount++;
                }
            }
        }
        return selCount >= max;
    }


    /**
     * 多选选择年级相关类型
     */
    private void selGradeType() {
        //判断年级是否有数据的 mDicModelGradeLists
        if (mDicModelGradeLists == null) {
            // Nothing opens until the grade list has arrived and is non-empty.
            return;
        }
        if (mDicModelGradeLists.size() == 0) {
            return;
        }
        //弹出dialog进行选中适应的年级
        mShowRangeDialog = new CloudSelShowRangeDialog<DicModel>(this, "相关年级", R.style.MyDialogStyle, new CloudSelShowRangeDialog.onSelRangeInter<DicModel>() {
            @Override
            public void onSelRange(ArrayList<DicModel> dicModels) {
                mShowRangeDialog.dismiss();
                mShowRangeDialog = null;
                try {
                    //设置类型
                    mGradeStrings.clear();
                    //拼接选中的年级名称
                    StringBuffer stringBuffer = new StringBuffer();
                    // Each chosen grade's dicName goes into the label and mGradeStrings. If it has
                    // an id, the first entry in mDicModelGradeLists with that id gets
                    // setSel(true). Example: 一年级 and 二年级 give "一年级/二年级/" and the label "一年级/二年级".
                    for (DicModel dicModel : dicModels) {
                        String dicName = dicModel.getDicName();
                        stringBuffer.append(dicName + "/");
                        mGradeStrings.add(dicName);
                        String id = dicModel.getId();
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        for (DicModel bean : mDicModelGradeLists) {
                            if (bean.getId().equals(id)) {
                                bean.setSel(true);
                                break;
                            }
                        }
                    }

                    // An empty selection leaves the buffer empty, so the label becomes 不限 and
                    // mGradeStrings stays cleared.
                    if (!TextUtils.isEmpty(stringBuffer)) {
                        String s = stringBuffer.toString();
                        String substring = s.substring(0, s.length() - 1);

                        if (!TextUtils.isEmpty(substring)) {
                            mCloudTxtClassName.setText(substring);
                        }
                    } else {
                        mCloudTxtClassName.setText("不限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                mShowRangeDialog.dismiss();
                mShowRangeDialog = null;
                // Cancelling resets the label to "不限" and clears mGradeStrings to match.
                mGradeStrings.clear();
                mCloudTxtClassName.setText("不限");
            }
        }, mDicModelGradeLists);

        // Shown only after both callbacks are set, since they dismiss through the mShowRangeDialog
        // field.
        mShowRangeDialog.show();
    }
}
