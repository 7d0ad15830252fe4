/*
 * Lists all themes in the cloud theme screen. Each row shows the logo, name, introduction and
 * counts of articles, questions and courseware, and opens the theme's detail page on tap. Unlike
 * the search grids, it loads the logo through the shared ImageLoader instance without display
 * options. Placeholders, caching and scaling therefore come from that loader's configuration.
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
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 云专题-专题列表（全部专题）适配器
 */
public class SpecialListAdpater extends BaseAdapter<ThemeListModel, RecyclerView.ViewHolder> {

    public SpecialListAdpater(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_special_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final ThemeListModel model) {
        // Any exception while binding, such as a null model, is printed and leaves the row partly
        // filled.
        try {
            // Null or empty name and intro become an empty string. Each count is appended after a
            // fixed label and a space, so an article count of 3 shows as the label followed by "
            // 3".
            if (holder instanceof ViewHolder) {
                // 显示图片
                ImageLoader.getInstance().displayImage(model.getLogo(), ((ViewHolder) holder).mCloudImgThemeHead);
                ((ViewHolder) holder).mCloudTxtThemeName.setText(
                        TextUtils.isEmpty(model.getThemeName()) ? "" : model.getThemeName()
                );
                ((ViewHolder) holder).mCloudTxtThemeIntro.setText(
                        TextUtils.isEmpty(model.getIntro()) ? "" : model.getIntro()
                );
                ((ViewHolder) holder).mCloudTxtArticleNum.setText("文章 " + model.getArticleNum());
                ((ViewHolder) holder).mCloudTxtAnswerNum.setText("问答 " + model.getQuestionNum());
                ((ViewHolder) holder).mCloudTxtCourseWareNum.setText("课件 " + model.getCoursewareNum());

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail page is opened the same way as from the search theme grid,
                        // with the theme id under SPECIAL_ID and FLAG_ACTIVITY_SINGLE_TOP. Both
                        // entry points therefore reach it with the same extras.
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

    /**
     * Declared as a non-static inner class, unlike the other adapters' holders, so each holder
     * keeps a reference to its adapter instance.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mCloudImgThemeHead;
        TextView mCloudTxtThemeName;
        TextView mCloudTxtThemeIntro;
        TextView mCloudTxtArticleNum;
        TextView mCloudTxtAnswerNum;
        TextView mCloudTxtCourseWareNum;
        View view;

        /**
         * Looks up all six row views once at inflation, so bind only sets values on them.
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudImgThemeHead = (ImageView) view.findViewById(R.id.cloud_img_theme_head);
            mCloudTxtThemeName = (TextView) view.findViewById(R.id.cloud_txt_theme_name);
            mCloudTxtThemeIntro = (TextView) view.findViewById(R.id.cloud_txt_theme_intro);
            mCloudTxtArticleNum = (TextView) view.findViewById(R.id.cloud_txt_article_num);
            mCloudTxtAnswerNum = (TextView) view.findViewById(R.id.cloud_txt_answer_num);
            mCloudTxtCourseWareNum = (TextView) view.findViewById(R.id.cloud_txt_course_ware_num);
        }
    }
}
