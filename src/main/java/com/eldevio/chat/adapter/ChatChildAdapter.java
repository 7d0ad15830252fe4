/*
 * Binds a list of ChatInfoModel entries to RecyclerView rows, each showing the model's logo
 * through the shared image loader, its name followed by two spaces, and a badge that is visible
 * only when the admin flag equals 1. Rows are filled only through initChatInfoModels, which
 * replaces the whole list and refreshes every row. The isAll flag set through setAll decides in
 * getItemCount whether lists of 40 or more entries show in full or only their first 40.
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
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.imageloader.ImageLoaderP;

import java.util.ArrayList;

public class ChatChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ChatInfoModel> mChatInfoModels;
    private Context mContext;
    private ItemClickClassContactListener mContactListener;
    /**
     * Read only by getItemCount; while false, at most the first 40 entries become rows.
     */
    private boolean isAll;// 是否显示全部成员

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setContactListener(ItemClickClassContactListener contactListener) {
        mContactListener = contactListener;
    }

    public ChatChildAdapter(Context context){
        mContext = context;
        // The list is created once here and refilled in place by initChatInfoModels, so this
        // reference stays the same for the adapter's life.
        mChatInfoModels = new ArrayList<ChatInfoModel>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_child_item, parent, false);
        return new InterFlowContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof InterFlowContentViewHolder){
            // Position is always below getItemCount, which never exceeds the list size, so this
            // lookup stays in range even when the count is capped.
            final ChatInfoModel model = mChatInfoModels.get(position);
            //设置图片，跟加载头像一样的
            String img = model.getChatLogo();
            ImageLoaderP imageLoaderP = EduImageLoader.getImageLoader(mContext);
            imageLoaderP.disPlay(img,((InterFlowContentViewHolder)holder).mImgGroupChildCover);
            //获取群名称
            String name = model.getChatName();
            //名称为空时只显示空格
            name = name == null ? "  " : name + "  ";

            ((InterFlowContentViewHolder)holder).mTxtGroupChildName.setText(name);
            ((InterFlowContentViewHolder)holder).imgLord.setVisibility(model.getIsAdmin()==1 ? View.VISIBLE : View.GONE);
            ((InterFlowContentViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }

    /**
     * 加载数据
     */
    public void initChatInfoModels(ArrayList<ChatInfoModel> models) {
        // A null argument leaves the current rows untouched and skips the refresh; an empty list
        // clears every row.
        if (models != null) {
            mChatInfoModels.clear();
            mChatInfoModels.addAll(models);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // The count is the list size capped at 40 unless isAll is set: 25 entries give 25 rows; 60
        // entries give 40 rows, or 60 with isAll true; an empty list gives 0.
        return mChatInfoModels.size() == 0 ? 0 : (mChatInfoModels.size() >= 40 ? (isAll ? mChatInfoModels.size() : 40) : mChatInfoModels.size() );
    }

    /**
     * Caches the badge, cover and name views once per inflated row so rebinding avoids repeated
     * findViewById lookups.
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
