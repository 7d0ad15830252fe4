/*
 * Shows local albums as rows, each loading the album's file path as a thumbnail through
 * EduImageLoader and showing its name. A tap hands that row's own EduFileModel to the
 * itemClicklistener given at construction. One set of display options is built in the constructor
 * and shared by every bind. Each ViewHolder sizes its image to a square a quarter of the screen
 * width when it is created.
 */
package com.eldevio.edu.commons.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.imageloader.EduImageLoader;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**（手机内存）相册
 */

public class EduLocalAlbumAdapter extends BaseAdapter<EduFileModel, RecyclerView.ViewHolder> {

    private itemClicklistener mItemClicklistener;
    /**
     * Built once and reused for every row: placeholder drawables for loading, an empty path and
     * failure; memory cache only, no disk cache; EXIF orientation honoured; integer subsampling
     * with RGB_565 (2 bytes per pixel) to keep thumbnails small.
     */
    private DisplayImageOptions mOptions;

    /**
     * Receives the exact model bound to the tapped row, captured when the row was bound.
     */
    public interface itemClicklistener {
        void itemClick(EduFileModel model);
    }

    public EduLocalAlbumAdapter(Context mContext,itemClicklistener mItemClicklistener) {
        super(mContext);
        this.mItemClicklistener = mItemClicklistener;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_load)
                .showImageForEmptyUri(R.drawable.image_empty)
                .showImageOnFail(R.drawable.image_error)
                .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Passes mContext so the holder can read the screen width and size its image once, instead
        // of on every bind.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_cloud_local_album_item, parent, false),mContext);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduFileModel item) {
        // Any exception while binding is printed and swallowed, so the row keeps whatever was set
        // before the failure.
        try {
            if (holder instanceof ViewHolder){
                // An empty path makes the loader show image_empty instead of a thumbnail.
                EduImageLoader.getImageLoader(mContext).disPlay(item.getFilePath(), ((ViewHolder) holder).mImgAlbumName, mOptions);
                ((ViewHolder)holder).mTxtAlbumName.setText(TextUtils.isEmpty(item.getFileName()) ? "":item.getFileName());
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time, so a null listener makes taps do nothing instead of
                        // crashing.
                        if (mItemClicklistener != null){
                            mItemClicklistener.itemClick(item);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private int width;
        private int height;
        private ImageView mImgAlbumName;
        private TextView mTxtAlbumName;
        private View view;
        private Context context;

        ViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            // Square thumbnail a quarter of the screen width, e.g. 1080 px wide gives 270 x 270.
            width = height = ScreenUtils.getScreenWidth(context)/4;
            view = itemView;
            mImgAlbumName = (ImageView)itemView.findViewById(R.id.img_album_name);
            // The inflated params are changed in place and set back so the new size takes effect
            // before first layout.
            ViewGroup.LayoutParams params = mImgAlbumName.getLayoutParams();
            params.width = width;
            params.height = height;
            mImgAlbumName.setLayoutParams(params);
            mTxtAlbumName = (TextView)itemView.findViewById(R.id.txt_album_name);
        }
    }
}
