/*
 * Shows chat sessions in a RecyclerView, each row a SwipeItemLayout holding the session content
 * plus swipe menu buttons. The list mds is replaced by initMDatas, appended by addDataModel, and
 * updated by chatId through modifyModel and modifyItemQuiet, with lookups going through
 * getChatInfoModel. Binding reads each row's unread count from the local chat database using
 * toUserId, builds the last-message summary, and hands taps to three optional listeners.
 * Subclasses turn on the delete button by overriding canDelete.
 */
package com.eldevio.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.chat.OnItemQuietStatusListener;
import com.eldevio.chat.OnListItemClickListener;
import com.eldevio.chat.R;
import com.eldevio.chat.RemoveLatelyItemListener;
import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.chat.utils.SwipeItemLayout;
import com.eldevio.edu.commons.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 固定会话列表(群聊、工作室等): 头像、名称、最新消息、时间、未读数; 左滑可设置免打扰。
 * mds 对外公开, 调用者直接把它存入本地数据库。
 */
public class MessageFixedChatListAdapter extends RecyclerView.Adapter<MessageFixedChatListAdapter.ViewHolder> {

    protected Context mContext;
    /**
     * Public and changed in place by this adapter; a change made from outside needs a notify call
     * before the list redraws.
     */
    public ArrayList<ChatInfoModel> mds = new ArrayList<>();
    private OnListItemClickListener mOnListItemClickListener;
    private OnItemQuietStatusListener mOnItemQuietStatusListener;
    protected RemoveLatelyItemListener mRemoveLatelyItemListener;
    /**
     * 当前会话归属的用户(登录用户或工作室)id 与名称: 统计单聊未读、显示自己发出的最新消息
     */
    private String toUserId;
    private String toUserName;

