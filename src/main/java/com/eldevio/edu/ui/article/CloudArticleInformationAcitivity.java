/*
 * Shows one article in detail and lets the user act on it. The article id comes from the launching
 * Intent, CloudArticlePresenter fetches the article, and initArticleInfo loads its content URL
 * into a WebView; once the page reports full progress, initTags fills the tags, inclusions,
 * counters and overflow menu. evenCallBack builds four presenters (article, common, comment,
 * follow), each with an anonymous view callback that updates the shared mArticleInfoModel and the
 * comment adapter, and several of them post EventBus events so other screens can update their
 * counts. Comment, reply, like and delete actions pass state through the fields commentId,
 * replyId, mCommentModel, mReplyModel and insertCommentType: click handlers set these before
 * opening a dialog, and sendClick or the presenter callbacks read them later. onCreate must call
 * initView before evenCallBack and initData, because the callbacks use the views and the first
 * load needs both the views and the presenters.
 */
package com.eldevio.edu.ui.article;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommentAdapter;
import com.eldevio.edu.adapter.CommentChildAdapter;
import com.eldevio.edu.commons.EduAchievementsPermissionsDialog;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.ArticleInfoModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudArticlePresenter;
import com.eldevio.edu.mvp.presenter.CloudCommentPresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.CloudCommentView;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CommentInfoActivity;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.issue.CloudIssueInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.ui.type.CloudTypeInforAcivity;
import com.eldevio.edu.util.AchievementsPermissionsUtils;
import com.eldevio.edu.webJs.CloudWebView;
import com.eldevio.edu.widget.dialog.CloudArchivingIncludeDialogFragment;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 文章详情页面
 */

