/*
 * A popup that lists DicModel items through PopWindowSelAdpater, which receives the callback and
 * the type value and handles item selection. The constructor stores its arguments and calls init.
 * init builds the list, applies the given size and focus settings, and makes a tap on the root
 * layout dismiss the popup. showNougatApp positions the popup under filterView on API 24 and
 * later, and showAsDropDown toggles a given popup between shown and dismissed.
 */
package com.eldevio.edu.widget.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.PopWindowSelAdpater;
import com.eldevio.edu.model.DicModel;

import java.util.ArrayList;

public class CloudSelPopWindow extends PopupWindow{

    /**
     * Log tag, holding the fully qualified class name.
     */
    private static final String TAG = CloudSelPopWindow.class.getName();

    private RecyclerView mRecyclerView;

    private Context mContext;

    private ArrayList<DicModel> mDicModels;
    private PopItemClickCallBackInter mInter;
    /**
     * Passed unchanged to the adapter, which decides what it means.
     */
    private int type;

    public CloudSelPopWindow(Context context, ArrayList<DicModel> dicModels, int width, int height, PopItemClickCallBackInter inter, int type){
        super(context);
        mInter = inter;
        mContext = context;
        mDicModels = dicModels;
        this.type = type;
        init(width, height);
    }

    private void init(int width,int height) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_cloud_sel_courseware_item, null, false);
            // A tap on the root layout dismisses the popup; taps on rows go to the adapter.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
            PopWindowSelAdpater popWindowSelAdpater = new PopWindowSelAdpater(mContext, mDicModels, mInter, type);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(popWindowSelAdpater);
            setContentView(view);
            setWidth(width);
            setHeight(height);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            ColorDrawable dw = new ColorDrawable(0000000000);
            setBackgroundDrawable(dw);
        } catch (NullPointerException e){
            Log.i(TAG, "init: contextUi对象为空");
        }
    }

    /**
     *
     * @param view 父布局
     * @param filterView 之前点击的控件对象
     */
    public void showNougatApp(View view, View filterView){
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                filterView.getLocationInWindow(location);
                // Shows the popup at x = 0, with its top at filterView's bottom in window
                // coordinates; for example, top 300 plus height 120 gives 420.
                showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1]+filterView.getHeight());
            } else {
                showAsDropDown(view);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            Log.i(TAG, "showNougatApp: view 对象为空");
        }
    }

    /**
     * Acts as a toggle on popWindow, not on this instance. A showing popup is dismissed; otherwise
     * the popup is shown below anchor with the offsets. popWindow must be non-null whenever it is
     * not showing, because the else branch uses it directly.
     */
    public void showAsDropDown(View anchor, int offX,int offY, CloudSelPopWindow popWindow)
    {
        if (popWindow != null && popWindow.isShowing())
        {
            popWindow.dismiss();
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // On API 24 and later, the height is set to the space from the anchor's visible
                // bottom to the bottom of the screen. For example, a screen of 1920 and a bottom
                // of 400 give 1520, so the popup fills the rest of the screen below the anchor.
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popWindow.setHeight(height);
                popWindow.showAsDropDown(anchor, offX ,offY);
            }
            else
            {
                popWindow.showAsDropDown(anchor, offX , offY);
            }
        }
    }

}