    public MessageFixedChatListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        mOnListItemClickListener = onListItemClickListener;
    }

    public void setOnItemQuietStatusListener(OnItemQuietStatusListener onItemQuietStatusListener) {
        mOnItemQuietStatusListener = onItemQuietStatusListener;
    }

    public void setRemoveLatelyItemListener(RemoveLatelyItemListener removeLatelyItemListener) {
        mRemoveLatelyItemListener = removeLatelyItemListener;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void initMDatas(ArrayList<ChatInfoModel> list) {
        // Copies into a fresh list, so later adds and removes here leave the passed list
        // unchanged; a null list gives an empty adapter.
        mds = new ArrayList<>();
        if (list != null) {
            mds.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataModel(ChatInfoModel model) {
        // Appended at the end, unlike modifyModel which puts new sessions first, and with no check
        // for a duplicate chatId.
        mds.add(model);
        notifyDataSetChanged();
    }

    public boolean isItemExistence(String chatId) {
        return getChatInfoModel(chatId) != null;
    }

    public ChatInfoModel getChatInfoModel(String chatId) {
        // Linear scan returning the first match; sessions with a null chatId never match, and a
        // null argument matches nothing.
        for (ChatInfoModel model : mds) {
            if (model.getChatId() != null && model.getChatId().equals(chatId)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 替换同一 ChatId 的会话, 没有则加在最前面
     */
    public void modifyModel(ChatInfoModel model) {
        ChatInfoModel old = getChatInfoModel(model.getChatId());
        if (old != null) {
            // An existing session keeps its position; only a new chatId moves to the top.
            mds.set(mds.indexOf(old), model);
        } else {
            mds.add(0, model);
        }
        notifyDataSetChanged();
    }

    /**
     * 服务器设置成功后切换该会话的免打扰状态
     */
    public void modifyItemQuiet(String chatId) {
        ChatInfoModel model = getChatInfoModel(chatId);
        if (model != null) {
            // Any value other than 1 counts as not quiet, so 1 becomes 0, while 0 or 2 becomes 1.
            model.setIsQuiet(model.getIsQuiet() == 1 ? 0 : 1);
            // Only this row rebinds; an unknown chatId changes nothing.
            notifyItemChanged(mds.indexOf(model));
        }
    }

    /**
     * 左滑菜单是否有"删除"
     */
    protected boolean canDelete() {
        return false;
    }

    @Override
    public int getItemCount() {
        return mds.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_chat_list_swipe_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChatInfoModel model = mds.get(position);
        ((SwipeItemLayout) holder.itemView).close();
        ImageLoader.getInstance().displayImage(model.getChatLogo(), holder.mImgChatLogo);
        holder.mTxtChatName.setText(TextUtils.isEmpty(model.getChatName()) ? "" : model.getChatName());
        holder.mImgQuiet.setVisibility(model.getIsQuiet() == 1 ? View.VISIBLE : View.GONE);
        holder.mTxtQuiet.setText(model.getIsQuiet() == 1 ? "取消免打扰" : "免打扰");
        holder.mTxtDelete.setVisibility(canDelete() ? View.VISIBLE : View.GONE);

        MessageModel msg = model.getNewsMsg();
        // getIsGroup 1 marks a group chat, whose summary gets a sender prefix.
        holder.mTxtNewsMsg.setText(msg == null ? "" : msgText(msg, model.getIsGroup() == 1));
        String time = "";
        if (msg != null && !TextUtils.isEmpty(msg.getMsgDate())) {
            try {
                // Parses "yyyy-MM-dd HH:mm:ss" to milliseconds and formats it for the list; any
                // failure, including an unparsable date, is printed and leaves the time empty.
                time = DateUtils.getNewChatTime(DateUtils.stringtoDate(msg.getMsgDate(), "yyyy-MM-dd HH:mm:ss").getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.mTxtTime.setText(time);

        // Queried from the database on every bind, passing the chat, the owning user and whether
        // the chat is a group.
        int noReadNum = ChatSqLiteIOUtils.getInstance(mContext).messageNoReadNum(model.getChatId(), toUserId, model.getIsGroup() == 1);
        holder.mTxtNoReadNum.setVisibility(noReadNum > 0 ? View.VISIBLE : View.GONE);
        // The badge caps at "99+": 150 shows "99+", 7 shows "7", and 0 hides the badge.
        holder.mTxtNoReadNum.setText(noReadNum > 99 ? "99+" : String.valueOf(noReadNum));

        holder.mReContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.itemClickListener(model);
                }
            }
        });
        holder.mTxtQuiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeItemLayout) holder.itemView).close();
                if (mOnItemQuietStatusListener != null) {
                    mOnItemQuietStatusListener.itemQuietStatus(model);
                }
            }
        });
        holder.mTxtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeItemLayout) holder.itemView).close();
                if (mRemoveLatelyItemListener != null) {
                    // getAdapterPosition gives the row's current position rather than the one it
                    // was bound at, and can be -1 while the row is being removed.
                    mRemoveLatelyItemListener.removeLatelyItem(model, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 最新消息的摘要; 群聊前面加发送者名称
     */
    private String msgText(MessageModel msg, boolean isGroup) {
        String text;
        // Content type 0 shows the message text itself, 1 and 3 show fixed image and voice labels,
        // and every other type shows the file label.
        switch (msg.getContentType()) {
            case 1:
                text = "[图片]";
                break;
            case 3:
                text = "[语音]";
                break;
            case 0:
                text = msg.getMsgContent() == null ? "" : msg.getMsgContent();
                break;
            default:
                text = "[文件]";
                break;
        }
        if (isGroup) {
            // In a group, the user's own messages show toUserName instead of the name carried by
            // the message; e.g. fromId equal to toUserId with toUserName "A" gives "A：hello", and
            // an empty name leaves no prefix.
            String name = msg.getFromId() != null && msg.getFromId().equals(toUserId) && toUserName != null
                    ? toUserName : msg.getFromUserName();
            if (!TextUtils.isEmpty(name)) {
                text = name + "：" + text;
            }
        }
        return text;
    }

    /**
     * Looks up the row's views once per created view; itemView must be the SwipeItemLayout root of
     * the row layout, since binding casts it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mReContent;
        ImageView mImgChatLogo;
        TextView mTxtChatName;
        TextView mTxtNewsMsg;
        TextView mTxtTime;
        TextView mTxtNoReadNum;
        ImageView mImgQuiet;
        TextView mTxtQuiet;
        TextView mTxtDelete;

        ViewHolder(View itemView) {
            super(itemView);
            mReContent = itemView.findViewById(R.id.re_chat_content);
            mImgChatLogo = (ImageView) itemView.findViewById(R.id.img_chat_logo);
            mTxtChatName = (TextView) itemView.findViewById(R.id.txt_chat_name);
            mTxtNewsMsg = (TextView) itemView.findViewById(R.id.txt_news_msg);
            mTxtTime = (TextView) itemView.findViewById(R.id.txt_msg_time);
            mTxtNoReadNum = (TextView) itemView.findViewById(R.id.txt_no_read_num);
            mImgQuiet = (ImageView) itemView.findViewById(R.id.img_quiet);
            mTxtQuiet = (TextView) itemView.findViewById(R.id.txt_quiet);
            mTxtDelete = (TextView) itemView.findViewById(R.id.txt_delete);
        }
    }
}
