/*
 * Shows one comment and its replies in a RecyclerView, built either from a CommentModel passed in
 * the intent extras or fetched through CloudCommentPresenter by comment id. Taps on the comment,
 * its reply button or a single reply open either an action menu (CommentDialogFragment) or a
 * text-input dialog (CloudCommentDialogFragment). Before a dialog opens, the target is stored in
 * the shared fields commentId, replyId, mReplyModel and insertCommentType, and sendClick and the
 * presenter callbacks read those fields later. The callbacks update the adapter in place and then
 * clear the target fields. On leaving, the comment id and its current reply list are returned as
 * the activity result.
 */
package com.eldevio.edu.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommentAdapter;
import com.eldevio.edu.adapter.CommentChildAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.CommentDialogFragment;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.mvp.presenter.CloudCommentPresenter;
import com.eldevio.edu.util.JumpTypeUtils;
import com.eldevio.edu.widget.dialog.CloudCommentDialogFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The activity listens for its own header clicks, the adapter's comment and reply clicks, and the
 * input dialog's send button, so every click path runs through this object and its shared state.
 */
public class CommentInfoActivity extends BaseActivity implements View.OnClickListener,
        CommentAdapter.OnCommentClickListener, CommentChildAdapter.OnChildItemClickListener ,CloudCommentDialogFragment.OnSendClickListener{

    /** 传递过来的CommentModel数据 */
    public static final String COMMENT_MODEL = "COMMENT_MODEL";
    /** comment id */
    public static final String COMMENT_ID = "COMMENT_ID";

    private LinearLayout mCloudLlInsertCommentBar;
    private TextView mCloudTxtTitle;
    private ImageView mCloudGardenImgReturn;
    /**
     * This is the text-input dialog, shown with getFragmentManager, while mCommentDialogFragment
     * is the action menu, shown with getSupportFragmentManager.
     */
    private CloudCommentDialogFragment mCloudCommentDialogFragment;
    private CommentDialogFragment mCommentDialogFragment;

    private TextView mCloudTxtObjectName;
    private LinearLayout mLlObjectBar;

    private RecyclerView mRecyclerView;
    private CommentModel mCommentModel;
    private CommentAdapter mCommentAdapter;

    /**
     * replyId starts as null and commentId as an empty string; success callbacks set both to null,
     * so the checks use TextUtils.isEmpty, which treats null and "" alike.
     */
    private String replyId ,commentId = "";
    /**
     * A value of 1 means a reply to the comment itself and 2 means a reply to a reply; with the
     * initial 0, sendClick does nothing.
     */
    private int insertCommentType  = 0 ; //插入评论的类型
    /**
     * Holds the reply picked in childItemClick, which sendClick needs when insertCommentType is 2.
     */
    private ReplyModel mReplyModel;
    private CloudCommentPresenter mCloudCommentPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_comment_information);
        // The order matters: views must be bound first, and the presenter must exist before
        // initData, because initData only fetches when mCloudCommentPresenter is non-null, so a
        // swapped order would silently skip the fetch.
        initView();
        eventCallBack();
        initData();
    }

    private void eventCallBack(){
        mCloudCommentPresenter = new CloudCommentPresenter(this, new CloudCommentView() {


            @Override
            public void getCommentInfo(CommentModel commentModel) {
                // A null model is ignored by initCommentModel, so the list stays empty.
                initCommentModel(commentModel);
            }

            @Override
            public void getReplyList(String commentId, ArrayList<ReplyModel> replyList, boolean isRefresh, boolean isLoadMore) {
                // A null or empty list leaves the current display untouched; otherwise the model's
                // list is replaced and the adapter is rebuilt from the whole model.
                if (replyList != null && replyList.size() > 0) {
                    mCommentModel.setReplyList(replyList);
                    if (mCommentAdapter != null) {
                        mCommentAdapter.deleteMDatas();
                        mCommentAdapter.initMData(mCommentModel);
                    }
                }
            }

            @Override
            public void postAddCommentGood(boolean flag) {
                if (flag) {
                    // commentId was stored by commentAddGood, so only that item's like state
                    // changes, and the EventBus post lets other subscribers sync the same comment.
                    if (!TextUtils.isEmpty(commentId) && mCommentAdapter != null) {
                        try {
                            mCommentAdapter.changeCommentModel(commentId);
                            EventBus.getDefault().post(new EduEventData(commentId, "TYPE_REPLY_ITEM_CLICK_GOOD_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Clearing commentId in finally also covers the case where
                            // changeCommentModel throws, so a later callback never reuses this id.
                            commentId = null;
                        }

                    }
                }
            }

            @Override
            public void postAddReply(ReplyModel replyModel) {
                if (replyModel != null) {
                    if (mCommentAdapter != null) {
                        // Both reply types store the parent comment id in commentId before
                        // sending, so the adapter files the new reply under that comment.
                        mCommentAdapter.addReplyModel(commentId, replyModel);
                    }
                }
                // This clear runs whether or not the server returned a reply.
                mReplyModel = null;
                commentId = null;
            }

            @Override
            public void postDelReply(boolean flag) {
                if (flag) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功！");
                    // commentId and replyId were set in childItemClick when the reply's menu
                    // opened.
                    if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(replyId)) {
                        mCommentAdapter.delItem(commentId, replyId);
                    }
                    // These are cleared only on success; after a failure they stay until the next
                    // click overwrites them.
                    commentId = null;
                    replyId = null;
                }
            }

        });
    }


    private void initCommentModel(CommentModel commentModel){
        if(commentModel != null){
            this.mCommentModel= commentModel;
            // The object bar appears only when the comment carries both a title and an id, which
            // are the fields the bar's click later passes to JumpTypeUtils.
            if(!TextUtils.isEmpty(mCommentModel.getObjectTitle())
                    && !TextUtils.isEmpty(mCommentModel.getObjectId())){
                mLlObjectBar.setVisibility(View.VISIBLE);
                mCloudTxtObjectName.setText(TextUtils.isEmpty(mCommentModel.getObjectTitle())?"":mCommentModel.getObjectTitle());
            }else{
                mLlObjectBar.setVisibility(View.GONE);
            }

            // This repeats the setup in initData, and each call installs a new adapter in place of
            // any earlier one.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mCommentAdapter = new CommentAdapter(this);
            mCommentAdapter.setOnCommentClickListener(this);
            mCommentAdapter.setOnChildItemClickListener(this);
            mCommentAdapter.setChildInfoComment(true);
            mRecyclerView.setAdapter(mCommentAdapter);
            mCommentAdapter.initMData(mCommentModel);
        }
    }

    private void initData(){
        // The extras may carry a full model or just an id, and the model takes priority.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            mCommentModel = bundle.getParcelable(COMMENT_MODEL);
            // The "" default means a missing id leads to no fetch at all.
            commentId = bundle.getString(COMMENT_ID, "");
            if(mCommentModel != null){
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mCommentAdapter = new CommentAdapter(this);
                mCommentAdapter.setOnCommentClickListener(this);
                mCommentAdapter.setOnChildItemClickListener(this);
                mCommentAdapter.setChildInfoComment(true);
                mRecyclerView.setAdapter(mCommentAdapter);
                mCommentAdapter.initMData(mCommentModel);
            }else{
                if(!TextUtils.isEmpty(commentId)){
                    if(mCloudCommentPresenter !=null){
                        // The current user's id is sent along, and the result arrives in
                        // getCommentInfo.
                        mCloudCommentPresenter.getCommentInfo(commentId , GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
            }
        }
    }

    private void initView() {
        this.mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        this.mCloudGardenImgReturn.setOnClickListener(this);
        this.mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);

        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        this.mCloudLlInsertCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_insert_comment_bar);
        this.mCloudLlInsertCommentBar.setOnClickListener(this);
        this.mCloudTxtObjectName = (TextView)this.findViewById(R.id.cloud_txt_object_name);
        this.mLlObjectBar = (LinearLayout)this.findViewById(R.id.ll_object_bar);
        this.mLlObjectBar.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
                backFinish();
                break;
            case R.id.cloud_ll_insert_comment_bar:
                // Type 1 targets the comment shown on this screen.
                insertCommentType = 1;
                //由于需要回传评论和回复的数据结构，所以点击评论 也需要获取到评论id
                if(mCommentModel != null){
                    commentId = mCommentModel.getCommentId();
                }
                mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                mCloudCommentDialogFragment.setSendOnClickListener(this);
                mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
                break;
            case R.id.ll_object_bar:
                if(mCommentModel != null)
                    JumpTypeUtils.jumpObjectType(this, mCommentModel.getObjectId(), mCommentModel.getObjectType());
                break;
            default:
                break;
        }
    }

    /**
     * 对返回进行回传值。
     */
    private void backFinish() {
        // If no model was ever loaded, no result is set, so Android reports RESULT_CANCELED to the
        // caller.
        if (mCommentModel != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result keys "commentId" and "ReplyModel" differ from the COMMENT_ID and
            // COMMENT_MODEL keys used for input.
            bundle.putString("commentId", mCommentModel.getCommentId());
            bundle.putParcelableArrayList("ReplyModel", mCommentModel.getReplyList());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    /**
     * item的评论点击
     * @param commentModel
     */
    @Override
    public void commentItemClick(CommentModel commentModel) {
        if (commentModel == null) {
            return;
        }
        // The clicked item replaces mCommentModel, so sendClick and backFinish work with this
        // comment from now on.
        this.mCommentModel = commentModel;
        insertCommentType = 1;
        //由于需要回传评论和回复的数据结构，所以点击评论 也需要获取到评论id
        commentId = mCommentModel.getCommentId();
        mCommentDialogFragment = new CommentDialogFragment();
        mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String data) {
                // The menu is dismissed and released before acting, so the field is free for the
                // next click.
                mCommentDialogFragment.dismiss();
                mCommentDialogFragment = null;

                // Menu labels are mapped to numbers by literal text, so they must match the
                // strings given to addItems below exactly; only actions 0 and 1 do anything here.
                int action = -1;
                switch (data) {
                    case "回复评论":
                        action = 0;
                        break;
                    case "复制内容":
                        action = 1;
                        break;
                    case "删除":
                        action = 2;
                        break;
                    case "举报":
                        action = 3;
                        break;
                    default:
                        action = -1;
                        break;
                }
                switch (action) {
                    case 0:
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CommentInfoActivity.this);
                        mCloudCommentDialogFragment.show(CommentInfoActivity.this.getFragmentManager(), "CloudCommentDialogFragment");
                        break;
                    case 1:
                        // Copies the comment text as plain text, with "str" as the clip label.
                        ClipData clip = ClipData.newPlainText("str", mCommentModel.getContent());
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "内容已复制到剪切板");
                        break;
                    default:
                        break;
                }
            }
        });
        //判断commentModel的发送者id，根据是否是此用户的评论，设置不同类型的弹出框
        if (!TextUtils.isEmpty(commentModel.getSenderId())) {
            // The delete item is offered only when the sender id equals the current user's id.
            if (commentModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())) {
                mCommentDialogFragment.addItems("回复评论", "复制内容", "删除");
            } else {
                mCommentDialogFragment.addItems("回复评论", "复制内容");
            }
        } else {//评论的创建人已经被删除了，只有回复和复制
            mCommentDialogFragment.addItems("回复评论", "复制内容");
        }
        // The menu uses the support fragment manager, while the input dialog uses the platform
        // one.
        mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
    }

    @Override
    public void commentBtnClick(CommentModel commentModel) {
        // This does the same as the menu's reply action in commentItemClick, but opens the input
        // dialog directly.
        if(commentModel != null){
            insertCommentType = 1;
            this.mCommentModel = commentModel;
            commentId = mCommentModel.getCommentId();
            mCloudCommentDialogFragment = new CloudCommentDialogFragment();
            mCloudCommentDialogFragment.setSendOnClickListener(this);
            mCloudCommentDialogFragment.show(getFragmentManager(), "CloudCommentDialogFragment");
        }
    }

    /**
     *
     * @param commentId 添加点赞的评论id，用于点赞后只修改元素内的标记，不需要更新整个列表
     */
    @Override
    public void commentAddGood(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // The id is stored so postAddCommentGood can update just this item; the parameter shadows
        // the field, hence the this prefix.
        this.commentId = commentId;
        AddCommentGoodModel addCommentGoodModel = new AddCommentGoodModel();
        // Each like request gets a new random UUID as its own id.
        addCommentGoodModel.setId(UUID.randomUUID().toString());
        addCommentGoodModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
        addCommentGoodModel.setCommentId(commentId);

        if(mCloudCommentPresenter != null){
            mCloudCommentPresenter.postAddCommentGood(addCommentGoodModel);
        }

    }

    @Override
    public void sendClick(String content) {
        // Empty text is ignored and the target state is kept, so the user can try again.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Example: tapping reply R under comment C sets type 2, commentId to C and mReplyModel to
        // R, so sending "hi" builds {commentId=C, replyId=R.id, replyUserId=R.senderId}; type 1
        // uses only mCommentModel's id.
        if (insertCommentType == 1) {
            if (mCommentModel != null && mCloudCommentPresenter != null) {
                AddReplyModel addReplyModel = new AddReplyModel();
                addReplyModel.setContent(content);
                addReplyModel.setId(UUID.randomUUID().toString());
                addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addReplyModel.setCommentId(mCommentModel.getCommentId());
                mCloudCommentPresenter.postAddReply(addReplyModel);
            }
        } else if (insertCommentType == 2) {
            // postAddReply sets mReplyModel and commentId to null afterwards, so a second type-2
            // send without a new reply tap fails this check and sends nothing.
            if (mReplyModel != null && !TextUtils.isEmpty(commentId) && mCloudCommentPresenter != null) {
                AddReplyModel addReplyModel = new AddReplyModel();
                addReplyModel.setId(UUID.randomUUID().toString());
                addReplyModel.setContent(content);
                addReplyModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                addReplyModel.setCommentId(commentId);
                addReplyModel.setReplyId(mReplyModel.getId());
                addReplyModel.setReplyUserId(mReplyModel.getSenderId());

                mCloudCommentPresenter.postAddReply(addReplyModel);
            }
        }
    }


    /**
     * item之下的回复点击
     * @param replyModel
     */
    @Override
    public void childItemClick(final ReplyModel replyModel ,  CommentModel commentModel) {
        // All target state is set before the menu appears, so even choosing copy leaves
        // insertCommentType at 2 for any later send.
        if(replyModel != null && commentModel != null){
            mReplyModel = replyModel;
            replyId = mReplyModel.getId();
            commentId = commentModel.getCommentId();


            insertCommentType = 2;
            mCommentDialogFragment = new CommentDialogFragment();
            mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
                @Override
                public void itemClick(String data) {
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;

                    // Unlike commentItemClick, labels here are compared with string resources, the
                    // same ones passed to addItems below.
                    if(getString(R.string.reply_comment).equals(data)){//回复评论
                        mCloudCommentDialogFragment = new CloudCommentDialogFragment();
                        mCloudCommentDialogFragment.setSendOnClickListener(CommentInfoActivity.this);
                        mCloudCommentDialogFragment.show(CommentInfoActivity.this.getFragmentManager(), "CloudCommentDialogFragment");
                    }else if(getString(R.string.copy_content).equals(data)){//复制内容
                        ClipData clip = ClipData.newPlainText("str", replyModel.getContent());
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), getString(R.string.content_copy_reach_shear_plate));
                    }else if(getString(R.string.delete).equals(data)){
                        if(mCloudCommentPresenter != null){
                            // The deletion result arrives in postDelReply, which removes the reply
                            // using the commentId and replyId stored above.
                            mCloudCommentPresenter.postDelReply(mReplyModel.getId());
                        }


                    }else if(getString(R.string.report).equals(data)){

                    }
                }
            });
            // The delete item is offered only for the current user's own replies.
            if(!TextUtils.isEmpty(replyModel.getSenderId()) && replyModel.getSenderId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())){
                mCommentDialogFragment.addItems(getString(R.string.reply_comment) , getString(R.string.copy_content) , getString(R.string.delete));
            }else{
                mCommentDialogFragment.addItems(getString(R.string.reply_comment) , getString(R.string.copy_content));
            }
            mCommentDialogFragment.show(getSupportFragmentManager(), "commentPopWindow");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backFinish sets the result and calls finish; the key event is then still passed to
            // the superclass.
            backFinish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
