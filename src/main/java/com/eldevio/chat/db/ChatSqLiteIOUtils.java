/*
 * Keeps the app's local chat store in SQLite across three tables: Message for chat messages,
 * ChatList for each user's conversations, and GroupChild for group members. One shared instance
 * comes from getInstance, and init must fetch the open helper before anything else works. Every
 * public method is synchronized and stores the handle it gets in the shared db field. Writes
 * mostly check whether a row exists and then update or insert it, while errors are printed and
 * swallowed, so callers get null, empty, zero or partial results instead of exceptions. Readers
 * map cursor rows by column name onto MessageModel, ChatInfoModel and ChatUserModel; chat lists
 * can be given each conversation's latest message and sorted, and message edits post a change
 * event on the default EventBus.
 */
package com.eldevio.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.chat.model.MessageModel;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.GlobalVariable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatSqLiteIOUtils {

    /**
     * Shared handle that each method overwrites with the helper's readable or writable database
     * before use. The private writers and getChatUserModels(db, ...) take their own db parameter,
     * which shadows this field. Because the methods are synchronized on the instance, only one of
     * them assigns and uses it at a time. Nested calls such as isThereLocal inside addMessageModel
     * reassign it, which is why callers fetch the writable handle again afterwards.
     */
    private SQLiteDatabase db;
    private Context mContext;
    /**
     * Marked volatile so the unsynchronized read in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile ChatSqLiteIOUtils mInstance;
    /**
     * Set only by init, and every query method dereferences it. Until init runs, those calls throw
     * inside their try blocks and return their fallback values: null, an empty list, false, 0 or
     * the partial result.
     */
    private ChatSqLiteOpenHelper mOpenHelper;

    /**
     * The constructor is public, so other code can create instances besides the shared one. Only
     * getInstance converts to the application context, which keeps the shared instance from
     * holding a shorter-lived context.
     */
    public ChatSqLiteIOUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances. The context
     * from the first call wins, and later arguments are ignored.
     */
    public static ChatSqLiteIOUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ChatSqLiteIOUtils.class) {
                if (mInstance == null)
                    mInstance = new ChatSqLiteIOUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    /**
     * Must run once before any read or write method, because this is the only place mOpenHelper is
     * assigned.
     */
    public void init() {
        mOpenHelper = ChatSqLiteOpenHelper.getInstance(mContext);
        mOpenHelper.onOpen(db);
    }

    /**
     * Pages backwards from msgData: only messages with MSG_DATE strictly before it. The inner
     * query keeps the 20 latest such rows and the outer query returns them oldest first. For
     * example, with 50 earlier messages, rows 31 to 50 come back, not 1 to 20. Returns
     * null for an empty gid or msgData, or for an empty from_id in one-to-one chats.
     */
    public synchronized ArrayList<MessageModel> getMessageModels(String gid, String from_id, String msgData,boolean isGroup) {
        if (TextUtils.isEmpty(gid))
            return null;

        if (TextUtils.isEmpty(msgData))
            return null;

        String sql = "";
        ArrayList<MessageModel> messageModels = new ArrayList<>();

        // Group messages all carry the group id, so GROUP_ID alone selects the conversation and
        // from_id is not needed here.
        if (isGroup)
            sql = "SELECT * FROM (SELECT * FROM Message where GROUP_ID=? AND MSG_DATE<? ORDER BY MSG_DATE DESC LIMIT 0,20) ORDER BY MSG_DATE";
        else {
            if (TextUtils.isEmpty(from_id))
                return null;

            // A one-to-one conversation is stored as rows in both directions. With gid "A" and
            // from_id "B", the condition selects A-to-B and B-to-A rows. The parentheses apply the
            // MSG_DATE bound to both directions; without them AND would bind it only to the second
            // pair.
            sql = "SELECT * FROM (SELECT * FROM Message where (FROM_ID=? AND TO_USER_ID=? OR FROM_ID=? AND TO_USER_ID=?) AND MSG_DATE<? ORDER BY MSG_DATE DESC LIMIT 0,20) ORDER BY MSG_DATE";
        }
        Cursor rawQuery = null;
        try {
            db = mOpenHelper.getReadableDatabase();
            if (!isGroup) {
                // Argument order must follow the placeholders: gid and from_id appear twice,
                // swapped the second time, and msgData comes last for the date bound.
                rawQuery = db.rawQuery(sql, new String[]{gid, from_id, from_id, gid, msgData});
            } else {
                rawQuery = db.rawQuery(sql, new String[]{gid, msgData});
            }
            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMsgId(rawQuery.getString(rawQuery.getColumnIndex("MSG_ID")));
                    messageModel.setMsgContent(rawQuery.getString(rawQuery.getColumnIndex("MSG_CONTENT")));
                    messageModel.setFromId(rawQuery.getString(rawQuery.getColumnIndex("FROM_ID")));
                    messageModel.setToUserId(rawQuery.getString(rawQuery.getColumnIndex("TO_USER_ID")));
                    messageModel.setIsGroupMsg(rawQuery.getInt(rawQuery.getColumnIndex("IS_GROUP_MSG")));
                    messageModel.setIsRead(rawQuery.getInt(rawQuery.getColumnIndex("IS_READ")));
                    messageModel.setSendStatus(rawQuery.getInt(rawQuery.getColumnIndex("SEND_STATUS")));
                    messageModel.setFileSecond(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SECOND")));
                    messageModel.setFileSize(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SIZE")));
                    messageModel.setFileUrl(rawQuery.getString(rawQuery.getColumnIndex("FILE_URL")));
                    messageModel.setMsgDate(rawQuery.getString(rawQuery.getColumnIndex("MSG_DATE")));
                    messageModel.setGroupId(rawQuery.getString(rawQuery.getColumnIndex("GROUP_ID")));
                    messageModel.setContentType(rawQuery.getInt(rawQuery.getColumnIndex("CONTENT_TYPE")));
                    messageModel.setMsgType(rawQuery.getInt(rawQuery.getColumnIndex("MSG_TYPE")));
                    messageModel.setThumbnail(rawQuery.getString(rawQuery.getColumnIndex("THUMBNAIL")));
                    messageModel.setTimestamp(rawQuery.getInt(rawQuery.getColumnIndex("TIMESTAMP")));
                    // IS_AATE is written as 1 or 0 by addMessage and modifyMsgModel, and any
                    // stored value other than 1 reads back as false.
                    messageModel.setAateYou(rawQuery.getInt(rawQuery.getColumnIndex("IS_AATE")) == 1);
                    messageModels.add(messageModel);
                }
                rawQuery.close();
                return messageModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If a failure happens part way through, the rows mapped so far are returned rather
            // than null, so a partial page looks the same as a short one.
            return messageModels;
        } finally {
            this.close();
        }
        // Reached only when rawQuery returned null; normal queries leave through the returns
        // inside the try.
        return null;
    }

    /**
     * Returns the single newest message of a conversation by MSG_DATE. It returns null when gid is
     * empty, when from_id is empty for a one-to-one chat, or when no row matches. SelChatNewsMsg
     * calls it with a chat's id as gid and the chat's user id as from_id.
     */
    public synchronized MessageModel getNewMessageModels(String gid, String from_id, boolean isGroup) {
        if (TextUtils.isEmpty(gid))
            return null;
        MessageModel messageModel = null;
        String sql = "";
        if (isGroup)
            sql = "SELECT * FROM Message where GROUP_ID=? ORDER BY MSG_DATE  DESC LIMIT 0,1";
        else {
            if (TextUtils.isEmpty(from_id))
                return null;

            // The two parenthesised pairs match both directions of the conversation, the same way
            // as the paged query.
            sql = "SELECT * FROM Message where (FROM_ID=? AND TO_USER_ID=?) OR (FROM_ID=? AND TO_USER_ID=?) ORDER BY MSG_DATE DESC LIMIT 0,1";
        }
        Cursor rawQuery = null;
        try {
            db = mOpenHelper.getReadableDatabase();
            if (!isGroup) {
                rawQuery = db.rawQuery(sql, new String[]{gid, from_id, from_id, gid});
            } else
                rawQuery = db.rawQuery(sql, new String[]{gid});


            if (rawQuery != null) {
                // With LIMIT 1 the loop runs at most once, so messageModel stays null when the
                // conversation has no messages.
                while (rawQuery.moveToNext()) {
                    messageModel = new MessageModel();
                    messageModel.setMsgId(rawQuery.getString(rawQuery.getColumnIndex("MSG_ID")));
                    messageModel.setMsgContent(rawQuery.getString(rawQuery.getColumnIndex("MSG_CONTENT")));
                    messageModel.setFromId(rawQuery.getString(rawQuery.getColumnIndex("FROM_ID")));
                    messageModel.setToUserId(rawQuery.getString(rawQuery.getColumnIndex("TO_USER_ID")));
                    messageModel.setIsGroupMsg(rawQuery.getInt(rawQuery.getColumnIndex("IS_GROUP_MSG")));
                    messageModel.setIsRead(rawQuery.getInt(rawQuery.getColumnIndex("IS_READ")));
                    messageModel.setSendStatus(rawQuery.getInt(rawQuery.getColumnIndex("SEND_STATUS")));
                    messageModel.setFileSecond(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SECOND")));
                    messageModel.setFileSize(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SIZE")));
                    messageModel.setFileUrl(rawQuery.getString(rawQuery.getColumnIndex("FILE_URL")));
                    messageModel.setMsgDate(rawQuery.getString(rawQuery.getColumnIndex("MSG_DATE")));
                    messageModel.setGroupId(rawQuery.getString(rawQuery.getColumnIndex("GROUP_ID")));
                    messageModel.setContentType(rawQuery.getInt(rawQuery.getColumnIndex("CONTENT_TYPE")));
                    messageModel.setMsgType(rawQuery.getInt(rawQuery.getColumnIndex("MSG_TYPE")));
                    messageModel.setThumbnail(rawQuery.getString(rawQuery.getColumnIndex("THUMBNAIL")));
                    messageModel.setTimestamp(rawQuery.getInt(rawQuery.getColumnIndex("TIMESTAMP")));
                    messageModel.setAateYou(rawQuery.getInt(rawQuery.getColumnIndex("IS_AATE")) == 1);
                }
                rawQuery.close();
                return messageModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return messageModel;
        } finally {
            this.close();
        }
        return null;
    }


    /**
     * Loads the first page, the 20 newest messages of the conversation. There is no outer re-sort,
     * so this list comes back newest first, while the paged overload returns its pages oldest
     * first; keep this in mind when combining them. Null and failure returns match the paged
     * overload.
     */
    public synchronized ArrayList<MessageModel> getMessageModels(String gid, String from_id, boolean isGroup) {
        if (TextUtils.isEmpty(gid))
            return null;

        String sql = "";
        ArrayList<MessageModel> messageModels = new ArrayList<>();

        if (isGroup)
            sql = "SELECT * FROM Message where GROUP_ID=? ORDER BY MSG_DATE  DESC LIMIT 0,20";
        else {
            if (TextUtils.isEmpty(from_id))
                return null;

            // Without parentheses the pairs still group correctly because AND binds tighter than
            // OR. The condition reads as (FROM_ID=gid AND TO_USER_ID=from_id) OR (FROM_ID=from_id
            // AND TO_USER_ID=gid).
            sql = "SELECT * FROM Message where FROM_ID=? AND TO_USER_ID=? OR FROM_ID=? AND TO_USER_ID=? ORDER BY MSG_DATE DESC LIMIT 0,20";
        }
        Cursor rawQuery = null;
        try {
            db = mOpenHelper.getReadableDatabase();
            if (!isGroup) {
                rawQuery = db.rawQuery(sql, new String[]{gid, from_id, from_id, gid});
            } else
                rawQuery = db.rawQuery(sql, new String[]{gid});


            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMsgId(rawQuery.getString(rawQuery.getColumnIndex("MSG_ID")));
                    messageModel.setMsgContent(rawQuery.getString(rawQuery.getColumnIndex("MSG_CONTENT")));
                    messageModel.setFromId(rawQuery.getString(rawQuery.getColumnIndex("FROM_ID")));
                    messageModel.setToUserId(rawQuery.getString(rawQuery.getColumnIndex("TO_USER_ID")));
                    messageModel.setIsGroupMsg(rawQuery.getInt(rawQuery.getColumnIndex("IS_GROUP_MSG")));
                    messageModel.setIsRead(rawQuery.getInt(rawQuery.getColumnIndex("IS_READ")));
                    messageModel.setSendStatus(rawQuery.getInt(rawQuery.getColumnIndex("SEND_STATUS")));
                    messageModel.setFileSecond(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SECOND")));
                    messageModel.setFileSize(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SIZE")));
                    messageModel.setFileUrl(rawQuery.getString(rawQuery.getColumnIndex("FILE_URL")));
                    messageModel.setMsgDate(rawQuery.getString(rawQuery.getColumnIndex("MSG_DATE")));
                    messageModel.setGroupId(rawQuery.getString(rawQuery.getColumnIndex("GROUP_ID")));
                    messageModel.setContentType(rawQuery.getInt(rawQuery.getColumnIndex("CONTENT_TYPE")));
                    messageModel.setMsgType(rawQuery.getInt(rawQuery.getColumnIndex("MSG_TYPE")));
                    messageModel.setThumbnail(rawQuery.getString(rawQuery.getColumnIndex("THUMBNAIL")));
                    messageModel.setTimestamp(rawQuery.getInt(rawQuery.getColumnIndex("TIMESTAMP")));
                    messageModel.setAateYou(rawQuery.getInt(rawQuery.getColumnIndex("IS_AATE")) == 1);
                    messageModels.add(messageModel);
                }
                rawQuery.close();
                return messageModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return messageModels;
        } finally {
            this.close();
        }
        return null;
    }

    /**
     * Upserts each message by MSG_ID: isThereLocal decides between update and insert. Each message
     * gets its own transaction and its own try, so a failure on one is printed and the loop moves
     * on. A null element throws at getMsgId outside the inner try; the outer catch then ends the
     * loop, and later messages are not written.
     */
    public synchronized void addMessageModels(ArrayList<MessageModel> items) {
        if (items == null || items.size() == 0)
            return;
        try {
            for (MessageModel messageModel : items) {
                // isThereLocal returns false on any error as well as on no match, so a failed
                // lookup falls through to the insert branch.
                if (isThereLocal(messageModel.getMsgId())) {
                    try {
                        db = mOpenHelper.getWritableDatabase();

                        db.beginTransaction();
                        addMessage(messageModel, db, true);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.close();
                    }

                } else {
                    try {
                        db = mOpenHelper.getWritableDatabase();
                        db.beginTransaction();
                        addMessage(messageModel, db, false);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.close();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * Changes only SEND_STATUS and FILE_URL on the row with this MSG_ID, leaving all other columns
     * as they were; a null fileUrl is stored as NULL.
     */
    public synchronized void modifyMsgModel(String msgId, int sendStatus, String fileUrl) {
        if (TextUtils.isEmpty(msgId))
            return;
        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("SEND_STATUS", sendStatus);
            cv.put("FILE_URL", fileUrl);

            db.update("Message", cv, "MSG_ID=?", new String[]{msgId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        // The event is posted after the finally block, so it fires even when the update threw or
        // matched no row. Listeners receive the message id with the change type string.
        EventBus.getDefault().post(new EduEventData<String>(msgId, "TYPE_CHANGE_CHAT_MESSAGE"));
    }

    /**
     * Single-message form of addMessageModels: one existence check by MSG_ID, then an update or
     * insert inside one transaction. Errors are printed and swallowed, so the caller gets no sign
     * of whether the row was written.
     */
    public synchronized void addMessageModel(MessageModel messageModel) {
        if (messageModel == null)
            return;
        try {
            if (isThereLocal(messageModel.getMsgId())) {
                db = mOpenHelper.getWritableDatabase();
                db.beginTransaction();
                addMessage(messageModel, db, true);
                db.setTransactionSuccessful();
                db.endTransaction();
            } else {


                db = mOpenHelper.getWritableDatabase();
                db.beginTransaction();
                addMessage(messageModel, db, false);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }


    /**
     * Writes every MessageModel column, plus USER_ID taken from getLoginUserId. With isEdit the
     * row with the same MSG_ID is overwritten in place; otherwise a new row is inserted. Returns
     * quietly on a null model or handle, and the caller owns the surrounding transaction.
     */
    private void addMessage(MessageModel messageModel, SQLiteDatabase db, boolean isEdit) {

        if (messageModel == null)
            return;
        if (db == null)
            return;
        ContentValues cv = new ContentValues();
        cv.put("MSG_ID", messageModel.getMsgId());
        cv.put("MSG_TYPE", messageModel.getMsgType());
        cv.put("MSG_CONTENT", messageModel.getMsgContent());
        cv.put("FROM_ID", messageModel.getFromId());
        cv.put("TO_USER_ID", messageModel.getToUserId());
        cv.put("GROUP_ID", messageModel.getGroupId());
        cv.put("CONTENT_TYPE", messageModel.getContentType());
        cv.put("FILE_URL", messageModel.getFileUrl());
        cv.put("FILE_SECOND", messageModel.getFileSecond());
        cv.put("FILE_SIZE", messageModel.getFileSize());
        cv.put("THUMBNAIL", messageModel.getThumbnail());
        cv.put("SEND_STATUS", messageModel.getSendStatus());
        cv.put("IS_READ", messageModel.getIsRead());
        cv.put("IS_GROUP_MSG", messageModel.getIsGroupMsg());
        cv.put("TIMESTAMP", messageModel.getTimestamp());
        cv.put("MSG_DATE", messageModel.getMsgDate());
        cv.put("USER_ID", messageModel.getLoginUserId());
        cv.put("IS_AATE", messageModel.isAateYou() ? 1 : 0);
        if (isEdit) {
            // The update is keyed only on MSG_ID, so any row with this id is overwritten whichever
            // conversation it belongs to.
            db.update("Message", cv, "MSG_ID=?", new String[]{messageModel.getMsgId()});
        } else
            db.insert("Message", null, cv);
    }


    /**
     * Returns true when at least one Message row has this MSG_ID. Both no match and any error give
     * false, which the upsert callers treat as a reason to insert.
     */
    public synchronized boolean isThereLocal(String msgId) {
        boolean isThereLocal = false;
        try {
            db = mOpenHelper.getReadableDatabase();

            Cursor rawQuery = db.rawQuery("SELECT * FROM Message WHERE MSG_ID=?",
                    new String[]{msgId});
            // Any row sets the flag and no columns are read, so duplicate rows give the same
            // answer as one.
            while (rawQuery.moveToNext()) {
                isThereLocal = true;
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.close();
        }
        return isThereLocal;
    }

    /**
     * Marks every message with this GROUP_ID as read for all users. It uses no transaction and
     * posts no change event.
     */
    public synchronized void updateMsgIsRead(String groupId) {
        if (TextUtils.isEmpty(groupId))
            return;
        try {
            db = mOpenHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("IS_READ", 1);

            db.update("Message", cv, "GROUP_ID=?", new String[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * Read-marking for either chat kind; fromId is required only when isGroup is false. For a
     * private chat with gid "A" and fromId "B", messages in both directions, A to B and B to A,
     * are marked read.
     */
    public synchronized void updateMsgIsRead(String gid, String fromId, boolean isGroup) {
        if (TextUtils.isEmpty(gid))
            return;
        if (!isGroup && TextUtils.isEmpty(fromId))
            return;
        try {
            db = mOpenHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("IS_READ", 1);

            if (isGroup) {
                db.update("Message", cv, "GROUP_ID=?", new String[]{gid});
            } else
                db.update("Message", cv, "FROM_ID=? AND TO_USER_ID=? OR FROM_ID=? AND TO_USER_ID=?", new String[]{gid, fromId, fromId, gid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * Sets SEND_STATUS to 1 on every message of a group. In a private chat it does the same for
     * every message whose TO_USER_ID equals moduleid, matching only that one direction, unlike the
     * read and delete updates.
     */
    public synchronized void updateMsgIsSend(String moduleid, boolean isGroup) {
        if (TextUtils.isEmpty(moduleid))
            return;
        try {
            db = mOpenHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("SEND_STATUS", 1);

            if (isGroup)
                db.update("Message", cv, "GROUP_ID=?", new String[]{moduleid});
            else
                db.update("Message", cv, "TO_USER_ID=?", new String[]{moduleid});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }


    /**
     * 未读消息数量
     *
     * @param groupId
     * @return
     */
    public synchronized int messageNoReadNum(String groupId) {
        if (TextUtils.isEmpty(groupId))
            return 0;

        int num = 0;
        try {
            db = mOpenHelper.getReadableDatabase();
            // Counts unread messages of the group across all users, with no USER_ID filter, unlike
            // msgNoReadNum. IS_READ is compared with the bound text "0".
            Cursor rawQuery = db.rawQuery("SELECT COUNT(*) FROM Message WHERE GROUP_ID=? and IS_READ=?", new String[]{groupId, "0"});

            // COUNT(*) always yields exactly one row, so num ends as the count, 0 when nothing
            // matches. The column is read under its default name "COUNT(*)".
            while (rawQuery.moveToNext()) {
                num = rawQuery.getInt(rawQuery.getColumnIndex("COUNT(*)"));
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return num;
    }


    /**
     * 未读消息数量
     *
     * @param groupId
     * @return
     */
    public synchronized int messageNoReadNum(String groupId, String fromId, boolean isGroup) {
        if (TextUtils.isEmpty(groupId))
            return 0;
        // fromId is required even for groups, although the group query below does not use it.
        if (TextUtils.isEmpty(fromId))
            return 0;
        int num = 0;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor rawQuery = null;
            // A private chat counts only one direction: messages FROM_ID groupId sent TO_USER_ID
            // fromId. With groupId "A" and fromId "B", unread A-to-B messages are counted and
            // B-to-A ones are not.
            if (isGroup) {
                rawQuery = db.rawQuery("SELECT COUNT(*) FROM Message WHERE GROUP_ID=? AND IS_READ=?", new String[]{groupId, "0"});
            } else
                rawQuery = db.rawQuery("SELECT COUNT(*) FROM Message WHERE FROM_ID=? AND TO_USER_ID=? AND IS_READ=?", new String[]{groupId, fromId, "0"});


            while (rawQuery.moveToNext()) {
                num = rawQuery.getInt(rawQuery.getColumnIndex("COUNT(*)"));
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return num;
    }


    /**
     * 添加群/单聊信息
     */
    public synchronized void addChatInfoModels(ArrayList<ChatInfoModel> chatInfoModels) {
        if (chatInfoModels == null || chatInfoModels.size() == 0)
            return;

        try {
            for (ChatInfoModel chatInfoModel : chatInfoModels) {
                // Entries without a chat id are skipped because CHAT_ID is half of the ChatList
                // key. A null entry throws here, and the outer catch ends the loop.
                if (TextUtils.isEmpty(chatInfoModel.getChatId()))
                    continue;

                // Every entry is stamped with the current cloud user id before the lookup,
                // replacing any user id from the input. The CHAT_ID plus USER_ID key then always
                // refers to this user's row.
                chatInfoModel.setUserId(GlobalVariable.getGlobalVariable(mContext).getCloudUserId());
                if (isLocalChatInfoModel(chatInfoModel.getChatId(), chatInfoModel.getUserId())) {
                    // Like the insert branch below, this update branch catches per entry and
                    // continues, so later entries in the list are still written.
                    try {
                        db = mOpenHelper.getWritableDatabase();
                        db.beginTransaction();
                        addChatInfoModel(chatInfoModel, db, true);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.close();
                    }

                } else {
                    try {
                        db = mOpenHelper.getWritableDatabase();
                        db.beginTransaction();
                        addChatInfoModel(chatInfoModel, db, false);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.close();
                    }

                }

                /**
                 * 群友
                 */
                if (chatInfoModel.getIsGroup() == 1) {
                    // For groups, the member list is upserted into GroupChild under the chat id.
                    // This runs after the chat row's own try, so it happens even if that write
                    // failed.
                    addChatUserModels(chatInfoModel.getUserList(), chatInfoModel.getChatId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }


    /**
     * 添加群信息
     */
    public synchronized void addToLocalChatInfoModel(ChatInfoModel chatInfoModel) {
        // A null model returns before the try, so the explicit close stands in for the finally
        // block here.
        if (chatInfoModel == null) {
            this.close();
            return;
        }
        try {
            // Returning from inside the try still runs the finally block below.
            if (TextUtils.isEmpty(chatInfoModel.getChatId()))
                return;

            // Unlike addChatInfoModels, the model's own user id is kept. When it is empty,
            // isLocalChatInfoModel matches on CHAT_ID alone, so any user's row counts as existing,
            // and the update then keys on that same empty user id.
            if (isLocalChatInfoModel(chatInfoModel.getChatId(), chatInfoModel.getUserId())) {
                // This update branch has no catch, so an error here goes to the outer catch and
                // the member write below is skipped. The insert branch catches its own errors and
                // continues.
                try {
                    db = mOpenHelper.getWritableDatabase();
                    db.beginTransaction();
                    addChatInfoModel(chatInfoModel, db, true);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } finally {
                    this.close();
                }

            } else {
                try {
                    db = mOpenHelper.getWritableDatabase();
                    db.beginTransaction();
                    addChatInfoModel(chatInfoModel, db, false);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.close();
                }

            }

            /**
             * 群友
             */
            if (chatInfoModel.getIsGroup() == 1) {
                addChatUserModels(chatInfoModel.getUserList(), chatInfoModel.getChatId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

    }

    /**
     * 添加群友
     */
    private void addChatUserModels(List<ChatUserModel> models, String groupId) {
        // Upserts group members keyed on USER_ID plus GROUP_ID, with one transaction per member,
        // and a failing member is printed and skipped. Its callers are the two chat-info writers,
        // which pass the chat id as groupId.
        if (models == null || models.size() == 0)
            return;
        try {
            for (ChatUserModel model : models) {
                // isThereChatUserModel replaces the db field with a readable handle, which is why
                // the writable handle is fetched again in each branch.
                if (isThereChatUserModel(model.getUserId(), groupId)) {
                    try {
                        db = mOpenHelper.getWritableDatabase();
                        db.beginTransaction();
                        addChatUserModel(model, db, groupId, true);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.close();
                    }

                } else {
                    try {
                        db = mOpenHelper.getWritableDatabase();
                        db.beginTransaction();
                        addChatUserModel(model, db, groupId, false);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.close();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }


    /**
     * 添加群友
     *
     * @param chatUserModel
     * @param db
     */
    private void addChatUserModel(ChatUserModel chatUserModel, SQLiteDatabase db, String groupId, boolean isEdit) {
        // Stores the groupId argument rather than any group id from the model, and stores the
        // owner flag in the IS_OWER column. The update matches the same USER_ID and GROUP_ID pair
        // that isThereChatUserModel searched.
        ContentValues cv = new ContentValues();
        cv.put("USER_ID", chatUserModel.getUserId());
        cv.put("USER_NAME", chatUserModel.getUserName());
        cv.put("USER_PHOTO", chatUserModel.getUserPhoto());
        cv.put("IS_OWER", chatUserModel.getIsOwner());
        cv.put("GROUP_ID", groupId);

        if (isEdit) {
            db.update("GroupChild", cv, "USER_ID=? AND GROUP_ID=?", new String[]{chatUserModel.getUserId(), groupId});
        } else {
            db.insert("GroupChild", null, cv);
        }
    }

    /**
     * Existence check for one member of one group. Both no match and any error give false, which
     * sends addChatUserModels to insert.
     */
    private boolean isThereChatUserModel(String userId, String groupId) {
        boolean isThere = false;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM GroupChild WHERE USER_ID=? AND GROUP_ID=?", new String[]{userId, groupId});

            while (cursor.moveToNext()) {
                isThere = true;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.close();
        }

        return isThere;
    }


    /**
     * 添加群信息
     *
     * @param chatInfoModel
     * @param db
     */
    private void addChatInfoModel(ChatInfoModel chatInfoModel, SQLiteDatabase db, boolean isEdit) {
        // Writes only the ChatList row, keyed on CHAT_ID plus USER_ID; the member list is written
        // separately by addChatUserModels.
        ContentValues cv = new ContentValues();
        cv.put("CHAT_ID", chatInfoModel.getChatId());
        cv.put("USER_ID", chatInfoModel.getUserId());
        cv.put("CHAT_LOGO", chatInfoModel.getChatLogo());
        cv.put("CHAT_NAME", chatInfoModel.getChatName());
        cv.put("IS_ADMIN", chatInfoModel.getIsAdmin());
        cv.put("IS_FIXED", chatInfoModel.getIsFixed());
        cv.put("IS_GROUP", chatInfoModel.getIsGroup());
        cv.put("IS_QUIET", chatInfoModel.getIsQuiet());

        if (isEdit) {
            db.update("ChatList", cv, "CHAT_ID=? AND USER_ID=?", new String[]{chatInfoModel.getChatId(), chatInfoModel.getUserId()});
        } else {
            db.insert("ChatList", null, cv);
        }
    }

    /**
     * 判断本地是否存在单聊/群聊
     *
     * @param chatId
     * @param userId
     * @return
     */
    public synchronized boolean isLocalChatInfoModel(String chatId, String userId) {
        boolean isThere = false;
        try {
            if (TextUtils.isEmpty(chatId))
                return false;

            db = mOpenHelper.getReadableDatabase();

            Cursor cursor = null;
            // With a user id the lookup is per user; an empty user id widens it to any row
            // carrying this chat id. Errors return false.
            if (!TextUtils.isEmpty(userId)) {
                cursor = db.rawQuery("SELECT * FROM ChatList WHERE CHAT_ID=? AND USER_ID=?", new String[]{chatId, userId});
            } else {
                cursor = db.rawQuery("SELECT * FROM ChatList WHERE CHAT_ID=?", new String[]{chatId});
            }
            while (cursor.moveToNext()) {
                isThere = true;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.close();
        }

        return isThere;
    }

    /**
     * 获取 单聊/群聊 数据
     *
     * @param idType 是否是群类型
     * @return
     */
    public synchronized ArrayList<ChatInfoModel> getChatInfoModels(String userId, boolean idType) {
        ArrayList<ChatInfoModel> chatInfoModels = new ArrayList<>();

        if (TextUtils.isEmpty(userId))
            return chatInfoModels;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor cursor = null;
            if (idType) {
                // idType true selects groups, with IS_GROUP bound as "1"; false selects private
                // chats with "0". In both cases only this user's rows are returned.
                cursor = db.rawQuery("SELECT * FROM ChatList WHERE IS_GROUP=? AND USER_ID=?", new String[]{"1", userId});
            } else
                cursor = db.rawQuery("SELECT * FROM ChatList WHERE IS_GROUP=? AND USER_ID=?", new String[]{"0", userId});


            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatInfoModel chatInfoModel = new ChatInfoModel();
                    chatInfoModel.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
                    chatInfoModel.setChatLogo(cursor.getString(cursor.getColumnIndex("CHAT_LOGO")));
                    chatInfoModel.setChatName(cursor.getString(cursor.getColumnIndex("CHAT_NAME")));
                    chatInfoModel.setIsAdmin(cursor.getInt(cursor.getColumnIndex("IS_ADMIN")));
                    chatInfoModel.setIsFixed(cursor.getInt(cursor.getColumnIndex("IS_FIXED")));
                    chatInfoModel.setIsQuiet(cursor.getInt(cursor.getColumnIndex("IS_QUIET")));
                    chatInfoModel.setIsGroup(cursor.getInt(cursor.getColumnIndex("IS_GROUP")));
                    chatInfoModel.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    // Members are loaded through the private overload on the same handle while
                    // this cursor is still open. An error there reaches this method's catch, and
                    // the list then holds only the chats mapped before it.
                    chatInfoModel.setUserList(getChatUserModels(db, chatInfoModel.getChatId()));
                    chatInfoModels.add(chatInfoModel);
                }
                cursor.close();
                return chatInfoModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        // Never null: an empty userId, an error or no match all return the list as it stands.
        return chatInfoModels;
    }


    /**
     * 获取 单聊/群聊 数据
     *
     * @param idType 是否是群类型
     * @return
     */
    public synchronized ArrayList<ChatInfoModel> getStudioChatInfoModels(String gId, String userId, boolean idType) {
        // Same mapping as getChatInfoModels, narrowed by CHAT_ID so only this chat's rows for the
        // user are returned. An empty gId or userId gives an empty list.
        ArrayList<ChatInfoModel> chatInfoModels = new ArrayList<>();

        if (TextUtils.isEmpty(gId))
            return chatInfoModels;

        if (TextUtils.isEmpty(userId))
            return chatInfoModels;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor cursor = null;
            if (idType) {
                cursor = db.rawQuery("SELECT * FROM ChatList WHERE IS_GROUP=? AND USER_ID=? AND CHAT_ID=?", new String[]{"1", userId, gId});
            } else
                cursor = db.rawQuery("SELECT * FROM ChatList WHERE IS_GROUP=? AND USER_ID=? AND CHAT_ID=?", new String[]{"0", userId, gId});


            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatInfoModel chatInfoModel = new ChatInfoModel();
                    chatInfoModel.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
                    chatInfoModel.setChatLogo(cursor.getString(cursor.getColumnIndex("CHAT_LOGO")));
                    chatInfoModel.setChatName(cursor.getString(cursor.getColumnIndex("CHAT_NAME")));
                    chatInfoModel.setIsAdmin(cursor.getInt(cursor.getColumnIndex("IS_ADMIN")));
                    chatInfoModel.setIsFixed(cursor.getInt(cursor.getColumnIndex("IS_FIXED")));
                    chatInfoModel.setIsQuiet(cursor.getInt(cursor.getColumnIndex("IS_QUIET")));
                    chatInfoModel.setIsGroup(cursor.getInt(cursor.getColumnIndex("IS_GROUP")));
                    chatInfoModel.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    chatInfoModel.setUserList(getChatUserModels(db, chatInfoModel.getChatId()));
                    chatInfoModels.add(chatInfoModel);
                }
                cursor.close();
                return chatInfoModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return chatInfoModels;
    }

    /**
     * 拿取最新的消息并且加入到 相应的单聊/群聊集合信息中
     *
     * @param chatInfoModels
     * @return
     */
    public synchronized ArrayList<ChatInfoModel> SelChatNewsMsg(ArrayList<ChatInfoModel> chatInfoModels) {
        // Returns null for null or empty input rather than an empty list.
        if (chatInfoModels == null || chatInfoModels.size() == 0)
            return null;
        /**
         * 单聊/群聊的最新消息
         */

        for (ChatInfoModel chatInfoModel : chatInfoModels) {
            // The chat id serves as gid and the chat's user id as from_id, so a private chat's
            // latest message is the newest in either direction. The nested call re-enters this
            // instance's lock, which Java allows for the same thread.
            String fromId = chatInfoModel.getChatId();
            chatInfoModel.setNewsMsg(getNewMessageModels(fromId, chatInfoModel.getUserId(), chatInfoModel.getIsGroup() == 1));
        }


        try {
            // Sorting reorders and returns the same list. If sorting throws, the list comes back
            // in its prior order, with the latest messages already attached.
            Collections.sort(chatInfoModels, new SortByMsgDate());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return chatInfoModels;
    }


    /**
     * Re-sorts in place using the newsMsg values already attached, for example by SelChatNewsMsg;
     * it runs no query.
     */
    public synchronized void collectionChatInfoModel(ArrayList<ChatInfoModel> chatInfoModels) {
        if (chatInfoModels == null || chatInfoModels.size() == 0)
            return;
        Collections.sort(chatInfoModels, new SortByMsgDate());
    }

    /**
     * 比较器
     */
    private class SortByMsgDate implements Comparator {
        /**
         * Orders chats newest first by the timestamp of the attached latest message, and places
         * chats without one last. Example: timestamps 100, none and 200 sort as 200, 100, none.
         * Equal timestamps and two chats without messages compare as 0, and Collections.sort is
         * stable, so those keep their input order.
         */
        public synchronized int compare(Object o, Object o1) {
            ChatInfoModel s1 = (ChatInfoModel) o;
            ChatInfoModel s2 = (ChatInfoModel) o1;

            if (s1.getNewsMsg() == null && s2.getNewsMsg() == null)
                return 0;
            if (s2.getNewsMsg() == null)
                return -1;
            if (s1.getNewsMsg() == null)
                return 1;

            if (s2.getNewsMsg().getTimestamp() > s1.getNewsMsg().getTimestamp())
                return 1;
            return s2.getNewsMsg().getTimestamp() < s1.getNewsMsg().getTimestamp() ? -1 : 0;
        }
    }


    /**
     * 查询本地 群/单聊 数据
     *
     * @param gid    群/用户id
     * @param userId
     * @return
     */
    public synchronized ChatInfoModel getChatInfoModels(String gid, String userId) {
        // Returns this user's ChatList row for the chat, with its members attached. It returns
        // null when userId is empty or nothing matches; gid is not checked for emptiness. If
        // several rows match, the last one read wins.
        ChatInfoModel chatInfoModel = null;
        if (TextUtils.isEmpty(userId))
            return chatInfoModel;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM ChatList WHERE CHAT_ID=? AND USER_ID=?", new String[]{gid, userId});
            while (cursor.moveToNext()) {
                chatInfoModel = new ChatInfoModel();
                chatInfoModel.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
                chatInfoModel.setChatLogo(cursor.getString(cursor.getColumnIndex("CHAT_LOGO")));
                chatInfoModel.setChatName(cursor.getString(cursor.getColumnIndex("CHAT_NAME")));
                chatInfoModel.setIsAdmin(cursor.getInt(cursor.getColumnIndex("IS_ADMIN")));
                chatInfoModel.setIsFixed(cursor.getInt(cursor.getColumnIndex("IS_FIXED")));
                chatInfoModel.setIsQuiet(cursor.getInt(cursor.getColumnIndex("IS_QUIET")));
                chatInfoModel.setIsGroup(cursor.getInt(cursor.getColumnIndex("IS_GROUP")));
                chatInfoModel.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                chatInfoModel.setUserList(getChatUserModels(db, chatInfoModel.getChatId()));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return chatInfoModel;
    }


    public synchronized String getChatName(String chatId) {
        // Looks up by CHAT_ID alone across all users' rows, and the last row read wins. The
        // initial "" is returned when nothing matches or the query fails.
        String chatName = "";
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery("SELECT CHAT_NAME FROM ChatList WHERE CHAT_ID=?", new String[]{chatId});
            while (cursor.moveToNext()) {
                chatName = cursor.getString(cursor.getColumnIndex("CHAT_NAME"));
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return chatName;
    }

    /**
     * Uses the caller's handle and has no try, so its errors propagate to the caller's catch; the
     * db field is not touched. An empty groupId yields an empty list.
     */
    private List<ChatUserModel> getChatUserModels(SQLiteDatabase db, String groupId) {
        ArrayList<ChatUserModel> chatUserModels = new ArrayList<>();
        if (TextUtils.isEmpty(groupId))
            return chatUserModels;

        Cursor cursor = db.rawQuery("SELECT * FROM GroupChild WHERE GROUP_ID=?", new String[]{groupId});
        while (cursor.moveToNext()) {
            ChatUserModel model = new ChatUserModel();
            model.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
            model.setUserPhoto(cursor.getString(cursor.getColumnIndex("USER_PHOTO")));
            model.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
            model.setIsOwner(cursor.getInt(cursor.getColumnIndex("IS_OWER")));
            chatUserModels.add(model);
        }
        cursor.close();
        return chatUserModels;
    }


    /**
     * 查询群友
     *
     * @param groupId
     * @return
     */
    public synchronized ArrayList<ChatUserModel> getChatUserModels(String groupId) {
        // Stand-alone member lookup that fetches its own handle. Errors are printed, and the
        // members mapped so far are returned.
        ArrayList<ChatUserModel> chatUserModels = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(groupId))
                return chatUserModels;

            db = mOpenHelper.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM GroupChild WHERE GROUP_ID=?", new String[]{groupId});
            while (cursor.moveToNext()) {
                ChatUserModel model = new ChatUserModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                model.setUserPhoto(cursor.getString(cursor.getColumnIndex("USER_PHOTO")));
                model.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
                model.setIsOwner(cursor.getInt(cursor.getColumnIndex("IS_OWER")));
                chatUserModels.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return chatUserModels;
    }

    /**
     * 查询群友
     *
     * @param userId
     * @return
     */
    public synchronized ChatUserModel getChatUserModel(String userId) {
        // Searches GroupChild by USER_ID across every group. If the user belongs to several
        // groups, the last row read supplies the name, photo and owner flag. Returns null when
        // nothing matches.
        ChatUserModel model = null;
        try {
            if (TextUtils.isEmpty(userId))
                return model;

            db = mOpenHelper.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM GroupChild WHERE USER_ID=?", new String[]{userId});
            while (cursor.moveToNext()) {
                model = new ChatUserModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                model.setUserPhoto(cursor.getString(cursor.getColumnIndex("USER_PHOTO")));
                model.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
                model.setIsOwner(cursor.getInt(cursor.getColumnIndex("IS_OWER")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return model;
    }


    public synchronized MessageModel getMessageModel(String msgId) {
        // Returns null for an empty msgId or when no row matches. If several rows share the id,
        // the last one read is returned.
        if (TextUtils.isEmpty(msgId))
            return null;
        MessageModel messageModel = null;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor rawQuery = db.rawQuery("SELECT * FROM Message WHERE MSG_ID=?", new String[]{msgId});

            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    messageModel = new MessageModel();
                    messageModel.setMsgId(rawQuery.getString(rawQuery.getColumnIndex("MSG_ID")));
                    messageModel.setMsgContent(rawQuery.getString(rawQuery.getColumnIndex("MSG_CONTENT")));
                    messageModel.setFromId(rawQuery.getString(rawQuery.getColumnIndex("FROM_ID")));
                    messageModel.setToUserId(rawQuery.getString(rawQuery.getColumnIndex("TO_USER_ID")));
                    messageModel.setIsGroupMsg(rawQuery.getInt(rawQuery.getColumnIndex("IS_GROUP_MSG")));
                    messageModel.setIsRead(rawQuery.getInt(rawQuery.getColumnIndex("IS_READ")));
                    messageModel.setSendStatus(rawQuery.getInt(rawQuery.getColumnIndex("SEND_STATUS")));
                    messageModel.setFileSecond(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SECOND")));
                    messageModel.setFileSize(rawQuery.getInt(rawQuery.getColumnIndex("FILE_SIZE")));
                    messageModel.setFileUrl(rawQuery.getString(rawQuery.getColumnIndex("FILE_URL")));
                    messageModel.setMsgDate(rawQuery.getString(rawQuery.getColumnIndex("MSG_DATE")));
                    messageModel.setGroupId(rawQuery.getString(rawQuery.getColumnIndex("GROUP_ID")));
                    messageModel.setContentType(rawQuery.getInt(rawQuery.getColumnIndex("CONTENT_TYPE")));
                    messageModel.setMsgType(rawQuery.getInt(rawQuery.getColumnIndex("MSG_TYPE")));
                    messageModel.setThumbnail(rawQuery.getString(rawQuery.getColumnIndex("THUMBNAIL")));
                    messageModel.setTimestamp(rawQuery.getInt(rawQuery.getColumnIndex("TIMESTAMP")));
                    messageModel.setAateYou(rawQuery.getInt(rawQuery.getColumnIndex("IS_AATE")) == 1);
                }
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return messageModel;
    }

    /**
     * 删除单聊/群聊集合信息
     *
     * @param gid
     * @param userId
     */
    public synchronized void delChatInfoModel(String gid, String userId) {
        // Removes only this user's ChatList row; the chat's messages in Message and its members in
        // GroupChild remain.
        if (TextUtils.isEmpty(gid))
            return;

        if (TextUtils.isEmpty(userId))
            return;

        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete("ChatList", "CHAT_ID=? AND USER_ID=?", new String[]{gid, userId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }


    /**
     * Overwrites every message column except USER_ID, so the owner written by addMessage is kept.
     * It then posts the same change event as the other overload, even if the update failed.
     */
    public synchronized void modifyMsgModel(MessageModel messageModel) {
        if (messageModel == null)
            return;
        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("MSG_ID", messageModel.getMsgId());
            cv.put("MSG_TYPE", messageModel.getMsgType());
            cv.put("MSG_CONTENT", messageModel.getMsgContent());
            cv.put("FROM_ID", messageModel.getFromId());
            cv.put("TO_USER_ID", messageModel.getToUserId());
            cv.put("GROUP_ID", messageModel.getGroupId());
            cv.put("CONTENT_TYPE", messageModel.getContentType());
            cv.put("FILE_URL", messageModel.getFileUrl());
            cv.put("FILE_SECOND", messageModel.getFileSecond());
            cv.put("FILE_SIZE", messageModel.getFileSize());
            cv.put("THUMBNAIL", messageModel.getThumbnail());
            cv.put("SEND_STATUS", messageModel.getSendStatus());
            cv.put("IS_READ", messageModel.getIsRead());
            cv.put("IS_GROUP_MSG", messageModel.getIsGroupMsg());
            cv.put("TIMESTAMP", messageModel.getTimestamp());
            cv.put("MSG_DATE", messageModel.getMsgDate());
            cv.put("IS_AATE", messageModel.isAateYou() ? 1 : 0);

            db.update("Message", cv, "MSG_ID=?", new String[]{messageModel.getMsgId()});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        EventBus.getDefault().post(new EduEventData<String>(messageModel.getMsgId(), "TYPE_CHANGE_CHAT_MESSAGE"));
    }


    /**
     * 删除单聊/群聊消息
     *
     * @param gid
     * @param fromId
     * @param isGroup
     */
    public synchronized void delMessageModels(String gid, String fromId, boolean isGroup) {
        // Deletes a conversation's messages using the same matching as the readers: GROUP_ID for
        // groups, and both directions for private chats. ChatList and GroupChild rows are left in
        // place.
        if (TextUtils.isEmpty(gid))
            return;

        if (!isGroup) {
            if (TextUtils.isEmpty(fromId))
                return;
        }

        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            if (isGroup)
                db.delete("Message", "GROUP_ID=?", new String[]{gid});
            else
                db.delete("Message", "(FROM_ID=? AND TO_USER_ID=?) OR (FROM_ID=? AND TO_USER_ID=?)", new String[]{gid, fromId, fromId, gid});

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * 修改 是否是消息免打扰 状态
     *
     * @param gid
     * @param isQuiet
     */
    public synchronized void modifyChatInfoModelQuietStatus(String gid, boolean isQuiet) {
        // Matches on CHAT_ID only, so every user's row for this chat receives the new IS_QUIET
        // value, stored as 1 or 0.
        if (TextUtils.isEmpty(gid))
            return;

        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("IS_QUIET", isQuiet ? 1 : 0);

            db.update("ChatList", cv, "CHAT_ID=?", new String[]{gid});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * 未读消息数量
     *
     * @param groupId
     * @return
     */
    public synchronized int msgNoReadNum(String groupId, String userId, boolean isGroup) {
        if (TextUtils.isEmpty(groupId))
            return 0;

        int num = 0;
        try {
            db = mOpenHelper.getReadableDatabase();
            Cursor rawQuery = null;
            // Unlike messageNoReadNum, both counts are limited to the given USER_ID, which is not
            // checked for emptiness. The private count matches TO_USER_ID against groupId and
            // excludes group messages through IS_GROUP_MSG bound as "0".
            if (isGroup)
                rawQuery = db.rawQuery("SELECT COUNT(*) FROM Message WHERE GROUP_ID=? AND USER_ID=? AND IS_READ=?", new String[]{groupId, userId, "0"});
            else
                rawQuery = db.rawQuery("SELECT COUNT(*) FROM Message WHERE TO_USER_ID=?  AND USER_ID=? AND IS_READ=? AND IS_GROUP_MSG=?", new String[]{groupId, userId, "0", "0"});

            while (rawQuery.moveToNext()) {
                num = rawQuery.getInt(rawQuery.getColumnIndex("COUNT(*)"));
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return num;
    }


    /**
     * Empty body: every this.close() in the finally blocks does nothing, and the methods close
     * their own cursors after reading.
     */
    private void close() {
    }
}
