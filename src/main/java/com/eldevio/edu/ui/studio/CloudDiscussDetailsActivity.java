/*
 * Shows one discussion post and its replies, and lets the user like, reply to, comment on,
 * publish, edit and delete them. onCreate builds the views, then creates the two presenters, then
 * reads the intent extras and requests the discussion info. The info callback fills the header and
 * rebuilds the action menu, then requests the first page of replies. Every later request repeats
 * the current filter, sort order and page size. Several fields are shared by the click handlers,
 * the presenter callbacks and the EventBus handler: discussInfoModel, replyId, isOnlyAuthor and
 * orderType. They must be set before the actions that read them.
 */
package com.eldevio.edu.ui.studio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.GridViewAdapter;
import com.eldevio.edu.adapter.ReplyAdapter;
import com.eldevio.edu.adapter.ReplyChildAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MyGridView;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.model.AddDiscussModel;
import com.eldevio.edu.model.AddDiscussReplyModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddReplyCommentModel;
import com.eldevio.edu.model.DiscussInfoModel;
import com.eldevio.edu.model.DiscussReplyListModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.ReplyCommentModel;
import com.eldevio.edu.model.TopicReplyInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadFileServerPath;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.webJs.CloudWebView;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 讨论详情界面
 */

public class CloudDiscussDetailsActivity extends BaseActivity implements View.OnClickListener, ReplyAdapter.OnCommentClickListener, ReplyChildAdapter.OnChildItemClickListener {
    /**
     * Intent extra keys read by initData. openActivity sets only DISCUSS_ID, so a screen opened
     * that way reads an empty studio id.
     */
    public static final String DISCUSS_ID = "DISCUSS_ID";
    public static final String STUDIO_ID = "STUDIO_ID";
    private CloudStudioPresenter studioPresenter;
    private ImageViewFillet mImgAuthorHead;
    private TextView mTxtPushState;
    private TextView mTxtAuthorName;
    private TextView mTxtPushTime;
    private CloudWebView mWebLoadingView;
    private FlowLayout mTagFollowView;
    private TextView mTxtGoodNum;
    private RelativeLayout mReGood;
    private TextView mTxtCommentNum;
    private RelativeLayout mReComment;
    private LinearLayout mLlInteractive;
    private LinearLayout mLlCommentBar;
    /**
     * Created in initView on the main thread, so its delayed runnables also run on the UI thread;
     * only changeReply posts to it.
     */
    private Handler mHandler;
    /**
     * Rebuilt from the permission flags on every info load. The edit button shows only when it is
     * non-empty, and the pop-up handler matches on these exact label strings.
     */
    private ArrayList<String> menuItems;//菜单
    private GridViewAdapter mGridViewAdapter;
    private MyGridView mGridSourceView;
    private LinearLayout mLlAllReply;
    private TextView mTxtSeeLandlord;
    private TextView mTxtSeeLandlordLine;
    private LinearLayout mLlSeeLandlord;
    private TextView mTxtOrder;
    private RecyclerView mRecyclerReplyView;
    private TextView mTxtAllReply;
    private TextView mTxtAllReplyLine;
    private TextView mTxtDiscussUp;
    /**
     * Sent as "1" or "0" on every reply-list request, including load-more and post-reply
     * refreshes, so paging keeps the chosen filter.
     */
    private boolean isOnlyAuthor;//是否只看楼主
    private ReplyAdapter replyAdapter;
    /**
     * Kept as a string because the presenter takes string arguments; changeReply parses it with
     * Integer.parseInt when it needs a larger page.
     */
    private static final String ONE_PAGE_NUM = "20";//一页默认的条数
    private String discussId;
    private DiscussInfoModel discussInfoModel;//讨论信息模型
    private int orderType = 0;//时间排序：正序：0，倒序：1
    private String studioId;//工作室id
    /**
     * Shared target for reply actions. commentItemClick, commentBtnClick and commentAddGood set
     * it; the delete, comment and reply-like paths read it, so they act on the reply last touched.
     */
    private String replyId;//回复id
    /**
     * Request code matched in onActivityResult; EIDT_DISCUSS below plays the same role for the
     * edit screen.
     */
    private static final int REPLY_INPUT = 101;//回帖
    private LinearLayout mLlHeader;//头部的线性布局
    private ScrollView mScrollView;
    private RelativeLayout mReEdit;//右上角编辑
    private CloudArticleMenuPopWindow mMenuPopWindow;
    private static final int EIDT_DISCUSS = 102;//编辑讨论界面
    private CloudCommonPresenter cloudCommonPresenter;
    private RelativeLayout mReReturn;//返回
    private RelativeLayout mCloudReNoCommentHint;
    private Button mCloudBtnWriteComment;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built and unregistered in onDestroy; the only handler
        // here is onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_teaching_discuss_details);
        // This order matters: the callbacks write into views created by initView, and initData
        // skips its request if studioPresenter is still null.
        initView();
        initEventCallBack();
        initData();
    }

    private void initEventCallBack() {
        // Results from the discussion presenter come back through these callbacks, which route
        // them into the rendering methods below.
        studioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getDiscussInfo(DiscussInfoModel discussInfoModel) {
                initDiscussInfoModel(discussInfoModel);
            }

            @Override
            public void getDiscussReplyList(final ArrayList<DiscussReplyListModel> replyListModels, boolean isLoadMore) {
                initDiscussReplyListModels(replyListModels, isLoadMore);
            }

            @Override
            public void postAddDiscussReply(final String code) {
                // An empty code is treated as failure, so the list and count are left as they are.
                if (!TextUtils.isEmpty(code)) {
                    changeReply();
                }
            }

            @Override
            public void postUpdateDiscuss(boolean isSuc) {
                // 发布后重新载入, 待提交标记和菜单随之更新
                if (isSuc && studioPresenter != null) {
                    studioPresenter.getDiscussInfo(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId);
                }
            }

            @Override
            public void postDelDiscuss(boolean status) {
                if (status) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    // Posts the deleted id under the TYPE_DEL_DYNAMIC type before closing, so
                    // subscribers outside this screen can react.
                    EventBus.getDefault().post(new EduEventData<>(discussId, "TYPE_DEL_DYNAMIC"));
                    finish();
                } else
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
            }

            @Override
            public void postDelReply(boolean status) {
                if (status) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    // replyId still names the reply chosen in commentItemClick, because the delete
                    // confirmation reads the same field.
                    if (replyAdapter != null && !TextUtils.isEmpty(replyId)) {
                        replyAdapter.delItemData(replyId);
                        if (discussInfoModel != null) {
                            // The decrement stops at zero: a count of 3 becomes 2, and a count of
                            // 0 stays 0.
                            discussInfoModel.setReplyNum(discussInfoModel.getReplyNum() > 0 ? discussInfoModel.getReplyNum() - 1 : discussInfoModel.getReplyNum());
                            mTxtCommentNum.setText("" + discussInfoModel.getReplyNum());
                            // The empty-list hint comes back when the last visible reply is
                            // removed.
                            int itemCount = replyAdapter.getItemCount();
                            if (itemCount == 0) mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                            else mCloudReNoCommentHint.setVisibility(View.GONE);
                            //通知讨论列表更新数据
                            String[] stringArr = new String[2];
                            stringArr[0] = TextUtils.isEmpty(discussInfoModel.getId()) ? "" : discussInfoModel.getId();
                            // "0" goes with a removal here, while changeReply sends "1" after an
                            // addition, both under type_comment_num.
                            stringArr[1] = "0";
                            EventBus.getDefault().post(new EduEventData<>(stringArr, "type_comment_num"));
                        }
                    }
                } else
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
            }

            @Override
            public void getTopicReplyInfo(TopicReplyInfoModel model) {
                // A null model opens nothing. Otherwise the details are passed as a Parcelable
                // under TOPIC_REPLY_INFO_MODEL.
                if (model != null) {
                    Intent intent = new Intent(CloudDiscussDetailsActivity.this, ReplyDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TOPIC_REPLY_INFO_MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // A separate presenter handles likes. The one-argument postAddGood answers a like on the
        // discussion; the overload with a source code answers a like on a reply.
        cloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postAddGood(boolean status) {
                // On success the like count is updated locally, and isGood is set to 1. After that,
                // further taps on the like button return early.
                if (!status) return;
                discussInfoModel.setGoodNum(discussInfoModel.getGoodNum() + 1);
                mTxtGoodNum.setText("" + discussInfoModel.getGoodNum());
                discussInfoModel.setIsGood(1);
                setGoodIcon(discussInfoModel);
                //通知讨论列表更新数据
                EventBus.getDefault().post(new EduEventData<>(discussId, "type_answer_good_num"));
            }

            @Override
            public void postAddGood(boolean status, int from) {
                // The reply to mark is the one commentAddGood stored in replyId just before
                // sending.
                if (status && replyAdapter != null)
                    replyAdapter.changeItemGoodStatus(replyId);
            }
        });
    }

    /**
     * Under greenrobot EventBus naming this runs on the main thread. Only the upload-complete type
     * is handled; it ends the image-reply path started in onActivityResult.
     */
    public void onEventMainThread(EduEventData eduEventData) {
        if (eduEventData == null) return;
        String eduType = eduEventData.getEduType();
        // The progress dialog shown before the batch upload is closed here, and then the list is
        // refreshed the same way as a text-only reply.
        if ("TYPE_REPLY_FILE_UP_SUCCESS".equals(eduType)) {
            closeProgressDialog();
            changeReply();
        }
    }

    /**
     * 发布回复后刷新回复列表和回复数量
     */
    private void changeReply() {
        // The refresh waits 500 ms and runs on the UI thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求回复数据
                String pageSize = ONE_PAGE_NUM;
                if (replyAdapter != null) {
                    if (replyAdapter.getItemCount() > 0) {
                        // The page is widened so one refresh covers every reply already loaded
                        // plus the new one. With 20 items it asks for "21"; with an empty list it
                        // asks for 20 + 1 = 21; with no adapter it keeps "20".
                        pageSize = String.valueOf(replyAdapter.getItemCount() + 1);
                    } else
                        pageSize = String.valueOf(Integer.parseInt(ONE_PAGE_NUM) + 1);

                }
                if (studioPresenter != null)
                    studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", pageSize, false);
                if (discussInfoModel != null) {
                    // The count is bumped locally instead of being fetched again, and list screens
                    // are told through the event below.
                    discussInfoModel.setReplyNum(discussInfoModel.getReplyNum() + 1);
                    mTxtCommentNum.setText("" + discussInfoModel.getReplyNum());
                    //通知讨论列表更新数据
                    String[] stringArr = new String[2];
                    stringArr[0] = discussInfoModel.getId();
                    stringArr[1] = "1";
                    EventBus.getDefault().post(new EduEventData<>(stringArr, "type_comment_num"));
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload progress dialog may still be open if the screen closes before the success
        // event arrives.
        closeProgressDialog();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras no request is made, and the screen keeps its empty layout.
        if (extras != null) {
            discussId = extras.getString(DISCUSS_ID, "");
            studioId = extras.getString(STUDIO_ID, "");
            if (studioPresenter != null) {
                studioPresenter.getDiscussInfo(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId);
            }
        }
    }

    /**
     * 初始化讨论信息模型
     */
    private void initDiscussInfoModel(DiscussInfoModel model) {
        // A null result keeps the previously shown model.
        if (model == null) return;
        discussInfoModel = model;
        //作者信息
        if (model.getAuthor() != null) {
            UserInfoModel author = model.getAuthor();
            ImageLoader.getInstance().displayImage(author.getUserPhoto(), mImgAuthorHead);
            String userName = TextUtils.isEmpty(author.getUserName()) ? "" : author.getUserName();
            mTxtAuthorName.setText(userName);
        }
        //发布时间
        String accurateTime = DateUtils.getAccurateTime(model.getPublishDate());
        mTxtPushTime.setText(accurateTime);
        //是否显示待提交
        if (model.getIsPublish() == 0)
            mTxtPushState.setVisibility(View.VISIBLE);
        if (model.getIsPublish() == 1)
            mTxtPushState.setVisibility(View.GONE);
        //讨论内容
        List<PubFileModel> fileList = model.getFileList();
        if (fileList != null && fileList.size() > 0) {
            if (mGridViewAdapter != null)
                mGridViewAdapter.addModels((ArrayList) fileList);
        }
        // With a base URL, the body and the first reply page wait for the page to load. Without
        // one, replies are requested at once and no body is injected.
        if (!TextUtils.isEmpty(model.getBaseUrl())) {
            mWebLoadingView.loadUrl(model.getBaseUrl());
            mWebLoadingView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress 100 means the page has finished loading, so the setContent function
                    // it defines can now be called.
                    if (newProgress == 100) {
                        //加载讨论正文内容，转义后作为 JS 字符串传入
                        String content = String.valueOf(model.getContent())
                                .replace("\\", "\\\\")
                                .replace("'", "\\'")
                                .replace("\n", "\\n")
                                .replace("\r", "\\r");
                        String js = "javascript:setContent('" + content + "')";
                        mWebLoadingView.loadUrl(js);
                        if (studioPresenter != null) {
                            // The reply list is requested here, after the body is set, rather than
                            // when the info arrives.
                            studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", ONE_PAGE_NUM, false);
                        }
                    }
                }
            });
        } else if (studioPresenter != null) {
            studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", ONE_PAGE_NUM, false);
        }

        // Only managers get entries. A published post with isUpdate 1 and isDelete 0 gives ["编辑"].
        // An unpublished one with both flags set gives ["发布", "编辑", "删除"]. A publish value other
        // than 0 or 1 leaves the list empty.
        menuItems.clear();
        if (model.getIsPublish() == 1) {
            if (model.getIsManage() == 1) {
                if (model.getIsUpdate() == 1)
                    menuItems.add("编辑");
                if (model.getIsDelete() == 1)
                    menuItems.add("删除");
            }
        } else if (model.getIsPublish() == 0) {
            // Unpublished posts hide this view.
            mTxtDiscussUp.setVisibility(View.GONE);
            if (model.getIsManage() == 1) {
                menuItems.add("发布");
                if (model.getIsUpdate() == 1)
                    menuItems.add("编辑");
                if (model.getIsDelete() == 1)
                    menuItems.add("删除");
            }
        }
        // The edit button is shown only when the rebuilt menu has at least one entry.
        if (menuItems.size() == 0)
            mReEdit.setVisibility(View.GONE);
        if (menuItems.size() > 0)
            mReEdit.setVisibility(View.VISIBLE);
        //点赞数量
        mTxtGoodNum.setText("" + model.getGoodNum());
        setGoodIcon(model);
        //评论数量
        mTxtCommentNum.setText("" + model.getReplyNum());
    }

    /**
     * 设置点赞图标
     *
     * @param model
     */
    private void setGoodIcon(DiscussInfoModel model) {
        // A like flag other than 0 or 1 leaves the drawable null, and the current icon stays.
        Drawable drawable = null;
        if (model.getIsGood() == 1) {
            drawable = this.getResources().getDrawable(R.drawable.cloud_info_already_good);
        } else if (model.getIsGood() == 0) {
            drawable = this.getResources().getDrawable(R.drawable.cloud_info_good_info);
        }
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the icon is not sized.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTxtGoodNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 回复的数据模式
     */
    private void initDiscussReplyListModels(ArrayList<DiscussReplyListModel> replyListModels, boolean isLoadMore) {
        // The empty hint is decided only on a fresh load; a load-more with no results keeps the
        // replies already shown.
        if (!isLoadMore) {
            if (replyListModels != null && replyListModels.size() > 0) {
                mCloudReNoCommentHint.setVisibility(View.GONE);
            } else
                mCloudReNoCommentHint.setVisibility(View.VISIBLE);
        }
        if (replyAdapter != null) {
            // Load-more results are appended, while any other result replaces the adapter's data.
            if (isLoadMore) {
                replyAdapter.addDataModel(replyListModels);
            }
            if (!isLoadMore)
                replyAdapter.initMDatas(replyListModels);
        }
    }

    /**
     * 打开讨论详情
     */
    public static void openActivity(Context context, String discussId) {
        // A null context is a no-op. Only the discussion id is passed, so the studio id arrives
        // empty.
        if (context == null) return;
        Intent intent = new Intent(context, CloudDiscussDetailsActivity.class);
        intent.putExtra(DISCUSS_ID, discussId);
        context.startActivity(intent);
    }

    private void initView() {
        mImgAuthorHead = (ImageViewFillet) findViewById(R.id.img_author_head);//作者头像
        mTxtPushState = (TextView) findViewById(R.id.txt_push_state);//发布状态
        mTxtAuthorName = (TextView) findViewById(R.id.txt_author_name);//用户名
        mTxtPushTime = (TextView) findViewById(R.id.txt_push_time);//发布时间
        mWebLoadingView = (CloudWebView) findViewById(R.id.web_loading_view);//正文
        mTagFollowView = (FlowLayout) findViewById(R.id.tag_follow_view);//标签
        mTxtGoodNum = (TextView) findViewById(R.id.txt_good_num);//点赞数量
        mReGood = (RelativeLayout) findViewById(R.id.re_good);//点赞
        mReGood.setOnClickListener(this);
        mTxtCommentNum = (TextView) findViewById(R.id.txt_comment_num);//评论数量
        mReComment = (RelativeLayout) findViewById(R.id.re_comment);//评论
        mLlInteractive = (LinearLayout) findViewById(R.id.ll_interactive);//互动布局
        mLlCommentBar = (LinearLayout) findViewById(R.id.ll_comment_bar);
        // A no-argument Handler binds to the current thread's looper; onCreate runs on the main
        // thread, so posted work runs there too.
        mHandler = new Handler();
        // Created here, before any info callback, because initDiscussInfoModel clears it without a
        // null check.
        menuItems = new ArrayList<>();
        mGridSourceView = (MyGridView) findViewById(R.id.grid_source_view);
        mGridViewAdapter = new GridViewAdapter(this);
        mGridViewAdapter.setHideDelIcon(true);
        mGridSourceView.setAdapter(mGridViewAdapter);

        mLlCommentBar.setOnClickListener(this);//点击评论
        //全部回复
        mLlAllReply = (LinearLayout) findViewById(R.id.ll_all_reply);//全部回复
        mLlAllReply.setOnClickListener(this);
        mTxtSeeLandlord = (TextView) findViewById(R.id.txt_see_landlord);//只看楼主
        mTxtSeeLandlordLine = (TextView) findViewById(R.id.txt_see_landlord_line);//只看楼主的线
        mLlSeeLandlord = (LinearLayout) findViewById(R.id.ll_see_landlord);//只看楼主
        mLlSeeLandlord.setOnClickListener(this);
        mTxtOrder = (TextView) findViewById(R.id.txt_order);//顺序
        //回复列表
        mRecyclerReplyView = (RecyclerView) findViewById(R.id.recycler_reply_view);
        mTxtAllReply = (TextView) findViewById(R.id.txt_all_reply);//全部回复
        mTxtAllReplyLine = (TextView) findViewById(R.id.txt_all_reply_line);//全部回复的线
        mTxtDiscussUp = (TextView) findViewById(R.id.txt_discuss_up);
        mLlHeader = (LinearLayout) findViewById(R.id.ll_header);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mReComment.setOnClickListener(this);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        //编辑
        mReEdit = (RelativeLayout) findViewById(R.id.re_edit);
        mReEdit.setOnClickListener(this);

        mTxtAllReply.setText("全部回复");
        mTxtSeeLandlord.setText("只看楼主");
        //时间排序
        mTxtOrder.setText("时间正序");
        mTxtOrder.setOnClickListener(this);

        //recyclerview 全部回复列表
        mRecyclerReplyView.setHasFixedSize(true);
        mRecyclerReplyView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter sends reply clicks, comment-button clicks, reply likes and child-item clicks
        // back to this activity through the listener interfaces it implements.
        replyAdapter = new ReplyAdapter(this);
        replyAdapter.setmOnChildItemClickListener(this);
        replyAdapter.setOnCommentClickListener(this);
        mRecyclerReplyView.setAdapter(replyAdapter);

        mCloudBtnWriteComment = (Button) findViewById(R.id.cloud_btn_write_comment);
        mCloudBtnWriteComment.setOnClickListener(this);
        mCloudReNoCommentHint = (RelativeLayout) findViewById(R.id.cloud_re_no_comment_hint);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Pull-down refresh is off; only pull-up paging is enabled, and it is handled below.
        mSmartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mSmartRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The spinner is finished at once, before the next page arrives, so the layout
                // never waits on the request.
                mSmartRefreshLayout.finishLoadmore();
                if (replyAdapter != null) {
                    ArrayList<DiscussReplyListModel> discussReplyListModels = replyAdapter.getMds();
                    // The id of the last loaded reply is the paging cursor. With an empty list no
                    // request is sent, so paging needs a first page loaded.
                    if (discussReplyListModels != null && discussReplyListModels.size() > 0) {
                        DiscussReplyListModel discussReplyListModel = discussReplyListModels.get(discussReplyListModels.size() - 1);
                        if (studioPresenter != null) {
                            studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, discussReplyListModel.getId(), ONE_PAGE_NUM, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the bottom bar and the empty-state button open the reply editor; its result
            // returns under REPLY_INPUT.
            case R.id.cloud_btn_write_comment://编辑回复
            case R.id.ll_comment_bar://点击评论
                ReplyInputActivity.openActivity(this, REPLY_INPUT);
                break;
            case R.id.ll_all_reply://全部回复
                // The chosen tab gets the highlight color and a visible underline, the other gets
                // the plain color and a hidden underline, and the list reloads from the first page
                // with the new filter.
                mTxtAllReply.setTextColor(Color.parseColor("#24cfd6"));
                mTxtAllReplyLine.setBackgroundColor(Color.parseColor("#24cfd6"));
                mTxtSeeLandlord.setTextColor(Color.parseColor("#333333"));
                mTxtSeeLandlordLine.setBackgroundColor(Color.parseColor("#333333"));
                mTxtSeeLandlordLine.setVisibility(View.INVISIBLE);
                mTxtAllReplyLine.setVisibility(View.VISIBLE);
                isOnlyAuthor = false;
                if (studioPresenter != null) {
                    studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", ONE_PAGE_NUM, false);
                }
                break;
            case R.id.ll_see_landlord://只看楼主
                mTxtAllReply.setTextColor(Color.parseColor("#333333"));
                mTxtAllReplyLine.setBackgroundColor(Color.parseColor("#333333"));
                mTxtSeeLandlord.setTextColor(Color.parseColor("#24cfd6"));
                mTxtSeeLandlordLine.setBackgroundColor(Color.parseColor("#24cfd6"));
                mTxtSeeLandlordLine.setVisibility(View.VISIBLE);
                mTxtAllReplyLine.setVisibility(View.INVISIBLE);
                isOnlyAuthor = true;
                if (studioPresenter != null) {
                    studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", ONE_PAGE_NUM, false);
                }
                break;
            case R.id.re_comment://评论
                scrollToComment();
                break;
            case R.id.re_return://返回
                finish();
                break;
            case R.id.re_edit://编辑
                // With no menu entries the button does nothing, though it is also hidden in that
                // case.
                if (menuItems.size() > 0) {
                    mMenuPopWindow = new CloudArticleMenuPopWindow(CloudDiscussDetailsActivity.this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String data) {
                            // The pop-up is dismissed and released before the chosen label is
                            // handled.
                            mMenuPopWindow.dismiss();
                            mMenuPopWindow = null;
                            switch (data) {
                                case "发布":
                                    // 同编辑页的发布: 以原有内容更新, IsPublish 为 1
                                    if (discussInfoModel != null && studioPresenter != null) {
                                        AddDiscussModel addDiscussModel = new AddDiscussModel();
                                        addDiscussModel.setId(discussId);
                                        addDiscussModel.setTopicContent(discussInfoModel.getContent());
                                        addDiscussModel.setIsPublish(1);
                                        addDiscussModel.setPublishId("");
                                        addDiscussModel.setIsTop(discussInfoModel.getIsTop());
                                        addDiscussModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                                        studioPresenter.postUpdateDiscuss(addDiscussModel);
                                    }
                                    break;
                                case "编辑":
                                    // Edit checks the update flag again, even though the entry is
                                    // only added when that flag is set.
                                    if (discussInfoModel != null && discussInfoModel.getIsUpdate() == 1) {
                                        editDiscuss();
                                    }
                                    break;
                                case "删除":
                                    // Deletion runs only after the dialog's confirm button;
                                    // postDelDiscuss then closes the screen on success.
                                    new MyAlertDialog().showAlertDialog(CloudDiscussDetailsActivity.this, "提示", "是否删除该讨论", "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (studioPresenter != null) {
                                                studioPresenter.postDelDiscuss(discussId);
                                            }
                                        }
                                    }).show();
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT, menuItems);
                    mMenuPopWindow.showNougatApp(view, view, 10);
                }
                break;
            case R.id.re_good://点赞
                if (discussInfoModel != null) {
                    // This return leaves onClick entirely, which skips the break below.
                    if (discussInfoModel.getIsGood() == 1) return;
                    AddGoodModel mode = new AddGoodModel();
                    mode.setId(UUID.randomUUID().toString());
                    mode.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    mode.setObjectId(discussInfoModel.getId());
                    // The discussion author's id is sent as the liked object's owner; a discussion
                    // like uses object type 9, and a reply like in commentAddGood uses 10.
                    mode.setObjectSenderId(discussInfoModel.getAuthor().getUserId());
                    mode.setObjectType(9);
                    if (cloudCommonPresenter != null) {
                        cloudCommonPresenter.postAddGood(mode);
                    }
                }
                break;
            case R.id.txt_order://排序规则
                // The pop-up is anchored to the order label. Each choice updates the label and
                // orderType, then reloads the first page with the current filter.
                PopupMenu popup = new PopupMenu(CloudDiscussDetailsActivity.this, view);
                //获取布局
                MenuInflater inflater = popup.getMenuInflater();
                //填充
                inflater.inflate(R.menu.reply_discuss_desc, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.order_desc:
                                // order_desc maps to the ascending label with orderType 0;
                                // order_desc_by maps to the descending label with orderType 1.
                                mTxtOrder.setText("时间正序");
                                orderType = 0;
                                if (studioPresenter != null) {
                                    studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", ONE_PAGE_NUM, false);
                                }
                                break;
                            case R.id.order_desc_by:
                                mTxtOrder.setText("时间倒序");
                                orderType = 1;
                                if (studioPresenter != null) {
                                    studioPresenter.getDiscussReplyList(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, isOnlyAuthor ? "1" : "0", "" + orderType, "", ONE_PAGE_NUM, false);
                                }
                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popup.show();
                break;
        }
    }

    /**
     * 滚动到评论处
     */
    private void scrollToComment() {
        // Scrolling to the header's height brings the reply section to the top of the scroll view.
        mScrollView.smoothScrollTo(0, mLlHeader.getHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REPLY_INPUT:
                    // A RESULT_OK reply result is read through data without a null check.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String replyStr = extras.getString("REPLY_INPUT_STR");
                        ArrayList<EduFileModel> selectImgs = extras.getParcelableArrayList("SEL_LOCAL_IMG");
                        // With attachments the reply is stored and uploaded in the background;
                        // without them it is posted directly through the presenter.
                        if (selectImgs != null && selectImgs.size() > 0) {
                            //上传附件并回复
                            AddDiscussReplyModel addDiscussReplyModel = new AddDiscussReplyModel();
                            addDiscussReplyModel.setTopicId(discussInfoModel.getId());
                            addDiscussReplyModel.setAuthorId(studioId);
                            addDiscussReplyModel.setAddDate(DateUtils.getCurrentTime());
                            addDiscussReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                            addDiscussReplyModel.setReplyContent(replyStr);
                            // One UUID serves as both the reply's insert id and the upload batch
                            // id, which links the stored reply to its file uploads.
                            String batchdId = UUID.randomUUID().toString();
                            addDiscussReplyModel.setInsertId(batchdId);
                            List<PubFileModel> uploadFileLists = new ArrayList<>();
                            ArrayList<UploadFileModel> uploadLists = new ArrayList<>();
                            for (EduFileModel eduFileModel : selectImgs) {
                                UploadFileModel uploadModel = new UploadFileModel(eduFileModel.getFilePath().replace("file://", ""));
                                uploadModel.setBatchdId(batchdId); //设置批次id
                                uploadModel.setWaitWifi("0");//是否等待WiFi上传
                                uploadModel.setServerId(UUID.randomUUID().toString());
                                // Each file gets a fresh server id, and its server name is that id
                                // plus the file's extension, for example <uuid>.jpg. The save path
                                // is the teaching-photo prefix followed by that name.
                                uploadModel.setServerName(uploadModel.getServerId() + "." + uploadModel.getExtensionFile());
                                uploadModel.setServerSavePath(UploadFileServerPath.TEACHING_PHOTO_SOURCE + uploadModel.getServerName());
                                uploadModel.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                                // A file type of 1 is flagged as video; all other types upload as
                                // non-video.
                                uploadModel.setIsVideo(eduFileModel.getFileType() == 1);
                                uploadModel.setLatitude(eduFileModel.getLatitude());
                                uploadModel.setLongitude(eduFileModel.getLongitude());
                                uploadModel.setShootDate(eduFileModel.getShootDate());
                                uploadLists.add(uploadModel);

                                PubFileModel fileModel = new PubFileModel();
                                // The reply's file entry reuses the upload's server id and save
                                // path, so each listed file matches an uploaded one.
                                fileModel.setId(uploadModel.getServerId());
                                fileModel.setFilePath(uploadModel.getServerSavePath());
                                fileModel.setFileName(uploadModel.getName());
                                fileModel.setTag(eduFileModel.getTag());
                                fileModel.setCoverImg(eduFileModel.getThumbnail());
                                fileModel.setFileType(eduFileModel.getFileType());
                                uploadFileLists.add(fileModel);
                            }
                            addDiscussReplyModel.setFileList(uploadFileLists);
                            // The reply is written to the local database and the progress dialog
                            // is shown before uploads start. Completion arrives later as the
                            // TYPE_REPLY_FILE_UP_SUCCESS event.
                            EduSqLiteIOUtils.getInstance(this).addDiscussReplyModel(addDiscussReplyModel);
                            showProgressDialog("正在发布请稍后...");
                            //启动线程上传文件
                            EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadLists, batchdId, UploadResourcesType.幼教研_回复);
                        } else {
                            if (studioPresenter != null) {
                                // A text-only reply completes through the postAddDiscussReply
                                // callback, which triggers changeReply.
                                studioPresenter.postAddDiscussReply(initAddDiscussReplyModel(replyStr));
                            }
                        }
                    }
                    break;
                case EIDT_DISCUSS://编辑
                    // After editing, the info is fetched again, which refreshes the header, the
                    // files and the action menu.
                    if (studioPresenter != null) {
                        studioPresenter.getDiscussInfo(discussId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId);
                    }
                    break;
            }
        }
    }

    /**
     * 编辑讨论
     */
    private void editDiscuss() {
        Intent intent = new Intent(this, CloudAddDiscussActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FROM_TYPE 1 and the discussion id are passed to the editor; its result returns under
        // EIDT_DISCUSS.
        intent.putExtra("FROM_TYPE", 1);
        intent.putExtra("DISCUSS_ID", discussInfoModel.getId());
        startActivityForResult(intent, EIDT_DISCUSS);
    }

    @Override
    public void commentItemClick(final DiscussReplyListModel model) {
        if (model == null) return;
        // replyId is stored before the dialog opens, because the comment and delete choices read
        // the field rather than the model.
        replyId = model.getId();
        final CommentDialogFragment commentItemDialogFragment = new CommentDialogFragment();
        //是否有管理权限
        int isManage = model.getIsManage();
        // Only managers get the delete entry; an isManage value other than 0 or 1 adds no entries
        // at all.
        if (isManage == 1) {
            commentItemDialogFragment.addItems("查看详情", "评论", "复制内容", "删除");
        } else if (isManage == 0) {
            commentItemDialogFragment.addItems("查看详情", "评论", "复制内容");
        }
        commentItemDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String data) {
                commentItemDialogFragment.dismiss();
                switch (data) {
                    case "查看详情":
                        openReplyDetails(model);
                        break;
                    case "评论":
                        showInputDialogFragment("");
                        break;
                    case "复制内容":
                        try {
                            //复制内容到剪切板
                            ClipData clipData = ClipData.newPlainText("str", model.getSummary());
                            ClipboardManager clipboard = (ClipboardManager) CloudDiscussDetailsActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                clipboard.setPrimaryClip(clipData);
                            }
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "内容已复制到剪切板");

                            //打开评论框编辑，并粘贴复制的内容
                            showInputDialogFragment(model.getSummary());
                        } catch (Exception e) {
                            // Any failure while copying is only printed; the user gets no error
                            // message.
                            e.printStackTrace();
                        }
                        break;
                    case "删除":
                        new MyAlertDialog().showAlertDialog(CloudDiscussDetailsActivity.this, "提示", "是否删除该回复", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletes whatever replyId holds; the postDelReply callback then
                                // removes that item from the adapter.
                                if (studioPresenter != null)
                                    studioPresenter.postDelReply(replyId);
                            }
                        }).show();
                        break;
                }
            }
        });
        commentItemDialogFragment.show(getSupportFragmentManager(), "commentItemDialogFragment");
    }

    /**
     * 点击输入框/评论按钮，弹出评论框
     */
    @Override
    public void commentBtnClick(DiscussReplyListModel model) {
        if (model == null) return;
        // The comment box sends against replyId, so it is set here before the box opens.
        replyId = model.getId();
        showInputDialogFragment("");
    }

    /**
     * 点赞
     */
    @Override
    public void commentAddGood(String replyId, String teacherId) {
        // Both the reply id and its author id are required; if either is empty, no like is sent.
        if (TextUtils.isEmpty(replyId)) return;
        if (TextUtils.isEmpty(teacherId)) return;
        // Stored so the postAddGood(status, from) callback can mark the right reply as liked.
        this.replyId = replyId;
        AddGoodModel model = new AddGoodModel();
        model.setId(UUID.randomUUID().toString());
        model.setObjectType(10);
        model.setObjectId(replyId);
        model.setObjectSenderId(teacherId);
        model.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
        if (cloudCommonPresenter != null) {
            cloudCommonPresenter.postAddGood(model, 10);
        }
    }

    /**
     * 展示评论框
     */
    private void showInputDialogFragment(String content) {
        final CloudCommentDialogFragment commentDialogFragment = new CloudCommentDialogFragment();
        // Pre-filled text is passed in, either empty or the copied summary.
        commentDialogFragment.setContent(content);
        commentDialogFragment.setSendOnClickListener(new CloudCommentDialogFragment.OnSendClickListener() {
            @Override
            public void sendClick(String comment) {
                //发布评论
                if (studioPresenter != null) {
                    // The comment is built against the current replyId when send is pressed, not
                    // when the box opens.
                    studioPresenter.postAddReplyComment(initAddReplyCommentModel(comment));
                }
            }
        });
        commentDialogFragment.show(getFragmentManager(), "CommentItemDialogFragment");
    }

    /**
     * 打开回复详情
     **/
    private void openReplyDetails(DiscussReplyListModel model) {
        if (model == null) return;
        // Details are fetched first; the getTopicReplyInfo callback opens the details screen only
        // when a model comes back.
        if (studioPresenter != null)
            studioPresenter.getTopicReplyInfo(model.getId(), studioId, model.getAuthorId(), GlobalVariable.getGlobalVariable().getCloudUserId());
    }

    /**
     * 回复内容的子项点击
     **/
    @Override
    public void childItemClick(DiscussReplyListModel model, ReplyCommentModel childModel) {
        // Any child comment click opens the details of its parent reply; the child model is not
        // passed on.
        openReplyDetails(model);
    }

    /**
     * 初始化增加回复评论的数据源
     *
     * @param content
     */
    private AddReplyCommentModel initAddReplyCommentModel(String content) {
        AddReplyCommentModel addReplyCommentModel = new AddReplyCommentModel();
        // The only link to the target reply is replyId, so one of the reply click handlers must
        // have set it first.
        addReplyCommentModel.setReplyId(replyId);
        addReplyCommentModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addReplyCommentModel.setCommentContent(content);
        addReplyCommentModel.setToUserId(" ");
        addReplyCommentModel.setToCommentId(" ");
        return addReplyCommentModel;
    }

    /**
     * 初始化增加讨论回复的数据源
     *
     * @param content
     */
    private AddDiscussReplyModel initAddDiscussReplyModel(String content) {
        AddDiscussReplyModel addDiscussReplyModel = new AddDiscussReplyModel();
        // discussInfoModel must already be loaded, since its id becomes the topic id without a
        // null check.
        addDiscussReplyModel.setTopicId(discussInfoModel.getId());
        addDiscussReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addDiscussReplyModel.setAuthorId(studioId);
        addDiscussReplyModel.setReplyContent(content);
        return addDiscussReplyModel;
    }
}
