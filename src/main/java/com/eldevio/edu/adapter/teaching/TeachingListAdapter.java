/*
 * Shows the list of themed teaching studies, each with its title, the author's avatar and name,
 * and the participant count, and reports taps by study id. The click interface is kept in a field
 * and read at bind time, so it has to be set before rows are bound for their taps to be reported.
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
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.teaching.TeachingListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 主题教研列表的适配器
 */
public class TeachingListAdapter extends BaseAdapter<TeachingListModel, TeachingListAdapter.ViewHolder> {
    //item点击事件响应
    private onTeachingItemClickInterface itemClickInterface;

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setItemClickInterface(onTeachingItemClickInterface itemClickInterface) {
        this.itemClickInterface = itemClickInterface;
    }

    public TeachingListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_teaching_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, TeachingListModel model) {
        // A non-empty name is shown with a leading "# ", so "Reading" becomes "# Reading"; an
        // empty name leaves the title blank.
        holder.mTvTeachingName.setText(!TextUtils.isEmpty(model.getTeachingName())
                ? "# " + model.getTeachingName() : "");
        //显示头像
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgAuthorHeader);
        //名称
        String nickName = model.getNickName();
        holder.mTvAuthorName.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
        //数量
        holder.mTvAddNum.setText(model.getTeacherNum() + "人参与");
        // The handler is attached only when an interface is set, and it passes just the study id
        // to teachingItemClick.
        if (itemClickInterface != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickInterface.teachingItemClick(model.getId());
                }
            });
        }
    }

    /**
     * Implemented by the caller to act on a tapped study, given its id.
     */
    public interface onTeachingItemClickInterface {
        void teachingItemClick(String id);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTeachingName;
        ImageViewFillet mImgAuthorHeader;
        TextView mTvAddNum;
        TextView mTvAuthorName;
        View view;

        ViewHolder(@NonNull View view_) {
            super(view_);
            view = view_;
            mTvTeachingName = (TextView) view.findViewById(R.id.tv_teaching_name);
            mImgAuthorHeader = (ImageViewFillet) view.findViewById(R.id.img_author_header);
            mTvAddNum = (TextView) view.findViewById(R.id.tv_add_num);
            mTvAuthorName = (TextView) view.findViewById(R.id.tv_author_name);
        }
    }
}
