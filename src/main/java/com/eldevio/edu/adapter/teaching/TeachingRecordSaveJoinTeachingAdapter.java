/*
 * Feeds a pull-zoom RecyclerView that shows one header row for an archive followed by its teaching
 * entries. Position 0 is always the header, and each later position p maps to mds[p - 1], so the
 * item count is the entry count plus one. The header reads archivesInfoModel and blurBitmap, and
 * the entry list is changed by initMDatas, addDataModel and delItem; each setter or list method
 * then requests a rebind with notifyDataSetChanged. Row taps open the teaching details screen with
 * the entry id and studioId, while the edit icon reports the entry id to the listener given to the
 * constructor.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.imageloader.UlImageloader;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.img.ImageFilter;
import com.eldevio.edu.commons.widegt.recyclerview.PullZoomRecyclerView;
import com.eldevio.edu.commons.widegt.recyclerview.RecyclerListAdapter;
import com.eldevio.edu.model.teaching.ArchivesInfoModel;
import com.eldevio.edu.model.teaching.TeachingListForArchivesModel;
import com.eldevio.edu.ui.studio.teaching.EditTeachingInformationActivity;
import com.eldevio.edu.ui.studio.teaching.TeachingDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * 教研档案列表   档案封面显示
 */

public class TeachingRecordSaveJoinTeachingAdapter extends RecyclerListAdapter {

    private Context context;
    /**
     * Entries behind positions 1..n; it is created here and never reassigned, so it is never null.
     */
    private ArrayList<TeachingListForArchivesModel> mds = new ArrayList<>();
    private PullZoomRecyclerView pullZoomRecyclerView;

    /**
     * While this is null the header binds only its zoom view and container and leaves its texts
     * and images as they are.
     */
    private ArchivesInfoModel archivesInfoModel;

    private onTechingRecordChildItemClickListener recordChildItemClickListener;

    private String studioId;

    public void setArchivesInfoModel(ArchivesInfoModel model) {
        this.archivesInfoModel = model;
        notifyDataSetChanged();
    }

