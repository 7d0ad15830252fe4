/*
 * Presents a full-screen comment input with a send text, built on the platform
 * android.app.DialogFragment. Callers set the input limit, send label, prefilled content and
 * listener before the view is created, because initView reads them once. Typing toggles the send
 * text's selected state and color. Tapping send passes the trimmed text to OnSendClickListener,
 * hides the keyboard and dismisses; empty text only shows a toast. Tapping the background hides
 * the keyboard and dismisses.
 */
package com.eldevio.edu.widget.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;

public class CloudCommentDialogFragment extends DialogFragment {

    private TextView tvSend;
    private EditText etContent;
    /**
     * Package-private and set through setSendOnClickListener. When it is null, tapping send does
     * nothing at all, not even the empty-text toast.
     */
    OnSendClickListener mListener;
    private String mSendText = "";
    private String mContent = "";
    /**
     * Maximum input length. Zero or a negative value leaves the field without a length filter.
     */
    private int inputFontNum;

    public void setInputFontNum(int num){
        inputFontNum=num;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Outside taps do not cancel. The root view's own click listener in initView handles
        // dismissal instead.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_cloud_comment_input_menu, container, false);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The root view fills the window, so this catches taps around the input area. The keyboard
        // is closed before dismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(etContent,getActivity());
                dismiss();


            }
        });
        tvSend = (TextView) view.findViewById(R.id.tv_send_comment);
        etContent = (EditText) view.findViewById(R.id.et_comment_content);
        if(inputFontNum>0)
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputFontNum)});


        // An empty label falls back to the default text. setSendText must not be given null,
        // because isEmpty is called on the field directly here and in the send handler.
        if (mSendText.isEmpty())
            tvSend.setText("发表评论");
        else
            tvSend.setText(mSendText);


        try{
            // Prefilled content is shown with the cursor at its end and the send text marked
            // active. Null or empty content leaves send unselected.
            if(mContent== null || mContent.isEmpty()){
                tvSend.setSelected(false);
            }else{
                //已经输入了数据
                etContent.setText(mContent);
                //将光标移至最边上
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                // Using the text length as the selection puts the cursor after the last character;
                // for example, length 5 gives position 5.
                etContent.setSelection(etContent.getText().length());
                tvSend.setTextColor(Color.parseColor("#24cfd6"));
                tvSend.setSelected(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The keyboard opens for the field whether or not content was prefilled.
        KeyBoardUtils.openKeybord(etContent,getActivity());
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Because the text is trimmed, text made only of spaces counts as empty and is
                    // not sent.
                    String s = etContent.getText().toString().trim();
                    if(s!=null&&s.length()>0) {
                        mListener.sendClick(s);
                        KeyBoardUtils.closeKeybord(etContent,getActivity());

                        dismiss();
                    } else{
                        // The toast text depends on the label. With the default label it shows the
                        // comment-specific message; with a custom label it shows a generic one.
                        if (mSendText.isEmpty())
                            ToastUtils.shortToastMessage(BaseApplication.getContext(),"评论不能为空");
                        else
                            ToastUtils.shortToastMessage(BaseApplication.getContext(),"不能为空");
                    }
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so clearing the field turns send back to unselected and
                // gray. This check uses the untrimmed length, so spaces alone make send active
                // even though the send handler rejects them.
                if(editable.length()>0) {
                    tvSend.setSelected(true);
                    tvSend.setTextColor(Color.parseColor("#24cfd6"));
                }
                else {
                    tvSend.setSelected(false);
                    tvSend.setTextColor(Color.parseColor("#CCCCCC"));
                }
            }
        });

    }

    public void setSendText(String sendText) {
        mSendText = sendText;
    }

    /**
     * 设置输入框中的内容
     */
    public void setContent(String content) {
        mContent = content;
    }

    public void setSendOnClickListener(OnSendClickListener listener) {
        mListener = listener;
    }

    public interface OnSendClickListener {
        void sendClick(String text);
    }
}
