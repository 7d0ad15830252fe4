/*
 * Shows a list of files as image tiles, each with a cover image (the cover URL, or the file path
 * when no cover is set), a video marker, an optional file name and an optional permission overlay.
 * A tap on a tile opens a video player or an image previewer. In icon-calculation mode the bitmap
 * is loaded by hand so its size can be worked out. A lone item is then fitted to the screen by
 * initOneSrc, and the RecyclerView passed in is resized to match. Otherwise every tile gets the
 * fixed width and height given to the constructor. Unless isShowAll is set, getItemCount shows at
 * most three items.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.activity.EduVideoPlayerActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.PubFileModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Holds per-instance display settings set once by the chosen constructor, plus two that callers
 * may set later: the file-name switch and the item callback. Both are read during binding, so they
 * should be set before the list is shown.
 */
public class EduFileAdapter extends BaseAdapter<PubFileModel, RecyclerView.ViewHolder> {

    private boolean hideFileName; //是否隐藏图片下方文件名称
    private boolean isIconCalculation = false; //是否按加载的图片动态计算图标大小
    private boolean isShowAll; // 是否显示全部图片
    private boolean isShowPreviewImg = true;
    private int width;
    private int height;
    private Context mContext;
    /**
     * A non-zero value shows the mRePermissions overlay. Only the first constructor sets it; the
     * others leave it 0, so the overlay stays hidden.
     */
    private int limitType;
    /**
     * Only set by the last constructor. When present, its layout params are rewritten on load:
     * sized to the single image, or reset to match-parent by wrap-content when there are several
     * items.
     */
    private RecyclerView recyclerView;
    private onItemCallBackListener mOnItemCallBackListener;

