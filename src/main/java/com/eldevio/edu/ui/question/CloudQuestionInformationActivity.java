/*
 * Shows one question's detail screen. onCreate binds the views, builds three presenters whose
 * anonymous callbacks render results, and then loads the header through CloudQuestionPresenter; a
 * published question's answer list is requested only after that header arrives. Following the
 * question goes through CloudCommonPresenter as a collection. Following an answer goes through
 * CloudFollowPresenter, with the followType and answerId fields telling the shared callbacks which
 * kind of request they answer. EventBus events from other screens either reload the header or
 * patch single counts in the answer adapter. The overflow menu is rebuilt from the header's flags
 * on every render, and its entry labels choose the action.
 */
package com.eldevio.edu.ui.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AnswerInforAdapter;
import com.eldevio.edu.adapter.QuestionGridviewAdapter;
import com.eldevio.edu.commons.EduAchievementsPermissionsDialog;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MyGridView;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.AnswerListModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.QuestionInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudQuestionPresenter;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.answer.CloudWriteAnswerActivity;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.issue.CloudIssueInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.ui.type.CloudTypeInforAcivity;
import com.eldevio.edu.util.AchievementsPermissionsUtils;
import com.eldevio.edu.widget.dialog.CloudArchivingIncludeDialogFragment;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 问题详情
 **/
public class CloudQuestionInformationActivity extends BaseActivity implements View.OnClickListener, AnswerInforAdapter.onAnswerInforItemClickListener {

    /**
     * Intent extra key for the question id. initData reads it from this screen's own extras, and
     * goToWriteAnswer uses the same key to pass the id to the answer editor.
     */
    public static final String QUESTION_ID = "QUESTION_ID";

    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private RelativeLayout mReTitle;
    private CSSTextView mCloudTxtQuestionName;//问题内容
    private CollapsibleTextView mCloudCollapsibleTextView;//问题描述
    private MyGridView mGridView;//图片
    private ImageView mCloudImgType;//关注问题标签
    private TextView mCloudTxtCollectIssue;//收录主题
    private LinearLayout mCloudReCollectionIssue;//收录主题、归档幼儿园（教科研档案）整个布局
    private TextView mCloudTxtAnswerNum;//多少回答
    private TextView mCloudTxtCollectNum;
    private TextView mCloudTxtType;
    private TextView mCloudTxtTypeTag;
    private TextView mCloudTxtSelSorting;

    private RecyclerView mCloudQuestionRecyclerView;

    private FlowLayout mCloudFlowLayout;

    //关注问题
    private TextView mCloudTxtQuestionFollow;

    //添加回答
    private TextView mCloudTxtAnswerType;

    //右上角更多菜单
    private ArrayList<String> articleMenu;
    /**
     * A new pop window is built on each tap of the more button, and the field is set back to null
     * as soon as an item is picked.
     */
    private CloudArticleMenuPopWindow mArticleMenuPopWindow;

    //显示多少归档主题、文化研档案
    private FlowLayout mCloudFlowLayoutIncludeTheme;
    /**
     * Each include row holds a header view at index 0 followed by one link per included entry. A
     * child count of one or less therefore means the row has no entries.
     */
    private FlowLayout mCloudFlowLayoutIncludeFolder;

    //暂无评论提示
    private RelativeLayout mCloudReNoCommentHint;
    /**
     * Opens the publish settings, which is the same action as the publish entry in the overflow
     * menu.
     */
    private Button mCloudBtnPush;

    /**
     * Shown only while the question is unpublished; initQuestionInfoModel hides it once the
     * question is published.
     */
    private LinearLayout mCloudLlCommentBar;//发表评论

    /**
     * Shown only for published questions, which are the only ones whose answer list is requested.
     */
    private LinearLayout mLlQuestionComment;//已发表评论 区域

    private RelativeLayout mReReturn;

    /**
     * All three presenters are created in eventCallBack before initData runs, so the first load
     * can find mCloudQuestionPresenter. The null checks elsewhere guard calls made before that
     * point.
     */
    private CloudQuestionPresenter mCloudQuestionPresenter;
    private CloudFollowPresenter mCloudFollowPresenter;
    private CloudCommonPresenter mCloudCommonPresenter;

    /**
     * Replaced by a new, empty adapter on every addQuestion call. The event handlers check it for
     * null because an event can arrive before the first load has created it.
     */
    private AnswerInforAdapter mAnswerInforAdapter;

    /**
     * Message 0 is the only message handled. It is sent 500 ms after the access-denied dialog is
     * dismissed, and it closes the screen.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Created at most once, so repeated header loads of a question the user cannot access never
     * stack a second dialog.
     */
    private EduAchievementsPermissionsDialog mPermissionsDialog;

    /**
     * Set by followStatus just before an answer follow request and cleared in the finally blocks
     * of both follow callbacks, so each id is used for exactly one result.
     */
    private String answerId;//回答id ，关注和取消关注的时候使用
    /**
     * Set to 1 in followStatus and to 2 in the question-follow click. The follow callbacks branch
     * on it; any other value makes them do nothing.
     */
    private int followType;//关注回答 1，关注问题 2
    private QuestionGridviewAdapter mGridViewAdapter;

    /**
     * Read from the intent extras, with "" as the default when the extra is missing. addQuestion
     * returns early on an empty id, so the screen then loads nothing.
     */
    private String questionId;//问题id

    /**
     * Sent to the presenter as a string: oderType 2 is sent as "2". It is changed only by the sort
     * pop-up menu.
     */
    private int oderType = 0;//0、按热度排序 1、按时间正序 2、按时间倒序

