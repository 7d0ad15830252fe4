/*
 * Lists DicModel entries by name, each with a delete button. A tap on the button hands that row's
 * model to the registered OnArchivingDelIncludeListener. The adapter does not remove the entry
 * itself; removal has to happen in the listener. With no listener set, a tap does nothing.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.DicModel;

import java.util.ArrayList;

public class ArchivingIncludeAdapter extends BaseAdapter<DicModel, RecyclerView.ViewHolder> {

    /**
     * This field is optional and may be null.
     */
    private OnArchivingDelIncludeListener mOnArchivingDelIncludeListener;

    public void setOnArchivingDelIncludeListener(OnArchivingDelIncludeListener onArchivingDelIncludeListener) {
        mOnArchivingDelIncludeListener = onArchivingDelIncludeListener;
    }

    public ArchivingIncludeAdapter(Context context, ArrayList<DicModel> models) {
        super(context, models);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_include_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final DicModel model) {

        try {


            // A null name is shown as empty text, so a recycled row does not keep an earlier
            // entry's name.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mCloudTxtIncludeName.setText(model.getDicName() != null ? model.getDicName() : "");

               ((ViewHolder) holder).mCloudBtnDelInclude.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The listener is read at click time, not at bind time. A listener set
                       // after binding still receives taps on rows already on screen.
                       if (mOnArchivingDelIncludeListener != null){
                           mOnArchivingDelIncludeListener.archivingInclude(model);
                       }
                   }
               });
            }

        } catch (Exception ex) {
            // A failed bind is printed and skipped, so the rest of the list still draws.
            ex.printStackTrace();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCloudTxtIncludeName;
        Button mCloudBtnDelInclude;

        View view;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudTxtIncludeName = (TextView) itemView.findViewById(R.id.cloud_txt_include_name);
            mCloudBtnDelInclude = (Button)itemView.findViewById(R.id.cloud_btn_del_include);

        }
    }


    /**
     * 删除收录词组
     */
    public interface OnArchivingDelIncludeListener {
        /**
         * Receives the model of the row whose delete button was tapped.
         */
        void archivingInclude(DicModel model);
    }
}
