/*
 * Binds a list of items to grid cells, each showing a name whose selected state follows the item's
 * flag. Only ItemModel elements get text and selection. Other element types are left unbound, but
 * still report clicks. When a listener is set, a click on a cell passes its position and item
 * back, and the owner calls selItem to update the flags and redraw.
 */
package com.eldevio.edu.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;

import java.util.ArrayList;

public class GridItemsRecyclerAdapter<T> extends BaseAdapter<T, RecyclerView.ViewHolder> {

    private GridSelItemListener<T> mGridSelItemListener;

    public interface GridSelItemListener<T> {
        void gridItemCallBack(int position, T t);
    }

    public GridItemsRecyclerAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_grid_item, parent, false));
    }

    /**
     * Updates ItemModel flags. With isAll false, the given position takes isSel and every other
     * item is cleared: with three items, position 1 and true gives false, true, false. With isAll
     * true, only the given position changes and the rest keep their state.
     */
    public void selItem(boolean isAll, int position, boolean isSel) {
        for (int i = 0; i < mds.size(); i++) {
            T t = mds.get(i);
            if (t instanceof ItemModel) {
                if (!isAll) {
                    if (i == position) {
                        ((ItemModel) t).setSel(isSel);
                    } else {
                        ((ItemModel) t).setSel(false);
                    }
                } else {
                    if (i == position) {
                        ((ItemModel) t).setSel(isSel);
                    }
                }
            }
        }

        // Notifies the full range with a payload and then also requests a full refresh, so every
        // visible cell is rebound.
        notifyItemRangeChanged(0, mds.size(), "CHANGE");
        notifyDataSetChanged();

    }

    /**
     * 绑定数据
     */
    @Override
    protected void onBindDataViewHolder(final RecyclerView.ViewHolder holder, final int position, final T t) {
        // Any exception during binding is printed and swallowed, so a failing row is left partly
        // bound instead of crashing the list.
        try {
            if (holder instanceof ViewHolder) {

                if (t instanceof ItemModel) {
                    ((ViewHolder) holder).mTxtName.setText(((ItemModel) t).getItemName());
                    ((ViewHolder) holder).mTxtName.setSelected(((ItemModel) t).isSel());
                }

                // The click handler is attached only if the listener already exists when the row
                // is bound. Rows bound before setGridSelItemListener get no click handler until
                // they are bound again.
                if (mGridSelItemListener != null) {
                    ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the position and item captured when the row was bound.
                            mGridSelItemListener.gridItemCallBack(position, t);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setGridSelItemListener(GridSelItemListener<T> gridSelItemListener) {
        mGridSelItemListener = gridSelItemListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtName;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.mTxtName = ((TextView) itemView.findViewById(R.id.txt_name));
        }
    }
}
