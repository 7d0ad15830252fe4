/*
 * Shows chat messages in a RecyclerView and picks one of seven row layouts for each message from
 * its sender and content type: text with faces, image, voice clip, or a withdrawn notice.
 * getItemViewType chooses the layout and may also rewrite the message's date. onBindDataViewHolder
 * then fills the row, looking up the other party's name and avatar in the local database according
 * to fromType. Voice rows share mAnimationDrawableHashMap across their click listeners: a click
 * stops every recorded animation with a "STOP_VOICE" partial refresh, marks the message played,
 * starts its own animation and plays the file on a pool thread.
 */
package com.eldevio.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.R;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.chat.model.MsgModel;
import com.eldevio.chat.utils.FaceHelper;
import com.eldevio.chat.utils.MediaPlayerUtils;
import com.eldevio.chat.utils.ThreadPool;
import com.eldevio.edu.commons.GlobalVariable;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息记录适配器
 */
public class MessageRecordingAdapter extends BaseAdapter<MsgModel, RecyclerView.ViewHolder> {

    /**
     * View type IDs returned by getItemViewType and matched in onCreateChildViewHolder's switch.
     * Any type that the switch does not list gets a null holder, so these values must stay
     * distinct.
     */
    private static final int TYPE_MESSAGE_TEXT_SEND = 1;//发送文本消息

    private static final int TYPE_MESSAGE_TEXT_RECEIVE = 2;//接收文本消息

    private static final int TYPE_MESSAGE_IMAGE_SEND = 3;//发送图片消息

    private static final int TYPE_MESSAGE_IMAGE_RECEIVE = 4;//接收图片消息

    private static final int TYPE_MESSAGE_VOICE_SEND = 5;//发送语音消息

    private static final int TYPE_MESSAGE_VOICE_RECEIVE = 6;//接收语音消息

    private static final int TYPE_MESSAGE_WITH_DRAW = 7;//撤回显示样式

    /**
     * The key is the adapter position given to the bind that created the clicked row's listener,
     * and the value is the animation started for that row. Each voice click and each playerend
     * stops every entry, sends "STOP_VOICE" for its key and clears the map. As a result, after a
     * click the map holds exactly one entry.
     */
    private HashMap<Integer, AnimationDrawable> mAnimationDrawableHashMap = new HashMap<>();//记录最新动画播放的位置

    /**
     * With 0, a received row takes its name and logo from getChatInfoModels(fromUserId, current
     * cloud user ID). With 1, it takes them from getChatUserModel(fromUserId). Any other value
     * leaves both empty, so no name is shown and the avatar loads an empty address.
     */
    private int fromType = 0;//0:流程消息，1:聊天消息；主要会影响聊天左边聊天用户名的显示。(聊天消息：显示的是云用户的ID或者姓名，而流程消息：显示的是该流程的名称，也就是说：要区分需要显示云用户的 or 流程说明的)

    /**
     * Starts with fromType 0 and no msgInterface. Set both before rows are bound, because binding
     * reads them.
     */
    public MessageRecordingAdapter(Context context) {
        super(context);
    }

