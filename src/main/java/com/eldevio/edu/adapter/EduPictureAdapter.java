/*
 * Binds a list of PubFileModel picture and video entries into a RecyclerView of covers, showing at
 * most three unless isShowAll is set. Each cover loads from the cover image URL, or from the file
 * path when that is empty. The construction-time isIconCalculation flag picks one of two ways to
 * do this. With it false, the cover is displayed directly at the fixed width and height. With it
 * true, the bitmap is fetched first, and a list of exactly one entry is handed to initOneSrc,
 * which sizes the cover and any attached RecyclerView to the picture's proportions. Tapping a
 * picture item opens PreviewImageActivity through startPhoto with the whole list, and an optional
 * onItemCallBackListener hears taps on any item.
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

import com.eldevio.edu.R;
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
 * 机构资料—查看图片
 */
public class EduPictureAdapter extends BaseAdapter<PubFileModel, RecyclerView.ViewHolder> {
    //修改ICON计算方式
    private boolean isIconCalculation = false;
    //固定宽度
    private int height, width;
    /**
     * When false, getItemCount caps the visible items at three; when true every item in the list
     * is shown.
     */
    private boolean isShowAll;
    //是否调用浏览图片
    private boolean isShowPreviewImg = true;
    /**
     * Optional; binding attaches it to each item's root view only if it is already set, so items
     * bound before it is assigned get no callback.
     */
    private onItemCallBackListener mOnItemCallBackListener;
    /**
     * When true, binding hides the file name label instead of filling it.
     */
    private boolean hideFileName;
    /**
     * Used to start the preview activity and to read the screen width for single-picture sizing.
     */
    private Context mContext;
    /**
     * Only the last constructor sets this. When present, it is resized to a single picture's
     * computed size, or reset to match-parent width and wrap-content height when the list holds
     * more than one entry.
     */
    private RecyclerView recyclerView;
    /**
     * Only the first constructor sets this, so the others leave it at 0; 0 hides the permissions
     * overlay and any other value shows it.
     */
    private int limitType;

