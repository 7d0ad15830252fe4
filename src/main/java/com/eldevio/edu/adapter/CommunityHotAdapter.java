/*
 * Shows a list of article posts, each with its author, title, summary, the cover of its first
 * attached file, a permission tag and like, collect and comment counts; tapping a row opens the
 * article detail screen with that post's id. The three change methods find the first post with a
 * given id and adjust one counter in place. Each then calls notifyItemChanged with a string
 * payload, so the payload overload of onBindViewHolder rewrites only that counter's text instead
 * of rebinding the whole row. The post list is held by reference from the constructor, so the
 * caller and this adapter see the same edits.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.util.EduImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommunityHotAdapter extends RecyclerView.Adapter {

    /**
     * Payload keys, one per counter. The payload bind matches them in a switch, so each key must
     * stay distinct and must be the value passed to notifyItemChanged.
     */
    private static final String CHANGE_ITEM_GOOD_NUM = "赞数量";
    private static final String CHANGE_ITEM_COLLECT_NUM = "收藏数量";
    private static final String CHANGE_ITEM_COMMENT_NUM = "评论数量";

    /**
     * Can be null: getItemCount then reports 0 and the change methods return at once.
     */
    private ArrayList<EduDynamicModel> mArticleListModels;
    private ArrayList<ThemeListModel> mThemeListModels;
    private Context mContext;

    /**
     * Stores the caller's lists and context as given; nothing is copied.
     */
    public CommunityHotAdapter(ArrayList<EduDynamicModel> models, Context context, ArrayList<ThemeListModel> themeModels) {
        this.mArticleListModels = models;
        this.mContext = context;
        this.mThemeListModels = themeModels;
    }

    /**
     * 刷新赞数量
     *
     * @param id id
     */
    public void changeGoodNum(String id) {
        // With no list there is no row to update. The id must not be null, because the loop calls
        // id.equals.
        if (mArticleListModels == null) {
            return;
        }
        int size = mArticleListModels.size();
        //记录需要刷新的位置
        int REFRESH_POSITION = -1;
        for (int i = 0; i < size; i++) {
            // Only the first match is changed. With ids [a, b, a] and id "a", index 0 goes from 4
            // likes to 5, and index 2 is left alone.
            if (id.equals(mArticleListModels.get(i).getId())) {
                //当相等时把角标赋值给 REFRESH_POSITION
                REFRESH_POSITION = i;
                mArticleListModels.get(i).setGoodNum(mArticleListModels.get(i).getGoodNum() + 1);
                break;
            }
        }
        // -1 means no post matched, so no row is redrawn.
        if (REFRESH_POSITION != -1) {
            // The payload reaches the three-argument onBindViewHolder, which resets only the like
            // text from the model updated above.
            notifyItemChanged(REFRESH_POSITION, CHANGE_ITEM_GOOD_NUM);
        }
    }

    /**
     * 刷新收藏数量
     */
    public void changeCollectNum(String id, boolean isUpData) {
        if (mArticleListModels == null) {
            return;
        }
        int size = mArticleListModels.size();
        //记录需要刷新的位置
        int REFRESH_POSITION = -1;
        for (int i = 0; i < size; i++) {
            if (id.equals(mArticleListModels.get(i).getId())) {
                //当相等时把角标赋值给 REFRESH_POSITION
                REFRESH_POSITION = i;
                // isUpData true adds one and false subtracts one, so 3 collects become 4 or 2.
                if (isUpData) {
                    mArticleListModels.get(i).setCollectNum(mArticleListModels.get(i).getCollectNum() + 1);
                } else {
                    mArticleListModels.get(i).setCollectNum(mArticleListModels.get(i).getCollectNum() - 1);
                }
                break;
            }
        }
        // Same rule as the like count: redraw only when a post matched, using the collect payload.
        if (REFRESH_POSITION != -1) {
            notifyItemChanged(REFRESH_POSITION, CHANGE_ITEM_COLLECT_NUM);
        }
    }

    /**
     * 刷新评论数量
     */
    public void changeCommentNum(String id, boolean isUpData) {
        // Same lookup as changeGoodNum, with the same null-list return and non-null id
        // requirement, but it changes the comment count.
        if (mArticleListModels == null) {
            return;
        }
        int size = mArticleListModels.size();
        //记录需要刷新的位置
        int REFRESH_POSITION = -1;
        for (int i = 0; i < size; i++) {
            if (id.equals(mArticleListModels.get(i).getId())) {
                //当相等时把角标赋值给 REFRESH_POSITION
                REFRESH_POSITION = i;
                // isUpData true adds one comment and false removes one.
                if (isUpData) {
                    mArticleListModels.get(i).setCommentNum(mArticleListModels.get(i).getCommentNum() + 1);
                } else {
                    mArticleListModels.get(i).setCommentNum(mArticleListModels.get(i).getCommentNum() - 1);
                }
                break;
            }
        }
        // Redraws only the comment text of the matched row, through the comment payload.
        if (REFRESH_POSITION != -1) {
            notifyItemChanged(REFRESH_POSITION, CHANGE_ITEM_COMMENT_NUM);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = layoutInflater.inflate(R.layout.dynamic_general_article_item, parent, false);
        return new HotViewHolder(view, mContext);
    }

    /**
     * Full bind. Every view is set on each call because holders are reused. The permission tag is
     * hidden for limitType 0 or an unknown value, and types 1, 2 and 3 show it with their own
     * label and background.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is only printed, so a bad model leaves that row partly
        // filled.
        try {
            if (holder instanceof HotViewHolder) {
                // The adapter position indexes the post list directly; there is no header offset.
                final EduDynamicModel model = mArticleListModels.get(position);
                // 用户头像
                EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((HotViewHolder) holder).mCloudImgAuthorHead);
                // 姓名
                ((HotViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());
                // 认证
                ((HotViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);
                // 动态标题
                ((HotViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
                // 动态内容
                ((HotViewHolder) holder).mTxtDynamicIntro.setText(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());
                // 文件
                List<PubFileModel> pubModels = model.getFileList();
                // Only the first attached file is shown. A null or empty file list hides the whole
                // file area, so a reused row never keeps an old cover.
                if (pubModels != null && pubModels.size() > 0) {
                    ((HotViewHolder) holder).mReDynamicFile.setVisibility(View.VISIBLE);
                    // The file-type badge is shown only for fileType 1; types 0, 2 and any other
                    // value hide it.
                    PubFileModel pubModel = pubModels.get(0);
                    // 图片
                    EduImageLoader.getInstance(mContext).displayImage(pubModel.getCoverImg(), ((HotViewHolder) holder).mCloudImgFileIcon);
                    // 文件类型
                    if (pubModel.getFileType() == 0) {
                        ((HotViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else if (pubModel.getFileType() == 1) {
                        ((HotViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);
                    } else if (pubModel.getFileType() == 2) {
                        ((HotViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else {
                        ((HotViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                } else {
                    ((HotViewHolder) holder).mReDynamicFile.setVisibility(View.GONE);
                }
                // 权限
                if (model.getLimitType() == 0) {
                    ((HotViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {
                    ((HotViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((HotViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
                    ((HotViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((HotViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((HotViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
                    ((HotViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((HotViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((HotViewHolder) holder).mTxtFilePermissions.setBackgroundColor(Color.parseColor("#ff0000"));
                    ((HotViewHolder) holder).mTxtFilePermissions.setText("本园");
                } else {
                    ((HotViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }
                // 赞
                ((HotViewHolder) holder).mCloudTxtLike.setText(model.getGoodNum() + "");
                // 收藏
                ((HotViewHolder) holder).mCloudTxtFollow.setText(model.getCollectNum() + "");
                // 评论
                ((HotViewHolder) holder).mCloudTxtComment.setText(model.getCommentNum() + "");
                //点击条目事件
                ((HotViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    // The listener captures this bind's final model, and each rebind replaces it,
                    // so a tap always opens the post currently shown.
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CloudArticleInformationAcitivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the post id under the key "ARTICLE_ID".
                        bundle.putString("ARTICLE_ID", model.getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // Swallowing the exception keeps a single bad item from stopping the list from
            // drawing.
            e.printStackTrace();
        }
    }

    /**
     * Partial bind. RecyclerView passes the payloads gathered since this row was last bound. Each
     * known string rewrites one counter from the model, and other payloads are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof HotViewHolder) {
            // The model is read first, so every payload in the loop uses the current counts.
            EduDynamicModel model = mArticleListModels.get(position);
            // Several payloads can arrive at once: [like, comment] updates both texts in one pass.
            if (payloads != null && payloads.size() > 0) {
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        switch ((String) payload) {
                            case CHANGE_ITEM_GOOD_NUM:
                                ((HotViewHolder) holder).mCloudTxtLike.setText(model.getGoodNum() + "");
                                break;
                            case CHANGE_ITEM_COLLECT_NUM:
                                ((HotViewHolder) holder).mCloudTxtFollow.setText(model.getCollectNum() + "");
                                break;
                            case CHANGE_ITEM_COMMENT_NUM:
                                ((HotViewHolder) holder).mCloudTxtComment.setText(model.getCommentNum() + "");
                                break;
                        }
                    }
                }
            } else {
                // With no payloads, the RecyclerView base method calls the two-argument
                // onBindViewHolder, which does a full bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    /**
     * Caches the row's child views once, so binding does not repeat the findViewById lookups.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder {

        View view;
        Context mContext;
        // 用户头像
        ImageViewFillet mCloudImgAuthorHead;
        // 用户姓名
        TextView mCloudTxtAuthorName;
        // 认证标志
        ImageView mImgAuthenticationTag;
        // 头像姓名
        RelativeLayout mCloudReAuthor;
        // 动态标题
        TextView mTxtDynamicTitle;
        // 动态内容
        TextView mTxtDynamicIntro;
        // 赞
        TextView mCloudTxtLike;
        // 收藏
        TextView mCloudTxtFollow;
        // 评论
        TextView mCloudTxtComment;
        // 权限
        TextView mTxtFilePermissions;
        // 文件
        ImageView mCloudImgFileIcon;
        ImageView mCloudImgFileType;
        // 文件布局
        RelativeLayout mReDynamicFile;

        /**
         * Each cast must match the widget type used in dynamic_general_article_item, or the holder
         * throws when it is created.
         */
        HotViewHolder(View view, Context context) {
            super(view);
            this.view = view;
            mContext = context;
            mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) view.findViewById(R.id.img_authentication_tag);
            mCloudReAuthor = (RelativeLayout) view.findViewById(R.id.cloud_re_author);
            mTxtDynamicTitle = (TextView) view.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = (TextView) view.findViewById(R.id.txt_dynamic_intro);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            mCloudTxtLike = (TextView) view.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) view.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) view.findViewById(R.id.cloud_txt_comment);
            mCloudImgFileIcon = (ImageView) view.findViewById(R.id.cloud_img_file_icon);
            mCloudImgFileType = (ImageView) view.findViewById(R.id.cloud_img_file_type);
            mReDynamicFile = (RelativeLayout) view.findViewById(R.id.re_dynamic_file);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder indexes, and returns 0 when there is no list.
        return mArticleListModels != null ? mArticleListModels.size() : 0;
    }
}
