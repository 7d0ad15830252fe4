/*
 * Shows one answer to a question: the answer body in a web view, the author with a follow toggle,
 * counters for likes, comments and collections, the folder and theme inclusions, and a sortable
 * comment list with replies. onCreate binds the views, then builds four presenters whose view
 * callbacks update this screen, then reads the answer id from the intent and requests the answer.
 * Comments are requested only once the answer page starts loading, and again on a
 * TYPE_INFORMATION_UPDATE event or a sorting change. Click handlers record the target comment or
 * reply in shared fields (insertCommentType, commentId, replyId, mCommentModel, mReplyModel),
 * which sendClick and the presenter callbacks read later, so each action relies on the most recent
 * click having set them. Successful changes are broadcast over EventBus so earlier screens can
 * update their own counts.
 */
package com.eldevio.edu.ui.answer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommentAdapter;
import com.eldevio.edu.adapter.CommentChildAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddAnswerModel;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.AnswerInfoModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.QuestionInfoModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudAnswerPresenter;
import com.eldevio.edu.mvp.presenter.CloudCommentPresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.CloudCommentView;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CommentInfoActivity;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.webJs.CloudWebView;
import com.eldevio.edu.widget.dialog.CloudArchivingIncludeDialogFragment;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the view for several presenters through anonymous callbacks. It also listens for the
 * comment adapter's comment and reply clicks and for the comment input dialog's send button. All
 * of these land in methods of this class that share the same fields.
 */
