/*
 * Shows a RecyclerView list of alerts. Each row, inflated from one layout, shows the sender's
 * avatar, name, alert title, content and a formatted add date, and tapping the row opens a screen
 * chosen by the alert type. onCreateChildViewHolder builds a ViewHolder that looks up the row's
 * views once. onBindDataViewHolder fills those views for one model and sets the row's click
 * listener.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.AlertListModel;
import com.eldevio.edu.ui.CommentInfoActivity;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.util.EduImageLoader;

/***
 * @Description:提醒列表
 */
public class AlertListAdapter extends BaseAdapter<AlertListModel, RecyclerView.ViewHolder> {

    public AlertListAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent, since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(
                    parent.getContext())
                    .inflate(R.layout.recycler_alert_item, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, AlertListModel model) {
        // The instanceof check limits binding to holders made by onCreateChildViewHolder; a holder
        // of any other type is left untouched.
        if (holder instanceof ViewHolder) {
            //用户头像
            EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(),
                    (((ViewHolder) holder).mCloudImgAuthorHead));

            ((ViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ?
                    "" :model.getUserName());


            // 提醒类型名称
            ((ViewHolder) holder).mTxtAlertTypeName.setText(TextUtils.isEmpty(model.getAlertTitle())?
                    "":model.getAlertTitle());

            ((ViewHolder) holder).mTxtAlertIntro.setText(!TextUtils.isEmpty(model.getAlertContent())?
                    model.getAlertContent():"");

            // 添加时间
            String addDate = model.getAddDate();
            // When the add date is empty, the date view is cleared.
            if (!TextUtils.isEmpty(addDate)) {
                // Only non-empty dates reach DateUtils.getAccurateTime, so the formatter is never
                // given an empty string.
                String date = DateUtils.getAccurateTime(addDate);
                ((ViewHolder) holder).mTxtAddDate.setText(date);
            } else {
                ((ViewHolder) holder).mTxtAddDate.setText("");
            }

            ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind, so a recycled row always opens the screen
                // for the model it now shows, not the one it showed before.
                @Override
                public void onClick(View v) {
                    // The alert type picks the screen to open. Type 1 opens the user's personal
                    // page. Types 2 and 3 open the comment by alert id. Type 4 opens the answer
                    // screen with the alert id (the answer) passed as QUESTION_ID. Any other type does nothing.
                    switch (model.getAlertType()){
                        case 1:
                            //关注
                            Intent intent=new Intent(mContext, CloudPersonalInfoActivity.class);
                            // The personal screen gets the sending user's id, unlike the other
                            // cases, which pass the alert id.
                            intent.putExtra("PERSONAL_ID",model.getUserId());
                            mContext.startActivity(intent);
                            break;
                        // Case 2 has no body and falls through, so types 2 and 3 share one branch.
                        case 2:
                                case 3:
                                    //评论 点赞
                                    intent=new Intent(mContext, CommentInfoActivity.class);
                                    intent.putExtra("COMMENT_ID",model.getAlertId());
                                    mContext.startActivity(intent);
                                    break;
                        case 4:
                                    intent=new Intent(mContext, CloudAnswerInformationActivity.class);
                                    intent.putExtra("QUESTION_ID",model.getAlertId());
                                    mContext.startActivity(intent);
                            break;

                    }
                }
            });

        }

    }

    /**
     * Static, so it holds no reference to the adapter; it keeps the row's views, each looked up
     * once when the row is inflated rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mCloudImgAuthorHead;
        TextView  mCloudTxtAuthorName,mTxtAlertIntro,mTxtAddDate,mTxtAlertTypeName;


        ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            mTxtAddDate = itemView.findViewById(R.id.txt_add_date);
            mCloudImgAuthorHead = itemView.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = itemView.findViewById(R.id.cloud_txt_author_name);
            mTxtAlertTypeName = itemView.findViewById(R.id.txt_alert_type_name);
            mTxtAlertIntro = itemView.findViewById(R.id.txt_alert_intro);


        }
    }
}
