/*
 * Binds a caller-supplied list of EduDynamicModel to course ware cards: a cover from the first
 * file, the title, the uploader's name and photo, and an access tag. Unlike the BaseAdapter-based
 * lists, it extends RecyclerView.Adapter directly, reads rows by position from its own list, and
 * loads images through the Universal Image Loader singleton. A click picks the detail screen from
 * the model's dynamicType rather than from a setting, and starts it with FLAG_ACTIVITY_SINGLE_TOP.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and must check and
 * cast it.
 */
public class CoursewareAdapter extends RecyclerView.Adapter {

    /**课程list*/
    private ArrayList<EduDynamicModel> mCoursewareListModels;
    /**当前activity*/
    private Context mContext;

    /**
     * Keeps the caller's list itself, not a copy. Changes the caller makes appear once the adapter
     * is notified, and no method here replaces the list. The context is what starts the detail
     * screens on click.
     */
    public CoursewareAdapter(ArrayList<EduDynamicModel> _coursewareListModels, Context context) {
        this.mCoursewareListModels = _coursewareListModels;
        this.mContext = context;

    }

    /**
     * Every viewType inflates the same card layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_cloud_course_ware_item, parent, false);

        return new CoursewareViewHolder(view);
    }

    /**
     * The position indexes straight into the list, so the list must stay in step with the count
     * given by getItemCount.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoursewareViewHolder) {
            final EduDynamicModel model = mCoursewareListModels.get(position);

            // The cover comes from the first file only. A null or empty file list clears it.
            List<PubFileModel> modelList = model.getFileList();
            if (modelList != null && modelList.size() > 0) {
                PubFileModel pubModel = modelList.get(0);
                ImageLoader.getInstance().displayImage(pubModel.getCoverImg(), ((CoursewareViewHolder) holder).mCloudImgCourseware);
            } else {
                // A model without files still calls the loader, with null as the URI, rather than
                // clearing the view directly as the other row adapters do.
                ImageLoader.getInstance().displayImage(null, ((CoursewareViewHolder) holder).mCloudImgCourseware);
            }
            ((CoursewareViewHolder) holder).mCloudTxtCoursewareName.setText(model.getTitle() != null ? model.getTitle() : "");//课件名称

            ((CoursewareViewHolder) holder).mCloudTxtCoursewareTypeName.setText(model.getUserName() != null ? model.getUserName() : "");

            // The photo URL is passed even when null. The title and name above fall back to ""
            // only on null; an empty string is set as it is.
            ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((CoursewareViewHolder) holder).mCloudImgCoursewareUser);

            // 0 hides the tag, 1 and 2 show it with their colour resources, and 3 shows it on red.
            // Any other value leaves the reused card's tag as it was.
            if(model.getLimitType() == 0) {//默认
                ((CoursewareViewHolder) holder).mtxtPermissions.setVisibility(View.GONE);
            }else if(model.getLimitType() == 1) {//订阅
                ((CoursewareViewHolder) holder).mtxtPermissions.setVisibility(View.VISIBLE);
                ((CoursewareViewHolder) holder).mtxtPermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                ((CoursewareViewHolder) holder).mtxtPermissions.setText("订阅");
            }else if(model.getLimitType() == 2) {//私密
                ((CoursewareViewHolder) holder).mtxtPermissions.setVisibility(View.VISIBLE);
                ((CoursewareViewHolder) holder).mtxtPermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                ((CoursewareViewHolder) holder).mtxtPermissions.setText("私密");
            }else if (model.getLimitType() == 3){//本园
                ((CoursewareViewHolder) holder).mtxtPermissions.setVisibility(View.VISIBLE);
                ((CoursewareViewHolder)holder).mtxtPermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                ((CoursewareViewHolder)holder).mtxtPermissions.setText("本园");
            }


            ((CoursewareViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                // A dynamicType of 5 opens the course ware detail with the id under
                // "COURSE_WARE_ID". A 6 or 7 opens the micro class detail with the id under
                // "COURSE_ID". Any other type makes the click do nothing.
                @Override
                public void onClick(View view) {
                    if(model.getDynamicType() == 5) {
                        Intent toDetailCourseWare = new Intent(mContext, CourseWareInformationActivity.class);
                        // With SINGLE_TOP, if this screen is already at the top of the task, that
                        // instance receives the intent instead of a second copy being stacked.
                        toDetailCourseWare.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        toDetailCourseWare.putExtra("COURSE_WARE_ID", model.getId());
                        mContext.startActivity(toDetailCourseWare);

                    }else if(model.getDynamicType() == 6 || model.getDynamicType() == 7 ){
                        Intent toDetailCourseWare = new Intent(mContext, MicroInformationActivity.class);
                        toDetailCourseWare.putExtra("COURSE_ID", model.getId());
                        toDetailCourseWare.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(toDetailCourseWare);
                    }

                }
            });
        }
    }

    /**
     * A null list counts as zero rows, so onBindViewHolder is never reached with it.
     */
    @Override
    public int getItemCount() {
        return mCoursewareListModels != null ? mCoursewareListModels.size() : 0;
    }

    class CoursewareViewHolder extends RecyclerView.ViewHolder {
        View view;

        TextView mtxtPermissions;
        ImageView mCloudImgCourseware;//课件封面
        TextView mCloudTxtCoursewareName;//课件名称
        ImageViewFillet mCloudImgCoursewareUser;//课件封面用户头像
        TextView mCloudTxtCoursewareTypeName;//课件封面用户昵称
        CardView mCloudReCourseware;//整个课件封面控件


        /**
         * Casts and finds each view once per holder, so binding does no lookups.
         */
        public CoursewareViewHolder(View v) {
            super(v);
            view = v;
            mtxtPermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            mCloudImgCourseware = (ImageView) view.findViewById(R.id.cloud_img_courseware);
            mCloudTxtCoursewareName = (TextView) view.findViewById(R.id.cloud_txt_courseware_name);
            mCloudImgCoursewareUser = (ImageViewFillet) view.findViewById(R.id.cloud_img_courseware_user);
            mCloudTxtCoursewareTypeName = (TextView) view.findViewById(R.id.cloud_txt_courseware_type_name);
            mCloudReCourseware = (CardView) view.findViewById(R.id.cloud_ca_courseware);

        }
    }
}
