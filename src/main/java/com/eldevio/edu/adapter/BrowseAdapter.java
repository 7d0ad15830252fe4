/*
 * Shows article entries with the author's photo and name, the title, an optional summary, an
 * optional cover from the first file, a follow icon, and the like, follow and comment counts.
 * addModels replaces the whole list and triggers a full redraw; there is no partial update path.
 * Binding reads mModels by position. It hides the summary and cover views when their data is
 * missing, so recycled rows show nothing stale.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewPlus;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.MemberListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrowseAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Starts empty, so getItemCount is 0 before addModels runs. addModels clears and refills this
     * same list object.
     */
    private ArrayList<EduDynamicModel> mModels = new ArrayList<>();

    private ItemClickListener mListener;

    public BrowseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the entries rather than appending to them. A null argument makes addAll throw after
     * the clear, which leaves the list empty.
     */
    public void addModels(ArrayList<EduDynamicModel> models) {
        mModels.clear();
        mModels.addAll(models);
        // Every visible row is rebound, since the adapter does not track which entries changed.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_article_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder){
                // This guard skips binding when the list is empty. A position past the end still
                // throws, and the catch below takes it.
                if (mModels != null && mModels.size() > 0){
                    final EduDynamicModel model = mModels.get(position);
                    if (model != null){
                        ImageLoader.getInstance().displayImage(model.getUserPhoto(),((ViewHolder) holder).mImgArticleUserPhoto);
                        ((ViewHolder) holder).mTvArticleUserName.setText(model.getUserName());
                        ((ViewHolder) holder).mTvArticleTitle.setText(model.getTitle());

                        // An empty or null summary hides the view. Otherwise the view is shown
                        // again, which undoes a hide left on a recycled row.
                        if (model.getSummary() != null && model.getSummary().length() > 0){
                            ((ViewHolder) holder).mTvArticleSummary.setVisibility(View.VISIBLE);
                            ((ViewHolder) holder).mTvArticleSummary.setText(model.getSummary());
                        }else {
                            ((ViewHolder) holder).mTvArticleSummary.setVisibility(View.GONE);
                        }

                        // Only the first file's cover is shown. With no files, the cover view is
                        // hidden.
                        if (model.getFileList() != null && model.getFileList().size() > 0){
                            ((ViewHolder) holder).mImgArticleCoverImg.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(model.getFileList().get(0).getCoverImg(),((ViewHolder) holder).mImgArticleCoverImg);
                        }else {
                            ((ViewHolder) holder).mImgArticleCoverImg.setVisibility(View.GONE);
                        }

                        Drawable drawable;

                        // An isFollow value of 1 picks the highlighted follow icon; any other
                        // value picks the plain one.
                        if (model.getIsFollow() == 1){
                            drawable = mContext.getResources().getDrawable(R.drawable.cloud_community_follow_pitch);
                        }else {
                            drawable = mContext.getResources().getDrawable(R.drawable.cloud_community_follow);
                        }
                        // setCompoundDrawables uses the bounds the drawable already has. Setting
                        // them to its minimum size is what makes the icon visible.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((ViewHolder) holder).mTvHotArticleFollow.setCompoundDrawables(drawable, null, null, null);

                        ((ViewHolder) holder).mTvHotArticleLike.setText("" + model.getGoodNum());
                        ((ViewHolder) holder).mTvHotArticleFollow.setText("" + model.getCollectNum());
                        ((ViewHolder) holder).mTvHotArticleComment.setText("" + model.getCommentNum());
                    }
                }
            }
        }catch (Exception ex){
            // An exception here is printed, and the row keeps whatever it showed before.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list is null, so the view does not fail on an empty adapter.
        return mModels != null ? mModels.size() : 0 ;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so an entry's id changes whenever the entries
        // before it shift.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageViewPlus mImgArticleUserPhoto;
        TextView mTvArticleUserName,mTvArticleTitle,mTvArticleSummary;
        TextView mTvHotArticleLike, mTvHotArticleFollow, mTvHotArticleComment,mTvTypeName;
        ImageView mImgArticleCoverImg;
        View view;
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgArticleUserPhoto = (ImageViewPlus)itemView.findViewById(R.id.img_article_user_photo); //用户头像

            mTvArticleUserName = (TextView)itemView.findViewById(R.id.tv_article_user_name); //用户名字
            mTvArticleTitle = (TextView)itemView.findViewById(R.id.tv_article_title);
            mTvArticleSummary = (TextView)itemView.findViewById(R.id.tv_article_summary);

            mImgArticleCoverImg = (ImageView)itemView.findViewById(R.id.img_article_coverImg);
            mTvHotArticleLike = (TextView)itemView.findViewById(R.id.tv_hot_article_like);
            mTvHotArticleFollow = (TextView)itemView.findViewById(R.id.tv_hot_article_follow);
            mTvHotArticleComment = (TextView)itemView.findViewById(R.id.tv_hot_article_comment);
            mTvTypeName = (TextView)itemView.findViewById(R.id.tv_type_name);

        }
    }

    public void setItemClickListener(ItemClickListener listener){
        mListener = listener;
    }

    public interface ItemClickListener{
        void itemClick(MemberListModel model);
    }
}
