/*
 * Shows a titled three-column grid of items with an optional hint, plus Cancel and OK, on top of
 * BaseDialogFragment. The caller sets type, items, title, hint and listener before the layout is
 * built, because getLayoutView and initLayoutView read them at that time. Only GRID_TYPE gets a
 * layout and views. Item taps return through gridItemCallBack, which records the selection and has
 * the adapter redraw. OK then dismisses the dialog and hands the selection to GridItemListener.
 */
package com.eldevio.edu.widget.dialog;

import android.support.annotation.IntDef;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldevio.edu.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemsDialogFragment<T> extends BaseDialogFragment implements View.OnClickListener, GridItemsRecyclerAdapter.GridSelItemListener<T> {

    /**
     * Limits, at source level, the values passed as the type to the listed constants, of which
     * GRID_TYPE is the only one.
     */
    @IntDef({ItemsType.GRID_TYPE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemsType {
        int GRID_TYPE = 1;
    }

    private TextView mTxtTitle;
    private TextView mTxtHint;
    private RecyclerView mRecyclerGridItemsView;
    private RecyclerView mRecyclerLayoutView;
    private TextView mTxtCancel;
    private TextView mTxtOk;
    private GridItemsRecyclerAdapter<T> gridItemsRecyclerAdapter;
    private ArrayList<T> items;
    private int type;
    private GridItemListener<T> mGridItemListener;
    private String titleName;
    private boolean isShowHint;
    private String hintName;
    private boolean isCanceledOnTouchOutside;

    private boolean isSels;
    private T selT;
    /**
     * Keyed by adapter position, so tapping the same position twice removes its entry instead of
     * adding a duplicate.
     */
    private HashMap<Integer, T> mSelMap = new HashMap<>();
    private String mDate;
    private String timeType;

    private TextView tvDate, tvTime;
    /**
     * In multi-select mode, a tap toggles the position: tapping position 2 adds it and marks it
     * selected, and tapping it again removes it and clears it. Otherwise the tapped item replaces
     * selT, and the adapter clears every other cell.
     */
    @Override
    public void gridItemCallBack(int position, T t) {
        if (isSels) {
            if (mSelMap.containsKey(position)) {
                mSelMap.remove(position);
                if (gridItemsRecyclerAdapter != null) {
                    gridItemsRecyclerAdapter.selItem(isSels, position, false);
                }
            } else {
                mSelMap.put(position ,t);
                if (gridItemsRecyclerAdapter != null) {
                    gridItemsRecyclerAdapter.selItem(isSels, position, true);
                }
            }
        } else {
            selT = t;
            if (gridItemsRecyclerAdapter != null) {
                gridItemsRecyclerAdapter.selItem(isSels, position, true);
            }
        }

    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * 对外提供接口回调，点击传回数据处理
     */
    public interface GridItemListener<T> {
        void gridItemCallBack(ArrayList<T> items);

        void gridItemSingleCallBack(T t);
    }

    public void setGridItemListener(GridItemListener<T> gridItemListener) {
        mGridItemListener = gridItemListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTvDate(String date) {
        tvDate.setText(date);
    }

    public void setTvTime(String time) {
        tvTime.setText(time);
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setTime(String time) {
        timeType = time;
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public boolean isSels() {
        return isSels;
    }

    public boolean isShowHint() {
        return isShowHint;
    }

    public void setShowHint(boolean showHint) {
        isShowHint = showHint;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void initLayoutView(View parent) {
        // Views are looked up and wired only for GRID_TYPE, matching getLayoutView, which supplies
        // a layout only for that type.
        if (type == ItemsType.GRID_TYPE) {
            mTxtTitle = parent.findViewById(R.id.txt_title);
            mTxtHint = parent.findViewById(R.id.txt_hint);
            mRecyclerGridItemsView = parent.findViewById(R.id.recycler_grid_items_view);
            mTxtCancel = parent.findViewById(R.id.txt_cancel);
            mTxtCancel.setOnClickListener(this);
            mTxtOk = parent.findViewById(R.id.txt_ok);
            mTxtOk.setOnClickListener(this);

            if (!TextUtils.isEmpty(titleName)) {
                mTxtTitle.setText(titleName);
            }

            // The hint is shown only when both the flag is on and the text is non-empty. Otherwise
            // the view keeps its layout visibility.
            if (isShowHint && !TextUtils.isEmpty(hintName)) {
                mTxtHint.setVisibility(View.VISIBLE);
                mTxtHint.setText(hintName);
            }

            mRecyclerGridItemsView.setHasFixedSize(true);
            // Three cells per row.
            mRecyclerGridItemsView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            gridItemsRecyclerAdapter = new GridItemsRecyclerAdapter<T>(getActivity(), items);
            gridItemsRecyclerAdapter.setGridSelItemListener(this);
            mRecyclerGridItemsView.setAdapter(gridItemsRecyclerAdapter);
        }

        // A tap on the root view dismisses the dialog only when isCanceledOnTouchOutside was set
        // beforehand.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanceledOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }



    @Override
    protected int getLayoutView() {
        if (type == ItemsType.GRID_TYPE) {
            return R.layout.dialog_frgament_items;
        }
        // Zero is returned for any type other than GRID_TYPE.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.txt_ok:
                // Dismisses first, then delivers the result only if a listener is set.
                dismiss();
                if (mGridItemListener != null) {
                    if (isSels) {
                        // In multi-select mode, an empty selection sends no callback at all. In
                        // single mode, selT is sent even if no item was tapped, in which case it
                        // is null.
                        if (mSelMap != null && mSelMap.size() > 0 ) {
                            ArrayList<T> ts = new ArrayList<>();
                            // The values come out in HashMap order, which need not follow grid
                            // position.
                            for (T t :mSelMap.values()) {
                                ts.add(t);
                            }
                            mGridItemListener.gridItemCallBack(ts);
                        }

                    } else {
                        mGridItemListener.gridItemSingleCallBack(selT);
                    }
                }
                break;
            default:
                break;
        }
    }
}
