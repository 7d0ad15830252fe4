/*
 * Fills the nested grid of user results under a search section. Each cell shows a user's photo and
 * name, and a tap opens that user's personal page with the user id. The list comes from the
 * constructor and is supplied by SearchResultAdapter. Cells are inflated from the same layout
 * SearchThemeListAdapter uses, so both grids look alike apart from how images are rounded.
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
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.util.EduImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 搜索-相似用户--适配器
 */
public class SearchUseListAdapter extends BaseAdapter<UserInfoModel, RecyclerView.ViewHolder> {

    // 图片显示设置
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_load) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.image_empty)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.image_error) // 设置图片加载/解码过程中错误时候显示的图片
            .delayBeforeLoading(200)  // 下载前的延迟时间
            .cacheInMemory(false) // 设置下载的图片是否缓存在内存中，false
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中，true
            .displayer(new RoundedBitmapDisplayer(360)) // 是否设置为圆角，弧度为多少
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放方式
            .bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
            .build();

    /**
     * SearchResultAdapter builds a new instance with a fresh list on each bind of a user section,
     * so the grid's contents change by replacing the whole adapter.
     */
    public SearchUseListAdapter(Context context, ArrayList<UserInfoModel> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_result_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final UserInfoModel model) {
        // A null model or any other exception ends the bind here and is printed, and the cell
        // keeps what was already set.
        try {
            if (holder instanceof ViewHolder) {
                // Photos use this adapter's options, whose corner radius of 360 is far above the
                // 20 used for theme logos, giving the avatars much rounder corners. As in the
                // theme grid, images are cached on disk only and decoded as RGB_565.
                EduImageLoader.getInstance(mContext).displayImages(model.getUserPhoto(),
                        ((ViewHolder) holder).mCloudImgAuthorHead, mOptions);
                ((ViewHolder) holder).mCloudTxtAuthorName.setText(
                        TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName()
                );
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The user id goes under PERSONAL_ID. FLAG_ACTIVITY_SINGLE_TOP means a
                        // personal page already on top of the task gets this intent rather than a
                        // new copy being opened.
                        Intent intent = new Intent(mContext, CloudPersonalInfoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("PERSONAL_ID", model.getUserId());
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
