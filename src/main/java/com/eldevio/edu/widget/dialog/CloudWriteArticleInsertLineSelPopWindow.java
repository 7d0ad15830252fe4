/*
 * Provides a non-focusable popup with two text options for the kind of line to insert. It reports
 * 0 for the inside option and 1 for the external option through the listener. It keeps no
 * selection state and does not dismiss itself on a click. Showing works like the font bar: on
 * newer platforms it is placed relative to a root view, otherwise it drops down under the parent.
 */
package com.eldevio.edu.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DisplayUtils;

/**
 * 文章，问题 插入线类型选择弹窗
 */

public class CloudWriteArticleInsertLineSelPopWindow extends PopupWindow implements View.OnClickListener {
    TextView mCloudTxtInsideLine;
    TextView mCloudTxtExternalLine;
    private Context mContext;
    private int popWidth;
    private int popHeight;
    /**
     * When this is null, taps on either option are ignored.
     */
    private OnItemSelTypeLiter mItemSelTypeLiter;

    private final static String TAG = CloudWriteArticleInsertLineSelPopWindow.class.getName();

    public CloudWriteArticleInsertLineSelPopWindow (Context context, OnItemSelTypeLiter mItemSelTypeLiter, int width, int height){
        super(context);
        this.mContext = context;
        this.mItemSelTypeLiter = mItemSelTypeLiter;
        this.popWidth = width;
        this.popHeight = height;
        init(width, height);
    }

    private void init(int width, int height) {
        //设置contentView
        try{
            // Inflated with no parent, so the size comes from setWidth and setHeight rather than
            // the layout's root.
            View contentUi = LayoutInflater.from(mContext).inflate(R.layout.pop_window_cloud_write_article_insert_line,null,false);
            mCloudTxtInsideLine = (TextView) contentUi.findViewById(R.id.cloud_txt_inside_line);
            mCloudTxtInsideLine.setOnClickListener(this);

            mCloudTxtExternalLine = (TextView) contentUi.findViewById(R.id.cloud_txt_external_line);
            mCloudTxtExternalLine.setOnClickListener(this);
            setContentView(contentUi);
            // 设置弹框的宽度
            this.setWidth(width);
            // 设置弹框的高度
            this.setHeight(height);
            //弹框不获取焦点
            this.setFocusable(false);
            // 点击外面是否消失
            this.setOutsideTouchable(false);
            this.update();
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }catch (NullPointerException e){
            Log.i(TAG, "init: contextUi对象为空");
        }
    }

    /**
     * 设置不同版本的弹窗
     */
    public void showNougatApp(View parent, View rootView) {
        try{
            // The x position is a fixed 450 dp, independent of rootView. The y position is
            // rootView's top minus its height minus 40 px; for example, a top of 1500 and a height
            // of 100 give 1360.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                rootView.getLocationInWindow(location);
                //location[0]:view距离窗口左边的距离,location[1]:view距离窗口顶部的距离
                showAtLocation(parent, Gravity.NO_GRAVITY,DisplayUtils.Dp2Px(mContext,450), (location[1]-rootView.getHeight())-40);
            } else {
                showAsDropDown(parent);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            Log.i(TAG, "showNougatApp: view 对象为空");
        }
    }

    @Override
    public void onClick(View v) {
        // The popup stays open after a choice, so the caller decides whether to dismiss it.
        if (mItemSelTypeLiter != null){
            switch (v.getId()){
                case R.id.cloud_txt_external_line: //外边框
                    mItemSelTypeLiter.itemSelType(1);
                    break;
                case R.id.cloud_txt_inside_line: //内边框
                    mItemSelTypeLiter.itemSelType(0);
                    break;

            }
        }
    }

    public interface OnItemSelTypeLiter{
        /**
         * lineType is 0 for the inside option and 1 for the external option.
         */
        void itemSelType(int lineType);
    }
}
