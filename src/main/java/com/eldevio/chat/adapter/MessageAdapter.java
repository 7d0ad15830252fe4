/*
 * Shows chat messages in a RecyclerView, picking one of seven row layouts per message from its
 * direction (received, sent, withdrawn) and its content code (0 text, 1 image, 3 voice).
 * getItemViewType also rewrites each message's date text so a time header appears only after a gap
 * of more than five minutes. onCreateChildViewHolder inflates the layout for the chosen type, and
 * onBindDataViewHolder fills the row: avatars, sender names read from the local chat database
 * according to fromType and toUserId, emoji text, images sized to the screen by initOneSrc, and
 * voice bubbles widened by duration. Tapping a voice bubble starts an animation, records it in the
 * shared map and plays the file on a pool thread. When playback ends, every recorded animation is
 * stopped through a "STOP_VOICE" payload that onBindViewHolder handles without a full rebind.
 * setFromType, setToUserId and setInterface should be called before rows are bound, since binding
 * reads them.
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

import com.eldevio.chat.EduChatAnnotationUtils;
import com.eldevio.chat.R;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.chat.model.MessageModel;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the inherited list mds, and image and row sizes come from the inherited mContext.
 * The seven type constants below are the only values onCreateChildViewHolder builds a holder for.
 */
public class MessageAdapter extends BaseAdapter<MessageModel, RecyclerView.ViewHolder> {
    /**
     * Values returned by getItemViewType and matched in onCreateChildViewHolder; each one pairs a
     * layout with a holder class, and the holder class is what onBindDataViewHolder tests with
     * instanceof.
     */
    private static final int TYPE_MESSAGE_TEXT_SEND = 1;//发送的文本内容
    private static final int TYPE_MESSAGE_TEXT_RECEIVE = 2;//收到的文本内容
    private static final int TYPE_MESSAGE_IMAGE_SEND = 3;//发送的图片消息
    private static final int TYPE_MESSAGE_IMAGE_RECEIVE = 4;//收到的图片消息
    private static final int TYPE_MESSAGE_VOICE_SEND = 5;//发送的语音消息
    private static final int TYPE_MESSAGE_VOICE_RECEIVE = 6;//收到的语音消息
    private static final int TYPE_MESSAGE_WITH_DRAW = 7;//撤回消息
    /**
     * Running voice animations keyed by the adapter position captured when the voice row was
     * bound. onClick adds the current row's animation after clearing the map, and both onClick and
     * playerend stop and clear every entry, so at most one entry survives a click.
     */
    private HashMap<Integer, AnimationDrawable> mAnimationDrawableHashMap = new HashMap<>();

