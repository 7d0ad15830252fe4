/*
 * Shows a list of courseware items as rows, each with a cover image, a permission tag chosen from
 * the item's limit type, the courseware name, grade plus subject, and like, collect and comment
 * counts. BaseAdapter calls onCreateChildViewHolder to inflate a row and onBindDataViewHolder to
 * fill it with the model for that position. Tapping a row opens CourseWareInformationActivity for
 * that item's id.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 云课程-课件-adapter
 */
public class CoursewareListAdapter extends BaseAdapter<CoursewareListModel, RecyclerView.ViewHolder> {

    public CoursewareListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_cloud_course_ware_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final CoursewareListModel model) {
        // Any exception during binding is printed and swallowed, so a bad model leaves this row
        // partly filled rather than ending the list's layout pass.
        try {
            // Only holders made by onCreateChildViewHolder are bound; any other holder type is
            // left untouched.
            if (holder instanceof ViewHolder) {
                // The cover loads into the recycled ImageView. The tag below is then set on every
                // bind: limit types 1, 2 and 3 show it with the same background and different
                // text, and 0 or any other value hides it, so a reused row never keeps an old tag.
                ImageLoader.getInstance().displayImage(model.getCoverImg(), ((ViewHolder) holder).mImgCourseWareSeriesIcon);

                //课件权限标签
                if(model.getLimitType() == 0){
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }else if(model.getLimitType() == 1){
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("订阅");
                }else if(model.getLimitType() == 2){
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("私密");
                }else if(model.getLimitType() == 3){
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("本园");
                }else {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).mTxtCourseWareSeriesName.setText(model.getCoursewareName());
                ((ViewHolder) holder).mCloudTxtCourseWareNum.setText(model.getGradeName()+model.getSubjectName());
                ((ViewHolder) holder).mCloudTxtLike.setText(model.getGoodNum()+"");
                ((ViewHolder) holder).mCloudTxtFollow.setText(model.getCollectionNum()+"");
                ((ViewHolder) holder).mCloudTxtComment.setText(model.getCommentNum()+"");


                //---------------------- 点击事件 ----------------------
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every bind and captures the final model, so
                        // a recycled row always opens the item it currently shows, passing its id
                        // under the COURSE_WARE_ID extra.
                        Intent intent = new Intent(mContext, CourseWareInformationActivity.class);
                        intent.putExtra("COURSE_WARE_ID", model.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // Only the stack trace is logged.
            e.printStackTrace();
        }
    }

    /**
     * Looks up each child view once when the row is inflated so that repeated binds skip
     * findViewById; being static, it holds no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView mImgCourseWareSeriesIcon;
        LinearLayout mLlInteractive;

        TextView mTxtCourseWareSeriesName;
        TextView mCloudTxtCourseWareNum;
        TextView mCloudTxtLike;
        TextView mCloudTxtFollow;
        TextView mCloudTxtComment;
        TextView mTxtFilePermissions;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgCourseWareSeriesIcon = (ImageView) view.findViewById(R.id.img_course_ware_series_icon);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            mTxtCourseWareSeriesName = (TextView) view.findViewById(R.id.txt_course_ware_series_name);
            mCloudTxtCourseWareNum = (TextView) view.findViewById(R.id.cloud_txt_course_ware_num);
            mCloudTxtLike = (TextView) view.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) view.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) view.findViewById(R.id.cloud_txt_comment);
            mLlInteractive = (LinearLayout) view.findViewById(R.id.ll_interactive);
        }
    }
}
