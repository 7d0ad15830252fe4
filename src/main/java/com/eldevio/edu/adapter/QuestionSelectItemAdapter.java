/*
 * Lists dictionary entries by name in a RecyclerView, colours a search keyword inside each name,
 * and reports the tapped entry to a callback. Item storage and binding dispatch come from the
 * shared BaseAdapter, whose onBindDataViewHolder hook receives the row's model.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.DicModel;

public class QuestionSelectItemAdapter extends BaseAdapter<DicModel, RecyclerView.ViewHolder> {

    private itemClickInter<DicModel> mItemClickInter;
    private String insertStr;

    public QuestionSelectItemAdapter(Context context, itemClickInter<DicModel> itemClickInter) {
        super(context);
        mItemClickInter = itemClickInter;
    }

    /**
     * 关键字变色
     * @param str 字符序列
     */
    public void setInsertStr(String str){
        // Only stored; rows pick up the new keyword on their next bind, since nothing is refreshed
        // here.
        insertStr = str;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_question_select_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final DicModel model) {
        // A null name or keyword is replaced by an empty string before use. Any exception while
        // binding is printed and the row is left as it was.
        try {
            if (holder instanceof QuestionSelectItemAdapter.ViewHolder) {
                ((QuestionSelectItemAdapter.ViewHolder)holder).mPopTxtName.setText((model.getDicName() != null ? model.getDicName() : ""));
                ((QuestionSelectItemAdapter.ViewHolder)holder).mPopTxtName.setTextArrColor((insertStr != null ? insertStr: ""), Color.parseColor("#24cfd6"));
                ((QuestionSelectItemAdapter.ViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored when no callback was supplied.
                        if (mItemClickInter != null){
                            mItemClickInter.itemClickCallback(model);
                        }
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        CSSTextView mPopTxtName;
        LinearLayout mPopLlItem;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mPopTxtName = (CSSTextView) itemView.findViewById(R.id.pop_txt_name);
            mPopLlItem = (LinearLayout) itemView.findViewById(R.id.pop_ll_item);
        }
    }

    /**
     * Callback that receives the model of the tapped row.
     */
    public interface itemClickInter<T>{
        void itemClickCallback(T t);
    }
}
