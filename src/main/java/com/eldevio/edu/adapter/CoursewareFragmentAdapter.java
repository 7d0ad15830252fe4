/*
 * Keeps its own list of CoursewareListModel and shows each item as a card with its cover and name.
 * initItemDatas replaces the list and addItemDatas appends a page; both refresh the whole list and
 * ignore a null or empty argument. A click opens the course ware detail screen with the item's id.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * des：课件列表adapter
 */

public class CoursewareFragmentAdapter extends RecyclerView.Adapter {

    /**课程list*/
    ArrayList<CoursewareListModel> mCoursewareListModels;
    /**当前activity*/
    Context mContext;

    /**
     * Starts with an empty list, so getItemCount and the data methods need no null check.
     */
    public CoursewareFragmentAdapter(Context _context) {
        this.mContext = _context;
        this.mCoursewareListModels = new ArrayList<>();
    }

    /**
     * 初始化课程集合
     *
     * @param coursewareListModels
     */
    public void initItemDatas(ArrayList<CoursewareListModel> coursewareListModels) {
        // Null or empty input is ignored, so this can't clear the list. With 10 items shown, an
        // empty argument keeps all 10, while 3 new items leave exactly those 3.
        if (coursewareListModels != null && coursewareListModels.size() > 0) {
            mCoursewareListModels.clear();
            mCoursewareListModels.addAll(coursewareListModels);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多课程
     *
     * @param coursewareListModels
     */
    public void addItemDatas(ArrayList<CoursewareListModel> coursewareListModels) {
        // With 10 items shown, a page of 10 gives 20 rows. The full refresh rebinds every row, not
        // only the new ones.
        if (coursewareListModels != null && coursewareListModels.size() > 0) {
            mCoursewareListModels.addAll(coursewareListModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_course_ware_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed. The row then stays only partly
        // filled instead of the list crashing.
        try {
            if (holder instanceof ViewHolder) {
                final CoursewareListModel model = mCoursewareListModels.get(position);
                // The cover URL goes to the loader as it is, including null. A null name shows as
                // "".
                ImageLoader.getInstance().displayImage(model.getCoverImg(), ((ViewHolder) holder).mCloudImgFileIcon);
                ((ViewHolder) holder).mCloudTxtTitle.setText(model.getCoursewareName() != null ? model.getCoursewareName() : "");
                ((ViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id goes under "COURSE_WARE_ID", the same key CoursewareAdapter uses
                        // for this screen.
                        Intent toDetailCourseWare = new Intent(mContext, CourseWareInformationActivity.class);
                        toDetailCourseWare.putExtra("COURSE_WARE_ID", model.getId());
                        mContext.startActivity(toDetailCourseWare);


                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The constructor creates the list and no method here replaces it, so it is not null when
        // counted.
        return mCoursewareListModels.size();
    }

    /**
     * 获取子类集合
     * @return
     */
    public ArrayList<CoursewareListModel> getItemDatas(){
        // Returns the live list, not a copy. Editing it changes what the adapter holds, and the
        // screen is not redrawn until a notify call.
        return mCoursewareListModels;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        /**课程封面*/
        ImageView mCloudImgFileIcon;
        /**课程视频类别*/
        ImageView mCloudImgFileType;
        /**课程名称*/
        TextView mCloudTxtTitle;
        /**用户头像*/
        ImageViewFillet mCloudImgUserHead;
        /**用户名字*/
        TextView mCloudTxtUserName;
        /**用户发布时间*/
        TextView mCloudTxtPushTime;

        /**
         * Finds each view once per holder, so binding does no lookups.
         */
        ViewHolder(View v) {
            super(v);
            view = v;
            mCloudImgFileIcon = v.findViewById(R.id.cloud_img_file_icon);
            mCloudImgFileType = v.findViewById(R.id.cloud_img_file_type);
            mCloudTxtTitle = v.findViewById(R.id.cloud_txt_title);
            mCloudImgUserHead = v.findViewById(R.id.cloud_img_user_head);
            mCloudTxtUserName = v.findViewById(R.id.cloud_txt_user_name);
            mCloudTxtPushTime = v.findViewById(R.id.cloud_txt_push_time);
        }
    }

}
