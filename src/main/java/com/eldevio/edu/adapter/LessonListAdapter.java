/*
 * Shows LessonListModel items as micro-lesson rows in a RecyclerView through the project
 * BaseAdapter's hooks. Each bind loads the cover through EduImageLoader, sets a permission tag
 * from limitType, shows the video time as formatted by DateUtils.cal, and sets the lesson name. It
 * then makes the whole row open MicroInformationActivity with the lesson id. Exceptions while
 * binding are printed and swallowed.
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
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.LessonListModel;
import com.eldevio.edu.ui.courseware.microclass.MicroInformationActivity;
import com.eldevio.edu.util.EduImageLoader;

/**
 * 微课列表条目适配器
 */
public class LessonListAdapter extends BaseAdapter<LessonListModel, RecyclerView.ViewHolder> {

    public LessonListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_lesson_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final LessonListModel model) {
        // A failure, such as a null model or a view missing from the layout, stops the bind at
        // that point and leaves the rest of the row as it was.
        try {
            // limitType 0 hides the tag, and 1, 2 and 3 show it with their own background and
            // label. Types 1 and 2 take colour resources, while type 3 parses a colour string. Any
            // other value leaves the tag's visibility, background and text as the recycled row
            // last had them.
            if (holder instanceof ViewHolder) {
                //设置图片
                EduImageLoader.getInstance(mContext).displayImage(model.getCoverImg(), ((ViewHolder) holder).mImgLessonCover);
                //文件权限设置0 : 公开
                if (model.getLimitType() == 0) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                    ((ViewHolder) holder).mTxtFilePermissions.setText("本园");
                }
                //设置视频时长
                ((ViewHolder) holder).mTxtLessonLength.setText(DateUtils.cal(model.getVideoTime()));
                //设置课程名称
                ((ViewHolder) holder).mTxtLessonName.setText(TextUtils.isEmpty(model.getLessonName()) ? "" : model.getLessonName());
                //跳转到课程详情
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the detail screen from the adapter's inherited mContext.
                        Intent goToInfoPage = new Intent(mContext, MicroInformationActivity.class);
                        // The lesson id travels under the extra key COURSE_ID, which the detail
                        // screen has to read by the same name.
                        goToInfoPage.putExtra("COURSE_ID", model.getId());
                        mContext.startActivity(goToInfoPage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static holder caching the four child views of one recycler_lesson_list_item row, found once
     * when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgLessonCover;
        TextView mTxtFilePermissions;
        TextView mTxtLessonLength;
        TextView mTxtLessonName;

        /**
         * Any id missing from the layout leaves its field null, and the bind that touches it fails
         * inside the try block.
         */
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgLessonCover = itemView.findViewById(R.id.img_lesson_cover);
            mTxtFilePermissions = itemView.findViewById(R.id.txt_file_permissions);
            mTxtLessonLength = itemView.findViewById(R.id.txt_lesson_length);
            mTxtLessonName = itemView.findViewById(R.id.txt_lesson_name);
        }
    }
}
