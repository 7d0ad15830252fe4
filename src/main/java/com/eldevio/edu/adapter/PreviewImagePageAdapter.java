/*
 * Builds the pages of an image preview pager from a list of EduFileModel. Each page is a
 * BGAImageView, added full size to a black container, with a BGABrowserPhotoViewAttacher that
 * handles zoom and the shared tap listener; the image is loaded from the model's file path. When
 * the drawable changes, the attacher either switches to top crop or just refreshes. destroyItem
 * removes the page view, and isViewFromObject matches it against the object that instantiation
 * returned.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.widegt.preview.BGABrowserPhotoViewAttacher;
import com.eldevio.edu.commons.widegt.preview.BGAImageView;
import com.eldevio.edu.commons.widegt.preview.BasePreviewAdapter;
import com.eldevio.edu.commons.widegt.preview.PhotoViewAttacher;
import com.eldevio.edu.util.EduImageLoader;

import java.util.ArrayList;

public class PreviewImagePageAdapter extends BasePreviewAdapter<EduFileModel> {
    /**
     * Shared by every page's attacher, so a tap on any page reaches the same listener.
     */
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    /**
     * Used to load images and to read the screen height for the top-crop check.
     */
    private Context mContext;

    public PreviewImagePageAdapter(ArrayList<EduFileModel> models, PhotoViewAttacher.OnViewTapListener onViewTapListener, Context context) {
        super(models);
        this.mOnViewTapListener = onViewTapListener;
        this.mContext = context;
    }

    @Override
    protected View childInstantiateItem(ViewGroup container, int position, ArrayList<EduFileModel> data) {
        EduFileModel model = data.get(position);
        final BGAImageView bgaImageView = new BGAImageView(container.getContext());
        bgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Colours the whole container black, which shows around any area the image does not cover.
        container.setBackgroundColor(Color.BLACK);
        container.addView(bgaImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final BGABrowserPhotoViewAttacher photoViewAttacher = new BGABrowserPhotoViewAttacher(bgaImageView);
        photoViewAttacher.setOnViewTapListener(mOnViewTapListener);

        //需要用BGAImageView设置图片变化监听
        bgaImageView.setDelegate(new BGAImageView.Delegate() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                // Portrait images taller than the screen are aligned to the top. Example:
                // 800x2000 on a 1920 px tall screen takes the top-crop path, while 2000x800 only
                // refreshes the attacher.
                if (drawable != null && drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth() && drawable.getIntrinsicHeight() > mContext.getResources().getDisplayMetrics().heightPixels) {
                    photoViewAttacher.setIsSetTopCrop(true);
                    photoViewAttacher.setUpdateBaseMatrix();
                } else {
                    photoViewAttacher.update();
                }
            }
        });

        EduImageLoader.getInstance(mContext).displayImage(model.getFilePath(), bgaImageView);
        return bgaImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that childInstantiateItem returned, and the pager uses that
        // view as the page's key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, so comparing identities is enough.
        return view == object;
    }
}
