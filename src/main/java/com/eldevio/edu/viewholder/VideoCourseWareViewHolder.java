/*
 * Holder for video courseware dynamics whose view lookup and binding are both empty, so its row
 * keeps the layout's defaults and no model data or tap handling is set here.
 */
package com.eldevio.edu.viewholder;

import android.view.View;

import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.MineCreateDynamicListener;

/**
 * <pre>
 *     desc   : 视频课件
 * </pre>
 */
public class VideoCourseWareViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {
    public VideoCourseWareViewHolder(View itemView,
                                     BaseAdapter adapter,
                                     MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    /**
     * Looks up no views, so the holder keeps no view references between binds.
     */
    @Override
    protected void initHolderChild(View view) {

    }

    /**
     * Ignores the model; the row is left unchanged.
     */
    @Override
    protected void initModel(EduDynamicModel model) {

    }
}