public class CloudArticleInformationAcitivity extends BaseActivity
        implements View.OnClickListener, CommentAdapter.OnCommentClickListener,
        CommentChildAdapter.OnChildItemClickListener, CloudCommentDialogFragment.OnSendClickListener {

    /**
     * Header and counter labels are filled by initArticleInfo and initTags. The presenter
     * callbacks then rewrite the good, comment and collect counts in place after each action,
     * without fetching the article again.
     */
    private TextView mCloudTxtAuthorName, //作者姓名文本
            mCloudTxtType, //标签类型
            mCloudTxtCommentNum, //评论数
            mCloudTxtFollowNum, //收藏数
            mCloudTxtFollow, //关注
            mCloudTxtGoodNum, //点赞数
            mCloudTxtPushTime, //发布时间
            mCloudTxtCollectIssue, //所属期刊
            mCloudTxtTypeTag, //标签tag文本
            mCloudTxtArticleState, //文章状态
            mCloudTxtArticleAddress, //发布简介
            mCloudTxtTitle, //标题
            mCloudTxtSelSorting, //筛选的排序
            mCloudTxtTypeNum; //标签数
    /**
     * Created only in initData, and only when the Intent carries extras. Without extras it stays
     * null, which is why most callbacks null-check it before touching the comment list.
     */
    private CommentAdapter mCommentAdapter;
    /**
     * Last article returned by the presenter. It is stored before the access check, so it is set
     * even when access is denied. The like, collect, comment and follow callbacks change its
     * counters and flags directly, and setGoodIcon, setCollectIcont and setArticleState redraw
     * from those changed values.
     */
    private ArticleInfoModel mArticleInfoModel;
    private ImageViewFillet mCloudImgAuthorHead; //作者头像
    private Button mCloudBtnPush, //发布按钮
            mCloudBtnWriteComment; //写评论按钮
    private CSSTextView mCloudTxtArticleName; //文章名称
    private RecyclerView mCloudRecyclerViewComment; //评论列表
    private RelativeLayout mCloudReCollectionIssue, //所属期刊
            mCloudReNoCommentHint, //无评论提示
            mReCommentBar, // 评论bar
            mCloudReMore, //更多按钮
            mCloudReGood, //点赞
            mCloudReComment, //消息（评论）
            mCloudReFollow, //收藏
            mReTitle;
    private FrameLayout mFrameComment;
    private LinearLayout mCloudLlInsertCommentBar, //插入评论
            mCloudLlArticleInformation,  //内容部分
            mLlInteractive;
    private ImageView mCloudImgType;//标签小图标
    private FlowLayout mCloudFlowLayout, //标签流式布局
            mCloudFlowLayoutIncludeTheme,  //所属专题
            mCloudFlowLayoutIncludeFolder; //所属档案集
    private NestedScrollView mCloudScrollView;
    private CloudWebView mCloudContentWebView; //Web加载页面
    /**
     * Created anew on each tap of the more button and set back to null once an item is chosen. It
     * is only referenced from inside its own item listener.
     */
    private CloudArticleMenuPopWindow mArticleMenuPopWindow; //操作文章pop
    private ImageView mCloudImgMenu,
            mCloudGardenImgReturn; //返回按钮
    /**
     * commentId and replyId name the target of the comment operation in progress. Click handlers
     * set them before the request, and the delete and like callbacks read them and then reset them
     * to null. articleId comes from the Intent extra keyed by ARTICLE_ID.
     */
    private String articleId, //article的id
            commentId, //评论Id
            replyId; //回复Id
    private CloudArticlePresenter mCloudArticlePresenter; //文章相关Model
    private CloudCommonPresenter mCommonPresenter; //公共Model
    /**
     * Comment chosen by commentItemClick or commentBtnClick. sendClick reads it for
     * insertCommentType 1, and postAddReply uses its id as a fallback target.
     */
    private CommentModel mCommentModel; //评论对象
    /**
     * Reply chosen by childItemClick. With insertCommentType 2, sendClick copies its id and sender
     * into the new reply, and the delete option sends its id.
     */
    private ReplyModel mReplyModel; //回复对象
    /**
     * Built at most once. Because of the null check in initArticleInfo, a second denied load while
     * it exists shows no second dialog.
     */
    private EduAchievementsPermissionsDialog mPermissionsDialog;
    /**
     * Allocated in evenCallBack and refilled by initTags. The more-menu listener in onClick
     * matches its entries as literal strings, so each label must be spelled the same in both
     * places.
     */
    private ArrayList<String> articleMenu; //根据权限动态增加
    /**
     * Action sheet for a tapped comment or reply. Each instance is dismissed and set to null
     * inside its own item listener.
     */
    private CommentDialogFragment mCommentDialogFragment; //评论回复点击时的选择
    /**
     * A MyHandler tied to this activity. Its only job here is to finish the page after the
     * permission dialog is dismissed.
     */
    private Handler mHandler;
    /**
     * Request code used when opening CommentInfoActivity. onActivityResult reacts only to this
     * code with RESULT_OK.
     */
    private static final int COMMENT_INFOR_CALL_BACK = 100;

    /**
     * Passed as the page-size argument to every getCommentList call in this class. Each call asks
     * for the first page only, with the isRefresh and isLoadMore flags both false.
     */
    private static final String oneGetNum = "20"; //一次加载多少数据

    /**
     * Holds the activity only through a WeakReference, so a delayed message still in the queue
     * does not keep a closed activity reachable. A message with what equal to 0 finishes the
     * activity if it still exists.
     */
    private static final class MyHandler extends Handler {

        WeakReference mWeakReference;

        public MyHandler(CloudArticleInformationAcitivity activity) {
            mWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CloudArticleInformationAcitivity activity = (CloudArticleInformationAcitivity) mWeakReference.get();
            // A null referent means the activity has already been collected, and the message is
            // ignored. Any other what value is ignored too.
            if (activity != null && msg.what == 0x000) {
                activity.finish();
            }
        }
    }

    /**
     * Intent extra key that initData reads the article id from. Callers launching this page must
     * put the id under this key.
     */
    public final static String ARTICLE_ID = "ARTICLE_ID"; //传递过来的value
    private CloudCommentDialogFragment mCloudCommentDialogFragment; //输入评论dailog
    private CloudCommentPresenter mCloudCommentPresenter; //评论回复相关Model
    private CloudFollowPresenter mCloudFollowPresenter; //关注相关Model
    /**
     * The value is sent to the server as a decimal string, for example 2 becomes "2". Each choice
     * in the sorting popup updates it and reloads the first page of comments.
     */
    private int oderType = 0; //评论类别，0-按热度、1-时间正序、2-时间倒序、3-只看作者、4-只看自己
    /**
     * Set by whichever click opened the input dialog. sendClick branches on it: 0 posts a new
     * comment on the article, 1 replies to mCommentModel, and 2 replies to mReplyModel inside
     * comment commentId.
     */
    private int insertCommentType = 0; //插入评论的方式，0-点击评论、1-回复评论、2-点击回复

    /**
     * Registration with EventBus happens here and unregistration in onDestroy, so events are
     * delivered only while the activity exists. The handler must exist before initView,
     * evenCallBack and initData run, because initArticleInfo can schedule messages on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_article_information);
        EventBus.getDefault().register(this);
        mHandler = new MyHandler(this);
        initView();
        evenCallBack();
        initData();
    }

    /**
     * BaseActivity hook. It reruns initData, which creates a new CommentAdapter and fetches the
     * article again, so any comments already listed are replaced.
     */
    @Override
    public void changeInit() {
        initData();
    }

    /**
     * EventBus finds this method by its name and delivers events to it on the main thread. A null
     * event is ignored.
     */
    public void onEventMainThread(EduEventData data) {
        if (data == null) {
            return;
        }

        String eduType = data.getEduType();
        switch (eduType) {
            // questionStatue posts both TYPE_UPDATE and this event after a successful publish.
            // Because this activity is subscribed, publishing from here first starts a refetch and
            // then finishes the page.
            case "TYPE_PUBLISH_SUCCESS_PAGE_FINISH":
                finish();
                break;
            // The payload is expected to be a String comment id. A failed cast or an adapter error
            // is printed and the list is left as it was.
            case "TYPE_REPLY_ITEM_CLICK_GOOD_SUCCESS":
                //监听评论点赞
                try {
                    String commentId = (String) data.getT();
                    if (mCommentAdapter != null) {
                        mCommentAdapter.changeCommentModel(commentId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both events lead to a fresh fetch. The reply goes through getArticleInfo to
            // initArticleInfo, which redraws the whole page.
            case "TYPE_UPDATE": //编辑完成成功，更新数据
            case "TYPE_RESOURCES_ARCHIVING_SUCCESS"://归档成功
                getNetArticleInfo();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // With no extras, nothing is set up: the adapter stays null, articleId stays unset and no
        // fetch is made.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list gets a vertical LinearLayoutManager, and this activity receives both
            // comment-level and reply-level clicks from the adapter.
            mCloudRecyclerViewComment.setHasFixedSize(true);
            mCloudRecyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
            mCommentAdapter = new CommentAdapter(this);
            mCommentAdapter.setOnCommentClickListener(this);
            mCommentAdapter.setOnChildItemClickListener(this);
            mCloudRecyclerViewComment.setAdapter(mCommentAdapter);

            // The default is an empty string, so a missing id makes getNetArticleInfo return
            // without any request.
            articleId = bundle.getString(ARTICLE_ID, "");
            getNetArticleInfo();
        }
    }

    /**
     * 获取网络文章信息
     */
    private void getNetArticleInfo() {
        // Both the article id and the logged-in user id are required; either one empty means a
        // silent return. The result arrives asynchronously in CloudArticleView.getArticleInfo,
        // which hands it to initArticleInfo.
        String cloudUserId = GlobalVariable.getGlobalVariable().getCloudUserId();
        if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(cloudUserId)) {
            return;
        }
        if (mCloudArticlePresenter != null) {
            mCloudArticlePresenter.getArticleInfo(articleId, cloudUserId);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // Only looks up views and registers click listeners. Every view id that onClick switches
        // on gets this activity as its listener here.
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudTxtArticleName = (CSSTextView) findViewById(R.id.cloud_txt_article_name);
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        mCloudTxtPushTime = (TextView) findViewById(R.id.cloud_txt_push_time);
        mCloudContentWebView = (CloudWebView) findViewById(R.id.cloud_content_web_view);
        mCloudImgType = (ImageView) findViewById(R.id.cloud_img_type);
        mCloudTxtType = (TextView) findViewById(R.id.cloud_txt_type);
        mCloudTxtTypeTag = (TextView) findViewById(R.id.cloud_txt_type_tag);
        mCloudTxtTypeNum = (TextView) findViewById(R.id.cloud_txt_type_num);
        mCloudRecyclerViewComment = (RecyclerView) findViewById(R.id.cloud_recycler_view_comment);
        mCloudTxtGoodNum = (TextView) findViewById(R.id.cloud_txt_good_num);
        mCloudReGood = (RelativeLayout) findViewById(R.id.cloud_re_good);
        mCloudReGood.setOnClickListener(this);
        mCloudTxtCommentNum = (TextView) findViewById(R.id.cloud_txt_comment_num);
        mCloudReComment = (RelativeLayout) findViewById(R.id.cloud_re_comment);
        mCloudReComment.setOnClickListener(this);
        mCloudTxtFollowNum = (TextView) findViewById(R.id.cloud_txt_follow_num);
        mCloudReFollow = (RelativeLayout) findViewById(R.id.cloud_re_follow);
        mCloudReFollow.setOnClickListener(this);
        mCloudLlArticleInformation = (LinearLayout) findViewById(R.id.cloud_ll_article_information); //内容部分
        mCloudScrollView = (NestedScrollView) findViewById(R.id.cloud_scroll_view); //滚动页
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
        mCloudTxtSelSorting = (TextView) findViewById(R.id.cloud_txt_sel_sorting);
        mCloudTxtSelSorting.setOnClickListener(this);
        mCloudTxtFollow = (TextView) findViewById(R.id.cloud_txt_follow);
        mCloudTxtFollow.setOnClickListener(this);
        mCloudTxtCollectIssue = (TextView) findViewById(R.id.cloud_txt_collect_issue);
        mCloudReCollectionIssue = (RelativeLayout) findViewById(R.id.cloud_re_collection_issue);
        mCloudReCollectionIssue.setOnClickListener(this);
        mCloudFlowLayout = (FlowLayout) findViewById(R.id.cloud_flow_layout); //标签流式布局
        mCloudTxtArticleState = (TextView) findViewById(R.id.cloud_txt_article_state);
        mCloudLlInsertCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_insert_comment_bar); //插入评论
        mCloudLlInsertCommentBar.setOnClickListener(this);
        mCloudReNoCommentHint = (RelativeLayout) findViewById(R.id.cloud_re_no_comment_hint);
        mCloudBtnWriteComment = (Button) findViewById(R.id.cloud_btn_write_comment);
        mCloudBtnWriteComment.setOnClickListener(this);
        mCloudTxtArticleAddress = (TextView) findViewById(R.id.cloud_txt_article_address);
        mCloudFlowLayoutIncludeTheme = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_theme);
        mCloudFlowLayoutIncludeFolder = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_folder);
        // Spacing for the inclusion rows is set once here. initTags sets different spacing for the
        // tag row each time it rebuilds that row.
        mCloudFlowLayoutIncludeTheme.setmHorizontalSpacing(10f);
        mCloudFlowLayoutIncludeTheme.setmVerticalSpacing(10f);
        mCloudFlowLayoutIncludeFolder.setmHorizontalSpacing(10f);
        mCloudFlowLayoutIncludeFolder.setmVerticalSpacing(10f);
        mCloudBtnPush = (Button) findViewById(R.id.cloud_btn_push);
        mCloudBtnPush.setOnClickListener(this);
        mLlInteractive = (LinearLayout) findViewById(R.id.ll_interactive);
        mReCommentBar = (RelativeLayout) findViewById(R.id.re_comment_bar);
        mFrameComment = (FrameLayout) findViewById(R.id.frame_comment);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    /**
     * Assigned in initView. onClick handles it the same way as the return arrow.
     */
    private RelativeLayout mReReturn;

    /**
     * 设置回调
     */
    private void evenCallBack() {
        // The presenters take this activity plus a view callback. Every callback below runs in
        // response to a request made elsewhere in this class.
        mCloudArticlePresenter = new CloudArticlePresenter(this, new CloudArticleView() {
            @Override
            public void postAddPublishArticle(boolean isSuccess) {
                questionStatue(isSuccess);
            }

            // The single path from a fetched article to the screen. It covers both the first load
            // and every refetch triggered by events or by removing the article from a theme or
            // folder.
            @Override
            public void getArticleInfo(ArticleInfoModel articleInfoModel) {
                initArticleInfo(articleInfoModel);
            }

            @Override
            public void getArticleForUpdate(AddArticleModel mAddArticle) {
                // A null model does nothing. Otherwise the edit screen opens with the model and
                // TYPE_IS_EDIT set to 1.
                if (mAddArticle != null) {
                    Intent intent = new Intent(CloudArticleInformationAcitivity.this, CloudWriteArticleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ADD_ARTICLE_MODEL", mAddArticle);
                    bundle.putInt("TYPE_IS_EDIT", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void postDelPublishArticle(boolean isSuccess) {
                // After a successful undo, other pages are told through TYPE_PAGE_DYNAMIC_CHANGE.
                // This page stays open and is not refetched in this callback.
                if (isSuccess) {
                    EventBus.getDefault().post(new EduEventData<>("TYPE_PAGE_DYNAMIC_CHANGE"));
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "撤销成功");
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "撤销失败");
                }
            }

            @Override
            public void postDelArticle(boolean isSuccess) {
                // On a successful delete the page finishes before the toast. The toast uses the
                // application context, not this activity, so it still shows.
                if (isSuccess) {
                    EventBus.getDefault().post(new EduEventData<>("TYPE_PAGE_DYNAMIC_CHANGE"));
                    CloudArticleInformationAcitivity.this.finish();
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }
        });
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            // Both removal callbacks refetch the article whatever isSuccess is. This rebuilds the
            // inclusion rows and the more menu from the server state.
            @Override
            public void postDelFromTheme(boolean isSuccess) {
                //重新拉取文章数据
                getNetArticleInfo();
            }

            @Override
            public void postDelFromSchoolFolder(boolean isSuccess) {
                //重新拉取文章数据
                getNetArticleInfo();
            }

            @Override
            public void postAddGood(boolean isSuccess) {
                // The like button is disabled by the click in onClick. On failure it is enabled
                // again here; on success it stays disabled, and IsGood becomes 1, so later taps
                // send nothing.
                if (!isSuccess) {
                    mCloudReGood.setEnabled(true);
                    return;
                }
                // Example: a goodNum of 4 becomes 5, the label shows "5", and the icon switches to
                // the liked drawable. The event then carries articleId under the type
                // "type_answer_good_num".
                int goodNum = mArticleInfoModel.getGoodNum();
                mArticleInfoModel.setGoodNum(goodNum + 1);
                mCloudTxtGoodNum.setText(mArticleInfoModel.getGoodNum() + "");
                mArticleInfoModel.setIsGood(1);
                setGoodIcon(mArticleInfoModel);
                EventBus.getDefault().post(new EduEventData<>(articleId, "type_answer_good_num"));
            }

            @Override
            public void postDelCollection(boolean isSuccess) {
                // The count never goes below 0: 3 becomes 2, and 0 stays 0. The event payload is
                // {articleId, "0"}, where "0" marks a removal and "1" an addition.
                if (isSuccess) {
                    mArticleInfoModel.setIsCollect(0);
                    if (mArticleInfoModel.getCollectNum() > 0)
                        mArticleInfoModel.setCollectNum(mArticleInfoModel.getCollectNum() - 1);
                    mCloudTxtFollowNum.setText(mArticleInfoModel.getCollectNum() + "");
                    setCollectIcont(mArticleInfoModel);
                    setArticleState(mArticleInfoModel);
                    EventBus.getDefault().post(new EduEventData<>(new String[]{articleId, "0"}, "type_collect_num"));
                }
            }

            @Override
            public void postAddCollection(boolean isSuccess) {
                // Mirrors the removal path. The collect count grows by one, the icon and the
                // status line are redrawn, and {articleId, "1"} is posted.
                if (isSuccess) {
                    mArticleInfoModel.setIsCollect(1);
                    mArticleInfoModel.setCollectNum(mArticleInfoModel.getCollectNum() + 1);
                    mCloudTxtFollowNum.setText(mArticleInfoModel.getCollectNum() + "");
                    setCollectIcont(mArticleInfoModel);
                    setArticleState(mArticleInfoModel);
                    EventBus.getDefault().post(new EduEventData<>(new String[]{articleId, "1"}, "type_collect_num"));
                }
            }
        });
        // CloudWebView.openOutsideSite gets the first chance at each navigation, and returning
        // true ends it here. Otherwise the URL is loaded into the same WebView and false is
        // returned.
        mCloudContentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (CloudWebView.openOutsideSite(view, url))
                    return true;
                view.loadUrl(url);
                return false;
            }
        });
        mCloudCommentPresenter = new CloudCommentPresenter(this, new CloudCommentView() {
            @Override
            public void postAddComment(CommentModel model) {
                // A null model means the post failed, and only a toast is shown. On success the
                // comment count grows by one, for example 7 becomes 8, and setArticleState redraws
                // the status line.
                if (model != null) {
                    //更改评论数
                    int commentNum = mArticleInfoModel.getCommentNum();
                    mArticleInfoModel.setCommentNum(commentNum + 1);
                    mCloudTxtCommentNum.setText(mArticleInfoModel.getCommentNum() + "");

                    if (mCommentAdapter != null) {
                        // initMDataToOne hands the new comment to the adapter, and the empty hint
                        // then follows the adapter's item count. scorllToComment brings the
                        // comment section into view.
                        mCommentAdapter.initMDataToOne(model);
                    }

                    if (mCommentAdapter.getItemCount() > 0) {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    }
                    setArticleState(mArticleInfoModel);//设置文章状态
                    scorllToComment();

                    EventBus.getDefault().post(new EduEventData<>(new String[]{articleId, "1"}, "type_comment_num"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论失败");
                }
            }

            @Override
            public void postAddReply(ReplyModel replyModel) {
                try {
                    if (replyModel != null) {
                        if (mCommentAdapter != null) {
                            // commentId is preferred because commentItemClick sets it.
                            // commentBtnClick sets it as well; mCommentModel's id is the fallback.
                            // With neither set, the reply goes to an empty id.
                            String mId = TextUtils.isEmpty(commentId) ?
                                    (mCommentModel != null ? mCommentModel.getCommentId() : "") : commentId;
                            // The reply is placed under comment mId in the adapter. A
                            // NullPointerException here is printed and the list stays as it was.
                            mCommentAdapter.addReplyModel(mId, replyModel);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void postDelComment(boolean isSuccess) {
                // The comment to remove is taken from the field commentId, which commentItemClick
                // set before the delete was chosen, and the field is cleared afterwards. The
                // counter is decremented even when commentId is empty.
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");
                    if (!TextUtils.isEmpty(commentId)) {
                        if (mCommentAdapter != null) {
                            mCommentAdapter.delItem(commentId);
                        }
                        commentId = null;
                    }


                    // Example: 8 comments become 7. The label and the status line then show the
                    // new value, and {articleId, "0"} is posted with type "type_comment_num".
                    int commentNum = mArticleInfoModel.getCommentNum();
                    mArticleInfoModel.setCommentNum(commentNum - 1);
                    mCloudTxtCommentNum.setText(mArticleInfoModel.getCommentNum() + "");

                    // A null adapter also leads to the else branch, which hides the hint.
                    if (mCommentAdapter != null && mCommentAdapter.getItemCount() == 0) {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    }
                    setArticleState(mArticleInfoModel);//设置文章状态

                    EventBus.getDefault().post(new EduEventData<>(new String[]{articleId, "0"}, "type_comment_num"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            @Override
            public void postDelReply(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除回复成功");
                    // Both ids must be set, and childItemClick sets both before the delete option
                    // appears. If either is empty, the toast still shows but no row is removed.
                    if (!(TextUtils.isEmpty(commentId) || TextUtils.isEmpty(replyId))) {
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

            @Override
            public void postAddCommentGood(boolean isSuccess) {
                // The liked comment is found through the field commentId, which commentAddGood set
                // just before the request. The field is cleared after the adapter is updated.
                if (isSuccess && mArticleInfoModel != null) {
                    if (!TextUtils.isEmpty(commentId)) {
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
            }

            @Override
            public void getReplyList(String replyCommentId, ArrayList<ReplyModel> mList, boolean isRefresh, boolean isLoadMore) {
                // The replies stored under replyCommentId are replaced by mList. The refresh and
                // load-more flags are not used.
                if (mCommentAdapter != null) {
                    try {
                        mCommentAdapter.changeReplyModels(replyCommentId, mList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void getCommentList(ArrayList<CommentModel> mList, boolean isRefresh, boolean isLoadMore) {
                // The flags are passed on, but initCommentModels does not read them.
                initCommentModels(mList, isRefresh, isLoadMore);
            }
        });
        // Allocated here so it exists before the first article reply reaches initTags, which
        // clears and refills it.
        articleMenu = new ArrayList<>();
        //关注
        mCloudFollowPresenter = new CloudFollowPresenter(this, new CloudFollowView() {
            // The follow flag is set first and the follow button background is then chosen from
            // it. A value of 1 always ends on the already_follow drawable.
            @Override
            public void postAddFollow(boolean success) {
                if (success) {
                    if (mArticleInfoModel != null) {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注成功");
                        mArticleInfoModel.getAuthor().setIsFollow(1);
                        if (mArticleInfoModel.getAuthor().getIsFollow() == 0) {
                            mCloudTxtFollow.setBackgroundResource(R.drawable.follow);
                        } else if (mArticleInfoModel.getAuthor().getIsFollow() == 1) {
                            mCloudTxtFollow.setBackgroundResource(R.drawable.already_follow);
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean success) {
                if (success) {
                    if (mArticleInfoModel != null) {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注成功");
                        mArticleInfoModel.getAuthor().setIsFollow(0);
                        if (mArticleInfoModel.getAuthor().getIsFollow() == 0) {
                            mCloudTxtFollow.setBackgroundResource(R.drawable.follow);
                        } else if (mArticleInfoModel.getAuthor().getIsFollow() == 1) {
                            mCloudTxtFollow.setBackgroundResource(R.drawable.already_follow);
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注失败");
                }
            }
        });
    }

    /**
     * 发布状态
     *
     * @param b
     */
    private void questionStatue(boolean b) {
        // Shows a success or failure toast. On success it posts three events: this activity
        // handles TYPE_UPDATE (refetch) and TYPE_PUBLISH_SUCCESS_PAGE_FINISH (finish) itself, and
        // TYPE_FINISH goes only to other subscribers.
        if (b) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "发布成功");
        }
        if (!b) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "发布失败");
        }
        if (b) {
            EventBus.getDefault().post(new EduEventData<>("TYPE_UPDATE"));
            EventBus.getDefault().post(new EduEventData<>("TYPE_PUBLISH_SUCCESS_PAGE_FINISH"));
            EventBus.getDefault().post(new EduEventData<>("TYPE_FINISH"));
        }
    }


    /**
     * 初始化评论数据
     *
     * @param models
     * @param isRefresh
     * @param isLoadMore
     */
    private void initCommentModels(ArrayList<CommentModel> models, boolean isRefresh, boolean isLoadMore) {
        // A null or empty list only shows the no-comment hint and leaves the adapter untouched. A
        // non-empty list hides the hint and replaces the adapter's data through initMDatas.
        if (models == null || models.size() <= 0) {
            mCloudReNoCommentHint.setVisibility(View.VISIBLE);
        } else {
            mCloudReNoCommentHint.setVisibility(View.GONE);
            if (mCommentAdapter != null) {
                mCommentAdapter.initMDatas(models);
            }
        }
    }

    /**
     * 初始化文章信息
     */
    private void initArticleInfo(final ArticleInfoModel ai) {
        // A null reply changes nothing, so the previous article and its views stay on screen.
        if (ai == null) {
            return;
        }
        // The model is stored before the access check, so the click handlers see it even while the
        // permission dialog is showing.
        this.mArticleInfoModel = ai;
        // Access value 0 shows the permission dialog instead of the content. When that dialog is
        // dismissed, message 0 is queued with a 500 ms delay and MyHandler then finishes the
        // activity.
        if (ai.getIsAccess() == 0) {
            if (mPermissionsDialog == null) {
                mPermissionsDialog = new EduAchievementsPermissionsDialog();
                mPermissionsDialog.setObjectType(1);
                mPermissionsDialog.setPermissionsType(ai.getLimitType());
                mPermissionsDialog.setPermissionListener(new EduAchievementsPermissionsDialog.onPermissionListener() {
                    @Override
                    public void onDismiss(DialogInterface mDialog) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessageDelayed(0x000, 500);
                    }
                });
                mPermissionsDialog.show(this.getFragmentManager(), "EduAchievementsPermissionsDialog");
            }
        } else {
            //加载文章内容
            mCloudContentWebView.loadUrl(ai.getContentUrl());
            //监听内容加载，加载完后再显示信息
            mCloudContentWebView.setWebChromeClient(new WebChromeClient() {
                // Each load installs a new client that captures the newly fetched model. Tags,
                // menu and the publish-dependent layout are built only when the page reports
                // progress 100.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress 100 can be reported more than once for a page. initTags clears the
                    // inclusion rows and the menu before refilling them, so a repeat rebuilds them
                    // rather than adding duplicates.
                    if (newProgress == 100) {
                        initTags(ai);//初始化标签
                        // Only a published article shows the like, comment and collect bar and
                        // fetches comments, using the current oderType. An unpublished article
                        // shows only the publish button.
                        if (ai.getIsPublish() == 1) {
                            mCloudBtnPush.setVisibility(View.GONE);
                            mLlInteractive.setVisibility(View.VISIBLE);
                            mReCommentBar.setVisibility(View.VISIBLE);
                            mFrameComment.setVisibility(View.VISIBLE);
                            //拉取评论信息
                            if (mCloudCommentPresenter != null) {
                                mCloudCommentPresenter.getCommentList(ai.getId(),
                                        GlobalVariable.getGlobalVariable().getCloudUserId(),
                                        oderType + "", "", oneGetNum, false, false);
                            }
                        } else {
                            mCloudBtnPush.setVisibility(View.VISIBLE);
                            mLlInteractive.setVisibility(View.GONE);
                            mReCommentBar.setVisibility(View.GONE);
                            mFrameComment.setVisibility(View.GONE);
                        }
                    }
                }
            });
            //文章名称
            mCloudTxtArticleName.setText(ai.getTitle() != null ? ai.getTitle() + " " : "未命名");
            //标签
            AchievementsPermissionsUtils.addAchievementTag(this, mCloudTxtArticleName, ai.getLimitType());
            //作者信息
            final UserInfoModel infoModel = ai.getAuthor();
            // The author's photo and name are filled only when the author is present. A null name
            // shows as an empty string.
            if (infoModel != null) {
                ImageLoader.getInstance().displayImage(infoModel.getUserPhoto(), mCloudImgAuthorHead);
                mCloudTxtAuthorName.setText(infoModel.getUserName() != null ? infoModel.getUserName() : "");
            }
            // Only follow values 0 and 1 change the background; any other value leaves the
            // previous drawable in place.
            if (infoModel != null && infoModel.getIsFollow() == 0) {
                mCloudTxtFollow.setBackgroundResource(R.drawable.follow);
            } else if (infoModel != null && infoModel.getIsFollow() == 1) {
                mCloudTxtFollow.setBackgroundResource(R.drawable.already_follow);
            }

            // When IsManage is 1 the follow button is hidden. The same flag also decides in
            // initTags whether the menu gets 撤销发布, 编辑 and 删除.
            if (ai.getIsManage() == 1) {
                mCloudTxtFollow.setVisibility(View.GONE);
            } else {
                mCloudTxtFollow.setVisibility(View.VISIBLE);
            }

            // Counts for views, comments and collections come from the model as fetched. The
            // callbacks call this again after they change a count.
            setArticleState(ai);//设置文章状态

            // The publish date is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown with the
            // pattern yyyy-MM-dd, so the time of day is dropped. An empty date leaves the label
            // unchanged.
            if (!TextUtils.isEmpty(ai.getPublishDate())) {
                String dateToString = DateUtils.dateToString(
                        DateUtils.stringtoDate(ai.getPublishDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                mCloudTxtPushTime.setText(dateToString);  //发布日期
            }
            // The intro row is hidden when the intro is empty or null, and its text is set to ""
            // in that case.
            mCloudTxtArticleAddress.setVisibility(TextUtils.isEmpty(ai.getPublishIntro()) ? View.GONE : View.VISIBLE);
            mCloudTxtArticleAddress.setText((TextUtils.isEmpty(ai.getPublishIntro()) ? "" : ai.getPublishIntro()));

        }
    }

    /**
     * 初始化文章标签
     *
     * @param mModel
     */
    private void initTags(final ArticleInfoModel mModel) {
        // Runs from the WebChromeClient once the content reaches full progress, not directly from
        // the fetch callback.
        if (mModel == null) {
            return;
        }
        List<String> tags = mModel.getTagList();
        // The tag row is rebuilt only when tags exist. With an empty or null list, any tag views
        // from an earlier load stay in place.
        if (tags != null && tags.size() > 0) {
            mCloudFlowLayout.removeAllViews();
            mCloudFlowLayout.setmVerticalSpacing(15f);
            mCloudFlowLayout.setmHorizontalSpacing(30f);
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String msg : tags) {
                final TextView tv = new TextView(this);
                tv.setTextSize(13);
                // Padding of 15 dp horizontally and 5 dp vertically is converted to pixels with
                // DisplayUtils.Dp2Px before it is applied.
                tv.setPadding(DisplayUtils.Dp2Px(this, 15), DisplayUtils.Dp2Px(this, 5), DisplayUtils.Dp2Px(this, 15), DisplayUtils.Dp2Px(this, 5));
                tv.setTextColor(getResources().getColor(R.color.tag_font_color));
                tv.setGravity(Gravity.CENTER);
                tv.setText(msg);
                // The tag text is stored on the view and read back on click. Only a String tag
                // opens the tag page; any other value, or an exception, is ignored.
                tv.setTag(msg);
                tv.setBackgroundResource(R.drawable.shape_info_type_bg);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //点击事件
                        try {
                            Object object = tv.getTag();
                            if (object instanceof String) { //监听到文本
                                String tagTxt = (String) object;
                                goToTypeInfo(tagTxt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mCloudFlowLayout.addView(tv, tagParams);
            }
        }

        // The issue row shows only when the article has an issue. Tapping it opens the issue page
        // through goToIncludeIssue.
        DicModel dicModel = mModel.getIssue();
        if (dicModel != null) {
            mCloudReCollectionIssue.setVisibility(View.VISIBLE);
            mCloudTxtCollectIssue.setText(dicModel.getDicName() != null ? dicModel.getDicName() : "");
        } else {
            mCloudReCollectionIssue.setVisibility(View.GONE);
        }

        //所属档案集合和所属专题
        ArrayList<DicModel> dicModels = (ArrayList<DicModel>) mModel.getIncludeList();
        //先清除布局, 再显示
        mCloudFlowLayoutIncludeTheme.removeAllViews();
        // Both rows are cleared and made visible first. A header is then added to each one, so
        // every row holds exactly one child before any inclusion item is added.
        mCloudFlowLayoutIncludeFolder.removeAllViews();
        mCloudFlowLayoutIncludeTheme.setVisibility(View.VISIBLE);
        mCloudFlowLayoutIncludeFolder.setVisibility(View.VISIBLE);
        //找出属于档案集合或者专题的标签
        LinearLayout.LayoutParams includeTagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加档案集的标题
        mCloudFlowLayoutIncludeFolder.addView(getIncludeTag(0), includeTagParams);
        //添加专题的标题
        mCloudFlowLayoutIncludeTheme.addView(getIncludeTag(1), includeTagParams);
        //设置标签
        LinearLayout.LayoutParams includeTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // DicModel tag "0" goes to the folder row and tag "1" goes to the theme row. Any other tag
        // value is skipped.
        for (DicModel mDicModel : dicModels) {
            //判断tag类型 0-档案集合；1-专题
            if (mDicModel.getTag().equals("0")) { //档案集合
                mCloudFlowLayoutIncludeFolder.addView(getIncludeTxt(mDicModel), includeTxtParams);
            } else if (mDicModel.getTag().equals("1")) { //专题
                mCloudFlowLayoutIncludeTheme.addView(getIncludeTxt(mDicModel), includeTxtParams);
            }
        }

        // A child count of 1 means only the header was added. Example: an article included in two
        // folders and no theme gives the theme row 1 child, so the theme row is cleared and
        // hidden, while the folder row keeps 3 children.
        if (mCloudFlowLayoutIncludeTheme.getChildCount() <= 1) {
            mCloudFlowLayoutIncludeTheme.removeAllViews();
            mCloudFlowLayoutIncludeTheme.setVisibility(View.GONE);
        }

        if (mCloudFlowLayoutIncludeFolder.getChildCount() <= 1) {
            mCloudFlowLayoutIncludeFolder.removeAllViews();
            mCloudFlowLayoutIncludeFolder.setVisibility(View.GONE);
        }

        // The menu is rebuilt on each article load, as on the question page: filing by
        // IsGrowingManage / IsSchoolManage, removal for each kind the article is filed in, then a
        // manager's 撤销发布 (published only), 编辑 and 删除. With no items the more button is hidden.
        articleMenu.clear(); //清理pop数组
        // The order in which items are added here is the order in which the popup lists them.
        if (mModel.getIsGrowingManage() == 1) {
            articleMenu.add("加入专题");
        }
        if (mModel.getIsSchoolManage() == 1) {
            articleMenu.add("加入教研档案");
        }
        // contains() keeps each removal entry unique. Example: two folder inclusions and one theme
        // inclusion produce one 从教研档案移除 and one 从专题移除, in the order their kinds first appear in
        // the list.
        for (DicModel mDicModel : dicModels) {
            if (mDicModel.getTag().equals("0") && !articleMenu.contains("从教研档案移除")) {
                articleMenu.add("从教研档案移除");
            } else if (mDicModel.getTag().equals("1") && !articleMenu.contains("从专题移除")) {
                articleMenu.add("从专题移除");
            }
        }
        if (mModel.getIsManage() == 1) { //有权限
            if (mModel.getIsPublish() == 1) {
                articleMenu.add("撤销发布");
            }
            articleMenu.add("编辑");
            articleMenu.add("删除");
        }

        // The more button is shown only when at least one action was added, matching the size
        // check in onClick.
        if (articleMenu.size() > 0) {
            mCloudReMore.setVisibility(View.VISIBLE);
        } else {
            mCloudReMore.setVisibility(View.GONE);
        }

        // Counters and icons are set from the fresh model, replacing any values the callbacks
        // changed earlier.
        mCloudTxtGoodNum.setText(mModel.getGoodNum() + ""); //文章点赞数
        setGoodIcon(mModel);
        mCloudTxtCommentNum.setText(mModel.getCommentNum() + ""); //文章评论数
        mCloudTxtFollowNum.setText(mModel.getCollectNum() + ""); //文章收藏数
        setCollectIcont(mModel);
    }

    /**
     * 设置文章状态
     */
    private void setArticleState(ArticleInfoModel ai) {
        //设置文章状态
        mCloudTxtArticleState.setText(ai.getViewNum() + " 阅读." + ai.getCommentNum()
                + " 评论." + ai.getCollectNum() + " 收藏");
    }

    /**
     * 设置点赞图标
     */
    private void setGoodIcon(ArticleInfoModel articleInfoModel) {
        // Only IsGood values 0 and 1 choose an icon. Any other value keeps the current drawable.
        Drawable drawable = null;
        if (articleInfoModel.getIsGood() == 1) { //已点赞
            drawable = getResources().getDrawable(R.drawable.cloud_info_already_good);
        } else if (articleInfoModel.getIsGood() == 0) { //未点赞
            drawable = getResources().getDrawable(R.drawable.cloud_info_good_info);
        }
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this the icon would not be drawn at a usable size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCloudTxtGoodNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置收藏图标
     *
     * @param articleInfoModel
     */
    private void setCollectIcont(ArticleInfoModel articleInfoModel) {
        // Same scheme as setGoodIcon: IsCollect 1 shows the collected icon, 0 the plain one, and
        // any other value changes nothing.
        Drawable drawable = null;
        if (articleInfoModel.getIsCollect() == 1) { //已收藏
            drawable = getResources().getDrawable(R.drawable.cloud_info_already_follow);
        } else if (articleInfoModel.getIsCollect() == 0) { //未收藏
            drawable = getResources().getDrawable(R.drawable.cloud_info_follow_info);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCloudTxtFollowNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 跳转标签
     */
    private void goToTypeInfo(String message) {
        // A null tag does nothing. Otherwise the tag page opens with the tag text as TYPE_ID and
        // TYPE_TYPE set to 4.
        if (message == null) {
            return;
        }
        Intent intent = new Intent(CloudArticleInformationAcitivity.this, CloudTypeInforAcivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //OnNewIntent()
        intent.putExtra("TYPE_ID", message);
        intent.putExtra("TYPE_TYPE", 4); //标签
        startActivity(intent);
    }

    @NonNull
    private TextView getIncludeTxt(final DicModel mDicModel) {
        // The DicModel is stored on the view and read back on click. Tag "0" opens the folder page
        // with FOLDER_ID, tag "1" opens the special page with SPECIAL_ID, and any other tag does
        // nothing.
        final TextView textView = new TextView(this);
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#24cfd6"));
        textView.setText(mDicModel.getDicName());
        textView.setTag(mDicModel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Object obj = textView.getTag();
                    if (obj instanceof DicModel) {
                        DicModel mDicModel = (DicModel) obj;
                        if (mDicModel.getTag().equals("0")) {//0-档案集合
                            Intent intent = new Intent(CloudArticleInformationAcitivity.this, CloudFolderInformationActivity.class);
                            intent.putExtra("FOLDER_ID", mDicModel.getId());
                            startActivity(intent);
                        } else if (mDicModel.getTag().equals("1")) {//1-专题
                            Intent intent = new Intent(CloudArticleInformationAcitivity.this, CloudSpecialInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("SPECIAL_ID", mDicModel.getId());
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

    /**
     * Builds the header for an inclusion row: a colored bar 2 dp wide and 15 dp tall, followed by
     * a label. Type 0 gives the folder text, type 1 the theme text, and any other type leaves the
     * label empty.
     */
    private LinearLayout getIncludeTag(int type) {
        //底部线
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        //左边显示
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 2), DisplayUtils.Dp2Px(this, 15));
        // The right margin of 10 is in raw pixels, unlike the bar's size, which is converted from
        // dp.
        params_left.setMargins(0, 0, 10, 0);
        //右边显示
        LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //左侧边显示
        TextView tagView = new TextView(this);
        tagView.setBackgroundColor(Color.parseColor("#24cfd6"));
        linearLayout.addView(tagView, params_left);
        //右侧边显示
        TextView txtView = new TextView(this);
        txtView.setTextSize(13);
        txtView.setTextColor(Color.parseColor("#464646"));
        txtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        if (type == 0) { //0-档案集
            txtView.setText("已被归档幼儿园教研档案");
        } else if (type == 1) { //1-专题
            txtView.setText("本文已被收录至以下专题:");
        }
        linearLayout.addView(txtView, params_right);
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        // Every case here matches a listener registered in initView.
        switch (v.getId()) {
            case R.id.re_return:
            case R.id.cloud_img_return: //返回上一页
                finish();
                break;
            case R.id.cloud_btn_push: //跳转发布页面
                goToPublishSetting();
                break;
            case R.id.cloud_ll_insert_comment_bar:
            case R.id.cloud_btn_write_comment: //写评论
                // A new input dialog is created for each tap. sendClick later uses
                // insertCommentType 0 to post a top-level comment on the article.
                insertCommentType = 0;
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                break;
            case R.id.cloud_re_good: //点在label上
                try {
                    if (mArticleInfoModel == null) {
                        return;
                    }
                    // Only the unliked state sends a request; there is no unlike path. The button
                    // stays disabled until postAddGood reports back, and an exception while
                    // building the request re-enables it.
                    if (mArticleInfoModel.getIsGood() == 0) { //未 点赞 时
                        AddGoodModel mAddGoodModel = new AddGoodModel();
                        mAddGoodModel.setId(UUID.randomUUID().toString());
                        mAddGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        mAddGoodModel.setObjectId(mArticleInfoModel.getId());
                        mAddGoodModel.setObjectSenderId(mArticleInfoModel.getAuthor().getUserId());
                        mAddGoodModel.setObjectType(1);
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddGood(mAddGoodModel);
                        }
                        mCloudReGood.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCloudReGood.setEnabled(true);
                }

                break;
            case R.id.cloud_re_comment: //点在label上
                // Scrolls to the comments and shows the insert bar. sendClick hides the bar again
                // once non-empty text is sent.
                scorllToComment();
                mCloudLlInsertCommentBar.setVisibility(View.VISIBLE);
                break;
            case R.id.cloud_re_follow: //点在label上  收藏
                if (mArticleInfoModel != null) {
                    // The collect state is toggled from IsCollect. Values other than 0 and 1 send
                    // nothing, and the count only changes when a callback reports success.
                    if (mArticleInfoModel.getIsCollect() == 0) {
                        AddCollectionModel mAddCollectionModel = new AddCollectionModel();
                        mAddCollectionModel.setId(UUID.randomUUID().toString());
                        mAddCollectionModel.setObjectId(mArticleInfoModel.getId());
                        mAddCollectionModel.setObjectType(1);
                        mAddCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddCollection(mAddCollectionModel);
                        }
                    } else if (mArticleInfoModel.getIsCollect() == 1) {
                        DelCollectionModel mDelCollectionModel = new DelCollectionModel();
                        mDelCollectionModel.setObjectId(mArticleInfoModel.getId());
                        mDelCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postDelCollection(mDelCollectionModel);
                        }
                    }
                }

                break;
            case R.id.cloud_re_more: //跳转到更多操作
                if (articleMenu.size() > 0) {
                    // The popup is 170 dp wide and lists articleMenu. Each chosen label is matched
                    // against the same strings that initTags added.
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(CloudArticleInformationAcitivity.this
                            , new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String string) {
                            mArticleMenuPopWindow.dismiss();
                            mArticleMenuPopWindow = null;
                            switch (string) {
                                case "加入专题":
                                    addTopics(1); //专题
                                    break;
                                case "加入教研档案":
                                    addTopics(2); //档案
                                    break;
                                case "从专题移除":
                                    // delInclude uses 1 for theme and 0 for folder, matching the
                                    // DicModel tags. addTopics uses its own codes: 1 for theme and
                                    // 2 for folder.
                                    delInclude(1, mArticleInfoModel.getIncludeList());
                                    break;
                                case "从教研档案移除":
                                    delInclude(0, mArticleInfoModel.getIncludeList());
                                    break;
                                case "撤销发布":
                                    undoPush();
                                    break;
                                case "编辑":
                                    ediArticleInfo();
                                    break;
                                case "删除":
                                    delPush();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT, articleMenu);
                    mArticleMenuPopWindow.showNougatApp(v, mCloudReMore, 10);
                }
                break;
            case R.id.cloud_txt_follow: //关注  取消关注
                if (mArticleInfoModel != null) {
                    // The follow state is toggled from the author's follow flag, with follow type
                    // 0 and the author's user id as the follow target.
                    if (mArticleInfoModel.getAuthor().getIsFollow() == 0) {
                        AddFollowModel mAddFollowModel = new AddFollowModel();
                        mAddFollowModel.setId(UUID.randomUUID().toString());
                        mAddFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        mAddFollowModel.setFollowType(0);
                        mAddFollowModel.setFollowId(mArticleInfoModel.getAuthor().getUserId());
                        if (mCloudFollowPresenter != null) {
                            mCloudFollowPresenter.postAddFollow(mAddFollowModel);
                        }
                    } else if (mArticleInfoModel.getAuthor().getIsFollow() == 1) {
                        DelFollowModel mDelFollowModel = new DelFollowModel();
                        mDelFollowModel.setFollowId(mArticleInfoModel.getAuthor().getUserId());
                        mDelFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCloudFollowPresenter != null) {
                            mCloudFollowPresenter.postDelFollow(mDelFollowModel);
                        }
                    }
                }

                break;
            case R.id.cloud_re_collection_issue: //跳转期刊详情
                goToIncludeIssue();
                break;
            case R.id.cloud_txt_sel_sorting://排序选择
                // A new popup is built on each tap. Every choice sets the label, updates oderType
                // and requests the first page again; the result replaces the adapter's data in
                // initCommentModels.
                PopupMenu menu = new PopupMenu(this, v);
                menu.getMenuInflater().inflate(R.menu.edu_comment_select_type, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.sel_hot: //按热度
                                mCloudTxtSelSorting.setText("按热度");
                                oderType = 0;
                                if (mCloudCommentPresenter != null) {
                                    mCloudCommentPresenter.getCommentList(mArticleInfoModel.getId(),
                                            GlobalVariable.getGlobalVariable().getCloudUserId(),
                                            oderType + "", "", oneGetNum, false, false);
                                }
                                break;
                            case R.id.sel_time_positive_sequence: //按时间正序
                                mCloudTxtSelSorting.setText("按时间正序");
                                oderType = 1;
                                if (mCloudCommentPresenter != null) {
                                    mCloudCommentPresenter.getCommentList(mArticleInfoModel.getId(),
                                            GlobalVariable.getGlobalVariable().getCloudUserId(),
                                            oderType + "", "", oneGetNum, false, false);
                                }
                                break;
                            case R.id.sel_time_reverse_order: //按时间倒序
                                mCloudTxtSelSorting.setText("按时间倒序");
                                oderType = 2;
                                if (mCloudCommentPresenter != null) {
                                    mCloudCommentPresenter.getCommentList(mArticleInfoModel.getId(),
                                            GlobalVariable.getGlobalVariable().getCloudUserId(),
                                            oderType + "", "", oneGetNum, false, false);
                                }
                                break;
                            case R.id.show_author: //只看作者
                                mCloudTxtSelSorting.setText("只看作者");
                                oderType = 3;
                                if (mCloudCommentPresenter != null) {
                                    mCloudCommentPresenter.getCommentList(mArticleInfoModel.getId(),
                                            GlobalVariable.getGlobalVariable().getCloudUserId(),
                                            oderType + "", "", oneGetNum, false, false);
                                }
                                break;
                            case R.id.show_mine: //只看自己
                                mCloudTxtSelSorting.setText("只看自己");
                                oderType = 4;
                                if (mCloudCommentPresenter != null) {
                                    mCloudCommentPresenter.getCommentList(mArticleInfoModel.getId(),
                                            GlobalVariable.getGlobalVariable().getCloudUserId(),
                                            oderType + "", "", oneGetNum, false, false);
                                }
                                break;
                        }
                        // Returns false for every item, including ids that none of the cases
                        // match.
                        return false;
                    }
                });
                menu.show();
                break;
        }

    }

    /**
     * 滚动到评论区
     */
    private void scorllToComment() {
        // Scrolls down by the height of the article content block, so the comment section starts
        // at the top of the scroll view. Before layout has run, getHeight returns 0 and the scroll
        // does nothing.
        int height = 0;
        try {
            height = mCloudLlArticleInformation.getHeight();
            mCloudScrollView.scrollTo(0, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发布文章
     */
    private void goToPublishSetting() {
        // Nothing is sent without a loaded article that has an id. The result reaches
        // questionStatue through postAddPublishArticle.
        if (mArticleInfoModel == null) {
            return;
        }

        if (TextUtils.isEmpty(mArticleInfoModel.getId())) {
            return;
        }
        AddPublishModel mAddPublishModel = new AddPublishModel();
        mAddPublishModel.setObjectId(mArticleInfoModel.getId());
        mAddPublishModel.setObjectType(1);
        // The publish request uses object type 1, with comments allowed and an empty publisher id.
        // Object type 1 is the value every article request in this class uses.
        mAddPublishModel.setIsAllowComment(1);
        mAddPublishModel.setPublisherId("");
        if (mCloudArticlePresenter != null) {
            mCloudArticlePresenter.postAddPublishArticle(mAddPublishModel);
        }
    }

    /**
     * 跳转更多里 编辑操作
     */
    private void ediArticleInfo() {
        // The editable model is fetched first. The edit screen opens from getArticleForUpdate only
        // when that model is non-null.
        if (mArticleInfoModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(mArticleInfoModel.getId())) {
            if (mCloudArticlePresenter != null) {
                mCloudArticlePresenter.getArticleForUpdate(mArticleInfoModel.getId());
            }
        }
    }

    /**
     * 跳转期刊详情
     */
    private void goToIncludeIssue() {
        // Returns without navigating if the article or its issue is missing; otherwise the issue
        // page opens with the issue id as ISSUE_ID.
        if (mArticleInfoModel == null) {
            return;
        }

        DicModel mDicModel = mArticleInfoModel.getIssue();
        if (mDicModel == null) {
            return;
        }

        Intent intent = new Intent(CloudArticleInformationAcitivity.this, CloudIssueInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //OnNewIntent()
        Bundle bundle = new Bundle();
        bundle.putString("ISSUE_ID", mDicModel.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 移除专题or档案集合
     *
     * @param type
     * @param models
     */
    private void delInclude(int type, final List<DicModel> models) {
        // Keeps only the inclusions of the requested kind: type 1 keeps tag "1" and type 0 keeps
        // tag "0". No dialog opens when nothing matches.
        if (models == null || models.size() == 0) {
            return;
        }
        ArrayList<DicModel> mNewModels = new ArrayList<>();
        if (type == 1) {//0-档案集合；1-专题
            for (DicModel mDicModel : models) {
                if (mDicModel.getTag().equals("1")) {
                    mNewModels.add(mDicModel);
                }
            }
        } else if (type == 0) {
            for (DicModel mDicModel : models) {
                if (mDicModel.getTag().equals("0")) {
                    mNewModels.add(mDicModel);
                }
            }
        }

        if (mNewModels.size() == 0) {
            return;
        }
        CloudArchivingIncludeDialogFragment fragment = new CloudArchivingIncludeDialogFragment();
        fragment.setOnArchivingIncludeDialogLister(new CloudArchivingIncludeDialogFragment.OnArchivingIncludeDialogLister() {
            @Override
            public void archivingIncludeDel(DicModel mModel) {
                // Each entry picked in the dialog is sent to the matching removal call according
                // to its own tag. Either callback then refetches the article.
                try {
                    if (mCommonPresenter != null) {
                        if (mModel.getTag().equals("0")) {//0-档案集合；1-专题
                            mCommonPresenter.postDelFromSchoolFolder(mArticleInfoModel.getId(), mModel.getId());
                        } else if (mModel.getTag().equals("1")) {//0-档案集合；1-专题
                            mCommonPresenter.postDelFromTheme(mArticleInfoModel.getId(), mModel.getId());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        fragment.setDicModel(mNewModels);
        fragment.show(getSupportFragmentManager(), "CloudArchivingIncludeDialogFragment");
    }

    /**
     * 删除
     */
    private void delPush() {
        // The article is deleted only after the user confirms. postDelArticle then finishes the
        // page when the delete succeeds.
        new MyAlertDialog().showAlertDialog(this, "提示", "删除为彻底删除不可恢复，确定要删除此文章？", "确定删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mCloudArticlePresenter != null) {
                    if (mArticleInfoModel != null) {
                        mCloudArticlePresenter.postDelArticle(mArticleInfoModel.getId());
                    }
                }

            }
        }).show();
    }

    /**
     * 撤销发布
     */
    private void undoPush() {
        // The user must confirm before the request is sent. The result reaches
        // postDelPublishArticle, which only shows a toast and posts a page-change event.
        new MyAlertDialog().showAlertDialog(this, "提示", "撤销发布后文章将保存至草稿，其它用户将不能查看此文章", "确定撤销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mCloudArticlePresenter != null) {
                    if (mArticleInfoModel != null) {
                        mCloudArticlePresenter.postDelPushLishArticle(mArticleInfoModel.getId());
                    }
                }
            }
        }).show();
    }

    /**
     * 进入归档页
     *
     * @param type 1-专题、2-教研档案
     */
    private void addTopics(int type) {
        // Opens the archiving page with ARCHIVING_TYPE 1 for a theme or 2 for a folder, and
        // OBJECT_TYPE 1 for this article. A later TYPE_RESOURCES_ARCHIVING_SUCCESS event refetches
        // the article here.
        Intent intent = new Intent(CloudArticleInformationAcitivity.this, CloudArchivingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ARCHIVING_TYPE", type);
        bundle.putString("OBJECT_ID", mArticleInfoModel.getId());
        bundle.putInt("OBJECT_TYPE", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void commentItemClick(final CommentModel commentModel) {
        // insertCommentType becomes 1 even when commentModel is null. In that case the dialog does
        // not open, and mCommentModel keeps its earlier value.
        insertCommentType = 1;
        if (commentModel != null) {
            this.mCommentModel = commentModel;
            // Stored so that postDelComment and postAddReply can find this comment in the adapter
            // after the request returns.
            commentId = mCommentModel.getCommentId();
            mCommentDialogFragment = new CommentDialogFragment();
            mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                @Override
                public void itemClick(String string) {
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;
                    // The chosen item is identified by comparing its text with string resources,
                    // so the labels passed to addItems must come from the same resources.
                    if (getString(R.string.reply_comment).equals(string)) { //回复评论
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CloudArticleInformationAcitivity.this);
                        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                    } else if (getString(R.string.see_details).equals(string)) { //查看详情
                        Intent intent = new Intent(CloudArticleInformationAcitivity.this, CommentInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", commentModel);
                        intent.putExtras(bundle);
                        // CommentInfoActivity may return an updated reply list for this comment,
                        // which onActivityResult applies.
                        startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                    } else if (getString(R.string.copy_content).equals(string)) { //复制内容
                        ClipData mClipData = ClipData.newPlainText("str", commentModel.getContent());
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                    } else if (getString(R.string.delete).equals(string)) { //删除
                        if (mCloudCommentPresenter != null) { //删除评论
                            mCloudCommentPresenter.postDelComment(commentModel.getCommentId());
                        }
                    } else if (getString(R.string.report).equals(string)) { //举报

                    }
                }
            });
            // The delete option is added only when the comment's sender matches the logged-in user
            // id. An empty sender id never offers it.
            if (!TextUtils.isEmpty(commentModel.getSenderId())) {
                if (commentModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.see_details), getString(R.string.copy_content), getString(R.string.delete));
                } else {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.see_details), getString(R.string.copy_content));
                }
            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.see_details), getString(R.string.copy_content));
            }
            mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
        }
    }

    @Override
    public void commentBtnClick(CommentModel mCommentModel) {//点击评论特定评论，弹出回复输入栏
        if (mCommentModel != null) {
            // commentId is set here too, so postAddReply targets this comment.
            insertCommentType = 1;
            this.mCommentModel = mCommentModel;
            commentId = mCommentModel.getCommentId();
            mCloudCommentDialogFragment = new CloudCommentDialogFragment();
            mCloudCommentDialogFragment.setSendOnClickListener(this);
            mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
        }
    }

    @Override
    public void commentAddGood(String commentId) {//评论点赞
        // An empty id does nothing. Otherwise the id is kept in the field so that
        // postAddCommentGood can update that comment when the like succeeds.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        this.commentId = commentId;
        AddCommentGoodModel mAddCommentGoodModel = new AddCommentGoodModel();
        mAddCommentGoodModel.setId(UUID.randomUUID().toString());
        mAddCommentGoodModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        mAddCommentGoodModel.setCommentId(commentId);
        if (mCloudCommentPresenter != null) {
            mCloudCommentPresenter.postAddCommentGood(mAddCommentGoodModel);
        }
    }

    @Override
    public void childItemClick(final ReplyModel replyModel, final CommentModel commentModel) {//回复点击操作
        // Sets mode 2 before the null check. After a valid tap, replyId and commentId identify the
        // reply for a later delete or nested reply.
        insertCommentType = 2;
        if (replyModel != null && commentModel != null && replyModel != null) {
            mReplyModel = replyModel;
            replyId = mReplyModel.getId();
            commentId = commentModel.getCommentId();
            mCommentDialogFragment = new CommentDialogFragment();
            mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                @Override
                public void itemClick(String string) {
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;
                    if (getString(R.string.reply_comment).equals(string)) { //回复评论
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CloudArticleInformationAcitivity.this);
                        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                    } else if (getString(R.string.see_details).equals(string)) { //查看详情
                        Intent intent = new Intent(CloudArticleInformationAcitivity.this, CommentInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", commentModel);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                    } else if (getString(R.string.copy_content).equals(string)) { //复制内容
                        ClipData mClipData = ClipData.newPlainText("str", replyModel.getContent());
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                    } else if (getString(R.string.delete).equals(string)) { //删除
                        if (mCloudCommentPresenter != null) {
                            //删除回复
                            mCloudCommentPresenter.postDelReply(mReplyModel.getId());
                        }
                    } else if (getString(R.string.report).equals(string)) { //举报
                    }
                }
            });

            // As with comments, only the reply's own sender gets the delete option. The reply menu
            // offers reply, copy and, for the sender, delete.
            if (!TextUtils.isEmpty(replyModel.getSenderId())) {
                if (replyModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.copy_content), getString(R.string.delete));
                } else {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.copy_content));
                }
            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.copy_content));
            }
            mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
        }
    }

    @Override
    public void sendClick(String mCloudEditeComment) {
        // Empty text returns before the insert bar is hidden, so the bar stays visible.
        if (TextUtils.isEmpty(mCloudEditeComment)) {
            return;
        }
        mCloudLlInsertCommentBar.setVisibility(View.GONE);
        // Example: after childItemClick on a reply, mode 2 sends a reply carrying commentId, the
        // tapped reply's id and its sender id. Mode 1 sends only mCommentModel's comment id.
        if (insertCommentType == 0) { //点击评论
            if (mArticleInfoModel == null) {
                return;
            }
            if (mCloudCommentPresenter != null) {
                AddCommentModel mAddCommentModel = new AddCommentModel();
                mAddCommentModel.setContent(mCloudEditeComment);
                mAddCommentModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                mAddCommentModel.setCommentId(UUID.randomUUID().toString());
                mAddCommentModel.setObjectId(mArticleInfoModel.getId());
                mAddCommentModel.setObjectSenderId(mArticleInfoModel.getAuthor().getUserId());
                mAddCommentModel.setObjectType(1);
                mCloudCommentPresenter.postAddComment(mAddCommentModel);
            }
        } else if (insertCommentType == 1) { //回复评论
            // Mode 1 needs a chosen comment; otherwise nothing is sent.
            if (mCommentModel == null) {
                return;
            }
            if (mCloudCommentPresenter != null) {
                AddReplyModel mAddReplyModel = new AddReplyModel();//评论回复
                mAddReplyModel.setContent(mCloudEditeComment);
                mAddReplyModel.setId(UUID.randomUUID().toString());
                mAddReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                mAddReplyModel.setCommentId(mCommentModel.getCommentId());
                mCloudCommentPresenter.postAddReply(mAddReplyModel);
            }
        } else if (insertCommentType == 2) { //点击回复
            // Mode 2 needs both the tapped reply and its parent comment id. The result comes back
            // through postAddReply.
            if (mReplyModel == null || TextUtils.isEmpty(commentId)) {
                return;
            }
            if (mCloudCommentPresenter != null) {
                AddReplyModel mAddReplyModel = new AddReplyModel();
                mAddReplyModel.setId(UUID.randomUUID().toString());
                mAddReplyModel.setContent(mCloudEditeComment);
                mAddReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                mAddReplyModel.setCommentId(commentId);
                mAddReplyModel.setReplyId(mReplyModel.getId());
                mAddReplyModel.setReplyUserId(mReplyModel.getSenderId());
                mCloudCommentPresenter.postAddReply(mAddReplyModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with COMMENT_INFOR_CALL_BACK is handled. The reply list stored under
        // "ReplyModel" replaces the replies of the comment named by "commentId".
        if (resultCode == RESULT_OK) {
            if (requestCode == COMMENT_INFOR_CALL_BACK) { //评论详情返回 处理评论数据被更新了
                try {
                    // A null data Intent, or an unreadable extra, raises an exception here, which
                    // is printed and ignored, leaving the list unchanged.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String commentId = bundle.getString("commentId");
                        ArrayList<ReplyModel> mReplyModels = bundle.getParcelableArrayList("ReplyModel");
                        if (!TextUtils.isEmpty(commentId) && mReplyModels != null) {
                            if (mCommentAdapter != null) {
                                mCommentAdapter.changeReplyModels(commentId, mReplyModels);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
