/*
 * Shows an author's photo, name and introduction from a UserInfoModel in a full-screen dialog. The
 * model must be set through setUserInfoModel before onCreateView. onCreateView reads it once in
 * initData, after initView has looked up the views. Any tap on the root view dismisses the dialog.
 */
package com.eldevio.edu.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.util.EduImageLoader;

/**
 * 查看作者介绍
 */
public class CloudAuthorIntroDialogFragment extends DialogFragment implements View.OnClickListener {

    private View view;
    private TextView mTxtStudioName;
    private ImageViewFillet mCloudImgAuthorHead;
    private TextView mTxtAuthorIntro;
    private UserInfoModel mUserInfoModel;

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        mUserInfoModel = userInfoModel;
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
        // Outside taps do not cancel. The root layout fills the window instead, and its click
        // listener dismisses on any tap.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_cloud_author_intro, container, false);
        view.setOnClickListener(this);
        Window window = getDialog().getWindow();
        // Sets the animation style used when the window shows and hides.
        window.setWindowAnimations(R.style.dialog_fragment_down_y);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initView(view);
        initData();
        return view;
    }

    private void initData(){

        // Without a model, the views keep what the layout defines.
        if(null != mUserInfoModel){
            EduImageLoader.getInstance(getActivity()).displayImage(mUserInfoModel.getUserPhoto(),mCloudImgAuthorHead);
            // A null or empty name or intro is replaced by an empty string before setText.
            mTxtStudioName.setText(TextUtils.isEmpty(mUserInfoModel.getUserName())?"":mUserInfoModel.getUserName());
            mTxtAuthorIntro.setText(!TextUtils.isEmpty(mUserInfoModel.getIntro())?mUserInfoModel.getIntro():"");
        }
    }

    private void initView(View view){
        mTxtStudioName = (TextView) view.findViewById(R.id.txt_studio_name);
        mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
        mTxtAuthorIntro = (TextView) view.findViewById(R.id.txt_author_intro);


    }

    @Override
    public void onClick(View v) {
        // Registered only on the root view, in onCreateView.
        dismiss();
    }
}
