/*
 * Fills the nested grid of theme results under a search section. Each cell shows a theme's logo
 * with rounded corners and its name, and a tap opens the theme's detail page with the theme id.
 * The list is given in the constructor by SearchResultAdapter. One set of image options is built
 * per adapter and shared by all its cells.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.util.EduImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * The shared image options cache downloads on disk but not in memory. They decode as RGB_565, two
 * bytes per pixel rather than the four of ARGB_8888, so a grid of logos needs half the bitmap
 * memory.
 */
public class SearchThemeListAdapter extends BaseAdapter<ThemeListModel, RecyclerView.ViewHolder> {

    // 图片显示设置
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_load) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.image_empty)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.image_error) // 设置图片加载/解码过程中错误时候显示的图片
            .delayBeforeLoading(200) // 下载前的延迟时间
            .cacheInMemory(false) // 设置下载的图片是否缓存在内存中，false
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中，true
            .displayer(new RoundedBitmapDisplayer(20)) // 是否设置为圆角，弧度为多少
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放方式
            .bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
            .build();

    /**
     * The list is handed to the base adapter as given. SearchResultAdapter creates a new instance
     * for each bind of a theme section.
     */
    public SearchThemeListAdapter(Context context, ArrayList<ThemeListModel> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Uses the same child cell layout as SearchUseListAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_result_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final ThemeListModel model) {
        // A null model or any other exception ends the bind and is printed, leaving the cell
        // partly filled.
        try {
            if (holder instanceof ViewHolder) {
                EduImageLoader.getInstance(mContext).displayImages(model.getLogo(), ((ViewHolder) holder).mCloudImgAuthorHead, mOptions);
                ((ViewHolder) holder).mCloudTxtAuthorName.setText(
                        TextUtils.isEmpty(model.getThemeName()) ? "" : model.getThemeName()
                );
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the theme id travels with the intent, under SPECIAL_ID.
                        // FLAG_ACTIVITY_SINGLE_TOP means a detail page already on top of the task
                        // receives the intent instead of a new one being started.
                        Intent intent = new Intent(mContext, CloudSpecialInfoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("SPECIAL_ID", model.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mCloudImgAuthorHead;
        TextView mCloudTxtAuthorName;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudImgAuthorHead = (ImageView) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
        }
    }
}