    /**
     * Fixed-size mode: isIconCalculation stays false, so every tile uses width by height and the
     * overlay follows limitType.
     */
    public EduFileAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, int limitType) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.mContext = context;
        this.limitType = limitType;
    }

    /**
     * With isIconCalculation true, images are loaded through loadImage so their real size can
     * drive the layout; isShowAll stays false, so at most three items appear.
     */
    public EduFileAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, boolean isIconCalculation) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.isIconCalculation = isIconCalculation;
        this.mContext = context;
    }

    public EduFileAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, boolean isIconCalculation, boolean isShowAll) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.isIconCalculation = isIconCalculation;
        this.isShowAll = isShowAll;
        this.mContext = context;
    }

    /**
     * The only constructor that can turn off the tap-to-preview listener and hand over a
     * RecyclerView to resize.
     */
    public EduFileAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, boolean isIconCalculation, boolean isShowAll, final boolean isShowPreviewImg, RecyclerView showPreviewView) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.isIconCalculation = isIconCalculation;
        this.isShowAll = isShowAll;
        this.isShowPreviewImg = isShowPreviewImg;
        this.recyclerView = showPreviewView;
        this.mContext = context;
    }

    public void setHideFileName(boolean hideFileName) {
        this.hideFileName = hideFileName;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(final RecyclerView.ViewHolder holder, int position, final PubFileModel model) {
        try {
            if (holder instanceof ViewHolder) {
                if (isIconCalculation) {
                    // The uri string is stored as the view's tag. Each callback below compares the
                    // tag to this same string by reference. If the holder has since been rebound
                    // to another uri, the callback returns without touching the view.
                    final String uri = TextUtils.isEmpty(model.getCoverImg()) ? model.getFilePath() : model.getCoverImg();
                    ((ViewHolder) holder).mCloudImgCover.setTag(uri);
                    // loadImage only hands the bitmap to the listener, so the listener must set
                    // the image and layout itself; the options only pick the placeholders and the
                    // decoding.
                    ImageLoader.getInstance().loadImage(uri,
                            new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.image_load)          /* 图片正在加载时显示的图片 */
                                    .showImageForEmptyUri(R.drawable.image_empty)       /* 图片加载路径为空时显示的图片 */
                                    .showImageOnFail(R.drawable.image_error)            /* 图片加载失败时显示的图片 */
                                    .delayBeforeLoading(1)
                                    .cacheInMemory(true)                                /* 启用内存缓存 */
                                    .cacheOnDisc(true)                                  /* 启用外存缓存 */
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .delayBeforeLoading(100)
                                    .build(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    if (((ViewHolder) holder).mCloudImgCover.getTag() != uri) return;
                                    ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_load);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    if (((ViewHolder) holder).mCloudImgCover.getTag() != uri) return;
                                    ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_error);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (((ViewHolder) holder).mCloudImgCover.getTag() != uri) return;
                                    // The list size is read when loading finishes, not at bind
                                    // time. A single item gets its size from the bitmap; with
                                    // several items the fixed width and height apply.
                                    if (mds.size() == 1) {
                                        try {
                                            initOneSrc(loadedImage, holder);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Undoes any sizing initOneSrc gave the outer RecyclerView
                                        // while the list held a single item.
                                        if (recyclerView != null) {
                                            if (mds.size() > 0) {
                                                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                recyclerView.setLayoutParams(params);
                                            }
                                        }
                                        ViewGroup.LayoutParams params = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                                        params.height = height;
                                        params.width = width;
                                        ((ViewHolder) holder).mCloudImgCover.setLayoutParams(params);
                                        ((ViewHolder) holder).mCloudImgCover.setImageBitmap(loadedImage);
                                    }
                                }
                            });


                } else {
                    // Both the cover and the permission overlay share this same params object, so
                    // the overlay always covers exactly the image area.
                    ViewGroup.LayoutParams params = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                    params.height = height;
                    params.width = width;
                    ((ViewHolder) holder).mCloudImgCover.setLayoutParams(params);
                    ((ViewHolder) holder).mRePermissions.setLayoutParams(params);

                    ImageLoader.getInstance().displayImage(TextUtils.isEmpty(model.getCoverImg()) ? model.getFilePath() : model.getCoverImg(), ((ViewHolder) holder).mCloudImgCover);

                    ((ViewHolder) holder).mRePermissions.setVisibility(limitType != 0 ? View.VISIBLE : View.GONE);

                }
                // Type 0 is a photo and type 1 a video. Any other value leaves the marker's
                // visibility as the recycled holder last had it.
                switch (model.getFileType()) {
                    case 0:
                        ((ViewHolder) holder).mCloudImgVideoType.setVisibility(View.GONE);
                        break;
                    case 1:
                        ((ViewHolder) holder).mCloudImgVideoType.setVisibility(View.VISIBLE);
                        break;
                }
                if (hideFileName) {
                    ((ViewHolder) holder).txtFileName.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).txtFileName.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).txtFileName.setText(TextUtils.isEmpty(model.getFileName()) ? "" : model.getFileName());
                }
                // Only sets a listener. When isShowPreviewImg is false, nothing is set here, and
                // file types other than 0 and 1 do nothing on tap.
                if (isShowPreviewImg) {
                    ((ViewHolder) holder).mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (model.getFileType() == 1) {
                                startVideo(model, mContext);
                            } else if (model.getFileType() == 0) {
                                startPhoto(model);
                            }
                        }
                    });
                }
                // Attached to the root view, and only when a callback was registered before this
                // bind.
                if (mOnItemCallBackListener != null)
                    ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemCallBackListener.itemCallBack();
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes a lone image to fit inside a box of (screen width - 20) by (screen width * 3 / 4)
     * while keeping its aspect ratio, with a lower limit on width. The same size is copied to the
     * outer RecyclerView. A null bitmap shows the error drawable instead.
     */
    private void initOneSrc(Bitmap loadedImage, RecyclerView.ViewHolder holder) throws Exception {
        if (holder instanceof ViewHolder) {
            if (loadedImage != null) {
                int height = loadedImage.getHeight();//获取加载的图片的真实高度
                int width = loadedImage.getWidth();//获取加载的图片的真实宽度

                float fitWidth = getWindowsWidth() - 20;
                float fitHeight = getWindowsWidth() * 3 / 4;

                // A bitmap that reports a zero side cannot give a ratio, so it falls back to full
                // screen width by half screen width; on a 1080 screen that is 1080x540.
                if (height == 0 || width == 0) {
                    float mWidth = getWindowsWidth();

                    int mHeight = getWindowsWidth() / 2;

                    ViewGroup.LayoutParams params = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                    params.height = mHeight;
                    params.width = (int) mWidth;

                    ((ViewHolder) holder).mCloudImgCover.setLayoutParams(params);
                    ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(params);
                    ((ViewHolder) holder).mCloudImgCover.setImageBitmap(loadedImage);
                } else {
                    if (!(height == 0 || width == 0)) {
                        //比较缩放率，哪个缩放率大取哪个
                        float widthRatio = width / ((float) getWindowsWidth() - 20);
                        // The right-hand side uses integer arithmetic before the cast, so on a
                        // 1079-wide screen the box height is 809, not 809.25.
                        float heightRatio = height / ((float) (getWindowsWidth() * 3 / 4));
                        // Example on a 1080 screen: a 2000x1000 image gives widthRatio = 1.89 and
                        // heightRatio = 1.23, so scale = 1.89 and the result is 1060x530.
                        float scale = widthRatio >= heightRatio ? widthRatio : heightRatio;
                        // Scale cannot be zero here, since both sides were checked as non-zero
                        // above.
                        if (scale != 0) {
                            fitWidth = width / scale;
                            fitHeight = height / scale;
                        }

                        // Example: 500x2000 first fits to about 202x810. The width is raised to
                        // 520, scale becomes about 0.96, and the height would be 2080, so it is capped
                        // to 810, giving 520x810.
                        if (fitWidth < getWindowsWidth() / 2 - 20) {
                            fitWidth = getWindowsWidth() / 2 - 20;
                            scale = width / fitWidth;
                            fitHeight = height / scale;
                            if (fitHeight > getWindowsWidth() * 3 / 4) {
                                fitHeight = getWindowsWidth() * 3 / 4;
                            }

                        }

                        ViewGroup.LayoutParams params = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                        params.height = (int) fitHeight;
                        params.width = (int) fitWidth;
                        if (recyclerView != null) {
                            ViewGroup.LayoutParams cv = recyclerView.getLayoutParams();
                            cv.width = params.width;
                            cv.height = params.height;
                            recyclerView.setLayoutParams(cv);
                        }
                        ((ViewHolder) holder).mRePermissions.setLayoutParams(params);
                        ((ViewHolder) holder).mCloudImgCover.setLayoutParams(params);
                        ((ViewHolder) holder).mCloudImgCover.setImageBitmap(loadedImage);
                        ((ViewHolder) holder).mRePermissions.setVisibility(limitType != 0 ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_error);
            }
        }
    }

    /**
     * Screen width in pixels, as reported by ScreenUtils for the stored context; every size in
     * initOneSrc is derived from it.
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public int getItemCount() {
        // With 5 items and isShowAll false this returns 3; with 2 items it returns 2; with a null
        // list it returns 0. Only positions below this count are bound.
        return mds != null ? (mds.size() < 3 || isShowAll ? mds.size() : 3) : 0;
    }

    /**
     * Caches the views of one item layout. The file name is made visible here, and binding may
     * hide it later.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtFileName;
        ImageView mCloudImgCover;
        ImageView mCloudImgVideoType;
        RelativeLayout mRelativeLayout;
        RelativeLayout mRePermissions;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.cloud_re_file);
            txtFileName = (TextView) view.findViewById(R.id.cloud_txt_file_name);
            txtFileName.setVisibility(View.VISIBLE);
            mCloudImgCover = (ImageView) view.findViewById(R.id.cloud_img_cover);
            mCloudImgVideoType = (ImageView) view.findViewById(R.id.cloud_img_video_type);
            mRePermissions = (RelativeLayout) view.findViewById(R.id.re_permissions);
        }
    }

    /**
     * A null file path shows a short toast instead of opening the player. A null name falls back
     * to a default title.
     */
    private void startVideo(PubFileModel model, Context mContext) {
        if (model.getFilePath() != null) {
            Intent intent = new Intent(mContext, EduVideoPlayerActivity.class);
            intent.putExtra("VIDEO_NAME", model.getFileName() == null ? "视频播放" : model.getFileName());
            intent.putExtra("VIDEO_URL", model.getFilePath());
            mContext.startActivity(intent);
        } else {//视频文件丢失
            Toast.makeText(mContext, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the previewer with every photo (type 0) from getMds(), skipping videos, so the
     * previewer pages through photos only.
     */
    private void startPhoto(PubFileModel model) {
        Intent intent = new Intent(mContext, PreviewImageActivity.class);
        ArrayList<EduFileModel> mBookMarkModelList = new ArrayList<>();
        // Stays 0 when no photo id matches, so the previewer then opens at its first image.
        int index = 0; //预览位置
        String photoId = model.getId();
        ArrayList<PubFileModel> adapterLists = getMds();
        if (adapterLists != null && adapterLists.size() > 0) {
            for (int i = 0; i < adapterLists.size(); i++) {

                PubFileModel mModels = adapterLists.get(i);
                if (mModels.getFileType() != 0) {
                    continue;
                }
                EduFileModel mBookMarkModel = new EduFileModel();
                mBookMarkModel.setFileId(mModels.getId());
                mBookMarkModel.setFileName(mModels.getFileName());
                mBookMarkModel.setFilePath(mModels.getFilePath());
                mBookMarkModel.setThumbnail(mModels.getCoverImg());
                //放入集合
                mBookMarkModelList.add(mBookMarkModel);
                //查询预览图片位置
                if (!TextUtils.isEmpty(mModels.getId()) && mModels.getId().equals(photoId)) {
                    index = mBookMarkModelList.size() - 1;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("ADD_EDU_IMAGE_MODELS", mBookMarkModelList);
        bundle.putInt("IMAGE_POSITION", index);
        // Tells the previewer not to offer deletion. SINGLE_TOP reuses the previewer if it is
        // already on top of the task.
        bundle.putBoolean("IS_SHOW_DEL", false);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    public void setmOnItemCallBackListener(onItemCallBackListener mOnItemCallBackListener) {
        this.mOnItemCallBackListener = mOnItemCallBackListener;
    }

    /**
     * Invoked with no arguments on any tap of an item's root view, so the listener cannot tell
     * which item was tapped.
     */
    public interface onItemCallBackListener {
        void itemCallBack();
    }
}
