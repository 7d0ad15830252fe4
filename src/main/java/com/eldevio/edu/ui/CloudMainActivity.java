package com.eldevio.edu.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.eldevio.chat.ChatBinderInterface;
import com.eldevio.chat.ChatService;
import com.eldevio.chat.ChatView;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.phone.PhoneInformationUtils;
import com.eldevio.edu.commons.utils.LogcatUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.RegistPushModel;
import com.eldevio.edu.mvp.presenter.CloudPushPresenter;
import com.eldevio.edu.push.PushView;
import com.eldevio.edu.ui.article.CloudWriteArticleActivity;
import com.eldevio.edu.ui.community.CommunityFragment;
import com.eldevio.edu.ui.follow.FollowFragment;
import com.eldevio.edu.ui.mine.MineFragment;
import com.eldevio.edu.ui.question.CloudPutQuestionActivity;
import com.eldevio.edu.ui.school.SchoolFragment;
import com.eldevio.edu.widget.dialog.CloudWriteDialogFragment;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CloudMainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mCloudLlBottomSquare;
    private ImageButton mCloudImgSquare;
    private TextView mCloudTxtSquareName;
    private LinearLayout mCloudLlBottomKindergarten;
    private ImageButton mCloudImgGarden;
    private TextView mCloudTxtGarden;
    private LinearLayout mCloudLlBottomPublish;
    private ImageViewFillet mCloudImgPublish;
    private LinearLayout mCloudLlBottomAttention;
    private ImageButton mCloudImgAttention;
    private TextView mCloudTxtAttention;
    private LinearLayout mCloudLlBottomMine;
    private ImageButton mCloudImgMine;
    private TextView mCloudTxtMine;
    private FrameLayout mIdContent;
    private CloudWriteDialogFragment mCloudWriteDialogFragment;
    private CommunityFragment mCommunityFragment;
    private SchoolFragment mGardenFragment;
    private FollowFragment mFollowFragment;
    private MineFragment mMineFragment;

    private CloudChatPresenter mChatPresenter;
    private ChatBinderInterface mChatBinderInterface;

    //华为接口请求
    private final static int REQUEST_HMS_RESOLVE_ERROR = 1000;
    public static HuaweiApiClient mHuaweiClient = null;

    private TextView mTxtChatNum;
    private CloudPushPresenter mCloudPushPresenter;

    private int nextItemType;       //当前选中的页面类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // 需要放在setContentView之前
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cloud_main_ui);

        initView();
        showItem(0);
        eventCallBack();
        modifyChatNoRead();
        initChatService();
        try {
            if(PhoneInformationUtils.getInstance().getDeviceBrand().equalsIgnoreCase("HUAWEI") ||
               PhoneInformationUtils.getInstance().getDeviceBrand().equalsIgnoreCase("HONOR"))
                initPush();        //华为推送接口初始化
            else if (PhoneInformationUtils.getInstance().getDeviceBrand().equalsIgnoreCase("XIAOMI")){
                miPush();
            }else{
                miPush();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /***
     * 小米推送接口
     * */

    private void miPush(){
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }

        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                LogcatUtils.getInstance().logI(content);
            }

            @Override
            public void log(String content) {
                LogcatUtils.getInstance().logI(content);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * HUAWEI 推送
     **/
    private void initPush() {

        //创建华为推送客户端实例，mHuaweiClient
        mHuaweiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        LogcatUtils.getInstance().logI("HuaweiApiClient 连接成功");

                        getToken();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                        LogcatUtils.getInstance().logI("HuaweiApiClient 连接断开");
                        mHuaweiClient.connect(CloudMainActivity.this);
                    }
                }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {


                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        LogcatUtils.getInstance().logI("HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
                        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                            HuaweiApiAvailability.getInstance().resolveError(CloudMainActivity.this, result.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
                        }
                    }
                }).build();
        mHuaweiClient.connect(this);
    }

    /**
     * 获取华为push token
     */
    public void getToken() {
        if (mHuaweiClient == null || !mHuaweiClient.isConnected()) {
            LogcatUtils.getInstance().logI("getToken: 华为推送连接失败,无法获取token");
        }

        // 需要用子线程
        new Thread() {
            @Override
            public void run() {
                LogcatUtils.getInstance().logI("同步接口获取push token");
                TokenResult tokenResult = HuaweiPush.HuaweiPushApi.getToken(mHuaweiClient).await();
                if (tokenResult.getTokenRes().getRetCode() == 0) {
                    LogcatUtils.getInstance().logI("获取push token 成功，等待广播");
                }
            }
        }.start();

    }

    /**
     * 消息聊天初始化数据
     */
    private void initData(){
        if(null != mChatPresenter)
            mChatPresenter.getMiToken(GlobalVariable.getGlobalVariable().getCloudUserId(),mChatBinderInterface.getMiAppId());
    }

    private void eventCallBack() {
        mChatPresenter = new CloudChatPresenter(this, new ChatView() {
            @Override
            public void getMiToken(String token) {
                if (null != mChatBinderInterface) {
                    mChatBinderInterface.setMiToken(token);
                    mChatBinderInterface.init(GlobalVariable.getGlobalVariable().getCloudUserId());
                    mChatBinderInterface.login(GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        });

        mCloudPushPresenter = new CloudPushPresenter(this, new PushView() {
            @Override
            public void postRegistPush(boolean success) {

            }
        });

    }

    /**
     * 初始化消息服务
     */
    private void initChatService() {
        Intent intent = new Intent(this, ChatService.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mChatBinderInterface = (ChatBinderInterface) service;
            if (null != mChatBinderInterface){
                initData();
            }

        }
    };

    /*
     * 各种Event事件返回接收
     * */
    public void onEventMainThread(EduEventData data) {
        if (data == null) {
            return;
        }
        switch (data.getEduType()) {
            case "TYPE_CHANGE_CHAT_ITEM":
                modifyChatNoRead();
                break;
            case "TYPE_LOGIN_OUT":
                finish();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(RegistPushModel model) {
        if (model == null) {
            return;
        }
        //华为推送注册接口登录注册请求
        if (mCloudPushPresenter != null)
            mCloudPushPresenter.postRegistPush(model);

    }

    private void modifyChatNoRead() {
        try {
            int userNoReadNum = ChatSqLiteIOUtils.getInstance(this).msgNoReadNum(GlobalVariable.getGlobalVariable().getCloudUserId(), GlobalVariable.getGlobalVariable().getCloudUserId(), false);
            if (userNoReadNum > 0) {
                mTxtChatNum.setVisibility(View.VISIBLE);
                if (userNoReadNum >= 99) {
                    mTxtChatNum.setText("99+");
                } else {
                    mTxtChatNum.setText("" + userNoReadNum);
                }
            } else {
                mTxtChatNum.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换不同的fragment并设置底部导航栏选中状态
     *
     * @param position
     */
    private void showItem(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (position != 2) {
            hideFragment(transaction);
            resetImgs();


        }
        if (transaction == null)
            return;
        switch (position) {
            case 0:                 //首页社区
                Eyes.setStatusBarLightMode(this,0xffffffff);
                nextItemType = 0;
                if (mCommunityFragment == null) {
                    mCommunityFragment = new CommunityFragment();
                    transaction.add(R.id.id_content, mCommunityFragment);
                } else {
                    transaction.show(mCommunityFragment);
                }
                mCloudTxtSquareName.setSelected(true);
                mCloudImgSquare.setSelected(true);
                break;

            case 1:                 //幼儿校区
                Eyes.translucentStatusBar(this,true);
                nextItemType = 1;
                if (mGardenFragment == null) {
                    mGardenFragment = new SchoolFragment();
                    transaction.add(R.id.id_content, mGardenFragment);
                } else {
                    transaction.show(mGardenFragment);
                }
                mCloudImgGarden.setSelected(true);
                mCloudTxtGarden.setSelected(true);
                break;

            case 2:                 //用户发布
                mCloudWriteDialogFragment = new CloudWriteDialogFragment();
                mCloudWriteDialogFragment.setDilogOnClickListener(new CloudWriteDialogFragment.DialogOnClickListener() {
                    @Override
                    public void dialogClick(int type) {
                        mCloudWriteDialogFragment.dismiss();
                        if (type == CloudWriteDialogFragment.CLOUD_WRITE_ARTICLE)
                            goToWriteArticle();
                        else if (type == CloudWriteDialogFragment.CLOUD_QUESTION)
                            goToQuesetion();
                    }
                });
                mCloudWriteDialogFragment.setDilogCloseListener(new CloudWriteDialogFragment.DialogCloseListener() {
                    @Override
                    public void dialogClose() {
                        mCloudWriteDialogFragment.dismiss();
                    }
                });
                mCloudWriteDialogFragment.show(getFragmentManager(), "CloudWriteDialogFragment");
                break;

            case 3:                 //关注
                Eyes.setStatusBarLightMode(this,0xffffffff);
                nextItemType = 3;
                if (mFollowFragment == null) {
                    mFollowFragment = new FollowFragment();
                    transaction.add(R.id.id_content, mFollowFragment);
                } else {
                    transaction.show(mFollowFragment);
                }
                mCloudImgAttention.setSelected(true);
                mCloudTxtAttention.setSelected(true);
                break;

            case 4:                 //我的
                Eyes.translucentStatusBar(this,true);

                nextItemType = 4;
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.id_content, mMineFragment);
                } else {
                    transaction.show(mMineFragment);
                }
                mCloudImgMine.setSelected(true);
                mCloudTxtMine.setSelected(true);
                break;
        }


        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转到写文章页面
     */
    private void goToWriteArticle() {
        Intent intent = new Intent(CloudMainActivity.this, CloudWriteArticleActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到提个问题页面
     */
    private void goToQuesetion() {
        Intent intent = new Intent(CloudMainActivity.this, CloudPutQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mCommunityFragment != null) {
            transaction.hide(mCommunityFragment);
        }
        if (mFollowFragment != null) {
            transaction.hide(mFollowFragment);
        }
        if (mGardenFragment != null) {
            transaction.hide(mGardenFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    private void resetImgs() {
        mCloudImgSquare.setSelected(false);
        mCloudImgAttention.setSelected(false);
        mCloudImgGarden.setSelected(false);
        mCloudImgMine.setSelected(false);
        mCloudTxtAttention.setSelected(false);
        mCloudTxtSquareName.setSelected(false);
        mCloudTxtGarden.setSelected(false);
        mCloudTxtMine.setSelected(false);
    }

    private void initView() {
        mIdContent = (FrameLayout) findViewById(R.id.id_content);
        mCloudImgSquare = (ImageButton) findViewById(R.id.cloud_img_square);
        mCloudTxtSquareName = (TextView) findViewById(R.id.cloud_txt_square_name);
        mCloudLlBottomSquare = (LinearLayout) findViewById(R.id.cloud_ll_bottom_square);
        mCloudLlBottomSquare.setOnClickListener(this);
        mCloudImgGarden = (ImageButton) findViewById(R.id.cloud_img_garden);
        mCloudTxtGarden = (TextView) findViewById(R.id.cloud_txt_garden);
        mCloudLlBottomKindergarten = (LinearLayout) findViewById(R.id.cloud_ll_bottom_kindergarten);
        mCloudLlBottomKindergarten.setOnClickListener(this);
        mCloudImgPublish = (ImageViewFillet) findViewById(R.id.cloud_img_publish);
        mCloudLlBottomPublish = (LinearLayout) findViewById(R.id.cloud_ll_bottom_publish);
        mCloudLlBottomPublish.setOnClickListener(this);
        mCloudImgAttention = (ImageButton) findViewById(R.id.cloud_img_attention);
        mCloudTxtAttention = (TextView) findViewById(R.id.cloud_txt_attention);
        mCloudLlBottomAttention = (LinearLayout) findViewById(R.id.cloud_ll_bottom_attention);
        mCloudLlBottomAttention.setOnClickListener(this);
        mCloudImgMine = (ImageButton) findViewById(R.id.cloud_img_mine);
        mCloudTxtMine = (TextView) findViewById(R.id.cloud_txt_mine);
        mCloudLlBottomMine = (LinearLayout) findViewById(R.id.cloud_ll_bottom_mine);
        mCloudLlBottomMine.setOnClickListener(this);
        mTxtChatNum = (TextView) findViewById(R.id.txt_chat_num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mConnection)
            unbindService(mConnection);

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_ll_bottom_square:
                //社区
                showItem(0);

                break;
            case R.id.cloud_ll_bottom_kindergarten:
                //幼儿园校区页面
                showItem(1);

                break;
            case R.id.cloud_ll_bottom_publish:
                //发布
                showItem(2);
                break;
            case R.id.cloud_ll_bottom_attention:
                //关注页面
                showItem(3);

                break;
            case R.id.cloud_ll_bottom_mine:
                //个人中心页面
                showItem(4);

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int backNum = 0;

    @Override
    public void onBackPressed() {
        backNum++;
        if (backNum == 2) {
            finish();
        } else {
            ToastUtils.shortToastMessage(this, "再按一次退出程序");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backNum = 0;
                }
            }, 2000);
        }
    }

}
