/*
 * Popup with three toggles for bold, italic and underline, built on EditorPopNativeBar. The
 * superclass constructor inflates pop_bold_style (through getContentLayout for the BOLD type),
 * binds the views through contentChild and configures the window through initPopView. All of that
 * runs before this constructor's body, so initStatus can then mark the initial choices. Each click
 * reports the toggled state to the listener and then flips the image, so the images' selected
 * flags are the only record of the current styling.
 */
package com.eldevio.editor.module.nativebar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldevio.editor.module.R;
import com.eldevio.editor.module.utils.DisplayUtils;

/**
 * Bold And Italic
 */
public class BoldPopNativeBar extends EditorPopNativeBar implements View.OnClickListener {

	/**
	 * These view fields must stay without initializers: contentChild assigns them during the
	 * superclass constructor, and an initializer would run afterwards and reset them to null.
	 */
	private ImageView mImgBoldStatus;
	private ImageView mImgItalicStatus;
	private ImageView mImgUnderlineStatus;

	private RelativeLayout mReBoldStatus;
	private RelativeLayout mReItalicStatus;
	private RelativeLayout mReUnderlineStatus;

	// initial selection: bold - italic - underline
	private boolean[] childSelected;

	private BoldEditorListener mBoldEditorListener;
	private Context context;

	public BoldPopNativeBar(Context context, @editor_pop_type int edit_type, BoldEditorListener boldEditorListener, @Size(min = 3) boolean... childSelected) {
		super(context, edit_type);
		this.context = context;
		this.mBoldEditorListener = boldEditorListener;
		// A null or empty array leaves every toggle unselected and childSelected null.
		if (childSelected != null && childSelected.length > 0) {
			this.childSelected = childSelected;

			initStatus();
		}
	}

	private void initStatus() {

		// Indices 0 to 2 are read in order; an array of length 1 throws at index 1, which is
		// caught and printed, so only bold is applied.
		try {
			// bold - italic - underline
			if (childSelected[0])
				mImgBoldStatus.setSelected(true);
			if (childSelected[1])
				mImgItalicStatus.setSelected(true);
			if (childSelected[2])
				mImgUnderlineStatus.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initPopView(View view) {
		setContentView(view);

		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A fully transparent background, so only the layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.pop_bold_style;
	}

	@Override
	void contentChild(@NonNull View view) {
		mReBoldStatus = view.findViewById(R.id.re_bold_status);
		mReBoldStatus.setOnClickListener(this);
		mReItalicStatus = view.findViewById(R.id.re_italic_status);
		mReItalicStatus.setOnClickListener(this);
		mReUnderlineStatus = view.findViewById(R.id.re_underline_status);
		mReUnderlineStatus.setOnClickListener(this);
		mImgBoldStatus = view.findViewById(R.id.img_bold_status);
		mImgItalicStatus = view.findViewById(R.id.img_italic_status);
		mImgUnderlineStatus = view.findViewById(R.id.img_underline_status);
	}

	@Override
	public void onClick(View view) {
		if (mBoldEditorListener != null) {
			int id = view.getId();
			if (id == R.id.re_bold_status) { // 加粗
				// The listener receives the state being switched to; e.g. an unselected bold image
				// sends bold(true) and then becomes selected.
				mBoldEditorListener.bold(!mImgBoldStatus.isSelected());
				mImgBoldStatus.setSelected(!mImgBoldStatus.isSelected());
			} else if (id == R.id.re_italic_status) { // 斜体
				mBoldEditorListener.italic(!mImgItalicStatus.isSelected());
				mImgItalicStatus.setSelected(!mImgItalicStatus.isSelected());
			} else if (id == R.id.re_underline_status) { // 下划线
				mBoldEditorListener.underline(!mImgUnderlineStatus.isSelected());
				mImgUnderlineStatus.setSelected(!mImgUnderlineStatus.isSelected());
			}
		}
	}


	@Override
	public void showNougatApp(View parent, View anchor, int xoff) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] location = new int[2];
				anchor.getLocationInWindow(location);
				// On N and above the popup sits 40 dp from the left, with its top at the anchor's
				// window y minus the anchor's height and xoff: anchor y 300, height 80 and xoff 10
				// give 210.
				showAtLocation(parent, Gravity.NO_GRAVITY, DisplayUtils.Dp2Px(context, 40.0F),
						location[1] - anchor.getHeight() - xoff);
			} else {
				// Below N the anchor and xoff are ignored and the popup drops under parent.
				showAsDropDown(parent);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}


	public interface BoldEditorListener {
		void bold(boolean status); // bold

		void italic(boolean status); // italic

		void underline(boolean status); // underline
	}
}
