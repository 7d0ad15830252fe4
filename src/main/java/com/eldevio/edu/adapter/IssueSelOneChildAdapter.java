/*
 * Lists DicModel entries as selectable text rows by overriding the project BaseAdapter's hooks.
 * Each row's text colour follows the model's isSel flag, and a tap is only reported to the
 * onItemClickLiter. Selection changes when the caller passes an id to changeItemState, which marks
 * only matching entries as selected and redraws every row.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.DicModel;

/**
 * 选择发表条目（二级）
 * childAdapter
 */
public class IssueSelOneChildAdapter extends BaseAdapter<DicModel, RecyclerView.ViewHolder> {

    private final static String REFRESH_SEL_SETUS = "REFRESH_SEL_SETUS";

    public void setOnItemClickLiter(onItemClickLiter mOnItemClickLiter) {
        this.mOnItemClickLiter = mOnItemClickLiter;
    }

    private onItemClickLiter mOnItemClickLiter;

    public IssueSelOneChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_cloud_publish_sel_issue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final DicModel model) {
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mCloudTxtSelIssue.setText(model.getDicName() != null ? model.getDicName() : "");
                // Both branches set a colour, so a recycled row never keeps the previous item's
                // highlight.
                if (model.isSel()) {
                    ((ViewHolder) holder).mCloudTxtSelIssue.setTextColor(Color.parseColor("#24cfd6"));
                } else {
                    ((ViewHolder) holder).mCloudTxtSelIssue.setTextColor(Color.parseColor("#333333"));
                }
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap leaves isSel unchanged, so the row's colour changes only after
                        // changeItemState runs.
                        if (mOnItemClickLiter != null) {
                            mOnItemClickLiter.onItemClick(model);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty id leaves every flag as it was and skips the redraw. Otherwise every entry
     * is reset: for ids a, b and c with id b, the flags become false, true, false. An id matching
     * none clears all of them, and repeated copies of the id are all selected.
     */
    public void changeItemState(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (DicModel dicModel : mds) {
                if (id.equals(dicModel.getId())) {
                    dicModel.setSel(true);
                } else {
                    dicModel.setSel(false);
                }
            }
            // A full redraw, since the old and the new selection, and possibly more rows, change
            // colour.
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mCloudTxtSelIssue;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudTxtSelIssue = itemView.findViewById(R.id.cloud_txt_sel_issue);
        }
    }

    public interface onItemClickLiter {
        void onItemClick(DicModel model);
    }
}
