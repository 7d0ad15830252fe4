/*
 * Shows members in a RecyclerView, each row with a photo, name, intro and a management badge, and
 * reports row taps through an ItemClickListener. The caller creates the adapter with a Context,
 * registers a listener with setItemClickListener and supplies data with addModels.
 * onCreateViewHolder inflates each row, and onBindViewHolder fills it from the adapter's own list.
 * The listener is read only at tap time, so it may be set before or after the data arrives.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewPlus;
import com.eldevio.edu.model.MemberListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CloudMemberItemAdapter extends RecyclerView.Adapter
{

    private Context mContext;
    /**
     * Internal copy of the members; it starts empty, so getItemCount returns 0 until addModels is
     * called.
     */
    private ArrayList<MemberListModel> mMemberListModels = new ArrayList<>();
    /**
     * May stay null, in which case row taps are ignored.
     */
    private ItemClickListener mListener;

    public CloudMemberItemAdapter(Context context)
    {
        this.mContext = context;
    }

    /**
     * Replaces the whole list rather than appending: the internal list is cleared, the given
     * models are copied in, and every row is redrawn. Passing null makes addAll throw.
     */
    public void addModels(ArrayList<MemberListModel> models)
    {
        mMemberListModels.clear();
        mMemberListModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_member_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try
        {
            // Skips holders of another type and an empty list, so binding never indexes into
            // nothing.
            if (!(holder instanceof ViewHolder) || mMemberListModels == null || mMemberListModels.size() <= 0)
            {
                return;
            }
            final MemberListModel model = mMemberListModels.get(position);
            if (model == null)
            {
                return;
            }
            // Level 0 hides the badge, 1 shows the member badge and 2 the super-member badge. Any
            // other value leaves the visibility and image that the recycled row last had.
            if (model.getManageLevel() == 0) {
                ((ViewHolder) holder).mImgManage.setVisibility(View.GONE);
            } else if (model.getManageLevel() == 1)
            {
                ((ViewHolder) holder).mImgManage.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mImgManage.setImageResource(R.drawable.member_manage);
            } else if (model.getManageLevel() == 2) {
                ((ViewHolder) holder).mImgManage.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mImgManage.setImageResource(R.drawable.super_member_manage);
            }
            ((ViewHolder)holder).mTvMemberUserIntro.setText(model.getIntro());
            ((ViewHolder)holder).mTvMemberUserName.setText(model.getUserName());
            // The Universal Image Loader singleton loads the photo by URL into the view
            // asynchronously, and it must be initialised before this call.
            ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((ViewHolder)holder).mMemberImgUserPhoto);
            ((ViewHolder)holder).rtItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The model captured here is the member bound to this row, and rebinding the
                    // row replaces the listener.
                    if (mListener != null)
                    {
                        mListener.itemClick(model);
                    }
                }
            });
        }catch (Exception e)
        {
            // Any binding error is logged, and the row is left partly filled instead of crashing
            // the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return mMemberListModels != null ? mMemberListModels.size() : 0;
    }

    /**
     * Looks up each row's child views once per inflated row. The ids must exist in
     * cloud_member_item, and rt_member_item must be a RelativeLayout or the cast fails.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View            view;
        ImageViewPlus   mMemberImgUserPhoto;
        TextView        mTvMemberUserName;
        ImageView       mImgManage;
        TextView        mTvMemberUserIntro;
        RelativeLayout  rtItem;

        ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
            mMemberImgUserPhoto = (ImageViewPlus) itemView.findViewById(R.id.member_img_user_photo);
            mTvMemberUserName = (TextView) itemView.findViewById(R.id.tv_member_user_name);
            mImgManage = (ImageView) itemView.findViewById(R.id.img_manage);
            mTvMemberUserIntro = (TextView) itemView.findViewById(R.id.tv_member_user_intro);
            rtItem = (RelativeLayout) itemView.findViewById(R.id.rt_member_item);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so an id does not follow its item when the list changes.
        return position;
    }


    public interface ItemClickListener{
        void itemClick (MemberListModel model);
    }

    public void setItemClickListener(ItemClickListener listener){
        mListener = listener;
    }


}
