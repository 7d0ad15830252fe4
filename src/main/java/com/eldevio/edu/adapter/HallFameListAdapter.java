/*
 * Binds UserInfoModel rows in a RecyclerView by overriding the project BaseAdapter's
 * onCreateChildViewHolder and onBindDataViewHolder hooks and reading the inherited mds list. A
 * full bind fills the avatar, name, intro and follow icon, and routes taps on the icon and on the
 * row to an onHallFameListener. changeAnthorIsFollow updates one model's follow flag and requests
 * a partial rebind tagged with a payload string. The payload overload of onBindViewHolder then
 * redraws only the follow icon, leaving the rest of the row untouched.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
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
import com.eldevio.edu.model.UserInfoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 名人堂列表适配器
 */
public class HallFameListAdapter extends BaseAdapter<UserInfoModel, RecyclerView.ViewHolder> {

    private onHallFameListener mOnHallFameListener;
    /**
     * Payload tag given to notifyItemChanged; the payload onBindViewHolder matches this exact
     * string to redraw only the follow icon.
     */
    private final static String CHANGE_IS_FOLLOW_TYPE = "CHANGE_IS_FOLLOW_TYPE";

    public HallFameListAdapter(Context context) {
        super(context);
    }

    /**
     * 改变关注类型
     */
    public void changeAnthorIsFollow(String authorId, boolean isFollow) {
        // A null or empty id returns without touching any row.
        if (TextUtils.isEmpty(authorId)) return;
        int size = mds.size();
        // Stops at the first row whose user id matches, so repeated ids update only the earliest
        // row; with no match, nothing is notified.
        for (int i = 0; i < size; i++) {
            if (authorId.equals(mds.get(i).getUserId())) {
                // Stores 1 for followed and 0 otherwise, the same encoding both icon checks
                // compare against.
                mds.get(i).setIsFollow(isFollow ? 1 : 0);
                notifyItemChanged(i, CHANGE_IS_FOLLOW_TYPE);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind, handed to the superclass; otherwise only the recognised
        // payload tags are applied to the existing views.
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            final UserInfoModel model = mds.get(position);
            if (holder instanceof ViewHolder) {
                // Non-String or unknown payloads are skipped, so the row keeps its current views.
                for (Object type : payloads) {
                    if (type instanceof String) {
                        switch (((String) type)) {
                            // Uses the same isFollow-to-drawable mapping as onBindDataViewHolder;
                            // the two must stay in step or a partial rebind would show a different
                            // icon than a full one.
                            case CHANGE_IS_FOLLOW_TYPE:
                                ((ViewHolder) holder).mCloudImgFollowType.setImageResource(
                                        model.getIsFollow() == 1 ? R.drawable.follow : R.drawable.already_follow
                                );
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_cloud_hall_fame_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final UserInfoModel model) {
        // Any exception while binding is printed and swallowed, leaving the row filled only as far
        // as the bind got.
        try {
            if (holder instanceof ViewHolder) {
                //头像以及姓名和介绍
                ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((ViewHolder) holder).mCloudImgAuthorHead);
                ((ViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());
                ((ViewHolder) holder).mCloudTxtAuthorIntro.setText(!TextUtils.isEmpty(model.getIntro()) ? model.getIntro() : "");
                //关注与取消关注
                ((ViewHolder) holder).mCloudImgFollowType.setImageResource(model.getIsFollow() == 1 ? R.drawable.follow : R.drawable.already_follow);
                ((ViewHolder) holder).mCloudImgFollowType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener only reports the tap; the icon changes only when
                        // changeAnthorIsFollow is later called with the new state.
                        if (mOnHallFameListener != null)
                            mOnHallFameListener.followChange(model);
                    }
                });
                //点击条目跳转到用户信息界面
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnHallFameListener != null)
                            mOnHallFameListener.goToUserInfoPage(model);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;//整个条目
        ImageViewFillet mCloudImgAuthorHead;//头像
        TextView mCloudTxtAuthorName;//姓名
        TextView mCloudTxtAuthorIntro;//介绍
        ImageView mCloudImgFollowType;//关注类型

        ViewHolder(View itemView) {
            super(itemView);
            // The whole row, used as the tap target that opens the user page.
            view = itemView;
            mCloudImgAuthorHead = itemView.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = itemView.findViewById(R.id.cloud_txt_author_name);
            mCloudTxtAuthorIntro = itemView.findViewById(R.id.cloud_txt_author_intro);
            mCloudImgFollowType = itemView.findViewById(R.id.cloud_img_follow_type);
        }
    }

    /**
     * 关注改变监听器
     */
    public void setOnHallFameListener(onHallFameListener mOnHallFameListener) {
        this.mOnHallFameListener = mOnHallFameListener;
    }

    /**
     * Set through setOnHallFameListener; with no listener set, both taps do nothing.
     */
    public interface onHallFameListener {
        void followChange(UserInfoModel model);//关注改变回调
        void goToUserInfoPage(UserInfoModel model);//前往用户信息界面回调
    }
}
