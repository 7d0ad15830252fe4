/*
 * Displays one micro-lesson video page. initData reads the COURSE_ID extra and asks
 * CloudMicroPresenter for the lesson. The reply lands in initLessonInfo, which builds the player,
 * fills the header widgets, and then requests the series list and the first page of comments.
 * eventCallBack must run before initData, because it creates the three presenters whose view
 * callbacks update the shared mLessonInfoModel and the widgets after like, collect, comment, reply
 * and delete requests. Click handlers set insertCommentType, mCommentModel, mReplyModel, commentId
 * and replyId; sendClick reads them to build a request, and the presenter callbacks read them and
 * then clear them.
 */
package com.eldevio.edu.ui.courseware.microclass;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommentAdapter;
import com.eldevio.edu.adapter.CommentChildAdapter;
import com.eldevio.edu.adapter.LessonListAdapter;
import com.eldevio.edu.commons.EduAchievementsPermissionsDialog;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.commons.widegt.EduVideoPlayer;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.LessonInfoModel;
import com.eldevio.edu.model.LessonListModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommentPresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudMicroPresenter;
import com.eldevio.edu.ui.CloudCommentView;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CloudGoodListActivity;
import com.eldevio.edu.ui.CommentInfoActivity;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.ui.type.CloudTypeInforAcivity;
import com.eldevio.edu.util.AchievementsPermissionsUtils;
import com.eldevio.edu.util.EduImageLoader;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 微课视频界面
 */
