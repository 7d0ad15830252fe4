/*
 * Shows one reply with its author header, text, attached images, like and comment counts, and a
 * paged list of comments on it. The user can like the reply, comment on it or on one of its
 * comments, and delete the reply or a comment. initData reads a DiscussReplyListModel and/or a
 * TopicReplyInfoModel from the intent extras, fills the views and asks CloudStudioPresenter for
 * the first comment page. The presenter callbacks set up in initEvenCallBack update the views and
 * the shown model in place, and post EduEventData events on the default EventBus for any
 * subscriber. The tapped comment's id and author id are carried in fields from commentItemClick to
 * the later reply or delete request and its callback.
 */
package com.eldevio.edu.ui.studio;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.utils.FaceHelper;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduPictureAdapter;
import com.eldevio.edu.adapter.ReplyCommentAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddReplyCommentModel;
import com.eldevio.edu.model.DiscussReplyListModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.ReplyCommentModel;
import com.eldevio.edu.model.TopicReplyInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Serves as the click listener for the comment adapter's rows and for the back, menu, like,
 * comment-count and comment-bar views found in initView.
 */
public class ReplyDetailsActivity extends BaseActivity implements ReplyCommentAdapter.OnCommentClickListener, View.OnClickListener {

    /**
     * Extra key for a parcelable DiscussReplyListModel. When it is present, the comments embedded
     * in the model are shown at once, before the first page request returns.
     */
    public static final String TOPIC_REPLY_LIST_MODEL = "TOPIC_REPLY_LIST_MODEL";
    /**
     * Extra key for the studio id. Every comment list request sends it, and it becomes an empty
     * string when the extra is absent.
     */
    public static final String STUDIO_ID = "STUDIO_ID";
    /**
     * Extra key for a parcelable TopicReplyInfoModel. It is read after the discussion model, so
     * when both are sent its id and view values win, and like and delete also check it first.
     */
    public static final String TOPIC_REPLY_INFO_MODEL = "TOPIC_REPLY_INFO_MODEL";

    //页面的底部下拉刷新控制类
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgMenu;
    private RelativeLayout mReMenu;
    private CloudCommonPresenter cloudCommonPresenter;

    private ImageViewFillet mCloudImgStudioHead;
    private TextView mCloudTxtStudioName;
    private TextView mCloudTxtPushTime;
    private TextView mCloudTxtLikeNum;
    private TextView mCloudTxtCommentNum;
    private CollapsibleTextView mCloudTxtIntro;
    //文件列表布局
    private RecyclerView mRecyclerReplyFileView;
    private RecyclerView mCloudRecyclerView;
    private LinearLayout mLlInsertCommentBar;
    private LinearLayout mLlCommentBar;

    private ReplyCommentAdapter replyChildAdapter;

    /**
     * Id of the shown reply, taken from whichever model was read last. Comment list requests, new
     * comments and the delete event are all keyed by it.
     */
    private String replyId;
    /**
     * Id of the comment last tapped in the list, set in commentItemClick. It is the target of a
     * reply-to-comment and of a comment delete, and it is cleared after a successful add or
     * delete.
     */
    private String replyCommentModelId;
    /**
     * Author id of that same tapped comment, sent as the addressee when a type 2 comment is built.
     */
    private String replyCommentModelAuthorId;

    private DiscussReplyListModel discussReplyListModel;
    private TopicReplyInfoModel topicReplyInfoModel;
    /**
     * Entries for the top-right menu. initData adds only the delete entry, and only when the
     * model's manage flag is 1. An empty list keeps the menu hidden and its click does nothing.
     */
    private ArrayList<String> menuItems;
    private CloudArticleMenuPopWindow mMenuPopWindow;
    private CloudStudioPresenter cloudStudioPresenter;
    private String studioId;

