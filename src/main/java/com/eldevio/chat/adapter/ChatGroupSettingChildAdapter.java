/*
 * Lists group members as RecyclerView rows with photo, name followed by two spaces, and a badge
 * shown only when the member's owner flag equals 1. Data arrives through initChatUserModels, which
 * replaces the list and refreshes all rows. getItemCount shows lists of 40 or more members in full
 * only when isAll is set, otherwise just the first 40. Row clicks are passed to the contact
 * listener together with that row's member.
 */
package com.eldevio.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.chat.ItemClickClassContactListener;
import com.eldevio.chat.R;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.imageloader.ImageLoaderP;

import java.util.ArrayList;

public class ChatGroupSettingChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ChatUserModel> mChatUserModels;
    private Context mContext;
    private ItemClickClassContactListener mContactListener;
    /**
     * While false, getItemCount limits the rows to the first 40 members.
     */
    private boolean isAll;// 是否显示全部成员

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setContactListener(ItemClickClassContactListener contactListener) {
        mContactListener = contactListener;
    }

    public ChatGroupSettingChildAdapter(Context context){
        mContext = context;
        // Created once and refilled in place, so the adapter always works on this same list.
        mChatUserModels = new ArrayList<ChatUserModel>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_child_item, parent, false);
        return new InterFlowContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof InterFlowContentViewHolder){
            // Final so the click handler below can capture the member bound to this row.
            final ChatUserModel memberModel = mChatUserModels.get(position);
            //设置图片，跟加载头像一样的
            String img = memberModel.getUserPhoto();
            ImageLoaderP imageLoaderP = EduImageLoader.getImageLoader(mContext);
            imageLoaderP.disPlay(img,((InterFlowContentViewHolder)holder).mImgGroupChildCover);
            //获取成员名称
            String name = memberModel.getUserName();
            //名称为空时只显示空格
            name = name == null ? "  " : name + "  ";
            ((InterFlowContentViewHolder)holder).mTxtGroupChildName.setText(name);
            ((InterFlowContentViewHolder)holder).imgLord.setVisibility(memberModel.getIsOwner()==1 ? View.VISIBLE : View.GONE);
            // The listener is checked at bind time, so it should be set before data is loaded;
            // rows bound while it is null get no new click handler.
            if(mContactListener != null){
                ((InterFlowContentViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the member captured at bind time to the listener, not a lookup by
                        // the holder's current position.
                        mContactListener.classContactItemClick(view,memberModel);
                    }
                });
            }
        }

    }

    /**
     * 加载数据
     */
    public void initChatUserModels(ArrayList<ChatUserModel> models) {
        // Null leaves the current members and skips the refresh; an empty list clears all rows.
        if (models != null) {
            mChatUserModels.clear();
            mChatUserModels.addAll(models);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // Same cap as the member count: 12 members give 12 rows, 55 give 40, or 55 when isAll is
        // true, and an empty list gives 0.
        return mChatUserModels.size() == 0 ? 0 : (mChatUserModels.size() >= 40 ? (isAll ? mChatUserModels.size() : 40) : mChatUserModels.size() );
    }

    /**
     * Holds the cover, badge and name views found once per inflated row.
     */
    class InterFlowContentViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgGroupChildCover,imgLord;
        TextView mTxtGroupChildName;
        View view;

        public InterFlowContentViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgLord = (ImageView) view.findViewById(R.id.img_lord);
            mImgGroupChildCover = (ImageView) view.findViewById(R.id.img_group_child_cover);
            mTxtGroupChildName = (TextView) view.findViewById(R.id.txt_group_child_name);

        }
    }

}
