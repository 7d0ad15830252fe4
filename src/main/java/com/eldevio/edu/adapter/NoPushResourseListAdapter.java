/*
 * Lists unpublished resources, one EduDynamicModel per row. Each row shows a type tag derived from
 * the dynamic type, the title and the publish date. Taps are not handled here; they are passed to
 * the OnNoPushResourseItemListener set through setListener, along with the tapped model.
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
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;

/**
 * 未发布的资源列表
 */
public class NoPushResourseListAdapter extends BaseAdapter<EduDynamicModel, RecyclerView.ViewHolder> {
    /**
     * Stays null until setListener is called, and while it is null a tap does nothing.
     */
    private OnNoPushResourseItemListener mListener;

    public interface OnNoPushResourseItemListener {
        void noPushResourseItemCallBack(EduDynamicModel model);
    }

    public void setListener(OnNoPushResourseItemListener listener) {
        this.mListener = listener;
    }

    public NoPushResourseListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_no_push_resourse_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduDynamicModel eduDynamicModel) {
        // An exception thrown while binding is caught and its stack trace printed, so it does not
        // leave this method.
        try {
            if (holder instanceof ViewHolder) {
                // Type codes map to tags: 1 article, 2 question, 3 answer, 5 courseware. Any other
                // code, such as 4, sets an empty tag so a recycled row does not keep an old label.
                switch (eduDynamicModel.getDynamicType()) {
                    case 1:
                        ((ViewHolder) holder).mCloudTxtResourseTag.setText("文章");
                        break;
                    case 2:
                        ((ViewHolder) holder).mCloudTxtResourseTag.setText("提问");
                        break;
                    case 3:
                        ((ViewHolder) holder).mCloudTxtResourseTag.setText("回答");
                        break;
                    case 5:
                        ((ViewHolder) holder).mCloudTxtResourseTag.setText("课件");
                        break;
                    default:
                        ((ViewHolder) holder).mCloudTxtResourseTag.setText("");
                        break;
                }
                ((ViewHolder) holder).mCloudTxtResourseName.setText(TextUtils.isEmpty(eduDynamicModel.getTitle()) ? "未命名" : eduDynamicModel.getTitle());
                ((ViewHolder) holder).mCloudTxtAddTime.setText((!TextUtils.isEmpty(eduDynamicModel.getPublishDate())) ? eduDynamicModel.getPublishDate() : "");

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a listener set after binding
                        // still receives the model that was captured at bind time.
                        if (mListener != null) {
                            mListener.noPushResourseItemCallBack(eduDynamicModel);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the three text views of a row, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCloudTxtResourseTag;
        TextView mCloudTxtResourseName;
        TextView mCloudTxtAddTime;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudTxtResourseTag = (TextView) view.findViewById(R.id.cloud_txt_resourse_tag);
            mCloudTxtResourseName = (TextView) view.findViewById(R.id.cloud_txt_resourse_name);
            mCloudTxtAddTime = (TextView) view.findViewById(R.id.cloud_txt_add_time);
        }
    }
}
