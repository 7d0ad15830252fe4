/*
 * Binds a flat list of teaching entries from an archive, with no header, onto the same row layout
 * as the archive adapter. The base class creates holders through onCreateChildViewHolder and hands
 * each row's model to onBindDataViewHolder. Each row shows the entry name and a "teacher.date"
 * line. A row click forwards the entry id to the listener.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.teaching.TeachingListForArchivesModel;

/**
 * 档案内教研列表
 */
public class TeachingRecordSaveTeachingAdapter extends BaseAdapter<TeachingListForArchivesModel, TeachingRecordSaveTeachingAdapter.ViewHolder> {

    private onTeachingRecordSaveTeachingItemClickListener itemClickListener;

    public onTeachingRecordSaveTeachingItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(onTeachingRecordSaveTeachingItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TeachingRecordSaveTeachingAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_teaching_record_save_list_item, viewGroup, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder viewHolder, int i, final TeachingListForArchivesModel model) {
        viewHolder.mTvTeachingName.setText(!TextUtils.isEmpty(model.getTeachingName())? model.getTeachingName() : "");
        // Missing teacher names and dates become empty strings. Example: teacher "A" and date "B"
        // show "A.B", and both empty show ".".
        String tchrName = !TextUtils.isEmpty(model.getTeacherName()) ? model.getTeacherName() : "";
        String addDate = !TextUtils.isEmpty(model.getAddDate()) ? model.getAddDate() : "";
        viewHolder.mTvPushTime.setText(tchrName+"."+addDate);
        // The click handler is attached only if a listener exists at bind time, so set it before
        // rows are bound.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.teachingRecordSaveTeachingItemClick(model.getId());
                }
            });
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTeachingName;
        TextView mTvPushTime;

        View view;
        /**
         * Only the name and time views are looked up; the layout's edit icon stays unwired in this
         * adapter.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            mTvTeachingName = (TextView)view.findViewById(R.id.tv_teaching_name);
            mTvPushTime = (TextView) view.findViewById(R.id.tv_push_time);
        }
    }

    /**
     * 档案内item点击事件监听
     */
    public interface onTeachingRecordSaveTeachingItemClickListener {
        /**
         * 子条目点击事件
         *
         * @param teachingId 当前子条目教研id
         */
        void teachingRecordSaveTeachingItemClick(String teachingId);
    }
}
