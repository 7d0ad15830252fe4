/*
 * A full-screen Dialog with two text fields plus cancel and confirm actions, which reports through
 * ItemClickCallBackInter. The constructor loads the in and out animation sets. onCreate sets the
 * layout, finds the views, sizes the window to the screen and captures the content view that
 * onStart animates in. Confirm checks both fields, shows a hint under each empty one, and calls
 * insertSuperLine only when both are filled. Neither action dismisses the dialog itself.
 */
package com.eldevio.edu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.animation.OptAnimationLoader;
import com.eldevio.edu.commons.utils.ScreenUtils;

/**
 * 插入超行
 */
public class CloudInsertSuperLineDialog extends Dialog implements  View.OnClickListener{
    private Context mContext;
    /**
     * Both animation sets are loaded once per dialog, in init.
     */
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Set at the end of onCreate and used by onStart. onCreate runs before onStart when the dialog
     * is first shown, so the field is set by then.
     */
    private View mDialogView;

    TextView mCloudTxtTitle;
    EditText mCloudEditInsertSuperLine;
    /**
     * Hint under the first field, shown only while that field was empty at the last confirm.
     */
    TextView mCloudTxtLineHint;

    EditText mCloudEditInsertSuperLineTitle;
    /**
     * Hint under the title field, shown only while that field was empty at the last confirm.
     */
    TextView mCloudTxtLineNameHint;
    LinearLayout mCloudLlInsertSuperLine;
    private ItemClickCallBackInter mCallBackInter;  //点击监听器

    public CloudInsertSuperLineDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        // The casts expect each animation resource to load as an AnimationSet.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //弹出动画
        mDialogView.startAnimation(mModalInAnim);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_insert_super_line);
        initView();

        Window window = getWindow();
        // The window is centered and sized in pixels from ScreenUtils rather than with
        // MATCH_PARENT.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        //占满屏幕
        layoutParams.height = ScreenUtils.getScreenHeight(mContext);
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(layoutParams);
        // The content root, android.R.id.content, is the view that gets animated.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void initView(){
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudEditInsertSuperLine = (EditText) findViewById(R.id.cloud_edit_insert_super_line);
        mCloudTxtLineHint = (TextView) findViewById(R.id.cloud_txt_line_hint);
        mCloudLlInsertSuperLine = (LinearLayout) findViewById(R.id.cloud_ll_insert_super_line);
        mCloudEditInsertSuperLineTitle = (EditText) findViewById(R.id.cloud_edit_insert_super_line_title);
        mCloudTxtLineNameHint = (TextView) findViewById(R.id.cloud_txt_line_name_hint);
        // The cancel and confirm fields are declared further down in the class.
        mCloudTxtCancel = (TextView) findViewById(R.id.cloud_txt_cancel);
        mCloudTxtCancel.setOnClickListener(this);
        mCloudTxtOk = (TextView) findViewById(R.id.cloud_txt_ok);
        mCloudTxtOk.setOnClickListener(this);
    }


    /**
     * Assigned in initView; both send their clicks to onClick.
     */
    TextView mCloudTxtCancel;
    TextView mCloudTxtOk;

    public void setCallBackInter(ItemClickCallBackInter callBackInter) {
        mCallBackInter = callBackInter;
    }

    /**
     * Cancel only notifies the callback, so dismissing the dialog is up to the implementer.
     */
    public interface ItemClickCallBackInter{
        /**
         * 取消
         */
        void insertCancel();

        /**
         * 新建超行数据
         */
        void insertSuperLine(String lineName, String lineTitle);
    }

    /**
     * Without a callback, cancel does nothing and a valid confirm only clears the hints.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.cloud_txt_cancel){
            if(null != mCallBackInter){
                mCallBackInter.insertCancel();
            }
        } else if(id == R.id.cloud_txt_ok){
            // The first field's text becomes lineName and the title field's text becomes
            // lineTitle. Neither is trimmed, so text made only of whitespace passes the checks.
            String lineName = mCloudEditInsertSuperLine.getText().toString();
            String lineTitle = mCloudEditInsertSuperLineTitle.getText().toString();
            // Both checks always run, so both hints can become visible at once. Each tap hides the
            // hints first, so only those for fields still empty show.
            boolean result = true;
            mCloudTxtLineHint.setVisibility(View.GONE);
            mCloudTxtLineNameHint.setVisibility(View.GONE);
            if(TextUtils.isEmpty(lineName)){
                mCloudTxtLineHint.setVisibility(View.VISIBLE);
                result = false;
            }

            if(TextUtils.isEmpty(lineTitle)){
                mCloudTxtLineNameHint.setVisibility(View.VISIBLE);
                result = false;
            }
            if(result){
                if(null != mCallBackInter){
                    mCallBackInter.insertSuperLine(lineName, lineTitle);
                }
            }

        }
    }
}
