/*
 * Base for full-screen dialogs: subclasses supply a layout id and a setup method, and onCreateView
 * calls them in that order after adjusting the dialog window.
 */
package com.eldevio.edu.widget.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldevio.edu.R;

/**
 * 对话框基类: 无标题、透明背景、铺满屏幕, 由子类给出布局并初始化其中的控件
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog itself is built, or it has no
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent background, zero decor padding and MATCH_PARENT on both sides let the
        // layout fill the screen instead of the default dialog inset.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        View view = inflater.inflate(getLayoutView(), container, false);
        // Subclasses look up their views here, before the view is returned and attached.
        initLayoutView(view);
        return view;
    }

    /**
     * 对话框布局
     */
    @LayoutRes
    protected abstract int getLayoutView();

    /**
     * 初始化布局内的控件
     */
    protected abstract void initLayoutView(View view);
}
