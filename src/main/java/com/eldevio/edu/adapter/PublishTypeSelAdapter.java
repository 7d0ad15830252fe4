/*
 * Lets the user pick the studio to publish to from a list of StudioListModel; each row shows a
 * logo, a name and a check box. Tapping a check box only reports that studio's id through
 * onCheckChangeLnter. The selection changes when the caller calls changeCheckSelSetus, which marks
 * the matching studio selected, clears the rest and notifies every row with a payload. The
 * payload-aware onBindViewHolder then updates just the check boxes instead of rebinding whole
 * rows.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.StudioListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布动态选择发布工作室
 */
public class PublishTypeSelAdapter extends BaseAdapter<StudioListModel, RecyclerView.ViewHolder> {
    /**
     * Payload marker that tells onBindViewHolder to refresh only the check box of a row.
     */
    private static final String REFRESH_CHECK_BOX_SEL_SETUS = "REFRESH_CHECK_BOX_SEL_SETUS";          //刷新选中状态使用
    private onCheckChangeLnter mChangeLnter;

    public void setChangeLnter(onCheckChangeLnter changeLnter) {
        this.mChangeLnter = changeLnter;
    }

    //选中状态改变回调
    public interface onCheckChangeLnter {
        void checkChange(String studioId);
    }

    public PublishTypeSelAdapter(Context context) {
        super(context);
    }

    /**
     * Clears every selection, because a null id matches no studio.
     */
    public void changeCheckSelSetus() {
        changeCheckSelSetus(null);
    }

    /**
     * 改变选中状态
     */
    public void changeCheckSelSetus(String studioId) {
        // Example: with ids A, B and C, passing "B" leaves only B selected, and passing null or ""
        // clears all three; two entries that share the id would both be selected.
        for (StudioListModel studioListModel : mds) {
            if (!TextUtils.isEmpty(studioId)) {
                if (studioId.equals(studioListModel.getId())) {
                    studioListModel.setSel(true);
                } else {
                    studioListModel.setSel(false);
                }
            } else {
                studioListModel.setSel(false);
            }
        }

        // Notifying the whole range with the payload takes the partial-bind path, so logos and
        // names are not bound again.
        notifyItemRangeChanged(0, mds.size(), REFRESH_CHECK_BOX_SEL_SETUS);
    }

    /**
     * For partial binds, each REFRESH_CHECK_BOX_SEL_SETUS payload sets the check box from the
     * model's flag; other payloads are ignored, and without payloads the full bind runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        try {
            if (holder instanceof ViewHolder) {
                if (payloads != null && payloads.size() > 0) {
                    for (Object payload : payloads) {
                        if (payload instanceof String) {
                            switch ((String) payload) {
                                case REFRESH_CHECK_BOX_SEL_SETUS:
                                    // Reads the model at the bound position, so the check box
                                    // shows the flag that changeCheckSelSetus just set.
                                    StudioListModel model = mds.get(position);
                                    ((ViewHolder) holder).mCloudCheckStudio.setChecked(model.isSel());
                                    break;
                            }
                        }
                    }
                } else {
                    // 无payload时调用该方法,不可缺少,默认行为代码
                    super.onBindViewHolder(holder, position, payloads);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_publish_sel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position, final StudioListModel model) {
        // The tap only reports the id, and the CheckBox toggles itself on click; if the caller
        // does not call changeCheckSelSetus, that toggled state stays until the next bind resets
        // it from the model.
        if (holder instanceof ViewHolder) {
            ImageLoader.getInstance().displayImage(model.getLogo(), ((ViewHolder) holder).mCloudImgStudioHead);
            ((ViewHolder) holder).mCloudTxtStudioName.setText(model.getStudioName() != null ? model.getStudioName() : "");
            ((ViewHolder) holder).mCloudCheckStudio.setChecked(model.isSel());
            ((ViewHolder) holder).mCloudCheckStudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChangeLnter != null) {
                        mChangeLnter.checkChange(model.getId());
                    }
                }
            });
        }
    }

    /**
     * Caches a row's logo, name and check box, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mCloudImgStudioHead;
        TextView mCloudTxtStudioName;
        CheckBox mCloudCheckStudio;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudImgStudioHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_studio_head);
            mCloudTxtStudioName = (TextView) view.findViewById(R.id.cloud_txt_studio_name);
            mCloudCheckStudio = (CheckBox) view.findViewById(R.id.cloud_check_studio);
        }
    }
}
