/*
 * Adds a hidden, clickable no-network view above the user layout inside the base frame, and
 * animates it in and out. The owning activity acts as the listener. It receives taps on the view
 * and a changeChildInit call each time a hide animation ends. showNoNetWork plays the drop
 * animation and makes the view visible when it finishes. hideNoNetWork plays the rise animation,
 * then hides the view and notifies the listener.
 */
package com.eldevio.edu.commons.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.eldevio.edu.commons.R;

class NoNetWorkLayoutHelper extends LayoutBaseHelper{

    /**
     * Holds the same frame as the base class; it is set while the super constructor is running.
     */
    private FrameLayout mFrameLayout;

    private View mNoNetWorkView;

    private NoNetWorkClickListener mNoNetWorkClickListener;

    public NoNetWorkLayoutHelper(Context context, int id,  NoNetWorkClickListener noNetWorkClickListener) {
        super(context, id);
        // This is assigned after super returns, so the field is still null during
        // initAppContentView. The click handler reads it only at click time, after this point.
        mNoNetWorkClickListener = noNetWorkClickListener;
    }

    @Override
    protected void initAppContentView() {
        // This runs inside the LayoutBaseHelper constructor. These fields have no initializers, so
        // the values set here are kept once the subclass constructor continues.
        mFrameLayout = getFrameLayout();
        if (mFrameLayout != null) {
            mNoNetWorkView = View.inflate(getContext(), R.layout.activity_netwrok_no_conn, null);
            if (mNoNetWorkView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFrameLayout.addView(mNoNetWorkView, params);
                // The overlay starts GONE, so the user layout shows until showNoNetWork is called.
                mNoNetWorkView.setVisibility(View.GONE);
                mNoNetWorkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The null check covers a click that arrives before a listener is set, or
                        // when null was passed in.
                        if (mNoNetWorkClickListener != null) {
                            mNoNetWorkClickListener.noNetWorkClick(view);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing when the overlay view was not inflated; callers wrap this in try/catch because
     * of the declared exception.
     */
    public void showNoNetWork(final Activity activity) throws Exception {
        if (mNoNetWorkView != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_enter_drop_x);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view becomes VISIBLE only once the enter animation has finished.
                    mNoNetWorkView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNoNetWorkView.startAnimation(animation);
        }
    }

    public void hideNoNetWork(Activity activity) throws Exception {
        if (mNoNetWorkView != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_enter_rise_x);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden before the listener hook runs, so subclasses reload with
                    // the overlay already gone.
                    mNoNetWorkView.setVisibility(View.GONE);
                    if (mNoNetWorkClickListener != null) {
                        mNoNetWorkClickListener.changeChildInit();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNoNetWorkView.startAnimation(animation);
        }
    }

    /**
     * The listener gets noNetWorkClick for taps on the overlay and changeChildInit after each hide
     * animation ends.
     */
    public interface NoNetWorkClickListener {
        void noNetWorkClick(View view);

        void changeChildInit();
    }
}
