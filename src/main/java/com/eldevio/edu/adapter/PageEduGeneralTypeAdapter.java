/*
 * Renders a list of EduDynamicModel items in a RecyclerView. Each item's getDynamicType value is
 * returned as its view type and picks one of five row layouts: types 1 and 3 are articles, 2 is a
 * question, 4 and 6 are course series, 5 and 7 are courseware, and 8 is a special row.
 * onCreateChildViewHolder inflates the layout, and the holder's constructor looks up its child
 * views once; onBindDataViewHolder then fills them from the model, and the host-set fromType
 * decides how the behavior strip and the interactive bar are handled. The change methods edit one
 * count in the shared list mds and redraw every row, while the payload overload of
 * onBindViewHolder redraws only count labels for changes posted with a string key. A click on any
 * fully bound row is passed to the listener set through setOnEduDynamicItemClickListen.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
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
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.util.EduImageLoader;

import java.util.List;

/**
 * 智慧教育模块 - 通用动态类型适配器
 */
public class PageEduGeneralTypeAdapter extends BaseAdapter<EduDynamicModel, RecyclerView.ViewHolder> {

    /**
     * Read when the click happens, not when the row is bound, so a listener set after rows are
     * bound still receives their clicks. While it is null, clicks do nothing.
     */
    private onEduDynamicItemClickListen mOnEduDynamicItemClickListen; // 动态 item点击事件
    /**
     * Host page style. With 2 or 3 the behavior strip is shown with the publish time, and 3 shows
     * the time alone. With 1 the interactive bar follows isPublish. Any other value, including the
     * default 0, hides the strip and leaves the bar's visibility untouched.
     */
    private int fromType = 0; // 页面来源样式

    /**
     * Only forwards the context to BaseAdapter. The image loads below use mContext, which this
     * class does not declare.
     */
    public PageEduGeneralTypeAdapter(Context context) {
        super(context);
    }

    /**
     * No refresh is issued here, so rows that are already bound keep their old strip and bar state
     * until they are bound again.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 手动更新点赞数量
     */
    public void changeGoodNum(String id) {
        // -1 means "not found". It stays -1 when no item has a matching id, and then the refresh
        // below is skipped.
        int position = -1;
        // Linear scan from the front. A null id throws NullPointerException at equals. Items whose
        // own id is null never match, because equals(null) is false.
        for (int i = 0, len = mds.size(); i < len; i++) {
            if (id.equals(mds.get(i).getId())) {
                // Only the first match is changed, because of the break below. With duplicate ids,
                // later copies keep their old count.
                position = i;
                // position equals i at this point, so the same item is read and written. For
                // example, a goodNum of 4 becomes 5. This method only ever adds one.
                mds.get(i).setGoodNum(mds.get(position).getGoodNum() + 1);
                break;
            }
        }
        if (position != -1) {
            // Rebinds every row through the full binding path, not the payload path. All labels of
            // all rows are redrawn, not just the like count.
            notifyDataSetChanged();
        }
    }

    /**
     * 手动更新收藏数量
     */
    public void changeCollectNum(String id, boolean isAdd) {
        // Same first-match search as changeGoodNum. isAdd picks the direction of the one-step
        // change to collectNum.
        int position = -1;
        for (int i = 0, len = mds.size(); i < len; i++) {
            if (id.equals(mds.get(i).getId())) {
                position = i;
                // true adds one and false subtracts one. No lower bound is applied, so a
                // collectNum of 0 becomes -1 on a removal.
                if (isAdd) {
                    mds.get(i).setCollectNum(mds.get(position).getCollectNum() + 1);
                } else {
                    mds.get(i).setCollectNum(mds.get(position).getCollectNum() - 1);
                }
                break;
            }
        }
        if (position != -1) {
            // Full refresh of every row. The "收藏数量" payload handled in onBindViewHolder is not
            // used by this method.
            notifyDataSetChanged();
        }
    }

    /**
     * 手动更新评论数量
     */
    public void changeCommentNum(String id, boolean isAdd) {
        // Same scan again, this time changing commentNum. Question rows show collectNum and
        // answerNum rather than commentNum, so this change alters no text in those rows.
        int position = -1;
        for (int i = 0, len = mds.size(); i < len; i++) {
            if (id.equals(mds.get(i).getId())) {
                position = i;
                if (isAdd) {
                    // Example: a commentNum of 7 becomes 8 with isAdd true and 6 with isAdd false.
                    // A commentNum of 0 with isAdd false becomes -1.
                    mds.get(i).setCommentNum(mds.get(position).getCommentNum() + 1);
                } else {
                    mds.get(i).setCommentNum(mds.get(position).getCommentNum() - 1);
                }
                break;
            }
        }
        if (position != -1) {
            notifyDataSetChanged();
        }
    }

