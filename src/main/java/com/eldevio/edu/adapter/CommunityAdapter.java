/*
 * Builds a sectioned community list: a header row with a banner carousel and a message-count
 * notice, then section rows that each hold a nested RecyclerView with its own child adapter. Each
 * GenericItemData's type (0–8) picks both the view type in getItemViewType and the branch taken in
 * onBindDataViewHolder. Type 0 uses the head layout, and types 1–8 share one section layout.
 * Binding keeps references to the type-7 and type-5 child adapters so the change methods can
 * forward count updates to them. Banner taps and section-header taps start other screens through
 * JumpTypeUtils and the private goTo helpers.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.activity.EduWebLoadActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.model.BannerModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.ui.HotArticleActivity;
import com.eldevio.edu.ui.HotQuestionListActivity;
import com.eldevio.edu.ui.NewsMessagesActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.courseware.CourseWareListActivity;
import com.eldevio.edu.ui.special.CloudSpecialListActivity;
import com.eldevio.edu.ui.studio.CloudStudioListActivity;
import com.eldevio.edu.ui.type.CloudTypeInforAcivity;
import com.eldevio.edu.util.JumpTypeUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class CommunityAdapter extends BaseAdapter<GenericItemData, RecyclerView.ViewHolder> {
    /**
     * View-type constants have the same values as the item types they come from: getItemViewType
     * returns TYPE_n for item type n.
     */
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_SEVEN = 7;
    private static final int TYPE_EIGHT = 8;
    /**
     * Banner list from the last header row that was bound; the click listener reads this field at
     * tap time, not a copy taken at bind time.
     */
    private ArrayList<BannerModel> mBannerModels;
    /**
     * Read only when the header row binds; setting it does not refresh the list, so a new value
     * shows after that row is rebound.
     */
    private int alertNum;
    /**
     * Replaced each time a type-7 row binds and null until then, which makes the forwarding
     * methods below do nothing.
     */
    private CommunityHotAdapter mHotAdapter;
    private AnswerListAdapter mAnswerListAdapter;
    /**
     * Handed to each CommunityHotAdapter created when a type-7 row binds; if addThemeListModels
     * has not been called yet, that adapter receives null.
     */
    private ArrayList<ThemeListModel> mThemeListModels;

    /**
     * Only stores the count; the caller has to trigger a rebind of the header row for it to
     * appear.
     */
    public void setAlertNum(int num) {
        this.alertNum = num;
    }

    public CommunityAdapter(Context context) {
        super(context);
    }

    /**
     * Forwards to the type-7 child adapter only, and only once that row has been bound.
     */
    public void changeGoodNum(String objectId) {
        if (mHotAdapter != null)
            mHotAdapter.changeGoodNum(objectId);
    }

    /**
     * Forwards to both child adapters, each only if binding its row has already created it.
     */
    public void changeCollectNum(String objectId, boolean isCollect) {
        if (mHotAdapter != null)
            mHotAdapter.changeCollectNum(objectId, isCollect);
        if (mAnswerListAdapter != null)
            mAnswerListAdapter.changeCollectNum(objectId, isCollect);
    }

    /**
     * Forwards only to the type-7 child adapter; the type-5 adapter is not told about comment
     * changes.
     */
    public void changeCommentNum(String objectId, boolean isAdd) {
        if (mHotAdapter != null) {
            mHotAdapter.changeCommentNum(objectId, isAdd);
        }
    }

    /**
     * Forwards only to the type-5 child adapter, once that row has been bound.
     */
    public void changeAnswerNum(String objectId, boolean isAdd) {
        if (mAnswerListAdapter != null) {
            mAnswerListAdapter.changeAnswerNum(objectId, isAdd);
        }
    }

    /**
     * Type 0 gets the banner head layout; types 1 to 8 all inflate the same section layout and
     * differ only in how they are bound. Any other view type returns null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_ZERO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_community_type_head_item, parent, false);
                return new HeadViewHolder(view);
            case TYPE_ONE:
            case TYPE_TWO:
            case TYPE_THREE:
            case TYPE_FOUR:
            case TYPE_FIVE:
            case TYPE_SIX:
            case TYPE_SEVEN:
            case TYPE_EIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_community_item_one, parent, false);
                return new ViewHolder(view);
        }
        return null;
    }

    /**
     * Section row: a header bar with tag, title and a clickable area above a nested RecyclerView.
     * That RecyclerView's layout manager and adapter are set on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mCloudTxtTypeTag;
        TextView mCloudTxtTypeName;
        RelativeLayout mCloudReType;
        RecyclerView mCloudRecyclerview;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mCloudTxtTypeTag = view.findViewById(R.id.cloud_txt_type_tag);
            mCloudTxtTypeName = view.findViewById(R.id.cloud_txt_type_name);
            mCloudReType = view.findViewById(R.id.cloud_re_type);
            mCloudRecyclerview = view.findViewById(R.id.cloud_recyclerview);
        }
    }

    /**
     * Wraps a FlowLayout whose horizontal and vertical spacing are both set to 10f when the holder
     * is built.
     */
    class TypeViewHolder extends RecyclerView.ViewHolder {
        View view;
        FlowLayout mCloudFlow;

        public TypeViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mCloudFlow = view.findViewById(R.id.cloud_flow);
            mCloudFlow.setmHorizontalSpacing(10f);
            mCloudFlow.setmVerticalSpacing(10f);
        }
    }

    /**
     * Header row: the banner carousel, a background image used instead when there are no banners,
     * and the message notice area.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        View view;
        Banner mBanner;
        ImageView imgBannerBg;
        RelativeLayout mReNotice;
        TextView mTxtNotice;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mBanner = (Banner) view.findViewById(R.id.banner);
            imgBannerBg = view.findViewById(R.id.cloud_img_banner_bg);
            mReNotice = view.findViewById(R.id.cloud_re_notice);
            mTxtNotice = view.findViewById(R.id.cloud_txt_notice_num);
            // Banner setup runs once per holder, so a rebind only supplies new images and a new
            // click listener.
            initBanner();
        }

        /**
         * Images go through ImageLoaderAdapter, which loads the strings later passed to setImages;
         * the banner uses a circle indicator and the stack transition, and it auto-plays.
         */
        private void initBanner() {
            //设置图片加载器
            mBanner.setImageLoader(new ImageLoaderAdapter());
            mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            mBanner.setBannerAnimation(Transformer.Stack);
            mBanner.setIndicatorGravity(7);
            mBanner.isAutoPlay(true);
            mBanner.setDelayTime(5000);
        }
    }


    /**
     * Branches first on the holder class, then on itemData's type. The whole body is inside one
     * try block, so an exception such as a failed cast of getTS() is printed and the rest of that
     * row's binding is skipped.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, GenericItemData itemData) {
        try {
            if (holder instanceof HeadViewHolder) {
                // A head holder refreshes the banner only for a type-0 item; the notice further
                // down is updated either way.
                if (itemData.getType() == 0) {
                    // Unchecked cast; the result is kept in mBannerModels so the click listener
                    // can map a tap back to its model.
                    mBannerModels = (ArrayList<BannerModel>) itemData.getTS();
                    // A null or empty list hides the carousel and shows the background image.
                    if (mBannerModels != null && mBannerModels.size() > 0) {
                        ((HeadViewHolder) holder).imgBannerBg.setVisibility(View.GONE);
                        ((HeadViewHolder) holder).mBanner.setVisibility(View.VISIBLE);
                        //设置轮播显示的图片
                        ArrayList<String> bannerImages = new ArrayList<>();
                        // One image URL per model, in list order, so a carousel position is also
                        // an index into mBannerModels.
                        for (BannerModel bmo : mBannerModels) {
                            bannerImages.add(bmo.getBanner());
                        }
                        ((HeadViewHolder) holder).mBanner.setImages(bannerImages);
                        //轮播开始
                        ((HeadViewHolder) holder).mBanner.start();
                        //设置轮播图片点击事件
                        ((HeadViewHolder) holder).mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Errors during a tap, such as an out-of-range index, are printed
                                // and the tap is ignored.
                                try {
                                    int pPosition = position;
                                    // Negative positions are clamped to 0; for example -1 reads
                                    // the first banner. Positions past the end are not clamped and
                                    // throw inside the try.
                                    if (pPosition <= 0) {
                                        pPosition = 0;
                                    }
                                    BannerModel bmo = mBannerModels.get(pPosition);
                                    // Object type 9 does nothing; type 0 passes the banner's
                                    // linkUrl to jumpWebLoad with an empty title. Every other type
                                    // passes the object id and type to jumpBannerObjectType.
                                    switch (bmo.getObjectType()) {
                                        case 9:
                                            break;
                                        case 0:
                                            JumpTypeUtils.jumpWebLoad(mContext, bmo.getLinkUrl(), "");
                                            break;
                                        default:
                                            JumpTypeUtils.jumpBannerObjectType(mContext, bmo.getObjectId(), bmo.getObjectType());
                                            break;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ((HeadViewHolder) holder).imgBannerBg.setVisibility(View.VISIBLE);
                        ((HeadViewHolder) holder).mBanner.setVisibility(View.GONE);
                    }
                }
                // The notice shows only for a positive count. For example, alertNum 3 shows "3"
                // followed by the suffix text, and tapping it opens NewsMessagesActivity with
                // READ_TYPE 1. A count of 0 or less hides the whole area.
                if (alertNum > 0) {
                    ((HeadViewHolder) holder).mReNotice.setVisibility(View.VISIBLE);
                    ((HeadViewHolder) holder).mTxtNotice.setText(alertNum + "条消息");
                    ((HeadViewHolder) holder).mTxtNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NewsMessagesActivity.class);
                            // SINGLE_TOP reuses the target activity if it is already at the top of
                            // the task instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("READ_TYPE", 1);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    ((HeadViewHolder) holder).mReNotice.setVisibility(View.GONE);
                }
            }
            // The header bar is made visible on every bind; only the type-3 branch below hides it.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mCloudReType.setVisibility(View.VISIBLE);
                // Types 1 and 2 differ only in title: both show their list horizontally through a
                // StudioAdapter.
                if (itemData.getType() == 1) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("我的工作室");
                    // Raw cast; the element type is whatever the producer of this item put in
                    // getTS().
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    LinearLayoutManager lm = new LinearLayoutManager(mContext);
                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(lm);
                    StudioAdapter mStudioAdapter = new StudioAdapter(mModels, mContext);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mStudioAdapter);
                }
                if (itemData.getType() == 2) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("热门工作室");
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    LinearLayoutManager lm = new LinearLayoutManager(mContext);
                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(lm);
                    StudioAdapter mStudioAdapter = new StudioAdapter(mModels, mContext);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mStudioAdapter);
                }
                // Type 3 has no header bar. It pads the row by 10dp above and below and lays its
                // items out in a 5-column grid, and it skips the list entirely when getTS() is
                // null. Every other type resets padding to zero.
                if (itemData.getType() == 3) {
                    ((ViewHolder) holder).view.setPadding(0, DisplayUtils.Dp2Px(mContext, 10), 0, DisplayUtils.Dp2Px(mContext, 10));
                    ((ViewHolder) holder).mCloudReType.setVisibility(View.GONE);
                    ArrayList types = (ArrayList) itemData.getTS();
                    if (types != null) {
                        ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                        ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(gridLayoutManager);
                        RecommendTypeListAdapter mRecommendTypeListAdapter = new RecommendTypeListAdapter(mContext, types);
                        ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mRecommendTypeListAdapter);
                    }
                } else {
                    ((ViewHolder) holder).view.setPadding(0, 0, 0, 0);
                }

                // Horizontal list backed by ThemeListAdapter.
                if (itemData.getType() == 4) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("推荐专题");
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    LinearLayoutManager lm = new LinearLayoutManager(mContext);
                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(lm);
                    ThemeListAdapter mAdapter = new ThemeListAdapter(mModels, mContext);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mAdapter);
                }
                // Vertical list; its adapter is kept in mAnswerListAdapter so changeCollectNum and
                // changeAnswerNum can reach it.
                if (itemData.getType() == 5) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("热门问答");
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    LinearLayoutManager lm = new LinearLayoutManager(mContext);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(lm);
                    mAnswerListAdapter = new AnswerListAdapter(mContext, mModels);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mAnswerListAdapter);
                }
                // Types 6 and 8 share a 2-column CoursewareAdapter grid and differ only in title
                // and in which FROM_TYPE their header tap sends.
                if (itemData.getType() == 6) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("推荐课件");
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
                    CoursewareAdapter mAdapter = new CoursewareAdapter(mModels, mContext);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mAdapter);
                }
                if (itemData.getType() == 8) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("推荐微课");
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
                    CoursewareAdapter mAdapter = new CoursewareAdapter(mModels, mContext);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mAdapter);
                }


                // Passes mThemeListModels as it is at bind time. mHotAdapter now points at this
                // newest adapter, so the change methods update what is on screen.
                if (itemData.getType() == 7) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("热门文章");
                    ArrayList mModels = (ArrayList) itemData.getTS();
                    ((ViewHolder) holder).mCloudRecyclerview.setHasFixedSize(true);
                    ((ViewHolder) holder).mCloudRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
                    mHotAdapter = new CommunityHotAdapter(mModels, mContext, mThemeListModels);
                    ((ViewHolder) holder).mCloudRecyclerview.setAdapter(mHotAdapter);
                }
                ((ViewHolder) holder).mCloudReType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (itemData.getType()) {
                            case 1:
                                goToStudioList(0);//我的工作室
                                break;
                            case 2:
                                goToStudioList(2);//热门工作室
                                break;
                            case 4:
                                goToSpecialList();//推荐专题
                                break;
                            case 5:
                                goToQuestionList();//热门问答
                                break;
                            case 6:
                                goToSelectCourse();//推荐课件
                                break;
                            case 7:
                                goToHorArticle();//热门文章
                                break;
                            case 8:
                                goToMicroClass();//推荐微课
                                break;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 推荐微课
     */
    private void goToMicroClass() {
        // Opens the same screen as goToSelectCourse; FROM_TYPE 1 here and 0 there is what tells
        // the two callers apart.
        Intent intent = new Intent(mContext, CourseWareListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FROM_TYPE", 1);
        mContext.startActivity(intent);
    }

    /**
     * 打开网页链接
     */
    private void goToLinkUrl(String url, String title) {
        // Sends the URL and title as WEB_URL and WEB_TITLE, without launch flags.
        Intent intentIt = new Intent(mContext, EduWebLoadActivity.class);
        intentIt.putExtra("WEB_URL", url);
        intentIt.putExtra("WEB_TITLE", title);
        mContext.startActivity(intentIt);
    }

    /**
     * 跳转到分类详情
     */
    private void goToTypeInfo(BannerModel bannerModel) {
        // Sends the banner's id as TYPE_ID and its object type as TYPE_TYPE.
        Intent intent = new Intent(mContext, CloudTypeInforAcivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TYPE_ID", bannerModel.getId());
        intent.putExtra("TYPE_TYPE", bannerModel.getObjectType());
        mContext.startActivity(intent);
    }

    /**
     * 跳转到文章内容
     */
    private void goToArticleInfo(BannerModel bannerModel) {
        Intent intent = new Intent(mContext, CloudArticleInformationAcitivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ARTICLE_ID", bannerModel.getId());
        mContext.startActivity(intent);
    }

    /**
     * 推荐专题
     */
    private void goToSpecialList() {
        // Starts the screen with no flags and no extras.
        Intent intent = new Intent(mContext, CloudSpecialListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 热门文章列表
     */
    private void goToHorArticle() {
        // Starts the screen with SINGLE_TOP and no extras.
        Intent intent = new Intent(mContext, HotArticleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 推荐课件列表
     */
    private void goToSelectCourse() {
        // FROM_TYPE 0 marks the call as coming from the type-6 section.
        Intent intent = new Intent(mContext, CourseWareListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FROM_TYPE", 0);
        mContext.startActivity(intent);
    }

    /**
     * 热门问答列表
     */
    private void goToQuestionList() {
        Intent intent = new Intent(mContext, HotQuestionListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 工作室列表
     *
     * @param type 0-我的工作室 2-热门工作室
     */
    private void goToStudioList(int type) {
        // The extra key here is FORM_TYPE, not FROM_TYPE as used for the courseware screen; the
        // receiving screen has to read it under this exact name.
        Intent intent = new Intent(mContext, CloudStudioListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FORM_TYPE", type);
        mContext.startActivity(intent);
    }

    /**
     * Item types 0–8 map one-to-one onto TYPE_ZERO through TYPE_EIGHT. An empty list, or any other
     * type, falls back to BaseAdapter's own value, and onCreateChildViewHolder builds a holder
     * only if that value is 0–8.
     */
    @Override
    public int getItemViewType(int position) {
        if (mds.size() == 0) {
            return super.getItemViewType(position);
        }
        if (mds.get(position).getType() == 0) {
            return TYPE_ZERO;
        }
        if (mds.get(position).getType() == 1) {
            return TYPE_ONE;
        }
        if (mds.get(position).getType() == 2) {
            return TYPE_TWO;
        }
        if (mds.get(position).getType() == 3) {
            return TYPE_THREE;
        }
        if (mds.get(position).getType() == 4) {
            return TYPE_FOUR;
        }
        if (mds.get(position).getType() == 5) {
            return TYPE_FIVE;
        }
        if (mds.get(position).getType() == 6) {
            return TYPE_SIX;
        }
        if (mds.get(position).getType() == 7) {
            return TYPE_SEVEN;
        }
        if (mds.get(position).getType() == 8) {
            return TYPE_EIGHT;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the first type-7 item in list order, or null if there is none or getMds() returns
     * null. For example, items typed [0, 3, 7, 7] return the third item.
     */
    public GenericItemData getArticleListModel() {
        ArrayList<GenericItemData> genericItemDatas = getMds();
        GenericItemData genericItemData = null;
        if (genericItemDatas != null) {
            for (GenericItemData data : genericItemDatas) {
                if (data.getType() == 7) {//文章类型
                    genericItemData = data;
                    break;
                }
            }
        }
        return genericItemData;
    }

    /**
     * Stores the reference only. An existing CommunityHotAdapter keeps the list it was built with
     * and gets the new one only after the type-7 row is rebound.
     */
    public void addThemeListModels(ArrayList<ThemeListModel> themeList) {
        mThemeListModels = themeList;
    }
}
