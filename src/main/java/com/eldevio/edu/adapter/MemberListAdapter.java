/*
 * Shows up to ten members in the cloud home grid. The constructor puts a "更多" placeholder at index
 * 9 once there are 9 or more members, and getItemCount caps the rows at 10, so that tenth cell is
 * the "more" entry. When binding, the placeholder is recognised only by its user name. It opens
 * CloudMemberListActivity with the manage level, fromType and studioId given through the setters.
 * Every other row shows its photo or a default image and opens CloudPersonalInfoActivity. The
 * setter values are read when the cell is tapped, so they only need to be set before a tap.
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
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.ui.CloudMemberListActivity;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 云端首页中园成员适配器
 */
public class MemberListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<MemberListModel> mMemberListModels;
    /**
     * Read only by the "更多" cell's click. It stays null unless setStudioId is called.
     */
    private String studioId;
    /**
     * Read only by the "更多" cell's click. It stays 0 unless setFromType is called.
     */
    private int fromType;

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * The placeholder is added to the caller's own list, which this adapter keeps. With 12 members
     * the list grows to 13, and getItemCount shows members 0 to 8 plus "更多". With 9 members all
     * nine show plus "更多". With 8 members nothing is inserted.
     */
    public MemberListAdapter(ArrayList<MemberListModel> memberListModels, Context context) {
        mMemberListModels = memberListModels;
        // 成员达到9个时，在第10位插入“更多”入口
        if (memberListModels != null && memberListModels.size() >= 9) {
            MemberListModel model = new MemberListModel();
            model.setUserName("更多");
            // add(9, ...) shifts the member at index 9 and later ones right. They lie past the
            // 10-row cap and are not shown.
            memberListModels.add(9, model);
        }
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_member_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder) {
                final MemberListModel model = mMemberListModels.get(position);
                // A real member whose name is exactly "更多" would also be treated as the
                // placeholder.
                if ("更多".equals(model.getUserName())) {
                    ((ViewHolder) holder).mCloudImgMemberHead.setImageResource(R.drawable.cloud_garden_more_next);
                    ((ViewHolder) holder).mCloudTxtUserName.setText(model.getUserName() != null ? model.getUserName() : "");
                    ((ViewHolder) holder).rtItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CloudMemberListActivity.class);
                            // The placeholder was built with only a user name, so this passes the
                            // MemberListModel default for manage level.
                            intent.putExtra("manage_level", model.getManageLevel());
                            intent.putExtra("FROM_TYPE", fromType);
                            intent.putExtra("STUDIO_ID", studioId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // A null or empty photo URL sets the default drawable explicitly, so a
                    // recycled cell never keeps another member's photo.
                    if (!TextUtils.isEmpty(model.getUserPhoto())) {
                        ImageLoader.getInstance().displayImage(model.getUserPhoto(),((ViewHolder) holder).mCloudImgMemberHead);//头像
                    } else {
                        ((ViewHolder) holder).mCloudImgMemberHead.setImageResource(R.drawable.cloud_garden_member_bg);
                    }
                    ((ViewHolder) holder).mCloudTxtUserName.setText(model.getUserName() != null ? model.getUserName() : "");//用户名称
                    ((ViewHolder) holder).rtItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CloudPersonalInfoActivity.class);
                            intent.putExtra("PERSONAL_ID", model.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns min(size, 10), or 0 for a null or empty list. For example, 13 items give 10 and
        // 4 give 4.
        return mMemberListModels != null && mMemberListModels.size() != 0 ? (mMemberListModels.size() < 10 ? mMemberListModels.size() : 10) : 0;
    }

    /**
     * Inner holder that caches the avatar, name and the clickable container of one cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mCloudImgMemberHead;
        TextView mCloudTxtUserName;
        RelativeLayout rtItem;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudImgMemberHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_member_head);
            mCloudTxtUserName = (TextView) view.findViewById(R.id.cloud_txt_user_name);
            rtItem = (RelativeLayout) view.findViewById(R.id.rt_item);
        }
    }
}
