/*
 * Abstract base for the editor's formatting popups. Its constructor inflates a layout chosen by
 * edit_type, hands it to the subclass's contentChild to bind views, and then passes it to
 * initPopView to configure the window. Only the BOLD type asks the subclass for its layout; the
 * other types use fixed layouts. All of this runs inside the superclass constructor, before
 * subclass field initializers and constructor bodies. The showNougatApp overloads place the popup
 * from the anchor's window coordinates on N and above, and drop it under parent otherwise.
 */
package com.eldevio.editor.module.nativebar;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.eldevio.editor.module.R;
import com.eldevio.editor.module.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * editor native pop
 */
public abstract class EditorPopNativeBar extends PopupWindow {

	/**
	 * SOURCE retention makes this a lint check only; any int compiles, and an unlisted one
	 * inflates nothing.
	 */
	@IntDef({editor_pop_type.BOLD, editor_pop_type.FONT_SIZE, editor_pop_type.UL,
			editor_pop_type.ITS_WAY})
	@Retention(RetentionPolicy.SOURCE)
	public @interface editor_pop_type {
		int BOLD = 1;
		int FONT_SIZE = 2;
		int UL = 3;
		int ITS_WAY = 4;
	}

	private Context context;
	private View contentView;
	/**
	 * content view create(type)
	 */
	@editor_pop_type
	private int edit_type;

	public EditorPopNativeBar(Context context, @editor_pop_type int edit_type) {
		super(context);
		this.edit_type = edit_type;
		this.context = context;
		initPop();
	}

	private void initPop() {

		try {
			contentView = null;
			// An unlisted type leaves contentView null: contentChild is skipped but initPopView
			// still receives null.
			switch (edit_type) {
				// 1-bold/斜体/加粗
				case editor_pop_type.BOLD:
					// This calls a subclass override from the constructor, so getContentLayout
					// must not read the subclass's own fields.
					contentView = LayoutInflater.from(context).inflate(
							getContentLayout(), null, false);
					break;
				// 2-字体大小类型
				case editor_pop_type.FONT_SIZE:
					contentView = LayoutInflater.from(context).inflate(
							R.layout.pop_font_size_style, null, false);
					break;
				// 3-ul-->无序和有序列表、引用
				case editor_pop_type.UL:
					contentView = LayoutInflater.from(context).inflate(
							R.layout.pop_ul_style, null, false);
					break;
				// 4-其他
				case editor_pop_type.ITS_WAY:
					contentView = LayoutInflater.from(context).inflate(
							R.layout.pop_its_way_style, null, false);
					break;
			}

			if (null != contentView) {
				contentChild(contentView);
			}
			initPopView(contentView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract void contentChild(@NonNull View view);

	/**
	 * abstract method init
	 *
	 * @param contentView
	 */
	protected abstract void initPopView(View contentView);

	/**
	 * abstract get contentView layout
	 *
	 * @return
	 */
	@LayoutRes
	protected abstract int getContentLayout();


	/**
	 * @param parent 父容器
	 * @param anchor 基操作
	 */
	public void showNougatApp(View parent, View anchor) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] location = new int[2];
				anchor.getLocationInWindow(location);
				// NO_GRAVITY places the popup by window coordinates, just under the anchor. An
				// anchor at y 300 with height 80 gives y 380.
				showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
			} else {
				// Below N the popup drops under parent and the anchor is ignored.
				showAsDropDown(parent);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param parent 父容器
	 * @param anchor 基操作
	 * @param xoff   左右边距
	 */
	public void showNougatApp(View parent, View anchor, int xoff) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] location = new int[2];
				// x puts the popup's right edge xoff from the screen's right: a 1080 screen, popup
				// width 600 and xoff 20 give x 460.
				anchor.getLocationInWindow(location);
				//获取在当前窗口内的绝对坐标
				showAtLocation(parent, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(context)-getWidth()-xoff,
						location[1] + anchor.getHeight());
				//offsetX 大于0代表向右偏移，小于0代表向左偏移,offsetY大于0则是向下偏移，小于0为向上偏移
			} else {
				showAsDropDown(parent);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
