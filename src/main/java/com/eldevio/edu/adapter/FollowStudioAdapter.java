/*
 * Shows recommended users and studios as cards with avatar, name, fan count and a follow button.
 * Tapping the follow button only reports the model through onFollowListener and changes nothing
 * itself. The caller does the server request and then calls changeFollowUser, which updates the
 * model held in the adapter's data and redraws that one row. Tapping the card opens a personal
 * page or a studio page, depending on the user type.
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
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 关注页顶部推荐的用户/工作室横向列表: 点击进入个人主页或工作室, 按钮关注或取消关注
 */
public class FollowStudioAdapter extends BaseAdapter<UserInfoModel, FollowStudioAdapter.ViewHolder> {

    /**
     * May stay null; follow-button taps are then ignored.
     */
    private onFollowListener mOnFollowListener;

    public FollowStudioAdapter(Context context) {
        super(context);
    }

    public void setOnFollowListener(onFollowListener onFollowListener) {
        mOnFollowListener = onFollowListener;
    }

    public void initItemDatas(ArrayList<UserInfoModel> userInfoModels) {
        initMDatas(userInfoModels);
    }

    /**
     * 服务器确认后改变该用户的关注状态
     */
    public void changeFollowUser(String userId, boolean isFollow) {
        // Linear scan that stops at the first model whose id matches; if no id matches, nothing
        // changes and no row is redrawn.
        for (int i = 0; i < mds.size(); i++) {
            UserInfoModel model = mds.get(i);
            // Models with a null id are skipped, so a null userId never matches.
            if (model.getUserId() != null && model.getUserId().equals(userId)) {
                model.setIsFollow(isFollow ? 1 : 0);
                // Redraws only this row, so the button text and colours are rebound from the
                // updated flag.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_screens_card_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final UserInfoModel model) {
        ImageLoader.getInstance().displayImage(model.getUserPhoto(), holder.mImgCard);
        holder.mTxtCardName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());
        // Prints the raw fan count; it is not adjusted when the follow state changes here.
        holder.mTxtCardInfo.setText(model.getFansNum() + " 人关注");
        holder.mTxtCardFollow.setVisibility(View.VISIBLE);
        // Only 1 counts as followed; 0 or any other value shows the "+关注" style.
        if (model.getIsFollow() == 1) {
            holder.mTxtCardFollow.setText("已关注");
            holder.mTxtCardFollow.setBackgroundResource(R.drawable.cloud_type_bg);
            holder.mTxtCardFollow.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.mTxtCardFollow.setText("+关注");
            holder.mTxtCardFollow.setBackgroundResource(R.drawable.cloud_follow_type_pitch);
            holder.mTxtCardFollow.setTextColor(Color.parseColor("#ffffff"));
        }
        // A new listener is set on every bind, so a recycled holder always reports the model it
        // now shows.
        holder.mTxtCardFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFollowListener != null) {
                    mOnFollowListener.onFollow(model);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 个人主页, 1 工作室
                if (model.getUserType() == 0) {
                    Intent intent = new Intent(mContext, CloudPersonalInfoActivity.class);
                    intent.putExtra("PERSONAL_ID", model.getUserId());
                    mContext.startActivity(intent);
                } else if (model.getUserType() == 1) {
                    Intent intent = new Intent(mContext, CloudStudioMainActivity.class);
                    intent.putExtra("STUDIO_ID", model.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public interface onFollowListener {
        void onFollow(UserInfoModel userInfoModel);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgCard;
        TextView mTxtCardName;
        TextView mTxtCardInfo;
        TextView mTxtCardFollow;

        ViewHolder(View itemView) {
            super(itemView);
            mImgCard = (ImageView) itemView.findViewById(R.id.img_card);
            mTxtCardName = (TextView) itemView.findViewById(R.id.txt_card_name);
            mTxtCardInfo = (TextView) itemView.findViewById(R.id.txt_card_info);
            mTxtCardFollow = (TextView) itemView.findViewById(R.id.txt_card_follow);
        }
    }
}
