/*
 * Row holder for courseware items built through BaseViewHolder with empty view lookup and binding,
 * so every courseware row looks the same as its inflated layout.
 */
package com.eldevio.edu.viewholder;

import android.view.View;

import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.MineCreateDynamicListener;

/**
 * describe：课件嵌套布局类。实现默认动态
 *
 */

public class CourseWareViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {

    public CourseWareViewHolder(View itemView, BaseAdapter adapter, MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    /**
     * Finds no child views when called from the base constructor.
     */
    @Override
    protected void initHolderChild(View itemView) {

    }

    /**
     * Empty, so no courseware model field reaches the row.
     */
    @Override
    protected void initModel(EduDynamicModel model) {

    }
}
