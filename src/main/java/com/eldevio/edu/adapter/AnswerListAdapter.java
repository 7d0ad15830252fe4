/*
 * Shows a list of question entries and opens a question's detail screen when a row is tapped. Each
 * row shows the title, the summary, the cover of the first attached file, an access-limit tag, and
 * the follow and answer counts. changeCollectNum and changeAnswerNum find an entry by id, move its
 * count by one, and call notifyItemChanged with a string payload. The overridden onBindViewHolder
 * reads that payload and rewrites only the matching count text. A bind without payloads is handed
 * to the base class. Both paths read the inherited mds list by position, so that list must match
 * what is on screen.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.util.EduImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnswerListAdapter extends BaseAdapter<EduDynamicModel,RecyclerView.ViewHolder> {

    public AnswerListAdapter(Context context, ArrayList<EduDynamicModel> models) {
        super(context, models);
    }

    /**
     *更新当前问题的收藏数
     * @param questionId
     * @param isAdd
     */
    public void changeCollectNum(String questionId,boolean isAdd){
        // With no list there is nothing to update, so no change notice is sent.
        if (mds == null){
            return;
        }
        // -1 means "not found". It stays -1 when no entry's id matches, and then no row is
        // refreshed.
        int currentPosition = -1;
        int size = mds.size();
        for (int i = 0; i < size; i++){
            // equals is called on questionId, so a null id throws here. The loop breaks after the
            // first match, so only that entry changes.
            if (questionId.equals(mds.get(i).getId())){
                currentPosition = i;
                if (isAdd){
                    mds.get(i).setCollectNum(mds.get(i).getCollectNum() + 1);
                }else {
                    // Example: removing one follow from a count of 3 stores 2, and the row then
                    // reads "2 关注".
                    mds.get(i).setCollectNum(mds.get(i).getCollectNum() - 1);
                }
                break;
            }
        }
        if (currentPosition != -1){
            // The string payload lets the payload-aware onBindViewHolder rewrite only the follow
            // text instead of rebinding the whole row. It must match the case label there exactly.
            notifyItemChanged(currentPosition,"收藏数量");
        }
    }

    /**
     * 更新当前回答数
     * @param questionId
     * @param isAddAnswer
     */
    public void changeAnswerNum(String questionId,boolean isAddAnswer){
        // Unlike changeCollectNum, mds is read here with no null check, so this may only be called
        // once the list exists.
        int size = mds.size();
        int currentPosition = -1;
        for (int i = 0; i < size; i++){
            if (questionId.equals(mds.get(i).getId())){
                currentPosition = i;
                if (isAddAnswer){
                    mds.get(i).setAnswerNum(mds.get(i).getAnswerNum() + 1);
                }else {
                    mds.get(i).setAnswerNum(mds.get(i).getAnswerNum() - 1);
                }
                break;
            }
        }
        if (currentPosition != -1){
            // This payload string must equal the second case label in onBindViewHolder, or the
            // answer text is not refreshed.
            notifyItemChanged(currentPosition,"回答数量");
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_question_item,parent,false);
        return new QuestionViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduDynamicModel model) {

        // Any exception while binding is caught and printed. The row may be left partly bound, but
        // the list keeps running.
        try {
            // The author row and the behavior row are hidden for every row bound by this adapter.
            if (holder instanceof QuestionViewHolder){

                ((QuestionViewHolder) holder).mReAuthor.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);


                ((QuestionViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
                ((QuestionViewHolder) holder).mTxtDynamicIntro.setText(!TextUtils.isEmpty(model.getSummary()) ? model.getSummary() : "");

                List<PubFileModel> fileList = model.getFileList();
                // Only the first file is shown. With a null or empty file list, the icon is cleared
                // and the type badge is hidden.
                if (fileList != null && fileList.size() > 0){
                    PubFileModel pubModel = fileList.get(0);
                    // The cover of the first file is loaded into the icon view through the app's
                    // image loader.
                    EduImageLoader.getInstance(mContext).displayImage(pubModel.getCoverImg(),((QuestionViewHolder) holder).mCloudImgFileIcon);

                    // The type badge shows only for file type 1. Types 0 and 2 and any other value
                    // hide it.
                    if (pubModel.getFileType() == 0){
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }else if (pubModel.getFileType() == 1){
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);
                    }else if (pubModel.getFileType() == 2){
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }else {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                }else {
                    ((QuestionViewHolder) holder).mCloudImgFileIcon.setImageDrawable(null);
                    ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                }

                // A limit type of 0 or an unknown value hides the permission tag. Types 1, 2 and 3
                // show it, each with its own background and label.
                if (model.getLimitType() == 0){
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }else if (model.getLimitType() == 1){ //订阅
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setText("订阅");
                }else if (model.getLimitType() == 2){ //私密
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setText("私密");
                }else if (model.getLimitType() == 3){ //本园
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setText("本园");
                }else {
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }

                ((QuestionViewHolder) holder).mCloudTxtFollow.setText(model.getCollectNum() + " 关注");
                ((QuestionViewHolder) holder).mCloudTxtAnswer.setText(model.getAnswerNum() + " 回答");

                ((QuestionViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener captures the final model of this bind, so a tap opens the
                        // entry last bound to this row. Its id is passed under QUESTION_ID.
                        Intent intent = new Intent(mContext, CloudQuestionInformationActivity.class);
                        intent.putExtra("QUESTION_ID",model.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List payloads) {
        // Rows with any other holder type get no binding here, not even through the base class.
        if (holder instanceof QuestionViewHolder){
           // The model is read straight from mds by adapter position, so the list must not change
           // without a matching notify call.
           final EduDynamicModel model = mds.get(position);

            // A non-empty payload list means a partial update from changeCollectNum or
            // changeAnswerNum. Notifications merged before a bind arrive as several payloads, and
            // each one is applied. Unknown strings and non-string payloads are ignored.
            if (payloads != null && payloads.size() > 0) {
                Iterator iterator = payloads.iterator();
                while (iterator.hasNext()){
                    Object payload = iterator.next();
                    if(payload instanceof String){
                        String value = (String)payload;
                        switch (value){
                            case "收藏数量":
                                ((QuestionViewHolder) holder).mCloudTxtFollow.setText(model.getCollectNum() + " 关注");
                                break;
                            case "回答数量":
                                ((QuestionViewHolder) holder).mCloudTxtAnswer.setText(model.getAnswerNum() + " 回答");
                                break;
                        }
                    }
                }
            } else {
                // A null or empty payload list falls back to the base class bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }


    /**
     * Holds each row's child views so that binding does not search the layout again.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtMineBehavior,mTxtPushState,mCloudTxtAuthorName,mCloudTxtPushTime,
                mTxtDynamicTitle,mTxtDynamicIntro,mTxtFilePermissions,mCloudTxtFollow,mCloudTxtAnswer,mTxtDynamicTag;
        ImageViewFillet mCloudImgAuthorHead;
        RelativeLayout mReMineBehavior,mReAuthor;
        ImageView mImgAuthenticationTag,mCloudImgFileIcon,mCloudImgFileType;
        View view;

        /**
         * Every child view is looked up once, when the row is inflated. Later binds of the
         * recycled row reuse these references.
         */
        QuestionViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTxtMineBehavior = (TextView)itemView.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView)itemView.findViewById(R.id.txt_push_state);


            mReMineBehavior = (RelativeLayout)itemView.findViewById(R.id.re_mine_behavior);

            mCloudImgAuthorHead = (ImageViewFillet)itemView.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView)itemView.findViewById(R.id.cloud_txt_author_name);

            mImgAuthenticationTag = (ImageView)itemView.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = (TextView)itemView.findViewById(R.id.cloud_txt_push_time);

            mTxtDynamicTitle = (TextView)itemView.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = (TextView)itemView.findViewById(R.id.txt_dynamic_intro);

            mTxtFilePermissions = (TextView)itemView.findViewById(R.id.txt_file_permissions);

            mCloudTxtFollow = (TextView)itemView.findViewById(R.id.cloud_txt_follow);
            mCloudTxtAnswer = (TextView)itemView.findViewById(R.id.cloud_txt_answer);

            mCloudImgFileIcon = (ImageView)itemView.findViewById(R.id.cloud_img_file_icon);
            mCloudImgFileType = (ImageView)itemView.findViewById(R.id.cloud_img_file_type);

            mTxtDynamicTag = (TextView)itemView.findViewById(R.id.txt_dynamic_tag);

            mReAuthor = (RelativeLayout)itemView.findViewById(R.id.cloud_re_author);

        }
    }


}
