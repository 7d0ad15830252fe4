/*
 * Holder for series-type dynamics whose view lookup and model binding are both empty, so its row
 * shows only the layout's defaults and no data from EduDynamicModel.
 */
package com.eldevio.edu.viewholder;

import android.view.View;

import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.MineCreateDynamicListener;

/**
 * <pre>
 *     desc   : 系列
 * </pre>
 */
public class SeriesViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {
    public SeriesViewHolder(View itemView,
                            BaseAdapter adapter,
                            MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    @Override
    protected void initHolderChild(View view) {

    }

    /**
     * Ignores the model; nothing on the row is updated.
     */
    @Override
    protected void initModel(EduDynamicModel model) {

    }
}
