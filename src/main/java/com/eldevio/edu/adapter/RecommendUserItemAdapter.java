/*
 * Shows recommended users and studios in a RecyclerView. Each row has an avatar, name, intro,
 * follower count, verified mark and follow button. addModels replaces the whole list and refreshes
 * it. changeFollowState updates one user in place after a follow change, refreshes only that row
 * and reports the row index through a Handler. Tapping a row opens a personal or studio page by
 * user type, while tapping the follow button only hands the model to the registered
 * FollowClickListener, leaving the visible state to changeFollowState.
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
 * 推荐栏目中用户适配器
 */
public class RecommendUserItemAdapter extends RecyclerView.Adapter {

    /**
     * addModels copies items into this list, so later changes to the caller's list do not show up
     * here.
     */
    private ArrayList<UserInfoModel> mUserInfoModels = new ArrayList<>();
    private FollowClickListener mListener ;
    private Context mContext;

    public RecommendUserItemAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 添加数据模型
     */
    public void addModels(ArrayList<UserInfoModel> models) {
        mUserInfoModels.clear();
        mUserInfoModels.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * 更改关注状态
     * @param changeId      关注人ID
     * @param followState   关注状态 0：未关注 1：关注
     * @param handler 通信消息
     */
    public void changeFollowState(String changeId ,int followState, Handler handler) {
        // An empty list means no change and no message; a null changeId passes this check but
        // matches no user.
        if (mUserInfoModels == null || mUserInfoModels.size() <= 0){
            return;
        }
        for (int i = 0; i < mUserInfoModels.size(); i++){
            UserInfoModel _model = mUserInfoModels.get(i);
            // Only the first user whose id equals changeId is updated; the loop stops there.
            if ((_model.getUserId() != null && changeId != null) && (changeId.equals(_model.getUserId()))){
                // 设置关注状态
                mUserInfoModels.get(i).setIsFollow(followState);
                // 相应粉丝+1或者-1
                if (followState == 1){
                    mUserInfoModels.get(i).setFansNum(mUserInfoModels.get(i).getFansNum()+1);
                }else {
                    mUserInfoModels.get(i).setFansNum(mUserInfoModels.get(i).getFansNum()-1);
                }
                //只刷新当前项
                notifyItemChanged(i);
                // The handler then gets what=0 with the row index in arg1; no message is sent when
                // no user matched.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = i;
                handler.sendMessage(msg);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_user_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // Binding errors are printed and the row keeps its previous content.
        try {
            if (holder instanceof RecommendUserItemAdapter.ViewHolder) {
                if (mUserInfoModels == null || mUserInfoModels.size() <= 0) {
                    return;
                }
                // The model is read by position and captured by both click listeners below; an
                // empty list or a null entry leaves the row unbound. The follower text is the
                // count followed by 人关注, with the count's digits passed to setTextArrColor: 25
                // gives "25 人关注" with "25" as the coloured part.
                final UserInfoModel model = mUserInfoModels.get(position);
                if (model == null) {
                    return;
                }
                // 简介
                 ((ViewHolder) holder).tvInfo.setText(model.getIntro());
                // 文案
                int fansNum = model.getFansNum();
                ((ViewHolder) holder).mCSSTextView.setText(fansNum + " 人关注");
                ((ViewHolder) holder).mCSSTextView.setTextArrColor(fansNum + "", Color.parseColor("#24cfd6"));
                // 名称
                (((ViewHolder) holder).mTvRecommendUserName).setText(model.getUserName());
                // 头像
                ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((ViewHolder) holder).mRecommendUserPhoto);
                // 设置item点击事件--进入个人空间与工作室空间
                ((ViewHolder) holder).llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 0 opens the personal page and type 1 the studio page, both keyed by
                        // the user id; any other type does nothing.
                        if (model.getUserType() == 0){ //个人
                            Intent _intent = new Intent(mContext, CloudPersonalInfoActivity.class);
                            _intent.putExtra("PERSONAL_ID", model.getUserId());
                            mContext.startActivity(_intent);
                        }else if (model.getUserType() == 1){ //工作室
                            Intent _studio = new Intent(mContext, CloudStudioMainActivity.class);
                            _studio.putExtra("STUDIO_ID", model.getUserId());
                            mContext.startActivity(_studio);
                        }
                    }
                });

                //是否认证标记
                ((ViewHolder) holder).mImgAuthenticationTag.setVisibility((model.getIsVerify() == 1 ? View.VISIBLE : View.GONE));

                // 是否已经关注
                if (model.getIsFollow() == 1) {
                    ((ViewHolder) holder).mTxtFollow.setBackgroundResource(R.drawable.cloud_type_bg);
                    ((ViewHolder) holder).mTxtFollow.setText("已关注");
                    ((ViewHolder) holder).mTxtFollow.setTextColor(Color.parseColor("#999999"));
                } else {
                    ((ViewHolder) holder).mTxtFollow.setBackgroundResource(R.drawable.cloud_follow_type_pitch);
                    ((ViewHolder) holder).mTxtFollow.setText("+关注");
                    ((ViewHolder) holder).mTxtFollow.setTextColor(Color.parseColor("#ffffff"));
                }
                // 关注或者取消关注回调
                ((ViewHolder) holder).mTxtFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button does not change the follow state itself; the shown state and
                        // count change only through changeFollowState.
                        if (mListener != null){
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
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return mUserInfoModels != null ? mUserInfoModels.size() : 0 ;
    }

    /**
     * 关注点击接口
     */
    public void setFollowClickListener(FollowClickListener followClickListener) {
        // Only one listener is kept; a later call replaces the earlier one, and null makes the
        // follow button do nothing.
        this.mListener = followClickListener;
    }

    /**
     * Receives the model of the user whose follow button was tapped.
     */
    public interface FollowClickListener{
        void  followClick(UserInfoModel userInfoModel);
    }

    /**
     * Caches the row's child views; llItem takes the row click and mTxtFollow the follow click.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View  view;
        LinearLayout   llItem;                                  // 顶层item
        ImageViewPlus mRecommendUserPhoto;                      //推荐用户的头像
        TextView mTvRecommendUserName;                          //推荐用户或者工作室的名称
        TextView  tvInfo;                                       // 推荐内容
        ImageView  mImgAuthenticationTag;                       //关于认证的标识
        TextView mTxtFollow;                                    //关注
        CSSTextView   mCSSTextView;                             // 关注人数

        ViewHolder(View rootView) {
            super(rootView);
            view = rootView;
            mRecommendUserPhoto = (ImageViewPlus) rootView.findViewById(R.id.recommend_user_photo);
            mTvRecommendUserName = (TextView) rootView.findViewById(R.id.tv_recommend_user_name);
            mTxtFollow = (TextView) rootView.findViewById(R.id.txt_is_follow);
            mCSSTextView = (CSSTextView) rootView.findViewById(R.id.cloud_css_text_view);
            tvInfo = (TextView) rootView.findViewById(R.id.tv_recommend_user_info);
            llItem = (LinearLayout) rootView.findViewById(R.id.ll_item);
            mImgAuthenticationTag = (ImageView) rootView.findViewById(R.id.img_authentication_tag);
        }
    }

}
