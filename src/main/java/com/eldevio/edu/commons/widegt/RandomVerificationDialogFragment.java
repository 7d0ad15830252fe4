/*
 * Confirmation dialog that makes the user type back a random number. onCreateDialog picks the
 * number and builds a dialog with a numeric input field. Once the dialog is shown, it takes over
 * the confirm button: a wrong entry shows a toast and leaves the dialog open, and a match
 * dismisses the dialog and calls onRandomOk.
 */
package com.eldevio.edu.commons.widegt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Random;

/**
 * 删除前的验证弹窗: 输入显示的 4 位随机数才执行 onRandomOk
 */
public class RandomVerificationDialogFragment extends DialogFragment {

    private OnRandomListener mRandomListener;

    /**
     * Regenerated on every onCreateDialog, so a recreated dialog shows a new number.
     */
    private String mRandom;

    public void setRandomListener(OnRandomListener randomListener) {
        mRandomListener = randomListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // nextInt(9000) gives 0..8999, so the code is 1000..9999 and always has four digits.
        mRandom = String.valueOf(1000 + new Random().nextInt(9000));
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("请输入 " + mRandom);
        // The positive button gets a null listener here because AlertDialog closes the dialog
        // after any button listener; the real check is attached in onShow.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("删除后不可恢复，请输入验证码 " + mRandom)
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRandomListener != null) {
                            // onRandomCancle comes only from this button; closing with the back
                            // key or an outside tap calls neither callback.
                            mRandomListener.onRandomCancle();
                        }
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only after the dialog is shown, which is why this
                // runs in the show listener.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leading and trailing spaces are trimmed before the comparison.
                        if (!mRandom.equals(editText.getText().toString().trim())) {
                            Toast.makeText(getActivity(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog is dismissed before onRandomOk, so the callback runs while
                        // the dialog is already closing.
                        dismiss();
                        if (mRandomListener != null) {
                            mRandomListener.onRandomOk();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public interface OnRandomListener {

        void onRandomOk();

        void onRandomCancle();
    }
}
