/*
 * Shows a RecyclerView list of cloud Q&A entries: author, follow button, summary, an optional
 * cover from the first attached file, publish date, and like, collect and comment counts.
 * onBindDataViewHolder does the full bind. The payload overload of onBindViewHolder serves
 * updateFollowType, changeGoodNum, changeCollectNum and changeCommentNum, which change one field
 * in the shared mds list and then redraw only the matching view. Each passes a payload string that
 * must equal a case in that switch. When an entry has no summary, its cover is loaded as a bitmap
 * and resized by initOneSrc to keep the image's aspect ratio within screen-based bounds. Row and
 * follow-button taps go to the listener, if one is set.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.AnswerListModel;
import com.eldevio.edu.model.PubFileModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 云问答信息列表
 */
public class AnswerInforAdapter extends BaseAdapter<AnswerListModel, RecyclerView.ViewHolder> {
    /**
     * Null until setAnswerInforItemClickListener is called; both click handlers check for null and
     * do nothing without a listener.
     */
    private onAnswerInforItemClickListener mAnswerInforItemClickListener;
    public AnswerInforAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                parent.getContext())
                .inflate(R.layout.activity_cloud_answer_infor_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * A non-empty payload list means only a counter or the follow state changed, so just those
     * views are updated in place. A full rebind would reload the images and reset the cover size.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ViewHolder) {
            // Read before the payload check; the model already holds the new value because the
            // change methods update mds before notifying.
            final AnswerListModel model = mds.get(position);
            if (payloads != null && payloads.size() >0){
                // RecyclerView can merge several pending notifyItemChanged calls for one position
                // into a single list, so each payload is handled in turn. For example, a like
                // followed by a comment arrives as both strings.
                for (Object obj : payloads) {
                    if (obj instanceof String){
                        switch ((String) obj) {
                            // These strings must match exactly the ones passed by the change
                            // methods below; any other string falls to default and changes
                            // nothing.
                            case "关注状态":
                                // Only 1 counts as followed; any other value shows the plain
                                // follow drawable.
                                if (model.getIsFollow() == 1){
                                    ((ViewHolder) holder).mCloudBtnFollowType.setBackgroundResource(R.drawable.already_follow);
                                } else {
                                    ((ViewHolder) holder).mCloudBtnFollowType.setBackgroundResource(R.drawable.follow);
                                }
                                break;
                            case "赞数量":
                                ((ViewHolder) holder).mCloudTxtLikeNum.setText(model.getGoodNum() + "");
                                break;
                            case "收藏数量":
                                ((ViewHolder) holder).mCloudTxtFollowNum.setText(model.getCollectNum() + "");
                                break;
                            case "评论数量":
                                ((ViewHolder) holder).mCloudTxtCommentNum.setText(model.getCommentNum() +"");
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // With no payloads the base class does the full bind.
                super.onBindViewHolder(holder, position, payloads);
            }

        }
    }

    /**
     * Full bind of one row: author, follow button, summary, cover, date and counters, plus the two
     * click listeners.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, AnswerListModel model) {
        // An exception thrown anywhere while binding is printed and stops the rest of the bind,
        // leaving the views set so far as they are.
        try {
            if (holder instanceof ViewHolder) {
                //用户头像
                ImageLoader.getInstance().displayImage(model.getUserPhoto(),
                        (((ViewHolder) holder).mCloudImgAuthorHead));
                //用户名
                ((ViewHolder) holder).mCloudTxtAuthorName.setText(TextUtils.isEmpty(model.getUserName()) ?
                        "" : model.getUserName());
                //用户简介
                ((ViewHolder) holder).mCloudTxtAuthorAddress.setText(TextUtils.isEmpty(model.getUserIntro()) ?
                        "" : model.getUserIntro());
                //如果是当前用户则不展示关注按钮
                ((ViewHolder) holder).mCloudBtnFollowType.setVisibility(model.getUserId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())?View.GONE:View.VISIBLE);
                //关注状态 1 是 0 否
                if (model.getIsFollow() == 1) {
                    ((ViewHolder) holder).mCloudBtnFollowType.setBackgroundResource(R.drawable.already_follow);
                } else {
                    ((ViewHolder) holder).mCloudBtnFollowType.setBackgroundResource(R.drawable.follow);
                }
                //没有内容时封面按图片比例显示
                boolean isLargeFile = false;
                //内容
                if (TextUtils.isEmpty(model.getSummary())) {
                    ((ViewHolder) holder).mCloudTxtAnswerContent.setVisibility(View.GONE);
                    ((ViewHolder) holder).mCloudTxtAnswerContent.setText("");
                    // With no summary the cover is the row's main content, so it is later loaded
                    // as a bitmap and sized from its own aspect ratio instead of the fixed
                    // thumbnail size.
                    isLargeFile = true;
                } else {
                    // Double-quote characters are stripped from the summary before it is shown.
                    String content = model.getSummary().replaceAll("" + '"', "");
                    ((ViewHolder) holder).mCloudTxtAnswerContent.setText(content);
                    ((ViewHolder) holder).mCloudTxtAnswerContent.setVisibility(View.VISIBLE);
                }
                //封面图片
                ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                // Every bind first resets the cover and the video badge to a 90 by 77 dp
                // thumbnail. This undoes any larger size that initOneSrc gave a recycled row for
                // an earlier model; the cover is then tagged with this model.
                layoutParams.width = DisplayUtils.Dp2Px(mContext, 90);
                layoutParams.height = DisplayUtils.Dp2Px(mContext, 77);
                ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                ((ViewHolder) holder).mCloudImgCover.setTag(model);
                //引用资源
                ArrayList<PubFileModel> fileList = model.getFileList();
                if (fileList != null && fileList.size() > 0) {
                    ((ViewHolder) holder).mCloudReFile.setVisibility(View.VISIBLE);
                    // Only the first attached file is shown; later files are not used here.
                    PubFileModel fileModel = fileList.get(0);
                    if (isLargeFile) {
                        // loadImage is used instead of displayImage so the bitmap comes back to
                        // the listener and can be sized by initOneSrc before it is set. The
                        // loading and error images are therefore set by hand in the callbacks.
                        ImageLoader.getInstance().loadImage(fileModel.getCoverImg(),new DisplayImageOptions.Builder()
                                //设置图片下载期间显示的图片
                                .showImageOnLoading(R.drawable.image_load)
                                //设置图片Uri为空或是错误的时候显示的图片
                                .showImageForEmptyUri(R.drawable.image_empty)
                                //设置图片加载/解码过程中错误时候显示的图片
                                .showImageOnFail(R.drawable.image_error)
                                .delayBeforeLoading(1)
                                //设置下载的图片是否缓存在内存中
                                .cacheInMemory(true)
                                //设置下载的图片是否缓存在SD卡中
                                .cacheOnDisc(true)
                                //设置图片的缩放类型，该方法可以让图片适应imageView的大小
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .delayBeforeLoading(100).
                                        build(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                //显示加载中图片
                                ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_load);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                //显示失败图片
                                ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_error);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The cover was tagged with this model during the bind. If the
                                // holder has since been rebound to another entry, the tag differs
                                // and the late bitmap is dropped so it does not land in the wrong
                                // row.
                                if (((ViewHolder) holder).mCloudImgCover.getTag() != model) {
                                    return;
                                }
                                try {
                                    initOneSrc(loadedImage, holder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // When a summary is shown, the cover keeps the fixed thumbnail size and is
                        // displayed directly into the view.
                        ImageLoader.getInstance().displayImage(fileModel.getCoverImg(),
                                (((ViewHolder) holder).mCloudImgCover));
                    }
                    // File type 1 shows the video badge over the cover; any other type hides it.
                    if (fileModel.getFileType() == 1) {
                        ((ViewHolder) holder).mCloudImgVideoType.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).mCloudImgVideoType.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).mCloudReFile.setVisibility(View.GONE);
                }
                //发布时间
                if (!TextUtils.isEmpty(model.getPublishDate())) {
                    // Replacing the T separator with a space puts the date-time into the form that
                    // is then reformatted to a year-month-day pattern.
                    String date = model.getPublishDate().replace("T", " ");
                    date = DateUtils.getConversionTime(date, "yyyy-MM-dd");
                    ((ViewHolder) holder).mCloudTxtPushTime.setText("发布于 " + date);
                } else {
                    ((ViewHolder) holder).mCloudTxtPushTime.setText("");
                }
                //点赞数量
                ((ViewHolder) holder).mCloudTxtLikeNum.setText(model.getGoodNum() + "");
                //关注数
                ((ViewHolder) holder).mCloudTxtFollowNum.setText(model.getCollectNum() + "");
                //评论数
                ((ViewHolder) holder).mCloudTxtCommentNum.setText(model.getCommentNum() + "");

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while no listener is set.
                        if (mAnswerInforItemClickListener != null) {
                            mAnswerInforItemClickListener.onItemClick(model);
                        }
                    }
                });

                ((ViewHolder) holder).mCloudBtnFollowType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAnswerInforItemClickListener != null) {
                            // The follow flag is passed as it currently stands; the adapter
                            // changes it only when updateFollowType is called afterwards.
                            mAnswerInforItemClickListener.followStatus(model.getId(),model.getUserId(),model.getIsFollow());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the cover from the loaded bitmap. With a 1080 px screen the bounds are 1060 wide and
     * 810 high. A 2000x1000 image has a width ratio of 1.89, which beats the height ratio of 1.23,
     * so it becomes 1060x530. A 400x2000 image has a height ratio of 2.47, which wins, giving
     * 162x810. That is under the 520 minimum, so the width becomes 520 and the height recomputes
     * to 2600, then is capped at 810.
     */
    private void initOneSrc(Bitmap bitmap, RecyclerView.ViewHolder holder) throws Exception {
        if (holder instanceof ViewHolder) {
            if (bitmap != null) {
                int imgHeight = bitmap.getHeight();
                int imgWidth = bitmap.getWidth();
                if (imgHeight != 0 && imgWidth != 0) {
                    if (imgHeight != 0 && imgWidth != 0) {
                        //按比例缩放至不超出最大宽高
                        float height = getWindowsWidth() * 3 / 4;
                        float width = getWindowsWidth() - 20;
                        // The larger of the two ratios is kept, so dividing both sides by it fits
                        // the image inside both bounds while keeping its aspect ratio.
                        float scale = (float) imgWidth / width;
                        float heightScale = (float) imgHeight / height;
                        if (!(scale >= heightScale)) {
                            scale = heightScale;
                        }
                        if (scale != 0f) {
                            width = imgWidth / scale;
                            height = imgHeight / scale;
                        }
                        //宽度不小于半屏
                        if (width < getWindowsWidth() / 2 - 20) {
                            // Narrow images are widened to half the screen minus 20. The height
                            // follows the same aspect ratio but is capped at three quarters of the
                            // screen width, so very tall images lose their proportion.
                            width = getWindowsWidth() / 2 - 20;
                            height = imgHeight / (imgWidth / width);

                            if (height > getWindowsWidth() * 3 / 4) {
                                height = getWindowsWidth() * 3 / 4;
                            }
                        }

                        // The video badge gets the same params so it covers exactly the resized
                        // image.
                        ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                        layoutParams.height = (int) height;
                        layoutParams.width = (int) width;
                        ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                        ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                        ((ViewHolder) holder).mCloudImgCover.setImageBitmap(bitmap);
                    }
                } else {
                    // A bitmap with zero width or height gets a fixed box of full screen width by
                    // half the screen width.
                    float w = getWindowsWidth();
                    float h = getWindowsWidth() / 2;
                    ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).mCloudImgCover.getLayoutParams();
                    layoutParams.height = (int) h;
                    layoutParams.width = (int) w;
                    ((ViewHolder) holder).mCloudImgCover.setLayoutParams(layoutParams);
                    ((ViewHolder) holder).mCloudImgVideoType.setLayoutParams(layoutParams);
                    ((ViewHolder) holder).mCloudImgCover.setImageBitmap(bitmap);
                }
            } else {
                ((ViewHolder) holder).mCloudImgCover.setImageResource(R.drawable.image_error);
            }
        }
    }


    /**
     * Every bound in initOneSrc derives from this value, which is read again on each call rather
     * than stored.
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);

    }


    /**
     * Holds the row's views, each found once when the row is inflated, so binds do not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        Button mCloudBtnFollowType;
        ImageViewFillet mCloudImgAuthorHead;
        TextView mCloudTxtAuthorName    ,
                mCloudTxtAuthorAddress  ,
                mCloudTxtAnswerContent  ,
                mCloudTxtPushTime      ,
                mCloudTxtLikeNum  ,
                mCloudTxtFollowNum  ,
                mCloudTxtCommentNum        ;
        RelativeLayout mCloudReAuthorInfo,
                mCloudReFile;
        LinearLayout   mCloudLlContent;
        ImageView mCloudImgCover ,
                  mCloudImgVideoType;
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mCloudBtnFollowType = (Button) itemView.findViewById(R.id.cloud_btn_follow_type);
            mCloudImgAuthorHead = (ImageViewFillet) itemView.findViewById(R.id.cloud_img_author_head);
            mCloudTxtAuthorName = (TextView) itemView.findViewById(R.id.cloud_txt_author_name);
            mCloudTxtAuthorAddress = (TextView) itemView.findViewById(R.id.cloud_txt_author_address);
            mCloudReAuthorInfo = (RelativeLayout) itemView.findViewById(R.id.cloud_re_author_info);
            mCloudTxtAnswerContent = (TextView) itemView.findViewById(R.id.cloud_txt_answer_content);
            mCloudImgCover = (ImageView) itemView.findViewById(R.id.cloud_img_cover);
            mCloudImgVideoType = (ImageView) itemView.findViewById(R.id.cloud_img_video_type);
            mCloudReFile = (RelativeLayout) itemView.findViewById(R.id.cloud_re_file);
            mCloudLlContent = (LinearLayout) itemView.findViewById(R.id.cloud_ll_content);
            mCloudTxtPushTime = (TextView) itemView.findViewById(R.id.cloud_txt_push_time);
            mCloudTxtLikeNum = (TextView) itemView.findViewById(R.id.cloud_txt_like_num);
            mCloudTxtFollowNum = (TextView) itemView.findViewById(R.id.cloud_txt_follow_num);
            mCloudTxtCommentNum = (TextView) itemView.findViewById(R.id.cloud_txt_comment_num);

        }
    }

    /**
     * 更新关注状态
     * @param questionId 条目ID
     * @param follow 是否关注
     */
    public void updateFollowType(String questionId, boolean follow) {
        // Finds the first entry whose id matches and sets its follow flag to 1 or 0. It then
        // redraws only the follow button through the follow payload; an unknown id changes
        // nothing.
        int pos = -1;
        for (int i = 0, len = mds.size(); i < len; i++) {
            // questionId must not be null, since equals is called on it.
            if (questionId.equals(mds.get(i).getId())) {
                pos = i;
                mds.get(i).setIsFollow(follow ? 1 : 0);
                break;
            }
        }
        if (pos != -1){
            notifyItemChanged(pos,"关注状态");
        }
    }

    /**
     * 点赞
     * @param questionId
     */
    public void changeGoodNum(String questionId) {
        // Adds one like to the first matching entry and redraws only the like count; this method
        // never lowers the count.
        int pos = -1;
        for (int i = 0, len = mds.size(); i < len; i++) {
            if (questionId.equals(mds.get(i).getId())) {
                pos = i;
                mds.get(i).setGoodNum(mds.get(i).getGoodNum() + 1);
                break;
            }
        }
        if (pos != -1){
            notifyItemChanged(pos,"赞数量");
        }
    }

    /**
     * 收藏
     * @param questionId
     */
    public void changeCollectNum(String questionId, boolean isCollect) {
        // Adds or removes one collect on the first matching entry, then redraws just the collect
        // count.
        int pos = -1;
        for (int i = 0, len = mds.size(); i < len; i++) {
            if (questionId.equals(mds.get(i).getId())) {
                pos = i;
                if (isCollect) {
                    mds.get(i).setCollectNum(mds.get(i).getCollectNum() + 1);
                } else {
                    mds.get(i).setCollectNum(mds.get(i).getCollectNum() - 1);
                }
                break;
            }
        }
        if (pos != -1){
            notifyItemChanged(pos,"收藏数量");
        }
    }

    /**
     * 评论
     * @param questionId
     */
    public void changeCommentNum(String questionId, boolean isAdd) {
        // Returns without doing anything when the list is null.
        if (mds == null) return;
        int pos = -1;
        for (int i = 0, len = mds.size(); i < len; i++) {
            if (questionId.equals(mds.get(i).getId())) {
                pos = i;
                if (isAdd) {
                    mds.get(i).setCommentNum(mds.get(i).getCommentNum() + 1);
                } else {
                    mds.get(i).setCommentNum(mds.get(i).getCommentNum() - 1);
                }
                break;
            }
        }
        if (pos != -1){
            notifyItemChanged(pos,"评论数量");
        }
    }

    /**
     * Implemented by the host screen. onItemClick gets the tapped entry; followStatus gets the
     * entry id, the author id and the current follow flag (1 followed, otherwise not).
     */
    public interface onAnswerInforItemClickListener {
        void onItemClick(AnswerListModel model);
        void followStatus(String questionId, String userId, int isFollow);
    }

    /**
     * Replaces any earlier listener; passing null turns off both click callbacks.
     */
    public void setAnswerInforItemClickListener(onAnswerInforItemClickListener listener){
        this.mAnswerInforItemClickListener  = listener;
    }
}
