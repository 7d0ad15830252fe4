/*
 * Backs a three-column grid of chosen photos and videos that ends with an "add" tile. Each model
 * with a null fileId is drawn as the add tile, and every other model as a thumbnail with a delete
 * icon. Taps are reported through OnFileSelListener. The delete icon removes the model and
 * refreshes the list. Drag moves from ItemTouchInterface reorder the list but never move the item
 * in the last slot. Click handlers keep the position from bind time, so each change to the list
 * ends with a refresh that rebinds the handlers.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.recyclerview.ItemTouchInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EduFileSelAdapter extends BaseAdapter<EduFileModel, RecyclerView.ViewHolder> implements ItemTouchInterface {

    //选择文件的监听
    private OnFileSelListener mFileSelListener;
    /**
     * View type values returned by getItemViewType and checked in onCreateChildViewHolder.
     */
    private final int PHOTO_MODEL = 0; //照片模式
    private final int ADD_TYPE = 1; //添加模式

    /**
     * Side length in pixels of each square tile: three tiles across after 30 pixels of spacing. A
     * 1080 screen gives (1080 - 30) / 3 = 350.
     */
    private int screenWidth; //每个Item的宽度
    private DisplayImageOptions mOptions;

    public EduFileSelAdapter(Context context) {
        super(context);
        screenWidth = (ScreenUtils.getScreenWidth(context) - 30) / 3;
        // Caching is off and the view is cleared before each load, so a recycled tile never
        // briefly shows the previous file's thumbnail.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_load)          /* 图片正在加载时显示的图片 */
                .showImageForEmptyUri(R.drawable.image_empty)       /* 图片加载路径为空时显示的图片 */
                .showImageOnFail(R.drawable.image_error)            /* 图片加载失败时显示的图片 */
                .cacheInMemory(false)                               /* 不启用内存缓存 */
                .cacheOnDisc(false)                                 /* 不启用外存缓存 */
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true) /* 设置图片的解码类型*/
                .build();
    }

    //创建View
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PHOTO_MODEL) {
            View view = View.inflate(parent.getContext(), R.layout.add_photo_item, null);
            return new ViewHolder(view);
        } else if (viewType == ADD_TYPE) {
            View view = View.inflate(parent.getContext(), R.layout.phone_local_default_add_item, null);
            return new AddViewHolder(view);
        }

        // Not reached with getItemViewType below, which only returns the two handled types.
        return null;
    }

    //绑定View
    @Override
    protected void onBindDataViewHolder(final RecyclerView.ViewHolder holder, final int position, final EduFileModel mdModel) {
        if (holder instanceof ViewHolder) {
            ViewHolder mHos = (ViewHolder) holder;
            mHos.mImgSel.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mHos.mImgCover.getLayoutParams();
            params.height = screenWidth;
            params.width = screenWidth;
            mHos.mImgCover.setLayoutParams(params);

            // Type 0 is a photo and type 1 a video. Other values leave the play marker as the
            // recycled view had it.
            if (mdModel.getFileType() == 0) {
                mHos.mImgForVideoStart.setVisibility(View.GONE);
            } else if (mdModel.getFileType() == 1) {
                mHos.mImgForVideoStart.setVisibility(View.VISIBLE);
            }

            if (mdModel.getFileType() == 0) {
                // A photo with a null path is drawn as an add-work icon without a delete button.
                // Otherwise the thumbnail, not the path, is loaded.
                if (mdModel.getFilePath() != null) {
                    ImageLoader.getInstance().displayImage(mdModel.getThumbnail(), mHos.mImgCover, mOptions);
                } else { // 文件路径为空
                    mHos.mImgCover.setImageResource(R.drawable.icon_add_work);
                    mHos.mImgSel.setVisibility(View.GONE);
                }
            } else if (mdModel.getFileType() == 1) {
                if (mdModel.getThumbnail() != null && !mdModel.getThumbnail().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mdModel.getThumbnail(), mHos.mImgCover, mOptions);
                } else {
                    String thumbPath = mdModel.getFilePath().replace("file://", "");
                    Bitmap imageThumbnail = ThumbnailUtils.createVideoThumbnail(thumbPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    mHos.mImgCover.setImageBitmap(imageThumbnail);
                }
                mHos.mImgSel.setVisibility(View.VISIBLE);
            }

            mHos.mImgSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFileSelListener != null) {
                        mFileSelListener.clickIndexFile(position, mds);
                    }

                }
            });


            mHos.mImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFileSelListener != null) {
                        mFileSelListener.clickIndexFile(position, mds);
                    }
                }
            });

            // A View holds one click listener, so this one is what runs when the delete icon is
            // tapped.
            mHos.mImgSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeIndexModel(position);
                }
            });


        } else if (holder instanceof AddViewHolder) {
            AddViewHolder mHos = (AddViewHolder) holder;
            ViewGroup.LayoutParams params = mHos.mAddImg.getLayoutParams();
            params.height = screenWidth;
            params.width = screenWidth;
            mHos.mAddImg.setLayoutParams(params);

            // The add tile reports its own position, so the listener can tell an add tap from a
            // tap on a file by the model at that index.
            mHos.mAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFileSelListener != null) {
                        mFileSelListener.clickIndexFile(position, mds);
                    }
                }
            });
        }
    }


    /***
     * 移除数组最后一个Item
     */
    public void removeLastIndex() {
        // Does not notify the adapter; the caller must refresh the view after this.
        try {
            if (mds == null || mds.size() == 0) return;
            mds.remove(mds.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取MODEL
     */
    public HashMap<String, EduFileModel> getItemHashMapModels() {
        // Returns null rather than an empty map for an empty list. Models that share a fileId keep
        // only the last one, and the add tile goes in under a null key.
        if (mds == null || mds.size() == 0) return null;
        HashMap<String, EduFileModel> resultMD = new HashMap<>();
        for (EduFileModel mModel : mds) {
            resultMD.put(mModel.getFileId(), mModel);
        }
        return resultMD;
    }

    /***
     * @param index
     * 移除单个Item
     */
    private void removeIndexModel(int index) {
        // The listener gets the index after the model is gone from mds. The full refresh then
        // rebinds every click handler with its new position.
        try {
            if (mds == null || mds.size() == 0) return;
            mds.remove(index);
            if (mFileSelListener != null) {
                mFileSelListener.removeModelIndex(index);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 按FileId 移除Item
     */
    public void removeModel(String fileId) {
        try {
            if (mds == null || mds.size() == 0) return;
            if (TextUtils.isEmpty(fileId)) return;
            // Only the first match is removed, and the list is refreshed even when nothing
            // matched.
            for (int i = 0; i < mds.size(); i++) {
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

    /***
     * 判断最后一条数据是否带有FileId（不是添加类型Item）
     */
    public boolean isLastItemAdd() {
        // Returns false when the last model is null or has an empty fileId, and true when it has
        // one. A null or empty list throws inside the try and also yields true.
        boolean resultType = true;
        try {
            EduFileModel mModel = mds.get(mds.size() - 1);
            if (mModel == null) return false;
            if (TextUtils.isEmpty(mModel.getFileId())) {
                resultType = false;
            } else {
                resultType = true;
            }
        } catch (Exception e) {
            return resultType;
        }
        return resultType;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgCover;
        private final ImageView mImgForVideoStart;
        private final ImageView mImgSel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.add_photo_image_item_img);
            mImgForVideoStart = (ImageView) itemView.findViewById(R.id.phone_image_cover_item_img);
            mImgSel = (ImageView) itemView.findViewById(R.id.add_photo_image_item_del);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mAddImg;

        public AddViewHolder(View itemView) {
            super(itemView);
            mAddImg = (ImageView) itemView.findViewById(R.id.selec_image_default_add);
        }
    }


    public void setFileSelListener(OnFileSelListener mFileSelListener) {
        this.mFileSelListener = mFileSelListener;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (mds == null) return;
        // The last slot holds the add tile, so a drag from it or onto it is ignored.
        if (mds.size() > 0 && (fromPosition == mds.size() - 1 || toPosition == mds.size() - 1)) return;//最后一个是添加按钮，不做拖动处理

        // Adjacent swaps move the dragged item and shift the others by one. Moving from 0 to 3
        // swaps 0-1, 1-2, 2-3, so the first item ends at index 3 and items 1 to 3 move up.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mds, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mds, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public void onSwiped(int position) {

    }

    /***
     * 拖拽完毕
     */
    @Override
    public void onMoveComplete() {
        // Rebinds all items after a drag, so the positions captured by the click handlers match
        // the new order.
        notifyItemRangeChanged(0, mds.size());
    }


    @Override
    public int getItemViewType(int position) {
        // Only a null fileId makes the add tile, so an empty-string id is still drawn as a file.
        return mds.get(position).getFileId() != null ? PHOTO_MODEL : ADD_TYPE;
    }

    public interface OnFileSelListener {
        void clickIndexFile(int clickIndex, ArrayList<EduFileModel> selFileModels);//点击View改变数据

        void removeModelIndex(int index);//点击选中X 移除View
    }
}