    /**
     * Setting a bitmap makes every later header bind show a blurred copy of it in the zoom view
     * instead of the cover image.
     */
    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
        notifyDataSetChanged();
    }

    private Bitmap blurBitmap;
    
    /**
     * Registers two view types: the entry model class maps to the row holder and TYPE_HEADER maps
     * to the header holder.
     */
    public TeachingRecordSaveJoinTeachingAdapter(@NonNull Context context, PullZoomRecyclerView pullZoomRecyclerView,String studioId, onTechingRecordChildItemClickListener recordChildItemClickListener) {
        this.context = context;
        this.pullZoomRecyclerView = pullZoomRecyclerView;
        this.studioId = studioId;
        this.recordChildItemClickListener = recordChildItemClickListener;
        addViewType(TeachingListForArchivesModel.class, new ViewHolderFactory<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new ViewHolder(parent,TeachingRecordSaveJoinTeachingAdapter.this.recordChildItemClickListener);
            }
        });

        addViewType(TYPE_HEADER, new ViewHolderFactory<PullZoomHeaderHolder>() {
            @Override
            public PullZoomHeaderHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomHeaderHolder(parent);
            }

        });
    }

    /**
     * 初始化数据
     *
     * @param list
     */
    public void initMDatas(ArrayList<TeachingListForArchivesModel> list) {
        // A null or empty list leaves the current entries in place, so this method cannot be used
        // to clear the list.
        if (list == null){
            return;
        }
        if (list.size() == 0){
            return;
        }
        mds.clear();
        mds.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     * @param list
     */
    public void addDataModel(ArrayList<TeachingListForArchivesModel> list) {
        if (list == null){
            return;
        }
        if (list.size() == 0){
            return;
        }
        // Appends after the existing entries for paging; null or empty input is ignored in the
        // same way.
        mds.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Example: with three entries, getItemCount returns 4 and position 2 returns mds.get(1).
        if(position == 0) {
            return ITEM_HEADER;
        }else {
            return mds.get(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mds.size() + 1;
    }


    class PullZoomHeaderHolder extends RecyclerListAdapter.ViewHolder<Object> {

        ImageView mImgTeachingRecordHeader;
        TextView mTvTeachingRecordName;
        TextView mTvEditTeachingRecord;

        ImageView imgZoomView;

        CSSTextView tvTeachingNum;

        ViewGroup view;

        PullZoomHeaderHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_teaching_record_header, parent, false));
        }

        PullZoomHeaderHolder(@NonNull View view) {
            super(view);
            this.view = (ViewGroup) view;
            mImgTeachingRecordHeader = (ImageView)view.findViewById(R.id.img_teaching_record_header);
            mTvTeachingRecordName = (TextView) view.findViewById(R.id.tv_teaching_record_name);
            mTvEditTeachingRecord = (TextView) view.findViewById(R.id.tv_edit_teaching_record);
            imgZoomView = (ImageView)view.findViewById(R.id.img_zoo_view);
            tvTeachingNum = (CSSTextView) view.findViewById(R.id.tv_teaching_num);
        }

        @Override
        public void bind(Object model, int position) {

            // Hands the zoom image and header container to the RecyclerView on every bind, before
            // the null check, so zooming works even before archive data arrives.
            pullZoomRecyclerView.setZoomView(imgZoomView);
            pullZoomRecyclerView.setHeaderContainer(view);

            if (archivesInfoModel == null) return;

            //加载封面图片
            ImageLoader.getInstance().displayImage(archivesInfoModel.getCoverImg(),mImgTeachingRecordHeader, UlImageloader.RoundedImageOptions(10));

            // The same cover goes to two views: rounded with radius 10 in the header, and plain in
            // the zoom view.
            ImageLoader.getInstance().displayImage(archivesInfoModel.getCoverImg(),imgZoomView);

            if (blurBitmap != null){
                // Cancels the pending cover load so it cannot overwrite the blurred bitmap when it
                // finishes.
                ImageLoader.getInstance().cancelDisplayTask(imgZoomView);
                imgZoomView.setImageBitmap(ImageFilter.blurBitmap(context,blurBitmap,10f));
            }

            mTvTeachingRecordName.setText(!TextUtils.isEmpty(archivesInfoModel.getArchivesName())? archivesInfoModel.getArchivesName() : "");
            mTvEditTeachingRecord.setText("编辑档案");

            // Example: with 5 entries the text becomes "教研列表 (共5次)", and the "(共5次)" part is
            // passed with grey #999999 and size 14.
            int len = 0;
            if (mds != null && mds.size() != 0){
                len = mds.size();
            }

            // With no rows the count text shows zero entries.
            if (len > 0){
                tvTeachingNum.setText("教研列表 (共"+len+"次)");
                tvTeachingNum.setTextArrColorSize("(共"+len+"次)",Color.parseColor("#999999"),14);
            } else {
                tvTeachingNum.setText("教研列表 (共0次)");
                tvTeachingNum.setTextArrColorSize("(共0次)",Color.parseColor("#999999"),14);
            }

            // Opens the edit screen with the whole archive model as a Parcelable under
            // "TEACHING_RECORD_LIST_TYPE".
            mTvEditTeachingRecord.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EditTeachingInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TEACHING_RECORD_LIST_TYPE", archivesInfoModel);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }


    class ViewHolder extends RecyclerListAdapter.ViewHolder<TeachingListForArchivesModel>{

        TextView mTvTeachingName;
        TextView mTvPushTime;
        ImageView imgEdit;
        onTechingRecordChildItemClickListener onTechingRecordChildItemClickListener;

        /**
         * Field initializers run after super(itemView), so view holds the inflated row.
         */
        View view = itemView;
        /**
         * Only this constructor stores the listener; a holder built with the public one gets no
         * edit-icon handler.
         */
        ViewHolder(@NonNull ViewGroup parent, onTechingRecordChildItemClickListener listener) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_teaching_record_save_list_item, parent, false));
            this.onTechingRecordChildItemClickListener = listener;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTeachingName = (TextView)itemView.findViewById(R.id.tv_teaching_name);
            mTvPushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
        }

        @Override
        public void bind(final TeachingListForArchivesModel model, int position) {

            mTvTeachingName.setText(!TextUtils.isEmpty(model.getTeachingName())? model.getTeachingName() : "");

            String tchrName = model.getTeacherName();

            //推送时间
            // addDate must match "yyyy-MM-dd HH:mm:ss". The parsed date is used without a null
            // check.
            Date date = DateUtils.stringtoDate(model.getAddDate(), "yyyy-MM-dd HH:mm:ss");
            // The parsed date is turned into epoch milliseconds for the relative time text, giving
            // "<teacher> <time>".
            mTvPushTime.setText(tchrName + " " + DateUtils.getNewChatTime(date.getTime()));

            // FLAG_ACTIVITY_SINGLE_TOP reuses a details screen that is already on top instead of
            // stacking a second one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TeachingDetailsActivity.class);
                    intent.putExtra("TEACHING_ID_TYPE",model.getId());
                    intent.putExtra("TEACHING_STUDIO_ID",studioId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
            });
            // Set on each bind because holders are recycled across entries.
            if (onTechingRecordChildItemClickListener != null) {
                imgEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTechingRecordChildItemClickListener.teachingRecordChildItemClick(model.getId());
                    }
                });
            }
        }
    }

    /**
     * 子条目编辑按钮点击回调
     */
    public interface onTechingRecordChildItemClickListener {
        /**
         * 子条目点击事件
         *
         * @param teachingId 当前子条目教研id
         */
        void teachingRecordChildItemClick(String teachingId);
    }

    /**
     * Removes the first entry whose id equals the argument and skips entries with empty ids.
     * notifyItemRemoved uses i + 1 to allow for the header, so removing mds index 2 reports
     * position 3. The break stops the loop at once, so len, read before the removal, is never used
     * to index the shorter list.
     */
    public void delItem(String archivesId) {
        if (mds == null){
            return;
        }

        if (mds.size() == 0){
            return;
        }

        int len = mds.size();
        for (int i = 0; i < len; i++) {
            TeachingListForArchivesModel model = mds.get(i);
            if (TextUtils.isEmpty(model.getId())){
                continue;
            }
            if (model.getId().equals(archivesId)){
                mds.remove(i);
                notifyItemRemoved(i + 1);

                break;
            }
        }
        // Runs even when no id matched, and it also rebinds the header so its entry count updates.
        notifyDataSetChanged();
    }
}
