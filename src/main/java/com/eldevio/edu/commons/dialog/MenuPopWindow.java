/*
 * A PopupWindow that shows a vertical list of strings in a RecyclerView and reports taps through
 * an ItemClickListener. Every constructor stores the application context, the listener, the size
 * and the labels, then calls init. Init inflates pop_window_menu and wires up the adapter, so
 * these fields must be set before it runs. When an Activity is given, showing with a right offset
 * dims that Activity's window and dismissing restores it. The constructors without an Activity
 * leave it null and skip both steps.
 */
package com.eldevio.edu.commons.dialog;

import android.app.Activity;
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

import com.eldevio.edu.commons.CommonPopAdapter;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.R;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;

import java.util.ArrayList;

/**
 * 弹窗
 *
 */
public class MenuPopWindow extends PopupWindow {

    private Context mContext;
    private ItemClickListener<String> mItemClickListener;
    /**
     * These are the labels handed to CommonPopAdapter; the field stays null when a list
     * constructor receives a null list.
     */
    private String[] mItemStr;
    /**
     * Starts as WRAP_CONTENT, but every constructor overwrites width and height with its own
     * arguments.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private RecyclerView mRecyclerView;
    private Activity activity;

    public MenuPopWindow(Context context, Activity activity ,ItemClickListener<String> itemClickListener, int width, int height, String... itemStr) {
        super(context);
        mContext = context.getApplicationContext();
        mItemClickListener = itemClickListener;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.mItemStr = itemStr;
        init();
    }

    public MenuPopWindow(Context context, Activity activity, ItemClickListener<String> itemClickListener, int width, int height, ArrayList<String> ins) {
        super(context);
        mContext = context.getApplicationContext();
        mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        this.activity = activity;
        if (ins != null) {
            mItemStr = new String[ins.size()];
            int length = ins.size();
            for (int i = 0; i < length; i++) {
                mItemStr[i] = ins.get(i);
            }
        }
        init();
    }

    public MenuPopWindow(Context context, ItemClickListener<String> itemClickListener, int width, int height, String... itemStr) {
        super(context);
        mContext = context.getApplicationContext();
        mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        this.mItemStr = itemStr;
        init();
    }

    public MenuPopWindow(Context context, ItemClickListener<String> itemClickListener, int width, int height, ArrayList<String> ins) {
        super(context);
        mContext = context.getApplicationContext();
        mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        if (ins != null) {
            mItemStr = new String[ins.size()];
            int length = ins.size();
            for (int i = 0; i < length; i++) {
                mItemStr[i] = ins.get(i);
            }
        }
        init();
    }

    /**
     * Builds the popup content. A NullPointerException anywhere, for example from a missing
     * recycler_view id, is printed and leaves the window only partly set up.
     */
    private void init() {
        try {
            final View v = LayoutInflater.from(mContext).inflate(R.layout.pop_window_menu, null, false);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            setContentView(v);
            setWidth(width);
            setHeight(height);
            // Focusable and outside-touchable so that taps outside can close the popup; a fully
            // transparent ColorDrawable is set as the background below.
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Adds a divider decoration drawn in the fully transparent color 0x00000000.
            mRecyclerView.addItemDecoration(new MyItemDecoration(0x00000000, 1));
            CommonPopAdapter adapter = new CommonPopAdapter(mContext, mItemStr, mItemClickListener, Gravity.CENTER);
            mRecyclerView.setAdapter(adapter);
            // Whenever the popup closes, this restores full opacity and clears dimming on the
            // Activity, undoing the 0.3f set by the three-argument showNougatApp.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹窗消失
                    if (activity != null) {
                        setBackgroundAlpha(activity, 1f);
                    }

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置背景透明度
     *
     * @param alpha 取值范围为0.0f-1.0f
     */
    private void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * On API 24 and up, places the popup at x 0 just below the anchor, using the anchor's y in the
     * window plus its height. For example, an anchor at y 120 with height 48 gives y 168. Older
     * versions drop it under parent instead.
     */
    public void showNougatApp(View parent, View anchor) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                showAsDropDown(parent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the two-argument form but right-aligned: x is the screen width minus the menu width
     * minus right. With WRAP_CONTENT the content is first measured without constraints; for
     * example, screen 1080, measured 300 and right 20 give x 760.
     */
    public void showNougatApp(View parent, View anchor, int right) {
        try {
            if (activity != null) {
                setBackgroundAlpha(activity, 0.3f);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                int width = ScreenUtils.getScreenWidth(mContext);
                int menuWidth = getWidth();
                if (menuWidth == WindowManager.LayoutParams.WRAP_CONTENT) {
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    getContentView().measure(spec, spec);
                    menuWidth = getContentView().getMeasuredWidth();
                }
                showAtLocation(parent, Gravity.NO_GRAVITY, width - menuWidth - right, location[1] + anchor.getHeight());
            } else {
                showAsDropDown(parent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
