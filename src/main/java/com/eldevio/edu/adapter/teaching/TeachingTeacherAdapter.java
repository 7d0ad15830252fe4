/*
 * Lists studio teachers with avatar, name and a check mark, and lets the user pick either one
 * teacher or several. Taps change the isSel flag on the models held by the adapter. getSelItems
 * reads those flags back, so the selection lives in the data models and not in the views.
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
import com.eldevio.edu.model.teaching.TeacherListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 工作室老师列表(可选择): selType 1 单选(主持人), 2 多选(参与教师)
 */
public class TeachingTeacherAdapter extends BaseAdapter<TeacherListModel, TeachingTeacherAdapter.ViewHolder> {

    /**
     * Defaults to single choice; any value other than 1 gives multiple choice.
     */
    private int selType = 1;

    public TeachingTeacherAdapter(Context context) {
        super(context);
    }

    public void setSelType(int selType) {
        this.selType = selType;
    }

    /**
     * 选中的老师
     */
    public ArrayList<TeacherListModel> getSelItems() {
        // Returns a new list in data order, and it is empty when nothing is selected or there is
        // no data.
        ArrayList<TeacherListModel> selItems = new ArrayList<>();
        if (mds != null) {
            for (TeacherListModel model : mds) {
                if (model.isSel()) {
                    selItems.add(model);
                }
            }
        }
        return selItems;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_teaching_teacher_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final TeacherListModel model) {
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgTeacherHead);
        holder.mTvTeacherName.setText(TextUtils.isEmpty(model.getTeacherName()) ? "" : model.getTeacherName());
        // The check image shows its selected drawable state from the model flag.
        holder.mImgCheck.setSelected(model.isSel());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: clears every other teacher. Tapping the teacher who is already
                // chosen keeps that teacher chosen.
                if (selType == 1) {
                    for (TeacherListModel item : mds) {
                        item.setSel(item == model);
                    }
                } else {
                    model.setSel(!model.isSel());
                }
                // Redraws every row, since in single choice another row may have lost its check.
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgCheck;
        ImageView mImgTeacherHead;
        TextView mTvTeacherName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            mImgCheck = (ImageView) view.findViewById(R.id.img_check);
            mImgTeacherHead = (ImageView) view.findViewById(R.id.img_teacher_head);
            mTvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
        }
    }
}
