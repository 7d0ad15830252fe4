/*
 * Shows the users the current user follows. addModels replaces the rows, addItemModels appends and
 * deleteMDatas clears, each with a full refresh. changeFollowState finds one user by id, updates
 * the follow flag and fan count in place, and can report that row's index through a Handler.
 * Binding shows intro, name, photo, verify tag, follow button style and fan count. A row tap opens
 * a personal or studio page by userType. A tap on the follow button does not change state here; it
 * only hands the model to the registered FollowClickListener.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.img.ImageViewPlus;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的关注列表适配器
 */
public class MyFollowItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Created once and never reassigned, so the null checks on it elsewhere always pass. The add
     * methods copy elements in, so the caller's list is not kept.
     */
    private ArrayList<UserInfoModel> mUserInfoModels = new ArrayList<>();//用户列表
    /**
     * May be null, and then the follow button does nothing.
     */
    private FollowClickListener mListener;//关注区域监听

    public MyFollowItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * 添加模型集合
     *
     */
    public void addModels(ArrayList<UserInfoModel> models) {
        // models must be non-null, because addAll throws on null after clear() has already emptied
        // the rows.
        this.mUserInfoModels.clear();
        this.mUserInfoModels.addAll(models);
        this.notifyDataSetChanged();
    }

    /**
     * 增量添加子项数据
     *
     */
    public void addItemModels(ArrayList<UserInfoModel> models) {
        // Appends without any duplicate check, so a user sent twice appears twice.
        this.mUserInfoModels.addAll(models);
        this.notifyDataSetChanged();
    }

    /**
     * 根据userId获取item 更改关注状态
     *
     * @param userId
     * @param isFollow
     * @param handler
     */
    public void changeFollowState(String userId, int isFollow, Handler handler) {
        // Linear search that updates only the first row whose userId matches, then returns. A null
        // userId or a null row id never matches.
        if (mUserInfoModels != null && mUserInfoModels.size() > 0) {
            for (int i = 0; i < mUserInfoModels.size(); i++) {
                UserInfoModel userInfoModel = mUserInfoModels.get(i);
                if (userInfoModel.getUserId() != null && userId != null && userId.equals(userInfoModel.getUserId())) {
                    mUserInfoModels.get(i).setIsFollow(isFollow);
                    // isFollow 0 lowers fansNum by one without going below zero, so 5 becomes 4
                    // and 0 stays 0. isFollow 1 raises it, so 5 becomes 6. Any other value changes
                    // only the flag.
                    if (isFollow == 0) {
                        if (mUserInfoModels.get(i).getFansNum() > 0)
                            mUserInfoModels.get(i).setFansNum(mUserInfoModels.get(i).getFansNum() - 1);
                    } else if (isFollow == 1) {
                        mUserInfoModels.get(i).setFansNum(mUserInfoModels.get(i).getFansNum() + 1);
                    }
                    this.notifyDataSetChanged();
                    if (handler != null) {
                        // Message what is 0 and arg1 is the index of the changed row in this
                        // adapter's list.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                    }
                    return;
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_follow_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder) {
                // Guards against binding while the list is empty. The row is left as last bound.
                if (mUserInfoModels == null || mUserInfoModels.size() <= 0) {
                    return;
                }
                final UserInfoModel model = mUserInfoModels.get(position);
                if (model == null) {
                    return;
                }
                ((ViewHolder) holder).tvInfo.setText(model.getIntro());
                //推荐用户名称
                ((ViewHolder) holder).mTvRecommendUserName.setText(model.getUserName());
                //推荐用户头像
                ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((ViewHolder) holder).mRecommendUserPhoto);

                ((ViewHolder) holder).llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // userType 0 opens the personal page and 1 opens the studio page, each
                        // keyed by userId. Any other type makes the tap do nothing.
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
                // Only isVerify 1 shows the badge. Below, only isFollow 1 gives the grey "已关注"
                // style, and every other value gives the "关注" style. Both branches set background,
                // text and colour, so recycled rows never keep old styling.
                if (model.getIsVerify() == 1) {
                    ((ViewHolder) holder).mImgAuthenticationTag.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mImgAuthenticationTag.setVisibility(View.GONE);
                }
                //关注状态处理
                if (model.getIsFollow() == 1) {
                    ((ViewHolder) holder).mTxtFollow.setBackgroundResource(R.drawable.cloud_type_bg);
                    ((ViewHolder) holder).mTxtFollow.setText("已关注");
                    ((ViewHolder) holder).mTxtFollow.setTextColor(Color.parseColor("#999999"));
                } else {
                    ((ViewHolder) holder).mTxtFollow.setBackgroundResource(R.drawable.cloud_follow_type_pitch);
                    ((ViewHolder) holder).mTxtFollow.setText("关注");
                    ((ViewHolder) holder).mTxtFollow.setTextColor(Color.parseColor("#ffffff"));
                }
                //关注人数
                int fansNum = model.getFansNum();
                ((ViewHolder) holder).mCSSTextView.setText(fansNum + " 人关注");
                ((ViewHolder) holder).mCSSTextView.setTextArrColor("" + fansNum, Color.parseColor("#24cfd6"));
                //关注按钮点击监听
                ((ViewHolder) holder).mTxtFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at tap time, so one set after binding still
                        // receives taps.
                        if (mListener != null) {
                            mListener.followClick(model);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mUserInfoModels != null ? mUserInfoModels.size() : 0;
    }

    /**
     * Empties the rows and refreshes. Any exception is printed and swallowed.
     */
    public void deleteMDatas() {
        try {
            mUserInfoModels.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关注区域监听
     */
    public interface FollowClickListener {
        /**
         * Receives the model of the row whose follow button was tapped.
         */
        void followClick(UserInfoModel userInfoModel);
    }

    public void setFollowClickListener(FollowClickListener listener) {
        mListener = listener;
    }

    /**
     * Inner holder caching every child view of one followed-user row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewPlus mRecommendUserPhoto;// 推荐用户头像
        TextView mTvRecommendUserName;//推荐用户名称
        TextView mTxtFollow;//关注
        CSSTextView mCSSTextView;//关注人数
        TextView tvInfo;//简介
        LinearLayout llItem;//条目
        ImageView mImgAuthenticationTag;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.mRecommendUserPhoto = (ImageViewPlus) view.findViewById(R.id.recommend_user_photo);
            mTvRecommendUserName = (TextView) view.findViewById(R.id.tv_recommend_user_name);
            mTxtFollow = (TextView) view.findViewById(R.id.txt_is_follow);
            mCSSTextView = (CSSTextView) view.findViewById(R.id.cloud_css_text_view);
            tvInfo = (TextView) view.findViewById(R.id.tv_recommend_user_info);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            mImgAuthenticationTag = (ImageView) view.findViewById(R.id.img_authentication_tag);
        }
    }

    /**
     * The id equals the row position, so it identifies a slot in the list, not a user.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
