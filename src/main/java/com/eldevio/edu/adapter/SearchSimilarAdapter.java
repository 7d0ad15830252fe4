/*
 * Lists suggested search strings and highlights the part that matches the current input.
 * setInputSearch stores the query and makes every visible row rebind. Each bind sets the row text,
 * colors matches of the query when it is not empty, and attaches a click handler that hands the
 * string to the listener from setItemClickListener.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.ui.serach.ISearchItemClickListener;

/**
 * 搜索相似或者联想
 */
public class SearchSimilarAdapter extends BaseAdapter<String, RecyclerView.ViewHolder> {

    private ISearchItemClickListener mItemClickListener;

    /**
     * Current query used for highlighting. Null or empty means rows are bound without the
     * highlight call.
     */
    private String inputSearch;

    public void setInputSearch(String inputSearch) {
        this.inputSearch = inputSearch;
        // 刷新列表以更新高亮
        notifyDataSetChanged();
    }

    public SearchSimilarAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_similar_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final String text) {
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mCloudCssTextView.setText(text);
                // TextUtils.isEmpty covers both null and "", so no highlight is applied until a
                // non-empty query is set.
                if (!TextUtils.isEmpty(inputSearch)) {
                    ((ViewHolder) holder).mCloudCssTextView.setTextArrColor(inputSearch, Color.parseColor("#24cfd6"));
                }
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time, so one set after binding still
                        // receives taps. With none set, taps are ignored.
                        if (mItemClickListener != null) {
                            mItemClickListener.itemClick(text);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A failure while binding is printed rather than thrown, which leaves the row partly
            // bound.
            e.printStackTrace();
        }
    }

    public void setItemClickListener(ISearchItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        CSSTextView mCloudCssTextView;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudCssTextView = (CSSTextView) view.findViewById(R.id.cloud_css_text_view);
        }
    }
}