    /**
     * Fixed-size mode: isIconCalculation stays false, so covers are displayed directly at width by
     * height, and limitType controls the permissions overlay.
     */
    public EduPictureAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, int limitType) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.mContext = context;
        this.limitType = limitType;
    }

    /**
     * limitType stays 0 here, so wherever binding sets the permissions overlay's visibility it
     * hides it.
     */
    public EduPictureAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, boolean isIconCalculation) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.isIconCalculation = isIconCalculation;
        mContext = context;
    }

    /**
     * Adds isShowAll, which lifts the three-item cap in getItemCount.
     */
    public EduPictureAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, boolean isIconCalculation, boolean isShowAll) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.isIconCalculation = isIconCalculation;
        this.isShowAll = isShowAll;
        mContext = context;
    }

    /**
     * The only constructor that can turn off the preview on tap and that supplies a RecyclerView
     * for single-picture resizing.
     */
    public EduPictureAdapter(Context context, ArrayList<PubFileModel> mds, int width, int height, boolean isIconCalculation, boolean isShowAll, boolean isShowPreviewImg, RecyclerView recyclerView) {
        super(context, mds);
        this.width = width;
        this.height = height;
        this.isIconCalculation = isIconCalculation;
        this.isShowAll = isShowAll;
        this.isShowPreviewImg = isShowPreviewImg;
        this.recyclerView = recyclerView;
        mContext = context;
    }

    public void setHideFileName(boolean hideFileName) {
        this.hideFileName = hideFileName;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_file_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, PubFileModel model) {
        try {
            // Holders of any other type are left as they are.
            if (holder instanceof ViewHolder) {
                if (isIconCalculation) {
                    // An empty cover image falls back to the file path as the URL to load.
                    String loadFilePath = TextUtils.isEmpty(model.getCoverImg()) ? model.getFilePath() : model.getCoverImg();
                    // Placeholders cover loading, an empty URL and failure; RGB_565 uses two bytes
                    // per pixel instead of the four of ARGB_8888.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.image_load)  //设置图片下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.image_empty)  //设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.image_error)  //设置图片加载或解码过程中发生错误显示的图片
                            .delayBeforeLoading(1)
                            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                            .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                            .imageScaleType(ImageScaleType.EXACTLY)  //设置图片以如何的编码方式显示
                            .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                            .delayBeforeLoading(100)  //下载前的延迟时间
                            .build();  //构建完成

                    // Holders are reused by RecyclerView, so a fresh token tags the cover view for
                    // this bind. Each callback below checks the tag first and drops results from a
                    // load started for an earlier bind of the same view.
                    final Object loadToken = new Object();
                    ((ViewHolder) holder).mCloudImgCover.setTag(loadToken);
                    // loadImage only fetches the bitmap without attaching it to a view, so the
                    // callbacks below place it themselves after sizing.
                    ImageLoader.getInstance().loadImage(loadFilePath, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (((ViewHolder) holder).mCloudImgCover.getTag() != loadToken) {
                                return;
                            }
                            ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_load);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            if (((ViewHolder) holder).mCloudImgCover.getTag() != loadToken) {
                                return;
                            }
                            ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_error);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            if (((ViewHolder) holder).mCloudImgCover.getTag() != loadToken) {
                                return;
                            }
                            // Only a list of exactly one entry gets a size computed from the
                            // bitmap; an error there is printed and nothing more is done.
                            if (mds.size() == 1) {
                                try {
                                    initOneSrc(bitmap, holder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With several entries the list returns to full width and
                                // wrap-content height, undoing any size a single-picture bind gave
                                // it.
                                if (recyclerView != null && mds.size() > 0) {
                                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    recyclerView.setLayoutParams(layoutParams);
                                }
                                // The cover and the video-type overlay share this one LayoutParams
                                // object at the fixed width and height.
                                ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                                layoutParams.height = height;
                                layoutParams.width = width;
                                ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                                ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                                ((ViewHolder) holder).mCloudImgCover.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    // Fixed-size mode: the cover, video overlay and permissions overlay all take
                    // the fixed width and height before the image is displayed.
                    ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                    ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                    ((ViewHolder) holder).mRePermissions.setLayoutParams(layoutParams);
                    String loadFilePath = TextUtils.isEmpty(model.getCoverImg()) ? model.getFilePath() : model.getCoverImg();
                    // displayImage ties the load to this ImageView, so the loader itself replaces
                    // an earlier pending load for a reused view.
                    ImageLoader.getInstance().displayImage(loadFilePath, ((ViewHolder) holder).mCloudImgCover);

                    ((ViewHolder) holder).mRePermissions.setVisibility(limitType == 0 ? View.GONE : View.VISIBLE);
                }

                // File type 0 is a picture and 1 a video; only a video shows the overlay icon, and
                // any other type leaves the overlay's visibility as it was.
                switch (model.getFileType()) {
                    case 0:
                        //图片
                        ((ViewHolder) holder).mCloudImgVideoType.setVisibility(View.GONE);
                        break;
                    case 1:
                        //视频
                        ((ViewHolder) holder).mCloudImgVideoType.setVisibility(View.VISIBLE);
                        break;
                }

                if (hideFileName) {
                    ((ViewHolder) holder).txtFileName.setVisibility(View.GONE);

                } else {
                    ((ViewHolder) holder).txtFileName.setVisibility(View.VISIBLE);
                    // A null or empty name shows as an empty label.
                    String fileName = TextUtils.isEmpty(model.getFileName()) ? "" : model.getFileName();
                    ((ViewHolder) holder).txtFileName.setText(fileName);
                }

                //查看图片
                if (isShowPreviewImg) {
                    ((ViewHolder) holder).mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only pictures open the preview; taps on video items do nothing here.
                            if (model.getFileType() == 0) {
                                startPhoto(model, position);
                            }
                        }
                    });
                }

                if (mOnItemCallBackListener != null) {
                    ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemCallBackListener.itemCallBack();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed, and the rest of that bind is skipped.
            e.printStackTrace();
        }

    }

    /**
     * 一张时的处理
     */
    private void initOneSrc(Bitmap bitmap, RecyclerView.ViewHolder holder) throws Exception {
        if (holder instanceof ViewHolder) {
            // A null bitmap shows the error image and leaves every size untouched.
            if (bitmap != null) {
                float pictureWidth, pictureHeight, imageViewWidth, imageViewHeight, newIWidth, newIheight;
                pictureHeight = bitmap.getHeight();
                pictureWidth = bitmap.getWidth();
                // A bitmap with a zero side gets a box as wide as the screen and half as tall.
                if (pictureHeight == 0 || pictureWidth == 0) {
                    imageViewHeight = getWindowsWidth() / 2;
                    imageViewWidth = getWindowsWidth();
                    ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                    layoutParams.height = (int) imageViewHeight;
                    layoutParams.width = (int) imageViewWidth;
                    ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                    ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                    ((ViewHolder) holder).mCloudImgCover.setImageBitmap(bitmap);
                } else {
                    if (pictureHeight == 0 || pictureWidth == 0) {
                        return;
                    } else {
                        //宽度一样就行
                        imageViewHeight = getWindowsWidth() * 3 / 4;
                        // The target box is the screen width minus 20 wide and three quarters of
                        // the screen width tall; on a 1080-wide screen that is 1060 by 810.
                        imageViewWidth = getWindowsWidth() - 20;

                        //要缩放的比例
                        float scalew = (pictureWidth / imageViewWidth);
                        // The larger ratio is used as the scale so that both sides fit the box
                        // with the aspect ratio kept. For example, a 2000 by 1000 picture gives
                        // ratios 1.887 and 1.235, so the scale is 1.887 and the cover is 1060 by
                        // 530.
                        float scaleH = (pictureHeight / imageViewHeight);
                        float scale = 0;
                        if (scalew >= scaleH) {
                            scale = scalew;
                        } else {
                            scale = scaleH;
                        }

                        if (scale == 0) {
                            newIWidth = imageViewWidth;
                            newIheight = imageViewHeight;
                        } else {
                            newIWidth = (pictureWidth / scale);
                            newIheight = (pictureHeight / scale);
                        }

                        // Pictures narrower than half the screen minus 20 are widened to that
                        // width, with the height recomputed from the aspect ratio and then capped
                        // at the box height. For example, a 400 by 1600 picture on a 1080 screen
                        // first fits as 202.5 by 810. It is widened to 520, giving height 2080,
                        // which is capped to 810, so the result is 520 by 810.
                        if (newIWidth < (getWindowsWidth() / 2) - 20) {
                            //如果横向的不全
                            newIWidth = (getWindowsWidth() / 2) - 20;
                            newIheight = pictureHeight / (pictureWidth / newIWidth);

                            //如果N合成后的高度大于屏幕
                            if (newIheight > (float) (getWindowsWidth() * 3 / 4)) {
                                newIheight = (float) (getWindowsWidth() * 3 / 4);
                            }
                        }

                        // The computed float sizes are truncated to whole numbers here.
                        ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                        layoutParams.height = (int) newIheight;
                        layoutParams.width = (int) newIWidth;
                        // With a single entry the RecyclerView itself shrinks to exactly the
                        // picture's size.
                        if (recyclerView != null) {
                            ViewGroup.LayoutParams listParams = recyclerView.getLayoutParams();
                            listParams.width = (int) newIWidth;
                            listParams.height = (int) newIheight;
                            recyclerView.setLayoutParams(listParams);
                        }

                        ((ViewHolder) holder).mRePermissions.setLayoutParams(layoutParams);
                        ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                        ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                        ((ViewHolder) holder).mCloudImgCover.setImageBitmap(bitmap);
                        ((ViewHolder) holder).mRePermissions.setVisibility(limitType == 0 ? View.GONE : View.VISIBLE);


                    }
                }
            } else {
                ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_error);
            }
        }
    }

    /**
     * Read afresh from ScreenUtils on every call, so each sizing step above asks again.
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }


    /**
     * Holds the item's clickable container, file name label, cover image, video icon and
     * permissions overlay.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCloudImgCover, mCloudImgVideoType;
        RelativeLayout mRelativeLayout, mRePermissions;
        TextView txtFileName;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mRelativeLayout = itemView.findViewById(R.id.cloud_re_file);
            txtFileName = itemView.findViewById(R.id.cloud_txt_file_name);
            txtFileName.setVisibility(View.VISIBLE);
            mCloudImgCover = itemView.findViewById(R.id.cloud_img_cover);
            mCloudImgVideoType = itemView.findViewById(R.id.cloud_img_video_type);
            mRePermissions = itemView.findViewById(R.id.re_permissions);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0; otherwise the count is the list size, capped at three when
        // isShowAll is false, so a list of five shows three.
        int num = 3;
        if (mds != null) {
            if (mds.size() >= 3 && isShowAll == false) {
                num = 3;
            } else {
                num = mds.size();
            }
        } else {
            num = 0;
        }
        return num;
    }

    /**
     * 跳转到查看图片页面，需要传递List<EduFileModel>集合过去
     */
    private void startPhoto(PubFileModel fileModel, int position) {
        Intent intent = new Intent(mContext, PreviewImageActivity.class);
        ArrayList<EduFileModel> list = new ArrayList<>();
        // Every entry, video or picture, is copied in order, so position points at the same item
        // in the preview list as in the adapter.
        for (PubFileModel model : mds) {
            //构建可查看图片模型集合
            EduFileModel eduFileModel = new EduFileModel();
            eduFileModel.setFileId(model.getId());
            eduFileModel.setFilePath(model.getFilePath());
            eduFileModel.setThumbnail(model.getCoverImg());
            eduFileModel.setFileName(model.getFileName());
            list.add(eduFileModel);
        }
        Bundle bundle = new Bundle();
        // The preview activity reads the image list and the start index under these keys.
        bundle.putParcelableArrayList("ADD_EDU_IMAGE_MODELS", list);
        bundle.putInt("IMAGE_POSITION", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public void setmOnItemCallBackListener(onItemCallBackListener mOnItemCallBackListener) {
        this.mOnItemCallBackListener = mOnItemCallBackListener;
    }

    public interface onItemCallBackListener {
        void itemCallBack();
    }

}
