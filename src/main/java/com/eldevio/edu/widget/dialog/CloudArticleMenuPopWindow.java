/*
 * Builds a popup menu of strings, shown in a vertical RecyclerView through CommonPopAdapter, with
 * taps reported to the given ItemClickListener. Both constructors store the listener, the size and
 * the items, then call init. init inflates the layout, applies the size and focus settings and
 * attaches the adapter. The showNougatApp methods place the popup below filterView by window
 * coordinates on API 24 and later, and fall back to showAsDropDown under the anchor on older
 * versions.
 */
package com.eldevio.edu.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.CommonPopAdapter;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;

import java.util.ArrayList;

/**
 * 文章 菜单弹出框
 */
public class CloudArticleMenuPopWindow extends PopupWindow{


    /**
     * Handed straight to the adapter; this class never calls it itself.
     */
    private ItemClickListener<String> mItemClickListener; //item 点击监听器

    private RecyclerView mRecyclerView;

    private Context mContext;
    /**
     * Holds the menu texts. It stays null when the list constructor receives null, and that null
     * is passed on to the adapter.
     */
    private String[] mItemStr;

    /**
     * Both constructors replace these defaults with the caller's values.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public CloudArticleMenuPopWindow(Context context, ItemClickListener<String> itemClickListener, int width, int height, ArrayList<String> itemStrs) {
        super(context);
        // The application context is kept, so the layout is inflated with it rather than with the
        // caller's context.
        mContext = context.getApplicationContext();
        mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        if(null != itemStrs){
            // Copies the list into an array in the same order; for example ["a","b"] becomes a
            // two-element array.
            mItemStr = new String[itemStrs.size()];
            int size = itemStrs.size();
            for(int i = 0; i<size; i++){
                mItemStr[i] = itemStrs.get(i);
            }
        }
        init();
    }

    public CloudArticleMenuPopWindow(Context context, ItemClickListener<String> itemClickListener, int width, int height, String... strings) {
        super(context);
        mContext = context.getApplicationContext();
        mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        // The varargs array is used as is, without copying.
        mItemStr = strings;
        init();
    }

    private void init() {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_cloud_article_menu, null, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            setContentView(view);


            setWidth(width);
            setHeight(height);
            // Focusable plus outside-touchable lets a touch outside the popup close it. The
            // background drawable set below also matters, because older platform versions need one
            // for outside touches to dismiss a PopupWindow.
            setFocusable(true);
            setOutsideTouchable(true);
            update();

            ColorDrawable dw = new ColorDrawable(0000000000);
            setBackgroundDrawable(dw);


            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new MyItemDecoration(0, 1));
            mRecyclerView.setAdapter(new CommonPopAdapter(mContext, mItemStr, mItemClickListener, Gravity.CENTER));


        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {

        super.setOnDismissListener(onDismissListener);
    }

    public void showNougatApp(View view, View filterView){
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                filterView.getLocationInWindow(location);
                // Shows the popup at x = 0, with its top at filterView's bottom in window
                // coordinates. For example, a filterView at y 300 and 120 high puts the popup top
                // at 420.
                showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1]+filterView.getHeight());
            } else {
                // Before API 24 the popup drops down below view itself, not below filterView.
                showAsDropDown(view);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     *
     * @param paddingRight 距离右侧距离
     */
    public void showNougatApp(View view, View filterView, int paddingRight){
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                filterView.getLocationInWindow(location);
                // x right-aligns the popup. For example, screen width 1080, popup width 400 and
                // paddingRight 20 give x = 660. getWidth returns the width given to the
                // constructor, so this arithmetic expects a pixel width.
                showAtLocation(view, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(mContext)-getWidth()-paddingRight, location[1]+filterView.getHeight());
            } else {
                showAsDropDown(view);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }


}
