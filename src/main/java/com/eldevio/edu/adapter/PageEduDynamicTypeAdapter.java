/*
 * Feeds a RecyclerView with EduDynamicModel rows, picking a layout and holder from each row's
 * dynamicType and then filling that holder from the model. getItemViewType hands the dynamicType
 * to onCreateChildViewHolder, which inflates one of the nested holders or, when fromType is 1, one
 * of the viewholder-package classes that take this adapter and the MineCreateDynamicListener;
 * onBindDataViewHolder then fills whichever holder arrives. fromType is read both when holders are
 * created and on every bind, so it should be set before the list is first shown. Counter changes,
 * removals, payload refreshes and click callbacks all work on the inherited mds list and the
 * single item click listener field.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntRange;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.util.EduImageLoader;
import com.eldevio.edu.viewholder.ReplyViewHolder;
import com.eldevio.edu.widget.MineCreateDynamicListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-layout adapter whose rows are EduDynamicModel. The holder type is the plain
 * RecyclerView.ViewHolder so that the nested holders and the separate viewholder-package classes
 * can live in one list, and every bind path tells them apart with instanceof.
 */
public class PageEduDynamicTypeAdapter extends BaseAdapter<EduDynamicModel, RecyclerView.ViewHolder> {


    /**
     * Display mode, read both at holder creation and on each bind: 0 shows the author header, 1 to
     * 3 show the own-activity line instead, and 1 also selects the creation-style holders for
     * types 1, 3, 9 and 10. The range annotation is only a lint check, so a value outside 0 to 3
     * can be set at run time; with such a value neither header branch in the bind runs and the
     * header views keep the state of the previous row.
     */
    @IntRange(from = 0, to = 3)
    private int fromType = 0;

    //我的创作传来的回调接口
    private MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener;

    /**
     * Leaves mineCreateDynamicListener null, so if fromType is later set to 1 the creation-style
     * holders are built with a null listener.
     */
    public PageEduDynamicTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the listener that onCreateChildViewHolder passes, together with this adapter, into the
     * creation-style holders when fromType is 1.
     */
    public PageEduDynamicTypeAdapter(Context context, MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(context);
        this.mineCreateDynamicListener = mineCreateDynamicListener;
    }

    /**
     * 设置 view 显示的类型
     *
     * @param fromType
     */
    public void setFromType(@IntRange(from = 0, to = 3) int fromType) {
        // A new value affects only holders created after the call, while binds of existing holders
        // read it at once. Because the view type comes from dynamicType and not from fromType, a
        // refresh after this call can rebind holders that were inflated under the old mode.
        this.fromType = fromType;
    }

    /**
     * 改变点赞数
     *
     * @param mDynamicId
     */
    public void changeGoodNum(String mDynamicId) {
        // Scans mds in order for the first row whose id equals mDynamicId and adds one to its
        // goodNum. indexOfList stays -1 when no row matches, and then no refresh is triggered.
        // mDynamicId must not be null, because equals is called on it.
        int indexOfList = -1;
        for (int i = 0, size = mds.size(); i < size; i++) {
            if (mDynamicId.equals(mds.get(i).getId())) {
                indexOfList = i;
                // The model is changed in place in the list, so the next bind of that row reads
                // the new count without any copy being replaced.
                mds.get(i).setGoodNum(mds.get(i).getGoodNum() + 1);
                break;
            }
        }
        if (indexOfList != -1) {
            // Refreshes every row, not just the changed one, and carries no payload, so the
            // payload branch of onBindViewHolder is not reached by this call.
            notifyDataSetChanged();
        }
    }

    /**
     * 改变收藏数
     *
     * @param mDynamicId
     */
    public void changeCollectNum(String mDynamicId, boolean isAddNum) {
        // Same scan as changeGoodNum, with isAddNum choosing plus or minus one. Example:
        // collectNum 4 becomes 5 with true and 3 with false; the value is changed by exactly one
        // with no bounds check, so 0 with false gives -1.
        int indexOfList = -1;
        for (int i = 0, size = mds.size(); i < size; i++) {
            if (mDynamicId.equals(mds.get(i).getId())) {
                indexOfList = i;
                if (isAddNum) {
                    mds.get(i).setCollectNum(mds.get(i).getCollectNum() + 1);
                } else {
                    mds.get(i).setCollectNum(mds.get(i).getCollectNum() - 1);
                }
                // Only the first row with a matching id is changed; a later row with the same id
                // keeps its old count.
                break;
            }
        }
        if (indexOfList != -1) {
            notifyDataSetChanged();
        }
    }

    /**
     * 改变评论数
     *
     * @param mDynamicId
     */
    public void changeCommentNum(String mDynamicId, boolean isAddNum) {
        // Adjusts commentNum by one on the first matching row, under the same rules as
        // changeCollectNum. Question rows display answerNum and collectNum rather than commentNum,
        // so their visible counters do not change through this method.
        int indexOfList = -1;
        for (int i = 0, size = mds.size(); i < size; i++) {
            if (mDynamicId.equals(mds.get(i).getId())) {
                indexOfList = i;
                if (isAddNum) {
                    mds.get(i).setCommentNum(mds.get(i).getCommentNum() + 1);
                } else {
                    mds.get(i).setCommentNum(mds.get(i).getCommentNum() - 1);
                }
                break;
            }
        }
        if (indexOfList != -1) {
            notifyDataSetChanged();
        }
    }

