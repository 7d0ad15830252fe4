/*
 * Shows the course's files as cover images, each with a 1-based number badge. Tapping any item
 * converts the whole list into image-preview models and opens the preview screen at the tapped
 * index.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.PubFileModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @description 课件页课件适配器
 */
public class CourseResourcePageAdapter extends BaseAdapter<PubFileModel, RecyclerView.ViewHolder> {

    /**
     * Context and list storage are handled by BaseAdapter; mContext and mds are used below.
     */
    public CourseResourcePageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parant, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parant.getContext());
        View view = layoutInflater.inflate(R.layout.cloud_course_ware_resources_item, parant, false);
        // Each item is inflated from cloud_course_ware_resources_item and is not attached, so
        // RecyclerView can add it itself.
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position, PubFileModel model) {
        // Binding errors are printed, not thrown, so a single bad item cannot stop the list from
        // drawing.
        try {
            if (holder instanceof ViewHolder) {
                // 文件
                ImageLoader.getInstance().displayImage(model.getCoverImg(), ((ViewHolder) holder).mImgRes);
                // 文件角标
                String fileType = (position + 1) + "";
                ((ViewHolder) holder).mImgType.setText(fileType);
                //点击条目事件
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole list, not just this item, so the preview can page
                        // through every file and start at this one.
                        goToPhotoView(mds, position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入图片详情
     *
     * @param pubFileModels 数据模型
     * @param position      条目角标
     */
    private void goToPhotoView(ArrayList<PubFileModel> pubFileModels, int position) {
        // Copies the id, path, cover and name of each file into a new list in the same order, so
        // the index still points to the same file. Tapping the third item sends IMAGE_POSITION 2.
        Intent intent = new Intent(mContext, PreviewImageActivity.class);
        ArrayList<EduFileModel> list = new ArrayList<>();
        for (PubFileModel pubFileModel : pubFileModels) {
            EduFileModel model = new EduFileModel();
            model.setFileId(pubFileModel.getId());
            model.setFilePath(pubFileModel.getFilePath());
            model.setThumbnail(pubFileModel.getCoverImg());
            model.setFileName(pubFileModel.getFileName());
            list.add(model);
        }
        Bundle bundle = new Bundle();
        // The preview screen receives the list and the start index under the keys
        // "ADD_EDU_IMAGE_MODELS" and "IMAGE_POSITION".
        bundle.putParcelableArrayList("ADD_EDU_IMAGE_MODELS", list);
        bundle.putInt("IMAGE_POSITION", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Non-static inner class; it holds the cover image and the number badge for one item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        //文件
        ImageView mImgRes;
        // 序号角标
        TextView mImgType;

        /**
         * @param view 条目view
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgRes = (ImageView) view.findViewById(R.id.img_res);
            mImgType = (TextView) view.findViewById(R.id.img_type);
        }
    }
}
