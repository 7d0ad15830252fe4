/*
 * A standalone RecyclerView adapter that shows at most the first four folders of the given list as
 * cover-and-name tiles. Each tile opens CloudFolderInformationActivity with its folder id on tap.
 * The list is kept by reference rather than copied, so changes to it appear once the adapter is
 * notified.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.model.FolderListModel;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//最新类簇
public class FolderListAdapter extends RecyclerView.Adapter {
    /**
     * Kept as given; a null list is allowed and yields no items.
     */
    ArrayList<FolderListModel> mFolderListModels;
    Context mContext;

    public FolderListAdapter(ArrayList<FolderListModel> models, Context context) {
        mFolderListModels = models;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_folder_item, parent, false);

        return new ViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            if (holder instanceof ViewHolder) {

                // getItemCount never exceeds the list size, so this index stays in range.
                FolderListModel model = mFolderListModels.get(position);

                // The cover is requested only when a URL is present.
                if (!TextUtils.isEmpty(model.getCoverImg())) {
                    ImageLoader.getInstance().displayImage(model.getCoverImg(), ((ViewHolder) holder).mCloudImgFolderBg);
                }

                // Only a null name is replaced; an empty name is shown as it is.
                String folderName = model.getFolderName() != null ? model.getFolderName() : "";
                ((ViewHolder) holder).mCloudTxtFolderName.setText(folderName);

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CloudFolderInformationActivity.class);
                        intent.putExtra("FOLDER_ID", model.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }catch (Exception e){
            // Binding errors are printed only.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives 0; otherwise the size capped at four, so six folders show four and
        // three folders show three.
        int num = 4;
        if (mFolderListModels != null) {
            if (mFolderListModels.size() < 4) {
                num = mFolderListModels.size();
            }
        } else {
            num = 0;
        }
        return num;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mCloudImgFolderBg;
        TextView mCloudTxtFolderName;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudImgFolderBg = itemView.findViewById(R.id.cloud_img_folder_bg);
            mCloudTxtFolderName = itemView.findViewById(R.id.cloud_txt_folder_name);


        }
    }

}