    /**
     * viewType is the row's dynamicType as returned by getItemViewType. Types 1 and 3 share a
     * layout, as do 4 and 6, and 5 and 7; types 9 and 10 both use the discussion layout unless
     * fromType is 1, where each gets its own creation-style holder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            //文章类型
            case 1:
            case 3: {

                // The fully qualified class names select the viewholder-package holders, which
                // receive this adapter and the listener; the unqualified names in this switch
                // refer to the nested classes at the end of this adapter.
                if (fromType == 1) {//我的创作
                    return new com.eldevio.edu.viewholder.ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_mine_creative_style_one, parent, false), this, mineCreateDynamicListener);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_dynamic_article_item, parent, false);
                    // Every mode other than 1 uses the nested article holder, which
                    // onBindDataViewHolder fills field by field.
                    return new ArticleViewHolder(view);
                }

            }
            //问题
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_question_item, parent, false);
                return new QuestionViewHolder(view);
            }
            //课件系列
            case 4:
            case 6: {
                // Types 4 and 6 go to the series holder, whose bind writes a course count from
                // achievementNum; the single courseware holder for types 5 and 7 has no such view.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_course_ware_series_item, parent, false);
                return new CourseWareSeriesViewHolder(view);
            }
            //独立课件
            case 5:
            case 7: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_course_ware_item, parent, false);
                return new CourseWareViewHolder(view);
            }
            //专栏
            case 8: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_sepecial_item, parent, false);
                // The column holder built here has no counter or permission views, so its bind
                // sets only the header, title and cover.
                return new SepecialViewHolder(view);
            }
            //讨论
            case 9: {

                // In creation mode type 9 gets the viewholder-package DiscussViewHolder, which
                // fills itself through initModel; other modes use the nested DiscussViewHolder of
                // the same simple name.
                if (fromType == 1) {//我的创作
                    return new com.eldevio.edu.viewholder.DiscussViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_mine_creative_style_two, parent, false), this, mineCreateDynamicListener);
                } else {
                    return new DiscussViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_dynamic_discuss_item, parent, false));
                }
            }
            //回复
            case 10: {

                if (fromType == 1) {//我的创作
                    // ReplyViewHolder is used only in creation mode; in every other mode type 10
                    // rows are shown with the nested DiscussViewHolder and bound exactly like type
                    // 9.
                    return new ReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_mine_creative_style_three, parent, false), this, mineCreateDynamicListener);

                } else {
                    return new DiscussViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_dynamic_discuss_item, parent, false));
                }

            }
            // Any dynamicType outside 1 to 10 reaches this branch and no holder is created for it
            // here.
            default: {
                return null;
            }
        }
    }

    /**
     * Runs a series of independent instanceof checks instead of an else chain, so each block fires
     * only for its own holder class and the item click listener at the end applies to all of them.
     * The whole bind sits in one try, so an exception in any step stops the remaining steps for
     * that row, including the click listener, and is only printed.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, EduDynamicModel model) {
        try {
            // Creation-style holders fill their own views through initModel; apart from the item
            // click listener at the end, this adapter does no view work for them.
            if (holder instanceof com.eldevio.edu.viewholder.ArticleViewHolder) {
                ((com.eldevio.edu.viewholder.ArticleViewHolder) holder).initModel(model);
            }

            // Passes the model and the item click listener held at the moment of this bind.
            if (holder instanceof ReplyViewHolder) {
                ((ReplyViewHolder) holder).initModel(model, mOnEduDynamicItemClickListen);
            }

            //文章
            if (holder instanceof ArticleViewHolder) {
                //用户头像、动态文本
                if (this.fromType == 0) {
                    ((ArticleViewHolder) holder).mReAuthor.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);
                    // Feed mode shows the author header and hides the own-activity line; both
                    // visibilities are set every time because a recycled holder may come from a
                    // row bound in another state. The name and action tag fall back to empty text
                    // so a reused row does not keep the previous author's values.
                    EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((ArticleViewHolder) holder).mCloudImgAuthorHead);
                    ((ArticleViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);
                    ((ArticleViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());
                    // The publish date string is parsed with the pattern yyyy-MM-dd HH:mm:ss,
                    // turned into epoch milliseconds with getTime, and then formatted for display
                    // by DateUtils.getNewChatTime.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((ArticleViewHolder) holder).mCloudTxtPushTime.setText(newChatTime);
                    ((ArticleViewHolder) holder).mTxtDynamicTag.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : model.getActionDescription());
                } else if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {//我的创作等列表
                    ((ArticleViewHolder) holder).mReAuthor.setVisibility(View.GONE);
                    ((ArticleViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);
                    // The own-activity modes build the same relative time text and then combine it
                    // with the action description below.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(),
                            "yyyy-MM-dd HH:mm:ss").getTime());
                    // Mode 3 shows only the time. Modes 1 and 2 show the time, a space and the
                    // description, so time text T and description D give "T D"; an empty
                    // description blanks the whole line, time included.
                    if (this.fromType == 3) {
                        ((ArticleViewHolder) holder).mTxtMineBehavior.setText(newChatTime);
                    } else {
                        ((ArticleViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());
                    }

                    // isPublish 0 labels the state with the app theme colour, and 1 labels it in
                    // grey with the anonymous flag choosing between the two published texts. Any
                    // other isPublish, or an isAnonymous other than 0 or 1, leaves the text or
                    // colour from whatever row the holder showed before.
                    if (model.getIsPublish() == 0) {//未发布
                        ((ArticleViewHolder) holder).mTxtPushState.setText("发布");
                        ((ArticleViewHolder) holder).mTxtPushState.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));

                    } else if (model.getIsPublish() == 1) {//已发布
                        ((ArticleViewHolder) holder).mTxtPushState.setTextColor(Color.parseColor("#666666"));
                        if (model.getIsAnonymous() == 1) {//是否匿名发布 1 ：是 0 否
                            ((ArticleViewHolder) holder).mTxtPushState.setText("匿名发布");
                        } else if (model.getIsAnonymous() == 0) {
                            ((ArticleViewHolder) holder).mTxtPushState.setText("已发布");
                        }
                    }
                    ((ArticleViewHolder) holder).mTxtPushState.setVisibility(this.fromType == 3 || this.fromType == 2 ? View.GONE : View.VISIBLE);
                }

                //标题，简介
                ((ArticleViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
                ((ArticleViewHolder) holder).mTxtDynamicIntro.setText(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());

                //文件
                List<PubFileModel> fileList = model.getFileList();
                // Only the first file of the list is shown, as an icon from its cover image plus
                // an optional type badge; a null or empty list hides the whole file block.
                if (fileList != null && fileList.size() > 0) {
                    ((ArticleViewHolder) holder).mReDynamicFile.setVisibility(View.VISIBLE);
                    PubFileModel pubFileModel = fileList.get(0);
                    EduImageLoader.getInstance(mContext).displayImage(pubFileModel.getCoverImg(), ((ArticleViewHolder) holder).mCloudImgFileIcon);

                    // Of all file types only 1 shows the type badge; 0, 2 and every other value
                    // hide it.
                    if (pubFileModel.getFileType() == 0) {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);

                    } else if (pubFileModel.getFileType() == 1) {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);

                    } else if (pubFileModel.getFileType() == 2) {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);

                    } else {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                } else {
                    ((ArticleViewHolder) holder).mReDynamicFile.setVisibility(View.GONE);
                }

                //limitType：1：订阅 2：私密 3：本园，其余不显示标签
                if (model.getLimitType() == 0) {
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setText("本园");
                } else {
                    ((ArticleViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }

                //点赞、关注，评论
                if (this.fromType == 1) {//我的创作
                    ((ArticleViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }
                ((ArticleViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                ((ArticleViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                ((ArticleViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
            }

            //问题
            if (holder instanceof QuestionViewHolder) {

                // The header logic for fromType 0 and 1 to 3 is repeated in the question,
                // courseware, series and column blocks, so a change to the header rules of one
                // holder type needs the same change in the other four blocks.
                if (this.fromType == 0) {
                    ((QuestionViewHolder) holder).mReAuthor.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);

                    /***--------------------------------用户头像、动态文本---------------------------------*/
                    EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((QuestionViewHolder) holder).mCloudImgAuthorHead);

                    ((QuestionViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                    ((QuestionViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                    // Same date pattern and relative time formatting as the article header.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((QuestionViewHolder) holder).mCloudTxtPushTime.setText(newChatTime);
                    ((QuestionViewHolder) holder).mTxtDynamicTag.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : model.getActionDescription());
                } else if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {//我的创作等列表
                    ((QuestionViewHolder) holder).mReAuthor.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);

                    // The text written on the next line is replaced in every case by the fromType
                    // 3 check that follows, so that check alone decides what the row finally
                    // shows.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((QuestionViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());

                    if (this.fromType == 3) {
                        ((QuestionViewHolder) holder).mTxtMineBehavior.setText(newChatTime);
                    } else {
                        ((QuestionViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());
                    }

                    // Same publish-state labels and colours as the article block, with the same
                    // carry-over for values other than 0 and 1.
                    if (model.getIsPublish() == 0) {//未发布
                        ((QuestionViewHolder) holder).mTxtPushState.setText("发布");
                        ((QuestionViewHolder) holder).mTxtPushState.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                    } else if (model.getIsPublish() == 1) {//已发布
                        ((QuestionViewHolder) holder).mTxtPushState.setTextColor(Color.parseColor("#666666"));
                        if (model.getIsAnonymous() == 1) {//是否匿名发布 1 ：是 0 否
                            ((QuestionViewHolder) holder).mTxtPushState.setText("匿名发布");
                        } else if (model.getIsAnonymous() == 0) {
                            ((QuestionViewHolder) holder).mTxtPushState.setText("已发布");
                        }
                    }
                    ((QuestionViewHolder) holder).mTxtPushState.setVisibility(this.fromType == 3 || this.fromType == 2 ? View.GONE : View.VISIBLE);
                }

                /***--------------------------------标题，简介---------------------------------*/
                ((QuestionViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                ((QuestionViewHolder) holder).mTxtDynamicIntro.setText(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());

                /***--------------------------------文件---------------------------------*/
                List<PubFileModel> fileList = model.getFileList();

                // Same first-file rule as articles: the icon comes from the first file's cover
                // image, only fileType 1 shows the badge, and a null or empty list hides the file
                // block. Further down, question rows show collectNum with the follow suffix and
                // answerNum with the answer suffix instead of like and comment counts.
                if (fileList != null && fileList.size() > 0) {
                    ((QuestionViewHolder) holder).mReDynamicFile.setVisibility(View.VISIBLE);

                    PubFileModel pubFileModel = fileList.get(0);
                    EduImageLoader.getInstance(mContext).displayImage(pubFileModel.getCoverImg(), ((QuestionViewHolder) holder).mCloudImgFileIcon);

                    if (pubFileModel.getFileType() == 0) {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else if (pubFileModel.getFileType() == 1) {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);
                    } else if (pubFileModel.getFileType() == 2) {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                } else {
                    ((QuestionViewHolder) holder).mReDynamicFile.setVisibility(View.GONE);
                }

                //limitType：1：订阅 2：私密 3：本园，其余不显示标签
                if (model.getLimitType() == 0) {
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setText("本园");

                } else {
                    ((QuestionViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }

                /***--------------------------------关注，回答---------------------------------*/
                if (this.fromType == 1) {//我的创作
                    ((QuestionViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }
                ((QuestionViewHolder) holder).mCloudTxtFollow.setText(model.getCollectNum() + " 关注");
                ((QuestionViewHolder) holder).mCloudTxtAnswer.setText(model.getAnswerNum() + " 回答");
            }

            //课件(独立)
            if (holder instanceof CourseWareViewHolder) {

                // Same header rules as the other blocks, except that here push-state visibility is
                // set before its text and colour, which gives the same end state.
                if (this.fromType == 0) {
                    ((CourseWareViewHolder) holder).mReAuthor.setVisibility(View.VISIBLE);
                    ((CourseWareViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);

                    /***--------------------------------用户头像、动态文本---------------------------------*/
                    EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((CourseWareViewHolder) holder).mCloudImgAuthorHead);

                    ((CourseWareViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                    ((CourseWareViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                    // Same date pattern and relative time formatting as the article header.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((CourseWareViewHolder) holder).mCloudTxtPushTime.setText(newChatTime);
                    ((CourseWareViewHolder) holder).mTxtDynamicTag.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : model.getActionDescription());
                } else if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {//我的创作等列表
                    ((CourseWareViewHolder) holder).mReAuthor.setVisibility(View.GONE);
                    ((CourseWareViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);

                    // As in the question block, the text set on the next line is replaced by the
                    // fromType 3 check that follows.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((CourseWareViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());

                    if (this.fromType == 3) {
                        ((CourseWareViewHolder) holder).mTxtMineBehavior.setText(newChatTime);
                    } else {
                        ((CourseWareViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());
                    }

                    ((CourseWareViewHolder) holder).mTxtPushState.setVisibility(this.fromType == 3 || this.fromType == 2 ? View.GONE : View.VISIBLE);
                    // isPublish and isAnonymous values other than 0 and 1 leave the label text or
                    // colour from the previous row, as in the article block.
                    if (model.getIsPublish() == 0) {//未发布
                        ((CourseWareViewHolder) holder).mTxtPushState.setText("发布");
                        ((CourseWareViewHolder) holder).mTxtPushState.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));

                    } else if (model.getIsPublish() == 1) {//已发布
                        ((CourseWareViewHolder) holder).mTxtPushState.setTextColor(Color.parseColor("#666666"));
                        if (model.getIsAnonymous() == 1) {//是否匿名发布 1 ：是 0 否
                            ((CourseWareViewHolder) holder).mTxtPushState.setText("匿名发布");
                        } else if (model.getIsAnonymous() == 0) {
                            ((CourseWareViewHolder) holder).mTxtPushState.setText("已发布");
                        }
                    }
                }

                /***--------------------------------标题---------------------------------*/
                ((CourseWareViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /***--------------------------------封面图---------------------------------*/

                List<PubFileModel> fileList = model.getFileList();

                // With a null or empty file list the cover is cleared and the badge is hidden.
                if (fileList != null && fileList.size() > 0) {
                    // The badge visibility set from fileType on the next line is always
                    // overwritten by the dynamicType check below, so dynamicType alone decides it:
                    // 7 shows the badge, while 5 and any other type hide it. Example: a type 7 row
                    // whose first file has fileType 0 still shows the badge.
                    PubFileModel pubFileModel = fileList.get(0);
                    ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(pubFileModel.getFileType() == 1 ? View.VISIBLE : View.GONE);
                    //封面图
                    EduImageLoader.getInstance(mContext).displayImage(pubFileModel.getCoverImg(), ((CourseWareViewHolder) holder).mCloudImgCoursewareBg);

                    if (model.getDynamicType() == 5) {
                        ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.GONE);
                    } else if (model.getDynamicType() == 7) {
                        ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.VISIBLE);
                    } else {
                        ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.GONE);
                    }
                } else {
                    ((CourseWareViewHolder) holder).mCloudImgCoursewareBg.setImageDrawable(null);
                    ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.GONE);
                }

                //limitType：1：订阅 2：私密 3：本园，其余不显示标签
                if (model.getLimitType() == 0) {
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);

                } else if (model.getLimitType() == 1) {
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setText("本园");

                } else {
                    ((CourseWareViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }

                /***--------------------------------点赞、关注，评论---------------------------------*/
                if (this.fromType == 1) {//我的创作
                    ((CourseWareViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }

                ((CourseWareViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                ((CourseWareViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                ((CourseWareViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
            }

            //课件（系列）
            if (holder instanceof CourseWareSeriesViewHolder) {
                // Same header rules as the other blocks; push-state visibility again depends only
                // on whether fromType is 2 or 3.
                if (this.fromType == 0) {
                    ((CourseWareSeriesViewHolder) holder).mReAuthor.setVisibility(View.VISIBLE);
                    ((CourseWareSeriesViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);

                    /***--------------------------------用户头像、动态文本---------------------------------*/
                    EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((CourseWareSeriesViewHolder) holder).mCloudImgAuthorHead);

                    ((CourseWareSeriesViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                    ((CourseWareSeriesViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                    // Same date pattern and relative time formatting as the article header.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((CourseWareSeriesViewHolder) holder).mCloudTxtPushTime.setText(newChatTime);
                    ((CourseWareSeriesViewHolder) holder).mTxtDynamicTag.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : model.getActionDescription());
                } else if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {//我的创作等列表
                    ((CourseWareSeriesViewHolder) holder).mReAuthor.setVisibility(View.GONE);
                    ((CourseWareSeriesViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);

                    // The text set on the next line is replaced by the fromType 3 check that
                    // follows, as in the question block.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((CourseWareSeriesViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());

                    if (this.fromType == 3) {
                        ((CourseWareSeriesViewHolder) holder).mTxtMineBehavior.setText(newChatTime);
                    } else {
                        ((CourseWareSeriesViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());
                    }
                    ((CourseWareSeriesViewHolder) holder).mTxtPushState.setVisibility(this.fromType == 3 || this.fromType == 2 ? View.GONE : View.VISIBLE);
                    // Here the grey colour is set inside each anonymous branch, so an isAnonymous
                    // outside 0 and 1 keeps both the colour and the text of the previous row.
                    if (model.getIsPublish() == 0) {//未发布

                        ((CourseWareSeriesViewHolder) holder).mTxtPushState.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                        ((CourseWareSeriesViewHolder) holder).mTxtPushState.setText("发布");

                    } else if (model.getIsPublish() == 1) {//已发布

                        if (model.getIsAnonymous() == 1) {//是否匿名发布 1 ：是 0 否
                            ((CourseWareSeriesViewHolder) holder).mTxtPushState.setTextColor(Color.parseColor("#666666"));
                            ((CourseWareSeriesViewHolder) holder).mTxtPushState.setText("匿名发布");
                        } else if (model.getIsAnonymous() == 0) {
                            ((CourseWareSeriesViewHolder) holder).mTxtPushState.setTextColor(Color.parseColor("#666666"));
                            ((CourseWareSeriesViewHolder) holder).mTxtPushState.setText("已发布");
                        }
                    }
                }

                /***--------------------------------系列课程标题---------------------------------*/
                ((CourseWareSeriesViewHolder) holder).mTxtCourseWareSeriesName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /***--------------------------------封面图---------------------------------*/

                List<PubFileModel> fileList = model.getFileList();
                // With no files the cover is not cleared, unlike the single courseware block, so a
                // recycled row keeps the last image loaded into that view.
                if (fileList != null && fileList.size() > 0) {
                    PubFileModel pubFileModel = fileList.get(0);
                    EduImageLoader.getInstance(mContext).displayImage(pubFileModel.getCoverImg(), ((CourseWareSeriesViewHolder) holder).mCloudImgCoursewareBg);
                }

                // The count text is written only when achievementNum is non-zero and dynamicType
                // is 4 or 6. In every other case the view keeps its previous text.
                if (model.getAchievementNum() != 0) {
                    // Example: achievementNum 12 with dynamicType 4 gives "共12课件", and with
                    // dynamicType 6 gives "共12微课".
                    if (model.getDynamicType() == 4) {
                        ((CourseWareSeriesViewHolder) holder).mCloudTxtCourseWareNum.setText("共" + model.getAchievementNum() + "课件");
                    } else if (model.getDynamicType() == 6) {
                        ((CourseWareSeriesViewHolder) holder).mCloudTxtCourseWareNum.setText("共" + model.getAchievementNum() + "微课");
                    }

                }

                //limitType：1：订阅 2：私密 3：本园，其余不显示标签
                if (model.getLimitType() == 0) {
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                } else if (model.getLimitType() == 1) {
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setText("订阅");
                } else if (model.getLimitType() == 2) {
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setText("私密");
                } else if (model.getLimitType() == 3) {
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setVisibility(View.VISIBLE);
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setBackgroundResource(R.drawable.shape_permissions_tag_bg);
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setText("本园");

                } else {
                    ((CourseWareSeriesViewHolder) holder).mTxtFilePermissions.setVisibility(View.GONE);
                }

                /***--------------------------------点赞、关注，评论---------------------------------*/
                if (this.fromType == 1) {//我的创作
                    ((CourseWareSeriesViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }
                ((CourseWareSeriesViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                ((CourseWareSeriesViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                ((CourseWareSeriesViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
            }

            //专栏
            if (holder instanceof SepecialViewHolder) {

                // Column rows bind only the header, title and cover; the holder has no counter,
                // interaction or permission views, so no limitType label or counts are written for
                // them.
                if (this.fromType == 0) {
                    ((SepecialViewHolder) holder).mReAuthor.setVisibility(View.VISIBLE);
                    ((SepecialViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);

                    /***--------------------------------用户头像、动态文本---------------------------------*/
                    EduImageLoader.getInstance(mContext).displayImage(model.getUserPhoto(), ((SepecialViewHolder) holder).mCloudImgAuthorHead);

                    ((SepecialViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                    ((SepecialViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                    // Same date pattern and relative time formatting as the article header.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((SepecialViewHolder) holder).mCloudTxtPushTime.setText(newChatTime);
                    ((SepecialViewHolder) holder).mTxtDynamicTag.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : model.getActionDescription());
                } else if (this.fromType == 1 || this.fromType == 2 || this.fromType == 3) {//我的创作等列表
                    ((SepecialViewHolder) holder).mReAuthor.setVisibility(View.GONE);
                    ((SepecialViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);

                    // The text set on the next line is replaced by the fromType 3 check that
                    // follows, as in the question block.
                    String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    ((SepecialViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());

                    if (this.fromType == 3) {
                        ((SepecialViewHolder) holder).mTxtMineBehavior.setText(newChatTime);
                    } else {
                        ((SepecialViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : newChatTime + " " + model.getActionDescription());
                    }
                    ((SepecialViewHolder) holder).mTxtPushState.setVisibility(this.fromType == 3 || this.fromType == 2 ? View.GONE : View.VISIBLE);

                    // isPublish and isAnonymous values other than 0 and 1 leave the previous row's
                    // label text or colour in place.
                    if (model.getIsPublish() == 0) {//未发布

                        ((SepecialViewHolder) holder).mTxtPushState.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                        ((SepecialViewHolder) holder).mTxtPushState.setText("发布");

                    } else if (model.getIsPublish() == 1) {//已发布
                        ((SepecialViewHolder) holder).mTxtPushState.setTextColor(Color.parseColor("#666666"));
                        if (model.getIsAnonymous() == 1) {//是否匿名发布 1 ：是 0 否
                            ((SepecialViewHolder) holder).mTxtPushState.setText("匿名发布");
                        } else if (model.getIsAnonymous() == 0) {
                            ((SepecialViewHolder) holder).mTxtPushState.setText("已发布");
                        }
                    }
                }

                /***--------------------------------专栏标题---------------------------------*/
                ((SepecialViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /***--------------------------------封面图---------------------------------*/

                List<PubFileModel> fileList = model.getFileList();
                // With files the cover view is made visible again, since a recycled holder may
                // have been hidden by an earlier empty row. Without files it is set to INVISIBLE,
                // not GONE, which keeps the cover's space in the layout.
                if (fileList != null && fileList.size() > 0) {
                    ((SepecialViewHolder) holder).mImgCourseWareSeriesIcon.setVisibility(View.VISIBLE);
                    PubFileModel pubFileModel = fileList.get(0);
                    EduImageLoader.getInstance(mContext).displayImage(pubFileModel.getCoverImg(), ((SepecialViewHolder) holder).mImgCourseWareSeriesIcon);
                } else {
                    ((SepecialViewHolder) holder).mImgCourseWareSeriesIcon.setVisibility(View.INVISIBLE);
                }
            }

            //讨论
            if (holder instanceof DiscussViewHolder) {
                //用户信息
                ((DiscussViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());
                // The author photo is loaded through the ImageLoader singleton directly, not
                // through EduImageLoader as in the other blocks.
                ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((DiscussViewHolder) holder).mCloudImgAuthorHead);
                // Discussion rows always show the author header, whatever fromType is. isTop 1
                // shows the pin icon, and the user intro, not the action description, fills the
                // tag line.
                String newChatTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                ((DiscussViewHolder) holder).mCloudTxtPushTime.setText(newChatTime);
                ((DiscussViewHolder) holder).mImgUp.setVisibility(model.getIsTop() == 1 ? View.VISIBLE : View.GONE);
                ((DiscussViewHolder) holder).mTxtDynamicTag.setText(TextUtils.isEmpty(model.getUserIntro()) ? "" : model.getUserIntro());
                ((DiscussViewHolder) holder).mTxtDynamicTitle.setItemClickListener(new CollapsibleTextView.onItemClickListener() {
                    @Override
                    public void itemClick() {
                        // Both text callbacks read mOnEduDynamicItemClickListen when they fire,
                        // not when they are bound, so a listener set after binding still gets the
                        // tap; with a null field the tap does nothing.
                        if (mOnEduDynamicItemClickListen != null)
                            mOnEduDynamicItemClickListen.eduItemClick(model);
                    }
                });

                ((DiscussViewHolder) holder).mTxtDynamicTitle.setOnClickTextListener(new CollapsibleTextView.onClickColorTextListener() {
                    @Override
                    public void onClickText(String clickText) {
                        if (mOnEduDynamicItemClickListen != null)
                            mOnEduDynamicItemClickListen.eduItemClick(model);
                    }
                });
                //简介
                ((DiscussViewHolder) holder).mTxtDynamicTitle.setDesc(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());

                //文件
                ArrayList<PubFileModel> fileList = (ArrayList<PubFileModel>) model.getFileList();
                // The cast above requires getFileList to return an ArrayList; any other List class
                // throws ClassCastException, which the catch below swallows, ending this row's
                // bind early. A null or empty list hides the grid.
                if (fileList != null && fileList.size() > 0) {
                    int size = fileList.size();
                    int columns = 0;
                    // Column count: one file gives one column, and every larger count, such as 2,
                    // 5 or 8 files, reaches a branch that sets three.
                    if (size == 1) {
                        columns = 1;
                    } else if (size == 2
                            || size % 8 == 0 || size % 4 == 0 || (size % 2 == 0
                    )
                            )

                    {
                        columns = 3;
                    } else if (size % 4 == 0) {
                        columns = 3;
                    } else if (size % 3 == 0) {
                        columns = 3;
                    } else {
                        columns = 3;
                    }


                    //屏幕宽度按列数平分，即为单张图片所占长度
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    // Each cell gets an equal, floored share of the screen width minus 30.
                    // Example: a width of 1080 with three columns gives (1080 - 30) / 3 = 350, and
                    // one column gives 1050; the same value is passed as both size arguments to
                    // EduFileAdapter.
                    int itemSize = (screenWidth - 30) / columns;

                    //有文件时显示文件列表
                    ((DiscussViewHolder) holder).mRecyclerDiscussView.setVisibility(View.VISIBLE);
                    //设置图片九宫格排列
                    ((DiscussViewHolder) holder).mRecyclerDiscussView.setHasFixedSize(true);
                    // For a single file this equals columns, which is already 1.
                    if (fileList.size() == 1) {
                        ((DiscussViewHolder) holder).mRecyclerDiscussView.setLayoutManager(new GridLayoutManager(mContext, 1));

                    } else {
                        ((DiscussViewHolder) holder).mRecyclerDiscussView.setLayoutManager(new GridLayoutManager(mContext, columns));
                    }
                    //设置适配器
                    EduFileAdapter adapter = new EduFileAdapter(mContext, fileList, itemSize, itemSize, true, false, false, ((DiscussViewHolder) holder).mRecyclerDiscussView);
                    // A new layout manager and EduFileAdapter are created on every bind, so
                    // nothing from the previous row's files carries over. The adapter's item
                    // callback sends taps on files to the same dynamic item click, read from the
                    // field when the tap happens.
                    adapter.setmOnItemCallBackListener(new EduFileAdapter.onItemCallBackListener() {
                        @Override
                        public void itemCallBack() {
                            if (mOnEduDynamicItemClickListen != null)
                                mOnEduDynamicItemClickListen.eduItemClick(model);
                        }
                    });
                    adapter.setHideFileName(true);
                    ((DiscussViewHolder) holder).mRecyclerDiscussView.setAdapter(adapter);

                } else {
                    ((DiscussViewHolder) holder).mRecyclerDiscussView.setVisibility(View.GONE);
                }

                ((DiscussViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                ((DiscussViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
            }

            //我的创作 讨论
            if (holder instanceof com.eldevio.edu.viewholder.DiscussViewHolder) {

                ((com.eldevio.edu.viewholder.DiscussViewHolder) holder).initModel(model, mOnEduDynamicItemClickListen);
            }

            //通过设置item的OnClickListener来实现
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Set on every bind for every holder type. It replaces the listener left by the
                // row this holder showed before, so a tap always reports the model now bound; it
                // does nothing while no listener is set.
                @Override
                public void onClick(View v) {
                    if (null != mOnEduDynamicItemClickListen) {
                        mOnEduDynamicItemClickListen.eduItemClick(model);
                    }
                }
            });
        } catch (Exception e) {
            // Errors are only printed and not rethrown, so RecyclerView goes on with a row that
            // may be only partly bound.
            e.printStackTrace();
        }

    }

    /**
     * With a null or empty payload list the call goes to the base class. Otherwise only the
     * counters named by String payloads are rewritten from the model at position, and any other
     * payload objects are ignored. Example: the payloads "赞数量" and "评论数量" on an article row update
     * the like and comment texts and leave the rest of the row as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {

        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The model is read from mds at the holder's position, so the count must already be
            // changed in the model before the notify call that carries the payload.
            EduDynamicModel model = mds.get(position);
            // Only the four nested holders with counters are handled; column, discussion, reply
            // and creation-style holders get no update from a payload bind.
            if (holder instanceof ArticleViewHolder) {
                for (Object changeValue : payloads) {
                    if (changeValue instanceof String) {

                        switch ((String) changeValue) {
                            case "赞数量":
                                ((ArticleViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                                break;
                            case "收藏数量":
                                ((ArticleViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                                break;
                            case "评论数量":
                                ((ArticleViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
                                break;
                        }
                    }
                }
            } else if (holder instanceof QuestionViewHolder) {
                // Question rows have no like counter, so a "赞数量" payload changes nothing here.
                for (Object changeValue : payloads) {
                    if (changeValue instanceof String) {

                        switch ((String) changeValue) {
                            // These writes show the bare number, while the full bind adds the
                            // follow or answer suffix after it.
                            case "收藏数量":
                                ((QuestionViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                                break;
                            // On question rows the comment key refreshes the answer count from
                            // answerNum.
                            case "评论数量":
                                ((QuestionViewHolder) holder).mCloudTxtAnswer.setText("" + model.getAnswerNum());
                                break;
                        }
                    }
                }
            } else if (holder instanceof CourseWareViewHolder) {
                for (Object changeValue : payloads) {
                    if (changeValue instanceof String) {

                        switch ((String) changeValue) {
                            case "赞数量":
                                ((CourseWareViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                                break;
                            case "收藏数量":
                                ((CourseWareViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                                break;
                            case "评论数量":
                                ((CourseWareViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
                                break;
                        }
                    }
                }
            } else if (holder instanceof CourseWareSeriesViewHolder) {
                for (Object changeValue : payloads) {
                    if (changeValue instanceof String) {

                        switch ((String) changeValue) {
                            case "赞数量":
                                ((CourseWareSeriesViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());
                                break;
                            case "收藏数量":
                                ((CourseWareSeriesViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                                break;
                            case "评论数量":
                                ((CourseWareSeriesViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
                                break;
                        }
                    }
                }
            }

        }
    }

    /**
     * The model's dynamicType is also the view type that onCreateChildViewHolder switches on, so
     * rows of the same dynamicType share recycled holders. A null or empty list goes to the base
     * implementation; otherwise position must lie within mds.
     */
    @Override
    public int getItemViewType(int position) {
        if (mds == null || mds.size() == 0) {
            return super.getItemViewType(position);
        }
        return mds.get(position).getDynamicType();
    }

    /**
     * 条目点击事件监听
     */
    private onEduDynamicItemClickListen mOnEduDynamicItemClickListen;

    /**
     * The field is read at click time by the item view, text and file grid callbacks, so a
     * listener set after rows are bound still gets those taps; holders that received it through
     * initModel hold the value current at their last bind.
     */
    public void setOnEduDynamicItemClickListen(onEduDynamicItemClickListen eduDynamicItemClickListen) {
        mOnEduDynamicItemClickListen = eduDynamicItemClickListen;
    }

    /**
     * 通过动态id删除下面的模块
     * @param id
     */
    public void delItems(String id) {
        // Ignores a null or empty id. Otherwise it removes the first row whose id matches and
        // refreshes the whole list; the loop breaks right after the removal, so the index shift
        // that remove causes cannot skip a row. Each row's getId must be non-null, because equals
        // is called on it.
        if(TextUtils.isEmpty(id)){
            return;
        }
        if (mds != null && mds.size() > 0){
            for (int i = 0; i < mds.size(); i++) {
                if (mds.get(i).getId().equals(id)) {
                    mds.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 文章viewholder
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root of the inflated row, kept next to itemView; the bind works on the child fields
         * below.
         */
        View view;

        TextView mTxtMineBehavior;//我的创作 行为 文字
        TextView mTxtPushState;//我的创作 发布状态 文字
        RelativeLayout mReMineBehavior;//我的创作 我的行为

        ImageViewFillet mCloudImgAuthorHead;//用户头像

        TextView mCloudTxtAuthorName;//用户名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//动态发布时间
        TextView mTxtDynamicTitle;//动态文本
        TextView mTxtDynamicIntro;//动态简介
        TextView mTxtFilePermissions;//文件权限

        TextView mCloudTxtLike;//赞点击数点击
        TextView mCloudTxtFollow;//收藏点击数
        TextView mCloudTxtComment;//评论点击数
        ImageView mCloudImgFileIcon;//文件图标
        ImageView mCloudImgFileType;//文件类型标
        TextView mTxtDynamicTag;//作者 标签

        RelativeLayout mReAuthor;//作者整体布局
        LinearLayout mllLnteractive;//点赞、收藏、评论整体布局
        RelativeLayout mReDynamicFile;//文件整体布局

        /**
         * Looks up each child once from the inflated article layout so that binds do no further
         * searching; an id missing from the layout leaves its field null, and the first use of
         * that field in a bind throws inside the try.
         */
        ArticleViewHolder(View v) {
            super(v);
            view = v;
            mTxtMineBehavior = (TextView) v.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) v.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) v.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) v.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) v.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) v.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = (TextView) v.findViewById(R.id.cloud_txt_push_time);
            mTxtDynamicTitle = (TextView) v.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = (TextView) v.findViewById(R.id.txt_dynamic_intro);
            mTxtFilePermissions = (TextView) v.findViewById(R.id.txt_file_permissions);

            mCloudTxtLike = (TextView) v.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) v.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) v.findViewById(R.id.cloud_txt_comment);
            mCloudImgFileIcon = (ImageView) v.findViewById(R.id.cloud_img_file_icon);
            mCloudImgFileType = (ImageView) v.findViewById(R.id.cloud_img_file_type);
            mTxtDynamicTag = (TextView) v.findViewById(R.id.txt_dynamic_tag);
            mReAuthor = (RelativeLayout) v.findViewById(R.id.cloud_re_author);
            mllLnteractive = (LinearLayout) v.findViewById(R.id.ll_interactive);
            mReDynamicFile = (RelativeLayout) v.findViewById(R.id.re_dynamic_file);
        }
    }

    /**
     * 问题
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Question holder: it has follow and answer counters in place of the article's like,
         * follow and comment counters.
         */
        View view;
        TextView mTxtMineBehavior;//我的创作 行为 文字
        TextView mTxtPushState;//我的创作 发布状态 文字
        RelativeLayout mReMineBehavior;//我的创作 我的行为

        ImageViewFillet mCloudImgAuthorHead;//用户头像

        TextView mCloudTxtAuthorName;//用户名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//动态发布时间

        TextView mTxtDynamicTitle;//动态文本
        TextView mTxtDynamicIntro;//动态文本简介
        TextView mTxtFilePermissions;//文件权限

        TextView mCloudTxtFollow;//收藏点击数
        TextView mCloudTxtAnswer;//回答点击数
        ImageView mCloudImgFileIcon;//文件图标
        ImageView mCloudImgFileType;//文件类型标
        TextView mTxtDynamicTag;//作者 标签

        RelativeLayout mReAuthor;//作者整体布局
        LinearLayout mllLnteractive;//点赞、收藏、评论整体布局
        RelativeLayout mReDynamicFile;//文件整体布局


        /**
         * Resolves every child once from the question layout; the field names match the article
         * holder so that both blocks in the bind read alike.
         */
        QuestionViewHolder(View v) {
            super(v);
            view = v;
            mTxtMineBehavior = (TextView) v.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) v.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) v.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) v.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) v.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) v.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = (TextView) v.findViewById(R.id.cloud_txt_push_time);
            mTxtDynamicTitle = (TextView) v.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = (TextView) v.findViewById(R.id.txt_dynamic_intro);
            mTxtFilePermissions = (TextView) v.findViewById(R.id.txt_file_permissions);
            mCloudTxtFollow = (TextView) v.findViewById(R.id.cloud_txt_follow);
            mCloudTxtAnswer = (TextView) v.findViewById(R.id.cloud_txt_answer);
            mCloudImgFileIcon = (ImageView) v.findViewById(R.id.cloud_img_file_icon);
            mCloudImgFileType = (ImageView) v.findViewById(R.id.cloud_img_file_type);
            mTxtDynamicTag = (TextView) v.findViewById(R.id.txt_dynamic_tag);
            mReAuthor = (RelativeLayout) v.findViewById(R.id.cloud_re_author);
            mllLnteractive = (LinearLayout) v.findViewById(R.id.ll_interactive);
            mReDynamicFile = (RelativeLayout) v.findViewById(R.id.re_dynamic_file);
        }
    }

    /**
     * 课件独立
     */
    static class CourseWareViewHolder extends RecyclerView.ViewHolder {
        /**
         * Single courseware holder: a cover image and file tag replace the article's file block
         * and intro text.
         */
        View view;
        TextView mTxtMineBehavior;//我的创作 行为 文字
        TextView mTxtPushState;//我的创作 发布状态 文字
        RelativeLayout mReMineBehavior;//我的创作 我的行为

        ImageViewFillet mCloudImgAuthorHead;//用户头像

        TextView mCloudTxtAuthorName;//用户名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//动态发布时间
        TextView mTxtDynamicTitle;//动态文本
        ImageView mCloudImgCoursewareBg;//封面图
        ImageView mImgFileTag;//文件类型标
        TextView mTxtFilePermissions;//文件权限

        TextView mCloudTxtLike;//赞
        TextView mCloudTxtFollow;//收藏点击数
        TextView mCloudTxtComment;//评论点击数
        TextView mTxtDynamicTag;//作者 标签

        RelativeLayout mReAuthor;//作者整体布局
        LinearLayout mllLnteractive;//点赞、收藏、评论

        /**
         * Resolves every child once from the courseware layout; the bind writes the cover into
         * mCloudImgCoursewareBg and sets mImgFileTag from dynamicType.
         */
        CourseWareViewHolder(View v) {
            super(v);
            view = v;
            mTxtMineBehavior = (TextView) v.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) v.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) v.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) v.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) v.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) v.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = (TextView) v.findViewById(R.id.cloud_txt_push_time);
            mTxtDynamicTitle = (TextView) v.findViewById(R.id.txt_dynamic_title);
            mCloudImgCoursewareBg = (ImageView) v.findViewById(R.id.cloud_img_courseware_bg);
            mImgFileTag = (ImageView) v.findViewById(R.id.img_file_tag);
            mTxtFilePermissions = (TextView) v.findViewById(R.id.txt_file_permissions);
            mCloudTxtLike = (TextView) v.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) v.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) v.findViewById(R.id.cloud_txt_comment);
            mTxtDynamicTag = (TextView) v.findViewById(R.id.txt_dynamic_tag);
            mReAuthor = (RelativeLayout) v.findViewById(R.id.cloud_re_author);
            mllLnteractive = (LinearLayout) v.findViewById(R.id.ll_interactive);
        }
    }

    /**
     * 系列课程
     */
    static class CourseWareSeriesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Series holder: a series name and course count replace the title, and the cover has no
         * type badge.
         */
        View view;
        TextView mTxtMineBehavior;//我的创作 行为 文字
        TextView mTxtPushState;//我的创作 发布状态 文字
        RelativeLayout mReMineBehavior;//我的创作 我的行为
        ImageViewFillet mCloudImgAuthorHead;//用户头像
        TextView mCloudTxtAuthorName;//用户名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//动态发布时间
        ImageView mCloudImgCoursewareBg;//封面图
        TextView mTxtCourseWareSeriesName;//系列课程名称
        TextView mCloudTxtCourseWareNum;//课程数量
        TextView mTxtFilePermissions;//文件权限

        TextView mCloudTxtLike;//赞点击
        TextView mCloudTxtFollow;//收藏点击数
        TextView mCloudTxtComment;//评论点击数
        TextView mTxtDynamicTag;//作者 标签

        RelativeLayout mReAuthor;//作者整体布局
        LinearLayout mllLnteractive;//点赞、收藏、评论


        /**
         * Resolves every child once from the series layout; mCloudTxtCourseWareNum is written only
         * under the achievementNum rule in the bind.
         */
        CourseWareSeriesViewHolder(View v) {
            super(v);
            view = v;
            mTxtMineBehavior = (TextView) v.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) v.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) v.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) v.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) v.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) v.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = (TextView) v.findViewById(R.id.cloud_txt_push_time);
            mCloudImgCoursewareBg = (ImageView) v.findViewById(R.id.cloud_img_courseware_bg);
            mTxtCourseWareSeriesName = (TextView) v.findViewById(R.id.txt_course_ware_series_name);
            mCloudTxtCourseWareNum = (TextView) v.findViewById(R.id.cloud_txt_course_ware_num);
            mTxtFilePermissions = (TextView) v.findViewById(R.id.txt_file_permissions);
            mCloudTxtLike = (TextView) v.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) v.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) v.findViewById(R.id.cloud_txt_comment);
            mTxtDynamicTag = (TextView) v.findViewById(R.id.txt_dynamic_tag);
            mReAuthor = (RelativeLayout) v.findViewById(R.id.cloud_re_author);
            mllLnteractive = (LinearLayout) v.findViewById(R.id.ll_interactive);
        }
    }

    /**
     * 专栏
     */
    static class SepecialViewHolder extends RecyclerView.ViewHolder {
        /**
         * Column holder with header and cover only; it has no counters, interaction bar or
         * permission tag.
         */
        View view;
        TextView mTxtMineBehavior;//我的创作 行为 文字
        TextView mTxtPushState;//我的创作 发布状态 文字
        RelativeLayout mReMineBehavior;//我的创作 我的行为

        ImageViewFillet mCloudImgAuthorHead;//用户头像

        TextView mCloudTxtAuthorName;//用户名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//动态发布时间
        TextView mTxtDynamicTitle;//专栏名称
        ImageView mImgCourseWareSeriesIcon;//专栏封面图
        TextView mTxtDynamicTag;//作者 标签

        RelativeLayout mReAuthor;//作者整体布局

        /**
         * Resolves every child once from the column layout; mImgCourseWareSeriesIcon is made
         * visible or invisible by the file list in each bind.
         */
        SepecialViewHolder(View v) {
            super(v);
            view = v;
            mTxtMineBehavior = (TextView) v.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) v.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) v.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) v.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) v.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) v.findViewById(R.id.img_authentication_tag);
            mCloudTxtPushTime = (TextView) v.findViewById(R.id.cloud_txt_push_time);
            mTxtDynamicTitle = (TextView) v.findViewById(R.id.txt_dynamic_title);
            mImgCourseWareSeriesIcon = (ImageView) v.findViewById(R.id.img_course_ware_series_icon);
            mTxtDynamicTag = (TextView) v.findViewById(R.id.txt_dynamic_tag);
            mReAuthor = (RelativeLayout) v.findViewById(R.id.cloud_re_author);
        }
    }

    /**
     * Discussion holder, used for type 9 rows and for type 10 rows outside creation mode; its
     * title is a CollapsibleTextView and its files are shown in a nested grid.
     */
    static class DiscussViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtMineBehavior;//我的创作 行为 文字
        TextView mTxtPushState;//我的创作 发布状态 文字
        RelativeLayout mReMineBehavior;//我的创作 我的行为

        ImageViewFillet mCloudImgAuthorHead;//用户头像

        TextView mCloudTxtAuthorName;//用户名
        ImageView mImgAuthenticationTag;//认证标签
        TextView mCloudTxtPushTime;//动态发布时间
        /**
         * Holds the summary, set through setDesc, and raises both the item click and the coloured
         * text click callbacks.
         */
        CollapsibleTextView mTxtDynamicTitle;//发布的 标题或者问题 内容
        TextView mTxtFilePermissions;//文件权限

        /**
         * Nested grid of the discussion's files; it gets a new layout manager and adapter on each
         * bind.
         */
        RecyclerView mRecyclerDiscussView;

        TextView mCloudTxtLike;//赞点击数点击
        TextView mCloudTxtFollow;//收藏点击数
        TextView mCloudTxtComment;//评论点击数
        TextView mTxtDynamicTag;//作者 标签

        RelativeLayout mCloudReAuthor;//作者整体布局
        LinearLayout mLlInteractive;//点赞、收藏、评论整体布局
        /**
         * Pin icon, shown only when isTop is 1.
         */
        ImageView mImgUp;

        /**
         * Resolves every child once from the discussion layout.
         */
        DiscussViewHolder(View v) {
            super(v);
            view = v;
            mTxtMineBehavior = (TextView) v.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) v.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) v.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) v.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) v.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) v.findViewById(R.id.img_authentication_tag);
            // The verify badge is hidden here once, and the discussion bind never changes it, so
            // discussion rows never show the badge.
            mImgAuthenticationTag.setVisibility(View.GONE);
            mCloudTxtPushTime = (TextView) v.findViewById(R.id.cloud_txt_push_time);
            mTxtDynamicTag = (TextView) v.findViewById(R.id.txt_dynamic_tag);
            mCloudReAuthor = (RelativeLayout) v.findViewById(R.id.cloud_re_author);
            mTxtDynamicTitle = (CollapsibleTextView) v.findViewById(R.id.txt_dynamic_title);
            mTxtFilePermissions = (TextView) v.findViewById(R.id.txt_file_permissions);
            mRecyclerDiscussView = (RecyclerView) v.findViewById(R.id.recycler_discuss_view);
            mCloudTxtLike = (TextView) v.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) v.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) v.findViewById(R.id.cloud_txt_comment);

            mLlInteractive = (LinearLayout) v.findViewById(R.id.ll_interactive);
            mImgUp = (ImageView) v.findViewById(R.id.img_item_up);
        }

    }

}