public class CloudAnswerInformationActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.OnCommentClickListener,
        CommentChildAdapter.OnChildItemClickListener,
        CloudCommentDialogFragment.OnSendClickListener {


    /**
     * The extra key string is "QUESTION_ID", and initData reads the answer id under it. A caller
     * must therefore store the answer id under that exact string.
     */
    public static final String ANSWER_ID = "QUESTION_ID";

    /**
     * Optional parcelable extra. initData reads it, and goToWriteAnswer uses its id only while no
     * answer has loaded.
     */
    public static final String QUESTION_INFOR_MODEL = "QUESTION_INFOR_MODEL";
    //获取详情返回数据
    private static final int COMMENT_INFOR_CALL_BACK = 100;
    /**
     * Set from the intent in initData, and an empty string when the extra is absent. Every request
     * and every EventBus payload from this screen identifies the answer by this value.
     */
    private String answerId;
    /**
     * Stays null when the extra is missing. Only goToWriteAnswer reads it, and only as a fallback.
     */
    private QuestionInfoModel mQuestionInfoModel;


    //title
    private RelativeLayout mReTitle;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;

    //问题名称
    private TextView mCloudTxtAnswerName;
    //添加回答
    private Button mCloudBtnWriteAnswer;
    //回答个数
    private TextView mCloudTxtAnswerNum;
    //作者头像
    private ImageViewFillet mCloudImgAuthorHead;
    //作者名
    private TextView mCloudTxtAuthorName;
    //关注类型
    private ImageView mCloudTxtFollowType;
    //文章内容
    private CloudWebView mCloudContentWebView;
    //作者简介
    private TextView mCloudTxtAuthorAddress;
    //发表时间
    private TextView mCloudTxtPushTime;
    //收录
    private TextView mCloudTxtTypeTag;
    private TextView mCloudTxtType;
    //收录个数
    private TextView mCloudTxtTypeNum;
    //排序方法
    private TextView mCloudTxtSelSorting;
    //评论列表
    private RecyclerView mCommentRecyclerView;
    //没有评论提示
    private RelativeLayout mCloudReNoCommentHint;
    //写评论
    private Button mCloudBtnWriteComment;
    //点赞个数
    private TextView mCloudTxtGoodNum;
    //评论个数
    private TextView mCloudTxtCommentNum;
    //收藏个数
    private TextView mCloudTxtFollowNum;

    //点赞
    private RelativeLayout mCloudReGood;
    //评论
    private RelativeLayout mCloudReComment;
    //收藏
    private RelativeLayout mCloudReFollow;
    //文章信息部分
    private LinearLayout mCloudLlArticleInformation;
    //话题
    private FlowLayout mCloudFlowLayoutIncludeTheme;
    //档案
    private FlowLayout mCloudFlowLayoutIncludeFolder;
    //评论布局
    private LinearLayout mCloudLlCommentBar;
    //插入评论
    private LinearLayout mCloudLlInsertCommentBar;
    //scrollView
    private NestedScrollView mCloudScrollView;
    /**
     * Sent as a string (oderType + "") on every comment-list request, so the last choice from the
     * sorting popup also governs the later refresh paths.
     */
    private int oderType = 0;//0：按热度排序、1：按时间正序、2：按时间倒叙
    /**
     * Set by the click that opened the input dialog. The write-comment button and the insert bar
     * set 0, commentItemClick and commentBtnClick set 1, and childItemClick sets 2. sendClick
     * branches on it, so it must be set before the dialog's send fires.
     */
    private int insertCommentType = 0; // 0 新增评论 1新增回复 2新增统计回复


    /**
     * The comment last tapped through commentItemClick or commentBtnClick. sendClick in mode 1
     * builds the reply from its id, and postAddReply falls back to it when commentId is empty.
     */
    private CommentModel mCommentModel;
    /**
     * The reply last tapped through childItemClick. sendClick in mode 2 takes the replied-to id
     * and sender from it.
     */
    private ReplyModel mReplyModel;
    /**
     * Id of the comment the pending action targets. commentItemClick, commentBtnClick,
     * commentAddGood and childItemClick set it. The delete and like callbacks reset it to null
     * after use, so a later callback skips the adapter update until a click sets it again.
     */
    private String commentId;
    /**
     * Set only by childItemClick and cleared together with commentId by postDelReply. Both must be
     * non-empty for a deleted reply to be removed from the adapter.
     */
    private String replyId;

    //添加回复dialog
    private CloudCommentDialogFragment mCloudCommentDialogFragment;
    //弹出列表dialog
    private CommentDialogFragment mCommentDialogFragment;
    //文章操作列表信息
    private ArrayList<String> articleMenu;
    //动态评论样式
    private CommentAdapter mCommentAdapter;

    //dialog
    private CloudArticleMenuPopWindow mArticleMenuPopWindow;

    //数据实体类
    private AnswerInfoModel mAnswerInfoModel;
    //返回按钮
    private RelativeLayout mReReturn;

    //通用接口
    private CloudCommonPresenter mCommonPresenter;
    //回答接口
    private CloudAnswerPresenter mCloudAnswerPresenter;
    //评论接口
    private CloudCommentPresenter mCommentPresenter;
    //关注接口
    private CloudFollowPresenter mCloudFollowPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_answer_infor);
        // Registers for EduEventData delivered to onEventMainThread. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        // The order matters. initView finds the views that eventCallBack attaches listeners to,
        // and eventCallBack creates the presenters that initData uses. If initData ran first,
        // mCloudAnswerPresenter would still be null and no answer would be requested.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Repeats initData, which builds a fresh adapter and so drops the comments already shown,
        // then requests the answer again using the intent's id.
        initData();
    }

    /**
     * 事件处理
     *
     * @param eventData
     */
    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null) {
            return;
        }
        // Only TYPE_INFORMATION_UPDATE is handled. Any other type falls through the switch without
        // effect.
        String type = eventData.getEduType();
        switch (type) {
            case "TYPE_INFORMATION_UPDATE":
                String attentionId = GlobalVariable.getGlobalVariable().getCloudUserId();
                // Both ids are needed by the requests. If either is empty, the whole refresh is
                // skipped, including the comment list.
                if (TextUtils.isEmpty(answerId) || TextUtils.isEmpty(attentionId)) {
                    return;
                }
                //刷新数据
                if (mCloudAnswerPresenter != null) {
                    // A new answer model re-runs initAnswerInfoModel. That reloads the page,
                    // rebuilds the inclusion rows and the more menu, and resets the counters from
                    // the server values.
                    mCloudAnswerPresenter.getAnswerInfo(answerId, attentionId);
                }
                //获取最新的评论列表
                if (mCommentPresenter != null) {
                    // Passes the sorting the popup last set in oderType, so after this refresh
                    // the list order matches the sorting label.
                    mCommentPresenter.getCommentList(answerId, attentionId, oderType + "", "0", "20", false, false);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // greenrobot EventBus keeps a registered subscriber until it unregisters. Without this
        // call, events would still be delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras at all, no adapter is attached and nothing is requested, so the screen
        // stays empty.
        if (extras != null) {
            // Defaults to "" when the key is absent. The emptiness check below then stops the
            // request.
            answerId = extras.getString(ANSWER_ID, "");
            mQuestionInfoModel = extras.getParcelable(QUESTION_INFOR_MODEL);
            //当前登陆用户id
            String attentionId = GlobalVariable.getGlobalVariable().getCloudUserId();
            //设置动态评论基本属性
            mCommentRecyclerView.setHasFixedSize(true);
            // The list and its adapter are set up before the id check, so the comment callbacks
            // have an adapter even when the answer request is skipped.
            mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter is made on every call, so changeInit discards the comments already
            // shown. The list is filled later by initCommentModels once a page arrives.
            mCommentAdapter = new CommentAdapter(this);
            mCommentAdapter.setOnCommentClickListener(this);
            mCommentAdapter.setOnChildItemClickListener(CloudAnswerInformationActivity.this);
            mCommentRecyclerView.setAdapter(mCommentAdapter);
            //获取回答数据
            if (TextUtils.isEmpty(answerId) || TextUtils.isEmpty(attentionId)) {
                return;
            }
            //获取回答数据
            if (mCloudAnswerPresenter != null) {
                // The comment list is not requested here. It follows from the WebChromeClient
                // installed in initAnswerInfoModel once the answer page starts loading.
                mCloudAnswerPresenter.getAnswerInfo(answerId, attentionId);
            }


        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        //top
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        // The more button opens the action menu built from articleMenu. initAnswerInfoModel hides
        // the button when that list is empty.
        mCloudReMore.setOnClickListener(this);

        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mCloudTxtAnswerName = (TextView) findViewById(R.id.cloud_txt_answer_name);
        mCloudBtnWriteAnswer = (Button) findViewById(R.id.cloud_btn_write_answer);
        // Opens the answer editor for the same question. initAnswerInfoModel hides this button
        // when the shown answer is the user's own answer.
        mCloudBtnWriteAnswer.setOnClickListener(this);
        mCloudTxtAnswerNum = (TextView) findViewById(R.id.cloud_txt_answer_num);
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        mCloudTxtFollowType = (ImageView) findViewById(R.id.cloud_txt_follow_type);
        // Tapping the follow icon toggles following of the answer's author. The icon image is
        // swapped only after the follow presenter reports success.
        mCloudTxtFollowType.setOnClickListener(this);

        //webView
        mCloudContentWebView = (CloudWebView) findViewById(R.id.cloud_content_web_view);

        //tag
        mCloudTxtType = (TextView) findViewById(R.id.cloud_txt_type);
        mCloudTxtTypeTag = (TextView) findViewById(R.id.cloud_txt_type_tag);
        mCloudTxtTypeNum = (TextView) findViewById(R.id.cloud_txt_type_num);
        //排序方式
        mCloudTxtSelSorting = (TextView) findViewById(R.id.cloud_txt_sel_sorting);
        // Opens the sorting popup, whose choice stores oderType and reloads the first page.
        mCloudTxtSelSorting.setOnClickListener(this);
        //评论列表
        mCommentRecyclerView = (RecyclerView) findViewById(R.id.comment_recycler_view);
        //插入评论
        mCloudLlInsertCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_insert_comment_bar);
        // The insert bar opens the comment input for a new top-level comment (mode 0). The comment
        // counter button shows the bar, and sendClick hides it again.
        mCloudLlInsertCommentBar.setOnClickListener(this);
        //点赞、评论、收藏栏
        mCloudTxtGoodNum = (TextView) findViewById(R.id.cloud_txt_good_num);
        mCloudReGood = (RelativeLayout) findViewById(R.id.cloud_re_good);
        // Like button. It is disabled while a like request is pending, and postAddGood re-enables
        // it only on failure.
        mCloudReGood.setOnClickListener(this);
        mCloudTxtCommentNum = (TextView) findViewById(R.id.cloud_txt_comment_num);
        mCloudReComment = (RelativeLayout) findViewById(R.id.cloud_re_comment);
        mCloudReComment.setOnClickListener(this);
        mCloudTxtFollowNum = (TextView) findViewById(R.id.cloud_txt_follow_num);
        mCloudReFollow = (RelativeLayout) findViewById(R.id.cloud_re_follow);
        // The cloud_re_follow id belongs to collecting the answer, not to following the author.
        // Its counter is mCloudTxtFollowNum.
        mCloudReFollow.setOnClickListener(this);
        mCloudLlCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_comment_bar);

        mCloudTxtAuthorAddress = (TextView) findViewById(R.id.cloud_txt_author_address);
        mCloudTxtPushTime = (TextView) findViewById(R.id.cloud_txt_push_time);
        mCloudReNoCommentHint = (RelativeLayout) findViewById(R.id.cloud_re_no_comment_hint);
        mCloudBtnWriteComment = (Button) findViewById(R.id.cloud_btn_write_comment);
        mCloudBtnWriteComment.setOnClickListener(this);
        //文章信息部分
        mCloudLlArticleInformation = (LinearLayout) findViewById(R.id.cloud_ll_article_information);
        //scrollView
        mCloudScrollView = (NestedScrollView) findViewById(R.id.cloud_scroll_view);
        //话题档案部分
        mCloudFlowLayoutIncludeTheme = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_theme);
        mCloudFlowLayoutIncludeFolder = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_folder);

        // The same spacing is applied to both flow layouts, so the folder row and the theme row
        // line up.
        mCloudFlowLayoutIncludeTheme.setmHorizontalSpacing(10f);
        mCloudFlowLayoutIncludeTheme.setmVerticalSpacing(10f);
        mCloudFlowLayoutIncludeFolder.setmHorizontalSpacing(10f);
        mCloudFlowLayoutIncludeFolder.setmVerticalSpacing(10f);
        // Created once here and refilled by initAnswerInfoModel. onClick reads it to build the
        // more menu, so it must exist before any click can arrive.
        articleMenu = new ArrayList<>();

        //回答个数点击查看更多回答
        mCloudTxtAnswerNum = (TextView) findViewById(R.id.cloud_txt_answer_num);
        // Tapping the answer count opens the parent question's screen with all its answers.
        mCloudTxtAnswerNum.setOnClickListener(this);
        //返回按钮
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);



    }

    /**
     * 相关事件回调
     */
    private void eventCallBack() {
        //webView事件回调
        mCloudContentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that CloudWebView.openOutsideSite accepts are reported as handled, so the
                // WebView does not navigate to them. Any other link is loaded into this same view,
                // which keeps navigation inside the screen.
                if (CloudWebView.openOutsideSite(view, url))
                    return true;
                view.loadUrl(url);
                return false;
            }
        });

        //通用接口
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            //添加点赞
            @Override
            public void postAddGood(boolean flag) {
                // On failure the like button is re-enabled so the user can try again. On success
                // it stays disabled, and onClick only sends a like while isGood is 0 anyway.
                if (!flag) {
                    mCloudReGood.setEnabled(true);
                    return;
                }
                try {
                    // The count is raised locally rather than fetched again, so 7 likes become 8.
                    // isGood is set to 1 before setGoodIcon because that method picks the icon
                    // from the flag.
                    mAnswerInfoModel.setGoodNum(mAnswerInfoModel.getGoodNum() + 1);
                    mCloudTxtGoodNum.setText("" + mAnswerInfoModel.getGoodNum());
                    mAnswerInfoModel.setIsGood(1);
                    setGoodIcon(mAnswerInfoModel);
                    //使用事件通知上一层界面
                    EventBus.getDefault().post(new EduEventData(answerId, "type_answer_good_num"));
                } catch (Exception e) {
                    // Any exception from the local update is printed and not rethrown, so it never
                    // reaches the presenter.
                    e.printStackTrace();
                }
            }

            //添加收藏
            @Override
            public void postAddCollection(boolean flag) {
                // Only success changes anything. A failed collect leaves the counter and icon as
                // they were and shows no message.
                if (flag) {
                    mAnswerInfoModel.setIsCollect(1);
                    mAnswerInfoModel.setCollectNum(mAnswerInfoModel.getCollectNum() + 1);
                    mCloudTxtFollowNum.setText("" + mAnswerInfoModel.getCollectNum());
                    setCollectIcont(mAnswerInfoModel);
                    //使用事件通知上一层界面
                    String[] s = new String[]{answerId, "1"};
                    // The payload is {answerId, "1"}. postDelCollection sends "0" under the same
                    // type, so listeners tell an add from a removal by the second element.
                    EventBus.getDefault().post(new EduEventData(s, "type_collect_num"));
                }
            }

            //取消收藏
            @Override
            public void postDelCollection(boolean flag) {
                if (flag) {
                    mAnswerInfoModel.setIsCollect(0);
                    // The count never goes below zero here: 3 becomes 2, and 0 stays 0.
                    if (mAnswerInfoModel.getCollectNum() > 0) {
                        mAnswerInfoModel.setCollectNum(mAnswerInfoModel.getCollectNum() - 1);
                    }
                    mCloudTxtFollowNum.setText("" + mAnswerInfoModel.getCollectNum());
                    setCollectIcont(mAnswerInfoModel);
                    //使用事件通知上一层界面
                    String[] s = new String[]{answerId, "0"};
                    EventBus.getDefault().post(new EduEventData(s, "type_collect_num"));
                }
            }
        });

        //回答详情接口回调
        mCloudAnswerPresenter = new CloudAnswerPresenter(this, new CloudAnswerView() {
            //回答详情获取
            @Override
            public void getAnswerInfo(AnswerInfoModel answerInfoModel) {
                // initAnswerInfoModel ignores a null model, so a failed fetch leaves the screen as
                // it was.
                initAnswerInfoModel(answerInfoModel);
            }

            //获取修改的回答
            @Override
            public void getAnswerForUpdate(AddAnswerModel addAnswerModel) {
                // Both the fetched edit data and the loaded answer are required. The loaded answer
                // supplies the question id the editor receives.
                if (addAnswerModel == null) {
                    return;
                }
                if (mAnswerInfoModel == null) {
                    return;
                }
                Intent intent = new Intent(CloudAnswerInformationActivity.this, CloudWriteAnswerActivity.class);
                // SINGLE_TOP makes an editor already at the top of the task receive this intent
                // instead of starting a second editor.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ADD_ANSWER_MODEL", addAnswerModel);
                bundle.putString("QUESTION_ID", mAnswerInfoModel.getQuestionId());
                bundle.putString("SUMMARY", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            //删除回答
            @Override
            public void postDelAnswer(boolean flag) {
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    //使用事件通知上一层界面
                    EventBus.getDefault().post(new EduEventData("TYPE_UPDATE"));
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            //撤销发布
            @Override
            public void postDelPublishAnswer(boolean flag) {
                // Unlike deletion, withdrawing posts no EventBus event before closing.
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "撤销成功");
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "撤销失败");
                }
            }
        });


        //评论接口回调
        mCommentPresenter = new CloudCommentPresenter(this, new CloudCommentView() {
            //获取评论列表
            @Override
            public void getCommentList(ArrayList<CommentModel> mVs, boolean isRefresh, boolean isLoadMore) {
                // initCommentModels receives the flags but decides only from the list, replacing
                // the adapter data with any non-empty page.
                initCommentModels(mVs, isRefresh, isLoadMore);
            }

            //获取回复列表
            @Override
            public void getReplyList(String commentId, ArrayList<ReplyModel> mVS, boolean isRefresh, boolean isLoadMore) {
                if (mCommentAdapter != null) {
                    try {
                        // The adapter places the replies under the comment with the given id. Any
                        // exception from that lookup is printed and not rethrown.
                        mCommentAdapter.changeReplyModels(commentId, mVS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //添加评论
            @Override
            public void postAddComment(CommentModel m) {
                // A null model is treated as failure and only shows a toast.
                if (m != null) {
                    //评论数++
                    mAnswerInfoModel.setCommentNum(mAnswerInfoModel.getCommentNum() + 1);
                    mCloudTxtCommentNum.setText("" + mAnswerInfoModel.getCommentNum());
                    if (mCommentAdapter != null) {
                        // initMDataToOne hands the new comment to the adapter. The hint visibility
                        // below then follows the adapter's item count.
                        mCommentAdapter.initMDataToOne(m);
                    }
                    //改变提示
                    if (mCommentAdapter.getItemCount() > 0) {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    }
                    //滚动到评论
                    scorllToComment();
                    //使用事件通知上一层界面
                    String[] s = new String[]{answerId, "1"};
                    // The payload {answerId, "1"} marks an added comment. postDelComment sends "0"
                    // under the same type.
                    EventBus.getDefault().post(new EduEventData(s, "type_comment_num"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论失败");
                }
            }

            //添加评论回复
            @Override
            public void postAddReply(ReplyModel r) {
                // The target comment is resolved in priority order. commentId comes first;
                // commentItemClick, commentBtnClick and childItemClick set it. The id of
                // mCommentModel comes next. The empty string is the last fallback.
                try {
                    if (r != null && mCommentAdapter != null) {
                        String commentKey;
                        if (TextUtils.isEmpty(commentId)) {
                            if (mCommentModel != null) {
                                commentKey = mCommentModel.getCommentId();
                            } else {
                                commentKey = "";
                            }
                        } else {
                            commentKey = commentId;
                        }
                        // The adapter receives the key chosen above together with the new reply,
                        // and the reply is inserted under that key without a new fetch.
                        mCommentAdapter.addReplyModel(commentKey, r);
                    }
                } catch (NullPointerException e) {
                    // Only NullPointerException is caught here, so any other exception from the
                    // adapter propagates.
                    e.printStackTrace();
                }
            }

            //删除主评论
            @Override
            public void postDelComment(boolean success) {
                if (success) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");
                    // The comment removed from the adapter is the one whose id commentItemClick
                    // recorded. commentId is cleared afterwards, even if no adapter exists.
                    if (!TextUtils.isEmpty(commentId)) {
                        if (mCommentAdapter != null) {
                            mCommentAdapter.delItem(commentId);
                        }
                        commentId = null;
                    }
                    //评论数--
                    mAnswerInfoModel.setCommentNum(mAnswerInfoModel.getCommentNum() - 1);
                    mCloudTxtCommentNum.setText("" + mAnswerInfoModel.getCommentNum());
                    //改变提示
                    if (mCommentAdapter != null && mCommentAdapter.getItemCount() == 0) {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    }
                    //使用事件通知上一层界面
                    String[] s = new String[]{answerId, "0"};
                    // The payload {answerId, "0"} marks a removed comment for listeners of
                    // type_comment_num.
                    EventBus.getDefault().post(new EduEventData(s, "type_comment_num"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            //删除回复
            @Override
            public void postDelReply(boolean success) {
                if (success) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除回复成功");
                    // Both ids recorded by childItemClick are needed to find the reply inside its
                    // parent comment. Both are cleared afterwards.
                    if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(replyId)) {
                        if (mCommentAdapter != null) {
                            mCommentAdapter.delItem(commentId, replyId);
                        }
                        commentId = null;
                        replyId = null;
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除回复失败");
                }
            }

            //添加评论点赞
            @Override
            public void postAddCommentGood(boolean flag) {
                // commentId here is the one commentAddGood stored. The adapter marks that comment
                // as liked, and the id is then cleared.
                if (flag && mAnswerInfoModel != null && !TextUtils.isEmpty(commentId)) {
                    if (mCommentAdapter != null) {
                        try {
                            mCommentAdapter.changeCommentModel(commentId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    commentId = null;
                }
            }
        });
        //关注接口回调
        mCloudFollowPresenter = new CloudFollowPresenter(this, new CloudFollowView() {
            //添加关注
            @Override
            public void postAddFollow(boolean flag) {
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注成功");
                    if (mAnswerInfoModel != null) {
                        // The author's follow flag is updated locally, so the next tap on the icon
                        // sends an unfollow. The event payload is answerId with "1" for followed.
                        mAnswerInfoModel.getAuthor().setIsFollow(1);
                        mCloudTxtFollowType.setImageResource(R.drawable.already_follow);
                        //使用事件通知上一层界面
                        String[] s = new String[]{answerId, "1"};
                        EventBus.getDefault().post(new EduEventData(s, "type_answer_follow"));
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注失败");
                }
            }

            //取消关注
            @Override
            public void postDelFollow(boolean flag) {
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注成功");
                    if (mAnswerInfoModel != null) {
                        // The flag returns to 0, so the next tap follows again. The payload ends
                        // in "0".
                        mAnswerInfoModel.getAuthor().setIsFollow(0);
                        mCloudTxtFollowType.setImageResource(R.drawable.follow);
                        //使用事件通知上一层界面
                        String[] s = new String[]{answerId, "0"};
                        EventBus.getDefault().post(new EduEventData(s, "type_answer_follow"));
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注失败");
                }
            }
        });
    }


    /**
     * 初始化评论列表数据
     *
     * @param commentModels
     * @param isRefresh     : 是否刷新
     * @param isLoadMore    : 是否加载更多
     */
    private void initCommentModels(ArrayList<CommentModel> commentModels, boolean isRefresh, boolean isLoadMore) {
        // Only a non-empty page replaces the adapter data. A null or empty page shows the
        // no-comment hint but leaves any comments already in the adapter in place.
        if (commentModels != null && commentModels.size() > 0) {
            mCloudReNoCommentHint.setVisibility(View.GONE);
            if (mCommentAdapter != null) {
                mCommentAdapter.initMDatas(commentModels);
            }
        } else {
            mCloudReNoCommentHint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化回答信息
     *
     * @param answerInfoModel
     */
    private void initAnswerInfoModel(AnswerInfoModel answerInfoModel) {
        if (answerInfoModel != null) {
            // Stored first, so click handlers and presenter callbacks that read mAnswerInfoModel
            // see the new data.
            mAnswerInfoModel = answerInfoModel;
            //文章内容
            mCloudContentWebView.loadUrl(answerInfoModel.getContentUrl());
            // The chrome client is installed right after loadUrl. Every progress report of the
            // page load calls getCommentList with page "0", size "20" and the current oderType, so
            // the first page of comments is requested again on each progress callback.
            mCloudContentWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (mCommentPresenter != null) {
                        mCommentPresenter.getCommentList(answerId,
                                GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "0", "20", false, false);
                    }
                }
            });
            mCloudTxtAnswerName.setText(TextUtils.isEmpty(answerInfoModel.getQuestionTitle()) ? "" : answerInfoModel.getQuestionTitle());
            //如果是本人回答不显示添加回答按钮
            String manageId = answerInfoModel.getId();
            try {
                // Equal ids for this answer and the user's own answer to the question hide the
                // write-answer button. If an exception such as a null id occurs, it is printed and
                // the button keeps its previous visibility.
                if (manageId.equals(answerInfoModel.getMyAnswerId())) {
                    mCloudBtnWriteAnswer.setVisibility(View.GONE);
                } else {
                    mCloudBtnWriteAnswer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, answerNum 5 shows "查看全部5个回答".
            mCloudTxtAnswerNum.setText("查看全部" + answerInfoModel.getAnswerNum() + "个回答");
            UserInfoModel author = answerInfoModel.getAuthor();
            if (author != null) {
                ImageLoader.getInstance().displayImage(author.getUserPhoto(), mCloudImgAuthorHead);
                mCloudTxtAuthorName.setText(TextUtils.isEmpty(author.getUserName()) ? "" : author.getUserName());
                mCloudTxtAuthorAddress.setText(TextUtils.isEmpty(author.getIntro()) ? "" : author.getIntro());
                // Values other than 0 and 1 leave the follow icon unchanged.
                if (author.getIsFollow() == 0) {
                    mCloudTxtFollowType.setImageResource(R.drawable.follow);
                } else if (author.getIsFollow() == 1) {
                    mCloudTxtFollowType.setImageResource(R.drawable.already_follow);
                }
            }

            //发表时间
            String time = DateUtils.getConversionTime(answerInfoModel.getPublishDate().replace("T", " "), "yyyy-MM-dd");
            mCloudTxtPushTime.setText("发表于" + time);

            //话题和档案
            List<DicModel> models = answerInfoModel.getIncludeList();
            // Both flow layouts are cleared and shown before rebuilding. Reloading the answer
            // therefore does not duplicate rows, and a row hidden earlier can appear again.
            mCloudFlowLayoutIncludeTheme.removeAllViews();
            mCloudFlowLayoutIncludeFolder.removeAllViews();
            mCloudFlowLayoutIncludeTheme.setVisibility(View.VISIBLE);
            mCloudFlowLayoutIncludeFolder.setVisibility(View.VISIBLE);
            //标记布局参数
            LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            //已收录档案 标记
            LinearLayout tag1 = getIncludeTag(0);
            //已收录话题 标记
            LinearLayout tag2 = getIncludeTag(1);
            // Each row starts with its header tag as child 0. The child-count checks below rely on
            // this.
            mCloudFlowLayoutIncludeFolder.addView(tag1, textParams1);
            mCloudFlowLayoutIncludeTheme.addView(tag2, textParams1);

            //文字布局
            //设置添加的间距
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Entries tagged "0" go to the folder row and entries tagged "1" to the theme row.
            // Entries with any other tag are not shown.
            for (DicModel dicModel : models) {
                if (dicModel.getTag().equals("0")) {
                    TextView includeTxt = getIncludeTxt(dicModel);
                    mCloudFlowLayoutIncludeFolder.addView(includeTxt, textParams);
                } else if (dicModel.getTag().equals("1")) {
                    TextView includeTxt = getIncludeTxt(dicModel);
                    mCloudFlowLayoutIncludeTheme.addView(includeTxt, textParams);
                }
            }

            //如果Theme 没有收录文档
            if (mCloudFlowLayoutIncludeTheme.getChildCount() <= 1) {
                mCloudFlowLayoutIncludeTheme.removeAllViews();
                mCloudFlowLayoutIncludeTheme.setVisibility(View.GONE);
            }
            //如果Folder 没有收录文档
            if (mCloudFlowLayoutIncludeFolder.getChildCount() <= 1) {
                mCloudFlowLayoutIncludeFolder.removeAllViews();
                mCloudFlowLayoutIncludeFolder.setVisibility(View.GONE);
            }

            //重新加载时不重复添加操作项
            articleMenu.clear();
            //用于判断是否已经收录并设置文章操作列表
            boolean hasInclude = false;
            // Only the first folder or theme entry is used, and its tag picks the
            // single remove action. A match suppresses both join actions below.
            for (DicModel dicModel : models) {
                if ("0".equals(dicModel.getTag()) || "1".equals(dicModel.getTag())) {
                    switch (dicModel.getTag()) {
                        case "0":
                            //移除档案收录
                            articleMenu.add("从教研档案移除");
                            break;
                        case "1":
                            //移除专题收录
                            articleMenu.add("从专题移除");
                            break;
                    }
                    hasInclude = true;
                    break;
                }
            }
            // The join actions appear only when the answer is in neither a folder nor a theme, and
            // each is gated by its own flag. For example, isGrowingManage 1 and isSchoolManage 0
            // add only "加入专题".
            if (!hasInclude) {
                if (answerInfoModel.getIsGrowingManage() == 1) {
                    //添加专题
                    articleMenu.add("加入专题");
                }
                if (answerInfoModel.getIsSchoolManage() == 1) {
                    //添加档案
                    articleMenu.add("加入教研档案");
                }
            }

            // Owner actions come last. For example, no inclusions with isGrowingManage 1,
            // isSchoolManage 0 and isManage 1 gives [加入专题, 撤销发布, 编辑, 删除] and a visible more
            // button. onClick matches these strings literally, so a label changed here must also
            // change there.
            if (answerInfoModel.getIsManage() == 1) { //是否本人
                articleMenu.add("撤销发布");
                articleMenu.add("编辑");
                articleMenu.add("删除");
                //关注图标隐藏
                mCloudTxtFollowType.setVisibility(View.GONE);
            } else {
                mCloudTxtFollowType.setVisibility(View.VISIBLE);
            }
            // An empty list hides the more button. For example, a non-owner viewing an answer with
            // no inclusions and both manage flags at 0 sees no more button.
            if (articleMenu.size() > 0) {
                mCloudReMore.setVisibility(View.VISIBLE);
            } else {
                mCloudReMore.setVisibility(View.GONE);
            }


            //点赞个数
            mCloudTxtGoodNum.setText(answerInfoModel.getGoodNum() + "");
            //评论个数
            mCloudTxtCommentNum.setText(answerInfoModel.getCommentNum() + "");
            //收藏个数
            mCloudTxtFollowNum.setText(answerInfoModel.getCollectNum() + "");

            // The icons are set from the new model's flags after the counters, so both agree with
            // the fetched state.
            setGoodIcon(answerInfoModel);
            setCollectIcont(answerInfoModel);
        }

    }

    /**************
     * 设置点赞icon
     *
     * @param answerInfoModel
     **************/
    private void setGoodIcon(AnswerInfoModel answerInfoModel) {

        Drawable drawable = null;
        // Only isGood 0 or 1 picks an icon. Any other value leaves the current drawable in place.
        if (answerInfoModel.getIsGood() == 1) {
            drawable = getResources().getDrawable(R.drawable.cloud_info_already_good);
        } else if (answerInfoModel.getIsGood() == 0) {
            drawable = getResources().getDrawable(R.drawable.cloud_info_good_info);
        }
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first. Without bounds the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCloudTxtGoodNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**************
     * 设置收藏icon
     *
     * @param answerInfoModel
     **************/
    private void setCollectIcont(AnswerInfoModel answerInfoModel) {

        Drawable drawable = null;
        // Same scheme as setGoodIcon, but driven by isCollect and drawn on the collect counter.
        if (answerInfoModel.getIsCollect() == 1) {
            drawable = getResources().getDrawable(R.drawable.cloud_info_already_follow);
        } else if (answerInfoModel.getIsCollect() == 0) {
            drawable = getResources().getDrawable(R.drawable.cloud_info_follow_info);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCloudTxtFollowNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**************
     * 获取收录项文字
     *
     * @return
     **************/
    @NonNull
    private TextView getIncludeTxt(DicModel dicModel) {
        final TextView textView = new TextView(this);
        textView.setTextSize(13f);
        textView.setTextColor(Color.parseColor("#24cfd6"));
        textView.setText(dicModel.getDicName());
        // The DicModel is kept as the view tag and read back in the click handler to choose the
        // target screen.
        textView.setTag(dicModel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Object tag = textView.getTag();
                    if (tag instanceof DicModel) {
                        DicModel t = (DicModel) tag;
                        // Tag "0" opens the folder screen with FOLDER_ID, and tag "1" opens the
                        // theme screen with SPECIAL_ID. Other tags do nothing, and any exception
                        // is printed.
                        if (t.getTag().equals("0")) {
                            //跳转到档案详情
                            Intent intent = new Intent(CloudAnswerInformationActivity.this, CloudFolderInformationActivity.class);
                            intent.putExtra("FOLDER_ID", t.getId());
                            startActivity(intent);
                        } else if (t.getTag().equals("1")) {
                            //跳转到专题详情
                            Intent intent = new Intent(CloudAnswerInformationActivity.this, CloudSpecialInfoActivity.class);
                            // SINGLE_TOP keeps a theme screen already on top from being started a
                            // second time.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("SPECIAL_ID", t.getId());
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return textView;
    }

    /***********
     * 获取收录标记
     *
     * @return
     ***********/
    private LinearLayout getIncludeTag(int type) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bar is 2 dp wide and 15 dp high, converted with DisplayUtils.Dp2Px. setMargins takes
        // pixels, so the 10 after the bar is not scaled.
        LinearLayout.LayoutParams paramsTag = new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(this, 2), DisplayUtils.Dp2Px(this, 15)
        );
        paramsTag.setMargins(0, 0, 10, 0);
        LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty TextView with a background color serves as the colored bar in front of the
        // label.
        TextView tagView = new TextView(this);
        tagView.setBackgroundColor(Color.parseColor("#24cfd6"));
        linearLayout.addView(tagView, paramsTag);
        TextView txtView = new TextView(this);

        txtView.setTextSize(13f);
        txtView.setTextColor(Color.parseColor("#464646"));
        txtView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Type 0 labels the folder row and type 1 the theme row. Any other type gives a bar with
        // no text.
        if (type == 0) {
            //档案标记
            txtView.setText("已被归档幼儿园教研档案");
        } else if (type == 1) {
            //专题标记
            txtView.setText("本文已被收录至以下专题:");
        }
        linearLayout.addView(txtView, paramsTxt);

        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_btn_write_answer:
                //增加回答
                goToWriteAnswer(mQuestionInfoModel);
                break;
            case R.id.cloud_txt_answer_num:
                //查看更多回答
                goToAnswerSuperQusetion();
                break;
            case R.id.cloud_txt_sel_sorting:
                //选择排序类型
                PopupMenu popup = new PopupMenu(CloudAnswerInformationActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.edu_answer_select_type, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.sel_hot:
                                mCloudTxtSelSorting.setText("按热度");
                                oderType = 0;
                                if (mCommentPresenter != null) {
                                    mCommentPresenter.getCommentList(answerId,
                                            GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", "20", false, false);
                                }
                                break;
                            case R.id.sel_time_positive_sequence:
                                mCloudTxtSelSorting.setText("按时间正序");
                                oderType = 1;
                                if (mCommentPresenter != null) {
                                    mCommentPresenter.getCommentList(answerId,
                                            GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", "20", false, false);
                                }
                                break;
                            case R.id.sel_time_reverse_order:
                                mCloudTxtSelSorting.setText("按时间倒序");
                                oderType = 2;
                                if (mCommentPresenter != null) {
                                    mCommentPresenter.getCommentList(answerId,
                                            GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", "20", false, false);
                                }
                                break;
                            default:
                                break;
                        }

                        // Returning false reports the item as not consumed by this listener.
                        return false;
                    }
                });
                popup.show();

                break;
            case R.id.cloud_txt_follow_type:
                //关注图标
                /**********************************
                 *关注作者
                 **********************************/
                if (mAnswerInfoModel == null) {
                    // Returns from onClick while the answer has not loaded, so early taps do
                    // nothing.
                    return;
                }
                // isFollow 0 sends a follow and 1 sends an unfollow. The icon changes only in the
                // CloudFollowView callbacks, after the server answers.
                if (mAnswerInfoModel.getAuthor().getIsFollow() == 0) {
                    AddFollowModel addFollowModel = new AddFollowModel();
                    // A new random UUID is generated on each tap as the follow record's id.
                    addFollowModel.setId(UUID.randomUUID().toString());
                    addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    addFollowModel.setFollowId(mAnswerInfoModel.getAuthor().getUserId());
                    addFollowModel.setFollowType(mAnswerInfoModel.getAuthor().getUserType());
                    if (mCloudFollowPresenter != null) {
                        mCloudFollowPresenter.postAddFollow(addFollowModel);
                    }
                } else if (mAnswerInfoModel.getAuthor().getIsFollow() == 1) {
                    //取消关注
                    DelFollowModel delFollowModel = new DelFollowModel();
                    // An unfollow names only the author and the current user, and no new id is
                    // generated.
                    delFollowModel.setFollowId(mAnswerInfoModel.getAuthor().getUserId());
                    delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    if (mCloudFollowPresenter != null) {
                        mCloudFollowPresenter.postDelFollow(delFollowModel);
                    }
                }
                break;
            case R.id.re_return:
                //返回按钮
                finish();
                break;
            //写评论
            case R.id.cloud_btn_write_comment:
            // Both controls start a new top-level comment, so insertCommentType is reset to 0
            // before the dialog opens. A new dialog instance is created each time.
            case R.id.cloud_ll_insert_comment_bar:
                //点击插入评论
                insertCommentType = 0;
                //写评论
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                // The input dialog uses the platform fragment manager, while the comment action
                // menus use getSupportFragmentManager.
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                break;
            //评论按钮
            case R.id.cloud_re_comment:
                //滚动到评论部分
                scorllToComment();
                //弹处评论插入条
                mCloudLlInsertCommentBar.setVisibility(View.VISIBLE);
                break;
            case R.id.cloud_re_good:
                /***************************
                 * 添加回答点赞
                 ***************************/
                try {
                    if (mAnswerInfoModel == null) {
                        return;
                    }
                    // Only an answer not yet liked sends a like. A tap on a liked answer does
                    // nothing, because there is no unlike request here.
                    if (mAnswerInfoModel.getIsGood() == 0) {
                        //未点赞
                        AddGoodModel addGoodModel = new AddGoodModel();
                        addGoodModel.setId(UUID.randomUUID().toString());
                        addGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        addGoodModel.setObjectId(mAnswerInfoModel.getId());
                        // The answer's author is sent as the object sender alongside the answer
                        // id.
                        addGoodModel.setObjectSenderId(mAnswerInfoModel.getAuthor().getUserId());
                        addGoodModel.setObjectType(1);//1：回答点赞、2：问题点赞、3：文章点赞、4：评论点赞、5：回复点赞
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddGood(addGoodModel);
                        }
                        // Disabled right after the request starts, so repeated taps cannot send
                        // duplicate likes. postAddGood re-enables it on failure.
                        mCloudReGood.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the request throws, the button is re-enabled.
                    mCloudReGood.setEnabled(true);
                }
                break;
            case R.id.cloud_re_follow:
                /**************************************
                 * 添加回答收藏
                 **************************************/
                if (mAnswerInfoModel == null) {
                    return;
                }
                // isCollect 0 adds a collection and 1 removes it. The counters change only in
                // postAddCollection and postDelCollection.
                if (mAnswerInfoModel.getIsCollect() == 0) {
                    //未收藏
                    AddCollectionModel addCollectionModel = new AddCollectionModel();
                    // Each add request gets a new random UUID as its record id. A removal below
                    // names only the answer and the user.
                    addCollectionModel.setId(UUID.randomUUID().toString());
                    addCollectionModel.setObjectId(mAnswerInfoModel.getId());
                    addCollectionModel.setObjectType(3);//1：话题、2：档案、3：回答、4：提问、5：普通文章、6：视频、7：课程、8.其他资源
                    addCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    if (mCommonPresenter != null) {
                        mCommonPresenter.postAddCollection(addCollectionModel);
                    }
                } else if (mAnswerInfoModel.getIsCollect() == 1) {
                    //已收藏
                    DelCollectionModel delCollectionModel = new DelCollectionModel();
                    delCollectionModel.setObjectId(mAnswerInfoModel.getId());
                    delCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    if (mCommonPresenter != null) {
                        mCommonPresenter.postDelCollection(delCollectionModel);
                    }

                }
                break;
            //更多操作
            case R.id.cloud_re_more:
                // Guards against an empty menu, for which no pop window is built.
                if (articleMenu.size() > 0) {
                    // The pop window is 170 dp wide, converted with DisplayUtils.Dp2Px, and as
                    // tall as its content. It lists articleMenu as built by initAnswerInfoModel.
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(this,
                            new ItemClickListener<String>() {
                                @Override
                                public void itemClick(String data) {
                                    // The pop window is dismissed and released before the chosen
                                    // action runs.
                                    mArticleMenuPopWindow.dismiss();
                                    mArticleMenuPopWindow = null;
                                    // Matches the labels initAnswerInfoModel put into articleMenu.
                                    // Each label maps to one action; for example, "加入教研档案" calls
                                    // addTopics(2) and "从教研档案移除" calls delInclude(0, ...).
                                    switch (data) {
                                        case "编辑":
                                            //用于更新数据
                                            editAnswer();
                                            break;
                                        case "删除":
                                            //删除回答
                                            delPush();
                                            break;
                                        case "撤销发布":
                                            //撤销发布
                                            undoPush();
                                            break;
                                        case "加入教研档案":
                                            //添加档案
                                            addTopics(2);
                                            break;
                                        case "从教研档案移除":
                                            //删除档案收录
                                            delInclude(0, mAnswerInfoModel.getIncludeList());
                                            break;
                                        case "加入专题":
                                            //添加专题
                                            addTopics(1);
                                            break;
                                        case "从专题移除":
                                            //从专题移除
                                            delInclude(1, mAnswerInfoModel.getIncludeList());
                                            break;
                                    }
                                }
                            },
                            DisplayUtils.Dp2Px(this, 170),
                            ViewGroup.LayoutParams.WRAP_CONTENT, articleMenu);
                    mArticleMenuPopWindow.showNougatApp(view, mCloudReMore, 10);
                }

                break;
        }
    }


    /**********************************************************
     * 滚动到评论部分
     **********************************************************/
    private void scorllToComment() {
        try {
            // Scrolls down by the height of the article information section, which brings the
            // content after it to the top of the view. Before layout the height is 0, so the view
            // scrolls to the top.
            int headerHeight = mCloudLlArticleInformation.getHeight();
            mCloudScrollView.scrollTo(0, headerHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************
     * 编辑回答
     **********************************************************/
    private void editAnswer() {
        if (mAnswerInfoModel == null) {
            return;
        }
        // This local answerId comes from the loaded model, not from the intent field of the same
        // name.
        String answerId = mAnswerInfoModel.getId();
        if (TextUtils.isEmpty(answerId)) {
            return;
        }
        if (mCloudAnswerPresenter != null) {
            // The result arrives in getAnswerForUpdate, which opens the editor with the fetched
            // data.
            mCloudAnswerPresenter.getAnswerForUpdate(mAnswerInfoModel.getId());
        }
    }

    /**********************************************************
     * 删除回答
     **********************************************************/
    private void delPush() {

        // Deletion runs only after confirmation. The postDelAnswer callback shows the result and
        // closes this screen on success.
        new MyAlertDialog().showAlertDialog(this, "提示", "删除为彻底删除不可恢复，确定要删除此回答？",
                "确定删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mCloudAnswerPresenter != null) {
                            if (mAnswerInfoModel != null) {
                                mCloudAnswerPresenter.postDelAnswer(mAnswerInfoModel.getId());
                            }
                        }
                    }
                }).show();
    }

    /**********************************************************
     * 撤销发布
     **********************************************************/
    private void undoPush() {

        // Withdrawing also needs confirmation. On success the postDelPublishAnswer callback closes
        // this screen.
        new MyAlertDialog().showAlertDialog(this, "提示", "撤销发布后该回答将保存至“我的-未发布”，已有评论不会保留",
                "确定撤销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mCloudAnswerPresenter != null) {
                            if (mAnswerInfoModel != null) {
                                mCloudAnswerPresenter.postDelPublishAnswer(mAnswerInfoModel.getId());
                            }
                        }
                    }
                }).show();
    }


    /**********************************************************
     * 移除收录的专题/档案
     **********************************************************/
    private void delInclude(int DEL_INCLUDE_TYPE, List<DicModel> lists) {
        // Nothing opens for a null or empty list, or when no entry carries the requested tag.
        if (lists == null || lists.size() == 0) {
            return;
        }
        ArrayList<DicModel> models = new ArrayList<>();
        //过滤
        if (DEL_INCLUDE_TYPE == 1) {
            for (DicModel dicModel : lists) {
                if (dicModel.getTag().equals("1")) {
                    models.add(dicModel);
                }
            }
        } else if (DEL_INCLUDE_TYPE == 0) {
            for (DicModel dicModel : lists) {
                if (dicModel.getTag().equals("0")) {
                    models.add(dicModel);
                }
            }
        }
        if (models.size() == 0) { //无数据
            return;
        }

        //移除收录
        CloudArchivingIncludeDialogFragment dialogFragment = new CloudArchivingIncludeDialogFragment();
        dialogFragment.setOnArchivingIncludeDialogLister(new CloudArchivingIncludeDialogFragment.OnArchivingIncludeDialogLister() {
            @Override
            public void archivingIncludeDel(DicModel dicModel) {

                try {
                    if (mCommonPresenter != null) {
                        // The picked entry's own tag chooses the request. "0" removes the answer
                        // from that folder and "1" from that theme, both identified by answer id
                        // and entry id.
                        if (dicModel.getTag().equals("0")) { //档案
                            mCommonPresenter.postDelFromSchoolFolder(mAnswerInfoModel.getId(), dicModel.getId());
                        } else if (dicModel.getTag().equals("1")) { //专题
                            mCommonPresenter.postDelFromTheme(mAnswerInfoModel.getId(), dicModel.getId());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Only the filtered entries are offered for removal.
        dialogFragment.setDicModel(models);
        dialogFragment.show(getSupportFragmentManager(), "CloudArchivingIncludeDialogFragment");
    }


    /**********************************************************
     * 添加档案/专题
     * ARCHIVING_TYPE : 1：专题、2：档案
     **********************************************************/
    private void addTopics(int ARCHIVING_TYPE) {
        if (mAnswerInfoModel == null) {
            return;
        }
        String id = mAnswerInfoModel.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(this, CloudArchivingActivity.class);
        Bundle bundle = new Bundle();
        // Takes 1 for theme and 2 for folder, whereas delInclude takes the tag values 0 for folder
        // and 1 for theme.
        bundle.putInt("ARCHIVING_TYPE", ARCHIVING_TYPE);
        bundle.putString("OBJECT_ID", mAnswerInfoModel.getId());
        // OBJECT_TYPE is always 1 when sent from this screen.
        bundle.putInt("OBJECT_TYPE", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**********************************************************
     * 跳转到问题详情
     **********************************************************/
    private void goToAnswerSuperQusetion() {
        if (mAnswerInfoModel == null) {
            return;
        }
        // Needs the loaded answer, whose question id opens the question screen.
        String questionId = mAnswerInfoModel.getQuestionId();
        if (TextUtils.isEmpty(questionId)) {
            return;
        }

        Intent intent = new Intent(CloudAnswerInformationActivity.this, CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", mAnswerInfoModel.getQuestionId());
        startActivity(intent);
    }
    /**********************************************************
     * 跳转到问题回答
     **********************************************************/
    private void goToWriteAnswer(QuestionInfoModel questionInfoModel) {
        // The loaded answer's question id wins over the intent's model, and with neither an empty
        // id is passed. For example, an intent model for question A and a loaded answer to
        // question B opens the editor for B.
        String questionId = questionInfoModel != null ? questionInfoModel.getId() : "";
        if (mAnswerInfoModel != null) {
            questionId = mAnswerInfoModel.getQuestionId();
        }
        Intent intent = new Intent(CloudAnswerInformationActivity.this, CloudWriteAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("QUESTION_ID", questionId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void commentItemClick(final CommentModel commentModel) {
        // Set to 1 before the null check, so even a null comment switches the next send to reply
        // mode.
        insertCommentType = 1;
        if (commentModel == null) {
            return;
        }
        // mCommentModel and commentId both record the target. sendClick uses the model's id, while
        // postAddReply and postDelComment use commentId.
        mCommentModel = commentModel;
        //评论id
        commentId = mCommentModel.getCommentId();

        mCommentDialogFragment = new CommentDialogFragment();
        mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String data) {
                // The menu is dismissed and released before the action runs. Labels are compared
                // against the same string resources used to build the menu.
                mCommentDialogFragment.dismiss();
                mCommentDialogFragment = null;
                //根据返回值选择相应操作
                if (getString(R.string.reply_comment).equals(data)) { //回复
                    //打开软键盘
                    mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                    mCloudCommentDialogFragment.setSendOnClickListener(CloudAnswerInformationActivity.this);
                    mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                } else if (getString(R.string.see_details).equals(data)) { //查看详情
                    //跳转到评论详情页面
                    Intent intent = new Intent(CloudAnswerInformationActivity.this, CommentInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("COMMENT_MODEL", commentModel);
                    intent.putExtras(bundle);
                    // The request code COMMENT_INFOR_CALL_BACK (100) identifies results from the
                    // comment details screen.
                    startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                } else if (getString(R.string.copy_content).equals(data)) { //复制内容
                    // The comment text is copied as plain text with the label "str".
                    ClipData clip = ClipData.newPlainText("str", commentModel.getContent());
                    //得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(clip);

                    ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                } else if (getString(R.string.delete).equals(data)) { //删除
                    if (mCommentPresenter != null) {
                        // Deletes by the tapped comment's id. postDelComment then removes the
                        // entry recorded in commentId, which this method set to that same id.
                        mCommentPresenter.postDelComment(commentModel.getCommentId());
                    }
                } else if (getString(R.string.report).equals(data)) { //举报

                }
            }
        });
        //根据评论的创建者确定btn
        if (!TextUtils.isEmpty(commentModel.getSenderId())) {
            // Only the comment's own sender gets the delete item. Other users, and comments with
            // an empty sender, get reply, details and copy.
            if (commentModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                //删除按钮
                mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                        getString(R.string.see_details), getString(R.string.copy_content),
                        getString(R.string.delete));
            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                        getString(R.string.see_details), getString(R.string.copy_content));
            }
        } else {
            mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                    getString(R.string.see_details), getString(R.string.copy_content));
        }
        // Shown with the support fragment manager, while the input dialog uses the platform one.
        mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");

    }

    @Override
    public void commentBtnClick(CommentModel commentModel) {
        if (commentModel != null) {
            // Sets mCommentModel and commentId, so postAddReply places the reply under this
            // comment.
            mCommentModel = commentModel;
            commentId = commentModel.getCommentId();
            // Mode 1 makes sendClick send a reply to this comment.
            insertCommentType = 1;
            mCloudCommentDialogFragment = new CloudCommentDialogFragment();
            mCloudCommentDialogFragment.setSendOnClickListener(CloudAnswerInformationActivity.this);
            mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
        }
    }

    @Override
    public void commentAddGood(final String comId) {
        // An empty id sends nothing and leaves commentId as it was.
        if (TextUtils.isEmpty(comId)) {
            return;
        }
        //记录评论id
        commentId = comId;
        // commentId is stored before the request so postAddCommentGood can tell the adapter which
        // comment to mark.
        AddCommentGoodModel addCommentGoodModel = new AddCommentGoodModel();
        addCommentGoodModel.setId(UUID.randomUUID().toString());
        addCommentGoodModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addCommentGoodModel.setCommentId(comId);
        if (mCommentPresenter != null) {
            mCommentPresenter.postAddCommentGood(addCommentGoodModel);
        }
    }

    @Override
    public void childItemClick(final ReplyModel replyModel, final CommentModel commentModel) {
        // Set to 2 before the checks, as in commentItemClick.
        insertCommentType = 2;
        if (replyModel == null || commentModel == null) {
            return;
        }
        if (replyModel == null) {
            return;
        }
        mReplyModel = replyModel;
        //记录
        replyId = mReplyModel.getId();
        // replyId and commentId together locate the reply for postDelReply. commentId also becomes
        // the parent of a reply sent in mode 2.
        commentId = commentModel.getCommentId();

        mCommentDialogFragment = new CommentDialogFragment();
        mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String data) {

                mCommentDialogFragment.dismiss();
                mCommentDialogFragment = null;
                //根据返回值选择相应操作
                if (getString(R.string.reply_comment).equals(data)) { //回复
                    //打开软键盘
                    mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                    mCloudCommentDialogFragment.setSendOnClickListener(CloudAnswerInformationActivity.this);
                    mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                } else if (getString(R.string.see_details).equals(data)) { //查看详情
                    //跳转到评论详情页面
                    Intent intent = new Intent(CloudAnswerInformationActivity.this, CommentInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("COMMENT_MODEL", commentModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                } else if (getString(R.string.copy_content).equals(data)) { //复制内容
                    ClipData clip = ClipData.newPlainText("str", replyModel.getContent());
                    //得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(clip);

                    ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                } else if (getString(R.string.delete).equals(data)) { //删除
                    if (mCommentPresenter != null) {
                        // Deletes by mReplyModel's id, which matches the replyId recorded above.
                        mCommentPresenter.postDelReply(mReplyModel.getId());
                    }
                } else if (getString(R.string.report).equals(data)) { //举报

                }
            }
        });

        //根据评论的创建者确定btn
        if (!TextUtils.isEmpty(replyModel.getSenderId())) {
            // Reply menus have no details item, and only the reply's own sender gets delete.
            if (replyModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                //删除按钮
                mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                        getString(R.string.copy_content),
                        getString(R.string.delete));
            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                        getString(R.string.copy_content));
            }
        } else {
            mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                    getString(R.string.copy_content));
        }
        mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
    }

    /**
     * 发布回复回调
     *
     * @param content
     */
    @Override
    public void sendClick(String content) {
        // Empty input sends nothing and leaves the insert bar visible.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //隐藏插入条
        mCloudLlInsertCommentBar.setVisibility(View.GONE);
        //写评论
        if (insertCommentType == 0) {
            // Mode 0 needs the loaded answer for its id and author. The comment gets a fresh UUID
            // as its id and object type 3.
            if (mAnswerInfoModel == null) {
                return;
            }
            if (mCommentPresenter != null) {
                AddCommentModel addCommentModel = new AddCommentModel();
                addCommentModel.setContent(content);
                addCommentModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addCommentModel.setCommentId(UUID.randomUUID().toString());
                addCommentModel.setObjectId(mAnswerInfoModel.getId());//回复对象id（文章、问题、回答id）
                addCommentModel.setObjectSenderId(mAnswerInfoModel.getAuthor().getUserId());//回复对象的创建人id
                addCommentModel.setObjectType(3);//1：动态、2：提问、3：回答、4：文章、5：视频、6：课程、7：专家
                mCommentPresenter.postAddComment(addCommentModel);
            }
        } else if (insertCommentType == 1) { //回复条目
            // Mode 1 replies to mCommentModel. Nothing is sent if no comment was recorded.
            if (mCommentModel != null && mCommentPresenter != null) {
                AddReplyModel addReplyModel = new AddReplyModel();
                addReplyModel.setContent(content);
                addReplyModel.setId(UUID.randomUUID().toString());
                addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addReplyModel.setCommentId(mCommentModel.getCommentId());
                mCommentPresenter.postAddReply(addReplyModel);
            }
        } else if (insertCommentType == 2) { //回复某条回复
            // Mode 2 needs the tapped reply and its parent commentId. The new reply carries the
            // parent comment, the replied-to reply id and that reply's sender; for example,
            // replying to reply r of comment c sends commentId c and replyId r.
            if (mReplyModel == null || TextUtils.isEmpty(commentId) || mCommentPresenter == null) {
                return;
            }
            AddReplyModel addReplyModel = new AddReplyModel();
            addReplyModel.setId(UUID.randomUUID().toString());
            addReplyModel.setContent(content);
            addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addReplyModel.setCommentId(commentId);
            addReplyModel.setReplyId(mReplyModel.getId());
            addReplyModel.setReplyUserId(mReplyModel.getSenderId());
            mCommentPresenter.postAddReply(addReplyModel);

        }
    }

}
