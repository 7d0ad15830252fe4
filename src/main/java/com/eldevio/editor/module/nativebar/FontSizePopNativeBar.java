/*
 * Popup offering heading levels 1 to 3. For the FONT_SIZE type, the superclass constructor
 * inflates pop_font_size_style and binds the views through contentChild before this constructor's
 * body runs. The body then marks the initial level. A click reports the level to the listener and
 * then selects that level's text view while clearing the other two, so after any click exactly one
 * level shows as selected.
 */
package com.eldevio.editor.module.nativebar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.editor.module.R;

/**
 * font size style
 */
public class FontSizePopNativeBar extends EditorPopNativeBar implements View.OnClickListener {

	// h1-h2-h3-headings
	private RelativeLayout mReHOneStatus, mReHTwoStatus, mReHThreeStatus;

	/**
	 * No initializers here: contentChild assigns these during the superclass constructor, and an
	 * initializer would reset them afterwards.
	 */
	private TextView mTxtHOneStatus, mTxtHTwoStatus, mTxtThreeStatus;

	private FontSizeEditorListener mFontSizeEditorListener;
	private Context context;

	/**
	 * This initializer runs after the superclass constructor and is then overwritten by the
	 * constructor argument.
	 */
	@IntRange(from = 1, to = 3)
	private int fontSizeIndex = 1;

	public FontSizePopNativeBar(Context context, int edit_type, FontSizeEditorListener fontSizeEditorListener, @IntRange(from = 1, to = 3) int fontSizeIndex) {
		super(context, edit_type);
		this.mFontSizeEditorListener = fontSizeEditorListener;
		this.fontSizeIndex = fontSizeIndex;
		this.context = context;
		initFontSizeStatus();
	}



	private void initFontSizeStatus() {
		// A value outside 1 to 3 leaves all three levels unselected; the IntRange annotation is
		// not checked at runtime.
		if (fontSizeIndex == 1)// h1
			mTxtHOneStatus.setSelected(true);
		if (fontSizeIndex == 2)// h2
			mTxtHTwoStatus.setSelected(true);
		if (fontSizeIndex == 3)// h3
			mTxtThreeStatus.setSelected(true);
	}

	@Override
	protected void initPopView(View contentView) {

		//设置contentView
		setContentView(contentView);

		//设置弹框可聚集（可点击）
		setFocusable(true);
		//是否点击Outside区域消失
		setOutsideTouchable(true);
		//刷新状态
		update();

		//设置透明背景
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
	}

	@Override
	protected int getContentLayout() {
		// The superclass reads this only for the BOLD type; for FONT_SIZE it inflates the same
		// layout itself.
		return R.layout.pop_font_size_style;
	}

	@Override
	void contentChild(@NonNull View view) {

		// h1 -> mReHOneStatus
		mReHOneStatus = view.findViewById(R.id.re_h_one_status);
		mReHOneStatus.setOnClickListener(this);
		// h2 -> mReHTwoStatus
		mReHTwoStatus = view.findViewById(R.id.re_h_two_status);
		mReHTwoStatus.setOnClickListener(this);
		// h3 -> mReHThreeStatus
		mReHThreeStatus = view.findViewById(R.id.re_h_three_status);
		mReHThreeStatus.setOnClickListener(this);

		mTxtHOneStatus = view.findViewById(R.id.txt_h_one_status);
		mTxtHTwoStatus = view.findViewById(R.id.txt_h_two_status);
		mTxtThreeStatus = view.findViewById(R.id.txt_h_three_status);
	}

	@Override
	public void onClick(View view) {
		// Without a listener, clicks change no selection.
		if (mFontSizeEditorListener != null) {
			int id = view.getId();
			if (id == R.id.re_h_one_status) {
				// The level is reported even when it is already selected.
				mFontSizeEditorListener.fontSize(1);

				mTxtHOneStatus.setSelected(true);
				mTxtHTwoStatus.setSelected(false);
				mTxtThreeStatus.setSelected(false);
			} else if (id == R.id.re_h_two_status) {
				mFontSizeEditorListener.fontSize(2);

				mTxtHOneStatus.setSelected(false);
				mTxtThreeStatus.setSelected(false);
				mTxtHTwoStatus.setSelected(true);
			} else if (id == R.id.re_h_three_status) {
				mFontSizeEditorListener.fontSize(3);

				mTxtHOneStatus.setSelected(false);
				mTxtHTwoStatus.setSelected(false);
				mTxtThreeStatus.setSelected(true);
			}
		}
	}


	@Override
	public void showNougatApp(View parent, View anchor, int xoff) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] location = new int[2];
				anchor.getLocationInWindow(location);
				// On N and above the popup sits at the window's left edge, with its top at the
				// anchor's window y minus the anchor's height and xoff: y 300, height 80 and xoff
				// 10 give 210.
				showAtLocation(parent, Gravity.NO_GRAVITY, 0,
						location[1] - anchor.getHeight() - xoff);
			} else {
				showAsDropDown(parent);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public interface FontSizeEditorListener {
		/**
		 * Receives 1, 2 or 3, matching the clicked row.
		 */
		void fontSize(int position);
	}
}
