/*
 * Shows one consult in detail: its question text, author, attached files, the studio's answer
 * page, and a list of comments and replies with like, collect and follow actions. onCreate
 * registers with EventBus, binds the views, builds four presenters with their view callbacks, and
 * then reads the consult id from the intent and asks the studio presenter for the consult. That
 * callback fills the screen and requests the first page of comments. Each user action builds a
 * request model with a random UUID id and hands it to a presenter. The matching callback then
 * updates mConsultInfoModel, the counters and the adapter, and posts EventBus events with the new
 * counts. Comment and reply actions share state through insertCommentType, mCommentModel,
 * mReplyModel, commentId and replyId, which are set on click and read later by sendClick and the
 * result callbacks.
 */
package com.eldevio.edu.ui.studio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.eldevio.edu.adapter.CommentAdapter;
import com.eldevio.edu.adapter.CommentChildAdapter;
import com.eldevio.edu.adapter.QuestionGridviewAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.MyGridView;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddConsultAnswerModel;
import com.eldevio.edu.model.AddConsultModel;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ConsultInfoModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.PubDelModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommentPresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.CloudCommentView;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CommentInfoActivity;
import com.eldevio.edu.ui.answer.CloudWriteAnswerActivity;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.util.EduImageLoader;
import com.eldevio.edu.webJs.CloudWebView;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.UUID;

