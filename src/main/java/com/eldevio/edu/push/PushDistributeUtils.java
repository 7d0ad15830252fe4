/*
 * Turns a push target id into an activity launch, one method per target screen. A single shared
 * instance holds the application context, and each method builds an Intent with NEW_TASK and
 * SINGLE_TOP flags plus an id extra whose key depends on the screen. goChat also looks up the
 * local chat record to pass whether the chat is a group.
 */
package com.eldevio.edu.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldevio.chat.db.ChatSqLiteIOUtils;
import com.eldevio.chat.model.ChatInfoModel;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.ui.CommentInfoActivity;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.chat.CloudChatActivity;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.ui.studio.CloudConsultInfoActivity;

/**
 * 推送分发工具类
 */

public class PushDistributeUtils {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static PushDistributeUtils mInstance;
    private PushDistributeUtils(Context context){
        mContext = context;
    }

    /**
     * Stores the application context rather than the caller's, so the instance holds no activity;
     * the first caller's context is the one kept.
     */
    public static PushDistributeUtils getInstance(final Context context){
        if(mInstance == null){
            synchronized (PushDistributeUtils.class) {
                mInstance= new PushDistributeUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    private Context mContext;

    /**
     * An empty or null id returns before any activity is started.
     */
    public void goCommentUI(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        Intent intent = new Intent(mContext, CommentInfoActivity.class);
        // Started from the application context, so a new task is needed; SINGLE_TOP reuses the target
        // activity if it already sits on top, rather than stacking a duplicate.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("COMMENT_ID",id);
        mContext.startActivity(intent);
    }

    /**
     * Same launch pattern as goCommentUI, with the id under "PERSONAL_ID".
     */
    public void goPersonal(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        Intent intent = new Intent(mContext, CloudPersonalInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PERSONAL_ID",id);
        mContext.startActivity(intent);
    }

    /**
     * The id is passed under "QUESTION_ID" to the answer screen.
     */
    public void goAnswer(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        Intent intent = new Intent(mContext, CloudAnswerInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("QUESTION_ID",id);
        mContext.startActivity(intent);
    }

    /**
     * The id is passed under "CONSULT_ID" to the consultation screen.
     */
    public void goConsultation(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        Intent intent = new Intent(mContext, CloudConsultInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("CONSULT_ID",id);
        mContext.startActivity(intent);
    }

    /**
     * The launch sits in finally, so the chat screen opens even for an empty id or a failed
     * lookup, then with FROM_TYPE 0.
     */
    public void goChat(String id){
        int fromType = 0;
        try {
            if (!TextUtils.isEmpty(id)) {
                // Looks up the chat by id for the current cloud user; a missing record leaves
                // fromType at 0.
                ChatInfoModel chatInfoModel = ChatSqLiteIOUtils.getInstance(mContext).getChatInfoModels(id, GlobalVariable.getGlobalVariable().getCloudUserId());
                if (chatInfoModel != null)
                    fromType = chatInfoModel.getIsGroup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent(mContext, CloudChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("CHAT_ID", id);
            intent.putExtra("FROM_TYPE", fromType);
            // Passes the current user id so the chat screen knows whose conversation it is.
            intent.putExtra("CHAT_USER_ID", GlobalVariable.getGlobalVariable().getCloudUserId());
            mContext.startActivity(intent);
        }
    }
}
