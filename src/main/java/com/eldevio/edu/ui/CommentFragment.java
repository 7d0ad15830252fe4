/*
 * Shows the comments on one object in a paged XRecyclerView and lets the user add comments, reply
 * to comments or to replies, like, copy and delete them. onCreate reads the arguments packed by
 * getInstance. onCreateView then builds the views, eventCallBack creates two presenters, and
 * initData wires the adapter and requests the first page of 20. Clicks and sendClick store the
 * target comment, reply and insertCommentType in shared fields, and the presenter callbacks later
 * read those fields to update the adapter, the empty-list hint and the optional count listener. So
 * each send or delete acts on whatever the most recent click left in those fields.
 */
package com.eldevio.edu.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommentAdapter;
import com.eldevio.edu.adapter.CommentChildAdapter;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.mvp.presenter.CloudCommentPresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.ui.common.ICommentNumListener;
import com.eldevio.edu.ui.common.IOnCommentInputBarListener;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;

import java.util.ArrayList;
import java.util.UUID;

//  # Fragment 评论控件
public class CommentFragment
        extends Fragment
        implements View.OnClickListener,
        CloudCommentDialogFragment.OnSendClickListener, CommentAdapter.OnCommentClickListener,
        IOnCommentInputBarListener, CommentChildAdapter.OnChildItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Request code sent with the comment-details launch, so its result can be told apart from
     * other activity results.
     */
    private static final int COMMENT_INFOR_CALL_BACK = 100; // 评论信息回调

    /**
     * Root view kept across onCreateView calls so the inflated layout is reused; it must be
     * detached from any old parent before it is returned again.
     */
    private View view;

    private Button mCloudBtnWriteComment; // 写评论按钮
    private XRecyclerView mCloudRecyclerView; // 评论列表
    private LinearLayout mCloudLlInsertCommentBar; // 插入评论栏
    private RelativeLayout mCloudReNoCommentHint; // 无评论时提示

    private CommentAdapter mCommentAdapter; // 评论适配器

    //弹出的输入框(评论用)
    private CloudCommentDialogFragment mCloudCommentDialogFragment;

    //点击Item弹出的选项弹窗
    private CommentDialogFragment mCommentDialogFragment;

    /**
     * Read from the OBJECT_ID argument and empty when the argument is missing; initData stops
     * early when it is empty, so no list or adapter is set up.
     */
    private String objectId; // 评论对象Id
    private String authorId; // 作者ID
    /**
     * -1 when the argument is missing, which makes sendClick drop new top-level comments; any
     * value other than 12 or 13 sends a comment with no object type set.
     */
    private int eduFromType; // 来源类型：12 对应对象类型5，13 对应对象类型7

    /**
     * Likes, deletes and replies all share this field. commentAddGood, commentItemClick,
     * commentBtnClick and childItemClick set it. postAddCommentGood, postDelComment (only when the adapter exists) and
     * postDelReply clear it after a successful result, so after a failure it keeps the old id.
     */
    private String commentId; // 当前评论Id
    /**
     * Set by childItemClick and used together with commentId by postDelReply to find the reply to
     * remove.
     */
    private String replyId; // 当前回复Id
    /**
     * Set only when a whole comment is deleted, so postDelComment removes that item and not
     * whatever commentId holds by then.
     */
    private String delCommentId; // 待删除评论Id

    /**
     * Last comment tapped or replied to; sendClick type 1 takes the target comment id from it, and
     * postAddReply falls back to it when commentId is empty.
     */
    private CommentModel mCommentModel; // 评论信息
    /**
     * Last reply tapped; sendClick type 2 uses its id and sender id as the reply target.
     */
    private ReplyModel mReplyModel; // 回复信息

    /**
     * Handles add, reply, like and delete requests; its view callbacks in eventCallBack update the
     * list.
     */
    private CloudCommentPresenter mCloudCommentPresenter;//操作评论的类
    /**
     * Used only for fetching pages: the first page in initData and later pages in onLoadMore.
     */
    private CloudCommentPresenter mCommentPresenter;//获取所有评论的
    private CloudCommonPresenter mMCommonPresenter;

    /**
     * Set by the last click before the input dialog opens and read when the text is sent: onClick
     * and commentBarClick set 0, commentItemClick and commentBtnClick set 1, childItemClick sets
     * 2.
     */
    private int insertCommentType = 0;//进行评论的类型，0评论，1回复评论，2回复回复

    /**
     * Optional; told to add or remove one from the count after a comment is added or deleted.
     */
    private ICommentNumListener mICommentNumListener;

    public void setICommentNumListener(ICommentNumListener mICommentNumListener) {
        this.mICommentNumListener = mICommentNumListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a bundle, objectId and authorId stay null and eduFromType stays 0, so initData
        // returns at once.
        Bundle bundle = getArguments();

        if (bundle != null) {

            objectId = bundle.getString("OBJECT_ID", "");
            authorId = bundle.getString("AUTHOR_ID", "");
            eduFromType = bundle.getInt("EDU_FROM_TYPE", -1);

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate only once; later calls reuse the same view and its children.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cloud_comment, container, false);
        }

        ViewGroup parent = (ViewGroup) view.getParent();// 缓存

        // A view that already has a parent cannot be added to another container, so it is removed
        // from the old one first.
        if (parent != null) {
            parent.removeView(view);
        }

        // 初始化View
        initView(view);
        // 初始化各种回调
        eventCallBack();
        // 初始化数据
        initData();

        return view;

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Without an object id nothing is fetched and mCommentAdapter stays null, so the adapter
        // null checks elsewhere skip their work.
        if (TextUtils.isEmpty(objectId)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mCloudRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置数据固定大小
        mCloudRecyclerView.setHasFixedSize(true);

        // 设置动画
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {

            // Returning true lets the animator reuse the same holder when a row changes, for
            // example after a like or a new reply, instead of cross-fading between two holders.
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }

        };
        mCloudRecyclerView.setItemAnimator(defaultItemAnimator);

        mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);

        mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);

        mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // 开启加载更多功能
        mCloudRecyclerView.setLoadingMoreEnabled(true);

        // 关闭刷新功能
        mCloudRecyclerView.setPullRefreshEnabled(false);

        // Load-more events come back to onLoadMore; pull refresh is turned off just above.
        mCloudRecyclerView.setLoadingListener(this);

        // The fragment listens for both comment-row and reply-row clicks, and both listeners are
        // set before the adapter is attached.
        mCommentAdapter = new CommentAdapter(getActivity());

        // 子项点击事件
        mCommentAdapter.setOnChildItemClickListener(this);

        mCommentAdapter.setOnCommentClickListener(this);

        // The first page request below needs mCommentPresenter, which onCreateView builds in
        // eventCallBack before it calls initData; it sends "2", an empty last id and "20", with
        // both flags false, so initCommentModels treats the result as a fresh list.
        mCloudRecyclerView.setAdapter(mCommentAdapter);


        //获取评论列表
        if (mCommentPresenter != null) {
            //发起获取评论列表请求
            mCommentPresenter.getCommentList(
                    objectId,
                    GlobalVariable.getGlobalVariable().getCloudUserId(),
                    "2", "", "20", false, false);
        }
    }

    /**
     * 各种回调
     */
    private void eventCallBack() {


        // Two presenters share this fragment; this one only answers list fetches and feeds
        // initCommentModels the same way the second one does.
        mCommentPresenter = new CloudCommentPresenter(getActivity(), new CloudCommentView() {
            @Override
            public void getCommentList(ArrayList<CommentModel> mCds, boolean isRefresh, boolean isLoadMore) {
                initCommentModels(mCds, isRefresh, isLoadMore);
            }
        });

        // 回调
        mCloudCommentPresenter = new CloudCommentPresenter(getActivity(), new CloudCommentView() {

            //获取评论列表
            @Override
            public void getCommentList(ArrayList<CommentModel> mCds, boolean isRefresh, boolean isLoadMore) {
                initCommentModels(mCds, isRefresh, isLoadMore);
            }

            //获取回复列表
            @Override
            public void getReplyList(String commentId, ArrayList<ReplyModel> mRps, boolean isRefresh, boolean isLoadMore) {
                // Replaces the replies under the given comment; an exception from the adapter is
                // only logged, so it does not end the callback.
                if (mCommentAdapter != null) {
                    try {
                        mCommentAdapter.changeReplyModels(commentId, mRps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            //新增评论结果
            @Override
            public void postAddComment(CommentModel mCds) {
                // A null model means the add failed and only a toast is shown; otherwise the count
                // listener is bumped, the adapter takes the new comment, and the empty hint
                // follows the new item count.
                if (mCds != null) {

                    if (mICommentNumListener != null) {
                        mICommentNumListener.commentNumAdd();
                    }
                    if (mCommentAdapter != null) {
                        mCommentAdapter.initMDataToOne(mCds);
                    }
                    if (mCommentAdapter != null && mCommentAdapter.getItemCount() > 0) {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "评论失败");
                }

            }

            //新增回复结果
            @Override
            public void postAddReply(ReplyModel model) {
                try {
                    if (model != null) {
                        if (mCommentAdapter != null) {

                            // Target comment: commentId when it is set, else the id of the comment
                            // saved in mCommentModel, else an empty id.
                            String targetCommentId = "";

                            if (TextUtils.isEmpty(commentId)) {
                                if (mCommentModel != null) {
                                    targetCommentId = mCommentModel.getCommentId();
                                }
                            } else {
                                targetCommentId = commentId;
                            }

                            mCommentAdapter.addReplyModel(targetCommentId, model);
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            //删除评论结果
            @Override
            public void postDelComment(boolean result) {

                // On a false result there is no toast, no count change and no list change.
                if (result) {

                    if (mICommentNumListener != null) {
                        mICommentNumListener.commentNumDel();
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");

                    if (mCommentAdapter != null) {

                        if (!TextUtils.isEmpty(delCommentId)) {
                            mCommentAdapter.delItem(delCommentId);
                        }
                        delCommentId = null;

                        commentId = null;
                        replyId = null;
                    }

                    // When there is no adapter the hint is hidden, because the count check needs
                    // the adapter.
                    if (mCommentAdapter != null && mCommentAdapter.getItemCount() == 0) {
                        mCloudReNoCommentHint.setVisibility(View.VISIBLE);
                    } else {
                        mCloudReNoCommentHint.setVisibility(View.GONE);
                    }
                }

            }

            //点赞结果
            @Override
            public void postAddCommentGood(boolean state) {
                // The adapter updates the comment whose id commentAddGood saved; a false state or
                // an empty id leaves commentId as it is.
                if (state && !TextUtils.isEmpty(commentId)) {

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


            //删除回复结果
            @Override
            public void postDelReply(boolean result) {
                if (result) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");
                    // Both ids come from childItemClick; if either is empty nothing is removed,
                    // but both ids are cleared anyway.
                    if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(replyId)) {
                        mCommentAdapter.delItem(commentId, replyId);
                    }
                    commentId = null;
                    replyId = null;
                }
            }

        });

    }

    /**
     * 要添加到列表中的评论数据
     *
     * @param mCds
     * @param isRefresh
     * @param isLoadMore
     */
    private void initCommentModels(ArrayList<CommentModel> mCds, boolean isRefresh, boolean isLoadMore) {
        // Ends the loading indicator for every result, empty ones included.
        if (mCloudRecyclerView != null) {
            mCloudRecyclerView.refreshComplete();
        }

        // A load-more page is appended as it is, even when empty, and the hint is not touched; a
        // first page replaces the adapter data only when it has items, otherwise the hint is shown
        // and the old items stay.
        if (isLoadMore) {
            if (mCommentAdapter != null) {
                mCommentAdapter.addDataModel(mCds);
            }
        } else {

            if (mCds != null && mCds.size() > 0) {

                mCloudReNoCommentHint.setVisibility(View.GONE);

                if (mCommentAdapter != null) {
                    mCommentAdapter.initMDatas(mCds);
                }

            } else {
                mCloudReNoCommentHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView(View view) {

        mCloudRecyclerView = view.findViewById(R.id.cloud_recycler_view);

        mCloudLlInsertCommentBar = view.findViewById(R.id.cloud_ll_insert_comment_bar);
        mCloudLlInsertCommentBar.setOnClickListener(this);

        mCloudBtnWriteComment = view.findViewById(R.id.cloud_btn_write_comment);
        mCloudBtnWriteComment.setOnClickListener(this);

        mCloudReNoCommentHint = view.findViewById(R.id.cloud_re_no_comment_hint);

    }


    /**
     * 评论控件实例化入口
     *
     * @param objectId
     * @param authorId
     * @param eduFromType
     * @return
     */
    public static CommentFragment getInstance(String objectId, String authorId, int eduFromType) {
        // Packs the three values under the keys that onCreate reads back.
        CommentFragment mCloudCommentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("OBJECT_ID", objectId);
        bundle.putString("AUTHOR_ID", authorId);
        bundle.putInt("EDU_FROM_TYPE", eduFromType);
        mCloudCommentFragment.setArguments(bundle);
        return mCloudCommentFragment;
    }


    @Override
    public void onClick(View view) {
        // The write button and the insert bar both open a new input dialog for a top-level
        // comment; the text then arrives in sendClick.
        switch (view.getId()) {
            case R.id.cloud_btn_write_comment:// 评论按钮
            case R.id.cloud_ll_insert_comment_bar:// 评论栏
                insertCommentType = 0;
                CloudCommentDialogFragment mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.show(getActivity().getFragmentManager(), "CloudCommentDialogFragment");
                break;
        }
    }

    @Override
    public void sendClick(String mComment) {

        // Empty text is ignored for every insert type.
        if (TextUtils.isEmpty(mComment)) return;

        //直接评论
        if (insertCommentType == 0) {

            // Without a source type, no top-level comment is sent.
            if (eduFromType == -1) return;

            if (mCloudCommentPresenter != null) {

                AddCommentModel model = new AddCommentModel();
                model.setContent(mComment);
                model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                // Each new comment gets a random UUID as its id, made on the client.
                model.setCommentId(UUID.randomUUID().toString());
                model.setObjectId(objectId);
                model.setObjectSenderId(authorId);

                // Source type maps to object type: 12 gives 5 and 13 gives 7; any other value
                // leaves the object type unset.
                if (eduFromType == 12) {
                    model.setObjectType(5);
                } else if (eduFromType == 13) {
                    model.setObjectType(7);
                }

                //评论结果触发机制
                mCloudCommentPresenter.postAddComment(model);
            }

            //回复
        } else if (insertCommentType == 1) {

            // Type 1 replies to the comment in mCommentModel; if no comment was saved, the text is
            // dropped.
            if (mCommentModel != null && mCloudCommentPresenter != null) {

                AddReplyModel model = new AddReplyModel();
                model.setContent(mComment);
                model.setId(UUID.randomUUID().toString());
                model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                model.setCommentId(mCommentModel.getCommentId());

                mCloudCommentPresenter.postAddReply(model);

            }

            //回复回复
        } else if (insertCommentType == 2 && mReplyModel != null && !TextUtils.isEmpty(commentId)) {

            // Type 2 needs the tapped reply and its parent comment id; the new reply is linked to
            // both and addressed to that reply's sender.
            if (mCloudCommentPresenter != null) {

                AddReplyModel model = new AddReplyModel();
                model.setId(UUID.randomUUID().toString());
                model.setContent(mComment);
                model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                model.setCommentId(commentId);
                model.setReplyId(mReplyModel.getId());
                model.setReplyUserId(mReplyModel.getSenderId());

                mCloudCommentPresenter.postAddReply(model);
            }

        }


    }


    /**
     * 子项点击事件
     *
     * @param commentModel 评论数据
     */
    @Override
    public void commentItemClick(CommentModel commentModel) {

        // Set before the null check, so a null model still switches later sends to reply mode.
        insertCommentType = 1;
        // 评论信息
        if (commentModel != null) {

            mCommentModel = commentModel;

            // 评论ID
            commentId = mCommentModel.getCommentId();

            //更多选择的弹窗
            mCommentDialogFragment = new CommentDialogFragment();

            // 设置弹窗Item点击监听
            mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {

                @Override
                public void itemClick(String item) {
                    // The menu is closed and its field cleared before the chosen item is handled.
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;
                    // Items are matched by their display strings, so the texts added to the menu
                    // below must match these getString calls.
                    if (getString(R.string.reply_comment).equals(item)) {// 回复评论(评论)

                        // Reply relies on insertCommentType 1 set above; sendClick then replies to
                        // mCommentModel.
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CommentFragment.this);
                        mCloudCommentDialogFragment.show(getActivity().getFragmentManager(), "CloudCommentDialogFragment");

                    } else if (getString(R.string.see_details).equals(item)) {// 查看详情

                        Intent intent = new Intent(getActivity(), CommentInfoActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COMMENT_MODEL", commentModel);
                        intent.putExtras(bundle);

                        // Started from the host activity, so the result is delivered to the
                        // activity's onActivityResult.
                        getActivity().startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);

                    } else if (getString(R.string.copy_content).equals(item)) {// 复制内容
                        ClipData clipData = ClipData.newPlainText("str", commentModel.getContent());
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(),getString(R.string.content_copy_reach_shear_plate));

                    } else if (getString(R.string.delete).equals(item)) {// 删除

                        if (mCloudCommentPresenter != null) {
                            // Saved so that postDelComment knows which item to remove once the
                            // delete succeeds.
                            delCommentId = commentModel.getCommentId();
                            mCloudCommentPresenter.postDelComment(commentModel.getCommentId());
                        }

                    } else if (getString(R.string.report).equals(item)) {// 举报

                    }

                }
            });

            // Delete is offered only when the comment's sender is the current user; a missing
            // sender gives the three-item menu.
            if (!TextUtils.isEmpty(commentModel.getSenderId())) {

                if (commentModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment)
                            , getString(R.string.see_details), getString(R.string.copy_content)
                            , getString(R.string.delete));
                } else {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment)
                            , getString(R.string.see_details), getString(R.string.copy_content));
                }


            } else {
                mCommentDialogFragment.addItems(getString(R.string.reply_comment)
                        , getString(R.string.see_details), getString(R.string.copy_content));
            }

            mCommentDialogFragment.show(getActivity().getSupportFragmentManager(), "commentPopWindow");

        }

    }

    /**
     * 回复按钮点击事件(评论回复)
     *
     * @param commentModel
     */
    @Override
    public void commentBtnClick(CommentModel commentModel) {
        // A null model leaves the mode, the saved ids and the dialog untouched.
        if (commentModel != null) {
            insertCommentType = 1;
            mCommentModel = commentModel;
            commentId = commentModel.getCommentId();
            //弹出回复评论输入框
            mCloudCommentDialogFragment = new CloudCommentDialogFragment();
            mCloudCommentDialogFragment.setSendOnClickListener(this);
            mCloudCommentDialogFragment.show(getActivity().getFragmentManager(), "CloudCommentDialogFragment");
        }
    }

    /**
     * 评论点赞事件
     *
     * @param commentId
     */
    @Override
    public void commentAddGood(String commentId) {
        // Empty ids are ignored; otherwise the id is kept so that postAddCommentGood can update
        // that comment when the like succeeds.
        if (TextUtils.isEmpty(commentId)) return;

        this.commentId = commentId;

        AddCommentGoodModel model = new AddCommentGoodModel();
        model.setId(UUID.randomUUID().toString());
        model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        model.setCommentId(commentId);

        if (mCloudCommentPresenter != null) {
            mCloudCommentPresenter.postAddCommentGood(model);
        }
    }

    /**
     * 回复子项点击事件(回复评论的数据)
     *
     * @param replyModel
     * @param commentModel
     */
    @Override
    public void childItemClick(ReplyModel replyModel, CommentModel commentModel) {
        // Switches sends to reply-to-reply mode; sendClick also needs mReplyModel and commentId,
        // which are set below.
        insertCommentType = 2;
        if (replyModel != null && commentModel != null) {
            // 回复信息
            if (replyModel != null) {
                mReplyModel = replyModel;
                // 回复ID
                replyId = mReplyModel.getId();
                // 评论ID
                commentId = commentModel.getCommentId();
                //更多选择的弹窗
                mCommentDialogFragment = new CommentDialogFragment();
                // 设置弹窗Item点击监听
                mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {

                    @Override
                    public void itemClick(String item) {

                        mCommentDialogFragment.dismiss();

                        mCommentDialogFragment = null;

                        if (getString(R.string.reply_comment).equals(item)) {// 回复评论(回复)

                            mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                            mCloudCommentDialogFragment.setSendOnClickListener(CommentFragment.this);
                            mCloudCommentDialogFragment.show(getActivity().getFragmentManager(),
                                    "CloudCommentDialogFragment");

                        } else if (getString(R.string.see_details).equals(item)) {// 查看详情

                            //处理评论详情
                            Intent intent = new Intent(getActivity(),
                                    CommentInfoActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("COMMENT_MODEL", commentModel);
                            intent.putExtras(bundle);

                            // Started from the fragment, so the result is delivered to the
                            // fragment's onActivityResult.
                            startActivityForResult(intent, COMMENT_INFOR_CALL_BACK);

                        } else if (getString(R.string.copy_content).equals(item)) {// 复制内容

                            ClipData clipData = ClipData.newPlainText("str", replyModel.getContent());
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(clipData);
                            ToastUtils.shortToastMessage(BaseApplication.getContext(),getString(R.string.content_copy_reach_shear_plate));

                        } else if (getString(R.string.delete).equals(item)) {// 删除

                            if (mCloudCommentPresenter != null) {
                                // Deletes by the saved reply's id; postDelReply then removes the
                                // row using commentId and replyId.
                                mCloudCommentPresenter.postDelReply(mReplyModel.getId());
                            }

                        } else if (getString(R.string.report).equals(item)) {// 举报

                        }

                    }
                });

                // Reply menus have no details item, and delete appears only for the current user's
                // own replies.
                if (!TextUtils.isEmpty(replyModel.getSenderId()) &&
                        replyModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment),
                            getString(R.string.copy_content), getString(R.string.delete));
                } else {
                    mCommentDialogFragment.addItems(getString(R.string.reply_comment), getString(R.string.copy_content));
                }

                mCommentDialogFragment.show(getActivity().getSupportFragmentManager(), "commentPopWindow");

            }
        }

    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        //评论列表加载更多
        if (mCommentAdapter != null && mCommentAdapter.getItemCount() > 0) {
            // The id of the last loaded comment is the cursor for the next page; with no items
            // loaded, nothing is requested.
            ArrayList<CommentModel> mMds = mCommentAdapter.getMds();
            String lastId = mMds.get(mMds.size() - 1).getCommentId();
            if (mCommentPresenter != null) {

                // Paged request with "0", the cursor and "20"; the load-more flag is set, so
                // initCommentModels appends the page.
                mCommentPresenter.getCommentList(
                        objectId,
                        GlobalVariable.getGlobalVariable().getCloudUserId(),
                        "0", lastId, "20",
                        false,
                        true);
            }
        }
    }

    /**
     * Pull refresh is disabled in initData, so there is nothing to reload here.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * 评论栏点击事件回调
     */
    @Override
    public void commentBarClick() {
        // Lets an outside input bar open the top-level comment dialog, the same way onClick does.
        insertCommentType = 0;
        CloudCommentDialogFragment mCloudCommentDialogFragment = new CloudCommentDialogFragment();
        mCloudCommentDialogFragment.setSendOnClickListener(this);
        mCloudCommentDialogFragment.show(getActivity().getFragmentManager(), "CloudCommentDialogFragment");
    }

    /**
     * get评论发送栏监听事件
     * @return
     */
    public IOnCommentInputBarListener getOnCommentBarListener(){
        // Returns the fragment itself, so a host can send its bar clicks to commentBarClick.
        return this;
    }
}
