/*
 * Shows the list and quote style layout in a popup with the same focus, outside-touch and
 * transparent background setup as the alignment bar. contentChild wires nothing, so no click
 * handling for the layout's views is set up here.
 */
package com.eldevio.editor.module.nativebar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.eldevio.editor.module.R;

/**
 * ul style(无序和有序列表、引用)
 */
public class UlPopNativeBar extends EditorPopNativeBar {

	public UlPopNativeBar(Context context, @editor_pop_type int edit_type) {
		super(context, edit_type);
	}

	@Override
	protected void initPopView(View contentView) {
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.pop_ul_style;
	}

	@Override
	void contentChild(@NonNull View view) {
	}
}
