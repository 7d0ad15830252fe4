/*
 * Shows a bottom-anchored, full-width dialog fragment offering two choices, writing an article or
 * asking a question, plus a close button. Each choice calls DialogOnClickListener with
 * CLOUD_WRITE_ARTICLE or CLOUD_QUESTION. The close button only notifies DialogCloseListener.
 * Neither choices nor close dismiss the dialog themselves. Only a tap on the layout's root view,
 * outside the child views that have their own listeners, dismisses it directly.
 */
package com.eldevio.edu.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldevio.edu.R;

/**
 * 云写文章，问题 布局弹窗
 */

public class CloudWriteDialogFragment extends DialogFragment implements View.OnClickListener {
    //云写文章
    public static final int CLOUD_WRITE_ARTICLE = 0;
    //云提问题
    public static final int CLOUD_QUESTION = 1;



    private View view;
    private LinearLayout mLlCloudWrite;
    private LinearLayout mLlCloudQuestion;
    private ImageView mImgCloudClose;

    /**
     * When this is null, taps on the two options are ignored. It is read at click time, so it may
     * be set before or after the dialog is shown.
     */
    DialogOnClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is used here, so the fragment must be shown as a dialog for these window
        // settings to apply.
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.fragment_dialog_common, container,false);
        //点击外部区域dialog消失
        v.setOnClickListener(this);
        //去除当前Dialog风格的背景颜色
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        //加载进入退出动画
        window.setWindowAnimations(R.style.animate_dialog);
        //去除边界
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置LayoutParams属性并显示Dialog
        WindowManager.LayoutParams lp=window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the layout sit as a
        // full-width strip at the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度为 WRAP_CONTENT 或者具体值即可
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView(v);
        return v;
    }

    private void initView(View v) {
        mLlCloudWrite = (LinearLayout) v.findViewById(R.id.ll_cloud_write);
        mLlCloudQuestion = (LinearLayout) v.findViewById(R.id.ll_cloud_question);
        mImgCloudClose = (ImageView) v.findViewById(R.id.img_cloud_close);
        mLlCloudWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.dialogClick(CLOUD_WRITE_ARTICLE);
                }
            }
        });

        mLlCloudQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.dialogClick(CLOUD_QUESTION);
                }
            }
        });

        mImgCloudClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null){
                    mCloseListener.dialogClose();
                }
            }
        });
    }

    /**
     * The close button only calls this listener. The dialog stays open unless the listener
     * dismisses it.
     */
    DialogCloseListener mCloseListener;

    public interface DialogCloseListener{
        void dialogClose();
    }

    public interface DialogOnClickListener{
        // type CLOUD_WRITE_ARTICLE 云写文章  CLOUD_QUESTION 云提问题
        void dialogClick(int type);
    }

    public void setDilogOnClickListener(DialogOnClickListener listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        //点击dialog外部消失
        dismiss();
    }

    public void setDilogCloseListener(DialogCloseListener lis) {
        mCloseListener = lis;
    }
}
