/*
 * Shows each EduDynamicModel as a list row: a cover from its first file, a title, the uploader's
 * photo and name, and a tag for its access limit. Rows are inflated in onCreateChildViewHolder and
 * filled in onBindDataViewHolder, the two hooks overridden from the base adapter. A click goes to
 * the listener set with setOnEduDynamicItemClickListen when there is one. Otherwise fromType
 * chooses which detail screen to start, and with neither set the click does nothing.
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
import com.eldevio.edu.commons.widegt.img.ImageViewPlus;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroInformationActivity;
import com.eldevio.edu.util.EduImageLoader;

import java.util.List;

public class CourseWareAllChildAdapter extends BaseAdapter<EduDynamicModel, RecyclerView.ViewHolder> {

    /**
     * Picks the screen a click opens when no listener is set: 0 opens the course ware detail and 1
     * the micro class detail. The default -1, like any other value, opens nothing.
     */
    private int fromType = -1;

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public CourseWareAllChildAdapter(Context _context) {
        super(_context);
    }

    /**
     * When non-null this takes over every row click, so fromType is then ignored.
     */
    private onEduDynamicItemClickListen mOnEduDynamicItemClickListen;
    //adapter传递回调监听接口
    public void setOnEduDynamicItemClickListen(onEduDynamicItemClickListen listen) {
        this.mOnEduDynamicItemClickListen = listen;
    }
    /**
     * Every row uses the same layout, whatever the viewType.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_course_ware_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders that are not this adapter's ViewHolder are left untouched. Each view of a reused row
     * is set again here, so a missed branch would show the previous model's data.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduDynamicModel model) {//视图绑定数据
        if (holder instanceof ViewHolder) {

            // Only the first file's cover is shown. With a null or empty file list the cover is
            // cleared.
            List<PubFileModel> modelList = model.getFileList();
            if (modelList != null && modelList.size() > 0) {
                PubFileModel pubModel = modelList.get(0);
                EduImageLoader.getInstance(mContext).displayImage(pubModel.getCoverImg(), ((ViewHolder)holder).mImgSchoolCourseCoverImg);
            } else {
                ((ViewHolder) holder).mImgSchoolCourseCoverImg.setImageDrawable(null);
            }

            ((ViewHolder) holder).mTvSchoolCourseName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
            // The photo URL goes to the loader even when null. The title and name fall back to ""
            // when null or empty, so a reused row never keeps the earlier model's text.
            EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((ViewHolder) holder).mImgSchoolCourseUserPhoto);
            ((ViewHolder) holder).mTvSchoolCourseUserName.setText(
                    TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName()
            );

            // Maps limitType to the tag: 0 hides it, 1 and 2 show it with their colour resources,
            // and 3 shows it on a plain red background. Any other value changes nothing, so the
            // tag keeps whatever visibility, colour and text this reused view last had.
            if(model.getLimitType() == 0) {//默认
                ((ViewHolder) holder).mtxtPermissions.setVisibility(View.GONE);
            }else if(model.getLimitType() == 1) {//订阅
                ((ViewHolder) holder).mtxtPermissions.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mtxtPermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                ((ViewHolder) holder).mtxtPermissions.setText("订阅");
            }else if(model.getLimitType() == 2) {//私密
                ((ViewHolder) holder).mtxtPermissions.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mtxtPermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                ((ViewHolder) holder).mtxtPermissions.setText("私密");
            }else if (model.getLimitType() == 3){//本园
                ((ViewHolder) holder).mtxtPermissions.setVisibility(View.VISIBLE);
                ((ViewHolder)holder).mtxtPermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                ((ViewHolder)holder).mtxtPermissions.setText("本园");
            }

            ((ViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                // The model is captured from this bind call, and the listener is replaced on every
                // bind, so a click always reports the model now shown in the row.
                @Override
                public void onClick(View view) {
                    //就把点击的model数据传递到界面中
                    if(mOnEduDynamicItemClickListen != null){
                        mOnEduDynamicItemClickListen.eduItemClick(model);
                    }else if(fromType == 0){
                        // The id travels under "COURSE_WARE_ID" for this screen but under
                        // "COURSE_ID" for the micro class screen below. Renaming either key means
                        // changing the screen that reads it too.
                        Intent intent = new Intent(mContext, CourseWareInformationActivity.class);
                        //item点击后传递的id
                        intent.putExtra("COURSE_WARE_ID", model.getId());

                        mContext.startActivity(intent);
                    }else if(fromType == 1){
                        Intent intent = new Intent(mContext, MicroInformationActivity.class);
                        //item点击后传递的id
                        intent.putExtra("COURSE_ID", model.getId());

                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**当前条目view*/
        View view;
        TextView mtxtPermissions;
        ImageView mImgSchoolCourseCoverImg;//学校专题封面
        TextView mTvSchoolCourseName;//学校专题name
        ImageViewPlus mImgSchoolCourseUserPhoto;//学校专题user先头像
        TextView mTvSchoolCourseUserName;//学校专题user名称



        ViewHolder(View v) {
            super(v);
            view = v;
            mtxtPermissions = v.findViewById(R.id.txt_file_permissions);
            mImgSchoolCourseCoverImg = v.findViewById(R.id.img_school_course_coverImg);
            mTvSchoolCourseName = v.findViewById(R.id.tv_school_course_name);
            mImgSchoolCourseUserPhoto = v.findViewById(R.id.img_school_course_user_photo);
            mTvSchoolCourseUserName = v.findViewById(R.id.tv_school_course_user_name);


        }
    }


}
