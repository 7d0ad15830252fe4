/*
 * Binds lesson models into RecyclerView rows. It works through the two hooks it overrides from the
 * generic BaseAdapter: one inflates a row layout into a ViewHolder, the other fills that holder
 * from the row's LessonListModel. The filled row shows the cover image, a permission tag chosen by
 * limitType, the formatted duration, the name and the play count. Tapping the row opens
 * MicroInformationActivity with the lesson id.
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
 * 微课列表中的子课程
 */
public class LessonSeriesChildAdapter extends BaseAdapter<LessonListModel, RecyclerView.ViewHolder> {
    /**
     * mContext, used for image loading and for starting the detail screen, is not declared here,
     * so it comes from BaseAdapter through this super call.
     */
    public LessonSeriesChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params but
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_lesson_series_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position, final LessonListModel model) {
        // Any exception while binding is printed and swallowed, so a bad model leaves the row
        // partly filled instead of crashing the list.
        try {
            // Only holders of this class's own ViewHolder type are filled. For the tag, limitType
            // 0 hides it and 1, 2 and 3 show it with their own text and background. Any other
            // value changes nothing, so a recycled row keeps the tag from its previous binding.
            if (viewHolder instanceof ViewHolder) {
                // 课程封面
                EduImageLoader.getInstance(mContext).displayImage(model.getCoverImg(), ((ViewHolder) viewHolder).mImgLessonCover);
                //课程权限标识
                if (model.getLimitType() == 0) {//普通
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {//订阅
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {//私密
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                    ((ViewHolder) viewHolder).mTxtFilePermissions.setText("本园");
                }
                // 课程时长
                ((ViewHolder) viewHolder).mTxtLessonLength.setText("时长：" + DateUtils.cal(model.getVideoTime()));
                // 课程名称
                ((ViewHolder) viewHolder).mTxtLessonName.setText(TextUtils.isEmpty(model.getLessonName()) ? "" : model
                        .getLessonName());
                //播放次数
                ((ViewHolder) viewHolder).txtPlayNum.setText(model.getViewNum() + "次播放");
                //跳转详情页
                ((ViewHolder) viewHolder).view.setOnClickListener(new View.OnClickListener() {
                    // The listener captures the final model from bind time, so a tap opens the
                    // lesson bound to that row at that moment.
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MicroInformationActivity.class);
                        // The detail screen receives the lesson id under the key "COURSE_ID".
                        intent.putExtra("COURSE_ID", model.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static holder that looks each child view up once per inflated row, so binding does not
     * repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgLessonCover;
        ImageView mImgFileTag;
        TextView mTxtFilePermissions;
        TextView mTxtLessonName;
        TextView mTxtLessonLength;
        TextView txtPlayNum;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgLessonCover = (ImageView) view.findViewById(R.id.img_lesson_cover);
            mImgFileTag = (ImageView) view.findViewById(R.id.img_file_tag);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            mTxtLessonName = (TextView) view.findViewById(R.id.txt_lesson_name);
            mTxtLessonLength = (TextView) view.findViewById(R.id.txt_lesson_length);
            txtPlayNum = (TextView) view.findViewById(R.id.txt_play_num);
        }
    }
}