    //一页显示的最大数量
    private static final String ONE_PAGE_NUM = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_details);
        // initView must run first, because it creates menuItems and finds the views that initData
        // writes into.
        initView();
        // The presenters are built before initData, since initData requests the first comment page
        // through cloudStudioPresenter.
        initEvenCallBack();
        initData();
    }

    private void initEvenCallBack() {
        cloudStudioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getCommentList(ArrayList<ReplyCommentModel> replyComments, boolean isLoadMore) {
                // Fresh loads and load-more pages both arrive here, and initReplyComments tells
                // them apart by the isLoadMore flag.
                initReplyComments(replyComments, isLoadMore);
            }

            @Override
            public void postAddReplyComment(boolean isAdd) {
                if (isAdd) {
                    // The tapped-comment target is dropped after a successful send, so a later
                    // delete or reply cannot reuse a comment the user has finished with.
                    replyCommentModelId = null;
                    replyCommentModelAuthorId = null;
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论成功");
                    if (topicReplyInfoModel != null){
                        // The event payload is [reply id or empty string, "1"] under
                        // type_comment_num. The "1" marks an added comment, and the delete path
                        // posts "0" for a removed one.
                        String[] items = new String[2];
                        items[0] = TextUtils.isEmpty(topicReplyInfoModel.getId()) ? "" : topicReplyInfoModel.getId();
                        items[1] = "1";
                        EventBus.getDefault().post(new EduEventData<>(items, "type_comment_num"));
                        // The local count and its text change only when a topic model is shown.
                        // With just the discussion model, the count text stays as it was.
                        topicReplyInfoModel.setCommentNum(topicReplyInfoModel.getCommentNum() + 1);
                        mCloudTxtCommentNum.setText(topicReplyInfoModel.getCommentNum() + "");
                    }
                    //重新拿列表的数据
                    if (cloudStudioPresenter != null){
                        // The list is fetched again sized to cover everything shown plus the new
                        // comment. With 5 comments shown, size becomes "6". With an adapter
                        // holding no items it becomes "21". With no adapter it stays "20".
                        String size = ONE_PAGE_NUM;
                        if (replyChildAdapter != null){
                            if (replyChildAdapter.getItemCount() > 0){
                                size = replyChildAdapter.getItemCount() + "";
                            }
                            size = (Integer.parseInt(size) + 1) + "";
                        }
                        // An empty last id with isLoadMore false asks for the list from the start,
                        // so initReplyComments replaces the adapter data rather than appending to
                        // it.
                        cloudStudioPresenter.getCommentList(replyId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, "", size, false);
                    }else {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论失败");
                    }
                }
            }

            @Override
            public void postDelReply(boolean isDelete) {
                // After a delete, the reply id is posted under TYPE_DEL_DYNAMIC and the screen
                // closes, since the reply it showed no longer exists.
                if (isDelete) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    EventBus.getDefault().post(new EduEventData<>(replyId, "TYPE_DEL_DYNAMIC"));
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            @Override
            public void postDelComment(boolean isDelete) {
                // A remembered comment id is required as well. If it is empty, even a successful
                // delete takes the failure toast branch.
                if (isDelete && !TextUtils.isEmpty(replyCommentModelId)) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    if (replyChildAdapter != null)
                        replyChildAdapter.delItem(replyCommentModelId);
                    replyCommentModelId = null;
                    replyCommentModelAuthorId = null;

                    //删除评论成功
                    if (topicReplyInfoModel != null) {
                        // The count is floored at zero, so removing a comment never shows a
                        // negative number.
                        if (topicReplyInfoModel.getCommentNum() > 0) {
                            topicReplyInfoModel.setCommentNum(topicReplyInfoModel.getCommentNum() - 1);
                        } else {
                            topicReplyInfoModel.setCommentNum(0);
                        }
                        mCloudTxtCommentNum.setText(topicReplyInfoModel.getCommentNum() + "");
                        String[] items = new String[2];
                        items[0] = TextUtils.isEmpty(topicReplyInfoModel.getId()) ? "" : topicReplyInfoModel.getId();
                        // "0" marks a removed comment for subscribers to type_comment_num, the
                        // counterpart of the "1" posted after an add.
                        items[1] = "0";
                        EventBus.getDefault().post(new EduEventData<>(items, "type_comment_num"));
                        //如果评论为0了，则隐藏回复的文件
                        if (topicReplyInfoModel.getCommentNum() == 0) {
                            mRecyclerReplyFileView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

        });
        // This presenter handles only the result of a like request sent from onClick.
        cloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postAddGood(boolean isAdd) {
                // The model shown on the page is updated here.
                // When isAdd is false, the like state stays as it was.
                if (isAdd) {
                    // The topic model is checked before the discussion model, in the same order
                    // onClick used when it sent the like, so the count of the liked object is the
                    // one that is raised.
                    if (topicReplyInfoModel != null) {
                        topicReplyInfoModel.setIsGood(1);
                        topicReplyInfoModel.setGoodNum(topicReplyInfoModel.getGoodNum() + 1);
                        mCloudTxtLikeNum.setText(topicReplyInfoModel.getGoodNum() + "");
                        // With isGood now 1, this switches the icon to the highlighted one.
                        setGoodStatus(topicReplyInfoModel.getIsGood());
                    } else if (discussReplyListModel != null) {
                        discussReplyListModel.setIsGood(1);
                        discussReplyListModel.setGoodNum(discussReplyListModel.getGoodNum() + 1);
                        mCloudTxtLikeNum.setText(discussReplyListModel.getGoodNum() + "");
                        setGoodStatus(discussReplyListModel.getIsGood());
                    }


                }
            }
        });
    }

    private void initData() {
        // With no extras, nothing is filled in and no comments are requested, so the views keep
        // their layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studioId = extras.getString(STUDIO_ID, "");
            // The discussion branch fills the header, text, images, the embedded comments and the
            // counts, then requests the first page.
            discussReplyListModel = extras.getParcelable(TOPIC_REPLY_LIST_MODEL);
            if (discussReplyListModel != null) {
                replyId = discussReplyListModel.getId();
                ImageLoader.getInstance().displayImage(discussReplyListModel.getHeadPhoto(), mCloudImgStudioHead);
                mCloudTxtStudioName.setText(TextUtils.isEmpty(discussReplyListModel.getAuthorName()) ? "" : discussReplyListModel.getAuthorName());
                // The time shown comes from the publish date, while the topic branch uses the add
                // date.
                String time = DateUtils.getAccurateTime(discussReplyListModel.getPublishDate());
                mCloudTxtPushTime.setText(time);
                //设置菜单，可管理时有删除
                if (discussReplyListModel.getIsManage() == 1) {
                    // The delete entry is the only item the menu can hold. If both models allow
                    // managing, it is added twice.
                    menuItems.add("删除");
                }
                // Menu visibility follows the entry count: any entry shows the menu, and none
                // hides it.
                if (menuItems.size() > 0) {
                    mReMenu.setVisibility(View.VISIBLE);
                }
                if (menuItems.size() == 0) {
                    mReMenu.setVisibility(View.GONE);
                }


                //评论内容
                SpannableString dynamicText = FaceHelper.getDynamicTextAndFace(discussReplyListModel.getSummary().replace("&nbsp;", " "), this);
                // "&nbsp;" entities were turned into plain spaces before FaceHelper built the
                // span, so the collapsible text does not show them literally.
                mCloudTxtIntro.setDesc(dynamicText);
                //文件列表
                ArrayList<PubFileModel> fileDetailsList = (ArrayList) discussReplyListModel.getFileList();
                if (fileDetailsList != null
                        && fileDetailsList.size() > 0) {
                    // Grid columns by image count: 1 gives 1, 2 gives 3, 8 or 16 give 3, 4 or 12
                    // give 2, and 3, 5, 6 or 7 give 3. The multiple-of-8 test must come before the
                    // multiple-of-4 test, since every multiple of 8 is also a multiple of 4.
                    int fileSize = fileDetailsList.size();
                    int spanCount = 2; //默认一行两张图片
                    //一行一张图片
                    if (fileSize == 1) {
                        spanCount = 1;
                    }
                    //两张图片，一行三张
                    else if (fileSize == 2) {
                        spanCount = 3;
                    }
                    //8的倍数，一行三张图片
                    else if (fileSize % 8 == 0) {
                        spanCount = 3;
                    }
                    //4的倍数，一行两张图片
                    else if (fileSize % 4 == 0) {
                        spanCount = 2;
                    }
                    //其他，一行三张图片
                    else {
                        spanCount = 3;
                    }

                    int windowsWidth = getWindowsWidth();
                    // Each cell is the screen width less 30, split evenly among the columns with
                    // integer division. For example, 1080 wide with 3 columns gives (1080 - 30) /
                    // 3 = 350.
                    int itemWidth = (windowsWidth - 30) / spanCount;
                    mRecyclerReplyFileView.setVisibility(View.VISIBLE);
                    mRecyclerReplyFileView.setHasFixedSize(true);
                    mRecyclerReplyFileView.setLayoutManager(new GridLayoutManager(this, spanCount));
                    MyItemDecoration myItemDecoration = new MyItemDecoration(1,5);
                    mRecyclerReplyFileView.removeItemDecoration(myItemDecoration);
                    mRecyclerReplyFileView.addItemDecoration(myItemDecoration);
                    // Cells are square, because itemWidth is passed as both width and height.
                    EduPictureAdapter pictureAdapter_pull = new EduPictureAdapter(this, fileDetailsList, itemWidth, itemWidth, true, true);
                    // File names are hidden, so only the images show in the grid.
                    pictureAdapter_pull.setHideFileName(true);
                    mRecyclerReplyFileView.setAdapter(pictureAdapter_pull);

                } else {
                    mRecyclerReplyFileView.setVisibility(View.GONE);
                }
                //评论列表
                ArrayList<ReplyCommentModel> replyComments = (ArrayList) discussReplyListModel.getCommentList();
                // The comments carried in the model are shown straight away. The first-page
                // request below later replaces them through initReplyComments.
                if (replyComments != null && replyComments.size() > 0) {
                    mCloudRecyclerView.setVisibility(View.VISIBLE);
                    mCloudRecyclerView.setHasFixedSize(true);
                    mCloudRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    replyChildAdapter = new ReplyCommentAdapter(this);
                    replyChildAdapter.initMDatas(replyComments);
                    replyChildAdapter.setOnCommentClickListener(this);
                    mCloudRecyclerView.setAdapter(replyChildAdapter);
                } else {
                    mCloudRecyclerView.setVisibility(View.GONE);
                }

                //点赞数
                mCloudTxtLikeNum.setText(discussReplyListModel.getGoodNum() + "");
                //评论回复数
                mCloudTxtCommentNum.setText(discussReplyListModel.getCommentNum() + "");
                //是否点赞过
                if (discussReplyListModel.getIsGood() == 1) {
                    Drawable top = getResources().getDrawable(R.drawable.cloud_community_like_pitch);
                    // The bounds are set to the drawable's minimum size because
                    // setCompoundDrawables draws nothing for a drawable whose bounds are still
                    // empty.
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    mCloudTxtLikeNum.setCompoundDrawables(top, null, null, null);
                } else {
                    Drawable top = getResources().getDrawable(R.drawable.cloud_common_like_icon);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    mCloudTxtLikeNum.setCompoundDrawables(top, null, null, null);
                }
                //评论
                if (cloudStudioPresenter != null)
                    cloudStudioPresenter.getCommentList(replyId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, "", ONE_PAGE_NUM, false);
            }
            // The topic model is read even when a discussion model was found, so replyId and the
            // shared views are overwritten when both are present.
            topicReplyInfoModel = extras.getParcelable(TOPIC_REPLY_INFO_MODEL);
            if (topicReplyInfoModel != null) {
                // The topic branch shows no comments from the model. Its list stays at the
                // layout's default until the first page request returns.
                replyId = topicReplyInfoModel.getId();
                ImageLoader.getInstance().displayImage(topicReplyInfoModel.getHeadPhoto(), mCloudImgStudioHead);
                mCloudTxtStudioName.setText(TextUtils.isEmpty(topicReplyInfoModel.getAuthorName()) ? "" : topicReplyInfoModel.getAuthorName());
                String time = DateUtils.getAccurateTime(topicReplyInfoModel.getAddDate());
                mCloudTxtPushTime.setText(time);
                //设置菜单，可管理时有删除
                if (topicReplyInfoModel.getIsManage() == 1) {
                    menuItems.add("删除");
                }
                if (menuItems.size() > 0) {
                    mReMenu.setVisibility(View.VISIBLE);
                }
                if (menuItems.size() == 0) {
                    mReMenu.setVisibility(View.GONE);
                }


                //评论内容
                SpannableString dynamicText = FaceHelper.getDynamicTextAndFace(topicReplyInfoModel.getContent().replace("&nbsp;", " "), this);
                mCloudTxtIntro.setDesc(dynamicText);
                //文件列表
                ArrayList<String> fileDetailsList = (ArrayList<String>) topicReplyInfoModel.getCoverImg();
                if (fileDetailsList != null
                        && fileDetailsList.size() > 0) {
                    int fileSize = fileDetailsList.size();
                    int spanCount = 2; //默认一行两张图片
                    //一行一张图片
                    if (fileSize == 1) {
                        spanCount = 1;
                    }
                    //两张图片，一行三张
                    else if (fileSize == 2) {
                        spanCount = 3;
                    }
                    //8的倍数，一行三张图片
                    else if (fileSize % 8 == 0) {
                        spanCount = 3;
                    }
                    //4的倍数，一行两张图片
                    else if (fileSize % 4 == 0) {
                        spanCount = 2;
                    }
                    //其他，一行三张图片
                    else {
                        spanCount = 3;
                    }

                    int windowsWidth = getWindowsWidth();
                    int itemWidth = (windowsWidth - 30) / spanCount;
                    mRecyclerReplyFileView.setVisibility(View.VISIBLE);
                    mRecyclerReplyFileView.setHasFixedSize(true);
                    mRecyclerReplyFileView.setLayoutManager(new GridLayoutManager(this, spanCount));
                    MyItemDecoration myItemDecoration = new MyItemDecoration(1,5);
                    mRecyclerReplyFileView.removeItemDecoration(myItemDecoration);
                    mRecyclerReplyFileView.addItemDecoration(myItemDecoration);

                    //把图片路径转换成文件Model
                    ArrayList<PubFileModel> pubFileModels = new ArrayList<>();
                    // Each path is wrapped in a PubFileModel, with the path used as both the cover
                    // and the file path and the file type set to 0, so the same EduPictureAdapter
                    // can show them.
                    for (String filePath : fileDetailsList) {
                        PubFileModel pubFileModel = new PubFileModel();
                        pubFileModel.setCoverImg(filePath);
                        pubFileModel.setFileType(0);
                        pubFileModel.setFilePath(filePath);
                        pubFileModels.add(pubFileModel);
                    }
                    // As in the discussion branch, the cells are square at itemWidth.
                    EduPictureAdapter pictureAdapter_pull = new EduPictureAdapter(this, pubFileModels, itemWidth, itemWidth, true, true);
                    pictureAdapter_pull.setHideFileName(true);
                    mRecyclerReplyFileView.setAdapter(pictureAdapter_pull);

                } else {
                    mRecyclerReplyFileView.setVisibility(View.GONE);
                }

                //点赞数
                mCloudTxtLikeNum.setText(topicReplyInfoModel.getGoodNum() + "");
                //评论回复数
                mCloudTxtCommentNum.setText(topicReplyInfoModel.getCommentNum() + "");
                //是否点赞过
                setGoodStatus(topicReplyInfoModel.getIsGood());
                //评论
                if (cloudStudioPresenter != null)
                    cloudStudioPresenter.getCommentList(replyId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, "", ONE_PAGE_NUM, false);
            }
        }
    }

    /**
     * A liked state (isGood == 1) shows the highlighted icon, and any other value shows the plain
     * one.
     */
    private void setGoodStatus(int isGood) {
        // This is the same icon switch as the inline block in the discussion branch of initData,
        // with the icon placed left of the like count.
        if (isGood == 1) {
            Drawable top = getResources().getDrawable(R.drawable.cloud_community_like_pitch);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            mCloudTxtLikeNum.setCompoundDrawables(top, null, null, null);
        } else {
            Drawable top = getResources().getDrawable(R.drawable.cloud_common_like_icon);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            mCloudTxtLikeNum.setCompoundDrawables(top, null, null, null);
        }
    }

    /* *
     * 获取屏幕宽度
     */
    private int getWindowsWidth() {
        // This screen width is the base for the image cell size worked out in initData.
        return ScreenUtils.getScreenWidth(this);
    }

    /**
     * On a fresh load, a non-empty list replaces the adapter data, or builds the adapter if none
     * exists yet. On a load-more, the page is appended to the existing adapter.
     */
    private void initReplyComments(ArrayList<ReplyCommentModel> replyComments, boolean isLoadMore) {
        if (!isLoadMore) { //重新加载
            if (replyComments != null && replyComments.size() > 0) {
                mCloudRecyclerView.setVisibility(View.VISIBLE);
                if (replyChildAdapter != null) {
                    replyChildAdapter.initMDatas(replyComments);
                } else {
                    mCloudRecyclerView.setHasFixedSize(true);
                    mCloudRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    replyChildAdapter = new ReplyCommentAdapter(this);
                    replyChildAdapter.initMDatas(replyComments);
                    replyChildAdapter.setOnCommentClickListener(this);
                    mCloudRecyclerView.setAdapter(replyChildAdapter);
                }

            } else {
                // An empty fresh load only hides the list. Any data already in the adapter stays
                // in place.
                mCloudRecyclerView.setVisibility(View.GONE);
            }
        } else { //加载更多的时候
            // An empty page changes nothing. With no adapter yet there is nothing to append to, so
            // the page is dropped.
            if (replyComments != null && replyComments.size() > 0) {
                if (replyChildAdapter != null) {
                    replyChildAdapter.addDataModel(replyComments);
                }
            }
        }
    }

    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mImgMenu = (ImageView) findViewById(R.id.img_menu);
        // The menu button shows the edit icon, while its container's visibility is decided later
        // in initData.
        mImgMenu.setImageResource(R.drawable.icon_edit);
        mReMenu = (RelativeLayout) findViewById(R.id.re_menu);
        mReMenu.setOnClickListener(this);
        // Created here before initData runs, because initData adds the delete entry to this list.
        menuItems = new ArrayList<>();
        if (mCloudTxtTitle != null)
            mCloudTxtTitle.setText("回复详情");
        mCloudImgStudioHead = (ImageViewFillet) findViewById(R.id.cloud_img_studio_head);
        mCloudTxtStudioName = (TextView) findViewById(R.id.cloud_txt_studio_name);
        mCloudTxtPushTime = (TextView) findViewById(R.id.cloud_txt_push_time);
        mCloudTxtLikeNum = (TextView) findViewById(R.id.cloud_txt_like_num);
        mCloudTxtLikeNum.setOnClickListener(this);
        mCloudTxtCommentNum = (TextView) findViewById(R.id.cloud_txt_comment_num);
        mCloudTxtCommentNum.setOnClickListener(this);
        mCloudTxtIntro = (CollapsibleTextView) findViewById(R.id.cloud_txt_intro);
        mCloudRecyclerView = (RecyclerView) findViewById(R.id.cloud_recycler_view);
        mLlInsertCommentBar = (LinearLayout) findViewById(R.id.ll_insert_comment_bar);
        mLlCommentBar = (LinearLayout) findViewById(R.id.ll_comment_bar);
        mLlCommentBar.setOnClickListener(this);
        mRecyclerReplyFileView = (RecyclerView) findViewById(R.id.recycler_reply_file_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Only pull-up load-more is enabled. Pull-down refresh stays off, so the list is reloaded
        // only after a new comment is added.
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer is closed at once, before the request is sent, so it never waits on
                // the network, and the new rows appear when getCommentList calls back.
                mSmartRefreshLayout.finishLoadmore();
                if (replyChildAdapter != null) {
                    // The cursor is the id of the last comment shown. With 20 shown, the 20th
                    // comment's id is sent with page size "20" and isLoadMore true. With no
                    // adapter or an empty one, nothing is requested.
                    ArrayList<ReplyCommentModel> mDatas = replyChildAdapter.getMds();
                    if (mDatas != null && mDatas.size() > 0) {
                        String lastId = mDatas.get(mDatas.size() - 1).getId();
                        if (cloudStudioPresenter != null)
                            cloudStudioPresenter.getCommentList(replyId, GlobalVariable.getGlobalVariable().getCloudUserId(), studioId, lastId, ONE_PAGE_NUM, true);
                    }

                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回复
            case R.id.cloud_txt_comment_num:
            // Both the comment count and the bottom bar open the input dialog. Type 1 makes a
            // comment on the reply itself, with no target comment.
            case R.id.ll_comment_bar:
                CloudCommentDialogFragment commentItemDialogFragment = new CloudCommentDialogFragment();
                commentItemDialogFragment.setSendOnClickListener(new CloudCommentDialogFragment.OnSendClickListener() {
                    @Override
                    public void sendClick(String str) {
                        if (cloudStudioPresenter != null)
                            cloudStudioPresenter.postAddReplyComment(initAddReplyCommentModel(str, 1));
                    }
                });
                commentItemDialogFragment.show(getFragmentManager(), "CommentItemDialogFragment");
                break;

            //点赞
            case R.id.cloud_txt_like_num:
                // The topic model takes precedence. An already liked reply returns at once, so no
                // second like is sent from this screen.
                if (null != topicReplyInfoModel) {//点赞过就不走这一步了
                    if (topicReplyInfoModel.getIsGood() == 1)
                        return;
                    AddGoodModel addGoodModel = new AddGoodModel();
                    // A fresh random UUID is made as the id of each like request.
                    addGoodModel.setId(UUID.randomUUID().toString());
                    // The like targets the shown reply and its author.
                    addGoodModel.setObjectId(topicReplyInfoModel.getId());
                    addGoodModel.setObjectSenderId(topicReplyInfoModel.getAuthorId());
                    addGoodModel.setObjectType(10);
                    if (cloudCommonPresenter != null) {
                        cloudCommonPresenter.postAddGood(addGoodModel);
                    }

                } else if (null != discussReplyListModel) {//点赞过就不走这一步了
                    if (discussReplyListModel.getIsGood() == 1)
                        return;
                    AddGoodModel addGoodModel = new AddGoodModel();
                    addGoodModel.setId(UUID.randomUUID().toString());
                    addGoodModel.setObjectId(discussReplyListModel.getId());
                    addGoodModel.setObjectSenderId(discussReplyListModel.getAuthorId());
                    addGoodModel.setObjectType(10);
                    if (cloudCommonPresenter != null)
                        cloudCommonPresenter.postAddGood(addGoodModel);
                }
                break;
            case R.id.re_return:
                finish();
                break;
            case R.id.re_menu:
                // With no menu entries, the click opens nothing.
                if (menuItems.size() > 0) {
                    mMenuPopWindow = new CloudArticleMenuPopWindow(this, new ItemClickListener<String>() {

                        @Override
                        public void itemClick(final String item) {
                            // The popup is dismissed and its reference released before the chosen
                            // item is handled.
                            mMenuPopWindow.dismiss();
                            mMenuPopWindow = null;
                            switch (item) {
                                case "删除":
                                    new MyAlertDialog().showAlertDialog(ReplyDetailsActivity.this, "提示", "是否删除该回复", "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The id is read fresh at confirm time, topic model
                                            // first, then discussion model, else an empty string.
                                            // This local name hides the replyId field.
                                            final String replyId = topicReplyInfoModel != null ? topicReplyInfoModel.getId() : discussReplyListModel != null ? discussReplyListModel.getId() : "";
                                            if (cloudStudioPresenter != null)
                                                cloudStudioPresenter.postDelReply(replyId);
                                        }
                                    }).show();
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT, menuItems);
                    // The popup is anchored using both the clicked container and the menu icon.
                    mMenuPopWindow.showNougatApp(v, mImgMenu, 10);
                }
                break;
        }
    }


    //初始化需要加入的评论Model
    private AddReplyCommentModel initAddReplyCommentModel(String commentStr, @IntRange(from = 1, to = 2) int type) {
        // Type 1 comments on the reply itself. Type 2 also sets the addressee and target comment
        // from the last tapped comment. @IntRange only guides lint, and any value other than 2
        // behaves like 1.
        AddReplyCommentModel addReplyCommentModel = new AddReplyCommentModel();
        addReplyCommentModel.setReplyId(replyId);
        addReplyCommentModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addReplyCommentModel.setCommentContent(commentStr);
        if (type == 2) {
            addReplyCommentModel.setToUserId(replyCommentModelAuthorId);
            addReplyCommentModel.setToCommentId(replyCommentModelId);
        }
        return addReplyCommentModel;
    }

    //评论体被点击的时候
    @Override
    public void commentItemClick(ReplyCommentModel replyComment) {
        // The tapped comment is remembered before the dialog opens, because both the delete
        // confirmation and the later send read these fields when they fire.
        replyCommentModelId = replyComment.getId();
        replyCommentModelAuthorId = replyComment.getAuthorId();
        final CommentDialogFragment commentItemDialogFragment = new CommentDialogFragment();
        // The comment's own manage flag decides whether the delete option is offered next to the
        // comment option.
        if (replyComment.getIsManage() == 1) {//管理员的话，可以评论和删除
            commentItemDialogFragment.addItems("评论", "删除");
        } else {//不是管理员
            commentItemDialogFragment.addItems("评论");
        }
        commentItemDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(final String item) {
                // The option dialog closes before the chosen action opens its own dialog.
                commentItemDialogFragment.dismiss();
                switch (item) {
                    case "删除":
                        // The delete is sent only after confirmation, with the id read from the
                        // field at that moment.
                        new MyAlertDialog().showAlertDialog(ReplyDetailsActivity.this, "提示", "是否删除该回复", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cloudStudioPresenter != null)
                                    cloudStudioPresenter.postDelComment(replyCommentModelId);
                            }
                        }).show();
                        break;
                    case "评论":
                        // This local dialog hides the outer option dialog of the same name. It is
                        // the text input that sends a type 2 reply to the tapped comment.
                        final CloudCommentDialogFragment commentItemDialogFragment = new CloudCommentDialogFragment();
                        commentItemDialogFragment.setSendOnClickListener(new CloudCommentDialogFragment.OnSendClickListener() {
                            @Override
                            public void sendClick(String str) {
                                if (cloudStudioPresenter != null)
                                    cloudStudioPresenter.postAddReplyComment(initAddReplyCommentModel(str, 2));
                            }
                        });
                        commentItemDialogFragment.show(getFragmentManager(), "CommentItemDialogFragment");
                        break;
                }
            }
        });
        // This option dialog is shown through the support fragment manager, while the text input
        // dialogs above use getFragmentManager.
        commentItemDialogFragment.show(getSupportFragmentManager(), "commentItemDialogFragment");
    }
}
