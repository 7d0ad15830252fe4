/*
 * Renders message search results: the sender's avatar and name, a chat-style send time, and a
 * one-line preview built from the message's content type. The preview goes through FaceHelper so
 * emoticon codes in the text show as images. The whole bind sits in a try block, so a row whose
 * data throws prints a stack trace and stays partly filled instead of stopping the list.
 */
package com.eldevio.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.chat.R;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.utils.FaceHelper;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;

import java.util.Date;

public class ChatSearchRecordingAdapter extends BaseAdapter<MessageModel, RecyclerView.ViewHolder> {

    public ChatSearchRecordingAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_chat_recording_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, MessageModel model) {
        try {
            // Holders come only from onCreateChildViewHolder, so this check passes for every row
            // created here.
            if (holder instanceof ChatSearchRecordingAdapter.ViewHolder) {
                EduImageLoader.getImageLoader(mContext).disPlay(model.getFromUserHeader(), ((ChatSearchRecordingAdapter.ViewHolder) holder).mImgHeaderIcon);
                ((ChatSearchRecordingAdapter.ViewHolder) holder).mTxtName.setText(model.getFromUserName() != null ? model.getFromUserName() : "");
                // The date string must follow "yyyy-MM-dd HH:mm:ss"; if this step throws, or date
                // is null so getTime throws, the outer catch skips the preview for this row.
                Date date = DateUtils.stringtoDate(model.getMsgDate(), "yyyy-MM-dd HH:mm:ss");
                String nowStrBy = DateUtils.getNewChatTime(date.getTime());
                ((ChatSearchRecordingAdapter.ViewHolder) holder).mTxtSendtime.setText(nowStrBy);
                String content = "";
                try {
                    // Type 0 is text, 1 image, 2 video and 3 voice; any other type leaves the
                    // preview empty. For example, sender "Li" with text "hi" gives "Li: hi", and
                    // an image from Li gives "Li: [图片]".
                    int contentType = model.getContentType();
                    if (contentType == 0) {
                        // Mentioned messages get the "[有人@你]" tag before the sender name, only for
                        // text content.
                        content = model.isAateYou()
                                ? "[有人@你]" + model.getFromUserName() + ": " + model.getMsgContent()
                                : model.getFromUserName() + ": " + model.getMsgContent();
                    } else if (contentType == 1) {
                        content = model.getFromUserName() + ": [图片]";
                    } else if (contentType == 3) {
                        content = model.getFromUserName() + ": [语音]";
                    } else if (contentType == 2) {
                        content = model.getFromUserName() + ": [视频]";
                    }
                    //加上对表情的解析处理
                    SpannableString spannableString = FaceHelper.getDynamicTextAndFace(content, mContext);
                    ((ChatSearchRecordingAdapter.ViewHolder) holder).mTxtMessage.setText(spannableString);
                } catch (Exception e) {
                    // The inner catch keeps the already set avatar, name and time when only the
                    // preview fails.
                    e.printStackTrace();
                }
                ((ChatSearchRecordingAdapter.ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        } catch (Exception e) {
            // Any failure earlier in the bind is printed and the row keeps whatever was already
            // set.
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgHeaderIcon;
        TextView mTxtName, mTxtMessage, mTxtSendtime;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgHeaderIcon = (ImageView) view.findViewById(R.id.img_header_icon);
            mTxtName = (TextView) view.findViewById(R.id.txt_name);
            mTxtMessage = (TextView) view.findViewById(R.id.txt_message);
            mTxtSendtime = (TextView) view.findViewById(R.id.txt_sendtime);
        }
    }

}
