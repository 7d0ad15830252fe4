/*
 * Binds folder summaries into list rows, each showing a cover, name, intro and the article,
 * question and courseware counts. Tapping a row opens CloudFolderInformationActivity with that
 * folder's id. This class supplies only the row layout and binding; the data it binds is handed in
 * by BaseAdapter.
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
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.FolderListModel;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

//类详情
public class FolderInfoListAdapter extends BaseAdapter<FolderListModel, RecyclerView.ViewHolder> {

    /**
     * No list is passed in here; rows are bound from whatever data BaseAdapter holds.
     */
    public FolderInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_folder_info_list_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, FolderListModel model) {
        try {
            // Holders of any other type are left as they are.
            if (holder instanceof ViewHolder) {

                // Without a cover URL no image is requested, and the ImageView is cleared.
                if (!TextUtils.isEmpty(model.getCoverImg())) {
                    ImageLoader.getInstance().displayImage(model.getCoverImg(), ((ViewHolder) holder).mCloudImgFolderCover);
                } else {
                    // Cancelling first stops a load still pending for this reused row's previous
                    // folder from filling the cleared view later.
                    ImageLoader.getInstance().cancelDisplayTask(((ViewHolder) holder).mCloudImgFolderCover);
                    ((ViewHolder) holder).mCloudImgFolderCover.setImageDrawable(null);
                }
                // A null or empty name or intro becomes an empty label.
                String folderName = TextUtils.isEmpty(model.getFolderName()) ? "" : model.getFolderName();
                ((ViewHolder) holder).mCloudTxtFolderName.setText(folderName);

                String folderInfo = TextUtils.isEmpty(model.getIntro()) ? "" : model.getIntro();
                ((ViewHolder) holder).mCloudTxtFolderIntro.setText(folderInfo);

                ((ViewHolder) holder).mCloudTxtArticleNum.setText("文章 "+model.getArticleNum());
                ((ViewHolder) holder).mCloudTxtAnswerNum.setText("问答 "+model.getQuestionNum());
                ((ViewHolder) holder).mCloudTxtCoursewareNum.setText("课件 "+model.getCoursewareNum());

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model captured at bind time supplies the id, so a tap opens the
                        // folder this row was last bound to.
                        Intent intent = new Intent(mContext, CloudFolderInformationActivity.class);
                        intent.putExtra("FOLDER_ID", model.getId());
                        mContext.startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {
            // Binding errors are printed only, and any fields not yet set keep their earlier
            // content.
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mCloudImgFolderCover;
        TextView mCloudTxtFolderName, mCloudTxtFolderIntro, mCloudTxtArticleNum, mCloudTxtAnswerNum, mCloudTxtCoursewareNum;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudImgFolderCover = itemView.findViewById(R.id.cloud_img_folder_cover);
            mCloudTxtFolderName = itemView.findViewById(R.id.cloud_txt_folder_name);
            mCloudTxtFolderIntro = itemView.findViewById(R.id.cloud_txt_folder_intro);
            mCloudTxtArticleNum = itemView.findViewById(R.id.cloud_txt_article_num);
            mCloudTxtAnswerNum = itemView.findViewById(R.id.cloud_txt_answer_num);
            mCloudTxtCoursewareNum = itemView.findViewById(R.id.cloud_txt_courseware_num);
        }
    }

}