    /**
     * Does not notify the view, so rows already on screen keep their old names and logos until
     * they are bound again.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Appends one message and may blank its date first. The loop walks back from the end past
     * entries whose date is already empty and compares against the newest message that still has
     * one. Example: last dated message 10:00:00. A new one at 10:04:59 is 299000 ms later, so its
     * date becomes "". A new one at 10:05:01 is 301000 ms later and keeps its date.
     */
    public void addInterFlowChatMsgModel(MsgModel md) {
        String lastDate = null;
        // The emptiness test sits in the loop condition, so the walk stops at the first non-empty
        // date. If every date is empty, lastDate stays empty and no comparison is made.
        for (int i = mds.size() - 1; i >= 0 && TextUtils.isEmpty(lastDate); i--) {
            lastDate = mds.get(i).getMsgDate();
        }
        if (!TextUtils.isEmpty(lastDate)) {
            // Both the stored date and the new message's date are parsed with the "yyyy-MM-dd
            // HH:mm:ss" pattern, so a message added here needs its date in that form.
            long ladTime = DateUtils.stringtoDate(lastDate, "yyyy-MM-dd HH:mm:ss").getTime();
            long nowTime = DateUtils.stringtoDate(md.getMsgDate(), "yyyy-MM-dd HH:mm:ss").getTime();
            // 5 * 60 * 1000 is 300000 ms. A message more than 5 minutes after the last dated one in
            // the list keeps its date. Otherwise its date is set to "", and the bind code shows that
            // as an empty timestamp. The first message added to an empty list always keeps its
            // date.
            if (nowTime - ladTime > 5 * 60 * 1000) { //判断时间是否超过5分钟，不超过就不显示
                md.setMsgDate(md.getMsgDate());
            } else {
                // A blanked message no longer counts as dated for later additions. Example:
                // messages at 10:00, 10:04 and 10:08. The 10:04 one is blanked. The 10:08 one is
                // then compared with 10:00, 8 minutes apart, and keeps its date, so in such a run
                // every second message shows a time.
                md.setMsgDate("");
            }
        }
        mds.add(md);
        // A full refresh rebinds every row, and getItemViewType runs again for each one, where
        // stored dates can be rewritten once more.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_MESSAGE_TEXT_SEND://发送文本消息 这是你发送的消息
                // Passing parent with attachToRoot false gives the row layout params from the
                // RecyclerView without attaching it; the RecyclerView attaches the row itself.
                View item_text_send = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_text_send, parent, false);
                return new MessageTextSendViewHolder(item_text_send);
            case TYPE_MESSAGE_TEXT_RECEIVE: // 接收文本消息 这是别人发送来的消息
                View item_text_receive = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_meassge_text_recive, parent, false);
                return new MessageTextReciveViewHolder(item_text_receive);
            case TYPE_MESSAGE_IMAGE_SEND: // 发送的图片消息
                View item_image_send = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_image_send, parent, false);
                return new MessageImageSendViewHolder(item_image_send);
            case TYPE_MESSAGE_IMAGE_RECEIVE: // 接收的图片消息
                View item_image_receive = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_image_recivie, parent, false);
                return new MessageImageReciveViewHolder(item_image_receive);
            case TYPE_MESSAGE_VOICE_SEND: // 发送的语音消息
                View item_voice_send = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_voice_send, parent, false);
                return new MessageVoiceSendViewHolder(item_voice_send);
            case TYPE_MESSAGE_VOICE_RECEIVE: // 接收的语音消息
                View item_voice_receive = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_voice_receive, parent, false);
                return new MessageVoiceReciveViewHolder(item_voice_receive);
            case TYPE_MESSAGE_WITH_DRAW://撤回显示样式
                View item_message_with_draw = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_with_draw, parent, false);
                return new MessageWithDrawViewHolder(item_message_with_draw);
        }
        // Reached for any viewType other than the seven constants; the row then gets a null
        // holder.
        return null;
    }

    /**
     * Row for a withdrawn message. It holds only the text view, which binding fills with the
     * message content exactly as stored.
     */
    static class MessageWithDrawViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtMessageWithDraw;//消息：撤回

        MessageWithDrawViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTxtMessageWithDraw = (TextView) view.findViewById(R.id.txt_message_with_draw);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {//局部刷新：只微调部分控件，不刷新整个item
            try {
                // Every payload is treated as a String. A non-String payload makes get throw
                // ClassCastException, the catch below takes it, and the remaining payloads are
                // skipped. The "播放录音" payload from modifyVoicePlay matches no action, so its
                // refresh leaves the row's views as they are.
                List<String> newPayloads = (List<String>) (List) payloads;
                for (int i = 0, size = newPayloads.size(); i < size; i++) {
                    String action = newPayloads.get(i);
                    // Calling equals on the constant lets a null payload entry pass without an
                    // exception.
                    if ("STOP_VOICE".equals(action)) {
                        // Only the voice icon is reset to its still drawable. Timestamp, avatar,
                        // length and listeners keep what the last full bind set.
                        if (holder instanceof MessageVoiceReciveViewHolder) {
                            //可以针对UI持有对象进行微调，微调局部控件UI
                            ((MessageVoiceReciveViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                        } else if (holder instanceof MessageVoiceSendViewHolder) {
                            ((MessageVoiceSendViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatto_voice_playing);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no payload, the base class does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Dispatches on the holder's class. The whole body is in one try, so an exception part-way
     * through leaves the rest of that row as the recycled holder last showed it.
     */
    @Override
    protected void onBindDataViewHolder(final RecyclerView.ViewHolder holder, int position, final MsgModel model) {
        try {
            if (holder instanceof MessageTextSendViewHolder) {//自己

                // The date is cleared explicitly because holders are reused. Without the else
                // branch, a row with no date would show the timestamp of the message the holder
                // displayed before.
                if (!TextUtils.isEmpty(model.getMsgDate())) {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText(model.getMsgDate());
                } else {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText("");
                }

                // Rows sent by this user take the avatar from the current cloud user's photo in
                // GlobalVariable, not from the message.
                EduImageLoader.getImageLoader(mContext).disPlay(GlobalVariable.getGlobalVariable(mContext).getCloudUserPhoto(), ((MessageTextSendViewHolder) holder).mIvUserhead);
                //文本信息内容
                if (!TextUtils.isEmpty(model.getMsgContent())) {
                    // The content goes through FaceHelper.getDynamicTextAndFace, and the
                    // SpannableString it returns is shown.
                    SpannableString dynamicTextAndFace = FaceHelper.getDynamicTextAndFace(model.getMsgContent(), mContext);
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText(dynamicTextAndFace);
                } else {
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText("");
                }

                // The listener is attached only when mInterface is set at bind time. A holder
                // bound while it was null gets none, and a reused holder then keeps whatever
                // long-press listener it had before.
                if (mInterface != null) {
                    ((MessageTextSendViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mInterface.longTouchItem(model);
                            // Returning true marks the long press as handled, so no click follows
                            // it.
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageTextReciveViewHolder) {

                if (!TextUtils.isEmpty(model.getMsgDate())) {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText(model.getMsgDate());
                } else {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText("");
                }
                // The empty defaults are what is shown when fromType is neither 0 nor 1.
                String chatLogo = "";
                String chatName = "";
                String fromUserId = model.getFromUserId();
                if (fromType == 0) {//流程消息
                    // The database is queried every time this row is bound, including each time it
                    // scrolls back into view. Binding runs on the main thread.
                    ChatSqLiteIOUtils iOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                    ChatInfoModel chatInfoModel = iOUtils.getChatInfoModels(fromUserId, GlobalVariable.getGlobalVariable(mContext).getCloudUserId());
                    chatName = chatInfoModel.getChatName();
                    chatLogo = chatInfoModel.getChatLogo();
                } else if (fromType == 1) {//聊天消息
                    ChatSqLiteIOUtils iOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                    ChatUserModel chatUserModel = iOUtils.getChatUserModel(fromUserId);
                    chatName = chatUserModel.getUserName();
                    chatLogo = chatUserModel.getUserPhoto();
                }
                EduImageLoader.getImageLoader(mContext).disPlay(chatLogo, ((MessageTextReciveViewHolder) holder).mIvUserhead);

                ((MessageTextReciveViewHolder) holder).mTvUserid.setText(TextUtils.isEmpty(chatName) ? "" : chatName);
                //文本信息内容
                if (!TextUtils.isEmpty(model.getMsgContent())) {
                    SpannableString dynamicTextAndFace = FaceHelper.getDynamicTextAndFace(model.getMsgContent(), mContext);
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText(dynamicTextAndFace);
                } else {
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText("");
                }

                if (mInterface != null) {
                    ((MessageTextReciveViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mInterface.longTouchItem(model);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageImageSendViewHolder) {//自己
                // Image rows read no message date, so their timestamp view is not set here.
                EduImageLoader.getImageLoader(mContext).disPlay(GlobalVariable.getGlobalVariable(mContext).getCloudUserPhoto(), ((MessageImageSendViewHolder) holder).mIvUserhead);

                // The load is bound to mImage, so when the holder is bound again a late load for
                // its earlier message is cancelled, not drawn into it. delayBeforeLoading is set
                // twice, and the later value, 100 ms, is the one built. RGB_565 uses 2 bytes per
                // pixel, against 4 for ARGB_8888.
                ImageLoader.getInstance().displayImage(model.getFileUrl(), ((MessageImageSendViewHolder) holder).mImage, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.image_load) // resource or drawable
                        .showImageForEmptyUri(R.drawable.image_empty) // resource or drawable
                        .showImageOnFail(R.drawable.image_error) // resource or drawable
                        .delayBeforeLoading(1).cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .delayBeforeLoading(100).build(), new SimpleImageLoadingListener() {

                    // Puts the loading image back as each load starts. showImageOnLoading names
                    // the same drawable.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((MessageImageSendViewHolder) holder).mImage.setImageResource(R.drawable.image_load);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The base listener's handling runs first; then the error image replaces
                        // whatever the view shows.
                        super.onLoadingFailed(imageUri, view, failReason);
                        ((MessageImageSendViewHolder) holder).mImage.setImageResource(R.drawable.image_error);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            // initOneSrc resizes the view to the bitmap's aspect before showing
                            // it. If it throws, the error is only printed, and the view keeps the
                            // loading image or whatever the loader drew.
                            initOneSrc(loadedImage, ((MessageImageSendViewHolder) holder).mImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ((MessageImageSendViewHolder) holder).mBubble.setOnClickListener(new View.OnClickListener() {
                    // This tap listener is attached whether or not mInterface is set, and it reads
                    // mInterface only when tapped. So, unlike long presses, it honours a
                    // setInterface call made after binding.
                    @Override
                    public void onClick(View v) {
                        //打开图片预览界面
                        if (mInterface != null) {
                            mInterface.showImg(model);
                        }
                    }
                });

                if (mInterface != null) {
                    ((MessageImageSendViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mInterface.longTouchItem(model);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageImageReciveViewHolder) {
                // Sender name and logo come from the same fromType lookup as received text rows.
                String chatLogo = "";
                String chatName = "";
                String fromUserId = model.getFromUserId();
                if (fromType == 0) {//流程消息
                    ChatSqLiteIOUtils iOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                    ChatInfoModel chatInfoModel = iOUtils.getChatInfoModels(fromUserId, GlobalVariable.getGlobalVariable(mContext).getCloudUserId());
                    chatName = chatInfoModel.getChatName();
                    chatLogo = chatInfoModel.getChatLogo();
                } else if (fromType == 1) {//聊天消息
                    ChatSqLiteIOUtils iOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                    ChatUserModel chatUserModel = iOUtils.getChatUserModel(fromUserId);
                    chatName = chatUserModel.getUserName();
                    chatLogo = chatUserModel.getUserPhoto();
                }
                EduImageLoader.getImageLoader(mContext).disPlay(chatLogo, ((MessageImageReciveViewHolder) holder).mIvUserhead);

                ((MessageImageReciveViewHolder) holder).mTvUserid.setText(TextUtils.isEmpty(chatName) ? "" : chatName);

                // The same options as sent images: the loading, empty and error drawables, both
                // caches, EXACTLY scaling and RGB_565. A new options object is built for each
                // bind.
                ImageLoader.getInstance().displayImage(model.getFileUrl(), ((MessageImageReciveViewHolder) holder).mImage, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.image_load) // resource or drawable
                        .showImageForEmptyUri(R.drawable.image_empty) // resource or drawable
                        .showImageOnFail(R.drawable.image_error) // resource or drawable
                        .delayBeforeLoading(1).cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .delayBeforeLoading(100).build(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((MessageImageReciveViewHolder) holder).mImage.setImageResource(R.drawable.image_load);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        ((MessageImageReciveViewHolder) holder).mImage.setImageResource(R.drawable.image_error);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            // Same sizing path as sent images, with its failures caught here.
                            initOneSrc(loadedImage, ((MessageImageReciveViewHolder) holder).mImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ((MessageImageReciveViewHolder) holder).mBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开图片预览界面
                        if (mInterface != null) {
                            mInterface.showImg(model);
                        }
                    }
                });

                if (mInterface != null) {
                    ((MessageImageReciveViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mInterface.longTouchItem(model);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageVoiceSendViewHolder) {
                // The icon is reset to the still drawable on every bind, so a reused holder does
                // not keep an animation started for another message.
                EduImageLoader.getImageLoader(mContext).disPlay(GlobalVariable.getGlobalVariable(mContext).getCloudUserPhoto(), ((MessageVoiceSendViewHolder) holder).mIvUserhead);
                ((MessageVoiceSendViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatto_voice_playing);

                // The bubble width is set in pixels from the clip length: 150 up to 5 s, then 50
                // more for each further 5-second band, reaching 400 above 25 s. Example: 12 s
                // falls in (10, 15], giving 250. Zero or negative lengths take the final else and
                // get 150. The layout params are changed in place.
                ViewGroup.LayoutParams lp = ((MessageVoiceSendViewHolder) holder).mBubble.getLayoutParams();
                lp.width = 150;
                int second = model.getFileSecond();
                ((MessageVoiceSendViewHolder) holder).mTvLength.setText(second + "s \"");
                if (second > 5 && second <= 10) {
                    lp.width = 150 + 50;
                } else if (second > 10 && second <= 15) {
                    lp.width = 150 + 50 + 50;
                } else if (second > 15 && second <= 20) {
                    lp.width = 150 + 50 + 50 + 50;
                } else if (second > 20 && second <= 25) {
                    lp.width = 150 + 50 + 50 + 50 + 50;
                } else if (second > 25) {
                    lp.width = 150 + 50 + 50 + 50 + 50 + 50;
                } else {
                    lp.width = 150;
                }

                ((MessageVoiceSendViewHolder) holder).mBubble.setOnClickListener(new PlayerVoiceItemClickCallBack(model, holder, position));

                if (mInterface != null) {
                    ((MessageVoiceSendViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mInterface.longTouchItem(model);
                            return true;
                        }
                    });
                }

            } else if (holder instanceof MessageVoiceReciveViewHolder) {
                // Same lookup and width rule as sent voice rows. This branch also shows the
                // sender's name above the bubble.
                String chatLogo = "";
                String chatName = "";
                String fromUserId = model.getFromUserId();
                if (fromType == 0) {//流程消息
                    ChatSqLiteIOUtils iOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                    ChatInfoModel chatInfoModel = iOUtils.getChatInfoModels(fromUserId, GlobalVariable.getGlobalVariable(mContext).getCloudUserId());
                    chatName = chatInfoModel.getChatName();
                    chatLogo = chatInfoModel.getChatLogo();
                } else if (fromType == 1) {//聊天消息
                    ChatSqLiteIOUtils iOUtils = ChatSqLiteIOUtils.getInstance(mContext);
                    ChatUserModel chatUserModel = iOUtils.getChatUserModel(fromUserId);
                    chatName = chatUserModel.getUserName();
                    chatLogo = chatUserModel.getUserPhoto();
                }
                EduImageLoader.getImageLoader(mContext).disPlay(chatLogo, ((MessageVoiceReciveViewHolder) holder).mIvUserhead);

                ((MessageVoiceReciveViewHolder) holder).mTvUserid.setText(TextUtils.isEmpty(chatName) ? "" : chatName);
                ((MessageVoiceReciveViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);

                // Same widths as sent voice rows. Example: 26 s gives 400, and 5 s gives 150.
                ViewGroup.LayoutParams lp = ((MessageVoiceReciveViewHolder) holder).mBubble.getLayoutParams();
                lp.width = 150;
                int second = model.getFileSecond();
                ((MessageVoiceReciveViewHolder) holder).mTvLength.setText(second + "s \"");
                if (second > 5 && second <= 10) {
                    lp.width = 150 + 50;
                } else if (second > 10 && second <= 15) {
                    lp.width = 150 + 50 + 50;
                } else if (second > 15 && second <= 20) {
                    lp.width = 150 + 50 + 50 + 50;
                } else if (second > 20 && second <= 25) {
                    lp.width = 150 + 50 + 50 + 50 + 50;
                } else if (second > 25) {
                    lp.width = 150 + 50 + 50 + 50 + 50 + 50;
                } else {
                    lp.width = 150;
                }

                ((MessageVoiceReciveViewHolder) holder).mBubble.setOnClickListener(new PlayerVoiceItemClickCallBack(model, holder, position));

                if (mInterface != null) {
                    ((MessageVoiceReciveViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mInterface.longTouchItem(model);
                            return true;
                        }
                    });
                }

            } else if (holder instanceof MessageWithDrawViewHolder) {//撤回显示样式
                //改变消息【 撤回】的信息样式
                ((MessageWithDrawViewHolder) holder).mTxtMessageWithDraw.setText(model.getMsgContent());
            }
        } catch (Exception e) {
            // Binding errors are only printed. The row keeps whatever it had been given before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * 移除与指定消息ID相同的消息
     */
    public void testingMsgModel(MsgModel md) {
        // Removes the first message whose ID equals md's. The loop breaks right after the list
        // changes, so the iterator is not advanced again and no ConcurrentModificationException
        // can follow. An empty or null list returns with no refresh. A null ID on md throws, and
        // the catch takes it.
        try {
            if (mds == null || mds.size() == 0) {
                return;
            }

            Iterator<MsgModel> iterator = mds.iterator();
            MsgModel ms = null;
            while (iterator.hasNext()) {
                ms = iterator.next();
                if (md.getMsgId().equals(ms.getMsgId())) {
                    // The element is removed through the list, not the iterator. The break on the
                    // next lines is what keeps the iteration from continuing afterwards.
                    mds.remove(ms);
                    notifyDataSetChanged();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放后将实体类里面的属性改变,同时界面改变
    private void modifyVoicePlay(String id) {
        // Marks the first message with this ID as played and requests a partial refresh of its row
        // with a String payload, which goes through onBindViewHolder's payload branch instead of a
        // full bind. An unknown ID leaves position at -1, and nothing is refreshed.
        try {
            int position = -1;
            if (mds == null || TextUtils.isEmpty(id)) {
                return;
            }

            //在集合中查找对应数据
            MsgModel ms = null;
            for (int i = 0, length = mds.size(); i < length; i++) {
                ms = mds.get(i);
                if (ms.getMsgId().equals(id)) {
                    position = i;
                    if (!ms.isPlay())
                        ms.setPlay(true);
                    break;
                }
            }

            //改变界面
            if (position != -1)
                notifyItemChanged(position, "播放录音");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the image view to the bitmap's aspect, using the screen width from getWindowsWidth. A
     * null bitmap shows the error image and returns without resizing.
     */
    private void initOneSrc(Bitmap bitmap, ImageView view) throws Exception {
        //设置默认图片
        if (bitmap == null || view == null) {
            try {
                view.setImageResource(R.drawable.image_error);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        //获取真实图片大小
        int heigh = bitmap.getHeight();
        int width = bitmap.getWidth();

        //如果解析的bitmap出错
        if (heigh == 0 || width == 0) {
            float w = getWindowsWidth();//最大宽度为充满全屏
            float h = getWindowsWidth() / 2;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) h;
            params.width = (int) w;
            view.setLayoutParams(params);
            view.setImageBitmap(bitmap);
        }

        if (heigh != 0 && width != 0) {
            // These limits use integer arithmetic before the float conversion. Example: width 1080
            // gives a maximum height of 810 and a maximum width of 790.
            float h = getWindowsWidth() * 3 / 4;//高的最大限制值
            float w = getWindowsWidth() * 3 / 4 - 20;//宽的最大限制值
            float ratioBitmap = width / w;//实际bitmap比例
            float ratioImageview = heigh / h;

            // Both branches leave ratioBitmap holding the larger of the two ratios. Dividing both
            // sides by it scales the image, up or down, until one side reaches its limit. Example
            // on a 1080 screen: a 1600x900 bitmap gives ratios 2.025 and 1.111, and the result is
            // 790 by about 444.
            if (ratioBitmap >= ratioImageview) {
                ratioBitmap = ratioBitmap >= ratioImageview ? ratioBitmap : ratioImageview;
            } else {
                ratioBitmap = ratioImageview;
            }
            if (ratioBitmap != 0) {
                w = width / ratioBitmap;
                h = heigh / ratioBitmap;
            }

            //如果压缩后宽度过小，按最小宽度放大
            if (w < getWindowsWidth() / 3 - 20) {
                w = getWindowsWidth() / 3 - 20;
                h = heigh / (width / w);
                h = h > getWindowsWidth() * 3 / 4 ? getWindowsWidth() * 3 / 4 : h;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) h;
            params.width = (int) w;
            view.setLayoutParams(params);
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 获取屏幕宽
     *
     * @return
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * Replaces any earlier listener. Image taps use the new one at once. Long presses reach it
     * only from rows bound after this call, since those listeners are attached at bind time.
     */
    public void setInterface(msgInterface in) {
        mInterface = in;
    }

    /**
     * The adapter calls longTouchItem with the row's model when a bubble is long-pressed, and
     * showImg when an image bubble is tapped.
     */
    public interface msgInterface {
        void longTouchItem(MsgModel msgModel);

        void showImg(MsgModel msgModel);

        void playVoice(MsgModel msgModel);

        void startVideo(MsgModel msgModel);
    }

    /**
     * Null until setInterface is called. Each use in this adapter checks it first.
     */
    private msgInterface mInterface;

    /**
     * Besides choosing the layout, this writes back into the model's date. RecyclerView calls it
     * whenever it needs a type, so the rewrite can happen on any layout pass.
     */
    @Override
    public int getItemViewType(int position) {
        //这里就是多类型适配器
        if (mds.size() == 0) {
            return super.getItemViewType(position);
        }
        try {
            //设置聊天时间(5分钟内，不再显示时间)
            if (mds.size() > 2 && position > 0) {
                MsgModel lastModel = mds.get(position - 1);
                MsgModel messageModel = mds.get(position);
                if (!TextUtils.isEmpty(lastModel.getMsgDate()) && !TextUtils.isEmpty(messageModel.getMsgDate())) {
                    long nowTime = DateUtils.stringtoDate(messageModel.getMsgDate(), "yyyy-MM-dd HH:mm:ss").getTime();
                    long ladTime = DateUtils.stringtoDate(lastModel.getMsgDate(), "yyyy-MM-dd HH:mm:ss").getTime();
                    //判断时间是否超过5分钟，不超过就不显示
                    if (ladTime - nowTime > 5 * 60 * 1000) {
                        //聊天时间
                        messageModel.setMsgDate(DateUtils.getNewChatTime(DateUtils.stringtoDate(messageModel.getMsgDate(), "yyyy-MM-dd HH:mm:ss").getTime()));
                    } else {
                        messageModel.setMsgDate("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sender is matched against the current cloud user ID. Content type 0 is text, 1 is
        // image and 3 is voice. Any other content type, or an empty fromUserId, falls through to
        // the base class's type.
        MsgModel msg = mds.get(position);
        if (!TextUtils.isEmpty(msg.getFromUserId())) {
            if (msg.getFromUserId().equals(GlobalVariable.getGlobalVariable(mContext).getCloudUserId())) {
                //发送方
                if (msg.getContentType() == 0) {//发送方文本
                    return TYPE_MESSAGE_TEXT_SEND;
                } else if (mds.get(position).getContentType() == 1) {//发送方图片
                    return TYPE_MESSAGE_IMAGE_SEND;
                } else if (mds.get(position).getContentType() == 3) {//发送方语音
                    return TYPE_MESSAGE_VOICE_SEND;
                } else {
                    return super.getItemViewType(position);
                }
            } else {
                //接收方
                if (msg.getContentType() == 0) {
                    return TYPE_MESSAGE_TEXT_RECEIVE;
                } else if (mds.get(position).getContentType() == 1) {//接收方图片
                    return TYPE_MESSAGE_IMAGE_RECEIVE;
                } else if (mds.get(position).getContentType() == 3) {//接收方语音
                    return TYPE_MESSAGE_VOICE_RECEIVE;
                } else {
                    return super.getItemViewType(position);
                }
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Message IDs are taken from the map's values, and its keys are not used. Each pass removes
     * the first remaining ID from the ID list, and from mds when it is there, and one full
     * refresh follows at the end.
     */
    public void delMsgModel(HashMap<Integer, MsgModel> delMes) {
        // The early return matters: it guarantees at least one ID, so the do-while can read index
        // 0 on its first pass without a check.
        if (delMes == null || delMes.size() <= 0) return;
        Iterator<Map.Entry<Integer, MsgModel>> iterator = delMes.entrySet().iterator();

        ArrayList<String> arrayList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, MsgModel> next = iterator.next();
            arrayList.add(next.getValue().getMsgId());
        }

        do {
            String msgId = arrayList.get(0);

            // length is read once, before the loop. The break right after the removal keeps the
            // index from running past the shortened list.
            for (int i = 0, length = mds.size(); i < length; i++) {

                if (msgId.equals(mds.get(i).getMsgId())) {
                    mds.remove(i);
                    break;
                }
            }
            // The ID is dropped whether or not a match was found. An ID listed twice removes a
            // second message with that ID if one exists.
            arrayList.remove(0);
        } while (arrayList.size() > 0);
        notifyDataSetChanged();
    }

    /**
     * 刷新指定ID的消息
     *
     * @param id id
     * @param md 实体类（为空时不处理）
     */
    public void changeMsg(String id, MsgModel md) {
        // Only md's nullness is checked. The row is rebound from the model already in mds, not
        // from md.
        if (id == null) {
            return;
        }
        if (md == null) {
            return;
        }
        if (mds == null || mds.size() == 0) {
            return;
        }
        for (int i = 0; i < mds.size(); i++) {
            if (mds.get(i).getMsgId().equals(id)) {
                // A payload-free change triggers a full bind of that row. Only the first message
                // with the ID is refreshed.
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 播放语音监听
     */
    class PlayerVoiceItemClickCallBack implements View.OnClickListener, MediaPlayerUtils.PlayerCallBack {

        /**
         * The model bound to this row. Its ID marks it played, and its file URL is what gets
         * played.
         */
        private MsgModel mMsgModel;

        private AnimationDrawable mAnimationDrawable;

        /**
         * The position passed to the bind that created this listener. It serves as the map key and
         * the refresh position, and it is not updated if rows move afterwards.
         */
        private int index;

        private RecyclerView.ViewHolder mHolder;

        /**
         * Each voice row bound registers a new listener with MediaPlayerUtils through
         * setPlayerCallBack.
         */
        public PlayerVoiceItemClickCallBack(MsgModel msgModel, RecyclerView.ViewHolder viewHolder, int index) {
            mMsgModel = msgModel;

            this.index = index;

            mHolder = viewHolder;

            //注册播放监听器
            MediaPlayerUtils.getInstance().setPlayerCallBack(this);
        }

        /**
         * The order matters: earlier animations are stopped and the map is cleared before this
         * row's animation is put. Clearing afterwards would drop the new entry, and playerend
         * could then not stop it.
         */
        @Override
        public void onClick(View v) {

            //将其他播放的动画设置为停止
            if (mAnimationDrawableHashMap != null && mAnimationDrawableHashMap.size() > 0) {
                for (Map.Entry<Integer, AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()) {
                    AnimationDrawable animationDrawable = entry.getValue();
                    animationDrawable.stop();
                    // The "STOP_VOICE" payload makes onBindViewHolder reset only that row's icon,
                    // without a full rebind.
                    notifyItemChanged(entry.getKey(), "STOP_VOICE");
                }
                mAnimationDrawableHashMap.clear();
            }

            //修改播放状态为已播放
            modifyVoicePlay(mMsgModel.getMsgId());

            if (mHolder instanceof MessageVoiceSendViewHolder) {

                ((MessageVoiceSendViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_to_icon);
                // This cast requires voice_to_icon to inflate as an AnimationDrawable, and
                // voice_from_icon likewise for received rows.
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceSendViewHolder) mHolder).mIvVoice.getDrawable();
                mAnimationDrawable.start();
            } else if (mHolder instanceof MessageVoiceReciveViewHolder) {

                ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_from_icon);
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.getDrawable();
                mAnimationDrawable.start();
            }
            // Recorded under this row's position so the next click or playerend can stop it.
            mAnimationDrawableHashMap.put(index, mAnimationDrawable);

            //播放
            ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String voicePath = mMsgModel.getFileUrl();//语音地址
                    if (voicePath != null) {
                        MediaPlayerUtils.getInstance().playUrl(voicePath);
                    }
                }
            });
        }

        @Override
        public void playerend() {//播放结束，停止所有的播放动画
            // Same stop loop as in onClick: every running animation is stopped, each row is sent
            // "STOP_VOICE", and the map is emptied.
            if (mAnimationDrawableHashMap != null && mAnimationDrawableHashMap.size() > 0) {
                for (Map.Entry<Integer, AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()) {
                    AnimationDrawable animationDrawable = entry.getValue();
                    animationDrawable.stop();
                    notifyItemChanged(entry.getKey(), "STOP_VOICE");
                }
                mAnimationDrawableHashMap.clear();
            }
        }

        /**
         * An error report changes nothing here. Animations stop only through playerend or another
         * voice click.
         */
        @Override
        public void onError() {
        }
    }

    /**
     * Holder for text messages from the current cloud user, content type 0. Each holder
     * constructor looks up its views once so that binding does no view searches.
     */
    private class MessageTextSendViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTimestamp;//时间
        ImageViewFillet mIvUserhead;//头像
        TextView mTvUserid;//名字
        TextView mTvChatcontent;//聊天内容
        RelativeLayout mBubble;//消息气泡，长按触发

        public MessageTextSendViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            this.mIvUserhead = (ImageViewFillet) view.findViewById(R.id.img_author_head);
            this.mTvChatcontent = (TextView) view.findViewById(R.id.txt_msg_content);
            this.mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            this.mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * Holder for text messages from any other sender, content type 0.
     */
    private class MessageTextReciveViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTimestamp;//时间
        ImageViewFillet mIvUserhead;//头像
        TextView mTvUserid;//名字
        TextView mTvChatcontent;//聊天内容
        RelativeLayout mBubble;//消息气泡，长按触发

        public MessageTextReciveViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            this.mIvUserhead = (ImageViewFillet) view.findViewById(R.id.img_author_head);
            this.mTvChatcontent = (TextView) view.findViewById(R.id.txt_msg_content);
            this.mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            this.mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * Holder for images from the current cloud user, content type 1. Binding uses only the avatar,
     * the image and the bubble.
     */
    private class MessageImageSendViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTimestamp;//时间
        ImageViewFillet mIvUserhead;//头像
        ImageView mImage;//图片内容
        RelativeLayout mBubble;//消息气泡，长按触发
        ProgressBar mProgressBar;//进度条
        TextView mPercentage;//百分比
        LinearLayout mLlLoading;//加载中
        ImageView mMsgStatus;//消息状态即发送错误，感叹号！
        TextView mTvAck;//不管文字信息
        TextView mTvDelivered;//不管文字信息

        public MessageImageSendViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            this.mIvUserhead = (ImageViewFillet) view.findViewById(R.id.img_author_head);
            this.mImage = (ImageView) view.findViewById(R.id.image);
            this.mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.mPercentage = (TextView) view.findViewById(R.id.percentage);
            this.mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
            this.mMsgStatus = (ImageView) view.findViewById(R.id.msg_status);
            this.mTvAck = (TextView) view.findViewById(R.id.tv_ack);
            this.mTvDelivered = (TextView) view.findViewById(R.id.tv_delivered);
        }
    }

    /**
     * Holder for images from other senders, content type 1.
     */
    private class MessageImageReciveViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTimestamp;//时间
        ImageViewFillet mIvUserhead;//头像
        TextView mTvUserid;//名字
        ImageView mImage;//图片内容
        RelativeLayout mBubble;//消息气泡，长按触发
        ProgressBar mProgressBar;//进度条
        TextView mPercentage;//百分比
        LinearLayout mLlLoading;//加载中

        public MessageImageReciveViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            this.mIvUserhead = (ImageViewFillet) view.findViewById(R.id.img_author_head);
            this.mImage = (ImageView) view.findViewById(R.id.image);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.mPercentage = (TextView) view.findViewById(R.id.percentage);
            this.mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
            this.mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            this.mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * Holder for voice clips from the current cloud user, content type 3. Binding sets the avatar,
     * icon and length and sizes the bubble.
     */
    private class MessageVoiceSendViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTimestamp;//时间
        ImageViewFillet mIvUserhead;//头像
        ImageView mIvVoice;//图片内容 语音小三角（动画）
        TextView mTvLength;//语音长度
        ImageView mMsgStatus;//消息状态即发送错误，感叹号！
        TextView mTvAck;//不管文字信息
        TextView mTvDelivered;//不管文字信息
        ProgressBar mProgressBar;//进度条
        RelativeLayout mBubble;//消息气泡，长按触发

        public MessageVoiceSendViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            this.mIvUserhead = (ImageViewFillet) view.findViewById(R.id.img_author_head);
            this.mIvVoice = (ImageView) view.findViewById(R.id.iv_voice);
            this.mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            this.mTvLength = (TextView) view.findViewById(R.id.tv_length);
            this.mMsgStatus = (ImageView) view.findViewById(R.id.msg_status);
            this.mTvAck = (TextView) view.findViewById(R.id.tv_ack);
            this.mTvDelivered = (TextView) view.findViewById(R.id.tv_delivered);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Holder for voice clips from other senders, content type 3. It also shows the sender name
     * from the fromType lookup.
     */
    private class MessageVoiceReciveViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTimestamp;//时间
        ImageViewFillet mIvUserhead;//头像
        TextView mTvUserid;//名字
        ImageView mIvVoice;//图片内容 语音小三角（动画）
        TextView mTvLength;//语音长度
        ImageView mIvUnreadVoice;//语音未读 小红点
        ProgressBar mProgressBar;//进度条
        RelativeLayout mBubble;//消息气泡，长按触发

        public MessageVoiceReciveViewHolder(View view) {
            super(view);
            this.view = view;
            this.mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            this.mIvUserhead = (ImageViewFillet) view.findViewById(R.id.img_author_head);
            this.mIvVoice = (ImageView) view.findViewById(R.id.iv_voice);
            this.mBubble = (RelativeLayout) view.findViewById(R.id.bubble);
            this.mTvLength = (TextView) view.findViewById(R.id.tv_length);
            this.mIvUnreadVoice = (ImageView) view.findViewById(R.id.iv_unread_voice);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.mTvUserid = (TextView) view.findViewById(R.id.tv_userid);
        }
    }
}
