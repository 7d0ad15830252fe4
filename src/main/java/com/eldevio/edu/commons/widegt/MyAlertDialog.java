/*
 * Builds AlertDialogs in four button layouts. Each method only creates the dialog and returns it,
 * so the caller must call show() and can adjust the dialog first. The buttons keep the standard
 * AlertDialog behaviour of closing the dialog after their listener runs.
 */
package com.eldevio.edu.commons.widegt;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;

/**
 * 常用提示对话框: 只创建, 由调用者 show()
 */
public class MyAlertDialog {

    /**
     * Label of the fixed cancel button; it gets a null listener, so pressing it only closes the
     * dialog.
     */
    private static final String CANCEL = "取消";

    /**
     * 标题、内容、确定按钮和 "取消" 按钮
     */
    public AlertDialog showAlertDialog(Context context, String title, String message, String positiveText,
                                       DialogInterface.OnClickListener positiveListener) {
        // The positive listener may be null, in which case the confirm button also just closes the
        // dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(CANCEL, null)
                .create();
    }

    /**
     * 标题、内容和两个按钮: 先否定按钮, 后肯定按钮
     */
    public AlertDialog showAlertDialog(Context context, String title, String message,
                                       String negativeText, DialogInterface.OnClickListener negativeListener,
                                       String positiveText, DialogInterface.OnClickListener positiveListener) {
        // The order of these calls does not decide placement; AlertDialog puts the negative and
        // positive buttons in their own fixed slots.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }

    /**
     * 只有一个确定按钮
     */
    public AlertDialog showDetermineAlertDialog(Context context, String title, String message, String positiveText,
                                                DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }

    /**
     * 无内容(调用者 setView 放入自己的视图), 确定按钮和 "取消" 按钮
     */
    public AlertDialog showAlertNoMessageDialog(Context context, String title, String positiveText,
                                                DialogInterface.OnClickListener positiveListener) {
        // With no message set, the caller can call setView on the returned dialog before show() to
        // fill the body.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(CANCEL, null)
                .create();
    }
}
