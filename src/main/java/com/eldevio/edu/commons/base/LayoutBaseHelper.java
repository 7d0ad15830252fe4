/*
 * Builds a full-size FrameLayout that holds the inflated user layout, then lets a subclass add its
 * own views on top. The constructor's order matters. The frame must exist before the user view is
 * added, and initAppContentView runs last so the subclass views stack above the user layout.
 */
package com.eldevio.edu.commons.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class LayoutBaseHelper {

    private Context mContext;

    private FrameLayout mFrameLayout;

    private View mView;

    public LayoutBaseHelper(Context context, @LayoutRes int id){
        mContext = context;
        // Because initAppContentView is called from this constructor, it runs before the body of
        // any subclass constructor.
        initContentView();
        initUserContentView(id);
        initAppContentView();
    }

    /**
     * 添加我们需要的用户布局
     * @param id 布局资源id
     */
    private void initUserContentView(int id){
        // The layout is inflated without a parent, so the frame's MATCH_PARENT params apply when
        // it is added.
        mView = View.inflate(mContext, id, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(mView, params);
    }

    //初始化内容
    private void initContentView() {
        mFrameLayout = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(params);
    }

    /**
     * Called once from the constructor after the user layout is in the frame; implementations add
     * their own views here.
     */
    protected abstract void initAppContentView();

    public FrameLayout getFrameLayout(){
        return mFrameLayout;
    }

    public Context getContext(){
        return mContext;
    }
}
