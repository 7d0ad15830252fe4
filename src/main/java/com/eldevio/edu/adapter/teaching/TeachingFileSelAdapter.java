/*
 * Backs a three-column grid of picked images and videos for a themed teaching study, in which an
 * entry without a file id is drawn as an add tile held in the last slot. getItemViewType picks the
 * row kind from the file id, and onCreateChildViewHolder inflates the matching layout.
 * onBindDataViewHolder sends taps to OnFileSelListener or to removal. Drag support through
 * ItemTouchInterface reorders the shared mds list but never moves the last slot, and
 * onMoveComplete rebinds the rows afterwards. The query and removal helpers read and edit that
 * same list.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.recyclerview.ItemTouchInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 主题教研，选择文件的适配器
 */
public class TeachingFileSelAdapter extends BaseAdapter<EduFileModel, RecyclerView.ViewHolder> implements ItemTouchInterface {

    /**
     * View type values returned by getItemViewType and checked in onCreateChildViewHolder.
     * PHOTO_MODEL is for entries with a file id, and ADD_TYPE is for the add tile.
     */
    private final int PHOTO_MODEL = 0;
    private final int ADD_TYPE = 1;

    /**
     * Receives taps on files and on the add tile, and is told after a file is removed by position.
     * It may be null, in which case a tap on the delete icon still removes the entry locally.
     */
    private OnFileSelListener mFileSelListener;

    //高宽
    private int screenWidth;


    /**
     * Shared display settings for both loaders: no memory or disk cache, subsampled RGB_565
     * bitmaps to use less memory, and a reset of the view before loading so a recycled cell
     * doesn't keep showing its old picture.
     */
    private DisplayImageOptions mOptions;

