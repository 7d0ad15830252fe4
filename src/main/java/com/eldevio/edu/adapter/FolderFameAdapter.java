/*
 * Shows up to ten group members as avatar-and-name cells; a list of nine or more gains a trailing
 * "更多" placeholder in the tenth slot. Member cells load the photo URL, or show a default
 * background when there is none, and open CloudPersonalInfoActivity with the user id on tap. The
 * placeholder shows a "more" icon and passes its taps to an optional OnFolderFameListener.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//风采成员
public class FolderFameAdapter extends BaseAdapter<UserInfoModel, RecyclerView.ViewHolder> {

    /**
     * Optional; only placeholder taps reach it, and while it is null those taps do nothing.
     */
    private OnFolderFameListener mOnFolderFameListener;

    /**
     * With 9 or more members, a placeholder named "更多" with no user id is inserted at the tenth
     * position of the caller's own list to serve as the more entry.
     */
    public FolderFameAdapter(Context context, ArrayList<UserInfoModel> mds) {
        super(context, mds);

        // Index 9 is the last slot getItemCount's cap of ten leaves visible; with exactly nine
        // members the placeholder becomes the tenth and final element.
        if (mds != null && mds.size() >= 9) {
            UserInfoModel model = new UserInfoModel();
            model.setUserName("更多");
            mds.add(9, model);
        }


    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_member_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, UserInfoModel model) {
        try {
            if (holder instanceof ViewHolder) {

                // The placeholder is recognised by its name alone, so any item named 更多 gets the
                // "more" icon and the listener callback.
                if ("更多".equals(model.getUserName())) {

                    ((ViewHolder) holder).mCloudImgMemberHead.setImageResource(R.drawable.cloud_garden_more_next);
                    String userName = model.getUserName() == null ? "" : model.getUserName();
                    ((ViewHolder) holder).mCloudTxtUserName.setText(userName);

                    ((ViewHolder) holder).rtItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnFolderFameListener != null) {
                                mOnFolderFameListener.folderFameMore(model);
                            }
                        }
                    });

                } else {
                    // An empty photo URL shows the default member background instead of starting a
                    // load.
                    if (!TextUtils.isEmpty(model.getUserPhoto())) {
                        ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((ViewHolder) holder).mCloudImgMemberHead);
                    } else {
                        ((ViewHolder) holder).mCloudImgMemberHead.setImageResource(R.drawable.cloud_garden_member_bg);
                    }
                    String userName = model.getUserName() == null ? "" : model.getUserName();
                    ((ViewHolder) holder).mCloudTxtUserName.setText(userName);

                    ((ViewHolder) holder).rtItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CloudPersonalInfoActivity.class);
                            intent.putExtra("PERSONAL_ID", model.getUserId());
                            // SINGLE_TOP delivers the intent to the profile activity if it is
                            // already at the top of the task, instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                }

            }
        } catch (Exception e) {
            // Binding errors are printed only.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Null or empty lists give 0; otherwise the size capped at ten. For example, fourteen
        // members plus the placeholder show as nine members followed by 更多.
        int num = 10;
        if (mds != null && mds.size() != 0) {
            if (mds.size() < 10) {
                num = mds.size();
            } else {
                num = 10;
            }
        } else {
            num = 0;
        }
        return num;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mCloudImgMemberHead;
        TextView mCloudTxtUserName;
        RelativeLayout rtItem;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudImgMemberHead = itemView.findViewById(R.id.cloud_img_member_head);
            mCloudTxtUserName = itemView.findViewById(R.id.cloud_txt_user_name);
            rtItem = itemView.findViewById(R.id.rt_item);
        }
    }

    public void setOnFolderFameListener(OnFolderFameListener onFolderFameListener) {
        this.mOnFolderFameListener = onFolderFameListener;
    }

    public interface OnFolderFameListener {
        void folderFameMore(UserInfoModel userInfoModel);
    }

}
