/*
 * Shows selectable contacts with photo, name and a check image that mirrors each model's selection
 * flag, using the list mds kept by the base adapter. A row click does not change the flag itself:
 * it tells the listener to remove an already selected contact or to add an unselected one. The
 * flag changes through changeModels and removeSelModel, which mark the first matching user and
 * post a partial update carrying the "选择/取消" payload. onBindViewHolder turns that payload into a
 * swap of the check image alone, while a bind with no payload goes through the base class's full
 * bind.
 */
package com.eldevio.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.chat.ItemClickSelContactListener;
import com.eldevio.chat.R;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.imageloader.ImageLoaderP;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;

import java.util.List;

public class ChatGroupChildAdapter extends BaseAdapter<ChatUserModel, ChatGroupChildAdapter.ViewHolder> {

    /**
     * Only decides whether the check image is shown; the check state itself always comes from the
     * model.
     */
    private boolean isShowCheckBox;//显示复选框
    private ItemClickSelContactListener mContactListener;//点击事件

    public ChatGroupChildAdapter(Context context) {
        super(context);
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public void setContactListener(ItemClickSelContactListener contactListener) {
        mContactListener = contactListener;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_group_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // A bind without payloads is a full rebind and is handed to the base class unchanged.
        if (payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read and it must be a String; any other string matches no
            // case and leaves the row as it was.
            String control = (String) payloads.get(0);
            switch (control) {
                case "选择/取消":
                    ChatUserModel model = mds.get(position);
                    holder.mImgSel.setImageResource(model.isSel() ? R.drawable.chat_selected : R.drawable.cheak_box_all);
                    break;
            }
        }
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final ChatUserModel model) {
        String imgUrl = model.getUserPhoto();
        String txtName = model.getUserName();

        holder.mTxtContactName.setText(txtName == null ? "" : txtName);
        ImageLoaderP imageLoaderP = EduImageLoader.getImageLoader(mContext);
        imageLoaderP.disPlay(imgUrl, holder.mImgContactIcon);

        // INVISIBLE instead of GONE keeps the check image's space, so the row layout stays the
        // same whether or not boxes are shown.
        holder.mImgSel.setVisibility(isShowCheckBox ? View.VISIBLE : View.INVISIBLE);
        holder.mImgSel.setImageResource(model.isSel() ? R.drawable.chat_selected : R.drawable.cheak_box_all);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContactListener != null) {
                    // The branch follows the model's selection at click time: a selected contact
                    // asks for removal by user id, an unselected one passes the whole model for
                    // adding.
                    if (model.isSel()) {
                        mContactListener.itemClickRemoveSelContact(view, model.getUserId());
                    } else {
                        mContactListener.classContactItemClick(view, model);
                    }
                }
            }
        });

    }

    /**
     * Marks the first contact whose id equals userId and redraws only its check image; with no
     * match, or an empty list, nothing changes.
     */
    public void changeModels(String userId) {
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int len = mds.size();
        for (int i = 0; i < len; i++) {
            if (mds.get(i).getUserId().equals(userId)) {
                mds.get(i).setSel(true);
                // This payload string must match the case in onBindViewHolder, or the partial bind
                // would draw nothing.
                notifyItemChanged(i, "选择/取消");
                break;
            }
        }
    }


    /**
     * Mirror of changeModels: clears the flag on the first matching contact and redraws only its
     * check image.
     */
    public void removeSelModel(String userId) {
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int len = mds.size();
        for (int i = 0; i < len; i++) {
            if (mds.get(i).getUserId().equals(userId)) {
                mds.get(i).setSel(false);
                notifyItemChanged(i, "选择/取消");
                break;
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgContactIcon, mImgSel;
        TextView mTxtContactName;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgContactIcon = (ImageView) view.findViewById(R.id.img_contact_icon);
            mTxtContactName = (TextView) view.findViewById(R.id.txt_contact_name);
            mImgSel = (ImageView) view.findViewById(R.id.img_sel);
        }
    }
}