// 咨询详情
public class CloudConsultInfoActivity extends BaseActivity implements View.OnClickListener
        , CloudCommentDialogFragment.OnSendClickListener, CommentAdapter.OnCommentClickListener, CommentChildAdapter.OnChildItemClickListener {

    /**
     * Extras key read by initData. An empty or missing value means the consult is never requested
     * and the screen stays unfilled.
     */
    public static final String CONSULT_ID = "CONSULT_ID"; // 咨询id
    /**
     * The studio name is not shown here. modifyAddConsultModel passes it unchanged to the edit
     * screen under the same key.
     */
    public static final String STUDIO_NAME = "STUDIO_NAME"; // 名家工作室名称
    /**
     * Null until the first getConsultInfo callback, and most handlers return early while it is
     * null. The callbacks change its counts and flags in place, so the visible counters stay in
     * step without a reload.
     */
    private ConsultInfoModel mConsultInfoModel; // 咨询详情
    private RelativeLayout mReReturn; // 返回
    private TextView mCloudTxtTitle; // 标题
    private ImageView mImgEdit; // 编辑
    private RelativeLayout mReTitle; // 标题bar
    private ImageViewFillet mCloudImgAuthorHead; // 作者头像
    private ImageViewFillet mCloudImgStudioHead; // 名家工作室头像
    private TextView mCloudTxtAuthorName; // 作者
    private TextView mTxtAddDate; // 添加时间
    private TextView mTxtConsultIntro; // 咨询描述
    private TextView mCloudTxtStudioName; // 名家工作室名称
    private TextView mTxtStudioTag; // 标签
    private Button mCloudBtnFollowType; // 关注状态
    private CloudWebView mCloudContentWebView; // 答疑答案
    private TextView mTxtPushDate; // 名家答疑发表时间
    private TextView mCloudTxtType; // 评论
    private TextView mCloudTxtTypeTag; // 评论数
    private TextView mCloudTxtSelSorting; // 选择排序类型
    private RecyclerView mRecyclerAnswerView; // 评论列表
    private LinearLayout mLlAnswer; // 答疑
    private ImageView mCloudImgNullHint; // 没有评论
    private TextView mCloudTxtNullHint; // 没有评论
    private Button mCloudBtnWriteComment; // 写评论
    private RelativeLayout mCloudReNoCommentHint; // 暂无评论
    private LinearLayout mCloudLlInsertCommentBar; // 底部交互栏
    private TextView mCloudTxtGoodNum; // 赞
    private RelativeLayout mCloudReGood; // 点赞
    private TextView mCloudTxtCommentNum; // 评论
    private RelativeLayout mCloudReComment; //  评论
    private TextView mCloudTxtFollowNum; //  收藏数
    private RelativeLayout mCloudReFollow; // 收藏
    private LinearLayout mLlInteractive; // 互动bar
    private LinearLayout mCloudLlBottomBar; // 底部交互bar
    private Button mBtnSendAnswer;
    private MyGridView mGridView;
    private RelativeLayout mReNoAnswer;
    private NestedScrollView mScrollView;
    private CardView mCardView;

    /**
     * Rebuilt on every initConsultInfoModel. The entries are localized labels that the edit
     * popup's itemClick compares by text to pick an action, so each label also serves as the
     * action key. When the list is empty, tapping the edit icon does nothing.
     */
    private ArrayList<String> menus = new ArrayList<>();
    /**
     * Starts as "" so that the isEmpty checks skip loading when the intent carries no id.
     */
    private String consultId = ""; // 咨询id
    private String studioName; // 名家工作室名称
    /**
     * Keeps its value until another click changes it. sendClick therefore uses whichever mode the
     * most recent comment, reply or write-button click chose.
     */
    private int insertCommentType = 0; // 插入评论类型， 0：插入评论， 1：回复评论， 2：回复回复

    private CloudArticleMenuPopWindow mArticleMenuPopWindow; // 编辑按钮弹出窗口
    private CloudStudioPresenter mCloudStudioPresenter; // 工作室视图接口
    private CloudCommonPresenter mCommonPresenter; // 教圈公用视图接口(点赞，收藏)
    private CloudFollowPresenter mCloudFollowPresenter; // 关注视图接口
    private CloudCommentDialogFragment mCloudCommentDialogFragment; // 评论组件
    private CommentDialogFragment mCommentDialogFragment; // 评论，回复popWindow
    private CloudCommentPresenter mCloudCommentPresenter; // 评论列表

    private CommentAdapter mCommentAdapter; // 评论Adapter
    /**
     * The comment and reply most recently tapped. commentId is shared by postAddReply,
     * postDelComment, postDelReply and postAddCommentGood, and is reset to null after a successful
     * delete or like.
     */
    private CommentModel mCommentModel;
    private String commentId;
    private String replyId;
    private ReplyModel mReplyModel;
    /**
     * Sent to the comment presenter as a string such as "2". It is kept when the consult reloads,
     * so the chosen sort survives a refresh.
     */
    private int oderType = 0; // 排序类型， 0：最热，1:正序，2:倒序，3：看作者，4：看自己
    /**
     * Page size for every comment request, passed as a string.
     */
    private static final String oneGetNum = "20";

    /**
     * Request code for CommentInfoActivity. onActivityResult acts on this code alone.
     */
    private static final int COMMENT_INFOR_CALL_BACK = 100; // 回复详情


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loading starts, so an update event posted while the first request is
        // in flight still reaches this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_consult_info);

        // initView must run before the presenter callbacks can fire, because they write straight
        // into these views.
        initView();
        eventCallBack();
        // Must come after eventCallBack. initData calls mCloudStudioPresenter, and if the
        // presenter were still null the null check would silently skip the load.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate and stops events from reaching a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // 在主线程接收到了消息
    public void onEventMainThread(EduEventData eventData) {
        // A null event is ignored. For any other event, a type other than the two cases below
        // falls through the switch and does nothing.
        if (eventData == null) {
            return;
        }
        String eventType = eventData.getEduType();
        switch (eventType) {
            // Both update types reload the whole consult for the current cloud user. The reload
            // goes through initConsultInfoModel, which also refetches the comment list.
            case "TYPE_INFORMATION_UPDATE":
            case "TYPE_UPDATE": // 刷新咨询详情
                if (!TextUtils.isEmpty(consultId)) {
                    if (mCloudStudioPresenter != null) {
                        mCloudStudioPresenter.getConsultInfo(consultId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
                break;
        }
    }

    /**
     * Also called from postDelFromTheme and postDelFromSchoolFolder to reload. Without extras,
     * consultId keeps its old value and nothing is requested.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            consultId = bundle.getString(CONSULT_ID, "");
            studioName = bundle.getString(STUDIO_NAME, "");

            if (!TextUtils.isEmpty(consultId)) {
                if (mCloudStudioPresenter != null) {
                    mCloudStudioPresenter.getConsultInfo(consultId, GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == COMMENT_INFOR_CALL_BACK) {
            // Any exception, including one raised when the result Intent is null, is printed and
            // the list is left as it was.
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String commentId = bundle.getString("commentId");
                    ArrayList<ReplyModel> list = bundle.getParcelableArrayList("ReplyModel");
                    if (TextUtils.isEmpty(commentId) || list == null) return;
                    if (mCommentAdapter == null) return;
                    mCommentAdapter.changeReplyModels(commentId, list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void eventCallBack() {
        // Studio presenter: loads the consult, deletes it, and fetches editable copies of the
        // consult and its answer.
        mCloudStudioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getConsultInfo(ConsultInfoModel infoModel) {
                // Every successful load, including reloads triggered by events, goes through
                // initConsultInfoModel.
                initConsultInfoModel(infoModel);
            }

            @Override
            public void postDelConsult(boolean result) {
                if (result) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    // Broadcast so that screens listing this consult can refresh. This activity
                    // unregisters first, so it does not reload the deleted consult itself.
                    EventBus.getDefault().unregister(CloudConsultInfoActivity.this);
                    EventBus.getDefault().post(new EduEventData<>("TYPE_UPDATE"));
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            @Override
            public void getConsultForUpdate(AddConsultModel model) {
                // Second step of modifyConsult. The presenter returns the editable model, and only
                // then does the edit screen open.
                modifyAddConsultModel(model);
            }

            @Override
            public void getConsultAnswerForUpdate(AddConsultAnswerModel model) {
                // Second step of modifyAnswer. The editable answer model arrives here and is
                // passed to the answer editor.
                modifiyConsultAnswer(model);
            }

        });

        // Common presenter: likes and collections on the consult itself.
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postAddGood(boolean result) {
                // On failure the like button is enabled again. On success it stays disabled, and
                // since isGood becomes 1 a later tap would send nothing anyway.
                if (!result) {
                    mCloudReGood.setEnabled(true);
                    return;
                }
                // Local increment instead of a reload. For example, goodNum 5 becomes 6, and "6"
                // is written to the counter.
                mConsultInfoModel.setGoodNum(mConsultInfoModel.getGoodNum() + 1);
                mCloudTxtGoodNum.setText("" + mConsultInfoModel.getGoodNum());
                mConsultInfoModel.setIsGood(1);
                setGoodIcon(mConsultInfoModel);
                // Carries the consult id so that other screens can raise their own like count for
                // this consult.
                EventBus.getDefault().post(new EduEventData<>(mConsultInfoModel.getId(), "type_answer_good_num"));
            }

            @Override
            public void postDelFromTheme(boolean result) {
                // The result is ignored and the consult is reloaded either way.
                initData();
            }

            @Override
            public void postDelFromSchoolFolder(boolean result) {
                initData();
            }

            @Override
            public void postDelCollection(boolean result) {
                // Nothing changes on failure. On success the flag is cleared and the count goes
                // down by one.
                if (result) {
                    mConsultInfoModel.setIsCollect(0);
                    // The count is floored at zero. A collectNum of 0 stays 0 instead of going to
                    // -1.
                    if (mConsultInfoModel.getCollectNum() > 0) {
                        mConsultInfoModel.setCollectNum(mConsultInfoModel.getCollectNum() - 1);
                    }
                    mCloudTxtFollowNum.setText(mConsultInfoModel.getCollectNum() + "");
                    setCollectIcont(mConsultInfoModel);
                    // The payload is [consult id, "0"]. postAddCollection sends "1", so listeners
                    // can tell removal from addition.
                    String[] times = new String[2];
                    times[0] = mConsultInfoModel.getId();
                    times[1] = "0";
                    EventBus.getDefault().post(new EduEventData<String[]>(times, "type_collect_num"));
                }
            }

            @Override
            public void postAddCollection(boolean result) {
                if (result) {
                    mConsultInfoModel.setIsCollect(1);
                    mConsultInfoModel.setCollectNum(mConsultInfoModel.getCollectNum() + 1);
                    mCloudTxtFollowNum.setText(mConsultInfoModel.getCollectNum() + "");
                    setCollectIcont(mConsultInfoModel);
                    String[] times = new String[2];
                    times[0] = mConsultInfoModel.getId();
                    times[1] = "1";
                    EventBus.getDefault().post(new EduEventData<String[]>(times, "type_collect_num"));
                }
            }
        });

        // Follow presenter: follows or unfollows the consult's studio.
        mCloudFollowPresenter = new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void postAddFollow(boolean result) {
                if (result) {
                    if (mConsultInfoModel != null) {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注成功");
                        // The flag is set first, so the check below always picks the
                        // already-followed drawable. The method assumes getStudio() is not null.
                        mConsultInfoModel.getStudio().setIsFollow(1);

                        if (mConsultInfoModel.getStudio().getIsFollow() == 0) {
                            mCloudBtnFollowType.setBackgroundResource(R.drawable.follow);
                        } else if (mConsultInfoModel.getStudio().getIsFollow() == 1) {
                            mCloudBtnFollowType.setBackgroundResource(R.drawable.already_follow);
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean result) {
                if (result) {
                    if (mConsultInfoModel != null) {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注成功");
                        // Mirrors postAddFollow. The flag is set to 0, so the plain follow
                        // drawable is chosen.
                        mConsultInfoModel.getStudio().setIsFollow(0);
                        if (mConsultInfoModel.getStudio().getIsFollow() == 0) {
                            mCloudBtnFollowType.setBackgroundResource(R.drawable.follow);
                        } else if (mConsultInfoModel.getStudio().getIsFollow() == 1) {
                            mCloudBtnFollowType.setBackgroundResource(R.drawable.already_follow);
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注失败");
                }
            }

        });

        // Comment presenter: loads the list and replies, and adds or deletes comments, replies and
        // comment likes.
        mCloudCommentPresenter = new CloudCommentPresenter(this, new CloudCommentView() {
            @Override
            public void getCommentList(ArrayList<CommentModel> mDatas, boolean isRefresh, boolean isLoadMore) {
                // isRefresh and isLoadMore are passed on as the second and third arguments of
                // initCommentModels.
                initCommentModels(mDatas, isRefresh, isLoadMore);
            }

            @Override
            public void getReplyList(String commentId, ArrayList<ReplyModel> models, boolean isRefresh, boolean isLoadMore) {
                if (mCommentAdapter != null) {
                    try {
                        mCommentAdapter.changeReplyModels(commentId, models);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void postAddComment(CommentModel model) {
                if (model != null) {
                    // The comment count is raised locally. For example, 3 becomes 4.
                    mConsultInfoModel.setCommentNum(mConsultInfoModel.getCommentNum() + 1);
                    mCloudTxtCommentNum.setText(mConsultInfoModel.getCommentNum() + "");
                    if (mCommentAdapter != null) {
                        // The new comment is handed to the adapter through initMDataToOne, so the
                        // whole list is not reloaded.
                        mCommentAdapter.initMDataToOne(model);
                    }
                    // 如果评论adapter有数据，隐藏无评论提示，否则显示提示
                    if (mCommentAdapter.getItemCount() > 0) {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    }

                    // 全局推送修改评论数
                    String[] times = new String[2];
                    times[0] = mConsultInfoModel.getId();
                    // "1" marks an added comment and postDelComment sends "0", so listeners know
                    // which way to move their count.
                    times[1] = "1";
                    EventBus.getDefault().post(new EduEventData<String[]>(times, "type_comment_num"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论失败");
                }
            }

            @Override
            public void postAddReply(ReplyModel model) {
                try {
                    if (model != null) {
                        if (mCommentAdapter != null) {
                            // The target comment id comes from commentId when it is non-empty, set
                            // by commentItemClick, commentBtnClick, childItemClick or commentAddGood.
                            // Otherwise it comes from mCommentModel. If neither is
                            // available, an empty string is passed.
                            mCommentAdapter.addReplyModel(TextUtils.isEmpty(commentId) ?
                                    ((mCommentModel != null) ? mCommentModel.getCommentId() : "") : commentId, model);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void postDelComment(boolean result) {
                if (result) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");
                    // When commentId is empty, no row is removed, but the count is still lowered
                    // and the event is still posted.
                    if (!TextUtils.isEmpty(commentId)) {
                        if (mCommentAdapter != null) {
                            mCommentAdapter.delItem(commentId);
                        }
                        // Cleared so that a later callback cannot act on this deleted comment
                        // again.
                        commentId = null;
                    }
                    // Lowered by one with no floor. For example, 4 becomes 3.
                    mConsultInfoModel.setCommentNum(mConsultInfoModel.getCommentNum() - 1);
                    mCloudTxtCommentNum.setText(mConsultInfoModel.getCommentNum() + "");
                    // The empty hint appears when the adapter is non-null and has no rows. A null
                    // adapter takes the else branch and hides it.
                    if (mCommentAdapter != null && mCommentAdapter.getItemCount() == 0) {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    }
                    String[] times = new String[2];
                    times[0] = mConsultInfoModel.getId();
                    times[1] = "0";
                    EventBus.getDefault().post(new EduEventData<String[]>(times, "type_comment_num"));
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
                }
            }

            @Override
            public void postDelReply(boolean result) {
                if (result) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除回复成功");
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

            @Override
            public void postAddCommentGood(boolean result) {
                if (result) {
                    if (mConsultInfoModel == null) return;
                    if (TextUtils.isEmpty(commentId)) return;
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

    }

    // 修改咨询
    private void modifyAddConsultModel(AddConsultModel model) {
        // A null model means nothing could be edited, so no screen opens.
        if (model == null)
            return;

        Intent intent = new Intent(CloudConsultInfoActivity.this, CloudAddConsultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("STUDIO_NAME", studioName);
        bundle.putParcelable("ADD_CONSULT_MODEL", model);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses the edit activity if it is already at the top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * An empty or null list empties the adapter and shows the "no comments" hint. The tag shows
     * how many comments arrived in this response, not commentNum.
     * isLoadMore and hasNext are not read, so each call replaces the list.
     */
    private void initCommentModels(ArrayList<CommentModel> mDatas, boolean isLoadMore, boolean hasNext) {
        // For example, a response with 7 comments fills the adapter with 7 rows and shows "评论 7"
        // in the tag.
        if (mDatas != null && mDatas.size() > 0) {
            mCloudReNoCommentHint.setVisibility(View.GONE);
            if (mCommentAdapter != null) {
                mCommentAdapter.initMDatas(mDatas);
            }
            mCloudTxtTypeTag.setText("评论 " + mDatas.size());
        } else {
            if (mCommentAdapter != null) {
                mCommentAdapter.initMDatas(new ArrayList<CommentModel>());
            }
            mCloudReNoCommentHint.setVisibility(View.VISIBLE);
        }
    }

    // 滚动至评论处
    private void scorllToComment() {
        // Scrolls the page down by the card's current height, which puts the content that follows
        // the card at the top. Any exception, such as one from a view not yet laid out, is
        // printed.
        try {
            int unTopHeight = mCardView.getHeight(); // cardView 头部内容高度
            mScrollView.scrollTo(0, unTopHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 修改答疑
    private void modifiyConsultAnswer(AddConsultAnswerModel model) {
        // Uses the same extras as addAnswer (consult id, FROM_TYPE 1, and the consult content as
        // the title) and adds the existing answer model, so the editor opens filled in.
        if (model != null) {
            ConsultInfoModel consultInfoModel = mConsultInfoModel;
            if (consultInfoModel != null) {
                String consultId = consultInfoModel.getId();
                Intent intent = new Intent(CloudConsultInfoActivity.this, CloudWriteAnswerActivity.class);
                intent.putExtra("CONSULT_ID", consultId);
                intent.putExtra("FROM_TYPE", 1);
                intent.putExtra("TITLE", mConsultInfoModel.getContent());
                Bundle bundle = new Bundle();
                bundle.putParcelable("ADD_CONSULT_ANSWER_MODEL", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Called with each freshly loaded consult. It rebuilds the menu, counters, header, files,
     * answer and studio views, then requests the comment list, so every reload resets the list to
     * its first page.
     */
    private void initConsultInfoModel(ConsultInfoModel mConsultInfoModel) {
        if (mConsultInfoModel == null) return;

        // The field is replaced, not merged. Counters changed locally before a reload are
        // overwritten by the server values.
        this.mConsultInfoModel = mConsultInfoModel;

        // 作者
        UserInfoModel authorModel = mConsultInfoModel.getAuthor();

        // 构建编辑弹出窗口
        menus.clear();
        // The menu is built from permission flags. For example, with isConsultManage 1,
        // isAnswerManage 1 and isAnswer 0 it becomes [modify consult, delete consult, add answer].
        if (mConsultInfoModel.getIsConsultManage() == 1) {
            menus.add(getString(R.string.modify_consult));
            menus.add(getString(R.string.del_consult));
        }

        // The modify-answer and add-answer entries exclude each other because they need isAnswer 1
        // and 0 respectively.
        if (mConsultInfoModel.getIsAnswerManage() == 1 && mConsultInfoModel.getIsAnswer() == 1) {
            menus.add(getString(R.string.modify_answer));
        }

        if (mConsultInfoModel.getIsAnswer() == 0 && mConsultInfoModel.getIsAnswerManage() == 1) {
            menus.add(getString(R.string.add_answer));
        }

        // The like, comment and collect bar is shown only once an answer exists. Values other than
        // 0 and 1 leave it as it was.
        if (mConsultInfoModel.getIsAnswer() == 0) {
            mCloudLlBottomBar.setVisibility(View.GONE);
        } else if (mConsultInfoModel.getIsAnswer() == 1) {
            mCloudLlBottomBar.setVisibility(View.VISIBLE);
        }

        // 初始化互动栏
        mCloudTxtGoodNum.setText(mConsultInfoModel.getGoodNum() + "");
        // The counter text is set before the icon because setGoodIcon only swaps the drawable next
        // to the text.
        setGoodIcon(mConsultInfoModel);
        mCloudTxtCommentNum.setText(mConsultInfoModel.getCommentNum() + "");
        mCloudTxtFollowNum.setText(mConsultInfoModel.getCollectNum() + "");
        setCollectIcont(mConsultInfoModel);

        // 是否有编辑权限
        mImgEdit.setVisibility(mConsultInfoModel.getIsConsultManage() == 1 ? View.VISIBLE : View.GONE);

        // 初始化头部信息
        if (authorModel != null) {
            // The author block is skipped when the author is null, which leaves the previous name
            // and photo in place.
            EduImageLoader.getInstance(this).displayImage(authorModel.getUserPhoto(), mCloudImgAuthorHead);
            mCloudTxtAuthorName.setText(TextUtils.isEmpty(authorModel.getUserName()) ? "" : authorModel.getUserName());
        }
        // The add date must match "yyyy-MM-dd HH:mm:ss". The parsed time in milliseconds is then
        // formatted by getNewChatTime.
        String time = DateUtils.getNewChatTime(DateUtils.stringtoDate(mConsultInfoModel.getAddDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        mTxtAddDate.setText(time);
        mTxtConsultIntro.setText(TextUtils.isEmpty(mConsultInfoModel.getContent()) ? "" : mConsultInfoModel.getContent());

        // 文件
        ArrayList<PubFileModel> mFileList = (ArrayList<PubFileModel>) mConsultInfoModel.getFileList();
        // Column count by file count: 1→1, 2→2, multiples of 8→3, other multiples of 4→2,
        // everything else→3. Because 8 is checked before 4, eight files get 3 columns but four
        // files get 2, and three, five or six files get 3.
        if (mFileList != null && mFileList.size() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            int numColumns = 2;
            int filesSize = mFileList.size();
            if (filesSize == 1) {
                numColumns = 1;
            } else if (filesSize == 2) {
                numColumns = 2;
            } else if (filesSize % 8 == 0) {
                numColumns = 3;
            } else if (filesSize % 4 == 0) {
                numColumns = 2;
            } else {
                numColumns = 3;
            }
            int screenWidth = ScreenUtils.getScreenWidth(this);
            // Cell width is the screen width minus 30px, divided equally. For example, 1080px with
            // 3 columns gives (1080-30)/3 = 350px, and the same value is used for the height, so
            // the cells are square.
            int itemW = (screenWidth - 30) / numColumns;
            QuestionGridviewAdapter mQuestionGridviewAdapter = new QuestionGridviewAdapter(this, itemW, itemW, true);
            mGridView.setNumColumns(numColumns);
            mGridView.setAdapter(mQuestionGridviewAdapter);
            // The adapter is given its list after it is attached to the grid, so the grid lays out
            // with the column count set above.
            mQuestionGridviewAdapter.setList(mFileList);
        } else {
            mGridView.setVisibility(View.GONE);
        }

        // 答疑
        mLlAnswer.setVisibility(mConsultInfoModel.getIsAnswer() == 1 ? View.VISIBLE : View.GONE);
        // The no-answer panel and the answer section are shown in turn by isAnswer. 0 shows the
        // panel and 1 shows the answer.
        mReNoAnswer.setVisibility(mConsultInfoModel.getIsAnswer() == 0 ? View.VISIBLE : View.GONE);
        // The add-answer button appears only for an unanswered consult when the user may manage
        // answers. Nothing here sets it back to GONE.
        if (mConsultInfoModel.getIsAnswer() == 0 && mConsultInfoModel.getIsAnswerManage() == 1) {
            mBtnSendAnswer.setVisibility(View.VISIBLE);
        }
        // 名家工作室
        UserInfoModel studioModel = mConsultInfoModel.getStudio();
        // The follow button's drawable follows studio.isFollow: 0 shows follow and 1 shows
        // already-followed. A missing studio leaves the header unchanged.
        if (studioModel != null) {
            EduImageLoader.getInstance(this).displayImage(studioModel.getUserPhoto(), mCloudImgStudioHead);
            mCloudTxtStudioName.setText(TextUtils.isEmpty(studioModel.getUserName()) ? "" : studioModel.getUserName());
            //界面刷新
            if (studioModel.getIsFollow() == 0) {
                mCloudBtnFollowType.setBackground(getResources().getDrawable(R.drawable.follow));
            } else if (studioModel.getIsFollow() == 1) {
                mCloudBtnFollowType.setBackground(getResources().getDrawable(R.drawable.already_follow));
            }
        }

        // 答案
        String url = mConsultInfoModel.getAnswerUrl();
        // The answer page is loaded from its URL in the custom web view.
        mCloudContentWebView.setLoadUrl(url);
        // The answer date is parsed with the same format as the add date and shown after the
        // "published on" prefix.
        String timeAnswer = DateUtils.getNewChatTime(DateUtils.stringtoDate(mConsultInfoModel.getAnswerDate(), "yyyy-MM-dd HH:mm:ss").getTime());
        mTxtPushDate.setText("发表于 " + timeAnswer);

        // 评论列表
        if (mCloudCommentPresenter != null) {
            // Keeps the current sort in oderType and asks for the first page of oneGetNum
            // comments. The result arrives in getCommentList.
            mCloudCommentPresenter.getCommentList(mConsultInfoModel.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", oneGetNum, false, false);
        }

    }

    // 设置点赞状态
    private void setGoodIcon(ConsultInfoModel model) {
        // Values of isGood other than 0 and 1 leave the current icon in place.
        Drawable drawable = null;
        if (model.getIsGood() == 1) { // 我已点赞
            drawable = getResources().getDrawable(R.drawable.cloud_info_already_good);
        } else if (model.getIsGood() == 0) { // 我还没点赞
            drawable = getResources().getDrawable(R.drawable.cloud_info_good_info);
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. Without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCloudTxtGoodNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    // 设置收藏状态
    private void setCollectIcont(ConsultInfoModel model) {
        // Works like setGoodIcon but reads isCollect and updates the collect counter's icon.
        Drawable drawable = null;
        if (model.getIsCollect() == 1) { // 我已收藏
            drawable = getResources().getDrawable(R.drawable.cloud_info_already_follow);
        } else if (model.getIsCollect() == 0) { // 我还没收藏
            drawable = getResources().getDrawable(R.drawable.cloud_info_follow_info);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCloudTxtFollowNum.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Binds the views and click listeners. It also creates the comment adapter here, so adapter
     * calls made before any data arrives still find an adapter.
     */
    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);


        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("咨询详情");

        mImgEdit = (ImageView) findViewById(R.id.img_edit);
        mImgEdit.setOnClickListener(this);

        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);

        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);

        mTxtAddDate = (TextView) findViewById(R.id.txt_add_date);

        mTxtConsultIntro = (TextView) findViewById(R.id.txt_consult_intro);

        mCloudImgStudioHead = (ImageViewFillet) findViewById(R.id.cloud_img_studio_head);

        mCloudTxtStudioName = (TextView) findViewById(R.id.cloud_txt_studio_name);

        mTxtStudioTag = (TextView) findViewById(R.id.txt_studio_tag);

        mCloudBtnFollowType = (Button) findViewById(R.id.cloud_btn_follow_type);
        mCloudBtnFollowType.setOnClickListener(this);

        mCloudContentWebView = (CloudWebView) findViewById(R.id.cloud_content_web_view);

        mTxtPushDate = (TextView) findViewById(R.id.txt_push_date);

        mCloudTxtType = (TextView) findViewById(R.id.cloud_txt_type);

        mCloudTxtTypeTag = (TextView) findViewById(R.id.cloud_txt_type_tag);

        mCloudTxtSelSorting = (TextView) findViewById(R.id.cloud_txt_sel_sorting);

        mRecyclerAnswerView = (RecyclerView) findViewById(R.id.recycler_answer_view);

        mLlAnswer = (LinearLayout) findViewById(R.id.ll_answer);

        mCloudImgNullHint = (ImageView) findViewById(R.id.cloud_img_null_hint);

        mCloudTxtNullHint = (TextView) findViewById(R.id.cloud_txt_null_hint);

        mCloudBtnWriteComment = (Button) findViewById(R.id.cloud_btn_write_comment);
        mCloudBtnWriteComment.setOnClickListener(this);

        mCloudReNoCommentHint = (RelativeLayout) findViewById(R.id.cloud_re_no_comment_hint);

        mCloudLlInsertCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_insert_comment_bar);

        mCloudTxtGoodNum = (TextView) findViewById(R.id.cloud_txt_good_num);

        mCloudReGood = (RelativeLayout) findViewById(R.id.cloud_re_good);
        mCloudReGood.setOnClickListener(this);

        mCloudTxtCommentNum = (TextView) findViewById(R.id.cloud_txt_comment_num);

        mCloudReComment = (RelativeLayout) findViewById(R.id.cloud_re_comment);
        mCloudReComment.setOnClickListener(this);

        mCloudTxtFollowNum = (TextView) findViewById(R.id.cloud_txt_follow_num);

        mCloudReFollow = (RelativeLayout) findViewById(R.id.cloud_re_follow);
        mCloudReFollow.setOnClickListener(this);

        mLlInteractive = (LinearLayout) findViewById(R.id.ll_interactive);

        mCloudLlBottomBar = (LinearLayout) findViewById(R.id.cloud_ll_bottom_bar);

        mGridView = (MyGridView) findViewById(R.id.grid_view);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        mCardView = (CardView) findViewById(R.id.card_view);

        /**
         * recyclerView 设置
         */
        mRecyclerAnswerView.setHasFixedSize(true);
        mRecyclerAnswerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(this);
        // This activity receives clicks on comments and replies, and these lead to
        // commentItemClick, commentBtnClick, commentAddGood and childItemClick.
        mCommentAdapter.setOnCommentClickListener(this);
        mCommentAdapter.setOnChildItemClickListener(this);
        mRecyclerAnswerView.setAdapter(mCommentAdapter);

        mCloudLlInsertCommentBar.setOnClickListener(this); // 底部互动栏，插入评论

        mBtnSendAnswer = (Button) findViewById(R.id.btn_send_answer);
        mBtnSendAnswer.setOnClickListener(this);

        mReNoAnswer = (RelativeLayout) findViewById(R.id.re_no_answer);

        mCloudTxtSelSorting.setOnClickListener(this);
        mCloudImgAuthorHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.btn_send_answer: // 添加答疑
                addAnswer();
                break;
            case R.id.cloud_btn_follow_type:
                setUpFollow();
                break;
            case R.id.cloud_btn_write_comment:
            case R.id.cloud_ll_insert_comment_bar: // 底部互动栏，插入评论
                // Switches back to top-level mode, so the dialog's send button adds a new comment
                // instead of a reply to whatever was tapped last.
                insertCommentType = 0;
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                break;
            case R.id.cloud_img_author_head: // 作者
                goToAuthorDetails();
                break;
            case R.id.cloud_re_comment: // 评论
                // Only shows the insert bar. Tapping that bar then opens the comment dialog.
                mCloudLlInsertCommentBar.setVisibility(View.VISIBLE);
                break;
            case R.id.cloud_re_follow: // 收藏
                if (mConsultInfoModel != null) {
                    // The state to send is chosen from isCollect: 0 adds a collection with a new
                    // UUID and objectType 1, and 1 removes it. The counters change only in the
                    // presenter callbacks.
                    if (mConsultInfoModel.getIsCollect() == 0) { // 添加收藏
                        AddCollectionModel addCollectionModel = new AddCollectionModel();
                        addCollectionModel.setId(UUID.randomUUID().toString());
                        addCollectionModel.setObjectId(mConsultInfoModel.getId());
                        addCollectionModel.setObjectType(1);
                        addCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddCollection(addCollectionModel);
                        }
                    } else if (mConsultInfoModel.getIsCollect() == 1) { // 取消收藏
                        DelCollectionModel delCollectionModel = new DelCollectionModel();
                        delCollectionModel.setObjectId(mConsultInfoModel.getId());
                        delCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postDelCollection(delCollectionModel);
                        }
                    }
                }
                break;
            case R.id.cloud_re_good: // 点赞
                try {
                    // A null model leaves onClick through this return, before the break.
                    if (mConsultInfoModel == null) return;
                    if (mConsultInfoModel.getIsGood() == 0) {
                        AddGoodModel addGoodModel = new AddGoodModel();
                        addGoodModel.setId(UUID.randomUUID().toString());
                        addGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        addGoodModel.setObjectId(mConsultInfoModel.getId());
                        addGoodModel.setObjectSenderId(mConsultInfoModel.getAuthor().getUserId());
                        addGoodModel.setObjectType(1);
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddGood(addGoodModel);
                        }
                        // Disabled so repeated taps do not send several likes. The catch below
                        // and a failed result turn it back on. When isGood is already 1, a tap sends nothing,
                        // because only liking is offered here.
                        mCloudReGood.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCloudReGood.setEnabled(true);
                }
                break;
            case R.id.cloud_txt_sel_sorting: // 排序
                // Opens the sort menu anchored to the tapped label.
                storing(v);
                break;
            case R.id.img_edit: // 编辑
                // With an empty menu list the edit icon does nothing.
                if (menus.size() > 0) {
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String s) {
                            // The popup is dismissed and dropped before the action runs, so each
                            // tap builds a fresh popup with the current menu.
                            mArticleMenuPopWindow.dismiss();
                            mArticleMenuPopWindow = null;
                            // Actions are matched by comparing label text with the same string
                            // resources used in initConsultInfoModel.
                            if (s.equals(getString(R.string.del_consult))) {// 删除
                                delConsult();
                            } else if (s.equals(getString(R.string.modify_answer))) {
                                modifyAnswer();
                            } else if (s.equals(getString(R.string.add_answer))) {
                                addAnswer();
                            } else if (s.equals(getString(R.string.modify_consult))) {
                                modifyConsult();
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 170.0F), ViewGroup.LayoutParams.WRAP_CONTENT, menus);
                    mArticleMenuPopWindow.showNougatApp(v, mReTitle, 10);
                }
                break;
            case R.id.re_return: // 返回
                finish();
                break;
        }
    }

    /**
     * Following happens at once, while unfollowing first asks for confirmation. Exceptions, such
     * as one raised when the studio is null, are printed.
     */
    private void setUpFollow() {
        try {
            if (mConsultInfoModel == null) return;
            if (mConsultInfoModel.getStudio().getIsFollow() == 0) {
                AddFollowModel addFollowModel = new AddFollowModel();
                addFollowModel.setId(UUID.randomUUID().toString());
                addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                // The follow target is the studio's user id, with follow type 1.
                addFollowModel.setFollowType(1);
                addFollowModel.setFollowId(mConsultInfoModel.getStudio().getUserId()); // 关注对象id
                if (mCloudFollowPresenter != null) {
                    mCloudFollowPresenter.postAddFollow(addFollowModel);
                }
            } else if (mConsultInfoModel.getStudio().getIsFollow() == 1) {// 取消关注
                new MyAlertDialog().showAlertDialog(this, "提示", "是否取消关注？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is built inside the confirm handler, so it reads
                        // mConsultInfoModel at the moment the user confirms.
                        DelFollowModel delFollowModel = new DelFollowModel();
                        delFollowModel.setFollowId(mConsultInfoModel.getStudio().getUserId());
                        delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCloudFollowPresenter != null) {
                            mCloudFollowPresenter.postDelFollow(delFollowModel);
                        }
                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the author's profile only when the consult is not anonymous (isAnonymous 0). Otherwise
     * tapping the avatar does nothing.
     */
    private void goToAuthorDetails() {
        try {
            if (mConsultInfoModel != null) {
                if (mConsultInfoModel.getIsAnonymous() == 0) {
                    UserInfoModel authorModel = mConsultInfoModel.getAuthor();
                    Intent intent = new Intent(CloudConsultInfoActivity.this, CloudPersonalInfoActivity.class);
                    intent.putExtra("PERSONAL_ID", authorModel.getUserId());
                    // SINGLE_TOP reuses a profile screen already at the top of the stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 修改咨询
    private void modifyConsult() {
        // First step of editing. The presenter fetches the editable model, and getConsultForUpdate
        // then opens the editor.
        try {
            if (mConsultInfoModel == null) return;
            if (mCloudStudioPresenter != null) {
                mCloudStudioPresenter.getConsultForUpdate(mConsultInfoModel.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择填充评论排序
    private void storing(View view) {
        // Needs a loaded consult because each option reloads comments for its id.
        if (mConsultInfoModel == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.edu_comment_select_type, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each option sets the label and oderType (0 hot, 1 ascending, 2 descending, 3
                // author, 4 own) and then requests the first page of oneGetNum comments again.
                switch (item.getItemId()) {
                    case R.id.sel_hot:
                        mCloudTxtSelSorting.setText(R.string.by_hot);
                        oderType = 0;
                        if (mCloudCommentPresenter != null) {
                            mCloudCommentPresenter.getCommentList(mConsultInfoModel.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", oneGetNum, false, false);
                        }
                        break;
                    case R.id.sel_time_positive_sequence:
                        mCloudTxtSelSorting.setText(R.string.by_positive_time);
                        oderType = 1;
                        if (mCloudCommentPresenter != null) {
                            mCloudCommentPresenter.getCommentList(mConsultInfoModel.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", oneGetNum, false, false);
                        }
                        break;
                    case R.id.sel_time_reverse_order:
                        mCloudTxtSelSorting.setText(R.string.by_time_reversal);
                        oderType = 2;
                        if (mCloudCommentPresenter != null) {
                            mCloudCommentPresenter.getCommentList(mConsultInfoModel.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", oneGetNum, false, false);
                        }
                        break;
                    case R.id.show_author:
                        mCloudTxtSelSorting.setText(R.string.see_author);
                        oderType = 3;
                        if (mCloudCommentPresenter != null) {
                            mCloudCommentPresenter.getCommentList(mConsultInfoModel.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", oneGetNum, false, false);
                        }
                        break;
                    case R.id.show_mine:
                        mCloudTxtSelSorting.setText(R.string.see_mine);
                        oderType = 4;
                        if (mCloudCommentPresenter != null) {
                            mCloudCommentPresenter.getCommentList(mConsultInfoModel.getId(), GlobalVariable.getGlobalVariable().getCloudUserId(), oderType + "", "", oneGetNum, false, false);
                        }
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    // 添加答疑
    private void addAnswer() {
        // Opens the answer editor with the consult id, FROM_TYPE 1 and the consult content as the
        // title, without an existing answer model.
        try {
            if (mConsultInfoModel != null) {
                String consultId = mConsultInfoModel.getId();
                Intent intent = new Intent(CloudConsultInfoActivity.this, CloudWriteAnswerActivity.class);
                intent.putExtra("CONSULT_ID", consultId);
                intent.putExtra("FROM_TYPE", 1);
                intent.putExtra("TITLE", mConsultInfoModel.getContent());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 编辑答疑
    private void modifyAnswer() {
        // First step of editing the answer. The presenter returns the model to
        // getConsultAnswerForUpdate, which opens the editor.
        ConsultInfoModel consultInfoModel = mConsultInfoModel;
        if (consultInfoModel != null) {
            String consultId = consultInfoModel.getId();
            CloudStudioPresenter presenter = mCloudStudioPresenter;
            if (presenter != null) {
                presenter.getConsultAnswerForUpdate(consultId);
            }
        }
    }

    /**
     * Asks for confirmation, then sends a delete request. The result is handled in postDelConsult.
     */
    private void delConsult() {
        ConsultInfoModel consultInfoModel = mConsultInfoModel;
        if (consultInfoModel != null) {
            final String modelId = consultInfoModel.getId();
            // An empty id stops the method before the dialog is shown.
            if (TextUtils.isEmpty(modelId)) {
                return;
            }
            new MyAlertDialog().showAlertDialog(this, "提示", "确定删除该咨询？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PubDelModel delConsultModel = new PubDelModel();
                    delConsultModel.setId(modelId);
                    // The request's user id is taken from getAppId, with an empty tag.
                    delConsultModel.setUserId(GlobalVariable.getGlobalVariable().getAppId());
                    delConsultModel.setTag("");
                    if (mCloudStudioPresenter != null) {
                        mCloudStudioPresenter.postDelConsult(delConsultModel);
                    }
                }
            }).show();

        }
    }

    @Override
    public void sendClick(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The insert bar is hidden before the branch is chosen, so it also hides when a later
        // guard returns early.
        mCloudLlInsertCommentBar.setVisibility(View.GONE);
        if (insertCommentType == 0) { // 添加评论
            if (mConsultInfoModel == null) return;
            if (mCloudCommentPresenter != null) {
                AddCommentModel addCommentModel = new AddCommentModel();
                addCommentModel.setContent(content);
                addCommentModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addCommentModel.setCommentId(UUID.randomUUID().toString());
                addCommentModel.setObjectId(mConsultInfoModel.getId());
                addCommentModel.setObjectSenderId(mConsultInfoModel.getAuthor().getUserId());
                // A new top-level comment gets a new UUID, is tied to the consult and its author,
                // and uses object type 11.
                addCommentModel.setObjectType(11);
                mCloudCommentPresenter.postAddComment(addCommentModel);
            }
        } else if (insertCommentType == 1) { // 添加回复，评论
            // Reply mode needs the comment set by commentItemClick or commentBtnClick. Without it
            // nothing is sent.
            if (mCommentModel == null)
                return;
            if (mCloudCommentPresenter != null) {
                AddReplyModel addReplyModel = new AddReplyModel();
                addReplyModel.setContent(content);
                addReplyModel.setId(UUID.randomUUID().toString());
                addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addReplyModel.setCommentId(mCommentModel.getCommentId());
                mCloudCommentPresenter.postAddReply(addReplyModel);
            }
        } else if (insertCommentType == 2) { // 添加回复，回复
            // A reply to a reply needs both the tapped reply and its parent comment id from
            // childItemClick.
            if (mReplyModel == null || TextUtils.isEmpty(commentId))
                return;
            if (mCloudCommentPresenter != null) {
                AddReplyModel addReplyModel = new AddReplyModel();
                addReplyModel.setId(UUID.randomUUID().toString());
                addReplyModel.setContent(content);
                addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addReplyModel.setCommentId(commentId);
                // The reply is linked to the reply it answers and to that reply's sender, inside
                // the same parent comment.
                addReplyModel.setReplyId(mReplyModel.getId());
                addReplyModel.setReplyUserId(mReplyModel.getSenderId()); // 被回复用户Id
                mCloudCommentPresenter.postAddReply(addReplyModel);
            }
        }
    }

    // 评论，回复，编辑点击
    @Override
    public void commentItemClick(CommentModel commentModel) {
        // Set before the null check, so even a null model switches the next send into reply mode.
        insertCommentType = 1;
        if (commentModel != null) {
            mCommentModel = commentModel;
            // commentId is the id that postDelComment and postAddReply read later, so it must
            // match the tapped comment.
            commentId = mCommentModel.getCommentId();
            mCommentDialogFragment = new CommentDialogFragment();
            mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                @Override
                public void itemClick(String s) {
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;

                    if (getString(R.string.reply_comment).equals(s)) { // 回复评论
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CloudConsultInfoActivity.this);
                        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                    } else if (getString(R.string.see_details).equals(s)) { // 详情
                        Intent intent = new Intent(CloudConsultInfoActivity.this, CommentInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", commentModel);
                        intent.putExtras(bundle);
                        // The detail screen is started for a result. onActivityResult then merges
                        // the returned replies into this comment.
                        startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                    } else if (getString(R.string.copy_content).equals(s)) { // 复制评论内容
                        ClipData mClipData = ClipData.newPlainText("str", commentModel.getContent());
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                    } else if (getString(R.string.delete).equals(s)) { // 删除
                        if (mCloudCommentPresenter != null) {
                            // The delete uses the tapped comment's id. The callback removes the
                            // row through commentId, which was set to the same value above.
                            mCloudCommentPresenter.postDelComment(commentModel.getCommentId());
                        }
                    } else if (getString(R.string.report).equals(s)) { // 举报
                    }

                }
            });
            // Delete is offered only when the comment's sender equals the current cloud user. An
            // empty sender gets the read-only menu.
            if (!TextUtils.isEmpty(commentModel.getSenderId())) {
                // 是当前用户
                if (commentModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.see_details)
                            , getString(R.string.copy_content), getString(R.string.delete));
                } else {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.see_details)
                            , getString(R.string.copy_content));
                }
            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.see_details)
                        , getString(R.string.copy_content));
            }

            // This menu uses the support fragment manager, while the input dialog uses
            // getFragmentManager.
            mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
        }
    }

    // 回复评论点击
    @Override
    public void commentBtnClick(CommentModel commentModel) {
        if (commentModel != null) {
            insertCommentType = 1;
            // Both mCommentModel and commentId are set here. postAddReply uses commentId first
            // whenever it is non-empty.
            this.mCommentModel = commentModel;
            commentId = commentModel.getCommentId();
            // Opens the input dialog at once, without the action menu, and the text is sent in
            // reply mode.
            mCloudCommentDialogFragment = new CloudCommentDialogFragment();
            mCloudCommentDialogFragment.setSendOnClickListener(this);
            mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
        }
    }

    // 评论点赞
    @Override
    public void commentAddGood(String commentId) {
        // An empty id is ignored. Otherwise it is stored so that postAddCommentGood can update
        // that comment, and this replaces any commentId set by an earlier click.
        if (TextUtils.isEmpty(commentId)) return;
        this.commentId = commentId;
        AddCommentGoodModel addCommentGoodModel = new AddCommentGoodModel();
        addCommentGoodModel.setId(UUID.randomUUID().toString());
        addCommentGoodModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addCommentGoodModel.setCommentId(commentId);
        if (mCloudCommentPresenter != null) {
            mCloudCommentPresenter.postAddCommentGood(addCommentGoodModel);
        }
    }

    // 回复，回复，编辑点击
    @Override
    public void childItemClick(ReplyModel replyModel, CommentModel commentModel) {
        // Switches the next send to reply-to-reply mode, whether or not the models are null.
        insertCommentType = 2;
        if (replyModel != null && commentModel != null) {
            if (replyModel == null) return;
            mReplyModel = replyModel;
            // replyId and commentId together let postDelReply find the reply to remove after the
            // server confirms.
            replyId = mReplyModel.getId();
            commentId = commentModel.getCommentId();

            mCommentDialogFragment = new CommentDialogFragment();
            mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                @Override
                public void itemClick(String s) {
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;

                    if (getString(R.string.reply_comment).equals(s)) { // 回复评论
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CloudConsultInfoActivity.this);
                        mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                    } else if (getString(R.string.see_details).equals(s)) { // 详情
                        Intent intent = new Intent(CloudConsultInfoActivity.this, CommentInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", commentModel);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);
                    } else if (getString(R.string.copy_content).equals(s)) { // 复制回复内容
                        ClipData mClipData = ClipData.newPlainText("str", replyModel.getContent());
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                    } else if (getString(R.string.delete).equals(s)) { // 删除
                        if (mCloudCommentPresenter != null) {
                            // The server delete uses the tapped reply's id, which is also stored
                            // in replyId for the callback.
                            mCloudCommentPresenter.postDelReply(mReplyModel.getId());
                        }
                    } else if (getString(R.string.report).equals(s)) { // 举报
                    }

                }
            });
            // Delete is offered only when the reply's sender equals the current cloud user.
            // Otherwise the menu holds reply and copy.
            if (!TextUtils.isEmpty(replyModel.getSenderId()) && replyModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.copy_content), getString(R.string.delete));
            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.copy_content));
            }
            mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
        }
    }

}
