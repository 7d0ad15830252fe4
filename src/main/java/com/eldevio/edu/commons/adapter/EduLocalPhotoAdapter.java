/*
 * Shows local photos as thumbnails and lets the user toggle a check mark on each, up to
 * expectSelNum at once. A tap goes to changeItemStatus(EduFileModel), which deselects, or selects
 * if the limit is not reached. It then flips the model with that file id, updates selNum and posts
 * message 1 (deselected) or 2 (selected), with the model as obj, to the Handler given. The flip
 * calls notifyItemChanged with TYPE_CHANGE_ITEM_STATUS, and onBindViewHolder handles that payload
 * by only showing or hiding the mark, without reloading the thumbnail.
 */
package com.eldevio.edu.commons.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**（手机内存）照片
 */

public class EduLocalPhotoAdapter extends BaseAdapter<EduFileModel, RecyclerView.ViewHolder> {
    /**
     * Payload tag passed to notifyItemChanged and matched in onBindViewHolder to do a mark-only
     * update.
     */
    private static final String TYPE_CHANGE_ITEM_STATUS = "TYPE_CHANGE_ITEM_STATUS";
    /**
     * A new selection is refused once selNum equals this value.
     */
    private int expectSelNum;//期望的选择数量

    /**
     * Takes effect on the next selection attempt; selNum is left as it is.
     */
    public void setExpectSelNum(int expectSelNum) {
        this.expectSelNum = expectSelNum;
    }

    /**
     * Starts at 0 and counts only toggles made through taps here, not models already marked
     * selected in the data.
     */
    private int selNum;//被选择的数量
    /**
     * A quarter of the screen width, e.g. 1080 px gives 270 px, applied on every full bind.
     */
    private int dHeight;//item的高度
    /**
     * When null, rows get no click listener, so nothing can be toggled.
     */
    private Handler mHandler;//主要传递选择项的状态
    private final DisplayImageOptions mOptions;

    public EduLocalPhotoAdapter(Context mContext, Handler mHandler, int expectSelNum) {
        super(mContext);
        this.mHandler = mHandler;
        this.expectSelNum = expectSelNum;
        dHeight = ScreenUtils.getScreenWidth(mContext) / 4;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_load)
                .showImageForEmptyUri(R.drawable.image_empty)
                .showImageOnFail(R.drawable.image_error)
                .cacheInMemory(true).considerExifParams(true).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_cloud_local_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial update from notifyItemChanged(index, payload);
        // an empty one falls back to the base adapter's full bind.
        if (payloads != null && payloads.size() > 0) {
            // Re-reads the model so the mark reflects the select flag just set.
            EduFileModel item = mds.get(position);
            for (Object payload : payloads) {
                // Other payload types, and strings other than the tag, are ignored and leave the
                // row unchanged.
                if (payload != null && payload instanceof String) {
                    String typeDiff = (String) payload;
                    switch (typeDiff) {
                        case TYPE_CHANGE_ITEM_STATUS:
                            //状态切换
                            if (holder instanceof ViewHolder) {
                                ((ViewHolder) holder).mCloudImgSelType.setVisibility(item.getSelect() ? View.VISIBLE : View.INVISIBLE);
                            }
                            break;
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduFileModel item) {
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).view.getLayoutParams().height = dHeight;
                // An empty path makes the loader show image_empty.
                EduImageLoader.getImageLoader(mContext).disPlay(item.getFilePath(), ((ViewHolder) holder).mCloudFileIcon, mOptions);

                // Only fileType 1 shows the extra type icon; any other value hides it with GONE.
                if (item.getFileType() != 1) {
                    ((ViewHolder) holder).mCloudFileType.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).mCloudFileType.setVisibility(View.VISIBLE);
                }

                // INVISIBLE rather than GONE keeps the mark's space reserved, so toggling does not
                // shift the layout.
                if (item.getSelect()) {
                    ((ViewHolder) holder).mCloudImgSelType.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mCloudImgSelType.setVisibility(View.INVISIBLE);
                }
                if (mHandler != null) {
                    ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model captured at bind time is passed on, and its file id is
                            // used to find the entry to flip.
                            changeItemStatus(item);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions during bind are printed and swallowed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCloudFileIcon;
        ImageView mCloudImgSelType;
        ImageView mCloudFileType;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudFileIcon = (ImageView) itemView.findViewById(R.id.cloud_file_icon);
            mCloudFileType = (ImageView) itemView.findViewById(R.id.cloud_file_type);
            mCloudImgSelType = (ImageView) itemView.findViewById(R.id.cloud_img_sel_type);
        }
    }

    /**
     * A selected model can always be deselected; a new selection is refused when selNum already
     * equals expectSelNum. With a limit of 3 and three selected, a fourth tap shows a toast and
     * changes nothing.
     */
    private void changeItemStatus(EduFileModel item) {
        if (item == null) return;

        if (item.getSelect()) {
            //按完就取消，不选择
            changeItemStatus(!item.getSelect(), item.getFileId());
            // The count changes only after the flip, so it mirrors the mark just cleared.
            selNum--;
            // Message 1 carries the deselected model to the Handler's owner.
            Message message = mHandler.obtainMessage(1);
            message.obj = item;
            mHandler.sendMessage(message);
        } else {
            //没有按才选择
            if (selNum == expectSelNum) {
                ToastUtils.shortToastMessage(mContext.getApplicationContext(), "最多只能选择" + expectSelNum + "张照片");
                // Returns before any change, so no flip, no count and no message happen.
                return;
            }

            changeItemStatus(!item.getSelect(), item.getFileId());
            selNum ++;
            // Message 2 carries the newly selected model.
            Message message = mHandler.obtainMessage(2);
            message.obj = item;
            mHandler.sendMessage(message);

        }
    }

    /**
     * 根据item的id改变item的项目
     */
    private void changeItemStatus(boolean isSelect, String id) {
        // An empty id finds nothing, so no model is changed and no partial update is sent.
        if (TextUtils.isEmpty(id)) return;

        if (mds != null && mds.size() > 0) {
            int size = mds.size();
            EduFileModel item;
            for (int index = 0; index < size; index++) {
                item = mds.get(index);
                // Matches by file id against the whole list, not by position, so the model found
                // may not be the tapped instance if ids repeat.
                if (id.equals(item.getFileId())) {//找到出来
                    //改变为相反的，当前是什么改为相反的 例：选择，取消选择；不选择，选择
                    item.setSelect(isSelect);
                    // Triggers the payload branch of onBindViewHolder, so only the mark is
                    // redrawn.
                    notifyItemChanged(index, EduLocalPhotoAdapter.TYPE_CHANGE_ITEM_STATUS);//局部更新状态
                    // Stops at the first match; later entries with the same id are not touched.
                    return;
                }
            }
        }
    }
}
