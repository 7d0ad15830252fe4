/*
 * Provides a non-focusable popup toolbar of six image buttons for text styling: bold, italic,
 * underline, quote, and two heading sizes. Each button is a toggle whose 0/1 state is kept in
 * fontTypeHashMap under a label key. A click flips that state, swaps the icon between its normal
 * and "_pitch" drawable, and then reports the matching TYPE_ constant to the listener. The
 * listener gets the same type whether the style was turned on or off, and every call passes
 * isChange as false. The two heading buttons exclude each other. showNougatApp places the popup
 * differently depending on the platform version.
 */
package com.eldevio.edu.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eldevio.edu.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 文章、问题 字体设置变化弹窗
 */

public class CloudWriteArticleFontBarPopWindow extends PopupWindow implements View.OnClickListener {


    /* 切换标题或者内容 */
    public static final int TYPE_SWITCH_TITLE_OR_CONTENT = 0;
    //加粗
    public static final int TYPE_FONT_ADD_THICKENING = 1;
    //斜体
    public static final int TYPE_FONT_ITALIC = 2;
    //下滑线
    public static final int TYPE_FONT_UNDER_LINE = 3;
    //引用
    public static final int TYPE_FONT_QUOTE = 4;
    //标题-字体1
    public static final int TYPE_FONT_SIZE_ONE = 5;
    //标题-字体2
    public static final int TYPE_FONT_SIZE_TWO = 6;



    /**
     * Limits the fontType parameter of the listener to these seven constants at lint time. With
     * SOURCE retention nothing is checked at runtime.
     */
    @IntDef({TYPE_SWITCH_TITLE_OR_CONTENT,TYPE_FONT_ADD_THICKENING,TYPE_FONT_ITALIC,TYPE_FONT_UNDER_LINE,TYPE_FONT_QUOTE,TYPE_FONT_SIZE_ONE,TYPE_FONT_SIZE_TWO})
    @Retention(RetentionPolicy.SOURCE)
    @interface article_font_inter{}

    ImageView mCloudImgThickening;
    ImageView mCloudImgItalic;
    ImageView mCloudImgUnderline;
    ImageView mCloudImgQuote;
    ImageView mCloudImgFontOne;
    ImageView mCloudImgFontTwo;
    /**
     * Toggle state per button: 0 means off and 1 means on. The constructor seeds all six keys with
     * 0. onClick unboxes get() results, so a key spelled differently there than here would throw a
     * NullPointerException.
     */
    private HashMap<String,Integer> fontTypeHashMap;
    private Context mContext;
    /**
     * When the listener is null, clicks do nothing, not even the icon swap.
     */
    private OnSelFontTypeLiter mOnSelFontTypeLiter;
    private int popWidth;
    private int popHeight;
    private final static String TAG = CloudWriteArticleFontBarPopWindow.class.getName();

    public CloudWriteArticleFontBarPopWindow(Context context, OnSelFontTypeLiter mOnSelFontTypeLiter, int width, int height){
        super(context);
        this.mOnSelFontTypeLiter = mOnSelFontTypeLiter;
        popWidth = width;
        popHeight = height;
        mContext = context;
        // The map must be filled before init runs so that no click can arrive with missing keys.
        fontTypeHashMap = new HashMap();
        fontTypeHashMap.put("加粗",0);
        fontTypeHashMap.put("斜体",0);
        fontTypeHashMap.put("下滑线",0);
        fontTypeHashMap.put("引用",0);
        fontTypeHashMap.put("字体H1",0);
        fontTypeHashMap.put("字体H2",0);
        init(width, height);
    }

