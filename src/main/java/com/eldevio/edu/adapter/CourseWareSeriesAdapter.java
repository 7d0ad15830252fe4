/*
 * Shows each EduDynamicModel as a series card: a cover from its first file, an access tag, the
 * title, a course count built from achievementNum (12 gives "共12个课程"), and the owner's photo and
 * name. Cards are inflated in onCreateChildViewHolder and filled in onBindDataViewHolder, the
 * hooks overridden from the base adapter. getItemCount is overridden so that setHotTypeTwo(true)
 * caps the list at two cards. A click opens a series screen chosen by fromType and passes the
 * model id. There is no listener hook, and with the default fromType nothing opens.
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
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.courseware.CourseWareSeriesActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroSpecialInformationActivity;
import com.eldevio.edu.util.EduImageLoader;

import java.util.List;

public class CourseWareSeriesAdapter extends BaseAdapter<EduDynamicModel, RecyclerView.ViewHolder> {

    /**
     * On click, 0 opens the course ware series screen and 1 the micro class special screen. -1 and
     * any other value open nothing.
     */
    private int fromType = -1;
    /**
     * When true, getItemCount reports at most two items. Setting it does not notify the list, so
     * the new count shows only after the next refresh.
     */
    private boolean hotTypeTwo;


    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setHotTypeTwo(boolean hotTypeTwo) {
        this.hotTypeTwo = hotTypeTwo;
    }

    public CourseWareSeriesAdapter(Context _context) {
        super(_context);
    }
    /**
     * One layout serves every viewType.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_course_ware_series_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders of any other type are skipped. Every view is set again because the card may be
     * reused from another model.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduDynamicModel model) {//视图绑定数据
        if (holder instanceof ViewHolder) {
            // Only the first file's cover is used. A null or empty file list clears the cover.
            List<PubFileModel> modelList = model.getFileList();
            if (modelList != null && modelList.size() > 0) {
                PubFileModel pubModel = modelList.get(0);
                EduImageLoader.getInstance(mContext).displayImage(pubModel.getCoverImg(), ((ViewHolder)holder).mImgCourseWareSeriesIcon);
            } else {
                ((ViewHolder) holder).mImgCourseWareSeriesIcon.setImageDrawable(null);
            }

            // Uses the same tag rules as the other course ware rows: 0 hides the tag, 1 and 2 use
            // colour resources, and 3 uses a red background. Other values leave the reused view's
            // tag as it was.
            if(model.getLimitType() == 0) {//默认
                ((ViewHolder) holder).mTxtPermissions.setVisibility(View.GONE);
            }else if(model.getLimitType() == 1) {//订阅
                ((ViewHolder) holder).mTxtPermissions.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mTxtPermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                ((ViewHolder) holder).mTxtPermissions.setText("订阅");
            }else if(model.getLimitType() == 2) {//私密
                ((ViewHolder) holder).mTxtPermissions.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mTxtPermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                ((ViewHolder) holder).mTxtPermissions.setText("私密");
            }else if (model.getLimitType() == 3){//本园
                ((ViewHolder) holder).mTxtPermissions.setVisibility(View.VISIBLE);
                ((ViewHolder)holder).mTxtPermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                ((ViewHolder)holder).mTxtPermissions.setText("本园");
            }

            ((ViewHolder) holder).mTxtCourseWareSeriesName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

            ((ViewHolder) holder).mCloudTxtCourseWareNum.setText("共" + model.getAchievementNum() + "个课程");//课件数量


            // The photo URL is passed even when null. The studio name falls back to "" when null
            // or empty.
            EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((ViewHolder) holder).mCloudImgStudioHead);
            ((ViewHolder) holder).mCloudTxtStudioName.setText(
                    TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName()
            );


            ((ViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                // The model is captured per bind and the listener is replaced each time. Both
                // targets receive the id under the same "SERIES_ID" key.
                @Override
                public void onClick(View view) {
                    if(fromType == 0) {
                        Intent intent = new Intent(mContext, CourseWareSeriesActivity.class);
                        //item点击后传递的id
                        intent.putExtra("SERIES_ID", model.getId());
                        mContext.startActivity(intent);
                    }else if(fromType == 1){
                        Intent intent = new Intent(mContext, MicroSpecialInformationActivity.class);
                        //item点击后传递的id
                        intent.putExtra("SERIES_ID", model.getId());
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Counts rows from the inherited list mds. With hotTypeTwo set, 5 items give 2 and 1 item
     * gives 1. Without it, 5 give 5. A null mds gives 0 either way.
     */
    @Override
    public int getItemCount() {
        if (mds != null) {
            if (hotTypeTwo &&  mds.size() >= 2) {
                return 2;
            }
            return mds.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the card's views once per holder, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**当前条目view*/
        View view;
        TextView mTxtPermissions;//权限
        ImageView mImgCourseWareSeriesIcon;//系列封面
        TextView mTxtCourseWareSeriesName;//系列名
        TextView mCloudTxtCourseWareNum;//课件数量
        ImageViewFillet mCloudImgStudioHead;//工作室头像
        TextView mCloudTxtStudioName;//工作室名称

        ViewHolder(View v) {
            super(v);
            view = v;
            mTxtPermissions = v.findViewById(R.id.txt_file_permissions);
            mImgCourseWareSeriesIcon = v.findViewById(R.id.img_course_ware_series_icon);
            mTxtCourseWareSeriesName = v.findViewById(R.id.txt_course_ware_series_name);
            mCloudTxtCourseWareNum = v.findViewById(R.id.cloud_txt_course_ware_num);
            mCloudImgStudioHead = v.findViewById(R.id.cloud_img_studio_head);
            mCloudTxtStudioName = v.findViewById(R.id.cloud_txt_studio_name);

        }
    }


}
