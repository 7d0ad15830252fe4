/*
 * Lists teaching archive records with cover, name and number of studies they contain, and hands
 * the whole tapped record to a click interface. It uses the same group-item row layout as the
 * participant list. The interface field is read at bind time, so it has to be set before the rows
 * are bound.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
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
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeachingRecordListAdapter extends BaseAdapter<TeachArchivesListModel, TeachingRecordListAdapter.ViewHolder> {

    private onTeachingRecordItemClickInterface itemClickInterface;

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setItemClickInterface(onTeachingRecordItemClickInterface itemClickInterface) {
        this.itemClickInterface = itemClickInterface;
    }

    public TeachingRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_teaching_group_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, TeachArchivesListModel model) {
        ImageLoader.getInstance().displayImage(model.getCoverImg(), holder.mImgThemeHead);
        holder.mTvRecordName.setText(TextUtils.isEmpty(model.getArchiveName())
                ? "" : model.getArchiveName());
        int researchNum = model.getResearchNum();
        // A count of zero or below leaves the text blank, and 3 is shown as "3个专题教研".
        holder.mTvRecordNum.setText(researchNum > 0 ? researchNum + "个专题教研" : "");

        if (itemClickInterface != null) {
            // holder.view is the row's root view, so the whole row takes the tap. The full model
            // is passed on rather than just its id.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickInterface.teachingRecordItemClick(model);
                }
            });
        }
    }

    /**
     * Implemented by the caller to act on a tapped archive record.
     */
    public interface onTeachingRecordItemClickInterface {
        void teachingRecordItemClick(TeachArchivesListModel model);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgCheck;
        ImageView mImgThemeHead;
        TextView mTvRecordName;
        TextView mTvRecordNum;
        View view;

        public ViewHolder(@NonNull View view_) {
            super(view_);
            view = view_;
            mImgCheck = (ImageView) view.findViewById(R.id.img_check);
            mImgThemeHead = (ImageView) view.findViewById(R.id.img_theme_head);
            mTvRecordName = (TextView) view.findViewById(R.id.tv_record_name);
            mTvRecordNum = (TextView) view.findViewById(R.id.tv_record_num);
        }
    }
}