    /**
     * 各样式 item ViewHolder 初始化
     *
     * @param parent   父布局
     * @param viewType 样式类型
     * @return 返回不同的样式
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Set by exactly one case below. For any viewType outside 1 to 8 it is null, and that null
        // is returned.
        RecyclerView.ViewHolder viewHolder;
        // viewType is the dynamicType returned by getItemViewType. Adding a new dynamic type
        // therefore needs a case here and a matching instanceof branch in onBindDataViewHolder.
        switch (viewType) {
            // Types 1 and 3 share the article layout. At bind time, only type 3 hides the author
            // block.
            case 1:
            case 3:
                /*
                 * 文章 item
                 */
                View viewArticle = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dynamic_general_article_item, parent, false);
                // Inflated with the parent but not attached (the false argument), because
                // RecyclerView attaches item views itself.
                viewHolder = new ArticleViewHolder(viewArticle);
                break;

            // The question layout shows follow and answer counts instead of like, collect and
            // comment counts.
            case 2:
                /*
                 * 问答 item
                 */
                View viewQuestion = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dynamic_general_question_item, parent, false);
                viewHolder = new QuestionViewHolder(viewQuestion);
                break;

            // Types 4 and 6 share the series layout. The dynamic type changes only the suffix of
            // the course count label at bind time.
            case 4:
            case 6:
                /*
                 * 课程系列 item
                 */
                View viewCourseWareSeries = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dynamic_general_course_ware_series_item, parent, false);
                viewHolder = new CourseWareSeriesViewHolder(viewCourseWareSeries);
                break;

            // Types 5 and 7 share the courseware layout. At bind time the dynamic type decides
            // whether the file tag is shown.
            case 5:
            case 7:
                /*
                 * 课件、微课 显示样式 item
                 */
                View viewCourseWare = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dynamic_general_course_ware_item, parent, false);
                viewHolder = new CourseWareViewHolder(viewCourseWare);
                break;

            // Type 8 is the only type using the special layout, and it is bound without counts or
            // a limit tag.
            case 8:
                /*
                 * 专题 item
                 */
                View viewSepecial = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_general_sepecial_item, parent, false);
                viewHolder = new SepecialViewHolder(viewSepecial);
                break;

            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * 各样式 item ViewHolder 数据到布局中
     *
     * @param holder
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final EduDynamicModel model) {
        // Every branch sits inside one try block. An exception from any step, such as parsing the
        // publish date or a view missing from a layout, stops binding of that row at that point.
        // The fields after it and the click listener are then not set for this bind.
        try {
            // The five instanceof checks are separate ifs, but no holder class here extends
            // another, so at most one branch runs per bind.
            if (holder instanceof ArticleViewHolder) {
                // 文章 item

                /*
                 * 动态我的行为
                 */
                if (fromType == 2 || fromType == 3) {
                    ((ArticleViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);
                    // publishDate is parsed with the pattern yyyy-MM-dd HH:mm:ss. The getTime()
                    // value of the result is passed to DateUtils.getNewChatTime, which produces
                    // the label text.
                    String txtPushTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    // fromType 3 shows the time alone. fromType 2 shows the time, a space and
                    // actionDescription, but an empty description blanks the whole label, time
                    // included.
                    if (fromType == 3) {
                        ((ArticleViewHolder) holder).mTxtMineBehavior.setText(txtPushTime);
                    } else {
                        ((ArticleViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : txtPushTime + " " + model.getActionDescription());
                    }

                } else {
                    ((ArticleViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);
                }

                /*
                 * 发布作者信息类型
                 */
                ((ArticleViewHolder) holder).mReAuthor
                        .setVisibility(model.getDynamicType() == 3 ? View.GONE : View.VISIBLE);

                /*
                 * 作者头像
                 */
                EduImageLoader.getInstance(mContext)
                        .displayImage(model.getUserPhoto(), ((ArticleViewHolder) holder).mCloudImgAuthorHead);

                /*
                 * 作者 名称昵称
                 */
                ((ArticleViewHolder) holder).mCloudTxtAuthorName
                        .setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                /*
                 * 作者认证标记
                 */
                ((ArticleViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                /*
                 * 动态 / 发布标题
                 */
                ((ArticleViewHolder) holder).mTxtDynamicTitle
                        .setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /*
                 * 动态 / 发布简介
                 */
                ((ArticleViewHolder) holder).mTxtDynamicIntro
                        .setText(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());

                /*
                 * 动态 / 发布文件图标
                 */
                List<PubFileModel> listFileModels = model.getFileList();
                // A null or empty file list hides the whole file block. Otherwise only the first
                // file is used, and later files are never read.
                if (listFileModels != null && listFileModels.size() > 0) {

                    ((ArticleViewHolder) holder).mReDynamicFile.setVisibility(View.VISIBLE);

                    PubFileModel fileModel = listFileModels.get(0);
                    // The first file's cover fills the file icon, loaded through the
                    // EduImageLoader instance for mContext.
                    EduImageLoader.getInstance(mContext)
                            .displayImage(fileModel.getCoverImg(), ((ArticleViewHolder) holder).mCloudImgFileIcon);

                    // Only fileType 1 shows the type badge. 0, 2 and every other value hide it.
                    if (fileModel.getFileType() == 0) {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else if (fileModel.getFileType() == 1) {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);
                    } else if (fileModel.getFileType() == 2) {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else {
                        ((ArticleViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                } else {
                    ((ArticleViewHolder) holder).mReDynamicFile.setVisibility(View.GONE);
                }

                /*
                 * 文件权限标记
                 */
                // 文件权限标记 1订阅 2私密 3本园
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

                /*
                 * 动态 点赞数
                 */
                ((ArticleViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());

                /*
                 * 动态 收藏数
                 */
                ((ArticleViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());

                /*
                 * 动态 评论数
                 */
                ((ArticleViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());

                // When fromType is 1, the interactive bar is shown only if isPublish is 1. For
                // other fromType values this bind leaves the bar's current visibility as it is.
                if (fromType == 1) {
                    ((ArticleViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }
            }

            // Question rows differ from articles in several ways. The author block is always
            // hidden, there is no verification badge or like and comment labels, and the follow
            // and answer labels carry a text suffix; for example, a collectNum of 3 shows as "3
            // 关注".
            if (holder instanceof QuestionViewHolder) {
                // 问答 item

                /*
                 * 动态我的行为
                 */
                if (fromType == 2 || fromType == 3) {
                    ((QuestionViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);
                    // Same time label as the article branch, with the same date pattern and the
                    // same empty-description rule.
                    String txtPushTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    if (fromType == 3) {
                        ((QuestionViewHolder) holder).mTxtMineBehavior.setText(txtPushTime);
                    } else {
                        ((QuestionViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : txtPushTime + " " + model.getActionDescription());
                    }

                } else {
                    ((QuestionViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);
                }

                /*
                 * 发布作者信息类型
                 */
                ((QuestionViewHolder) holder).mReAuthor
                        .setVisibility(View.GONE);

                /*
                 * 作者头像
                 */
                EduImageLoader.getInstance(mContext)
                        .displayImage(model.getUserPhoto(), ((QuestionViewHolder) holder).mCloudImgAuthorHead);

                /*
                 * 作者 名称昵称
                 */
                ((QuestionViewHolder) holder).mCloudTxtAuthorName
                        .setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                /*
                 * 动态 / 发布标题
                 */
                ((QuestionViewHolder) holder).mTxtDynamicTitle
                        .setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /*
                 * 动态 / 发布简介
                 */
                ((QuestionViewHolder) holder).mTxtDynamicIntro
                        .setText(TextUtils.isEmpty(model.getSummary()) ? "" : model.getSummary());

                /*
                 * 动态 / 发布文件图标
                 */
                List<PubFileModel> listFileModels = model.getFileList();
                // Same first-file rule as articles: a null or empty list hides the file block.
                if (listFileModels != null && listFileModels.size() > 0) {

                    PubFileModel fileModel = listFileModels.get(0);
                    ((QuestionViewHolder) holder).mReDynamicFile.setVisibility(View.VISIBLE);

                    EduImageLoader.getInstance(mContext)
                            .displayImage(fileModel.getCoverImg(), ((QuestionViewHolder) holder).mCloudImgFileIcon);
                    // Here too, only fileType 1 shows the type badge.
                    if (fileModel.getFileType() == 0) {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else if (fileModel.getFileType() == 1) {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.VISIBLE);
                    } else if (fileModel.getFileType() == 2) {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    } else {
                        ((QuestionViewHolder) holder).mCloudImgFileType.setVisibility(View.GONE);
                    }
                } else {
                    ((QuestionViewHolder) holder).mReDynamicFile.setVisibility(View.GONE);
                }

                /*
                 * 文件权限标记
                 */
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

                // Same isPublish rule as articles when fromType is 1. The follow and answer labels
                // are set after it.
                if (fromType == 1) {
                    ((QuestionViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }

                /*
                 * 动态 关注数
                 */
                ((QuestionViewHolder) holder).mCloudTxtFollow.setText(model.getCollectNum() + " 关注");

                /*
                 * 动态 回答数
                 */
                ((QuestionViewHolder) holder).mCloudTxtAnswer.setText(model.getAnswerNum() + " 回答");
            }

            // Courseware rows come from dynamic types 5 and 7. With no file the cover is cleared
            // and the tag is hidden.
            if (holder instanceof CourseWareViewHolder) {
                // 课程(课件 / 微课) item

                /*
                 * 动态我的行为
                 */
                if (fromType == 2 || fromType == 3) {
                    ((CourseWareViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);
                    // Same time label and date pattern rules as the other branches.
                    String txtPushTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    if (fromType == 3) {
                        ((CourseWareViewHolder) holder).mTxtMineBehavior.setText(txtPushTime);
                    } else {
                        ((CourseWareViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : txtPushTime + " " + model.getActionDescription());
                    }

                } else {
                    ((CourseWareViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);
                }

                /*
                 * 作者头像
                 */
                EduImageLoader.getInstance(mContext)
                        .displayImage(model.getUserPhoto(), ((CourseWareViewHolder) holder).mCloudImgAuthorHead);

                /*
                 * 作者 名称昵称
                 */
                ((CourseWareViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                /*
                 * 作者认证标记
                 */
                ((CourseWareViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                /*
                 * 动态 / 发布标题
                 */
                ((CourseWareViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /*
                 * 课件系列背景
                 */

                List<PubFileModel> listFileModels = model.getFileList();
                // With at least one file, the first file drives the cover and the tag. The empty
                // case is handled in the else below.
                if (listFileModels != null && listFileModels.size() > 0) {

                    // Only the first file of the list is used for this row.
                    PubFileModel fileModel = listFileModels.get(0);

                    // 显示 课件 标记
                    ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(fileModel.getFileType() == 1 ? View.VISIBLE : View.GONE);

                    /*
                     * 课件(课件 / 微课) 封面图
                     */
                    EduImageLoader.getInstance(mContext)
                            .displayImage(fileModel.getCoverImg(), ((CourseWareViewHolder) holder).mCloudImgCoursewareBg);



                    // This check runs after the fileType-based setting above and replaces it, so
                    // the final tag visibility depends only on the dynamic type. 7 shows the tag;
                    // 5 and any other value hide it. For example, fileType 1 with dynamicType 5
                    // ends up hidden.
                    if ((model.getDynamicType() == 5)) {
                        ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.GONE);
                    } else if ((model.getDynamicType() == 7)) {
                        ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.VISIBLE);
                    } else {
                        ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.GONE);
                    }

                } else {
                    ((CourseWareViewHolder) holder).mCloudImgCoursewareBg.setImageDrawable(null);
                    ((CourseWareViewHolder) holder).mImgFileTag.setVisibility(View.GONE);
                }

                /*
                 * 文件权限标记
                 */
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

                // Same isPublish rule for the interactive bar when fromType is 1.
                if (fromType == 1) {
                    ((CourseWareViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }

                /*
                 * 动态 点赞数
                 */
                ((CourseWareViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());

                /*
                 * 动态 收藏数
                 */
                ((CourseWareViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());

                /*
                 * 动态 评论数
                 */
                ((CourseWareViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
            }

            // Series rows put the title in mTxtCourseWareSeriesName and add a course count label.
            // This branch never touches the author wrapper or any file badge.
            if (holder instanceof CourseWareSeriesViewHolder) {
                // 课件系列 item
                /*
                 * 动态我的行为
                 */
                if (fromType == 2 || fromType == 3) {
                    ((CourseWareSeriesViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);
                    // Same time label rules as the other branches.
                    String txtPushTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    if (fromType == 3) {
                        ((CourseWareSeriesViewHolder) holder).mTxtMineBehavior.setText(txtPushTime);
                    } else {
                        ((CourseWareSeriesViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : txtPushTime + " " + model.getActionDescription());
                    }
                } else {
                    ((CourseWareSeriesViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);
                }

                /*
                 * 作者头像
                 */
                EduImageLoader.getInstance(mContext)
                        .displayImage(model.getUserPhoto(), ((CourseWareSeriesViewHolder) holder).mCloudImgAuthorHead);

                /*
                 * 作者 名称昵称
                 */
                ((CourseWareSeriesViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                /*
                 * 作者认证标记
                 */
                ((CourseWareSeriesViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                /*
                 * 动态 / 发布标题
                 */
                ((CourseWareSeriesViewHolder) holder).mTxtCourseWareSeriesName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /*
                 * 课件系列背景
                 */
                List<PubFileModel> listFileModels = model.getFileList();
                // Only the first file's cover is loaded, into mCloudImgCoursewareBg.
                if (listFileModels != null && listFileModels.size() > 0) {

                    PubFileModel fileModel = listFileModels.get(0);

                    /*
                     * 课件系列 封面图
                     */

                    EduImageLoader.getInstance(mContext)
                            .displayImage(fileModel.getCoverImg(), ((CourseWareSeriesViewHolder) holder).mCloudImgCoursewareBg);
                }

                /*
                 * 课件系列之下 课程数量
                 */
                if (model.getAchievementNum() != 0) {
                    // Example: an achievementNum of 12 with dynamicType 4 gives "共12课件", and with
                    // dynamicType 6 gives "共12微课". Other types write nothing, and a count of 0
                    // skips the label update entirely.
                    if ((model.getDynamicType() == 4)) {
                        ((CourseWareSeriesViewHolder) holder).mCloudTxtCourseWareNum.setText("共" + model.getAchievementNum() + "课件");
                    } else if ((model.getDynamicType() == 6)) {
                        ((CourseWareSeriesViewHolder) holder).mCloudTxtCourseWareNum.setText("共" + model.getAchievementNum() + "微课");
                    }
                }

                /*
                 * 文件权限标记
                 */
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

                // Same isPublish rule for the interactive bar when fromType is 1.
                if (fromType == 1) {
                    ((CourseWareSeriesViewHolder) holder).mllLnteractive.setVisibility(model.getIsPublish() == 1 ? View.VISIBLE : View.GONE);
                }

                /*
                 * 动态 点赞数
                 */
                ((CourseWareSeriesViewHolder) holder).mCloudTxtLike.setText("" + model.getGoodNum());

                /*
                 * 动态 收藏数
                 */
                ((CourseWareSeriesViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());

                /*
                 * 动态 评论数
                 */
                ((CourseWareSeriesViewHolder) holder).mCloudTxtComment.setText("" + model.getCommentNum());
            }

            // Special rows have no limit tag, counts or interactive bar. They show the behavior
            // strip, author info, title and one cover icon.
            if (holder instanceof SepecialViewHolder){

                /*
                 * 动态我的行为
                 */
                if (fromType == 2 || fromType == 3) {
                    ((SepecialViewHolder) holder).mReMineBehavior.setVisibility(View.VISIBLE);
                    // Same time label rules as the other branches.
                    String txtPushTime = DateUtils.getNewChatTime(DateUtils.stringtoDate(model.getPublishDate(), "yyyy-MM-dd HH:mm:ss").getTime());
                    if (fromType == 3) {
                        ((SepecialViewHolder) holder).mTxtMineBehavior.setText(txtPushTime);
                    } else {
                        ((SepecialViewHolder) holder).mTxtMineBehavior.setText(TextUtils.isEmpty(model.getActionDescription()) ? "" : txtPushTime + " " + model.getActionDescription());
                    }

                } else {
                    ((SepecialViewHolder) holder).mReMineBehavior.setVisibility(View.GONE);
                }

                /*
                 * 作者头像
                 */
                EduImageLoader.getInstance(mContext)
                        .displayImage(model.getUserPhoto(), ((SepecialViewHolder) holder).mCloudImgAuthorHead);

                /*
                 * 作者 名称昵称
                 */
                ((SepecialViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

                /*
                 * 作者认证标记
                 */
                ((SepecialViewHolder) holder).mImgAuthenticationTag.setVisibility(model.getIsVerify() == 1 ? View.VISIBLE : View.GONE);

                /*
                 * 动态 / 发布标题
                 */
                ((SepecialViewHolder) holder).mTxtDynamicTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

                /*
                 * 动态 / 发布文件图标
                 */
                List<PubFileModel> listFileModels = model.getFileList();
                // With a file, the icon shows the first file's cover. Without one it becomes
                // INVISIBLE, which keeps its layout space, unlike the GONE used for file blocks in
                // other rows.
                if (listFileModels != null && listFileModels.size() > 0) {

                    PubFileModel fileModel = listFileModels.get(0);
                    ((SepecialViewHolder) holder).mImgCourseWareSeriesIcon.setVisibility(View.VISIBLE);
                    EduImageLoader.getInstance(mContext)
                            .displayImage(fileModel.getCoverImg(), ((SepecialViewHolder) holder).mImgCourseWareSeriesIcon);

                }else {
                    ((SepecialViewHolder) holder).mImgCourseWareSeriesIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Set again on every bind and captures this bind's model, so after recycling a click
            // reports the item last bound to the holder. Because it sits inside the try, a row
            // whose binding threw earlier gets no new listener on that pass.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check at click time lets rows work with no listener set.
                    if (mOnEduDynamicItemClickListen != null) {
                        mOnEduDynamicItemClickListen.eduItemClick(model);
                    }
                }
            });
        } catch (Exception e) {
            // Errors are only printed. The row stays partly bound and the list keeps running.
            e.printStackTrace();
        }
    }

    /**
     * 条目局部刷新(点赞 / 收藏 / 评论数量)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A null or empty payload list means a full rebind, handed to the base class. RecyclerView
        // passes an empty list for a plain notifyItemChanged or notifyDataSetChanged.
        if (payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            /*
             * 部分刷新
             */
            EduDynamicModel model = mds.get(position);
            // Payloads come from calls such as notifyItemChanged(position, "赞数量"). Each string
            // names the count to redraw, and the count is read fresh from mds at this position, so
            // the model must already hold the new value before the notify.
            if (holder instanceof ArticleViewHolder) { // 文章
                // RecyclerView may merge several pending changes into one list. Each payload is
                // applied in turn, and non-string payloads or unknown keys are ignored.
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        switch ((String) payload) {
                            // Matching is exact: "赞数量" redraws likes, "收藏数量" redraws collects and
                            // "评论数量" redraws comments. Callers must post these same strings.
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
            } else if (holder instanceof QuestionViewHolder) { // 问答
                // Question rows react only to the collect and comment keys, and a like key changes
                // nothing. The comment key redraws the answer label from answerNum.
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        switch ((String) payload) {
                            case "收藏数量":
                                ((QuestionViewHolder) holder).mCloudTxtFollow.setText("" + model.getCollectNum());
                                break;
                            case "评论数量":
                                ((QuestionViewHolder) holder).mCloudTxtAnswer.setText("" + model.getAnswerNum());
                                break;
                        }
                    }
                }
            } else if (holder instanceof CourseWareViewHolder) { // 课程(课件 / 微课)
                // Same three keys as articles, applied to the courseware count labels.
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        switch ((String) payload) {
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
            } else if (holder instanceof CourseWareSeriesViewHolder) { // 课件系列
                // Same three keys for series rows. Special holders match none of these branches,
                // so a payload update leaves them unchanged.
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        switch ((String) payload) {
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

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list, the base class picks the type. Otherwise the item's
        // dynamicType is used unchanged as the view type, so RecyclerView only reuses holders
        // between rows of the same type, even when two types share a layout.
        if (mds == null || mds.size() == 0) {
            return super.getItemViewType(position);
        }
        return mds.get(position).getDynamicType();
    }

    /**
     * Replaces any earlier listener. Since clicks read the field when they happen, the new
     * listener applies to every row at once.
     */
    public void setOnEduDynamicItemClickListen(onEduDynamicItemClickListen onEduDynamicItemClickListen) {
        this.mOnEduDynamicItemClickListen = onEduDynamicItemClickListen;
    }

    /**
     * 专题文章 ViewHolder
     */
    static class SepecialViewHolder extends RecyclerView.ViewHolder {

        /*
         * 动态我的行为
         */
        TextView mTxtMineBehavior;

        /*
         * 动态 推送状态
         */
        TextView mTxtPushState;

        /*
         * 动态我的行为
         */
        RelativeLayout mReMineBehavior;

        /*
         * 作者头像
         */
        ImageViewFillet mCloudImgAuthorHead;

        /*
         * 作者 名称昵称
         */
        TextView mCloudTxtAuthorName;

        /*
         * 作者认证标记
         */
        ImageView mImgAuthenticationTag;

        /*
         * 动态 / 发布标题
         */
        TextView mTxtDynamicTitle;

        /*
         * 课件系列 icon
         */
        ImageView mImgCourseWareSeriesIcon;

        /*
         * 作者信息 包裹布局
         */
        RelativeLayout mReAuthor;

        /**
         * Holds the same object as itemView, and the lookups below read from it.
         */
        View view;

        /**
         * Looks each child view up once by id, so binding needs no further searches. An id absent
         * from the layout leaves its field null.
         */
        SepecialViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            mTxtMineBehavior = (TextView) view.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) view.findViewById(R.id.txt_push_state);
            // The cast requires this id to be a RelativeLayout in the special layout. A different
            // class throws ClassCastException when the holder is created, outside the bind try
            // block.
            mReMineBehavior = (RelativeLayout) view.findViewById(R.id.re_mine_behavior);
            // The view under this id must be an ImageViewFillet, otherwise holder creation fails
            // with ClassCastException.
            mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) view.findViewById(R.id.img_authentication_tag);
            mTxtDynamicTitle = (TextView) view.findViewById(R.id.txt_dynamic_title);

            // Receives the special row's cover, or is made INVISIBLE when the item has no file.
            mImgCourseWareSeriesIcon = (ImageView) view.findViewById(R.id.img_course_ware_series_icon);
            mReAuthor = (RelativeLayout) view.findViewById(R.id.cloud_re_author);
        }
    }

    /**
     * 课程系列 ViewHolder
     */
    static class CourseWareSeriesViewHolder extends RecyclerView.ViewHolder {

        /*
         * 动态我的行为
         */
        TextView mTxtMineBehavior;

        /*
         * 动态 推送状态
         */
        TextView mTxtPushState;

        /*
         * 动态我的行为
         */
        RelativeLayout mReMineBehavior;

        /*
         * 作者头像
         */
        ImageViewFillet mCloudImgAuthorHead;

        /*
         * 作者 名称昵称
         */
        TextView mCloudTxtAuthorName;

        /*
         * 作者认证标记
         */
        ImageView mImgAuthenticationTag;

        /*
         * 课件(课件 / 微课) 封面图
         */
        ImageView mCloudImgCoursewareBg;

        /*
         * 课件系列标题
         */
        TextView mTxtCourseWareSeriesName;

        /*
         * 课件系列之下，课程数量
         */
        TextView mCloudTxtCourseWareNum;

        /*
         * 权限
         */
        TextView mTxtFilePermissions;

        /*
         * 课件系列点赞数
         */
        TextView mCloudTxtLike;

        /*
         * 课件系列收藏数
         */
        TextView mCloudTxtFollow;

        /*
         * 课件系列评论数
         */
        TextView mCloudTxtComment;

        /*
         * 作者信息 包裹布局
         */
        RelativeLayout mReAuthor;

        /*
         * 课件系列的互动布局
         */
        LinearLayout mllLnteractive;

        /**
         * Same object as itemView, used for the lookups below.
         */
        View view;

        /**
         * Resolves every series child view once. The holder is created for dynamic types 4 and 6.
         */
        CourseWareSeriesViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            mTxtMineBehavior = (TextView) view.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) view.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) view.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) view.findViewById(R.id.img_authentication_tag);
            // Same id as in the courseware holder, so both layouts must define
            // cloud_img_courseware_bg as an ImageView.
            mCloudImgCoursewareBg = (ImageView) view.findViewById(R.id.cloud_img_courseware_bg);
            // Takes the series title, in place of the mTxtDynamicTitle used by other holders.
            mTxtCourseWareSeriesName = (TextView) view.findViewById(R.id.txt_course_ware_series_name);
            // Receives the "共N课件" or "共N微课" label built from achievementNum.
            mCloudTxtCourseWareNum = (TextView) view.findViewById(R.id.cloud_txt_course_ware_num);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            mCloudTxtLike = (TextView) view.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) view.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) view.findViewById(R.id.cloud_txt_comment);
            mReAuthor = (RelativeLayout) view.findViewById(R.id.cloud_re_author);
            // Must be a LinearLayout in the series layout. Its visibility follows isPublish only
            // when fromType is 1.
            mllLnteractive = (LinearLayout) view.findViewById(R.id.ll_interactive);
        }
    }

    /**
     * 课程(课件 / 微课) ViewHolder
     */
    static class CourseWareViewHolder extends RecyclerView.ViewHolder {

        /*
         * 动态我的行为
         */
        TextView mTxtMineBehavior;

        /*
         * 动态 推送状态
         */
        TextView mTxtPushState;

        /*
         * 动态我的行为
         */
        RelativeLayout mReMineBehavior;

        /*
         * 作者认证标记
         */
        ImageView mImgAuthenticationTag;

        /*
         * 作者头像
         */
        ImageViewFillet mCloudImgAuthorHead;

        /*
         * 作者 名称昵称
         */
        TextView mCloudTxtAuthorName;

        /*
         * 动态 / 发布标题
         */
        TextView mTxtDynamicTitle;

        /*
         * 课件(课件 / 微课) 封面图
         */
        ImageView mCloudImgCoursewareBg;

        /*
         * 文件权限
         */
        TextView mTxtFilePermissions;

        /*
         * 是否显示 课件标记
         */
        ImageView mImgFileTag;

        /*
         * 课件点赞数
         */
        TextView mCloudTxtLike;

        /*
         * 课件收藏数
         */
        TextView mCloudTxtFollow;

        /*
         * 课件评论数
         */
        TextView mCloudTxtComment;

        /*
         * 作者信息 包裹布局
         */
        RelativeLayout mReAuthor;

        /*
         * 文件包裹布局
         */
        RelativeLayout mReDynamicFile;

        /*
         * 课件的互动布局
         */
        LinearLayout mllLnteractive;

        /**
         * Same object as itemView, used for the lookups below.
         */
        View view;

        /**
         * Resolves every courseware child view once. The holder is created for dynamic types 5 and
         * 7.
         */
        CourseWareViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            mTxtMineBehavior = (TextView) view.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) view.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) view.findViewById(R.id.re_mine_behavior);
            mImgAuthenticationTag = (ImageView) view.findViewById(R.id.img_authentication_tag);
            mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
            mTxtDynamicTitle = (TextView) view.findViewById(R.id.txt_dynamic_title);
            // Cover target for the first file. When the list is empty, binding clears it with a
            // null drawable.
            mCloudImgCoursewareBg = (ImageView) view.findViewById(R.id.cloud_img_courseware_bg);
            // Tag whose final visibility follows dynamic type 7.
            mImgFileTag = (ImageView) view.findViewById(R.id.img_file_tag);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            mCloudTxtLike = (TextView) view.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) view.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) view.findViewById(R.id.cloud_txt_comment);
            mReAuthor = (RelativeLayout) view.findViewById(R.id.cloud_re_author);
            mReDynamicFile = (RelativeLayout) view.findViewById(R.id.re_dynamic_file);
            mllLnteractive = (LinearLayout) view.findViewById(R.id.ll_interactive);
        }
    }

    /**
     * 问答 ViewHolder
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        /*
         * 动态我的行为
         */
        TextView mTxtMineBehavior;

        /*
         * 动态 推送状态
         */
        TextView mTxtPushState;

        /*
         * 动态我的行为
         */
        RelativeLayout mReMineBehavior;

        /*
         * 作者头像
         */
        ImageViewFillet mCloudImgAuthorHead;

        /*
         * 作者 名称昵称
         */
        TextView mCloudTxtAuthorName;

        /*
         * 动态 / 发布标题
         */
        TextView mTxtDynamicTitle;

        /*
         * 动态 / 发布简介
         */
        TextView mTxtDynamicIntro;

        /*
         * 文件权限
         */
        TextView mTxtFilePermissions;

        /*
         * 动态 / 发布关注数
         */
        TextView mCloudTxtFollow;

        /*
         * 动态 / 发布回答数
         */
        TextView mCloudTxtAnswer;

        /*
         * 动态 / 发布文件图标
         */
        ImageView mCloudImgFileIcon;

        /*
         * 动态 / 发布文件 类型
         */
        ImageView mCloudImgFileType;

        /*
         * 作者信息 包裹布局
         */
        RelativeLayout mReAuthor;

        /*
         * 文件包裹布局
         */
        RelativeLayout mReDynamicFile;

        /*
         * 问答的互动布局
         */
        LinearLayout mllLnteractive;

        /**
         * Same object as itemView, used for the lookups below.
         */
        View view;

        /**
         * Resolves every question child view once. The holder is created only for dynamic type 2.
         */
        QuestionViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            mTxtMineBehavior = (TextView) view.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) view.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) view.findViewById(R.id.re_mine_behavior);
            mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
            mTxtDynamicTitle = (TextView) view.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = (TextView) view.findViewById(R.id.txt_dynamic_intro);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            // Shows collectNum with the 关注 suffix on a full bind.
            mCloudTxtFollow = (TextView) view.findViewById(R.id.cloud_txt_follow);
            // Shows answerNum, for example "5 回答" on a full bind.
            mCloudTxtAnswer = (TextView) view.findViewById(R.id.cloud_txt_answer);
            mCloudImgFileIcon = (ImageView) view.findViewById(R.id.cloud_img_file_icon);
            // Visible only when the first file's fileType is 1.
            mCloudImgFileType = (ImageView) view.findViewById(R.id.cloud_img_file_type);
            mReAuthor = (RelativeLayout) view.findViewById(R.id.cloud_re_author);
            // Hidden when the item has no files.
            mReDynamicFile = (RelativeLayout) view.findViewById(R.id.re_dynamic_file);
            mllLnteractive = (LinearLayout) view.findViewById(R.id.ll_interactive);
        }
    }

    /**
     * 文章 ViewHolder
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {

        /*
         * 动态我的行为
         */
        TextView mTxtMineBehavior;

        /*
         * 动态 推送状态
         */
        TextView mTxtPushState;

        /*
         * 动态我的行为
         */
        RelativeLayout mReMineBehavior;

        /*
         * 作者头像
         */
        ImageViewFillet mCloudImgAuthorHead;

        /*
         * 作者 名称昵称
         */
        TextView mCloudTxtAuthorName;

        /*
         * 作者认证标记
         */
        ImageView mImgAuthenticationTag;

        /*
         * 动态 / 发布标题
         */
        TextView mTxtDynamicTitle;

        /*
         * 动态 / 发布简介
         */
        TextView mTxtDynamicIntro;

        /*
         * 文件权限
         */
        TextView mTxtFilePermissions;

        /*
         * 动态 / 发布点赞数
         */
        TextView mCloudTxtLike;

        /*
         * 动态 / 发布关注数
         */
        TextView mCloudTxtFollow;

        /*
         * 动态 / 发布评论数
         */
        TextView mCloudTxtComment;

        /*
         * 动态 / 发布文件图标
         */
        ImageView mCloudImgFileIcon;

        /*
         * 动态 / 发布文件 类型
         */
        ImageView mCloudImgFileType;

        /*
         * 作者信息 包裹布局
         */
        RelativeLayout mReAuthor;

        /*
         * 文件包裹布局
         */
        RelativeLayout mReDynamicFile;

        /*
         * 文章的互动布局
         */
        LinearLayout mllLnteractive;

        /**
         * Same object as itemView, used for the lookups below.
         */
        View view;

        /**
         * 文章
         */
        ArticleViewHolder(View itemView) {
            // Resolves every article child view once. The holder is created for dynamic types 1
            // and 3.
            super(itemView);
            view = itemView;

            mTxtMineBehavior = (TextView) view.findViewById(R.id.txt_mine_behavior);
            mTxtPushState = (TextView) view.findViewById(R.id.txt_push_state);
            mReMineBehavior = (RelativeLayout) view.findViewById(R.id.re_mine_behavior);

            mCloudImgAuthorHead = (ImageViewFillet) view.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) view.findViewById(R.id.cloud_txt_author_name);
            mImgAuthenticationTag = (ImageView) view.findViewById(R.id.img_authentication_tag);

            mTxtDynamicTitle = (TextView) view.findViewById(R.id.txt_dynamic_title);
            mTxtDynamicIntro = (TextView) view.findViewById(R.id.txt_dynamic_intro);
            mTxtFilePermissions = (TextView) view.findViewById(R.id.txt_file_permissions);
            // Like count label. It is also the target of the "赞数量" payload.
            mCloudTxtLike = (TextView) view.findViewById(R.id.cloud_txt_like);
            mCloudTxtFollow = (TextView) view.findViewById(R.id.cloud_txt_follow);
            mCloudTxtComment = (TextView) view.findViewById(R.id.cloud_txt_comment);

            mCloudImgFileIcon = (ImageView) view.findViewById(R.id.cloud_img_file_icon);
            // Shown only when the first file's fileType is 1.
            mCloudImgFileType = (ImageView) view.findViewById(R.id.cloud_img_file_type);
            // Hidden for dynamic type 3 and shown for type 1.
            mReAuthor = (RelativeLayout) view.findViewById(R.id.cloud_re_author);
            // Wraps the file icon and badge, and is hidden when the file list is null or empty.
            mReDynamicFile = (RelativeLayout) view.findViewById(R.id.re_dynamic_file);
            // Its visibility is changed only when fromType is 1, following isPublish.
            mllLnteractive = (LinearLayout) view.findViewById(R.id.ll_interactive);
        }
    }

}
