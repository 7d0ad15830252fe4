/*
 * Fills a popup list with plain string options and returns the tapped string to an
 * ItemClickListener. The strings array is handed to BasePopAdapter, and each bound string arrives
 * in onBindDataViewHolder. The text alignment of each row is fixed once, when its view holder is
 * created.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.widegt.recyclerview.BasePopAdapter;

public class CommonMemberPopAdapter extends BasePopAdapter<String, RecyclerView.ViewHolder>
{
    private ItemClickListener<String> mItemClickListener;
    /**
     * By default the text is vertically centred and left-aligned; the four-argument constructor
     * replaces this for every row.
     */
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    public CommonMemberPopAdapter(Context context, String[] mds, ItemClickListener<String> listener)
    {
        super(context, mds);
        this.mItemClickListener = listener;
    }

    public CommonMemberPopAdapter(Context context, String[] mds, ItemClickListener<String> listener, int gravity)
    {
        super(context, mds);
        this.mItemClickListener = listener;
        this.gravity = gravity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_member_pop_item, parent, false);
        // Gravity is applied once per inflated row rather than on each bind, because it is the
        // same for every item.
        return new ViewHolder(view, gravity);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final String item)
    {
        try
        {
            if (!(holder instanceof ViewHolder))
            {
                return;
            }
            ((ViewHolder)holder).mCloudTxtCommonPopItemName.setText(TextUtils.isEmpty(item) ? "": item);
            ((ViewHolder)holder).view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A null or empty option is shown blank but is still reported unchanged on
                    // tap; without a listener, taps are ignored.
                    if (mItemClickListener != null)
                    {
                        mItemClickListener.itemClick(item);
                    }
                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        TextView mCloudTxtCommonPopItemName;

        /**
         * Takes the gravity from the adapter so the row's text view is aligned before any text is
         * bound.
         */
        ViewHolder(View itemView, int gravity)
        {
            super(itemView);
            view = itemView;
            mCloudTxtCommonPopItemName = itemView.findViewById(R.id.cloud_txt_common_pop_item_name);
            mCloudTxtCommonPopItemName.setGravity(gravity);
        }
    }
}
