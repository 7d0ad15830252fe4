/*
 * Shows a feed of EduDynamicModel entries in two row layouts and keeps counters on screen in step
 * with changes made elsewhere. The adapter owns its own list: initItemDatas replaces it,
 * addItemDatas appends to it, and the change methods find an entry by id, adjust one counter and
 * notify that position with a string payload. The payload overload of onBindViewHolder then
 * rewrites just that counter's text, while a bind without payloads refills the whole row.
 * getItemViewType maps each entry's dynamic type to a layout, and row taps are passed to the
 * registered listener.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 云数据-动态-adapter
 */
public class DynamicFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for dynamic types 1, 2 and 3, bound through ViewHolder.
     */
    private static final int TYPE_ONE = 1;
    /**
     * View type for dynamic types 4 and 5, bound through CoursewareViewHolder.
     */
    private static final int TYPE_TWO = 2;

    private Context mContext;

    /**
     * Created in the constructor and only cleared or added to afterwards, so the reference is
     * never null.
     */
    private ArrayList<EduDynamicModel> mDynamicModels;

    public DynamicFragmentAdapter(Context mContext) {
        this.mContext = mContext;
        mDynamicModels = new ArrayList<>();
    }

    /**
     * A null or empty list returns early and leaves the current rows as they are, so this method
     * cannot be used to empty the feed.
     */
    public void initItemDatas(ArrayList<EduDynamicModel> initLiveModels){
        if(initLiveModels == null){
            return;
        }
        if(initLiveModels.size() == 0){
            return;
        }
        // Clearing before adding makes this a full replacement; the whole list is redrawn because
        // positions are no longer stable.
        mDynamicModels.clear();
        mDynamicModels.addAll(initLiveModels);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing entries; null or empty input changes nothing and
     * triggers no redraw.
     */
    public void addItemDatas(ArrayList<EduDynamicModel> dynamicModel){
        if(dynamicModel == null){
            return;
        }
        if(dynamicModel.size() == 0){
            return;
        }

        mDynamicModels.addAll(dynamicModel);
        notifyDataSetChanged();
    }

    /**
     * 赞数量
     */
    public void changeGoodNum(String id) {
        // The list is searched from the start and only the first entry whose id matches is
        // incremented; position stays -1 when no entry matches.
        int position = -1;
        for (int i = 0; i < mDynamicModels.size(); i++) {
            // id must be non-null because equals is called on it; a null entry id simply fails to
            // match.
            if (id.equals(mDynamicModels.get(i).getId())) {
                position = i;
                mDynamicModels.get(i).setGoodNum(mDynamicModels.get(i).getGoodNum() + 1);
                break;
            }
        }
        if (position != -1) {
            // The payload string has to match a case in the payload overload of onBindViewHolder,
            // or that row gets no text update.
            notifyItemChanged(position, "赞数量");
        }
    }

    /**
     * 收藏数量
     */
    public void changeCollectNum(String id, boolean isAdd) {
        // isAdd true adds one to the collect count and false subtracts one, for example 5 becomes
        // 6 or 4. The search and notify work as in changeGoodNum.
        int position = -1;
        for (int i = 0; i < mDynamicModels.size(); i++) {
            if (id.equals(mDynamicModels.get(i).getId())) {
                position = i;
                if (isAdd) {
                    mDynamicModels.get(i).setCollectNum(mDynamicModels.get(i).getCollectNum() + 1);
                } else {
                    mDynamicModels.get(i).setCollectNum(mDynamicModels.get(i).getCollectNum() - 1);
                }
                break;
            }
        }
        if (position != -1) {
            notifyItemChanged(position, "收藏数量");
        }
    }

    /**
     * 评论数量
     */
    public void changeCommentNum(String id, boolean isAdd) {
        // Same pattern as changeCollectNum, applied to the comment count and notified with its own
        // payload string.
        int position = -1;
        for (int i = 0; i < mDynamicModels.size(); i++) {
            if (id.equals(mDynamicModels.get(i).getId())) {
                position = i;
                if (isAdd) {
                    mDynamicModels.get(i).setCommentNum(mDynamicModels.get(i).getCommentNum() + 1);
                } else {
                    mDynamicModels.get(i).setCommentNum(mDynamicModels.get(i).getCommentNum() - 1);
                }
                break;
            }
        }
        if (position != -1) {
            notifyItemChanged(position, "评论数量");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = null;
        View view = null;
        // viewType comes from getItemViewType, so these cases must match the constants it returns.
        switch (viewType) {
            case TYPE_ONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_cloud_dynamic_data_one_item, parent, false);
                myViewHolder = new ViewHolder(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_cloud_dynamic_data_two_item, parent, false);
                myViewHolder = new CoursewareViewHolder(view);
                break;
            default:
                // Type 0, returned for unknown dynamic types, gets an empty View of zero content,
                // so those entries take no visible space and are skipped by binding.
                myViewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions while binding are printed and swallowed so one bad entry cannot stop the list
        // from laying out.
        try {
            // The model is final so the click listeners below capture the entry bound to this row
            // at this moment.
            final EduDynamicModel model = mDynamicModels.get(position);

            if (holder instanceof ViewHolder) {
                ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((ViewHolder) holder).mCloudUserHead);
                ((ViewHolder) holder).mCloudTxtUserName.setText(model.getUserName() != null ? model.getUserName() : "");
                ((ViewHolder) holder).mCloudTxtPushTime.setText(model.getPublishDate() != null ? model.getPublishDate() : "");
                ((ViewHolder) holder).mCloudTxtPushType.setText(model.getActionDescription() != null ? model.getActionDescription() : "");
                ((ViewHolder) holder).mCloudTxtTitle.setText(model.getTitle() != null ? model.getTitle() : "");
                // A null or empty summary hides the summary line; otherwise it is shown and set,
                // so recycled rows never keep an old summary.
                if(TextUtils.isEmpty(model.getSummary())){
                    ((ViewHolder) holder).mCloudTxtSummary.setVisibility(View.GONE);
                }else {
                    ((ViewHolder) holder).mCloudTxtSummary.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mCloudTxtSummary.setText(model.getSummary());
                }
                List<PubFileModel> list = model.getFileList();
                // Only the first file's cover is shown; an empty list, a null list or a null first
                // element hides the file area.
                if (list != null && list.size() > 0) {
                    PubFileModel pubFileModel = list.get(0);
                    if (pubFileModel != null) {
                        ((ViewHolder) holder).rtImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(pubFileModel.getCoverImg(), ((ViewHolder) holder).mCloudImgFileIcon);
                    } else {
                        ((ViewHolder) holder).rtImg.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).rtImg.setVisibility(View.GONE);
                }
                // Dynamic type 2 hides the like count, while collect and comment counts are always
                // shown for this layout.
                if (model.getDynamicType() == 2){
                    ((ViewHolder) holder).mCloudTxtGoodNum.setVisibility(View.GONE);
                }else {
                    ((ViewHolder) holder).mCloudTxtGoodNum.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mCloudTxtGoodNum.setText("" + model.getGoodNum());
                }
                ((ViewHolder) holder).mCloudTxtFollowNum.setText("" + model.getCollectNum());
                ((ViewHolder) holder).mCloudTxtCommentNum.setText("" + model.getCommentNum());

                //---------------------- 点击事件 ----------------------
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnEduDynamicItemClickListen != null) {
                            mOnEduDynamicItemClickListen.eduItemClick(model);
                        }
                    }
                });
            }
            if (holder instanceof CoursewareViewHolder) {
                ImageLoader.getInstance().displayImage(model.getUserPhoto(), ((CoursewareViewHolder) holder).mCloudUserHead);
                ((CoursewareViewHolder) holder).mCloudTxtUserName.setText(model.getUserName() != null ? model.getUserName() : "");
                ((CoursewareViewHolder) holder).mCloudTxtPushTime.setText(model.getPublishDate() != null ? model.getPublishDate() : "");
                ((CoursewareViewHolder) holder).mCloudTxtPushType.setText(model.getActionDescription() != null ? model.getActionDescription() : "");
                ((CoursewareViewHolder) holder).mCloudTxtTitle.setText(model.getTitle() != null ? model.getTitle() : "");
                // Passing null clears the image first, so a recycled row with no file shows no
                // cover from a previous entry.
                ImageLoader.getInstance().displayImage(null, ((CoursewareViewHolder) holder).mCloudImgCoursewareIcon);
                List<PubFileModel> list = model.getFileList();
                if (list != null && list.size() > 0) {
                    PubFileModel pubFileModel = list.get(0);
                    if (pubFileModel != null) {
                        ImageLoader.getInstance().displayImage(pubFileModel.getCoverImg(), ((CoursewareViewHolder) holder).mCloudImgCoursewareIcon);
                    }
                }
                //---------------------- 点击事件 ----------------------
                ((CoursewareViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnEduDynamicItemClickListen != null) {
                            mOnEduDynamicItemClickListen.eduItemClick(model);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list goes to the superclass, which performs the full bind above.
        if (payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // With payloads, only the text views named by them are rewritten; image and listeners
            // stay as bound before.
            final EduDynamicModel model = mDynamicModels.get(position);
            // Payload updates apply only to ViewHolder rows; CoursewareViewHolder rows keep their
            // text until their next full bind.
            if (holder instanceof ViewHolder) {
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        // Several payloads for one position can arrive merged in a single list, so
                        // each is applied in turn.
                        switch ((String) payload) {
                            case "赞数量":
                                ((ViewHolder) holder).mCloudTxtGoodNum.setText("" + model.getGoodNum());
                                break;
                            case "收藏数量":
                                ((ViewHolder) holder).mCloudTxtFollowNum.setText("" + model.getCollectNum());
                                break;
                            case "评论数量":
                                ((ViewHolder) holder).mCloudTxtCommentNum.setText("" + model.getCommentNum());
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 to 3 map to TYPE_ONE and 4 to 5 map to TYPE_TWO. For example, dynamic type 5
        // gives TYPE_TWO, and 7 gives 0, which produces the empty holder.
        if (mDynamicModels != null && mDynamicModels.size() > 0) {
            if (mDynamicModels.get(position).getDynamicType() == 1
                    || mDynamicModels.get(position).getDynamicType() == 2
                    || mDynamicModels.get(position).getDynamicType() == 3) {
                return TYPE_ONE;
            } else if (mDynamicModels.get(position).getDynamicType() == 4
                    || mDynamicModels.get(position).getDynamicType() == 5) {
                return TYPE_TWO;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The null check cannot trigger, since the list is assigned in the constructor.
        return mDynamicModels == null ? 0 : mDynamicModels.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it must also notify the
     * adapter.
     */
    public ArrayList<EduDynamicModel> getItemModels() {
        return mDynamicModels;
    }

    /**
     * Null until set; both click handlers check for null, so taps do nothing before a listener is
     * registered.
     */
    private onEduDynamicItemClickListen mOnEduDynamicItemClickListen;

    public void setOnEduDynamicItemClickListen(onEduDynamicItemClickListen onEduDynamicItemClickListen) {
        mOnEduDynamicItemClickListen = onEduDynamicItemClickListen;
    }

    public interface onEduDynamicItemClickListen {
        void eduItemClick(EduDynamicModel eduDynamicModel);
    }


    /**
     * Holder for TYPE_ONE rows; it looks up each child view once at inflation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageViewFillet mCloudUserHead;
        TextView mCloudTxtUserName;
        TextView mCloudTxtPushTime;
        TextView mCloudTxtPushType;
        RelativeLayout mCloudReTitle;
        TextView mCloudTxtTitle;
        TextView mCloudTxtSummary;
        ImageView mCloudImgFileIcon;
        /**
         * Container of the first file's cover, hidden as a whole when there is no file to show.
         */
        RelativeLayout rtImg;
        ImageView mCloudImgVideoType;
        TextView mCloudTxtTypeTagType;
        TextView mCloudTxtGoodNum;
        TextView mCloudTxtFollowNum;
        TextView mCloudTxtCommentNum;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudUserHead = (ImageViewFillet) view.findViewById(R.id.cloud_user_head);
            mCloudTxtUserName = (TextView) view.findViewById(R.id.cloud_txt_user_name);
            mCloudTxtPushTime = (TextView) view.findViewById(R.id.cloud_txt_push_time);
            mCloudTxtPushType = (TextView) view.findViewById(R.id.cloud_txt_push_type);
            mCloudReTitle = (RelativeLayout) view.findViewById(R.id.cloud_re_title);
            mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
            mCloudTxtSummary = (TextView) view.findViewById(R.id.cloud_txt_summary);
            mCloudImgFileIcon = (ImageView) view.findViewById(R.id.cloud_img_file_icon);
            mCloudImgVideoType = (ImageView) view.findViewById(R.id.cloud_img_video_type);
            mCloudTxtTypeTagType = (TextView) view.findViewById(R.id.cloud_txt_type_tag_type);
            mCloudTxtGoodNum = (TextView) view.findViewById(R.id.cloud_txt_good_num);
            mCloudTxtFollowNum = (TextView) view.findViewById(R.id.cloud_txt_follow_num);
            mCloudTxtCommentNum = (TextView) view.findViewById(R.id.cloud_txt_comment_num);
            rtImg = (RelativeLayout) view.findViewById(R.id.cloud_re_file);
        }
    }

    /**
     * Holder for TYPE_TWO rows, which have a header, a title and a single courseware cover, with
     * no summary or counters.
     */
    class CoursewareViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageViewFillet mCloudUserHead;
        TextView mCloudTxtUserName;
        TextView mCloudTxtPushTime;
        TextView mCloudTxtPushType;
        RelativeLayout mCloudReTitle;
        TextView mCloudTxtTitle;
        ImageView mCloudImgCoursewareIcon;

        CoursewareViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudUserHead = (ImageViewFillet) view.findViewById(R.id.cloud_user_head);
            mCloudTxtUserName = (TextView) view.findViewById(R.id.cloud_txt_user_name);
            mCloudTxtPushTime = (TextView) view.findViewById(R.id.cloud_txt_push_time);
            mCloudTxtPushType = (TextView) view.findViewById(R.id.cloud_txt_push_type);
            mCloudReTitle = (RelativeLayout) view.findViewById(R.id.cloud_re_title);
            mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
            mCloudImgCoursewareIcon = (ImageView) view.findViewById(R.id.cloud_img_courseware_icon);
        }
    }
}
