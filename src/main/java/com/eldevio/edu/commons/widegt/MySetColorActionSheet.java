/*
 * Bottom menu hosted by a Fragment. The Builder collects settings, and its setListener copies them
 * into a new sheet. show() adds the fragment by tag, and onCreateView builds a dimmed backdrop
 * with a panel of items and adds both straight into the activity's content view. Tapping an item
 * reports its MenuModel, then dismiss() removes the fragment; onDestroyView takes the overlay down
 * and calls onDismiss, saying whether no item was chosen. isDismissed keeps show and dismiss from
 * adding or removing the fragment twice.
 */
package com.eldevio.edu.commons.widegt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 底部弹出的操作菜单: 每项按 MenuModel 的颜色显示, 最下方为取消按钮.
 * 以 Fragment 方式显示, 视图加在页面内容区之上.
 */
public class MySetColorActionSheet extends Fragment implements View.OnClickListener {

    private static final String TAG = "MySetColorActionSheet";

    private FragmentManager mFragmentManager;

    /**
     * Text of the bottom button; if it is never set, the button shows no text.
     */
    private String mCancelButtonTitle;

    /**
     * The same list object the Builder held, not a copy; a null or empty list shows only the
     * cancel button.
     */
    private ArrayList<MenuModel> mMenuModels;

    private boolean mCancelableOnTouchOutside;

    private ActionSheetListener mListener;

    /**
     * The activity's content view that holds the overlay, kept so onDestroyView can remove the
     * overlay from it.
     */
    private ViewGroup mDecorView;

    private View mView;

    /**
     * Starts true so the first show() goes through; show and dismiss each return early if the
     * sheet is already in the target state, so repeated calls are ignored.
     */
    private boolean isDismissed = true;

    /**
     * Stays true unless a menu item was tapped, so onDismiss can tell a cancel or outside tap from
     * a choice.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public void show() {
        if (!isDismissed) {
            return;
        }
        isDismissed = false;
        // commitAllowingStateLoss lets show run even after the activity has saved its state, at
        // the cost of the change being lost if that state is restored.
        mFragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (isDismissed) {
            return;
        }
        isDismissed = true;
        mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        View bg = new View(context);
        // Semi-transparent backdrop over the whole content area; its click listener takes every
        // tap so views below get none, and it closes the sheet only when mCancelableOnTouchOutside
        // is set.
        bg.setBackgroundColor(Color.parseColor("#88000000"));
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelableOnTouchOutside) {
                    dismiss();
                }
            }
        });
        root.addView(bg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#f1f1f1"));
        if (mMenuModels != null) {
            for (int i = 0; i < mMenuModels.size(); i++) {
                MenuModel model = mMenuModels.get(i);
                TextView item = createItem(context, model.MenuName, model.MenuColor);
                // The tag marks the view as a menu item, which is how onClick tells it apart from
                // the cancel button.
                item.setTag(model);
                item.setOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
                // A 1-pixel gap lets the panel's grey background show as a divider line between
                // the white items.
                lp.bottomMargin = 1;
                panel.addView(item, lp);
            }
        }
        TextView cancel = createItem(context, mCancelButtonTitle, Color.parseColor("#333333"));
        cancel.setOnClickListener(this);
        // Items and the cancel button are 50dp tall, and the cancel button sits 8dp below the
        // list; at density 2 that is 100 px rows and a 16 px gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (8 * density);
        panel.addView(cancel, lp);
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView = root;
        // The overlay goes into the activity's content view rather than a fragment container, so
        // it covers the whole content area.
        mDecorView = (ViewGroup) getActivity().getWindow().findViewById(android.R.id.content);
        mDecorView.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fragment's own view is whatever the base class returns; the visible sheet exists
        // only inside mDecorView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView createItem(Context context, String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        return item;
    }

    @Override
    public void onClick(View v) {
        // Only menu items carry a MenuModel tag; the listener hears the choice before dismiss()
        // starts the removal.
        if (v.getTag() instanceof MenuModel) {
            isCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, (MenuModel) v.getTag());
            }
        }
        // Every tap, whether on an item or on cancel, closes the sheet.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Removing the overlay here ties its lifetime to the fragment's view; onDismiss then
        // reports the final isCancel value.
        if (mDecorView != null) {
            mDecorView.removeView(mView);
        }
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    /**
     * Holds settings only; no sheet exists until setListener is called.
     */
    public static class Builder {

        private FragmentManager mFragmentManager;

        private String mCancelButtonTitle;

        private ArrayList<MenuModel> mMenuModels;

        private boolean mCancelableOnTouchOutside;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(ArrayList<MenuModel> menuModels) {
            mMenuModels = menuModels;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * 设置监听并生成菜单, 之后调用 show()
         */
        public MySetColorActionSheet setListener(ActionSheetListener listener) {
            // Each call returns a fresh sheet, so calling it twice gives two separate sheets that
            // share the same menu list.
            MySetColorActionSheet sheet = new MySetColorActionSheet();
            sheet.mFragmentManager = mFragmentManager;
            sheet.mCancelButtonTitle = mCancelButtonTitle;
            sheet.mMenuModels = mMenuModels;
            sheet.mCancelableOnTouchOutside = mCancelableOnTouchOutside;
            sheet.mListener = listener;
            return sheet;
        }
    }

    /**
     * onOtherButtonClick runs on an item tap before dismissal starts; onDismiss runs when the
     * sheet's view is torn down.
     */
    public interface ActionSheetListener {

        void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel);
    }
}
