/*
 * Lists the teachers taking part in a study topic, each with avatar, name and number of
 * viewpoints, and opens a teacher's personal page on tap. Rows come from BaseAdapter's data, and
 * each bind fills the group-item layout and sets a fresh click handler.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.teaching.ViewPointTeacherListModel;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 参与教师排名列表的适配器
 */
public class TeachingJoinTeacherListAdapter extends BaseAdapter<ViewPointTeacherListModel, TeachingJoinTeacherListAdapter.ViewHolder> {
    public TeachingJoinTeacherListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_teaching_group_item, parent, false));
    }

    /**
     * The click handler is replaced on every bind, so a recycled row always opens the teacher it
     * now shows.
     */
    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, ViewPointTeacherListModel model) {
        //显示头像
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgThemeHead);
        //显示名称
        holder.mTvRecordName.setText(!TextUtils.isEmpty(model.getTeacherName())
                ? model.getTeacherName() : "");
        //显示观点数
        int viewPointNum = model.getViewPointNum();
        // The count follows the fixed label, so 12 is shown as "观点：12".
        holder.mTvRecordNum.setText("观点：" + viewPointNum);
        //点击跳转其个人主页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CloudPersonalInfoActivity from the adapter's context and passes the
                // teacher's id under the PERSONAL_ID key.
                Intent intent = new Intent(mContext, CloudPersonalInfoActivity.class);
                intent.putExtra("PERSONAL_ID", model.getId());
                // FLAG_ACTIVITY_SINGLE_TOP reuses the page when it is already at the top of the
                // task, delivering the intent to its onNewIntent instead of stacking a second
                // copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the views of the group-item layout once per row, so binding only fills them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgCheck;
        ImageView mImgThemeHead;
        TextView mTvRecordName;
        TextView mTvRecordNum;
        View view;

        ViewHolder(@NonNull View view_) {
            super(view_);
            view = view_;
            mImgCheck = (ImageView) view.findViewById(R.id.img_check);
            mImgThemeHead = (ImageView) view.findViewById(R.id.img_theme_head);
            mTvRecordName = (TextView) view.findViewById(R.id.tv_record_name);
            mTvRecordNum = (TextView) view.findViewById(R.id.tv_record_num);
        }
    }
}
