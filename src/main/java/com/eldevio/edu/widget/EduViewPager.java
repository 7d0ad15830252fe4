/*
 * Page switching through the one-argument setCurrentItem jumps straight to the page without
 * scrolling.
 */
package com.eldevio.edu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 公共VIewPager
 */

public class EduViewPager extends ViewPager {

	public EduViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EduViewPager(Context context) {
		super(context);
	}

	/**
	 * Passing false turns off the smooth scroll; callers who want it can still call
	 * setCurrentItem(item, true).
	 */
	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}
}