    /**
     * The last header model received. It stays null until the first getQuestionInfo callback,
     * which is why clicks and callbacks check it before use.
     */
    private QuestionInfoModel mQuestionInfoModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any loading starts, so update events posted while the first request
        // runs are not missed. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_question_information);
        // Order matters: initView must bind the views, and eventCallBack must create the
        // presenters, before initData calls addQuestion, which uses both.
        initView();
        eventCallBack();
        initData();
    }

    /**
     * 重新加载数据
     */
    @Override
    public void changeInit() {
        // Reloads by reading the intent extras again, the same as the first load in onCreate.
        initData();
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name, so the
     * views can be changed directly. Each case reads its payload and updates either the whole
     * header or one counter in the adapter.
     */
    public void onEventMainThread(EduEventData mEduEventData) {
        if(mEduEventData == null){
            return;
        }
        try {
            String type = mEduEventData.getEduType();
            // Switching on a null type throws inside the try. The outer catch then drops the event
            // without any change to the screen.
            switch (type){
                case "TYPE_INFORMATION_UPDATE":
                case "TYPE_UPDATE"://编辑问题成功
                case "TYPE_RESOURCES_ARCHIVING_SUCCESS"://归档成功
                    // Editing the question, archiving it, or a general information update all
                    // reload the header, which also recreates the answer adapter.
                    addQuestion(GlobalVariable.getGlobalVariable().getCloudUserId());//刷新当前界面数据
                    break;

                case "type_answer_good_num"://回答点赞改变 只需要改变回答的赞数量就可以了
                    // This event carries a single answer id in getT rather than an array.
                    String answerId = (String) mEduEventData.getT();
                    if(answerId == null){
                        return;
                    }
                    if(mAnswerInforAdapter != null){
                        mAnswerInforAdapter.changeGoodNum(answerId);
                    }
                    break;
                case "type_collect_num":
                    // The payload is a two-element array {id, flag}, and the flag "1" means add.
                    // For example {"q1","1"} gives isAdd true, and {"q1","0"} gives false. This
                    // screen posts this event itself, with the question id, after a follow or
                    // unfollow.
                    String[] mStrings = (String[]) mEduEventData.getTS();
                    if(mStrings == null){
                        return;
                    }
                    // An array with fewer than two elements throws inside the try, and the event
                    // is ignored.
                    String tageId = mStrings[0];
                    String value = mStrings[1];
                    boolean isAdd = value.equals("1");
                    if(mAnswerInforAdapter != null){
                        mAnswerInforAdapter.changeCollectNum(tageId,isAdd);
                    }
                    break;
                case "type_answer_follow"://回答关注改变--关注页面的回答关注
                    String[] mFollowString = (String[]) mEduEventData.getTS();
                    if(mFollowString == null){
                        return;
                    }
                    String dataId = mFollowString[0];
                    String valueType = mFollowString[1];
                    // Same {id, flag} layout as the collect event: "1" means the answer is now
                    // followed, and any other value means it is not.
                    boolean isAddFolloup = valueType.equals("1");
                    if(mAnswerInforAdapter != null){
                        mAnswerInforAdapter.updateFollowType(dataId,isAddFolloup);
                    }
                    break;
                case "type_comment_num"://评论改变
                    String[] mCommentString = (String[]) mEduEventData.getTS();
                    if(mCommentString == null){
                        return;
                    }
                    String commentId = mCommentString[0];
                    String valueAdd = mCommentString[1];
                    // Only the exact string "1" counts as an added comment; every other value is
                    // treated as a removal.
                    boolean isAddComment = valueAdd.equals("1");

                    if(mAnswerInforAdapter != null){
                        mAnswerInforAdapter.changeCommentNum(commentId,isAddComment);
                    }
                    break;
            }
        }catch (Exception e){

        }
    }

    /**
     * Looks up the activity through a WeakReference when a message is delivered, and finishes it
     * only for message 0 and only while the reference still resolves.
     */
    private class MyHandler extends Handler{
        WeakReference mWeakReference;
        public MyHandler(CloudQuestionInformationActivity mCloudQuestionInformationActivity) {
            mWeakReference = new WeakReference(mCloudQuestionInformationActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CloudQuestionInformationActivity mCloudQuestionInformationActivity = (CloudQuestionInformationActivity) mWeakReference.get();
            if(mCloudQuestionInformationActivity != null && msg.what == 0){
                mCloudQuestionInformationActivity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a closed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Without extras nothing is loaded and the header stays empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            questionId = bundle.getString(QUESTION_ID,"");
            addQuestion(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    /**
     * Despite its name, this method reloads the header. It installs a fresh, empty answer adapter
     * and asks for the question info. The answer list follows later, from initQuestionInfoModel,
     * and only for published questions.
     */
    private void addQuestion(String cloudUserId){
        // Returns without touching the screen when either id is empty. This happens, for example,
        // when no question id was passed in the intent.
        if(TextUtils.isEmpty(questionId) || TextUtils.isEmpty(cloudUserId)){
            return;
        }

        /**
         * 头部信息
         */
        mCloudQuestionRecyclerView.setHasFixedSize(true);
        mCloudQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter drops the answers of the previous load. The screen itself is registered as
        // the item-click listener, so onItemClick and followStatus receive the adapter's clicks.
        mAnswerInforAdapter = new AnswerInforAdapter(this);
        mAnswerInforAdapter.setAnswerInforItemClickListener(this);
        mCloudQuestionRecyclerView.setAdapter(mAnswerInforAdapter);
        if (mCloudQuestionPresenter != null) {
            // The result comes back through the getQuestionInfo callback defined in eventCallBack.
            mCloudQuestionPresenter.getQuestionInfo(questionId, cloudUserId);
        }
    }

    private void initView() {
        //标题栏
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        // The more button opens the overflow menu built in initQuestionInfoModel. onClick ignores
        // the tap while that menu is empty.
        mCloudReMore.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudTxtQuestionName = (CSSTextView) findViewById(R.id.cloud_txt_question_name);
        mCloudCollapsibleTextView = (CollapsibleTextView) findViewById(R.id.cloud_collapsible_text_view);
        mGridView = (MyGridView) findViewById(R.id.gridview_question);


        mCloudImgType = (ImageView) findViewById(R.id.cloud_img_type);
        mCloudTxtCollectIssue = (TextView) findViewById(R.id.cloud_txt_collect_issue);
        mCloudReCollectionIssue = (LinearLayout) findViewById(R.id.cloud_re_collection_issue);
        mCloudTxtAnswerNum = (TextView) findViewById(R.id.cloud_txt_answer_num);
        mCloudTxtCollectNum = (TextView) findViewById(R.id.cloud_txt_collect_num);
        mCloudTxtType = (TextView) findViewById(R.id.cloud_txt_type);
        mCloudTxtTypeTag = (TextView) findViewById(R.id.cloud_txt_type_tag);
        mCloudTxtSelSorting = (TextView) findViewById(R.id.cloud_txt_sel_sorting);
        mCloudQuestionRecyclerView = (RecyclerView) findViewById(R.id.cloud_question_recycler_view);

        //对回答的排序
        mCloudTxtSelSorting.setOnClickListener(this);
        //显示标签
        mCloudFlowLayout = (FlowLayout) findViewById(R.id.cloud_flow_layout);

        //添加关注问题
        mCloudTxtQuestionFollow = (TextView) findViewById(R.id.cloud_txt_question_follow);
        // Toggles following the question; onClick reads isCollect to decide between add and
        // remove.
        mCloudTxtQuestionFollow.setOnClickListener(this);

        //添加回答
        mCloudTxtAnswerType = (TextView) findViewById(R.id.cloud_txt_answer_type);
        // The label of this view is set from myAnswerStatus, and onClick uses the same status to
        // pick the target screen.
        mCloudTxtAnswerType.setOnClickListener(this);

        //生成右上角菜单
        articleMenu = new ArrayList<>();

        //显示多少归档主题、文化研档案
        mCloudFlowLayoutIncludeTheme = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_theme);
        mCloudFlowLayoutIncludeFolder = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_folder);
        //布局中添加布局
        mCloudFlowLayoutIncludeTheme.setmHorizontalSpacing(10f);
        mCloudFlowLayoutIncludeTheme.setmVerticalSpacing(10f);
        mCloudFlowLayoutIncludeFolder.setmHorizontalSpacing(10f);
        mCloudFlowLayoutIncludeFolder.setmVerticalSpacing(10f);

        //暂无评论提示
        mCloudReNoCommentHint = (RelativeLayout) findViewById(R.id.cloud_re_no_comment_hint);
        mCloudReCollectionIssue = (LinearLayout) findViewById(R.id.cloud_re_collection_issue);
        // A tap opens the question's theme issue through goToIncludeIssue. Nothing happens if the
        // header has no issue.
        mCloudReCollectionIssue.setOnClickListener(this);
        mCloudBtnPush = (Button) findViewById(R.id.cloud_btn_push);
        mCloudBtnPush.setOnClickListener(this);

        /**
         * 评论区域
         */
        mCloudLlCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_comment_bar);
        mLlQuestionComment = (LinearLayout) findViewById(R.id.ll_question_comment);
        //返回
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        // The return area only finishes this screen.
        mReReturn.setOnClickListener(this);
    }

    /**
     * 事件回调
     */
    private void eventCallBack() {
        // Callbacks for header, editor data, answer list, delete and unpublish results.
        mCloudQuestionPresenter = new CloudQuestionPresenter(this, new CloudQuestionView() {
            /**
             * 获得问题详情-（头部）
             *
             * @param mQuestionInfoModel
             */
            @Override
            public void getQuestionInfo(QuestionInfoModel mQuestionInfoModel) {
                // All header rendering happens in initQuestionInfoModel, including the access
                // check.
                initQuestionInfoModel(mQuestionInfoModel);
            }

            /**
             * 编辑问题
             *
             * @param model
             */
            @Override
            public void getQuestionForUpdate(AddQuestionModel model) {
                // A null model opens nothing. A successful edit elsewhere posts TYPE_UPDATE, which
                // the event handler turns into a reload.
                if(model != null){
                    Intent intent = new Intent(CloudQuestionInformationActivity.this,CloudPutQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    // The editor receives the model under ADD_QUESTION_MODEL, with IS_UPDATE set
                    // to true to mark an edit rather than a new question.
                    bundle.putParcelable("ADD_QUESTION_MODEL",model);
                    bundle.putBoolean("IS_UPDATE",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            /**
             * 问题回答列表
             *
             * @param mListModels
             * @param isRefresh   刷新
             * @param isLoadMore  加载更多
             */
            @Override
            public void getQuestionAnswerList(ArrayList<AnswerListModel> mListModels, boolean isRefresh, boolean isLoadMore) {
                // Both flags are passed on to initAnswerListModels unchanged.
                initAnswerListModels(mListModels,isRefresh,isLoadMore);
            }

            /**
             * 删除问题
             *
             * @param isSuccess
             */
            @Override
            public void postDelQuestion(boolean isSuccess) {
                // On success, lists elsewhere are told to refresh through
                // TYPE_PAGE_DYNAMIC_CHANGE, and then this screen closes because its question is
                // gone.
                if(isSuccess){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"删除成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_PAGE_DYNAMIC_CHANGE"));//动态 列表刷新，学校-- 动态
                    finish();
                }else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"删除失败");
                }

            }

            /**
             * 删除提问-撤销发布
             *
             * @param isSuccess
             */
            @Override
            public void postDelPubLishQuestion(boolean isSuccess) {
                // Unlike a delete, a successful unpublish leaves the screen open and posts the
                // same list-refresh event. The header here is not reloaded.
                if(isSuccess){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"撤销成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_PAGE_DYNAMIC_CHANGE"));//动态 列表刷新，学校-- 动态
                }else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"撤销失败");
                }
            }
        });

        // Answer follows use followType 1. The followType 2 branches update the question's follow
        // label.
        mCloudFollowPresenter = new CloudFollowPresenter(this, new CloudFollowView() {
            /**
             * 关注
             *
             * @param isSuccess
             */
            @Override
            public void postAddFollow(boolean isSuccess) {
                // 1 means an answer follow started from followStatus, so the adapter row
                // identified by answerId is updated.
                if (followType == 1) {
                    try {
                        if (isSuccess) {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注成功");
                            if (mAnswerInforAdapter != null) {
                                mAnswerInforAdapter.updateFollowType(answerId,true);
                            }
                        } else {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on both success and failure, so the next follow request always
                        // starts without a leftover id.
                        answerId = null;
                    }

                } else if (followType == 2) {
                    // Marks the question as followed and relabels the button. Without a model yet,
                    // the whole header is fetched again instead.
                    if (mQuestionInfoModel != null) {
                        mQuestionInfoModel.setIsCollect(1);
                        mCloudTxtQuestionFollow.setText(mQuestionInfoModel.getIsCollect() == 1 ? "已关注" : "关注问题");
                    } else {
                        mCloudQuestionPresenter.getQuestionInfo(questionId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }

            }

            /**
             * 取消关注
             *
             * @param isSuccess
             */
            @Override
            public void postDelFollow(boolean isSuccess) {
                // Mirrors postAddFollow, setting the state to unfollowed instead.
                if (followType == 1) {
                    try {
                        if (isSuccess) {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注成功");
                            if (mAnswerInforAdapter != null) {
                                mAnswerInforAdapter.updateFollowType(answerId,false);
                            }
                        } else {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注失败");
                        }
                        } catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            // Clears the pending id whatever the outcome, as in postAddFollow.
                            answerId = null;
                        }

                } else if (followType == 2) {
                    // Marks the question as not followed. Without a model, the header is fetched
                    // again.
                    if (mQuestionInfoModel != null) {
                        mQuestionInfoModel.setIsCollect(0);
                        mCloudTxtQuestionFollow.setText(mQuestionInfoModel.getIsCollect() == 1 ? "已关注" : "关注问题");
                    } else {
                        mCloudQuestionPresenter.getQuestionInfo(questionId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
            }
        });

        // Following the question is stored as a collection with objectType 2, so its results
        // arrive here rather than in the follow presenter.
        mCloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            /**
             * 添加收藏- 问题
             *
             * @param isSuccess
             */
            @Override
            public void postAddCollection(boolean isSuccess) {
                // On failure only a toast is shown, and the model and labels keep their old state.
                if(!isSuccess){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注失败");
                    return;
                }
                /**
                 * 关注成功
                 */
                if(mQuestionInfoModel != null) {
                    // The local model is updated instead of reloading. Example: collectNum 4
                    // becomes 5, the label reads "5 关注", and {questionId,"1"} is posted as
                    // type_collect_num. This screen's own handler also receives that event and
                    // passes it to the adapter.
                    mQuestionInfoModel.setIsCollect(1);
                    mCloudTxtQuestionFollow.setText(mQuestionInfoModel.getIsCollect() == 1 ? "已关注" : "关注问题");
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"关注成功");
                    mQuestionInfoModel.setCollectNum(mQuestionInfoModel.getCollectNum()+1);
                    mCloudTxtCollectNum.setText(mQuestionInfoModel.getCollectNum() +" 关注");
                    String[] mStrings = {questionId,"1"};
                    EventBus.getDefault().post(new EduEventData(mStrings,"type_collect_num"));//关注数量
                }else {
                    // Without a stored model, the count cannot be adjusted, so the header is
                    // requested again.
                    mCloudQuestionPresenter.getQuestionInfo(questionId,GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }

            /**
             * 取消收藏- 问题
             *
             * @param isSuccess
             */
            @Override
            public void postDelCollection(boolean isSuccess) {
                if(!isSuccess){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注失败");
                    return;
                }
                // Reverse of postAddCollection: collectNum 5 becomes 4, and {questionId,"0"} is
                // posted so listeners decrease their count.
                if(mQuestionInfoModel != null) {
                    mQuestionInfoModel.setIsCollect(0);
                    mCloudTxtQuestionFollow.setText(mQuestionInfoModel.getIsCollect() == 1 ? "已关注" : "关注问题");
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"取消关注成功");
                    mQuestionInfoModel.setCollectNum(mQuestionInfoModel.getCollectNum()-1);
                    mCloudTxtCollectNum.setText(mQuestionInfoModel.getCollectNum() +" 关注");
                    String[] mStrings = {questionId,"0"};
                    EventBus.getDefault().post(new EduEventData(mStrings,"type_collect_num"));//关注数量
                }else {
                    mCloudQuestionPresenter.getQuestionInfo(questionId,GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }

            /**
             * 从专题中删除数据
             *
             * @param isSuccess
             */
            @Override
            public void postDelFromTheme(boolean isSuccess) {
                // Reloads the header whatever isSuccess says, so the include rows and the remove
                // entries of the menu are rebuilt from the server's data.
                addQuestion(GlobalVariable.getGlobalVariable().getCloudUserId());
            }

            /**
             * 从档案中删除数据
             *
             * @param isSuccess
             */
            @Override
            public void postDelFromSchoolFolder(boolean isSuccess) {
                // Same full reload after a removal from a school folder.
                addQuestion(GlobalVariable.getGlobalVariable().getCloudUserId());
            }
        });
    }

    /**
     * Renders one page of answers. A null list returns early and keeps the previous count and
     * hint. An empty list shows the no-answer hint.
     */
    private void initAnswerListModels(ArrayList<AnswerListModel> mListModels, boolean isRefresh, boolean mDataHint) {
        if(mListModels == null){
            return;
        }
        int size = mListModels.size();

        // For example, three models give the label "3个回答". The count is the size of this page
        // only.
        mCloudTxtTypeTag.setText(size + "个回答");
        mCloudReNoCommentHint.setVisibility(mListModels == null || mListModels.size() == 0 ? View.VISIBLE : View.GONE);
        if(mAnswerInforAdapter != null){
            // Hands the new list to the adapter that addQuestion installed.
            mAnswerInforAdapter.initMDatas(mListModels);
        }
    }

    /**
     * Renders the header. When access is denied, only the permission dialog is shown. Otherwise
     * every section is rebuilt from the model, and for published questions the answer list is
     * requested.
     */
    private void initQuestionInfoModel(QuestionInfoModel mQuestionInfoModel) {
        if(mQuestionInfoModel == null){
            return;
        }
        // Stored before the access check, so the click handlers and callbacks can use it even
        // while the permission dialog is up.
        this.mQuestionInfoModel = mQuestionInfoModel;

        //无访问权限
        if(mQuestionInfoModel.getIsAccess() == 0){
            // isAccess 0 leaves the rest of the header unrendered. Only the first denial creates
            // and shows the dialog.
            if(mPermissionsDialog == null){
                mPermissionsDialog= new EduAchievementsPermissionsDialog();
                // 2 is the object type used for questions throughout this screen, the same value
                // as OBJECT_TYPE in the publish and archive extras.
                mPermissionsDialog.setObjectType(2);
                mPermissionsDialog.setPermissionsType(mQuestionInfoModel.getLimitType());
                mPermissionsDialog.setPermissionListener(new EduAchievementsPermissionsDialog.onPermissionListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(mHandler != null){
                            // Closing the dialog sends message 0 after 500 ms, and MyHandler then
                            // finishes the screen.
                            mHandler.sendEmptyMessageDelayed(0,500);
                        }
                    }
                });
                // Shown with the platform FragmentManager, while the include dialog in delInclude
                // uses the support manager.
                mPermissionsDialog.show(getFragmentManager(),"EduAchievementsPermissionsDialog");
            }
        }else {
            //问题信息
            if(!TextUtils.isEmpty(mQuestionInfoModel.getTitle())){
                mCloudTxtQuestionName.setVisibility(View.VISIBLE);
                // After the title is set, AchievementsPermissionsUtils adds a marker for the
                // question's limitType to this view.
                mCloudTxtQuestionName.setText(mQuestionInfoModel.getTitle());
                AchievementsPermissionsUtils.addAchievementTag(this,mCloudTxtQuestionName,mQuestionInfoModel.getLimitType());
            }else {
                mCloudTxtQuestionName.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(mQuestionInfoModel.getContent())){
                mCloudCollapsibleTextView.setVisibility(View.VISIBLE);
                // An empty content hides the collapsible description completely.
                mCloudCollapsibleTextView.setDesc(mQuestionInfoModel.getContent());
            }else {
                mCloudCollapsibleTextView.setVisibility(View.GONE);
            }


            if(mQuestionInfoModel.getIsPublish() == 1){
                // A published question shows the answer area and hides the comment bar. For an
                // unpublished one the answer list is never requested, so the new adapter stays
                // empty.
                mLlQuestionComment.setVisibility(View.VISIBLE);
                mCloudLlCommentBar.setVisibility(View.GONE);
                //已发表，评论列表查询
                if(mCloudQuestionPresenter != null){
                    // Asks for the order held in oderType, so a header reload keeps the order the
                    // sort label shows. "20" is the same value the sort menu
                    // sends.
                    mCloudQuestionPresenter.getQuestionAnswerList(questionId,GlobalVariable.getGlobalVariable().getCloudUserId(),oderType + "","","20",false,false);
                }
            }else {
                mLlQuestionComment.setVisibility(View.GONE);
                mCloudLlCommentBar.setVisibility(View.VISIBLE);
            }

            // The number of columns follows from the file count. 1 file gives 1 column, 2 files
            // give 2, and otherwise a count that is a multiple of 4 but not of 8 gives 2 columns.
            // For example 4 or 12 give 2, while 3, 6 or 8 give 3.
            ArrayList<PubFileModel> mFileList = (ArrayList<PubFileModel>) mQuestionInfoModel.getFileList();
            if(mFileList != null && mFileList.size() > 0){
                int mColumNum = 3;
                int mFileSize = mFileList.size();
                if(mFileSize == 1){
                    mColumNum = 1;
                }else if(mFileSize == 2){
                    mColumNum = 2;
                }else if(mFileSize % 8 != 0 && (mFileSize % 4 == 0 || (mFileSize % 2 == 0 && mFileSize % 3 != 0 && mFileSize % 4 == 0))){
                    mColumNum = 2;
                }

                // Cells are square, with the screen width less 30 px split evenly. For example, a
                // 1080 px screen with 3 columns gives cells of (1080 - 30) / 3 = 350 px.
                int mWidth = (ScreenUtils.getScreenWidth(this) - 30) / mColumNum;
                mGridViewAdapter = new QuestionGridviewAdapter(this, mWidth, mWidth, true);
                mGridView.setNumColumns(mColumNum);
                mGridView.setAdapter(mGridViewAdapter);
                // The list is set after the adapter is attached, so the grid shows the files on
                // this layout pass.
                mGridViewAdapter.setList(mFileList);
            }

            /**
             * 标签
             */

            List<String> mTagList = mQuestionInfoModel.getTagList();
            if(mTagList != null && mTagList.size() > 0){
                mCloudFlowLayout.setVisibility(View.VISIBLE);
                // Old tag views are removed first, so a reload does not append the tags a second
                // time.
                mCloudFlowLayout.removeAllViews();
                mCloudFlowLayout.setmVerticalSpacing(15);
                mCloudFlowLayout.setmHorizontalSpacing(30);
                LinearLayout.LayoutParams mParamsTxt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                for (String mtxt : mTagList) {
                    // Declared final so the click listener can read its tag back. The tag is the
                    // tag name itself.
                    final TextView txt = new TextView(this);
                    txt.setTextSize(13);
                    // 15 dp of padding on the sides and 5 dp above and below, converted to pixels
                    // for this screen.
                    txt.setPadding(DisplayUtils.Dp2Px(this, 15),
                            DisplayUtils.Dp2Px(this, 5),
                            DisplayUtils.Dp2Px(this, 15),
                            DisplayUtils.Dp2Px(this, 5));
                    txt.setTextColor(getResources().getColor(R.color.tag_font_color));
                    txt.setGravity(Gravity.CENTER);
                    txt.setText(mtxt);
                    txt.setTag(mtxt);
                    txt.setBackgroundResource(R.drawable.shape_info_type_bg);
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Object tag = txt.getTag();
                                if (tag instanceof String) {
                                    // The tag's text is passed as the type id to the type info
                                    // screen.
                                    goToTypeInfo((String) tag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mCloudFlowLayout.addView(txt, mParamsTxt);

                }

            }else {
                mCloudFlowLayout.setVisibility(View.GONE);
            }

            //关注问题
            mCloudTxtQuestionFollow.setText(mQuestionInfoModel.getIsCollect() == 1 ? "已关注" : "关注问题");

            //添加回答
            if(mQuestionInfoModel.getMyAnswerStatus() == 0){//添加回答
                // Status 0 offers a new answer, 1 links to the user's answer, and 2 marks an
                // unpublished draft. Any other value keeps the label from the previous render.
                mCloudTxtAnswerType.setText("添加回答");
            }else if(mQuestionInfoModel.getMyAnswerStatus() == 1){//我的回答
                mCloudTxtAnswerType.setText("我的回答");
            }else if(mQuestionInfoModel.getMyAnswerStatus() == 2){//未发布
                mCloudTxtAnswerType.setText("未发布");
            }

            /**
             * 收录主题,主题教研
             */
            DicModel mIssue = mQuestionInfoModel.getIssue();
            // The issue row appears whenever the name is not null, even when the name is empty.
            if(mIssue != null && mIssue.getDicName() != null){
                mCloudReCollectionIssue.setVisibility(View.VISIBLE);
                mCloudTxtCollectIssue.setText("主题教研：" + mIssue.getDicName());
            }else {
                mCloudReCollectionIssue.setVisibility(View.GONE);
            }

            /**
             * 归档幼儿园，文化研档案
             */
            List<DicModel> mIncludeList = mQuestionInfoModel.getIncludeList();
            // Each DicModel's tag sorts it into a row: "0" is a school folder and "1" is a theme.
            ArrayList<DicModel> mDicModels = (ArrayList<DicModel>) mIncludeList;
            // Both rows are cleared and shown on every render before their headers are added again.
            mCloudFlowLayoutIncludeTheme.removeAllViews();
            mCloudFlowLayoutIncludeFolder.removeAllViews();
            mCloudFlowLayoutIncludeTheme.setVisibility(View.VISIBLE);
            mCloudFlowLayoutIncludeFolder.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The headers go in first, so each row's child 0 is always its header;
            // getIncludeTag(0) is the folder text and (1) the theme text.
            mCloudFlowLayoutIncludeFolder.addView(getIncludeTag(0),mParams);
            mCloudFlowLayoutIncludeTheme.addView(getIncludeTag(1),mParams);

            LinearLayout.LayoutParams mIncludeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (DicModel mDicModel : mDicModels) {
                // Entries with any tag other than "0" or "1" are skipped and appear in neither
                // row.
                if(mDicModel.getTag().equals("0")){
                    TextView includeTxt = getIncludeTxt(mDicModel);

                    mCloudFlowLayoutIncludeFolder.addView(includeTxt,mIncludeParams);

                }else if(mDicModel.getTag().equals("1")){
                    TextView includeTxt = getIncludeTxt(mDicModel);
                    mCloudFlowLayoutIncludeTheme.addView(includeTxt,mIncludeParams);
                }

            }

            // Only the header is left, so the row is emptied and hidden. Two theme entries would
            // give three children and keep the row visible.
            if(mCloudFlowLayoutIncludeTheme.getChildCount() <= 1){
                mCloudFlowLayoutIncludeTheme.removeAllViews();
                mCloudFlowLayoutIncludeTheme.setVisibility(View.GONE);
            }

            if(mCloudFlowLayoutIncludeFolder.getChildCount() <= 1){
                mCloudFlowLayoutIncludeFolder.removeAllViews();
                mCloudFlowLayoutIncludeFolder.setVisibility(View.GONE);
            }


            // The counts come straight from the model. After a local follow change,
            // postAddCollection and postDelCollection rewrite the follow count without reloading.
            mCloudTxtCollectNum.setText(mQuestionInfoModel.getCollectNum() + " 关注");
            mCloudTxtAnswerNum.setText(mQuestionInfoModel.getAnswerNum() + " 回答");

            /**
             * 右上角三个点菜单
             */
            articleMenu.clear();

            // The order of adding sets the order in the pop-up. A manager of a published question
            // that has both flags set and one theme entry gets: 加入专题, 加入教研档案, 从专题移除, 撤销发布, 编辑, 删除.
            if(mQuestionInfoModel.getIsGrowingManage() == 1){
                articleMenu.add("加入专题");
            }
            if(mQuestionInfoModel.getIsSchoolManage() == 1){
                articleMenu.add("加入教研档案");
            }
            // The contains checks add each remove entry at most once, however many folders or
            // themes hold the question.
            for (DicModel mListModel : mIncludeList) {
                String includeTag = mListModel.getTag();
                switch (includeTag){
                    case "0":
                        if(!articleMenu.contains("从教研档案移除")){
                            articleMenu.add("从教研档案移除");
                        }
                        break;
                    case "1":
                        if(!articleMenu.contains("从专题移除")){
                            articleMenu.add("从专题移除");
                        }
                        break;
                }
            }

            // Only a manager of the question gets publish or unpublish, edit and delete. The
            // publish entry depends on isPublish being exactly 0 or 1.
            if(mQuestionInfoModel.getIsManage() == 1){//当前用户下
                if(mQuestionInfoModel.getIsPublish() == 1){//已发布
                    articleMenu.add("撤销发布");
                }else if(mQuestionInfoModel.getIsPublish() == 0){//未发布
                    articleMenu.add("发布");
                }
                articleMenu.add("编辑");
                articleMenu.add("删除");
            }

            // An empty menu hides the more button, so no blank pop-up can open.
            if(articleMenu.size() > 0){
                mCloudReMore.setVisibility(View.VISIBLE);
            }else {
                mCloudReMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tag name itself is passed as TYPE_ID, and TYPE_TYPE 4 marks the source as a question. A
     * null name opens nothing.
     */
    private void goToTypeInfo(String tagName) {
        if(tagName == null) return;
        Intent intent = new Intent(this,CloudTypeInforAcivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TYPE_ID",tagName);
        intent.putExtra("TYPE_TYPE",4);//问题
        startActivity(intent);
    }


    @NonNull
    private TextView getIncludeTxt(DicModel mDicModel) {
        final TextView txt = new TextView(this);
        txt.setTextSize(13);
        txt.setTextColor(Color.parseColor("#24cfd6"));
        txt.setText(mDicModel.getDicName());
        txt.setTag(mDicModel);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Object tag = txt.getTag();
                    if (tag instanceof DicModel) {
                        DicModel mDicModel = (DicModel) tag;
                        if(mDicModel.getTag().equals("0")){//教研档案
                            Intent intent = new Intent(CloudQuestionInformationActivity.this, CloudFolderInformationActivity.class);
                            intent.putExtra("FOLDER_ID",mDicModel.getId());
                            startActivity(intent);
                        }else if(mDicModel.getTag().equals("1")){//专题
                            Intent intent = new Intent(CloudQuestionInformationActivity.this, CloudSpecialInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("SPECIAL_ID",mDicModel.getId());
                            startActivity(intent);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        return txt;
    }

    /**
     * 归档主题，归档幼儿园
     * @param i
     * @return
     */
    private LinearLayout getIncludeTag(int i) {
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mParamsView = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 2),DisplayUtils.Dp2Px(this, 15));
        mParamsView.setMargins(0,0,10,0);
        LinearLayout.LayoutParams mParamsTxt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTextViewFlag = new TextView(this);
        mTextViewFlag.setBackgroundColor(Color.parseColor("#24cfd6"));
        mLinearLayout.addView(mTextViewFlag,mParamsView);

        TextView mTextViewTxt = new TextView(this);
        mTextViewTxt.setTextSize(13);
        mTextViewTxt.setTextColor(Color.parseColor("#464646"));
        mTextViewTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        if(i == 0){
            mTextViewTxt.setText("已被归档幼儿园教研档案");
        }else if(i == 1){
            mTextViewTxt.setText("本文已被收录至以下专题:");
        }

        mLinearLayout.addView(mTextViewTxt,mParamsTxt);
        return mLinearLayout;
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in initView goes through this switch, dispatched by view id.
        switch (v.getId()) {
            case R.id.cloud_btn_push://发布
                goToPublishSetting();
                break;
            case R.id.cloud_re_collection_issue://主题教研
                goToIncludeIssue();
                break;
            case R.id.cloud_re_more://右上角菜单
                // The tap is ignored until a header render has filled the menu.
                if (articleMenu.size() > 0) {
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String item) {
                            // The window is closed and released before the action runs, so a
                            // dialog the action opens is not covered by it.
                            mArticleMenuPopWindow.dismiss();
                            mArticleMenuPopWindow = null;
                            // The switch matches the label text exactly, so these strings must
                            // stay the same as those added in initQuestionInfoModel.
                            switch (item) {
                                case "加入专题"://归档
                                    // addArchiving uses 1 for theme and 2 for folder, while
                                    // delInclude uses 1 for theme and 0 for folder.
                                    addArchiving(1);
                                    break;
                                case "从专题移除"://专题移除
                                    delInclude(1,mQuestionInfoModel.getIncludeList());
                                    break;
                                case "加入教研档案"://加入档案
                                    addArchiving(2);
                                    break;
                                case "从教研档案移除"://从档案中移除
                                    delInclude(0,mQuestionInfoModel.getIncludeList());
                                    break;
                                case "编辑":
                                    editQuestion();
                                    break;
                                case "删除":
                                    delPush();
                                    break;
                                case "撤销发布":
                                    undoPush();
                                    break;
                                case "发布":
                                    goToPublishSetting();
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 170), LinearLayout.LayoutParams.WRAP_CONTENT, articleMenu);
                    // The pop-up is anchored to the more button, with an offset of 10.
                    mArticleMenuPopWindow.showNougatApp(v, mCloudReMore, 10);
                }
                break;
            case R.id.re_return://返回
                finish();
                break;
            case R.id.cloud_txt_answer_type://添加回答、我的回答、未发布---》编辑
                // Status 0 and status 2 both open the answer editor. Status 1 opens the user's own
                // answer by myAnswerId, and any other status does nothing.
                if(mQuestionInfoModel != null){
                    int myAnswerStatus = mQuestionInfoModel.getMyAnswerStatus();
                    switch (myAnswerStatus){
                        case 0://添加回答
                            goToWriteAnswer();
                            break;
                        case 1://我的回答，跳转到详情，查看自己的回答信息
                            if(mQuestionInfoModel != null){
                                goToAnswerInformation(mQuestionInfoModel.getMyAnswerId());
                            }
                            break;
                        case 2://未发布回答
                            goToWriteAnswer();
                            break;
                    }
                }
                break;
            case R.id.cloud_txt_question_follow://关注问题--》取消关注
                // Set before the request, although the result of this request arrives through the
                // common presenter's collection callbacks.
                followType = 2;//关注问题
                if(mQuestionInfoModel != null){
                    // Not yet followed, so a collection is added with a fresh random id and
                    // objectType 2. An isCollect of 1 removes it, and any other value sends
                    // nothing.
                    if(mQuestionInfoModel.getIsCollect() == 0){
                        AddCollectionModel mCollectionModel = new AddCollectionModel();
                        mCollectionModel.setId(UUID.randomUUID().toString());//String
                        mCollectionModel.setObjectId(mQuestionInfoModel.getId());//String	收藏对象id，收藏的对象id，答案id和问题id
                        mCollectionModel.setObjectType(2);//Integer	收藏类型（1.答案2.问题）
                        mCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());//String	收藏人id
                        if(mCloudCommonPresenter != null){
                            mCloudCommonPresenter.postAddCollection(mCollectionModel);
                        }
                    }
                    else if(mQuestionInfoModel.getIsCollect() == 1){
                        //取消关注
                        DelCollectionModel mDelCollectionModel = new DelCollectionModel();
                        // The removal is identified by object id and teacher id only, without the
                        // collection's own id.
                        mDelCollectionModel.setObjectId(mQuestionInfoModel.getId());
                        mDelCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if(mCloudCommonPresenter != null){
                            mCloudCommonPresenter.postDelCollection(mDelCollectionModel);
                        }
                    }
                }
                break;
            case R.id.cloud_txt_sel_sorting://回答排序-》(默认按热度，顺序排序)
                //显示一个弹出菜单，选择
                PopupMenu menu = new PopupMenu(this, v);
                menu.getMenuInflater().inflate(R.menu.edu_answer_select_type, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.sel_hot://按热度
                                mCloudTxtSelSorting.setText("按热度");
                                // Choosing an order resets the list to the first 20 answers in
                                // that order. A later header reload keeps the same order.
                                oderType = 0;
                                if (mCloudQuestionPresenter != null) {
                                    mCloudQuestionPresenter.getQuestionAnswerList(questionId, GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", "20", false, false);
                                }
                                break;
                            case R.id.sel_time_positive_sequence://按时间正序
                                mCloudTxtSelSorting.setText("按时间正序");
                                oderType = 1;
                                if (mCloudQuestionPresenter != null) {
                                    mCloudQuestionPresenter.getQuestionAnswerList(questionId, GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", "20", false, false);
                                }
                                break;
                            case R.id.sel_time_reverse_order://按时间倒序
                                mCloudTxtSelSorting.setText("按时间倒序");
                                oderType = 2;
                                if (mCloudQuestionPresenter != null) {
                                    mCloudQuestionPresenter.getQuestionAnswerList(questionId, GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", "20", false, false);
                                }
                                break;
                        }
                        // Returning false reports the click as not consumed, after the request has
                        // already been made.
                        return false;
                    }
                });
                menu.show();
                break;
        }
    }

    /**
     * Opens the publish settings for this question. Nothing happens until a header with a
     * non-empty id has been loaded.
     */
    private void goToPublishSetting() {
        if(mQuestionInfoModel == null) return;
        if(TextUtils.isEmpty(mQuestionInfoModel.getId())){
            return;
        }
        AddPublishModel mPublishModel = new AddPublishModel();
        mPublishModel.setObjectId(mQuestionInfoModel.getId());
        mPublishModel.setObjectType(2);//问题
        Intent mIntent = new Intent(CloudQuestionInformationActivity.this, CloudPushSettingActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle = new Bundle();
        // SET_PUSH_SETTING_ADD_TYPE and TYPE_IS_ADD are both 0, and OBJECT_TYPE 2 marks a
        // question, the same value as in the publish model.
        mBundle.putInt("SET_PUSH_SETTING_ADD_TYPE",0);
        mBundle.putInt("OBJECT_TYPE",2);//问题
        mBundle.putParcelable("TYPE_ADD_PUSH_MODEL",mPublishModel);
        mBundle.putInt("TYPE_IS_ADD",0);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * Opens the theme issue named in the header. Nothing happens without a model or an issue.
     */
    private void goToIncludeIssue() {
        if(mQuestionInfoModel == null) {
            return;
        }
        DicModel mIssue = mQuestionInfoModel.getIssue();
        if(mIssue == null){
            return;
        }
        Intent mIntent = new Intent(CloudQuestionInformationActivity.this, CloudIssueInformationActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putString("ISSUE_ID",mIssue.getId());
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 编辑
     */
    private void editQuestion() {
        // Asks for the editable form of the question. The result arrives in getQuestionForUpdate,
        // which opens the editor.
        if(mQuestionInfoModel == null){
            return;
        }
        if(TextUtils.isEmpty(mQuestionInfoModel.getId())){
            return;
        }
        /**
         * 编辑问题
         */
        if(mCloudQuestionPresenter != null){
            mCloudQuestionPresenter.getQuestionForUpdate(mQuestionInfoModel.getId());
        }
    }


    /**
     *
     * @param i 1、专题从文章、问题、资讯、作业移除 0、教研档案从文章、问题、资讯、作业移除
     */
    private void delInclude(int i,List<DicModel> mList) {
        // i picks the kind to remove: 1 keeps the theme entries (tag "1") and 0 keeps the folder
        // entries (tag "0"). A list without entries of that kind opens no dialog.
        if(mList == null || mList.size() == 0){
            return;
        }
        ArrayList<DicModel> mDicModels = new ArrayList<>();

        if(i == 1){//专题移除
            for (DicModel mDicModel : mList) {
                if(mDicModel.getTag().equals("1")){//专题
                    mDicModels.add(mDicModel);
                }
            }
        }else if(i==0){//教研档案
            for (DicModel mDicModel : mList) {
                if(mDicModel.getTag().equals("0")){//教研档案
                    mDicModels.add(mDicModel);
                }
            }
        }

        if(mDicModels.size() == 0){
            return;
        }

        CloudArchivingIncludeDialogFragment mIncludeDialogFragment = new CloudArchivingIncludeDialogFragment();
        // The dialog reports the single entry the user chose. Its tag picks the presenter call,
        // and both result callbacks reload the header.
        mIncludeDialogFragment.setOnArchivingIncludeDialogLister(new CloudArchivingIncludeDialogFragment.OnArchivingIncludeDialogLister() {
            @Override
            public void archivingIncludeDel(DicModel mDicModel) {
                try {
                    //删除专题,文化研档案
                    if (mCloudCommonPresenter != null) {
                        if(mDicModel.getTag().equals("0")){//教研档案
                            mCloudCommonPresenter.postDelFromSchoolFolder(mQuestionInfoModel.getId(), mDicModel.getId());
                        }else if(mDicModel.getTag().equals("1")){//专题
                            mCloudCommonPresenter.postDelFromTheme(mQuestionInfoModel.getId(), mDicModel.getId());
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //将归档信息传递进去
        mIncludeDialogFragment.setDicModel(mDicModels);
        // Only the filtered entries of the chosen kind are listed in the dialog.
        mIncludeDialogFragment.show(getSupportFragmentManager(),"CloudArchivingIncludeDialogFragment");
    }

    /**
     * 删除提问-确定删除
     */
    private void delPush() {
        // Deleting needs a confirmation. The dialog is dismissed before the request, and the
        // result comes back in postDelQuestion, which closes the screen on success.
        new MyAlertDialog().showAlertDialog(this, "提示",
                "删除为彻底删除不可恢复，确定要删除此问题？", "确定删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                if (mCloudQuestionPresenter != null) {
                    if (mQuestionInfoModel != null) {
                        /**
                         * 删除提问-确定删除
                         */
                        mCloudQuestionPresenter.postDelQuestion(mQuestionInfoModel.getId());
                    }
                }
            }
        }).show();
    }

    /**
     * 删除提问-撤销发布
     */
    private void undoPush() {
        // Unpublishing also needs a confirmation. The result arrives in postDelPubLishQuestion,
        // which keeps the screen open.
        new MyAlertDialog().showAlertDialog(this, "提示",
                "撤销发布后该问题将保存至“我的-未发布”，已有评论不会保留", "确定撤销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (mCloudQuestionPresenter != null) {
                    if (mQuestionInfoModel != null) {
                        /**
                         * 删除提问-撤销发布
                         */
                        mCloudQuestionPresenter.postDelPubLishQuestion(mQuestionInfoModel.getId());
                    }
                }
            }
        }).show();
    }

    /**
     * 查看回答详情
     *
     * @param myAnswerId
     */
    private void goToAnswerInformation(String myAnswerId) {
        // An empty answer id opens nothing.
        if (TextUtils.isEmpty(myAnswerId)) return;
        Intent intent = new Intent(this, CloudAnswerInformationActivity.class);
        intent.putExtra(CloudAnswerInformationActivity.ANSWER_ID, myAnswerId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 写回答
     */
    private void goToWriteAnswer() {
        // Passes the current questionId under the same QUESTION_ID key, so the editor knows which
        // question it answers.
        Intent mIntent = new Intent(CloudQuestionInformationActivity.this, CloudWriteAnswerActivity.class);
        mIntent.putExtra(CloudQuestionInformationActivity.QUESTION_ID, questionId);
        startActivity(mIntent);
    }

    /**
     * Reached only from the overflow menu, whose entries exist only after a header model was
     * stored. i is 1 for a theme or 2 for a folder. After a successful archive,
     * TYPE_RESOURCES_ARCHIVING_SUCCESS makes this screen reload.
     */
    private void addArchiving(int i){
        Intent intent = new Intent(CloudQuestionInformationActivity.this, CloudArchivingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("ARCHIVING_TYPE",i);
        mBundle.putInt("OBJECT_TYPE",2);//问题枚举
        mBundle.putString("OBJECT_ID",mQuestionInfoModel.getId());
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * 回答关注、取消关注
     *
     * @param answerId
     * @param followId 关注对象id
     * @param status 关注状态 0、关注 1、取消关注
     */
    @Override
    public void followStatus(String answerId, String followId, int status) {
        // Both fields are stored before the request, so the shared follow callbacks update the
        // right adapter row. A status other than 0 or 1 sets them but sends nothing.
        this.answerId = answerId;
        followType = 1;//关注回答
        if (status == 0) {
            //关注
            AddFollowModel mFollowModel = new AddFollowModel();
            // A new follow gets a random id, and follow type 0 marks the target as an answer.
            mFollowModel.setId(UUID.randomUUID().toString());//String
            mFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());//String
            mFollowModel.setFollowType(0);//Integer	关注类型（0.回答 1.用户 2 动态)
            mFollowModel.setFollowId(followId);//String	关注id，回答、用户、动态Id
            if (mCloudFollowPresenter != null) {
                mCloudFollowPresenter.postAddFollow(mFollowModel);
            }
        } else if (status == 1) {
            //取消关注
            DelFollowModel mFollowModel = new DelFollowModel();
            // Unfollowing is identified by the follow target id and the current user, not by the
            // follow record's id.
            mFollowModel.setFollowId(followId);
            mFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            if (mCloudFollowPresenter != null) {
                mCloudFollowPresenter.postDelFollow(mFollowModel);
            }
        }
    }

    /**
     * 回答列表，跳转回答详情
     * @param mListModel
     */
    @Override
    public void onItemClick(AnswerListModel mListModel) {
        // Opens the answer's detail screen and also passes the current header model, which may
        // still be null if no header has arrived.
        if(mListModel == null){
            return;
        }
        Intent mIntent =new Intent(this,CloudAnswerInformationActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle =new Bundle();
        mBundle.putString(CloudAnswerInformationActivity.ANSWER_ID,mListModel.getId());
        mBundle.putParcelable("QUESTION_INFOR_MODEL",mQuestionInfoModel);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }
}