    private void init(int width, int height) {
        //设置contentView
        try{
            // Inflated with no parent, so the root's layout size is ignored and the size comes
            // from the width and height passed in.
            View contentUi = LayoutInflater.from(mContext).inflate(R.layout.pop_window_cloud_write_article_font_bar,null,false);
            mCloudImgThickening = (ImageView) contentUi.findViewById(R.id.cloud_img_thickening);
            mCloudImgThickening.setOnClickListener(this);

            mCloudImgItalic = (ImageView) contentUi.findViewById(R.id.cloud_img_italic);
            mCloudImgItalic.setOnClickListener(this);

            mCloudImgUnderline = (ImageView) contentUi.findViewById(R.id.cloud_img_underline);
            mCloudImgUnderline.setOnClickListener(this);

            mCloudImgQuote = (ImageView) contentUi.findViewById(R.id.cloud_img_quote);
            mCloudImgQuote.setOnClickListener(this);

            mCloudImgFontOne = (ImageView) contentUi.findViewById(R.id.cloud_img_font_one);
            mCloudImgFontOne.setOnClickListener(this);

            mCloudImgFontTwo = (ImageView) contentUi.findViewById(R.id.cloud_img_font_two);
            mCloudImgFontTwo.setOnClickListener(this);
            setContentView(contentUi);
            // 设置弹框的宽度
            this.setWidth(width);
            // 设置弹框的高度
            this.setHeight(height);
            //弹框不获取焦点
            this.setFocusable(false);
            // 点击外面是否消失
            this.setOutsideTouchable(false);
            // update() applies the changed size, focus and touch settings if the popup is already
            // showing.
            this.update();
            // A fully transparent background leaves only the inflated layout visible.
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }catch (NullPointerException e){
            Log.i(TAG, "init: contextUi对象为空");
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnSelFontTypeLiter != null){
            switch (v.getId()) {
                case R.id.cloud_img_thickening: //设置粗体
                    // Example: the first tap on bold moves 0 to 1 and shows the pitch icon. A
                    // second tap moves 1 to 0 and restores the plain icon.
                    if (fontTypeHashMap.get("加粗") == 0) {
                        mCloudImgThickening.setImageResource(R.drawable.cloud_font_thickening_pitch);
                        fontTypeHashMap.put("加粗", 1);
                    } else if (fontTypeHashMap.get("加粗") == 1) {
                        mCloudImgThickening.setImageResource(R.drawable.cloud_font_thickening);
                        fontTypeHashMap.put("加粗", 0);
                    }
                    // Called after the state flip in both directions, so the receiver must track
                    // whether the style is now on or off.
                    mOnSelFontTypeLiter.fontType(TYPE_FONT_ADD_THICKENING,false);
                    break;
                case R.id.cloud_img_italic: //设置斜体
                    if (fontTypeHashMap.get("斜体") == 0) {
                        mCloudImgItalic.setImageResource(R.drawable.cloud_font_italic_pitch);
                        fontTypeHashMap.put("斜体", 1);
                    } else if (fontTypeHashMap.get("斜体") == 1) {
                        mCloudImgItalic.setImageResource(R.drawable.cloud_font_italic);
                        fontTypeHashMap.put("斜体", 0);
                    }
                    mOnSelFontTypeLiter.fontType(TYPE_FONT_ITALIC,false);
                    break;
                case R.id.cloud_img_underline: //下滑线
                    if (fontTypeHashMap.get("下滑线") == 0) {
                        mCloudImgUnderline.setImageResource(R.drawable.cloud_font_underline_pitch);
                        fontTypeHashMap.put("下滑线", 1);
                    } else if (fontTypeHashMap.get("下滑线") == 1) {
                        mCloudImgUnderline.setImageResource(R.drawable.cloud_font_underline);
                        fontTypeHashMap.put("下滑线", 0);
                    }
                    mOnSelFontTypeLiter.fontType(TYPE_FONT_UNDER_LINE,false);
                    break;
                case R.id.cloud_img_quote: // 引用
                    if (fontTypeHashMap.get("引用") == 0) {
                        mCloudImgQuote.setImageResource(R.drawable.cloud_font_quote_pitch);
                        fontTypeHashMap.put("引用", 1);
                    } else if (fontTypeHashMap.get("引用") == 1) {
                        mCloudImgQuote.setImageResource(R.drawable.cloud_font_quote);
                        fontTypeHashMap.put("引用", 0);
                    }
                    mOnSelFontTypeLiter.fontType(TYPE_FONT_QUOTE,false);
                    break;
                case R.id.cloud_img_font_one: //设置标题字体类型1
                    // Turning H1 on also forces H2 to 0 and resets its icon. Turning H1 off leaves
                    // H2 at 0, so at most one heading is ever on.
                    if (fontTypeHashMap.get("字体H1") == 0) {
                        mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1_pitch);
                        fontTypeHashMap.put("字体H1", 1);
                        mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2);
                        fontTypeHashMap.put("字体H2", 0);
                    } else if (fontTypeHashMap.get("字体H1") == 1) {
                        mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1);
                        fontTypeHashMap.put("字体H1", 0);
                    }
                    mOnSelFontTypeLiter.fontType(TYPE_FONT_SIZE_ONE,false);
                    break;
                case R.id.cloud_img_font_two: //设置标题字体类型2
                    // This mirrors the H1 case. For example, with H1 on, a tap on H2 sets H2 to 1
                    // and H1 to 0.
                    if (fontTypeHashMap.get("字体H2") == 0) {
                        mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2_pitch);
                        fontTypeHashMap.put("字体H2", 1);
                        mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1);
                        fontTypeHashMap.put("字体H1", 0);
                    } else if (fontTypeHashMap.get("字体H2") == 1) {
                        mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2);
                        fontTypeHashMap.put("字体H2", 0);
                    }
                    mOnSelFontTypeLiter.fontType(TYPE_FONT_SIZE_TWO,false);
                    break;
            }
        }
    }

    /**
     * 设置不同版本的弹窗
     */
    public void showNougatApp(View parent, View rootView) {
        try{
            // On API 24 and above the popup is placed in window coordinates taken from rootView.
            // Example: rootView at (0, 1500) with height 100 gives x = 800 and y = 1500 - 100 + 30
            // = 1430. Below API 24 it drops down under parent instead.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                rootView.getLocationInWindow(location);
                //location[0]:view距离窗口左边的距离,location[1]:view距离窗口顶部的距离
                showAtLocation(parent, Gravity.NO_GRAVITY,location[0]+800, (location[1]-rootView.getHeight())+30);
            } else {
                showAsDropDown(parent);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            Log.i(TAG, "showNougatApp: view 对象为空");
        }
    }

    /**
     * Receives the style constant for each toggle click.
     */
    public interface OnSelFontTypeLiter{
        /**
         *
         * @param fontType  类型
         * @param isChange  是否是修改模式(true为修改状态)
         */
        void fontType(@article_font_inter int fontType,boolean isChange);
    }
}