public class MicroInformationActivity extends BaseActivity implements View.OnClickListener ,
        XRecyclerView.LoadingListener ,
        CloudCommentDialogFragment.OnSendClickListener ,
        CommentChildAdapter.OnChildItemClickListener ,
        CommentAdapter.OnCommentClickListener {
    /**
     * Intent extra key read by initData; its string value is the lesson id passed to
     * getLessonInfo, and an empty or absent value means nothing is loaded.
     */
    public static final String COURSE_ID = "COURSE_ID";
    private EduVideoPlayer mEduVideoPlayer;//播放器
    private OrientationUtils mOrientationUtils;//屏幕方向辅助类
    private NestedScrollView mNestedScrollView;
    private RelativeLayout mReReturn;//返回布局
    private Button mBtnPermissions;//更多权限按钮
    private RelativeLayout mRePermissions;//权限布局
    private Button mCloudBtnAddCollection;//收藏按钮
    private ImageView mCloudGardenImgReturn;//封面的返回控件
    private TextView mCloudTxtTitle;//显示标题的文本控件
    private TextView mTxtCreateTime;//显示创建时间
    private ImageViewFillet mCloudImgAuthorHead;// 作者图像
    private TextView mCloudTxtAuthorName;//显示作者名称
    private CollapsibleTextView mTxtMicroIntro;//显示视频介绍描速
    private FlowLayout mFlowMicroTag;//微课标签列表
    private ImageView mCloudImgType;//前往分类详情的按钮
    private ImageView mImgVideoCover;//视屏的封面图片
    private TextView mCloudTxtCollectIssue;//显示所属期数
    private RelativeLayout mCloudReCollectionIssue;//显示所属期数布局
    private FlowLayout mCloudFlowLayoutIncludeTheme;//收录专题列表
    private FlowLayout mCloudFlowLayoutIncludeFolder;//归档的文件夹列表
    /**
     * Request code used by startActivityForResult when the comment menu or the reply menu opens
     * CommentInfoActivity.
     */
    private static final int COMMENT_INFOR_CALL_BACK = 100 ;//跳转评论详情的回调码
    private TextView mCloudTxtLike;//显示 赞
    private LinearLayout mCloudLlAddGoodHead;//显示点赞人的头像
    private TextView mCloudTxtGoodNum;//显示 等X人觉得有用
    private TextView mCloudTxtTypeTag;//XX评论
    private TextView mCloudTxtTypeName;//评论数量
    private TextView mCloudTxtNextName;
    private ImageView mImgNext;
    private RelativeLayout mCloudReType;//评论栏的父控件
    /**
     * Only ever set to true, in onPrepared; together with isPause it decides whether
     * onConfigurationChanged reaches the player.
     */
    private boolean isPlay;//视频是否开始播放
    /**
     * True from onPause until the next onResume, so rotations while the page is in the background
     * are not forwarded to the player.
     */
    private boolean isPause;//视频是否暂停播放
    private Button mCloudBtnWriteComment;//写留言的按钮
    private XRecyclerView mXRecyclerViewComment;
    private RelativeLayout mCloudReNoCommentHint;//显示没有评论的提示信息的布局
    private LinearLayout mCloudLlInsertCommentBar;//插入评论的
    /**
     * Reply input dialog, created fresh each time a write or reply action opens it; its send
     * button calls back into sendClick.
     */
    private CloudCommentDialogFragment mCloudCommentDialogFragment;
    private CommentAdapter mCommentAdapter;
    /**
     * Action menu for a comment or a reply; it is dismissed and nulled as soon as an item is
     * picked.
     */
    private CommentDialogFragment mCommentDialogFragment;
    private CloudCommentPresenter mCommentPresenter;
    private CloudMicroPresenter mMicroPresenter;
    private CloudCommonPresenter mCommonPresenter;
    /**
     * Null until the first lesson reply reaches initLessonInfo, which is why every click handler
     * and callback checks it first; the like and collect callbacks change it in place instead of
     * reloading it.
     */
    private LessonInfoModel mLessonInfoModel;//视频信息的数据Model
    /**
     * Comment picked in commentItemClick or commentBtnClick; sendClick type 1 replies to it, and
     * postAddReply prefers its id.
     */
    private CommentModel mCommentModel;//当前选中的评论Model
    /**
     * Reply picked in childItemClick; sendClick type 2 uses its id and sender as the reply target.
     */
    private ReplyModel mReplyModel;//当前选中的回复Model
    /**
     * Id of the comment a pending delete, like or nested reply refers to; set by commentItemClick,
     * childItemClick and commentAddGood, and cleared by the delete and comment-like callbacks once
     * they have used it.
     */
    private String commentId;
    /**
     * Id of the reply picked in childItemClick; postDelReply acts only when both this and
     * commentId are non-empty.
     */
    private String replyId ;
    private CSSTextView mTxtMicroName;
    private RecyclerView mRecyclerViewSeries;
    private LessonListAdapter mLessonListAdapter;//微课集的Adapter
    private TextView mTxtSeriesName;
    private TextView mTxtSeriesChildNum;
    private EduAchievementsPermissionsDialog mPermissionsDialog;//权限对话框
    private LinearLayout mLlSeriesBar;//微课集的跳转条
    /**
     * Sent as text to getCommentList; with the default it goes out as "1".
     */
    private int orderType = 1;//查询评论的排序类型，默认是1

    //评论插入的类型。
    // 0：直接在当前锚点插入,添加讨论,
    // 1：插入到当前选中的评论下方,回复评论,
    // 2 :插入到当前选中的回复组下方、评论详情下方、回复回复;
    private int insertCommentType = 0;

    // 参数 课程id
    private String courseId ;
    /**
     * Receives the delayed message posted when the permission dialog is dismissed, and finishes
     * the page on message 0.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Order matters: initView creates the views and adapters, eventCallBack creates the
     * presenters, and only then does initData send the first request, since initData skips the
     * request while mMicroPresenter is still null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_class_info);
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Repeats the lesson request with the same COURSE_ID extra; initLessonInfo then re-renders
        // everything, and its removeAllViews calls keep tag and inclusion lists from doubling.
        initData();
    }

    /**
     * 回调数据的处理
     * */
    private void eventCallBack() {
        // Lesson and series replies are handed straight to initLessonInfo and initLessonListModel,
        // which do all the rendering.
        mMicroPresenter = new CloudMicroPresenter(this, new CloudMicroView() {

            @Override
            public void getLessonInfo(LessonInfoModel lessonInfoModel) {
                initLessonInfo(lessonInfoModel);
            }

            @Override
            public void getSeriesLessonList(ArrayList<LessonListModel> mDatas, boolean isRefresh, boolean isNextPage) {
                initLessonListModel(mDatas, isRefresh, isNextPage);
            }
        });
        mCommentPresenter = new CloudCommentPresenter(this, new CloudCommentView() {
            @Override
            public void getCommentList(ArrayList<CommentModel> mDatas, boolean isRefresh, boolean isNextPage) {
                initCommentList(mDatas, isRefresh, isNextPage);
            }

            @Override
            public void postAddComment(CommentModel cModel) {
                // A null model is treated as a failed add, and only the failure toast is shown.
                // Otherwise the new comment goes to the adapter, and the header shows the
                // adapter's new count, e.g. two comments plus one gives "评论 3", with the empty
                // hint hidden.
                if (cModel != null) {
                    if (mCommentAdapter != null) {
                        mCommentAdapter.initMDataToOne(cModel);
                        if (mCommentAdapter.getItemCount() > 0)
                        {
                            mCloudTxtTypeName.setText("评论 " + mCommentAdapter.getItemCount());
                            mCloudReNoCommentHint.setVisibility(View.GONE);
                        }else {
                            mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论失败");
                }
            }

            @Override
            public void postAddReply(ReplyModel rModel) {
               // A NullPointerException raised while handing the reply to the adapter is caught
               // and only logged, so a failed UI insert never crashes the page.
               try {
                   if (rModel != null) {
                       if (mCommentAdapter != null) {
                           // Picks the parent comment id. When replying straight to a comment
                           // (type 1 with mCommentModel set), or when commentId is empty, it uses
                           // mCommentModel's id, or "" if there is none. Otherwise, as for a reply
                           // to a reply (type 2), it uses commentId from childItemClick. Example:
                           // type 2 with commentId "c1" inserts under "c1"; type 1 ignores a stale
                           // commentId left by an earlier action.
                           mCommentAdapter.addReplyModel(
                                   (insertCommentType == 1 && mCommentModel != null) || TextUtils.isEmpty(commentId)?
                                           (mCommentModel != null ? mCommentModel.getCommentId() : ""):commentId, rModel);
                       }
                   }
               }catch (NullPointerException e)
               {
                   e.printStackTrace();
               }
            }

            @Override
            public void postDelComment(boolean isSuccess) {
                // On success, the row named by commentId (stored when the comment menu opened) is
                // removed and the field cleared. The empty hint and the "评论 N" label are then
                // recomputed from the adapter count, so deleting the last comment shows the hint
                // and "评论 0".
                if (isSuccess)
                {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");
                    if (!TextUtils.isEmpty(commentId))
                    {
                        if (mCommentAdapter != null)
                        {
                            mCommentAdapter.delItem(commentId);
                        }
                        commentId = null;
                    }
                    if (mCommentAdapter != null)
                    {
                        if (mCommentAdapter.getItemCount() == 0){
                            mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                        }else
                        {
                            mCloudReNoCommentHint.setVisibility(View.GONE);
                        }
                        mCloudTxtTypeName.setText("评论 " + mCommentAdapter.getItemCount());
                    }
                }else
                {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            @Override
            public void postDelReply(boolean isSuccess) {
                // Removes the reply only when both ids set by childItemClick are present, then
                // clears both. The "评论 N" label is left alone, because it counts top-level
                // comments rather than replies.
                if (isSuccess)
                {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除回复成功");
                    if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(replyId))
                    {
                        if (mCommentAdapter != null)
                        {
                            mCommentAdapter.delItem(commentId, replyId);
                        }
                        commentId = null;
                        replyId = null;
                    }
                }else
                {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除回复失败");
                }
            }

            @Override
            public void postAddCommentGood(boolean isSuccess) {
              // On success the adapter updates the comment whose id commentAddGood stored, and
              // then commentId is cleared. On failure nothing changes and commentId stays set
              // until another action overwrites it.
              if (isSuccess)
              {
                  if (mLessonInfoModel != null && !TextUtils.isEmpty(commentId))
                  {
                      if (mCommentAdapter != null){
                          try {
                              mCommentAdapter.changeCommentModel(commentId);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                      commentId = null ;
                  }
              }
            }
        });
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postAddGood(boolean isSuccess) {
                // The like label was disabled in onClick when the request went out. It is
                // re-enabled only on failure, so after a successful like it stays disabled and
                // further taps do nothing.
                ToastUtils.shortToastMessage(BaseApplication.getContext(), isSuccess? "点赞成功！":"点赞失败！");
                if (!isSuccess) mCloudTxtLike.setEnabled(true);
                // The local model is marked as liked before the label is restyled from that flag,
                // so a success always ends in the "已赞" style without reloading the lesson.
                if (isSuccess && mLessonInfoModel != null)
                {
                    mLessonInfoModel.setIsGood(1);
                    if(mLessonInfoModel.getIsGood() == 0)
                    {
                        Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight()); //设置边界
                        mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
                        mCloudTxtLike.setText("赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
                    } else if(mLessonInfoModel.getIsGood() == 1)
                    {
                        Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight()); //设置边界
                        mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
                        mCloudTxtLike.setText("已赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
                    }

                    //修改用户信息
                    mLessonInfoModel.setGoodNum(mLessonInfoModel.getGoodNum() + 1);
                    DicModel dicModel = new DicModel();
                    dicModel.setId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    dicModel.setTag(GlobalVariable.getGlobalVariable().getCloudUserPhoto());
                    dicModel.setDicName(GlobalVariable.getGlobalVariable().getCloudUserName());
                    List<DicModel> tList = mLessonInfoModel.getGoodUserList();
                    if (tList == null)tList = new ArrayList<>();
                    tList.add(dicModel);
                    mLessonInfoModel.setGoodUserList(tList);
                    initGoodList(mLessonInfoModel.getGoodUserList());
                }
            }

            @Override
            public void postAddCollection(boolean isSuccess) {
                // Mirrors a successful add locally by setting the flag to 1 and adding 1 to the
                // count, e.g. "收藏 (4)" becomes "已收藏 (5)", using the same collected style as
                // initLessonInfo. A failure changes nothing.
                if (isSuccess)
                {
                    if (mLessonInfoModel != null)
                    {
                        mLessonInfoModel.setIsCollect(1);
                        mLessonInfoModel.setCollectionNum(mLessonInfoModel.getCollectionNum() + 1);
                        if (mLessonInfoModel.getIsCollect() == 1)
                        {
                            mCloudBtnAddCollection.setText("已收藏 (" + mLessonInfoModel.getCollectionNum() + ")");
                            mCloudBtnAddCollection.setBackground(getResources().getDrawable(R.drawable.cloud_type_bg));
                            mCloudBtnAddCollection.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                }
            }

            @Override
            public void postDelCollection(boolean isSuccess) {
                // After a successful removal the count is decremented but floored at 0, so a stale
                // 0 stays 0. The button then returns to the theme-colored "收藏 (N)" style, e.g.
                // "已收藏 (5)" becomes "收藏 (4)".
                if (isSuccess)
                {
                    if (mLessonInfoModel != null)
                    {
                        mLessonInfoModel.setIsCollect(0);
                        mLessonInfoModel.setCollectionNum(
                                (mLessonInfoModel.getCollectionNum() > 0?mLessonInfoModel.getCollectionNum() - 1:0));
                        if (mLessonInfoModel.getIsCollect() == 0)
                        {
                            mCloudBtnAddCollection.setText("收藏 (" + mLessonInfoModel.getCollectionNum() + ")");
                            mCloudBtnAddCollection.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                            mCloudBtnAddCollection.setTextColor(Color.WHITE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 处理点赞人的头像列表的数据
     * @param userList 点赞类表的用户对象数据
     * */
    private void initGoodList(List<DicModel> userList) {
        // Rebuilds the avatar strip from scratch on every call. At most five heads are drawn
        // because the loop breaks at index 5, while the label uses the full list size: eight
        // likers give five heads and "等8人觉得有用>>". A null list clears the heads and leaves the
        // label untouched.
        mCloudLlAddGoodHead.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        // Every head after the first uses this negative left margin, so the avatars overlap; the
        // first head uses the margin-free params so the row does not start shifted left. The -20
        // is raw pixels, unlike the 30 dp size.
        layoutParams.setMargins(-20, 0, 0, 0);
        if (userList != null)
        {
            ImageViewFillet mImgHead = null;
            for (int i = 0, size = userList.size(); i < size; i++) {
                if (i == 5)
                {
                    break;
                }
                mImgHead = new ImageViewFillet(this, null);
                if (i == 0)
                {
                    mImgHead.setLayoutParams(mLayoutParams);
                }else
                {
                    mImgHead.setLayoutParams(layoutParams);
                }
                ImageLoader.getInstance().displayImage(userList.get(i).getTag(), mImgHead);
                mCloudLlAddGoodHead.addView(mImgHead);
            }
            mCloudTxtGoodNum.setText("等" + userList.size() + "人觉得有用>>");
        }
    }

    /**
     * 把评论列表交给 评论Adapter
     * @param mDatas 评论列表
     * @param hasNextPage 是否有下一页，true 是，false 否。
     * @param isNextPage 是否是下一页的操作，true ，是，false否。
     * */
    private void initCommentList(ArrayList<CommentModel> mDatas, boolean hasNextPage, boolean isNextPage) {
        // A next-page call appends to the adapter. Otherwise the list is replaced and the empty
        // hint follows the new size; a null first-load list leaves the hint as it was. The label
        // is then rebuilt from the adapter's total, so a first page of 20 plus a page of 5 reads
        // "评论 25".
        if (isNextPage) {
            if (mCommentAdapter != null) {
                mCommentAdapter.addDataModel(mDatas);
            }
        } else {
            if (mDatas != null) {
                if (mDatas.size() == 0) {
                    mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                } else {
                    mCloudReNoCommentHint.setVisibility(View.GONE);
                }
            }
            if (mCommentAdapter != null)
                mCommentAdapter.initMDatas(mDatas);
        }
        if (mCommentAdapter != null)
        {
            mCloudTxtTypeName.setText("评论 " + mCommentAdapter.getItemCount());
        }
    }

    /**
     * 处理微课集的 视频列表
     * @param mDatas 视频列表数据的集合对象
     * @param hasNextPage 是否有下一页分页部分数据
     * @param isNextPage 是否是 下一页同一组数据
     * */
    private void initLessonListModel(ArrayList<LessonListModel> mDatas, boolean hasNextPage, boolean isNextPage) {
        // Replaces the horizontal series list with whatever the presenter returned; both paging
        // flags are ignored here.
        if (mLessonListAdapter != null)
        {
            mLessonListAdapter.initMDatas(mDatas);
        }
    }

    /**
     * 把视频信息交给控件处理显示
     * @param mLessonInfoModel 视屏信息的数据
     * */
    private void initLessonInfo(LessonInfoModel mLessonInfoModel) {
        // A null reply returns before the field is touched, so the previous lesson stays on
        // screen. The model is stored first because click handlers and callbacks read the field.
        // The player is rebuilt, then the header sections are rendered, and the series and first
        // comment page are requested last, since both requests need ids from this model.
        if (mLessonInfoModel == null)return;
        this.mLessonInfoModel = mLessonInfoModel ;
        initEduVideoPlayer(mLessonInfoModel);
        // access 为 0 时显示更多权限对话框和权限布局，
        // limitType：权限类型
        if (mLessonInfoModel.getIsAccess() == 0)
        {
            //权限不足，显示权限对话框
            if (mPermissionsDialog == null) {
                // Created only while mPermissionsDialog is null, so a repeat load through
                // changeInit does not stack dialogs. Dismissing the dialog posts message 0 with a
                // 500 ms delay, and MyHandler turns that into finish(), so a user without access
                // leaves the page.
                mPermissionsDialog = new EduAchievementsPermissionsDialog();
                mPermissionsDialog.setObjectType(7);
                mPermissionsDialog.setPermissionsType(mLessonInfoModel.getLimitType());
                mPermissionsDialog.setPermissionListener(new EduAchievementsPermissionsDialog.onPermissionListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mHandler != null)mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                });
                mPermissionsDialog.show(getFragmentManager(), "EduAchievementsPermissionsDialog");
            }
        }
        //设置视频标题。
        mTxtMicroName.setText(TextUtils.isEmpty(mLessonInfoModel.getLessonName()) ? "" : mLessonInfoModel.getLessonName());
        AchievementsPermissionsUtils.addAchievementTag(this, mTxtMicroName, mLessonInfoModel.getLimitType());
        // The permission bar shows exactly when access is 0, matching the dialog condition, so it
        // stays visible under the dialog.
        mRePermissions.setVisibility(mLessonInfoModel.getIsAccess() == 0? View.VISIBLE:View.GONE);
        //设置视频是否已收藏
        if (mLessonInfoModel.getIsCollect() == 0)
        {
            // Only flag values 0 and 1 restyle the button; any other value leaves its previous
            // text and colors as they were.
            mCloudBtnAddCollection.setText("收藏" + " (" + mLessonInfoModel.getCollectionNum() + ")");
            mCloudBtnAddCollection.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            mCloudBtnAddCollection.setTextColor(Color.WHITE);
        }else if (mLessonInfoModel.getIsCollect() == 1)
        {
            mCloudBtnAddCollection.setText("已收藏" + " (" + mLessonInfoModel.getCollectionNum() + ")");
            mCloudBtnAddCollection.setBackground(getResources().getDrawable(R.drawable.cloud_type_bg));
            mCloudBtnAddCollection.setTextColor(Color.parseColor("#333333"));
        }
        //设置作者信息
        UserInfoModel mAuthor = mLessonInfoModel.getAuthor();
        if (mAuthor != null)
        {
            EduImageLoader.getInstance(this).displayImage(mAuthor.getUserPhoto(), mCloudImgAuthorHead);
            mCloudTxtAuthorName.setText(TextUtils.isEmpty(mAuthor.getUserName())?"":mAuthor.getUserName());
        }
        //设置创建时间
        mTxtCreateTime.setText(TextUtils.isEmpty(mLessonInfoModel.getAddDate())?"":"创建于" +mLessonInfoModel.getAddDate());
        String intro = mLessonInfoModel.getIntro();
        if (!TextUtils.isEmpty(intro))
        {
            mTxtMicroIntro.setVisibility(View.VISIBLE);
            mTxtMicroIntro.setDesc(TextUtils.isEmpty(intro)?"":intro, 5);
        }else
        {
            mTxtMicroIntro.setVisibility(View.GONE);
        }
        //标签列表
        List<String> mTagList = mLessonInfoModel.getTagList();
        LinearLayout.LayoutParams layoutParams = null;
        // Each tag becomes a padded, centered pill that stores its own text as the view tag.
        // Clearing the FlowLayout first keeps reloads from duplicating pills, and an empty or null
        // tag list hides the whole row.
        if (mTagList != null && mTagList.size() > 0)
        {
            mFlowMicroTag.setVisibility(View.VISIBLE);
            mFlowMicroTag.removeAllViews();
            mFlowMicroTag.setmVerticalSpacing(15);
            mFlowMicroTag.setmHorizontalSpacing(30);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String tag : mTagList)
            {
                TextView txt = new TextView(this);
                txt.setTextSize(13);
                txt.setPadding(
                        DisplayUtils.Dp2Px(this, 15),
                        DisplayUtils.Dp2Px(this, 5),
                        DisplayUtils.Dp2Px(this, 15),
                        DisplayUtils.Dp2Px(this, 5));
                txt.setTextColor(getResources().getColor(R.color.tag_font_color));
                txt.setGravity(Gravity.CENTER);
                txt.setText(tag);
                txt.setTag(tag);
                txt.setBackgroundResource(R.drawable.shape_info_type_bg);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The click reads the tag back from the view rather than the loop
                            // variable; any exception while opening the tag screen is only logged.
                            Object tag = txt.getTag();
                            if (tag instanceof String)
                            {
                                goToTypeInfo((String) tag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mFlowMicroTag.addView(txt, layoutParams);
            }
        }else
        {
            mFlowMicroTag.setVisibility(View.GONE);
        }
        //期刊的处理
        DicModel mIssue = mLessonInfoModel.getIssue();
        if (mIssue != null)
        {
            mCloudReCollectionIssue.setVisibility(View.VISIBLE);
            mCloudTxtCollectIssue.setText(mIssue.getDicName() != null? mIssue.getDicName():"");
        }else {
            mCloudReCollectionIssue.setVisibility(View.GONE);
        }
        //收录处理，通过调用addView 就会调经 LayoutParams 生成的参数。
        mCloudFlowLayoutIncludeTheme.removeAllViews();
        mCloudFlowLayoutIncludeFolder.removeAllViews();
        mCloudFlowLayoutIncludeTheme.setVisibility(View.VISIBLE);
        mCloudFlowLayoutIncludeFolder.setVisibility(View.VISIBLE);
        // The cast expects getIncludeList to return an ArrayList or null; null is replaced by an
        // empty list in the loop below.
        ArrayList<DicModel> mIncludeList = (ArrayList<DicModel>) mLessonInfoModel.getIncludeList();
        //先添加标题栏
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCloudFlowLayoutIncludeFolder.addView(getIncludeTag(0), layoutParams);
        mCloudFlowLayoutIncludeTheme.addView(getIncludeTag(1), layoutParams);
        LinearLayout.LayoutParams mTxtLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (DicModel mDic: mIncludeList != null ? mIncludeList : new ArrayList<DicModel>())
        {
            // Entries are routed by their DicModel tag: "0" goes to the folder section, "1" to the
            // theme section, and anything else is skipped. The tag must be non-null, because
            // equals is called on it.
            if (mDic.getTag().equals("0"))
            {
                TextView mTxtDesc = getIncludeTxt(mDic);
                mCloudFlowLayoutIncludeFolder.addView(mTxtDesc, mTxtLayoutParams);
            }else if (mDic.getTag().equals("1"))
            {
                TextView mTxtDesc = getIncludeTxt(mDic);
                mCloudFlowLayoutIncludeTheme.addView(mTxtDesc, mTxtLayoutParams);
            }
        }
        // A section with one child or fewer holds only its header, so it is emptied and hidden.
        // Two folder entries give three children, and that section stays visible.
        if (mCloudFlowLayoutIncludeTheme.getChildCount() <= 1)
        {
            mCloudFlowLayoutIncludeTheme.removeAllViews();
            mCloudFlowLayoutIncludeTheme.setVisibility(View.GONE);
        }
        if (mCloudFlowLayoutIncludeFolder.getChildCount() <= 1)
        {
            mCloudFlowLayoutIncludeFolder.removeAllViews();
            mCloudFlowLayoutIncludeFolder.setVisibility(View.GONE);
        }
        //加载微课集
        String seriesName = mLessonInfoModel.getSeriesName();
        // The series bar and its request depend only on a non-empty series name; the reply comes
        // back through getSeriesLessonList into initLessonListModel.
        if (!TextUtils.isEmpty(seriesName))
        {
            mLlSeriesBar.setVisibility(View.VISIBLE);
            mTxtSeriesName.setText(seriesName);
            // Appending "" turns the numeric course count into text for setText, which would
            // otherwise be read as a resource id if the value is an int.
            mTxtSeriesChildNum.setText(mLessonInfoModel.getSeriesCourseNum() + "");
            if (mMicroPresenter != null){
                mMicroPresenter.getSeriesLessonList(
                        mLessonInfoModel.getSeriesId()
                        , GlobalVariable.getGlobalVariable().getCloudUserId()
                        , ""
                        , "5"
                        , false
                        , false);
            }
        }else
        {
            mLlSeriesBar.setVisibility(View.GONE);
        }

        //设置点赞按钮状态
        if (mLessonInfoModel.getIsGood() == 0)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight()); //设置边界
            mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
            mCloudTxtLike.setText("赞");
            mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
        } else if(mLessonInfoModel.getIsGood() == 1)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight()); //设置边界
            mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
            mCloudTxtLike.setText("已赞");
            mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
        }
        //初始赞数量列表
        initGoodList(mLessonInfoModel.getGoodUserList());

        //加载评论列表
        if (mCommentPresenter != null)
        {
            // Fetches the first comment page for this lesson with the current sort order; the
            // reply arrives in getCommentList and then initCommentList.
            mCommentPresenter.getCommentList(
                    mLessonInfoModel.getId(),
                    GlobalVariable.getGlobalVariable().getCloudUserId(),
                    orderType + "", ""
                    , "20", false, false);
        }
    }

    /**
     * 跳转到指定的标签详情
     * @param mTag 标签
     * */
    private void goToTypeInfo(String mTag) {
        // A null tag opens nothing. SINGLE_TOP means that if CloudTypeInforAcivity is already on
        // top it is reused rather than stacked; the tag text is the TYPE_ID and TYPE_TYPE is fixed
        // at 4.
        if (mTag == null)return;
        Intent intent = new Intent(this, CloudTypeInforAcivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TYPE_ID", mTag);
        intent.putExtra("TYPE_TYPE",4);
        startActivity(intent);
    }

    /**
     * Builds one colored inclusion entry that stores its DicModel as the view tag. A click with
     * tag "0" opens the folder screen with FOLDER_ID, and tag "1" opens the special-topic screen
     * with SPECIAL_ID as SINGLE_TOP, both using the DicModel id. Other tags do nothing, and
     * exceptions are only logged.
     */
    @NonNull
    private TextView getIncludeTxt(DicModel mDic) {
        TextView mTxtDesc = new TextView(this);
        mTxtDesc.setTextSize(13);
        mTxtDesc.setTextColor(Color.parseColor("#24cfd6"));
        mTxtDesc.setText(mDic.getDicName());
        mTxtDesc.setTag(mDic);
        mTxtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Object tag = mTxtDesc.getTag();
                    if (tag instanceof DicModel)
                    {
                        DicModel mDic = (DicModel) tag;
                        if (mDic.getTag().equals("0"))
                        {
                            Intent intent = new Intent(MicroInformationActivity.this, CloudFolderInformationActivity.class);
                            intent.putExtra("FOLDER_ID", mDic.getId());
                            startActivity(intent);
                        }else if (mDic.getTag().equals("1")){
                            Intent intent = new Intent(MicroInformationActivity.this, CloudSpecialInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("SPECIAL_ID", mDic.getId());
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return mTxtDesc;
    }

    /**
     * 获取收录 ，已归档/本文已被收录至以下专题的小文本+竖条的布局
     * @param type 0 归档， 1 本文已被收录至以下专题
     * @return 组件的布局对象。
     * */
    private LinearLayout getIncludeTag(int type) {
        // Builds a section header: a 2 x 15 dp colored bar with a 10 px right gap, followed by a
        // caption. Type 0 gives the folder caption, type 1 the topic caption, and any other value
        // leaves the caption empty.
        LinearLayout mLayout = new LinearLayout(this);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.Dp2Px(this, 2), DisplayUtils.Dp2Px(this, 15));
        mLayoutParams.setMargins(0, 0, 10, 0);
        LinearLayout.LayoutParams mTxtLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTxtBar = new TextView(this);
        mTxtBar.setBackgroundColor(Color.parseColor("#24cfd6"));
        mLayout.addView(mTxtBar, mLayoutParams);
        TextView mTxtDesc = new TextView(this);
        mTxtDesc.setTextSize(13);
        mTxtDesc.setTextColor(Color.parseColor("#464646"));
        mTxtDesc.setGravity(Gravity.CENTER | Gravity.LEFT);
        if (type == 0)mTxtDesc.setText("已被归档幼儿园教研档案");
        else if (type == 1)mTxtDesc.setText("本文已被收录至以下专题:");
        mLayout.addView(mTxtDesc, mTxtLayoutParams);
        return mLayout;
    }

    /**
     * 初始化视频播放器的控件
     * @param mLessonInfoModel 视屏数据
     * */
    private void initEduVideoPlayer(LessonInfoModel mLessonInfoModel) {
        // Releases the previous orientation listener before creating a new helper, so reloading a
        // lesson does not leave an old listener running against the same player. The cover is
        // loaded into mImgVideoCover, and the builder installs that view as the thumbnail. The
        // builder's result is not kept; the configuration is applied to mEduVideoPlayer by build.
        if (mOrientationUtils != null) mOrientationUtils.releaseListener();
        mOrientationUtils = new OrientationUtils(this, mEduVideoPlayer);
        mOrientationUtils.setEnable(true);
        EduImageLoader.getInstance(this).displayImage(mLessonInfoModel.getCoverImg(), mImgVideoCover);
        new GSYVideoHelper.GSYVideoHelperBuilder()
                .setUrl(mLessonInfoModel.getVideoPath())
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        mOrientationUtils.setEnable(true);
                        // isPlay is set only once the first prepare completes. onConfigurationChanged
                        // forwards changes only when this flag is true.
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if(mOrientationUtils != null)
                        {
                            mOrientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (mOrientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    mOrientationUtils.setEnable(!lock);
                }
            }
        }).setThumbImageView(mImgVideoCover)
                .build(mEduVideoPlayer);
    }

    @Override
    public void onBackPressed() {
        // The orientation helper is returned to portrait first. If GSYVideoManager then reports
        // that it left window fullscreen, the press is consumed and the page stays open; only a
        // press made outside fullscreen reaches the default back handling.
        if (mOrientationUtils != null)
        {
            mOrientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses playback before the super call. isPause is set after it, which stops
        // onConfigurationChanged from forwarding while the page is in the background.
        mEduVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the current player when the page returns, and clears isPause so rotations are
        // forwarded again.
        mEduVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the current player and then the orientation listener; the listener is null when
        // no lesson ever loaded, which the check covers.
        super.onDestroy();
        if (mEduVideoPlayer != null)
        {
            mEduVideoPlayer.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the new configuration to the player only after the first prepare and while not
        // paused, so rotating before playback starts or while in the background leaves the player
        // unchanged.
        super.onConfigurationChanged(newConfig);
        if (isPlay && !isPause) {
            mEduVideoPlayer.onConfigurationChanged(this, newConfig, mOrientationUtils, true, true);
        }
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        // Missing extras or an empty COURSE_ID send no request, and the page then stays unfilled.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            courseId = extras.getString(COURSE_ID, "");
            if (!TextUtils.isEmpty(courseId))
            {
                if (mMicroPresenter != null)
                {
                    mMicroPresenter.getLessonInfo(courseId, GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    /**
     * 绑定控件
     * */
    private void initView() {
        // Looks up every view and wires this activity as the click listener for the return,
        // permission, collect, like, liker-count, series, write and insert-bar views; all of them
        // are dispatched in onClick.
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mEduVideoPlayer = (EduVideoPlayer) findViewById(R.id.edu_video_player);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        // The cover view is built in code, 200 dp tall and center-cropped, instead of being found
        // in the layout; initEduVideoPlayer loads the cover into it and hands it to the player as
        // the thumbnail.
        mImgVideoCover = new ImageView(this);
        mImgVideoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.Dp2Px(this, 200));
        mImgVideoCover.setLayoutParams(mLayoutParams);
        // The fullscreen button first lets the orientation helper rotate the screen, then opens
        // window fullscreen on this player.
        mEduVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrientationUtils != null) {
                    mOrientationUtils.resolveByClick();
                }

                mEduVideoPlayer.startWindowFullscreen(MicroInformationActivity.this, true, true);
            }
        });
        mBtnPermissions = (Button) findViewById(R.id.btn_permissions);
        mBtnPermissions.setOnClickListener(this);
        mRePermissions = (RelativeLayout) findViewById(R.id.re_permissions);
        mCloudBtnAddCollection = (Button) findViewById(R.id.cloud_btn_add_collection);
        mCloudBtnAddCollection.setOnClickListener(this);
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        mTxtCreateTime = (TextView) findViewById(R.id.txt_create_time);
        mTxtMicroIntro = (CollapsibleTextView) findViewById(R.id.txt_micro_intro);
        mFlowMicroTag = (FlowLayout) findViewById(R.id.flow_micro_tag);
        mCloudImgType = (ImageView) findViewById(R.id.cloud_img_type);
        mCloudTxtCollectIssue = (TextView) findViewById(R.id.cloud_txt_collect_issue);
        mCloudReCollectionIssue = (RelativeLayout) findViewById(R.id.cloud_re_collection_issue);
        mCloudFlowLayoutIncludeTheme = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_theme);
        mCloudFlowLayoutIncludeFolder = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_folder);
        mRecyclerViewSeries = (RecyclerView) findViewById(R.id.recycler_view_series);
        mCloudTxtLike = (TextView) findViewById(R.id.cloud_txt_like);
        mCloudTxtLike.setOnClickListener(this);
        mCloudLlAddGoodHead = (LinearLayout) findViewById(R.id.cloud_ll_add_good_head);
        mCloudTxtGoodNum = (TextView) findViewById(R.id.cloud_txt_good_num);
        mCloudTxtGoodNum.setOnClickListener(this);
        mCloudTxtTypeTag = (TextView) findViewById(R.id.cloud_txt_type_tag);
        mCloudTxtTypeName = (TextView) findViewById(R.id.cloud_txt_type_name);
        mCloudTxtTypeName.setText("评论");
        mCloudTxtNextName = (TextView) findViewById(R.id.cloud_txt_next_name);
        mImgNext = (ImageView) findViewById(R.id.img_next);
        mCloudReType = (RelativeLayout) findViewById(R.id.cloud_re_type);
        mXRecyclerViewComment = (XRecyclerView) findViewById(R.id.x_recycler_view_comment);
        mCloudLlInsertCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_insert_comment_bar);
        mTxtMicroName = (CSSTextView) findViewById(R.id.txt_micro_name);
        mLlSeriesBar = (LinearLayout) findViewById(R.id.ll_series_bar);
        mLlSeriesBar.setOnClickListener(this);
        mTxtSeriesName = (TextView) findViewById(R.id.txt_series_name);
        mTxtSeriesChildNum = (TextView) findViewById(R.id.txt_series_child_num);


        // The series list scrolls horizontally, and its adapter is created here so
        // initLessonListModel can fill it later.
        mRecyclerViewSeries.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewSeries.setLayoutManager(layoutManager);
        mLessonListAdapter = new LessonListAdapter(this);
        mRecyclerViewSeries.setAdapter(mLessonListAdapter);

        mXRecyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewComment.setHasFixedSize(true);
        // Returning true lets change animations rebind the existing holder instead of cross-fading
        // a copy, so rows updated in place (a new reply, a like) do not flicker.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerViewComment.setItemAnimator(defaultItemAnimator);

        mXRecyclerViewComment.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerViewComment.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerViewComment.setArrowImageView(R.drawable.iconfont_downgrey);
        //设置是否启动上拉加载功能
        mXRecyclerViewComment.setLoadingMoreEnabled(true);
        //设置是否启动下拉刷新功能
        mXRecyclerViewComment.setPullRefreshEnabled(false);
        mXRecyclerViewComment.setLoadingListener(this);
        // The activity itself receives comment and reply events from the adapter:
        // commentItemClick, commentBtnClick, commentAddGood and childItemClick.
        mCommentAdapter = new CommentAdapter(this);
        mCommentAdapter.setOnCommentClickListener(this);
        mCommentAdapter.setOnChildItemClickListener(this);
        mXRecyclerViewComment.setAdapter(mCommentAdapter);
        mCloudBtnWriteComment = (Button) findViewById(R.id.cloud_btn_write_comment);
        mCloudBtnWriteComment.setOnClickListener(this);
        mCloudReNoCommentHint = (RelativeLayout) findViewById(R.id.cloud_re_no_comment_hint);
        mCloudLlInsertCommentBar.setOnClickListener(this);

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.re_return:
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_btn_add_collection:
                // Nothing is sent before the lesson loads. A 0 flag sends an add request with a
                // random UUID id, object type 7 and the current user; a 1 flag sends a delete for
                // the same object and user. The button changes only in postAddCollection or
                // postDelCollection.
                if (mLessonInfoModel != null) {
                    if (mLessonInfoModel.getIsCollect() == 0) {
                        AddCollectionModel mAddCollectionModel = new AddCollectionModel();
                        mAddCollectionModel.setId(UUID.randomUUID().toString());
                        mAddCollectionModel.setObjectId(mLessonInfoModel.getId());
                        mAddCollectionModel.setObjectType(7);
                        mAddCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null)mCommonPresenter.postAddCollection(mAddCollectionModel);
                    } else if (mLessonInfoModel.getIsCollect() == 1) {
                        DelCollectionModel mDelCollectionModel = new DelCollectionModel();
                        mDelCollectionModel.setObjectId(mLessonInfoModel.getId());
                        mDelCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null)mCommonPresenter.postDelCollection(mDelCollectionModel);
                    }
                }
                break;
            case R.id.cloud_btn_write_comment:
                // Shows the insert bar and hides the empty hint; the input dialog itself opens
                // only when the bar is tapped.
                mCloudLlInsertCommentBar.setVisibility(View.VISIBLE);
                mCloudReNoCommentHint.setVisibility(View.GONE);
                break;
            case R.id.cloud_ll_insert_comment_bar:
                // Resets the type to 0 so sendClick posts a top-level comment instead of reusing a
                // reply target left by an earlier menu action.
                insertCommentType = 0;
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                break;
            case R.id.cloud_txt_good_num:
                // The liker list opens only when the lesson has at least one like.
                if (mLessonInfoModel != null && mLessonInfoModel.getGoodNum() > 0) {
                    goToGoodNum(mLessonInfoModel);
                }
                break;
            case R.id.cloud_txt_like:
                try {
                    // Does nothing before loading or when already liked. The label is disabled
                    // right after the request so double taps send nothing more. A null author
                    // throws while the request is being built; it is caught and logged, so nothing
                    // is sent and the label stays enabled.
                    if (mLessonInfoModel == null || mLessonInfoModel.getIsGood() == 1)return;
                    AddGoodModel mAddGoodModel = new AddGoodModel();
                    mAddGoodModel.setId(UUID.randomUUID().toString());
                    mAddGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    mAddGoodModel.setObjectId(mLessonInfoModel.getId());
                    mAddGoodModel.setObjectSenderId(mLessonInfoModel.getAuthor().getUserId());
                    mAddGoodModel.setObjectType(7);
                    if (mCommonPresenter != null)mCommonPresenter.postAddGood(mAddGoodModel);
                    mCloudTxtLike.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_series_bar:
                //跳转到微课集界面
                if (mLessonInfoModel != null)
                {
                    // Opens the series screen only for a loaded lesson with a non-empty series id.
                    String seriesId = mLessonInfoModel.getSeriesId();
                    if (!TextUtils.isEmpty(seriesId))
                    {
                        Intent intent = new Intent(this, MicroSpecialInformationActivity.class);
                        intent.putExtra("SERIES_ID", seriesId);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 去点赞列表
     * @param lessonInfoModel 视频参数
     * */
    private void goToGoodNum(LessonInfoModel lessonInfoModel) {
        // Passes the lesson id and its current like count; the caller opens this only when the
        // count is above 0.
        Intent mIntent = new Intent(this, CloudGoodListActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("OBJECT_ID", lessonInfoModel.getId());
        mIntent.putExtra("GOOD_NUM", lessonInfoModel.getGoodNum());
        startActivity(mIntent);
    }

    /**
     * Pull-to-refresh is switched off in initView, so this callback has nothing to do.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Only closes the load-more footer; no further comment page is requested from here.
        mXRecyclerViewComment.refreshComplete();
    }

    @Override
    public void sendClick(String comment) {
        // Called by CloudCommentDialogFragment; empty text is ignored. Type 0 posts a lesson
        // comment, type 1 a reply to mCommentModel, and type 2 a reply inside comment commentId
        // that also names the picked reply and its sender. Each request gets a fresh random UUID,
        // results arrive in postAddComment or postAddReply, and a missing target makes the branch
        // return silently.
        if (TextUtils.isEmpty(comment))return;
        if (insertCommentType == 0)
        {
            if (mLessonInfoModel == null)return;
            if (mCommentPresenter != null)
            {
                AddCommentModel model = new AddCommentModel();
                model.setContent(comment);
                model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                model.setCommentId(UUID.randomUUID().toString());
                model.setObjectId(mLessonInfoModel.getId());
                // A null author sends a null object sender id instead of failing.
                model.setObjectSenderId(mLessonInfoModel.getAuthor() != null ? mLessonInfoModel.getAuthor().getUserId() : null);
                model.setObjectType(7);
                mCommentPresenter.postAddComment(model);
            }
        }else if (insertCommentType == 1)
        {
            if (mCommentModel == null || mCommentPresenter == null)return;
            AddReplyModel addReplyModel = new AddReplyModel();
            addReplyModel.setContent(comment);
            addReplyModel.setId(UUID.randomUUID().toString());
            addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addReplyModel.setCommentId(mCommentModel.getCommentId());
            mCommentPresenter.postAddReply(addReplyModel);
        }else if(insertCommentType == 2)
        {
            if (mReplyModel == null || TextUtils.isEmpty(commentId) || mCommentPresenter == null)return;
            AddReplyModel model = new AddReplyModel();
            model.setId(UUID.randomUUID().toString());
            model.setContent(comment);
            model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            model.setCommentId(commentId);
            model.setReplyId(mReplyModel.getId());
            model.setReplyUserId(mReplyModel.getSenderId());
            mCommentPresenter.postAddReply(model);
        }
    }

    @Override
    public void commentItemClick(CommentModel commentModel) {
        // The type is set before the null check, and the target is stored before the menu opens,
        // so "回复评论" later replies to this comment and "删除" lets postDelComment remove this row.
        // The comment's owner also gets "删除"; anyone else, or a comment with no sender, gets only
        // the first three items.
        insertCommentType = 1;
        if (commentModel == null)return;
        mCommentModel = commentModel;
        commentId = mCommentModel.getCommentId();
        mCommentDialogFragment = new CommentDialogFragment();
        mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String item) {
                mCommentDialogFragment.dismiss();
                mCommentDialogFragment = null;
                // The chosen label is first mapped to a number and then dispatched; an
                // unrecognized label stays -1 and falls through to default.
                int type = -1;
                switch (item)
                {
                    case "回复评论":
                        type = 0;
                        break;
                    case "查看详情":
                        type = 1;
                        break;
                    case "复制内容":
                        type = 2;
                        break;
                    case "删除":
                        type = 3;
                        break;
                    case "举报":
                        type = 4;
                        break;
                }
                switch (type)
                {
                    case 0:
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(MicroInformationActivity.this);
                        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                        break;
                    // Opens the full comment for result, with the whole CommentModel parcelled
                    // under COMMENT_MODEL.
                    case 1:
                        Intent intent = new Intent(MicroInformationActivity.this, CommentInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", commentModel);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                        break;
                    case 2:
                        // Copies the comment text to the system clipboard as plain text and
                        // confirms with a toast.
                        ClipData clipData = ClipData.newPlainText("str", commentModel.getContent());
                        ClipboardManager clipboardManager =
                                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "内容已复制到剪切板");
                        break;
                    case 3:
                        if (mCommentPresenter != null)
                        {
                            // Deletes by this comment's id; the success callback removes the row
                            // through the commentId field set when the menu opened.
                            mCommentPresenter.postDelComment(commentModel.getCommentId());
                        }
                        break;
                    case 4:
                        break;
                    default:
                        break;
                }
            }
        });
        if (!TextUtils.isEmpty(commentModel.getSenderId())) {
            if (commentModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                mCommentDialogFragment.addItems("回复评论", "查看详情", "复制内容", "删除");
            } else {
                mCommentDialogFragment.addItems("回复评论", "查看详情", "复制内容");
            }
        } else {
            mCommentDialogFragment.addItems("回复评论", "查看详情", "复制内容");
        }
        mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
    }

    @Override
    public void commentBtnClick(CommentModel commentModel) {
        // Opens the reply input directly, with no menu. commentId is not updated here, so
        // postAddReply takes the parent id from mCommentModel because the type is 1.
        if (commentModel == null)return;
        insertCommentType = 1;
        mCommentModel = commentModel;
        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
        mCloudCommentDialogFragment.setSendOnClickListener(MicroInformationActivity.this);
        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
    }

    @Override
    public void commentAddGood(String commentId) {
        // The id is kept in the field so postAddCommentGood knows which row to update; the
        // parameter shadows the field, hence this.commentId.
        if (TextUtils.isEmpty(commentId))return;
        this.commentId = commentId ;
        //点赞
        AddCommentGoodModel mAddCommentGoodModel = new AddCommentGoodModel();
        mAddCommentGoodModel.setId(UUID.randomUUID().toString());
        mAddCommentGoodModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        mAddCommentGoodModel.setCommentId(commentId);
        if (mCommentPresenter != null)mCommentPresenter.postAddCommentGood(mAddCommentGoodModel);
    }

    @Override
    public void childItemClick(ReplyModel replyModel, CommentModel pModel) {
        // For a reply row: stores the reply, its id and the parent comment's id, and sets type 2
        // so a reply sent from this menu goes through sendClick's reply-to-reply branch. This menu
        // offers only "回复评论" and "复制内容".
        insertCommentType = 2;
        if (replyModel == null || pModel == null || replyModel == null)return;
        mReplyModel = replyModel;
        replyId = mReplyModel.getId();
        commentId = pModel.getCommentId();
        mCommentDialogFragment = new CommentDialogFragment();
        mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String item) {
                mCommentDialogFragment.dismiss();
                mCommentDialogFragment = null;
                int type = -1;
                switch (item)
                {
                    case "回复评论":
                        type = 0;
                        break;
                    case "查看详情":
                        type = 1;
                        break;
                    case "复制内容":
                        type = 2;
                        break;
                    case "删除":
                        type = 3;
                        break;
                    case "举报":
                        type = 4;
                        break;
                }
                switch (type)
                {
                    case 0:
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(MicroInformationActivity.this);
                        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                        break;
                    case 1:
                        Intent intent = new Intent(MicroInformationActivity.this, CommentInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", pModel);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                        break;
                    case 2:
                        // Copies the reply's own text, not the parent comment's.
                        ClipData clipData = ClipData.newPlainText("str", replyModel.getContent());
                        ClipboardManager clipboardManager =
                                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "内容已复制到剪切板");
                        break;
                    case 3:
                        if (mCommentPresenter != null)
                        {
                            // Deletes by the stored reply's id; postDelReply then needs both
                            // replyId and commentId to remove the row locally.
                            mCommentPresenter.postDelReply(mReplyModel.getId());
                        }
                        break;
                    case 4:
                        break;
                    default:
                        break;
                }
            }
        });
        mCommentDialogFragment.addItems("回复评论", "复制内容");
        mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
    }

    /**
     * 内部类 Handler 的实现
     * */
    private class MyHandler extends Handler
    {
        /**
         * The activity is read through this reference whenever a message arrives; once it has been
         * cleared, messages are ignored.
         */
        WeakReference mWeakReference ;

        public MyHandler(MicroInformationActivity activity) {
            this.mWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, posted 500 ms after the permission dialog is dismissed, finishes the
            // activity; other codes do nothing.
            MicroInformationActivity activity = (MicroInformationActivity) mWeakReference.get();
            if (activity != null && msg.what == 0)
            {
                activity.finish();
            }
        }
    }

}
