/*
 * Full-screen dialog without a title that tells the user they have no access to an item, building
 * its message from a permission type and an object type set before it is shown. onCreateView
 * styles the window and calls initView, which reads both types once and turns them into labels.
 * The close icon dismisses the dialog, and onDismiss then forwards the event to an optional
 * listener.
 */
package com.eldevio.edu.commons;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;

/**
 * 权限提示框
 */
public class EduAchievementsPermissionsDialog extends DialogFragment implements View.OnClickListener {
    private View view;

    //核心控件
    private ImageView mImgIcon; //权限显示图标
    private TextView mTxtContent; //内容显示
    private ImageView mImgCloudClose; //关闭按钮
    //核心控件
    private int permissionsType; //权限类型（1：订阅可见  2：私密   3：仅本园可见）
    /**
     * initView knows values 1 to 7; any other value leaves the object label blank.
     */
    private int objectType; //对象类型（文章、提问、回答等）
    private onPermissionListener mPermissionListener; //监听

    /**
     * Both setters must be called before the view is created, since initView reads the values only
     * once.
     */
    public void setPermissionsType(int permissionsType) {
        this.permissionsType = permissionsType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog样式
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the content are ignored, leaving the close icon as the in-content way to
        // dismiss.
        getDialog().setCanceledOnTouchOutside(false); //点击外部不消失
        View view = inflater.inflate(R.layout.fragment_achievement_permisson, container, false);
        //设置dialog window属性
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);//窗体透明
        window.setWindowAnimations(com.eldevio.edu.commons.R.style.animate_dialog);
        window.getDecorView().setPadding(0,0,0,0);//没有边距，宽高可以设置为match_parent
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions fill the screen; with the transparent background the inflated layout
        // decides what is visibly covered.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        initView(view);
        return view;
    }

    /**
     * 界面初始化
     */
    private void initView(View view) {
        mImgIcon = view.findViewById(R.id.img_null);
        mImgIcon.setImageResource(R.drawable.icon_permissions);
        mTxtContent = view.findViewById(R.id.txt_info);
        // Both labels start empty, so an unknown type gives a sentence with a blank gap instead of
        // an error.
        String pers = "";
        //解析类型
        switch(permissionsType){
            case 1:
                pers = "订阅可见";
                break;
            case 2:
                pers = "私密";
                break;
            case 3:
                pers = "仅本园可见";
                break;
        }
        String objName = "";
        //解析类型
        switch(objectType){
            case 1:
                objName = "文章";
                break;
            case 2:
                objName = "提问";
                break;
            case 3:
                objName = "回答";
                break;
            case 4:
                objName = "课程系列";
                break;
            case 5:
                objName = "课程";
                break;
            case 6:
                objName = "微课详情";
                break;
            case 7:
                objName = "微课";
                break;
        }
        // For example permission 2 with object 1 inserts the labels for article and private, and
        // the message ends with a fixed contact line.
        String content = "该"+ objName +"权限为："+ pers +"。您暂时没有访问权限，如有疑问，请联系示例客服400-000-0000";
        mTxtContent.setText(content);
        mImgCloudClose = view.findViewById(R.id.img_cloud_close);
        mImgCloudClose.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told after the base dismissal runs, whether the close came from the icon
        // or elsewhere.
        if(mPermissionListener != null){
            mPermissionListener.onDismiss(dialog);
        }
    }

    public void setPermissionListener(onPermissionListener permissionListener){
        this.mPermissionListener = permissionListener;
    }

    @Override
    public void onClick(View v) {
        // initView registers only the close icon with this listener.
        switch (v.getId()){
            case R.id.img_cloud_close: //关闭按钮
                dismiss();
                break;
        }
    }

    /**
     * 弹窗（Dialog）监听
     */
    public interface onPermissionListener{
        void onDismiss(DialogInterface dialog);
    }
}
