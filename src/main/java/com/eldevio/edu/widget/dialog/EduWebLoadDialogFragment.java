/*
 * Shows a web page full-screen inside a dialog, using a WebLoadingView, with a return button and
 * two action views. The URL and the listener must be set before the view is created, because
 * onCreateView loads the URL only once, through initData. The return button only dismisses the
 * dialog. The edit image and the go-from-type text both dismiss the dialog and then call
 * OnWebLoadListener.webLoad, if a listener was set.
 */
package com.eldevio.edu.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.web.WebLoadingView;

public class EduWebLoadDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageView mCloudGardenImgReturn;
    private WebLoadingView mCloudWebLoadingView;
    private ImageView mImgEdit;
    private TextView mTxtGoFromType;
    private View view;
    /**
     * Starts empty, and initData treats that as having no URL, so nothing loads if setUrl is never
     * called.
     */
    private String url = "";

    private OnWebLoadListener mWebLoadListener;
    /**
     * Only takes effect if called before onCreateView, since the URL is read once when the view is
     * built.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebLoadListener(OnWebLoadListener webLoadListener){
        this.mWebLoadListener = webLoadListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the CustomDialog theme before the dialog window
        // exists.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 点击外部可取消
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_cloud_web_load, container, false);
        // 获取Dialog的window对象
        Window window = getDialog().getWindow();
        // 将window的背景转为透明
        window.setBackgroundDrawableResource(R.color.transparent);
        // 将window的padding也设置为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The attributes are edited and then written back with setAttributes, so the centring and
        // full-screen size only apply after that call.
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置窗口居中显示
        attributes.gravity = Gravity.CENTER;
        // 将window的宽高充满屏幕
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 将属性设置给window对象
        window.setAttributes(attributes);
        // initView must run first, because initData uses mCloudWebLoadingView, which is only
        // assigned in initView.
        initView(view);
        initData();
        // 返回实际显示的View
        return view;
    }

    private void initData() {
        if (!TextUtils.isEmpty(url)) {
            mCloudWebLoadingView.loadUrl(url);
        }
    }

    private  void initView(View view) {
        mCloudWebLoadingView = view.findViewById(R.id.cloud_web_loading_view);
        mCloudGardenImgReturn = view.findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mImgEdit = view.findViewById(R.id.img_edit);
        mImgEdit.setOnClickListener(this);
        mTxtGoFromType = view.findViewById(R.id.txt_go_from_type);
        mTxtGoFromType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
                this.dismiss();
                break;
            case R.id.img_edit:
            case R.id.txt_go_from_type:
                // Dismisses before notifying, so the listener runs after the dialog has been asked
                // to close.
                this.dismiss();
                if (null != mWebLoadListener) {
                    mWebLoadListener.webLoad();
                }
                break;
        }
    }

    /**
     * Callback fired when either the edit image or the go-from-type text is clicked.
     */
    public interface  OnWebLoadListener{
        void webLoad();
    }
}
