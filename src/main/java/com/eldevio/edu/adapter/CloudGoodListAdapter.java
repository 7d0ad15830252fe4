/*
 * Shows who gave a like: the sender's photo, the sender's name, and a time label taken from the
 * entry's add date. The add date string is parsed, then compared with today's date. The result
 * decides whether the label shows a time of day or a month and day.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.GoodListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class CloudGoodListAdapter extends BaseAdapter<GoodListModel, RecyclerView.ViewHolder> {

    public CloudGoodListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_good_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final GoodListModel model) {
        try {
            if (holder instanceof ViewHolder) {

                ImageLoader.getInstance().displayImage(model.getSenderPhoto(), ((ViewHolder) holder).mImgGoodHead);
                ((ViewHolder) holder).mTxtGoodName.setText(TextUtils.isEmpty(model.getSenderName()) ? "" : model.getSenderName());

                // The T between date and time is replaced by a space so the string fits the
                // yyyy-MM-dd HH:mm:ss pattern. A null add date throws, which the catch below
                // handles, and the time text is then left as it was.
                Date time = DateUtils.stringtoDate(model.getAddDate().replace("T"," "),"yyyy-MM-dd HH:mm:ss");
                String monthDay = DateUtils.dateToString(time,"MM-dd");
                // Today's date is formatted with the same pattern used in the comparison below, so
                // string equality compares whole calendar days.
                String todayDate = DateUtils.getCurrDate("yyyy-MM-dd");

                // An entry whose year, month and day equal today's shows the time (HH:mm). Any other
                // entry shows its month and day (MM-dd).
                if (todayDate.equals(DateUtils.dateToString(time,"yyyy-MM-dd"))){ //如果都是今天,则显示时间
                    String date = DateUtils.dateToString(time,"HH:mm");
                    ((ViewHolder) holder).mTxtGoodTime.setText(date);
                }else { //如果不是今天则显示日期
                    ((ViewHolder) holder).mTxtGoodTime.setText(monthDay);
                }
            }
        } catch (Exception ex) {
            // A parse or load failure is printed. The row still shows any fields that were set
            // before the failure.
            ex.printStackTrace();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageViewFillet mImgGoodHead;

        TextView mTxtGoodName,mTxtGoodTime;

        View view;

        /**
         * The three child views are looked up once, when the row is inflated, and reused on every
         * later bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgGoodHead = (ImageViewFillet)itemView.findViewById(R.id.img_good_head);
            mTxtGoodName = (TextView)itemView.findViewById(R.id.txt_good_name);
            mTxtGoodTime = (TextView)itemView.findViewById(R.id.txt_good_time);

        }
    }

}