    /**
     * Computes the side of one square cell once: the screen width minus 38 dp of margins, split in
     * three. On a 1080 px screen where 38 dp is 114 px, each cell is (1080 - 114) / 3 = 322 px,
     * and integer division drops any remainder.
     */
    public TeachingFileSelAdapter(Context context) {
        super(context);
        //单张图片宽度计算
        screenWidth = (ScreenUtils.getScreenWidth(context) - DisplayUtils.Dp2Px(context, 38f)) / 3;
        //图片加载
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_load)
                .showImageForEmptyUri(R.drawable.image_empty)
                .showImageOnFail(R.drawable.image_error)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the two constants yields null.
        if (viewType == PHOTO_MODEL) {
            View view = View.inflate(parent.getContext(), R.layout.add_photo_item, null);
            return new ViewHolder(view);
        } else if (viewType == ADD_TYPE) {
            View view = View.inflate(parent.getContext(), R.layout.phone_local_default_add_item, null);
            return new AddViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder vh, int position, EduFileModel model) {
        if (vh instanceof ViewHolder) {
            //该类型为文件控件
            ViewHolder holder = (ViewHolder) vh;
            holder.mImgSel.setVisibility(View.VISIBLE);
            // Cells are forced square at the size computed in the constructor.
            ViewGroup.LayoutParams layoutParams = holder.mImgCover.getLayoutParams();
            layoutParams.height = layoutParams.width = screenWidth;
            holder.mImgCover.setLayoutParams(layoutParams);

            //视频图标的显示问题（图片类型为：0是图片，1是视频）
            if (model.getFileType() == 0) {
                holder.mImgForVideoStart.setVisibility(View.GONE);

            } else if (model.getFileType() == 1) {
                holder.mImgForVideoStart.setVisibility(View.VISIBLE);
            }

            //图片加载
            if (model.getFileType() == 0) {
                //存在照片，则去掉添加标签
                if (model.getFilePath() != null) {
                    // Images load their thumbnail rather than the full file, through the universal
                    // image loader.
                    ImageLoader.getInstance().displayImage(model.getThumbnail(), holder.mImgCover, mOptions);
                } else {
                    //不存在照片，显示添加标签
                    holder.mImgCover.setImageResource(R.drawable.icon_add_work);
                    // An image entry with no file path is drawn as an add tile, with the delete
                    // icon hidden.
                    holder.mImgSel.setVisibility(View.GONE);
                }
            } else if(model.getFileType() == 1){
                // Videos show the thumbnail when there is one and fall back to the file path
                // otherwise, through the project's own loader.
                EduImageLoader.getImageLoader(mContext).disPlay(
                        !TextUtils.isEmpty(model.getThumbnail()) ?
                                model.getThumbnail() : model.getFilePath(), holder.mImgCover, mOptions);
                 holder.mImgSel.setVisibility(View.VISIBLE);
            }

            holder.mImgSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可直接跳转浏览下一页
                    if (mFileSelListener != null) {
                        mFileSelListener.clickIndexFile(position, mds);
                    }
                }
            });

            holder.mImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可直接跳转浏览下一页
                    if (mFileSelListener != null) {
                        // The position is the one captured at bind time. It is refreshed only when
                        // rows are rebound, which removeIndexModel and onMoveComplete trigger.
                        mFileSelListener.clickIndexFile(position, mds);
                    }
                }
            });

            // A tap on the delete icon removes the entry at the bound position and reports it to
            // the listener.
            holder.mImgSel.setOnClickListener((v) -> {
                removeIndexModel(position);
            });

        } else if (vh instanceof AddViewHolder) {
            //添加，该类型为DEFAULT ADD
            AddViewHolder holder = (AddViewHolder) vh;
            ViewGroup.LayoutParams linearParams = holder.mAddImg.getLayoutParams();
            linearParams.height = linearParams.width = screenWidth;
            holder.mAddImg.setLayoutParams(linearParams);
            holder.mAddImg.setImageResource(R.drawable.icon_add_teaching);
            holder.mAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFileSelListener != null) {
                        // The add tile reports through the same clickIndexFile callback as file
                        // taps, passing its own position and the full list.
                        mFileSelListener.clickIndexFile(position, mds);
                    }
                }
            });
        }

    }

    /**
     * 获取图片数据
     */
    public ArrayList<EduFileModel> getItemMds() {
        //只获取本地选图图片数据
        ArrayList<EduFileModel> mds = getMds();
        //没有选择图片，返回null
        if (mds == null || mds.size() == 0) return null;
        // Builds a new list of every entry whose file type is not 5. Entries are filtered only by
        // type, not by file id, and null is returned when nothing is selected.
        ArrayList<EduFileModel> reMds = new ArrayList<>();
        for (EduFileModel fileModel : mds) {
            if(fileModel.getFileType() != 5){
                reMds.add(fileModel);
            }

        }
        return reMds;


    }

    /**
     * 移除最后一张图片，剩余需要上传的图片
     */
    public void removeLastIndex() {
        try {
            //没有选择图片，直接返回
            if (mds == null || mds.size() == 0) return;
            // Drops the final entry from mds only; no notify call is made here, and any exception
            // is only printed.
            mds.remove(mds.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按文件id进行规划
     */
    public HashMap<String, EduFileModel> getItemHashMapModels() {
        //没有选择图片，返回null
        if (mds == null || mds.size() == 0) return null;
        // Maps each entry by its file id. When two entries share an id, the later one wins, and an
        // entry with a null id is stored under the null key, which HashMap allows.
        HashMap<String, EduFileModel> eduFileModelHashMap = new HashMap<>();
        for (EduFileModel fileModel : mds) {
            eduFileModelHashMap.put(fileModel.getFileId(), fileModel);
        }
        return eduFileModelHashMap;

    }

    /**
     * 移除对应的文件
     */
    private void removeIndexModel(int position) {
        try {
            //没有选择图片，直接返回
            if (mds == null || mds.size() == 0) return;
            // The entry is removed first, and then removeModelIndex gets the same index so the
            // listener can drop its matching data. An out-of-range position throws and is caught
            // below, which skips both the callback and the refresh.
            mds.remove(position);
            //移除之后更新视图数据，删除文件相关信息
            if (mFileSelListener != null) {
                mFileSelListener.removeModelIndex(position);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除对应的文件
     *
     * @param fileId 文件id
     */
    public void removeModel(String fileId) {
        try {
            //没有选择图片，直接返回
            if (mds == null || mds.size() == 0) return;
            if (TextUtils.isEmpty(fileId)) return;
            // Only the first entry with this file id is removed. Reading the size once is enough
            // because the loop stops right after a removal.
            int size = mds.size();
            // The add item has no file id, so it never matches a non-empty fileId.
            for (int i = 0; i < size; i++) {
                if (fileId.equals(mds.get(i).getFileId())) {
                    mds.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断最后一项是否带有文件id
     */
    public boolean isLastItemAdd() {
        try {
            // Returns true when the last entry has a non-empty file id, and false when it is null
            // or its id is empty. An empty or null list throws here, and the catch answers true.
            EduFileModel model = mds.get(mds.size() - 1);
            if (model == null) return false;
            if (TextUtils.isEmpty(model.getFileId())) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }

    public void setFileSelListener(OnFileSelListener fileSelListener) {
        mFileSelListener = fileSelListener;
    }

    /**
     * Callbacks to the caller: clickIndexFile for taps on any cell, and removeModelIndex after a
     * removal through the delete icon.
     */
    public interface OnFileSelListener {
        void clickIndexFile(int position, ArrayList<EduFileModel> mds);

        void removeModelIndex(int position);//移除对应的文件
    }

    @Override
    public void onMove(int srcPosition, int targetPosition) {
        //最后一个固定为添加按钮，无法移动，所以此处如果为添加，则跳过
        if (mds == null) return;
        //最后一个不做移动
        if (mds.size() > 0) {
            // With four entries the last index is 3, so any drag that starts at or lands on slot 3
            // is ignored.
            int length = mds.size() - 1;
            if (srcPosition == length || targetPosition == length) return;
        }

        // Adjacent swaps carry the dragged entry one step at a time and shift the ones in between
        // by one. Moving 0 to 2 swaps (0,1) and then (1,2), so [a,b,c,add] becomes [b,c,a,add].
        if (srcPosition < targetPosition) {
            for (int i = srcPosition; i < targetPosition; i++) {
                Collections.swap(mds, i, i + 1);
            }
        } else {
            for (int i = srcPosition; i > targetPosition; i--) {
                Collections.swap(mds, i, i - 1);
            }
        }
        // notifyItemMoved only animates the move and does not rebind, so the captured positions
        // stay old until onMoveComplete.
        notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onMoveComplete() {
        // Rebinding every row after a drag refreshes the positions captured by the click
        // listeners; mds is assumed to be non-null here.
        notifyItemRangeChanged(0, mds.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null file id selects ADD_TYPE; an empty string still counts as a file row.
        EduFileModel model = mds.get(position);//有文件id为文件项，否则为添加按钮
        if (model.getFileId() != null) return PHOTO_MODEL;
        return ADD_TYPE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgCover;
        private final ImageView mImgForVideoStart;
        private final ImageView mImgSel;

        public ViewHolder(View itemView) {
            super(itemView);
            //图片
            mImgCover = (ImageView) itemView.findViewById(R.id.add_photo_image_item_img);
            //视频图标的显示问题
            mImgForVideoStart = (ImageView) itemView.findViewById(R.id.phone_image_cover_item_img);
            //选择图标
            mImgSel = itemView.findViewById(R.id.add_photo_image_item_del);
        }

    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mAddImg;

        public AddViewHolder(View itemView) {
            super(itemView);
            mAddImg = (ImageView) itemView.findViewById(R.id.selec_image_default_add);
        }
    }
}
