/*
 * Fills a grid with cover images of file entries, marks videos with an overlay, and opens a
 * picture viewer or a video player when a cell is tapped. getView reuses cells through a
 * ViewHolder and loads covers with the Universal Image Loader singleton. Either the image goes
 * straight into the view at a fixed size, or, when size calculation was requested, a listener
 * sizes the cell itself once the bitmap arrives. With calculation on and only one item in the
 * list, initOneSrc fits the cell to the bitmap's aspect ratio against the screen width; otherwise
 * each cell takes the width and height given to the constructor. Tapping a picture hands every
 * picture in the list to the viewer, opened on the tapped one.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.activity.EduVideoPlayerActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.model.PubFileModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class QuestionGridviewAdapter extends BaseAdapter {
    ArrayList<PubFileModel> mList;
    Context context;
    /**
     * Fixed cell size in pixels, applied to the cover and the video marker whenever the
     * single-item fit is not used.
     */
    private int mWidth;
    private int mHeight;
    /**
     * When true, covers are loaded through a listener so the cell can be sized after the bitmap
     * arrives; only the four-argument constructor sets it.
     */
    private boolean mIsIconCalculation = false;

    /**
     * 默认构造方法
     * @param context
     * @param w
     * @param h
     */
    public QuestionGridviewAdapter(Context context, int w, int h) {
        // The three-argument form leaves size calculation off, so every cell uses the fixed w×h.
        this.context = context;
        mList = new ArrayList<>();
        mWidth = w;
        mHeight = h;
    }

    /**
     * 根据图片长宽比例来计算自身长宽
     * @param context
     * @param w
     * @param h
     * @param iconCalculation true：开启长宽比例计算；false：不计算
     */
    public QuestionGridviewAdapter(Context context, int w, int h, boolean iconCalculation){
        this.context = context;
        mList = new ArrayList<>();
        mWidth = w;
        mHeight = h;
        mIsIconCalculation = iconCalculation;
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the passed list. It
     * does not call notifyDataSetChanged, so the grid shows the new items only after the adapter
     * is notified.
     */
    public void setList(ArrayList<PubFileModel>  list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Without a context nothing can be inflated, so the recycled view is handed back
        // unchanged, which is null for a fresh cell.
        if (context == null) {
            return view;
        }
        QuestionGridviewAdapter.ViewHolder viewHolder;
        // A new cell inflates the item layout once, hides the file name and stores its child views
        // in a holder tagged on the view; a recycled cell reads that holder back.
        if (view == null) {
            viewHolder = new QuestionGridviewAdapter.ViewHolder();
            view = LinearLayout.inflate(context, R.layout.activity_cloud_file_item, null);
            viewHolder.mRelativeLayout = (RelativeLayout) view.findViewById(R.id.cloud_re_file);
            viewHolder.txtFileName = (TextView) view.findViewById(R.id.cloud_txt_file_name);
            viewHolder.txtFileName.setVisibility(View.GONE);
            viewHolder.mCloudImgCover = (ImageView) view.findViewById(R.id.cloud_img_cover);
            viewHolder.mCloudImgVideoType = (ImageView) view.findViewById(R.id.cloud_img_video_type);
            viewHolder.llItem = (LinearLayout) view.findViewById(R.id.ll_question_pic_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (QuestionGridviewAdapter.ViewHolder) view.getTag();
        }


        // 添加数据到视图
        final PubFileModel model = mList.get(i);
        // With calculation on, loadImage is used instead of displayImage, so the library does not
        // set the view itself; each callback below writes the cover and picks the cell size once
        // the bitmap is known.
        if (mIsIconCalculation){
            // Final copy so the anonymous listener can reach this cell's holder.
            final ViewHolder holder = viewHolder;
            // Marks which item this cell now shows, so a late callback for an earlier item is ignored.
            holder.boundModel = model;
            ImageLoader.getInstance().loadImage(model.getCoverImg(), new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.image_load)  //  加载时显示的照片
                            .showImageForEmptyUri(R.drawable.image_empty) // 空地址显示的
                            .showImageOnFail(R.drawable.image_error)        // 加载失败是显示的
                            .delayBeforeLoading(1)                      // 加载前的等待时间
                            .cacheInMemory(true)                        // 加载了的缓存在内存
                            .cacheOnDisc(true)                          // 加载了的缓存在磁盘
                            .imageScaleType(ImageScaleType.EXACTLY)     // 剪切成与 ImageView 一样的显示形式
                            .bitmapConfig(Bitmap.Config.RGB_565)        // 使用修改过的图片色彩模式节省内存
                            .delayBeforeLoading(100)                    // 设置加载前的等待时间
                            .build()                                    // 创建一个 DisplayImageOption 对象
                    , new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (holder.boundModel != model) return;
                            holder.mCloudImgCover.setImageResource(R.drawable.image_load);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            if (holder.boundModel != model) return;
                            holder.mCloudImgCover.setImageResource(R.drawable.image_error);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (holder.boundModel != model) return;
                            // The list size is read when loading finishes, not when the cell was
                            // bound, so a list replaced in between decides which branch runs.
                            if (mList.size() == 1) { //当文件列表数量为1的时候，计算图片比例进行自适应工作
                                try {
                                    // Any exception from sizing is printed and the cell keeps
                                    // whatever it showed before.
                                    initOneSrc(loadedImage, holder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The same LayoutParams object goes to both the cover and the
                                // video marker, so both get the same fixed box.
                                ViewGroup.LayoutParams lp =  holder.mCloudImgCover.getLayoutParams();
                                lp.height = mHeight;
                                lp.width = mWidth;
                                holder.mCloudImgCover.setLayoutParams(lp);
                                holder.mCloudImgVideoType.setLayoutParams(lp);
                                holder.mCloudImgCover.setImageBitmap(loadedImage);
                            }
                        }
                    });
        } else {
            // Without calculation the fixed size is set before loading, and displayImage writes
            // the bitmap into the cover by itself.
            ViewGroup.LayoutParams lp =  viewHolder.mCloudImgCover.getLayoutParams();
            lp.height = mHeight;
            lp.width = mWidth;
            viewHolder.mCloudImgCover.setLayoutParams(lp);
            viewHolder.mCloudImgVideoType.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(model.getCoverImg(), viewHolder.mCloudImgCover);
        }


        // 1 视频   0 图片
        switch (model.getFileType()) {
            case 0:
                viewHolder.mCloudImgVideoType.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.mCloudImgVideoType.setVisibility(View.VISIBLE);
                break;
        }
        //给item设置点击事件
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPhotoView(model);
            }
        });
        return view;
    }

    /**
     * 跳转到查看
     * @param model
     */
    private void goToPhotoView(PubFileModel model) {
        // For a picture, every picture in the list (videos skipped) becomes an EduFileModel whose
        // thumbnail is the full file path, so the viewer can page through all of them. File types
        // other than 0 and 1 do nothing on tap.
        if (model.getFileType() == 0){ //图片
            Intent _intent = new Intent(context, PreviewImageActivity.class);
            // 添加内容集合数据
            ArrayList<EduFileModel> photos = new ArrayList<>();
            if (mList == null) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                PubFileModel _model = mList.get(i);
                if (_model.getFileType() == 0) {  //是图片
                    EduFileModel cpm = new EduFileModel();
                    cpm.setFileId(_model.getId());
                    cpm.setFileName(_model.getFileName());
                    cpm.setFilePath(_model.getFilePath());
                    cpm.setThumbnail(_model.getFilePath());
                    photos.add(cpm);
                }
            }
            // 传递相关照片数据
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ADD_EDU_IMAGE_MODELS", photos);
            // The viewer starts at the tapped picture's index among pictures only, not in the full
            // list: for [video, picture A, picture B], tapping B gives 1. With no matching file id
            // the position stays 0; with several matches the last one wins.
            int pos = 0; //默认为0；
            for (int i = 0; i < photos.size(); i++) {
                EduFileModel _model = photos.get(i);
                if (_model.getFileId().equals(model.getId())) {
                    pos = i;
                }
            }
            bundle.putInt("IMAGE_POSITION", pos);
            bundle.putBoolean("IS_SHOW_DEL", false);
            _intent.putExtras(bundle);
            // SINGLE_TOP reuses the viewer if it is already on top of the task instead of stacking
            // a second copy.
            _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(_intent);
        }else if (model.getFileType() == 1){ //视频播放
            // A video needs a path to play; without one only a short toast is shown. A missing
            // name falls back to a default title.
            if (model.getFilePath() != null){
                Intent i = new Intent(context, EduVideoPlayerActivity.class);
                i.putExtra("VIDEO_NAME", (model.getFileName() == null ? "视频播放" : model.getFileName()));
                i.putExtra("VIDEO_URL", model.getFilePath());
                context.startActivity(i);
            }else {
                Toast.makeText(context, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 为只有一张封面的时候进行特殊处理
     *
     * @throws Exception
     */
    private void initOneSrc(Bitmap bitmap, ViewHolder holder) throws Exception {
        // A null bitmap shows the error image and no resizing is done.
        if (bitmap != null) {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            float width = 0;
            float height = 0;
            // Zero dimensions fall back to a box of full screen width and half that height; a
            // 1080-pixel screen gives 1080×540, using integer division.
            if (h == 0 || w == 0) { //没获取到
                width = getWindowsWidth();
                height = getWindowsWidth() / 2;
                ViewGroup.LayoutParams layoutParams = holder.mCloudImgCover.getLayoutParams();
                layoutParams.height = (int) height; //默认显示图片的宽高比例为2:1
                layoutParams.width = (int) width;
                holder.mCloudImgCover.setLayoutParams(layoutParams);
                holder.mCloudImgVideoType.setLayoutParams(layoutParams);
                holder.mCloudImgCover.setImageBitmap(bitmap);
            } else {
                /**
                 * 自适应规则
                 * 按比例缩放，使图片宽度不超过（屏幕宽度-20像素），高度不超过屏幕宽度*3/4；
                 * 宽度小于（屏幕宽度/2-20像素）时取该宽度，高度按比例计算，且不超过屏幕宽度*3/4
                 */
                float h2 = h;
                float w2 = w;
                // The screen-derived bounds use integer arithmetic before becoming floats: a
                // 1080-pixel screen gives maxHeight 810 and maxWidth 1060.
                float maxHeight = getWindowsWidth() * 3 / 4; //最大显示的高
                float maxWidth = getWindowsWidth() - 20; //最大显示的宽
                float show_h = maxHeight;
                float show_w = maxWidth;
                float widthRatio = w2 / maxWidth;
                float heightRatio = h2 / maxHeight;
                float scale;
                // Dividing by the larger ratio makes the bitmap fit both bounds with its aspect
                // ratio kept, enlarging small images as well as shrinking big ones. Example:
                // 2000×1000 on a 1080 screen gives ratios 1.887 and 1.235, scale 1.887, shown at
                // 1060×530.
                if (widthRatio >= heightRatio) {  //超出范围的是宽
                    scale = widthRatio;
                } else {                   //超出范围的是高
                    scale = heightRatio;
                }
                // The guard avoids dividing by zero; if scale were 0 the box would stay at
                // maxWidth×maxHeight.
                if (scale != 0) {
                    show_w = w2 / scale;
                    show_h = h2 / scale;
                }
                // Narrow images are widened to half the screen minus 20, their height recomputed
                // from the ratio, then capped, so the cap can break the aspect ratio. Example:
                // 300×1200 on 1080 first fits to about 202×810; 202 < 520, so width becomes 520,
                // height 2080, capped to 810.
                if (show_w < getWindowsWidth() / 2 - 20) {  //两图浏览时候图片最低宽度解决
                    show_w = getWindowsWidth() / 2  - 20;
                    show_h = h2 / (w2 / show_w);
                    if (show_h > getWindowsWidth() * 3 / 4) {
                        show_h = getWindowsWidth() * 3 / 4;
                    }
                }
                ViewGroup.LayoutParams layoutParams = holder.mCloudImgCover.getLayoutParams();
                layoutParams.height = (int) show_h;
                layoutParams.width = (int) show_w;
                holder.mCloudImgCover.setLayoutParams(layoutParams);
                holder.mCloudImgVideoType.setLayoutParams(layoutParams);
                holder.mCloudImgCover.setImageBitmap(bitmap);
            }
        } else {
            holder.mCloudImgCover.setImageResource(R.drawable.image_error);
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    private int getWindowsWidth() {
        // All sizing above is relative to this width in pixels as ScreenUtils reports it.
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * Holds a cell's child views so a recycled cell skips the lookups and the load callbacks can
     * reach its cover.
     */
    class ViewHolder {
        RelativeLayout mRelativeLayout; //父布局
        TextView txtFileName; //文件的名称
        ImageView mCloudImgCover; //封面图片
        ImageView mCloudImgVideoType; //标注是视频的图片
        LinearLayout llItem;
        PubFileModel boundModel; //当前显示的数据
    }
}