    /**
     * Selects how a received row's sender is looked up: 0 uses getChatInfoModels(fromId,
     * toUserId), 1 uses getChatUserModel(fromId), and any other value leaves name and avatar as
     * empty strings.
     */
    private int fromType = 0;
    /**
     * Read only by the fromType 0 lookups, as the second key next to the message's fromId.
     */
    private String toUserId;

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * Rows bound before this call use the default 0 lookup.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 添加消息记录
     */
    public void addInterFlowChatMessageModel(MessageModel messageModel) {
        // A first message keeps its date unchanged. A later one keeps its date only if its
        // timestamp is more than 300,000 ms after the last stored message, otherwise the date is
        // blanked. For example, last at 1,000,000 and new at 1,200,000 gives 200,000, so the date
        // is cleared.
        if (mds.size() > 0) {
            long timestamp = mds.get(mds.size() - 1).getTimestamp();
            long msgTimeStamp = messageModel.getTimestamp();
            //判断时间是否大于300秒
            if (msgTimeStamp - timestamp > 5 * 60 * 1000) {
                // Writes back the message's own date string, so the value is left as it came in.
                messageModel.setMsgDate(messageModel.getMsgDate());
            } else {
                messageModel.setMsgDate("");
            }
        }
        mds.add(messageModel);
        // Rebinds every row, which runs getItemViewType again and recomputes the date header for
        // each position.
        notifyDataSetChanged();
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself; each case
     * pairs one layout with the holder whose fields expect that layout's ids.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any other view type yields a null holder.
        switch (viewType) {
            case TYPE_MESSAGE_TEXT_SEND://发送的文本内容
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_text_send, parent, false);
                holder = new MessageTextSendViewHolder(view);
                break;
            case TYPE_MESSAGE_TEXT_RECEIVE://收到的文本内容
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_meassge_text_recive, parent, false);
                holder = new MessageTextReciveViewHolder(view);
                break;
            case TYPE_MESSAGE_IMAGE_SEND://发送的图片消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_image_send, parent, false);
                holder = new MessageImageSendViewHolder(view);
                break;
            case TYPE_MESSAGE_IMAGE_RECEIVE://收到的图片消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_image_recivie, parent, false);
                holder = new MessageImageReciveViewHolder(view);
                break;
            case TYPE_MESSAGE_VOICE_SEND://发送的语音消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_voice_send, parent, false);
                holder = new MessageVoiceSendViewHolder(view);
                break;
            case TYPE_MESSAGE_VOICE_RECEIVE://收到的语音消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_voice_receive, parent, false);
                holder = new MessageVoiceReciveViewHolder(view);
                break;
            case TYPE_MESSAGE_WITH_DRAW://撤回消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_with_draw, parent, false);
                holder = new MessageWithDrawViewHolder(view);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Handles partial updates; an empty payload list means a normal bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the "STOP_VOICE" tag changes anything. Any other tag, such as the one
        // modifyVoicePlay sends, matches no case, so the row is left as it is and is not fully
        // rebound.
        if (payloads.size() > 0) {
            try {
                // Treats every payload as a String; a payload of another type throws
                // ClassCastException inside the loop, which the catch prints.
                List<String> list = (List<String>) (List) payloads;
                for(String tag : list){
                    switch (tag){
                        // Puts the static voice icon back in place of the AnimationDrawable set in
                        // onClick, using the incoming or outgoing icon to match the holder.
                        case "STOP_VOICE":
                            if (holder instanceof MessageVoiceReciveViewHolder) {
                                ((MessageVoiceReciveViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                            } else if (holder instanceof MessageVoiceSendViewHolder) {
                                ((MessageVoiceSendViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatto_voice_playing);
                            }
                            break;
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        } else {
            // No payload, so the base class performs the full bind.
            super.onBindViewHolder(holder,position,payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final MessageModel item) {
        try {
            if (holder instanceof MessageTextSendViewHolder) {//发送的文本内容
                // The text is set in both cases because holders are recycled; without clearing, a
                // row with no header would show the date left by an earlier message.
                if(!TextUtils.isEmpty(item.getMsgDate())) {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText(item.getMsgDate());
                }else
                {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText("");
                }
                // Sent rows always show the signed-in user's photo taken from GlobalVariable, not
                // a per-message avatar.
                EduImageLoader.getImageLoader(mContext).disPlay(GlobalVariable.getGlobalVariable(mContext).getCloudUserPhoto(),
                        ((MessageTextSendViewHolder) holder).mIvUserhead);
                if (!TextUtils.isEmpty(item.getMsgContent())){
                    // FaceHelper turns the raw content into a SpannableString with emoji faces;
                    // empty content is set as "" so a recycled holder does not keep old text.
                    SpannableString sp = FaceHelper.getDynamicTextAndFace(item.getMsgContent(), mContext);
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText(sp);
                } else {
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText("");
                }
                // The long-press listener is attached only when a callback is set. It passes this
                // row's item and returns true so the press is consumed.
                if(mInterface != null){
                    ((MessageTextSendViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mInterface.longTouchItem(item);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageTextReciveViewHolder) {//收到的文本内容
                if(!TextUtils.isEmpty(item.getMsgDate())) {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText(item.getMsgDate());
                }else
                {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText("");
                }
                // Start as empty strings so an unmatched fromType still binds a blank name and an
                // empty avatar address.
                String logo = "";
                String name = "";
                String userId = "";
                userId = item.getFromId();
                // Sender name and avatar come from the local chat database, keyed by the message's
                // fromId; the same lookup is repeated in the image and voice receive branches.
                if (fromType == 0) {
                    ChatInfoModel chatInfoModels = ChatSqLiteIOUtils.getInstance(mContext)
                            .getChatInfoModels(userId, toUserId);
                    name = chatInfoModels.getChatName();
                    logo = chatInfoModels.getChatLogo();
                } else if (fromType == 1) {
                    ChatUserModel chatUserModel = ChatSqLiteIOUtils
                            .getInstance(mContext).getChatUserModel(userId);
                    name = chatUserModel.getUserName();
                    logo = chatUserModel.getUserPhoto();
                }
                EduImageLoader.getImageLoader(mContext).disPlay(logo, ((MessageTextReciveViewHolder) holder).mIvUserhead);
                ((MessageTextReciveViewHolder) holder).mTvUserid.setText(TextUtils.isEmpty(name) ? "" : name);
                if (!TextUtils.isEmpty(item.getMsgContent())){
                    SpannableString sp = FaceHelper.getDynamicTextAndFace(item.getMsgContent(), mContext);
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText(sp);
                } else {
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText("");
                }
                if(mInterface != null){
                    ((MessageTextReciveViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mInterface.longTouchItem(item);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageImageSendViewHolder) {//发送的图片消息
                // Same own-avatar rule as for sent text rows.
                EduImageLoader.getImageLoader(mContext).disPlay(GlobalVariable.getGlobalVariable(mContext).getCloudUserPhoto(),
                        ((MessageImageSendViewHolder) holder).mIvUserhead);
                // Bound to this row's image view, so a load of the same address for another
                // holder does not cancel it; the listener below sizes the picture. The later
                // delayBeforeLoading(100) replaces the earlier 1. RGB_565 uses 2 bytes per pixel instead of 4.
                String url = item.getFileUrl();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.image_load) // resource
                        // or
                        // drawable
                        .showImageForEmptyUri(R.drawable.image_empty) // resource
                        // or
                        // drawable
                        .showImageOnFail(R.drawable.image_error)
                        .delayBeforeLoading(1)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                        .build();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
                        ((MessageImageSendViewHolder) holder).mImage, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                ((MessageImageSendViewHolder) holder).mImage.setImageResource(R.drawable.image_load);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Calls the listener's default before showing the error drawable.
                                super.onLoadingFailed(imageUri, view, failReason);
                                ((MessageImageSendViewHolder) holder).mImage.setImageResource(R.drawable.image_error);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // Sizes the ImageView to the bitmap and the screen width; any
                                    // exception from sizing is printed so the image callback does
                                    // not fail.
                                    initOneSrc(loadedImage, ((MessageImageSendViewHolder) holder).mImage);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                ((MessageImageSendViewHolder) holder).mBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mInterface) {
                            mInterface.showImg(item);
                        }
                    }
                });
                if(mInterface != null){
                    ((MessageImageSendViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mInterface.longTouchItem(item);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageImageReciveViewHolder) {//收到的图片消息
                // Resolves the sender in the same way as the received text branch, before loading
                // the shared image options and listener.
                String logo = "";
                String name = "";
                String userId = "";
                userId = item.getFromId();
                if (fromType == 0) {
                    ChatInfoModel chatInfoModels = ChatSqLiteIOUtils.getInstance(mContext)
                            .getChatInfoModels(userId, toUserId);
                    name = chatInfoModels.getChatName();
                    logo = chatInfoModels.getChatLogo();
                } else if (fromType == 1) {
                    ChatUserModel chatUserModel = ChatSqLiteIOUtils
                            .getInstance(mContext).getChatUserModel(userId);
                    name = chatUserModel.getUserName();
                    logo = chatUserModel.getUserPhoto();
                }
                EduImageLoader.getImageLoader(mContext).disPlay(logo, ((MessageImageReciveViewHolder) holder).mIvUserhead);
                ((MessageImageReciveViewHolder) holder).mTvUserid.setText(TextUtils.isEmpty(name) ? "" : name);
                String url = item.getFileUrl();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.image_load) // resource
                        // or
                        // drawable
                        .showImageForEmptyUri(R.drawable.image_empty) // resource
                        // or
                        // drawable
                        .showImageOnFail(R.drawable.image_error)
                        .delayBeforeLoading(1)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                        .build();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
                        ((MessageImageReciveViewHolder) holder).mImage, options,
                        new SimpleImageLoadingListener() {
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
                                    initOneSrc(loadedImage, ((MessageImageReciveViewHolder) holder).mImage);
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                            }
                        });
                ((MessageImageReciveViewHolder) holder).mBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mInterface) {
                            mInterface.showImg(item);
                        }
                    }
                });
                if(mInterface != null){
                    ((MessageImageReciveViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mInterface.longTouchItem(item);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageVoiceSendViewHolder) {//发送的语音消息
                // Outgoing voice bubble: own avatar, a static icon, and a width that grows with
                // the recording length.
                EduImageLoader.getImageLoader(mContext).disPlay(GlobalVariable.getGlobalVariable(mContext).getCloudUserPhoto(),
                        ((MessageVoiceSendViewHolder) holder).mIvUserhead);
                ((MessageVoiceSendViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatto_voice_playing);
                ViewGroup.LayoutParams layoutParams = ((MessageVoiceSendViewHolder) holder).mBubble.getLayoutParams();
                // Base width is 150 and each five-second band above 5 s adds 50, up to +250 past
                // 25 s. For example, 12 s lands in the 10–15 band and gives 250, 3 s stays at 150,
                // and 40 s gives 400. The new width is written into the bubble's existing
                // LayoutParams object.
                layoutParams.width = 150;
                int fileSecond = item.getFileSecond();
                ((MessageVoiceSendViewHolder) holder).mTvLength.setText(fileSecond + "s \"");
                if (fileSecond > 5 && fileSecond <= 10) {
                    layoutParams.width += 50;
                } else if (fileSecond > 10 && fileSecond <= 15) {
                    layoutParams.width += 100;
                } else if (fileSecond > 15 && fileSecond <= 20) {
                    layoutParams.width += 150;
                } else if (fileSecond > 20 && fileSecond <= 25) {
                    layoutParams.width += 200;
                } else if (fileSecond > 25) {
                    layoutParams.width += 250;
                } else {
                    layoutParams.width = 150;
                }
                ((MessageVoiceSendViewHolder) holder).mBubble.setOnClickListener(new PlayerVoiceItemClickCallBack(item, holder, position));
                if(mInterface != null){
                    ((MessageVoiceSendViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mInterface.longTouchItem(item);
                            return true;
                        }
                    });
                }
            } else if (holder instanceof MessageVoiceReciveViewHolder) {//收到的语音消息
                // Incoming voice rows resolve the sender like the other received branches and use
                // the same width bands as outgoing voice rows.
                String logo = "";
                String name = "";
                String userId = "";
                userId = item.getFromId();
                if (fromType == 0) {
                    ChatInfoModel chatInfoModels = ChatSqLiteIOUtils.getInstance(mContext)
                            .getChatInfoModels(userId, toUserId);
                    name = chatInfoModels.getChatName();
                    logo = chatInfoModels.getChatLogo();
                } else if (fromType == 1) {
                    ChatUserModel chatUserModel = ChatSqLiteIOUtils
                            .getInstance(mContext).getChatUserModel(userId);
                    name = chatUserModel.getUserName();
                    logo = chatUserModel.getUserPhoto();
                }
                EduImageLoader.getImageLoader(mContext).disPlay(logo, ((MessageVoiceReciveViewHolder) holder).mIvUserhead);
                ((MessageVoiceReciveViewHolder) holder).mTvUserid.setText(TextUtils.isEmpty(name) ? "" : name);
                ((MessageVoiceReciveViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                ViewGroup.LayoutParams layoutParams = ((MessageVoiceReciveViewHolder) holder).mBubble.getLayoutParams();
                layoutParams.width = 150;
                int fileSecond = item.getFileSecond();
                ((MessageVoiceReciveViewHolder) holder).mTvLength.setText(fileSecond + "s \"");
                if (fileSecond > 5 && fileSecond <= 10) {
                    layoutParams.width += 50;
                } else if (fileSecond > 10 && fileSecond <= 15) {
                    layoutParams.width += 100;
                } else if (fileSecond > 15 && fileSecond <= 20) {
                    layoutParams.width += 150;
                } else if (fileSecond > 20 && fileSecond <= 25) {
                    layoutParams.width += 200;
                } else if (fileSecond > 25) {
                    layoutParams.width += 250;
                } else {
                    layoutParams.width = 150;
                }
                ((MessageVoiceReciveViewHolder) holder).mBubble.setOnClickListener(new PlayerVoiceItemClickCallBack(item, holder, position));
                if(mInterface != null){
                    ((MessageVoiceReciveViewHolder) holder).mBubble.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mInterface.longTouchItem(item);
                            return true;
                        }
                    });
                }
            } else if(holder instanceof MessageWithDrawViewHolder){//撤回消息
                ((MessageWithDrawViewHolder) holder).mTxtMessageWithDraw.setText(item.getMsgContent());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据接收的消息模块删除消息列表中的该项消息模块
     */
    public void testingMsgModel(MessageModel model) {
        try {
            if (null == mds) {
                return;
            }
            if (0 == mds.size()) {
                return;
            }
            String mGuid = model.getMsgId();
            for (MessageModel temp : mds) {
                if (mGuid.equals(temp.getMsgId())) {
                    mds.remove(temp);
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serves as both the click listener of one voice bubble and the player's callback. It keeps
     * the item, holder and position as they were when the row was bound.
     */
    class PlayerVoiceItemClickCallBack implements View.OnClickListener, MediaPlayerUtils.PlayerCallBack {

        private MessageModel mMessageModel;
        private AnimationDrawable mAnimationDrawable;
        private int index;
        private RecyclerView.ViewHolder mHolder;

        public PlayerVoiceItemClickCallBack(MessageModel messageModel, RecyclerView.ViewHolder holder,int index) {
            this.mMessageModel = messageModel;
            this.index = index;
            this.mHolder = holder;
            // Registration happens at every bind of a voice row, not at click time.
            MediaPlayerUtils.getInstance().setPlayerCallBack(this);
        }

        @Override
        public void onClick(View view) {
            // Stops every animation already running and sends "STOP_VOICE" to each recorded
            // position before starting a new one, so only the tapped row animates.
            if(null != mAnimationDrawableHashMap && mAnimationDrawableHashMap.size() > 0){
                for(Map.Entry<Integer, AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()){
                    AnimationDrawable animationDrawable = entry.getValue();
                    animationDrawable.stop();
                    notifyItemChanged(entry.getKey(),"STOP_VOICE");
                }
                mAnimationDrawableHashMap.clear();
            }
            // Marks the tapped message as played in mds.
            modifyVoicePlay(mMessageModel.getMsgId());
            if(mHolder instanceof MessageVoiceSendViewHolder){
                ((MessageVoiceSendViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_to_icon);
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceSendViewHolder) mHolder).mIvVoice.getDrawable();
                mAnimationDrawable.start();
            }else if(mHolder instanceof MessageVoiceReciveViewHolder){
                ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_from_icon);
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.getDrawable();
                mAnimationDrawable.start();
            }
            // Records the animation under the position captured at bind, so later stops can target
            // that row through notifyItemChanged.
            mAnimationDrawableHashMap.put(index,mAnimationDrawable);
            // The URL is played on a ThreadPool executor thread rather than on the click thread.
            ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String voiceUrl = mMessageModel.getFileUrl();
                    if (null != voiceUrl) {
                        MediaPlayerUtils.getInstance().playUrl(voiceUrl);
                    }
                }
            });
        }

        @Override
        public void onError() {

        }

        @Override
        public void playerend() {
            if(null != mAnimationDrawableHashMap && mAnimationDrawableHashMap.size() > 0){
                for(Map.Entry<Integer, AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()){
                    AnimationDrawable animationDrawable = entry.getValue();
                    animationDrawable.stop();
                    notifyItemChanged(entry.getKey(),"STOP_VOICE");
                }
                mAnimationDrawableHashMap.clear();
            }
        }
    }

    /**
     * Sets the play flag on the first message whose id equals primaryKey and notifies that row.
     * Its payload tag matches no case in onBindViewHolder, so the flag changes in data only and
     * the row is not redrawn. An empty or null key returns at once.
     */
    private void modifyVoicePlay(String primaryKey) {
        try {
            if (null == mds) {
                return;
            }
            if (TextUtils.isEmpty(primaryKey)) {
                return;
            }
            // Stays -1 when no message matches, which skips the notification.
            int index = -1;
            int size = mds.size();
            for (int i = 0; i < size; i++) {
                MessageModel model = mds.get(i);
                if (model.getMsgId().equals(primaryKey)) {
                    index = i;
                    if (!model.isPlay()) {
                        model.setPlay(true);
                    }
                    break;
                }
            }
            if (index != -1) {
                notifyItemChanged(index,"播放录音");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*界面上的view信息的引用，用来提高效率*/
    private class MessageTextSendViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        ImageViewFillet mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;
        /**
         * Each child is looked up once by id when the holder is created. A layout without one of
         * these ids leaves that field null.
         */
        public MessageTextSendViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (ImageViewFillet) this.view.findViewById(R.id.img_author_head);
            mTvChatcontent = (TextView) this.view.findViewById(R.id.txt_msg_content);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }


    }

    /**
     * Received text row; unlike the sent row, its mTvUserid is filled with the sender's name
     * during binding.
     */
    private class MessageTextReciveViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        ImageViewFillet mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;

        public MessageTextReciveViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (ImageViewFillet) this.view.findViewById(R.id.img_author_head);
            mTvChatcontent = (TextView) this.view.findViewById(R.id.txt_msg_content);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * Sent image row; binding uses the avatar, mImage and mBubble.
     */
    private class MessageImageSendViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        ImageViewFillet mIvUserhead;
        ImageView mImage;
        RelativeLayout mBubble;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;

        public MessageImageSendViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (ImageViewFillet) this.view.findViewById(R.id.img_author_head);
            mImage = (ImageView) this.view.findViewById(R.id.image);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mPercentage = (TextView) this.view.findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) this.view.findViewById(R.id.ll_loading);
            mMsgStatus = (ImageView) this.view.findViewById(R.id.msg_status);
            mTvAck = (TextView) this.view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) this.view.findViewById(R.id.tv_delivered);
        }


    }

    /**
     * Received image row; binding uses the avatar, the name field, mImage and mBubble.
     */
    private class MessageImageReciveViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        ImageViewFillet mIvUserhead;
        ImageView mImage;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        RelativeLayout mBubble;
        TextView mTvUserid;

        public MessageImageReciveViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (ImageViewFillet) this.view.findViewById(R.id.img_author_head);
            mImage = (ImageView) this.view.findViewById(R.id.image);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mPercentage = (TextView) this.view.findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) this.view.findViewById(R.id.ll_loading);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }


    }

    /**
     * Sent voice row; binding sets mIvVoice, mTvLength and the bubble width, and the STOP_VOICE
     * payload resets mIvVoice.
     */
    private class MessageVoiceSendViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        ImageViewFillet mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;
        ProgressBar mProgressBar;

        public MessageVoiceSendViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (ImageViewFillet) this.view.findViewById(R.id.img_author_head);
            mIvVoice = (ImageView) this.view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvLength = (TextView) this.view.findViewById(R.id.tv_length);
            mMsgStatus = (ImageView) this.view.findViewById(R.id.msg_status);
            mTvAck = (TextView) this.view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) this.view.findViewById(R.id.tv_delivered);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
        }


    }

    /**
     * Received voice row with the same bound fields as the sent one, plus the sender name.
     */
    private class MessageVoiceReciveViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTimestamp;
        ImageViewFillet mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mIvUnreadVoice;
        ProgressBar mProgressBar;
        TextView mTvUserid;
        public MessageVoiceReciveViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) this.view.findViewById(R.id.timestamp);
            mIvUserhead = (ImageViewFillet) this.view.findViewById(R.id.img_author_head);
            mIvVoice = (ImageView) this.view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvLength = (TextView) this.view.findViewById(R.id.tv_length);
            mIvUnreadVoice = (ImageView) this.view.findViewById(R.id.iv_unread_voice);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * Withdrawn row holding a single text view.
     */
    static class MessageWithDrawViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtMessageWithDraw;

        MessageWithDrawViewHolder(View view) {
            super(view);
            this.view = view;
            mTxtMessageWithDraw = (TextView) view.findViewById(R.id.txt_message_with_draw);
        }
    }

    /**
     * Sizes the ImageView so the bitmap fits within 3/4 of the screen width in both directions,
     * with a minimum width of a third of the screen minus 20, keeping the aspect ratio. A null
     * bitmap shows the error drawable; a null view makes that call throw, and the try prints it.
     */
    private void initOneSrc(Bitmap loadedImageSrc, ImageView djImg) throws Exception {
        if (loadedImageSrc == null || djImg == null) {
            try {
                djImg.setImageResource(R.drawable.image_error);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Reads the bitmap's size, which drives every bound below.
        int height = loadedImageSrc.getHeight();
        int width = loadedImageSrc.getWidth();
        // A zero dimension sets the view to full screen width by half screen width, then the
        // method returns at the next check before any ratio is computed.
        if (height == 0 || width == 0) {
            float fullWidth = getWindowsWidth();
            float halfHeight = getWindowsWidth() / 2;
            ViewGroup.LayoutParams layoutParams = djImg.getLayoutParams();
            layoutParams.height = (int) halfHeight;
            layoutParams.width = (int) fullWidth;
            djImg.setLayoutParams(layoutParams);
            djImg.setImageBitmap(loadedImageSrc);

        }
        if (height == 0 || width == 0) {
            return;
        }

        // The products are computed in int before conversion to float, so the bounds are
        // truncated. With a 1080-pixel screen, maxHeight is 810 and maxWidth is 790.
        float maxHeight = getWindowsWidth() * 3 / 4;
        float maxWidth = getWindowsWidth() * 3 / 4 - 20;

        // Example: a 1600×1200 bitmap gives widthRatio 1600/790 ≈ 2.025 and heightRatio 1200/810 ≈
        // 1.481.
        float widthRatio = width / maxWidth;

        float heightRatio = height / maxHeight;

        // scale by the larger ratio so the image fits both bounds
        float ratio = (widthRatio >= heightRatio) ? widthRatio : heightRatio;

        // Dividing by the larger ratio makes one side hit its bound exactly. Continuing the
        // example with ratio 2.025, the result is 790 wide by about 592 high. A small 200×100
        // bitmap is scaled up the same way to 790×395.
        if (ratio != 0) {
            maxWidth = width / ratio;
            maxHeight = height / ratio;
        }

        // Floors narrow images to screen/3 − 20 and derives the height from the aspect ratio,
        // capped at 3/4 of the screen. For example, a 100×2000 bitmap on a 1080 screen first
        // scales to about 40×810, is floored to 340 wide, gets a height of 6800, and is capped to
        // 810.
        if (maxWidth < getWindowsWidth() / 3 - 20) {
            maxWidth = getWindowsWidth() / 3 - 20;
            maxHeight = height / (width / maxWidth);
            if (maxHeight > getWindowsWidth() * 3 / 4) {
                maxHeight = getWindowsWidth() * 3 / 4;
            }
        }
        ViewGroup.LayoutParams layoutParams = djImg.getLayoutParams();
        layoutParams.height = (int) maxHeight;
        layoutParams.width = (int) maxWidth;
        djImg.setLayoutParams(layoutParams);
        djImg.setImageBitmap(loadedImageSrc);

    }

    /**
     * Every size limit in initOneSrc is derived from this screen width.
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    //获取item的类型
    @Override
    public int getItemViewType(int position) {
        if (mds.size() == 0) {
            return super.getItemViewType(position);
        }
            try {
                // The date rewrite runs only when the list has more than two messages and only for
                // positions after the first, so position 0 and short lists keep msgDate as it is.
                if (mds.size() > 2 && position > 0) {
                    MessageModel lastModel = mds.get(position - 1);
                    MessageModel messageModel = mds.get(position);
                    long msgTimeStamp = messageModel.getTimestamp();
                    if (msgTimeStamp - lastModel.getTimestamp() > 5 * 60 * 1000) {
                        messageModel.setMsgDate(DateUtils.getNewChatTime(DateUtils.stringtoDate(messageModel.getMsgDate(),
                                "yyyy-MM-dd HH:mm:ss").getTime()));
                    } else {
                        messageModel.setMsgDate("");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        // Maps content codes 0, 1 and 3 to text, image and voice for both received and sent
        // messages. Any other code, or an unknown direction, falls back to the base type, which
        // onCreateChildViewHolder does not handle. Withdrawn messages get their own type whatever
        // their content code.
        MessageModel mm = mds.get(position);
        if (mm.getMsgType() == EduChatAnnotationUtils.chatMessage.MSG_RECEIVE) {
            if (mm.getContentType() == 0) {
                return TYPE_MESSAGE_TEXT_RECEIVE;
            }
            if (mds.get(position).getContentType() == 1) {
                return TYPE_MESSAGE_IMAGE_RECEIVE; // 图片
            }
            if (mds.get(position).getContentType() == 3) {
                return TYPE_MESSAGE_VOICE_RECEIVE; // 语音
            }
            return super.getItemViewType(position);
        } else if (mm.getMsgType() == EduChatAnnotationUtils.chatMessage.MSG_SEND) {
            if (mm.getContentType() == 0) {
                return TYPE_MESSAGE_TEXT_SEND;
            }
            if (mds.get(position).getContentType() == 1) {
                return TYPE_MESSAGE_IMAGE_SEND; // 图片
            }
            if (mds.get(position).getContentType() == 3) {
                return TYPE_MESSAGE_VOICE_SEND; // 语音
            }
            return super.getItemViewType(position);
        } else if(mm.getMsgType() == EduChatAnnotationUtils.chatMessage.MSG_WITHDRAW){//撤回消息
            return TYPE_MESSAGE_WITH_DRAW;
        }
        return super.getItemViewType(position);
    }


    /**
     * 根据传入的MessageModel删除mds中对应的MessageModel
     */
    public void delMessageModel(HashMap<Integer, MessageModel> msgModels) {
        if (msgModels == null || msgModels.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<Integer, MessageModel>> it = msgModels.entrySet().iterator();
        List<String> guidList = new ArrayList<String>();
        while (it.hasNext()) {
            guidList.add(it.next().getValue().getMsgId());
        }
        // The early return guarantees at least one id, so the do-while can remove index 0 before
        // it checks the size.
        do {
            String now = guidList.remove(0);
            int cSize = mds.size();
            // cSize is read before the removal, but the loop breaks right after remove, so the old
            // size is never used past the removed index.
            for (int i = 0; i < cSize; i++) {
                if (now.equals(mds.get(i).getMsgId())) {
                    mds.remove(i);
                    break;
                }
            }
        } while (guidList.size() > 0);
        notifyDataSetChanged();
    }

    /**
     * Puts messageModel in place of the first row whose id equals primaryKey and re-binds that
     * row; nothing changes when messageModel is null. The rebind has no payload, so it is a full
     * bind.
     */
    public void changeMsg(String primaryKey, MessageModel messageModel) {

        if (primaryKey == null) {
            return;
        }
        if (messageModel == null) {
            return;
        }
        if (null == mds) {
            return;
        }
        if (0 == mds.size()) {
            return;
        }
        // The size is re-read on each pass, and the method returns at the first match, so later
        // messages with the same id stay unchanged.
        for (int i = 0; i < mds.size(); i++) {
            if (mds.get(i).getMsgId().equals(primaryKey)) {
                int position = i;
                // Replacing the item in place keeps the other positions unchanged, so notifying
                // this one row is enough.
                mds.set(position, messageModel);
                notifyItemChanged(position);
                return;
            }
        }
    }

    /**
     * Target for taps and long presses. While it is null, image taps do nothing and no long-press
     * listeners are attached.
     */
    private msgInterface mInterface;

    public void setInterface(msgInterface msginterface) {
        this.mInterface = msginterface;
    }

    /**
     * showImg is called on image-bubble taps, and longTouchItem on long presses of text, image and
     * voice bubbles; each gets the row's MessageModel.
     */
    public interface msgInterface {
        void playVoice(MessageModel messageModel);

        void startVideo(MessageModel messageModel);

        void showImg(MessageModel messageModel);

        void longTouchItem(MessageModel messageModel);
    }

}
