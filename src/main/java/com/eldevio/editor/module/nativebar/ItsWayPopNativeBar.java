/*
 * A popup offers left, center and right alignment on top of EditorPopNativeBar, which supplies the
 * layout through getContentLayout. The constructor reads the three status views right after super,
 * so the base constructor must already have called contentChild. It marks the current alignment as
 * selected; each tap only forwards to the matching listener method, leaving the selection
 * unchanged. showNougatApp places the popup above the anchor from API 24 and drops it down under
 * the parent before that.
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

import com.eldevio.editor.module.R;

/**
 * its way style(对齐方式: 左-中-右)
 */
public class ItsWayPopNativeBar extends EditorPopNativeBar implements View.OnClickListener {

	// left-center-right
	private RelativeLayout mReLeftStatus, mReCenterStatus, mReRightStatus;

	private ItsWayPopNativeListener mItsWayPopNativeListener;

	/**
	 * alignmentIndex: 0 left, 1 center, 2 right, preselected when the bar opens.
	 */
	public ItsWayPopNativeBar(Context context, int edit_type, @IntRange(from = 0, to = 2) int alignmentIndex, ItsWayPopNativeListener itsWayPopNativeListener) {
		super(context, edit_type);
		this.mItsWayPopNativeListener = itsWayPopNativeListener;
		// An index outside 0..2 leaves no option selected.
		mReLeftStatus.setSelected(alignmentIndex == 0);
		mReCenterStatus.setSelected(alignmentIndex == 1);
		mReRightStatus.setSelected(alignmentIndex == 2);
	}

	@Override
	protected void initPopView(View contentView) {
		setContentView(contentView);
		// A transparent background keeps the layout's own look while PopupWindow still gets the
		// background it needs to handle outside touches.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.pop_its_way_style;
	}

	@Override
	void contentChild(@NonNull View view) {
		mReLeftStatus = view.findViewById(R.id.re_left_status);
		mReLeftStatus.setOnClickListener(this);
		mReCenterStatus = view.findViewById(R.id.re_center_status);
		mReCenterStatus.setOnClickListener(this);
		mReRightStatus = view.findViewById(R.id.re_right_status);
		mReRightStatus.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// With no listener, taps do nothing.
		if (mItsWayPopNativeListener != null) {
			int id = view.getId();
			if (id == R.id.re_left_status) {
				mItsWayPopNativeListener.left();
			} else if (id == R.id.re_center_status) {
				mItsWayPopNativeListener.center();
			} else if (id == R.id.re_right_status) {
				mItsWayPopNativeListener.right();
			}
		}
	}

	@Override
	public void showNougatApp(View parent, View anchor, int xoff) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] location = new int[2];
				// An anchor at (40, 1500) with height 100 and xoff 20 puts the popup's top-left at
				// (40, 1380).
				anchor.getLocationInWindow(location);
				// Above the anchor, starting at its left edge, xoff as the vertical gap.
				showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
						location[1] - anchor.getHeight() - xoff);
			} else {
				// Below API 24 the popup drops down under parent, not the anchor, and xoff is
				// unused.
				showAsDropDown(parent);
			}
		} catch (NullPointerException e) {
			// A null parent or anchor is caught and printed, leaving the popup hidden.
			e.printStackTrace();
		}
	}

	public interface ItsWayPopNativeListener {
		void left();

		void center();

		void right();
	}
}
