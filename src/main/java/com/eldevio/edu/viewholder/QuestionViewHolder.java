/*
 * Holder for question-type dynamics whose view lookup and binding are both empty, so its row keeps
 * the layout's defaults and no data or click handling is set here.
 */
package com.eldevio.edu.viewholder;

import android.view.View;

import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.widget.MineCreateDynamicListener;

public class QuestionViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {
    public QuestionViewHolder(View itemView,
                              BaseAdapter adapter,
                              MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    @Override
    protected void initHolderChild(View view) {

    }

    /**
     * Binds nothing; the model is ignored.
     */
    @Override
    protected void initModel(EduDynamicModel model) {

    }
}
