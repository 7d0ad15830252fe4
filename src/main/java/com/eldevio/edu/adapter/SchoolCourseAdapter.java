/*
 * Shows school courseware as a list of cover images, keeping its own copy of the models in
 * mModels. addModels replaces the whole list and rebinds. Each bind sets the cover width to half
 * the usable screen width and loads the cover image. A tap on the cover opens
 * CourseWareInformationActivity with the courseware id.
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
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewPlus;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SchoolCourseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until addModels is called.
     */
    private ArrayList<CoursewareListModel> mModels = new ArrayList<>();
    private int mWidth;
    private ItemClickListener mListener;

    public SchoolCourseAdapter(Context context) {
        mContext = context;
        // Usable width is the screen width minus 50 px. On a 1080 px screen that is 1030 px, and
        // each cover is 515 px wide.
        mWidth = ScreenUtils.getScreenWidth(mContext)-50;
    }

    /**
     * Clears and then copies the given items, so later changes to the caller's list do not show
     * here. The argument must be non-null, because ArrayList.addAll throws on null.
     */
    public void addModels(ArrayList<CoursewareListModel> coursewareList) {
        mModels.clear();
        mModels.addAll(coursewareList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycler_course_ware_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Binding is skipped while the list is empty. Any exception is caught and printed
            // below, so one bad row does not stop the list.
            if(holder instanceof ViewHolder && mModels!=null && mModels.size() >0){
                final CoursewareListModel model = mModels.get(position);
                if(model != null){
                    ViewGroup.LayoutParams Imgparams = ((ViewHolder) holder).mCoverImg.getLayoutParams();
                    // Only the width is set; the height keeps whatever the layout gives it.
                    Imgparams.width = mWidth/2;
                    ((ViewHolder) holder).mCoverImg.setLayoutParams(Imgparams);
                    ImageLoader.getInstance().displayImage(
                            model.getCoverImg(),
                            ((ViewHolder) holder).mCoverImg);
                    ((ViewHolder) holder).mCoverImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the courseware id under COURSE_WARE_ID. SINGLE_TOP reuses the
                            // detail screen if it is already at the top of the stack.
                            Intent intent = new Intent(mContext, CourseWareInformationActivity.class);
                            intent.putExtra("COURSE_WARE_ID", model.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the stable item id.
        return position;
    }

    @Override
    public int getItemCount() {
        return mModels != null ? mModels.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mCoverImg;
        TextView mTvCourseName;
        ImageViewPlus mImgUserPhoto;
        TextView mTvUserName;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_school_course_coverImg);
            mTvCourseName = (TextView) itemView.findViewById(R.id.tv_school_course_name);
            mImgUserPhoto = (ImageViewPlus) itemView.findViewById(R.id.img_school_course_user_photo);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_school_course_user_name);
        }
    }

    /**
     * Stores the listener in mListener.
     */
    public void setItemClickListener(ItemClickListener listener){
        mListener = listener;
    }

    /**
     * The click callback takes a MemberListModel rather than the courseware model shown in the
     * rows.
     */
    public interface ItemClickListener{
        void itemClick(MemberListModel model);
    }

}
