/*
 * Binds EduDynamicModel items as article rows in a RecyclerView through the project BaseAdapter's
 * hooks. Each bind fills the author avatar and name, title and summary, the first attached file's
 * cover and type marker, a permission tag chosen from limitType, and the like, collect and comment
 * counts. It then makes the whole row open the article detail screen with the model's id. Both the
 * plain onCreateViewHolder and the onCreateChildViewHolder hook inflate the same layout into the
 * same ViewHolder.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.util.EduImageLoader;

import java.util.List;

/**
 * 热点文章适配器
 */
public class HotArticleAdapter extends BaseAdapter<EduDynamicModel, RecyclerView.ViewHolder> {

    public HotArticleAdapter(Context context) {
        super(context);
    }

    /**
     * Overriding RecyclerView's own creation method replaces whatever BaseAdapter does there, so
     * every viewType gets this article row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.dynamic_general_article_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.dynamic_general_article_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduDynamicModel model) {
        // Any exception, such as one from a null model, is printed and swallowed; the row keeps
        // whatever was set before the failure.
        try {
            // Each conditional below sets visibility in every branch, so a recycled row does not
            // keep the file block, type marker or permission tag of the item it showed before.
            // Empty or null text fields become an empty string, and the three counts are turned
            // into text by concatenating them with an empty string.
            if (holder instanceof ViewHolder) {
                //头像和姓名
                EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((ViewHolder) holder).mCloudImgAuthorHead);
                ((ViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());
                //标题
                ((ViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
                //描述文本
                ((ViewHolder) holder).mTxtDynamicIntro.setText(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());
                //文件资源
                List<PubFileModel> fileList = model.getFileList();
                // A null or empty file list hides the whole file block.
                if (fileList != null && fileList.size() > 0) {
                    ((ViewHolder) holder).mReDynamicFile.setVisibility(View.VISIBLE);
                    // Only the first file is shown: with three files, just index 0's cover
                    // appears. Its type marker is visible only for fileType 1 and is hidden for 0,
                    // 2 and any other value.
                    PubFileModel pubFileModel = fileList.get(0);
                    //文件图标
                    EduImageLoader.getInstance(mContext).displayImage(pubFileModel.getCoverImg(), ((ViewHolder) holder).mCloudImgFileIcon);
                    //资源类型是否显示
                    if (pubFileModel.getFileType() == 0) {
                        ((ViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else if (pubFileModel.getFileType() == 1) {
                        ((ViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);
                    } else if (pubFileModel.getFileType() == 2) {
                        ((ViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else {
                        //其他类型不显示
                        ((ViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).mReDynamicFile.setVisibility(View.GONE);
                }
                //资源权限
/*                0 : 公开
                1 : 订阅
                2 : 私密
                3 : 本园*/
                if (model.getLimitType() == 0) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                    ((ViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mTxtFilePermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                    ((ViewHolder) holder).mTxtFilePermissions.setText("本园");
                } else {
                    ((ViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }
                //点赞、收藏、评论
                ((ViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                ((ViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                ((ViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses mContext, inherited from BaseAdapter, to start the detail screen.
                        Intent goToInfoPage = new Intent(mContext, CloudArticleInformationAcitivity.class);
                        // The id travels under the extra key ARTICLE_ID, which the detail screen
                        // has to read by the same name.
                        goToInfoPage.putExtra("ARTICLE_ID", model.getId());
                        mContext.startActivity(goToInfoPage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the child views of one
     * dynamic_general_article_item row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mCloudImgAuthorHead;//作者头像
        TextView mCloudTxtAuthorName;//作者姓名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//推送日期
        TextView mTxtDynamicTag;//动态标签
        RelativeLayout mCloudReAuthor;//作者控件
        TextView mTxtDynamicTitle;//动态标题
        TextView mTxtDynamicIntro;//动态介绍
        TextView mTxtFilePermissions;//文件权限
        TextView mCloudTxtLike;//点赞
        TextView mCloudTxtFollow;//收藏
        TextView mCloudTxtComment;//评论
        //文件资源
        ImageView mCloudImgFileIcon;//文件图标
        ImageView mCloudImgFileType;//文件类型
        RelativeLayout mReDynamicFile;//动态文件


        /**
         * Each lookup runs once per inflated row and later binds reuse the references. An id
         * absent from the layout leaves its field null, and the next bind that touches it fails
         * inside the try block.
         */
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudImgAuthorHead = itemView.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = itemView.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = itemView.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = itemView.findViewById(R.id.cloud_txt_push_time);

            mTxtDynamicTag = itemView.findViewById(R.id.txt_dynamic_tag);
            mCloudReAuthor = itemView.findViewById(R.id.cloud_re_author);
            mTxtDynamicTitle = itemView.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = itemView.findViewById(R.id.txt_dynamic_intro);

            mTxtFilePermissions = itemView.findViewById(R.id.txt_file_permissions);
            mCloudTxtLike = itemView.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = itemView.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = itemView.findViewById(R.id.cloud_txt_comment);

            mCloudImgFileIcon = itemView.findViewById(R.id.cloud_img_file_icon);
            mCloudImgFileType = itemView.findViewById(R.id.cloud_img_file_type);
            mReDynamicFile = itemView.findViewById(R.id.re_dynamic_file);
        }
    }
}
