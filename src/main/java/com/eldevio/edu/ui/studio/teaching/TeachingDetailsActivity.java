/*
 * Shows one teaching session: a collapsing header with its details, and a single list below it
 * that switches between the viewpoint, summary and comment tabs. initData asks the presenter for
 * the teaching info. The getTeachingInfo callback fills the header, builds the local summary item
 * and calls lintTabStatus, which installs that tab's adapter and requests its list; the list
 * callbacks then fill the adapters. The fields addType (current tab) and sortType (viewpoint
 * order) outlive reloads, so pull-to-refresh and EventBus events rerun initData and come back to
 * the same tab and order. Adapter item menus open edit screens or ask the presenter to delete, and
 * the delete callbacks remove the row.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.utils.MediaPlayerUtils;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingViewCommentAdapter;
import com.eldevio.edu.adapter.teaching.TeachingViewPointAdapter;
import com.eldevio.edu.adapter.teaching.TeachingViewSummaryAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dialog.MenuPopWindow;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.ClickUtils;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.teaching.TeachLocalSummaryModel;
import com.eldevio.edu.model.teaching.TeachRemarkListModel;
import com.eldevio.edu.model.teaching.TeachingInfoModel;
import com.eldevio.edu.model.teaching.TeachingSaveModel;
import com.eldevio.edu.model.teaching.ViewPointListModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The three adapter interfaces route an item's menu tap back here, where
 * onTeachingViewPointDelItem, onTeachingViewCommentDelItem and onTeachingViewSummaryDelItem build
 * the edit/delete popup for that row.
 */
public class TeachingDetailsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
, TeachingViewPointAdapter.onTeachingViewPointDelItemInterface, TeachingViewCommentAdapter.onTeachingViewCommentDelItemInterface,
        TeachingViewSummaryAdapter.onTeachingViewSummaryDelItemInterface {
    /**
     * 传当前教研的ID
     */
    public static final String TEACHING_ID_TYPE = "TEACHING_ID_TYPE";
    /**
     * Extra key for the studio id. initData reads it and recordSave forwards it to the summary
     * screen; it is not used to load data here.
     */
    public static final String TEACHING_STUDIO_ID = "TEACHING_STUDIO_ID";
    private TextView mTvTeachingName;
    private ImageViewFillet mImgAuthorHeader;
    private TextView mTvTeachingCompere;
    private TextView mTvTeachingAddNum;
    private TextView mTvTeachingIntro;
    private LinearLayout mAppBarImage;
    private ImageView mCloudImgReturn;
    private RelativeLayout mReReturn;
    private TextView mTvRecordSave;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private RelativeLayout mReTitle;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView mTvViewpoint;
    private TextView mTvViewpointNum;
    private ImageView mImgIndicatorViewpoint;
    private RelativeLayout mReViewpoint;
    private TextView mTvSummary;
    private TextView mTvSummaryNum;
    private ImageView mImgIndicatorSummary;
    private RelativeLayout mReSummary;
    private TextView mTvComment;
    private TextView mTvCommentNum;
    private ImageView mImgIndicatorComment;
    private RelativeLayout mReComment;
    private TextView mTvSort;
    private AppBarLayout mAppbar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayoutCompat mSwipeRefresh;
    private TextView mTvNoSourceHint;
    private LinearLayout mLlTeachingNoSource;
    private ImageView mImgAddTeaching;
    private TextView mTvPrint;
    //教研详情model
    private TeachingInfoModel teachingInfoModel;
    //教研信息当前的ID
    private String teachingId;
    //教研studio_id
    private String studioId;
    //添加的类型
    //0:当前tab为观点，可添加观点推送
    //1:当前tab为总结
    //2:当前tab为评语，可推送评语
    private int addType;
    /**
     * Created in initApiCallBack. Every call site checks it for null, so a request made before it
     * exists is skipped rather than failing.
     */
    private ICloudTeachingPresenter iCloudTeachingPresenter;
    private TeachingViewPointAdapter viewPointAdapter;
    private TeachingViewCommentAdapter teachingViewCommentAdapter;
    private TeachingViewSummaryAdapter teachingViewSummaryAdapter;
    /**
     * Built only when the teaching's status is 1. Whether it is null decides if the summary tab
     * shows its empty placeholder.
     */
    private TeachLocalSummaryModel localSummaryModel;
    /**
     * Kept only to set the toolbar title once the header collapses.
     */
    private String teachingName;
    /**
     * Passed as the filter for the host-only viewpoint order (sortType 2).
     */
    private String compereId;
    //观点排序类型
    private int sortType = 0;
    /**
     * One popup is shared by the sort menu and all item menus. A tap on any trigger while a popup
     * is showing only closes it.
     */
    private MenuPopWindow menuPopWindow;
    //观点排序菜单项
    private static final String[] items = {"时间倒序", "主持观点", "我的观点"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_teaching_details);
        // Views must be bound before the presenter callbacks can touch them. The presenter must
        // exist before initData, which otherwise skips the fetch because of its null check.
        initView();
        initApiCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any audio an adapter row started, so it does not keep playing after the screen
        // closes.
        EventBus.getDefault().unregister(this);
        MediaPlayerUtils.getInstance().pause();
    }

    /**
     * 监听EventBus消息
     *
     * @param eduEventData
     */
    public void onEventMainThread(EduEventData eduEventData) {
        // EventBus delivers this on the main thread because of the method name. After an upload on
        // the summary tab everything is reloaded, since summary data is built from the teaching
        // info. Other tabs only re-run the tab setup, which refetches their list on the same tab.
        if (eduEventData != null) {
            String eduType = eduEventData.getEduType();
            // Only these two event types are handled. Any other type falls through the switch and
            // is ignored.
            switch (eduType) {
                case "TYPE_TEACHING_FILE_UPLOAD_SUCCESS":
                    if (addType == 1) {
                        //重新载入数据
                        initData();
                    } else if (teachingInfoModel != null) {
                        lintTabStatus(teachingInfoModel, addType);
                    }
                    break;
                case "TYPE_TEACHING_SAVE":
                    initData();
                    break;
            }
        }
    }

    /**
     * view在界面可见
     */
    private void showView(@NonNull View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * view在界面不可见
     */
    private void hideView(@NonNull View v) {
        v.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // Reads the id and studio id from the launch extras again on every call. If teachingId is
        // empty, nothing is requested and the screen keeps its placeholder.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teachingId = extras.getString(TEACHING_ID_TYPE, "");
            studioId = extras.getString(TEACHING_STUDIO_ID, "");
            if (!TextUtils.isEmpty(teachingId)) {
                //获取教研信息
                if (iCloudTeachingPresenter != null) {
                    // The result comes back through TeachingView.getTeachingInfo and then
                    // initTeachingInfo, which reloads the current tab's list.
                    iCloudTeachingPresenter.getTeachingInfo(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    private void initApiCallBack() {
        // The anonymous view is the only route for presenter results into this activity. Each
        // callback hands off to a method here or updates an adapter directly.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void getTeachingInfo(TeachingInfoModel teachingInfo) {
                initTeachingInfo(teachingInfo);

            }

            @Override
            public void getViewPointList(ArrayList<ViewPointListModel> viewPointListModels) {
                initViewPointList(viewPointListModels);

            }

            @Override
            public void getTeachRemarkList(ArrayList<TeachRemarkListModel> teachRemarkListModels) {
                initTeachRemarkList(teachRemarkListModels);

            }

            @Override
            public void postDelViewPoint(boolean isSuccess, String viewId) {
                // Deletion is removed locally by id rather than by refetching. When the last row
                // goes, the placeholder reappears with the viewpoint prompt.
                if (isSuccess && !TextUtils.isEmpty(viewId) && viewPointAdapter != null) {
                    viewPointAdapter.delItem(viewId);
                    if (viewPointAdapter.getItemCount() == 0) {
                        mTvNoSourceHint.setText("马上点击发表你的观点吧");
                        mLlTeachingNoSource.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void postDelTeachRemark(boolean isSuccess, String remarkId) {
                // Same pattern as the viewpoint delete: remove the row by id, and show the comment
                // prompt once the adapter is empty.
                if (isSuccess && !TextUtils.isEmpty(remarkId) && teachingViewCommentAdapter != null) {
                    teachingViewCommentAdapter.delItem(remarkId);
                    if (teachingViewCommentAdapter.getItemCount() == 0) {
                        mTvNoSourceHint.setText("马上点击发表你的评语吧");
                        mLlTeachingNoSource.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * 处理教研评语的数据
     *
     * @param teachRemarkListModels
     */
    private void initTeachRemarkList(ArrayList<TeachRemarkListModel> teachRemarkListModels) {
        // The placeholder is hidden only for a non-null, non-empty list. It is set before the
        // adapter check, so it updates even when no adapter exists yet.
        mLlTeachingNoSource.setVisibility(teachRemarkListModels != null && teachRemarkListModels.size() > 0 ? View.GONE : View.VISIBLE);
        if (teachingViewCommentAdapter != null) {
            if (teachRemarkListModels != null && teachRemarkListModels.size() > 0) {
                for (TeachRemarkListModel teachRemarkListModel : teachRemarkListModels) {
                    teachRemarkListModel.lintFiles(teachRemarkListModel.getFiles());
                }
            }
            // The list is passed even when it is null or empty, so handling that case is left to
            // initMDatas.
            teachingViewCommentAdapter.initMDatas(teachRemarkListModels);
        }
    }

    /**
     * 初始化观点列表的数据数量
     *
     * @param viewPointListModels
     */
    private void initViewPointList(ArrayList<ViewPointListModel> viewPointListModels) {
        mLlTeachingNoSource.setVisibility(viewPointListModels != null && viewPointListModels.size() > 0 ? View.GONE : View.VISIBLE);
        if (viewPointAdapter != null) {
            if (viewPointListModels != null && viewPointListModels.size() > 0) {
                //处理音频数据
                for (ViewPointListModel pointListModel : viewPointListModels) {
                    pointListModel.lintFiles(pointListModel.getFiles());
                }
                // The tab count shows the list size, for example 5 rows gives "5". An empty or
                // null list leaves the count blank rather than "0".
                mTvViewpointNum.setText("" + viewPointListModels.size());
            } else {
                mTvViewpointNum.setText("");
            }
            // The count text is only updated while the adapter exists, but viewPointAdapter is
            // created in initView, so in practice it always runs.
            viewPointAdapter.initMDatas(viewPointListModels);
        }
    }

    /**
     * 初始化界面数据
     *
     * @param teachingInfoModel
     */
    private void initTeachingInfo(TeachingInfoModel teachingInfoModel) {
        // A null result leaves the header, the summary model and the current tab as they were.
        if (teachingInfoModel == null) {
            return;
        }
        this.teachingInfoModel = teachingInfoModel;
        //教研名称
        String teacingNickName = teachingInfoModel.getTeachingName();
        // A name such as "Math" shows as "# Math". An empty name clears the text without the
        // prefix.
        mTvTeachingName.setText(!TextUtils.isEmpty(teacingNickName) ? "# " + teacingNickName : "");
        this.teachingName = teacingNickName;
        this.compereId = teachingInfoModel.getCompereId();
        //头像
        ImageLoader.getInstance().displayImage(teachingInfoModel.getHeadPhoto(), mImgAuthorHeader);
        // The host line joins nickname, a dot, the add date and "发布". The date is parsed with the
        // pattern yyyy-MM-dd HH:mm:ss, turned into milliseconds and formatted by
        // DateUtils.getNewChatTime, giving something like "Ann.<time>发布".
        StringBuffer stringBuffer = new StringBuffer()
                .append(teachingInfoModel.getNickName())
                .append(".")
                .append(
                        DateUtils.getNewChatTime(
                                DateUtils.stringtoDate(teachingInfoModel.getAddDate(), "yyyy-MM-dd HH:mm:ss").getTime()
                        )
                )
                .append("发布");
        mTvTeachingCompere.setText(stringBuffer.toString());
        //添加人数
        int teacherNum = teachingInfoModel.getTeacherNum();
        mTvTeachingAddNum.setText(teacherNum + "人参与");
        //介绍
        String teachIntro = teachingInfoModel.getContent();
        mTvTeachingIntro.setText(TextUtils.isEmpty(teachIntro) ? "" : teachIntro);
        //是否录音结束
        int isFinish = teachingInfoModel.getIsFinish();
        int state = teachingInfoModel.getStatus();
        // The record-save action is shown only when isFinish is 1 and status is still 0. Any other
        // combination hides it while it keeps its space, because hideView uses INVISIBLE.
        if (isFinish == 1 && state == 0) {
            showView(mTvRecordSave);
        } else {
            hideView(mTvRecordSave);
        }
        //tab状态
        if (viewPointAdapter != null) {
            // The viewpoint adapter is told whether the teaching is in status 1, before the tab
            // setup below reattaches it.
            viewPointAdapter.setPush(state == 1);
        }
        //生成本地总结数据
        if (state == 1) {
            localSummaryModel = new TeachLocalSummaryModel();
            localSummaryModel.setAdderId(teachingInfoModel.getCompereId());
            localSummaryModel.setId(teachingInfoModel.getId());
            localSummaryModel.setContent(teachingInfoModel.getSummary());
            localSummaryModel.setAdderName(teachingInfoModel.getNickName());
            localSummaryModel.setHeadPhoto(teachingInfoModel.getHeadPhoto());
            localSummaryModel.setAddDate(teachingInfoModel.getSummaryDate());
            localSummaryModel.setFiles(teachingInfoModel.getFiles());
            // The host, or a studio manager (IsComment is 1 for them once summarized), may edit.
            localSummaryModel.setIsManage((!TextUtils.isEmpty(teachingInfoModel.getCompereId())
                    && teachingInfoModel.getCompereId().equals(GlobalVariable.getGlobalVariable().getCloudUserId()))
                    || teachingInfoModel.getIsComment() == 1 ? 1 : 0);
            localSummaryModel.lintFiles(localSummaryModel.getFiles());
        }
        // Uses the stored addType, so a reload redraws and refetches the tab the user was on,
        // starting with tab 0 on first load.
        lintTabStatus(teachingInfoModel, addType);
    }

    /**
     * @param model
     * @param statsuType 改变当前tab的状态
     */
    private void lintTabStatus(@NonNull TeachingInfoModel model, @IntRange(from = 0, to = 2) int statsuType) {
        // Works in two passes. First the status and IsComment flags decide which tabs and which
        // add button are visible. Then statsuType picks the adapter, indicator, hint and fetch for
        // that tab.
        int statusState = model.getStatus();
        int commentState = model.getIsComment();
        //停止音频播放
        MediaPlayerUtils.getInstance().pause();
        // With status 1, the summary tab appears and the comment tab and add button follow
        // IsComment. With any other status, the add button posts viewpoints, and the tab views'
        // visibility is left as set in the layout or earlier calls.
        if (statusState == 1) {
            showView(mReSummary);
            hideView(mImgAddTeaching);
            //如果可以添加评语
            if (commentState == 1) {
                showView(mReComment);
                showView(mImgAddTeaching);
                mImgAddTeaching.setImageResource(R.drawable.icon_teaching_push_comment);
                addType = 2;
            } else {
                hideView(mReComment);
                hideView(mImgAddTeaching);
            }
        } else {//可添加观点
            showView(mImgAddTeaching);
            mImgAddTeaching.setImageResource(R.drawable.icon_teaching_push_point);
        }
        // Each case assigns addType, so the tab chosen here is what onClick and later reloads see,
        // whatever the status branch above set.
        switch (statsuType) {
            case 0://观点模式
                showView(mImgIndicatorViewpoint);
                hideView(mImgIndicatorComment);
                hideView(mImgIndicatorSummary);
                // addType is 0 here under any status, so a reload stays on this tab. Under status 1
                // with comments allowed, the add button here still opens the comment screen.
                addType = 0;
                showView(mTvSort);
                mTvNoSourceHint.setText("马上点击发表你的观点吧");
                //把数据设置到观点
                if (viewPointAdapter == null) {
                    viewPointAdapter = new TeachingViewPointAdapter(this);
                    viewPointAdapter.setViewPointDelItemInterface(this);
                    mRecyclerView.setAdapter(viewPointAdapter);
                } else {
                    mRecyclerView.setAdapter(viewPointAdapter);
                }
                //如果是标准模式就创建时间排序
                if (sortType == 0) {
                    if (iCloudTeachingPresenter != null) {
                        iCloudTeachingPresenter.getViewPointList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId(), "", 0);
                    }
                } else if (sortType == 1) {//自己创建的观点排序
                    if (iCloudTeachingPresenter != null) {
                        iCloudTeachingPresenter.getViewPointList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId(), "", 1);
                    }
                } else if (sortType == 2) {//主持人创建的观点排序
                    if (iCloudTeachingPresenter != null) {
                        iCloudTeachingPresenter.getViewPointList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId(), compereId, 2);
                    }
                }
                break;
            case 1://总结模式
                // The summary tab hides both the sort control and the add button and makes no
                // network call; it shows only localSummaryModel.
                hideView(mTvSort);
                hideView(mImgAddTeaching);
                showView(mImgIndicatorSummary);
                hideView(mImgIndicatorViewpoint);
                hideView(mImgIndicatorComment);
                addType = 1;
                //设置总结的数据
                if (teachingViewSummaryAdapter == null) {
                    teachingViewSummaryAdapter = new TeachingViewSummaryAdapter(this);
                    teachingViewSummaryAdapter.setViewSummaryDelItemInterface(this);
                    mRecyclerView.setAdapter(teachingViewSummaryAdapter);
                } else {
                    mRecyclerView.setAdapter(teachingViewSummaryAdapter);
                }
                // The placeholder stays visible whenever no summary model has been built, for
                // example while the status has never been 1.
                mLlTeachingNoSource.setVisibility(localSummaryModel != null ? View.GONE : View.VISIBLE);
                if (teachingViewSummaryAdapter != null && localSummaryModel != null) {
                    teachingViewSummaryAdapter.initMData(localSummaryModel);
                }
                break;
            case 2://评语模式
                // The comment tab always sets the comment icon on the add button, but the button's
                // visibility is left to the status pass above.
                mImgAddTeaching.setImageResource(R.drawable.icon_teaching_push_comment);
                showView(mImgIndicatorComment);
                hideView(mImgIndicatorViewpoint);
                hideView(mImgIndicatorSummary);
                addType = 2;
                //隐藏掉排序下拉框
                hideView(mTvSort);
                mTvNoSourceHint.setText("马上点击发表你的评语吧");
                if (teachingViewCommentAdapter == null) {
                    teachingViewCommentAdapter = new TeachingViewCommentAdapter(this);
                    teachingViewCommentAdapter.setViewCommentDelItemInterface(this);
                    mRecyclerView.setAdapter(teachingViewCommentAdapter);
                } else {
                    mRecyclerView.setAdapter(teachingViewCommentAdapter);
                }
                // Comments are refetched on every visit to this tab. There is no sort option for
                // them.
                if (iCloudTeachingPresenter != null) {
                    iCloudTeachingPresenter.getTeachRemarkList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId());
                }
                break;
        }
    }

    /**
     * Binds every view and listener once. It also installs the viewpoint adapter right away, so
     * the list has an adapter before any data arrives, and lintTabStatus later reuses that
     * instance.
     */
    private void initView() {
        mTvTeachingName = (TextView) findViewById(R.id.tv_teaching_name);
        mImgAuthorHeader = (ImageViewFillet) findViewById(R.id.img_author_header);
        mTvTeachingCompere = (TextView) findViewById(R.id.tv_teaching_compere);
        mTvTeachingAddNum = (TextView) findViewById(R.id.tv_teaching_add_num);
        mTvTeachingIntro = (TextView) findViewById(R.id.tv_teaching_intro);
        mAppBarImage = (LinearLayout) findViewById(R.id.app_bar_image);
        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvRecordSave = (TextView) findViewById(R.id.tv_record_save);
        mTvRecordSave.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mTvViewpoint = (TextView) findViewById(R.id.tv_viewpoint);
        mTvViewpointNum = (TextView) findViewById(R.id.tv_viewpoint_num);
        mImgIndicatorViewpoint = (ImageView) findViewById(R.id.img_indicator_viewpoint);
        mReViewpoint = (RelativeLayout) findViewById(R.id.re_viewpoint);
        mReViewpoint.setOnClickListener(this);
        mTvSummary = (TextView) findViewById(R.id.tv_summary);
        mTvSummaryNum = (TextView) findViewById(R.id.tv_summary_num);
        mImgIndicatorSummary = (ImageView) findViewById(R.id.img_indicator_summary);
        mReSummary = (RelativeLayout) findViewById(R.id.re_summary);
        mReSummary.setOnClickListener(this);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        mImgIndicatorComment = (ImageView) findViewById(R.id.img_indicator_comment);
        mReComment = (RelativeLayout) findViewById(R.id.re_comment);
        mReComment.setOnClickListener(this);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mTvSort.setOnClickListener(this);
        mTvSort.setText("时间倒序");
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefresh = (SwipeRefreshLayoutCompat) findViewById(R.id.swipe_refresh);
        mTvNoSourceHint = (TextView) findViewById(R.id.tv_no_source_hint);
        mTvNoSourceHint.setText("马上点击发表你的观点吧");
        mLlTeachingNoSource = (LinearLayout) findViewById(R.id.ll_teaching_no_source);
        mLlTeachingNoSource.setVisibility(View.VISIBLE);
        mTvTeachingAddNum.setOnClickListener(this);
        mImgAddTeaching = (ImageView) findViewById(R.id.img_add_teaching);
        mImgAddTeaching.setOnClickListener(this);
        mTvPrint = (TextView) findViewById(R.id.tv_print);
        mTvPrint.setOnClickListener(this);

        //设置颜色
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        mSwipeRefresh.setDistanceToTriggerSync(80);
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);
        Eyes.translucentStatusBar(this, true);
        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppbar,
                mCollapsingToolbarLayout, mToolbar, Color.WHITE);
        // A vertical linear layout; the fixed-size hint applies to the RecyclerView itself, not to
        // its item count.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewPointAdapter = new TeachingViewPointAdapter(this);
        viewPointAdapter.setViewPointDelItemInterface(this);
        mRecyclerView.setAdapter(viewPointAdapter);
        mCloudReMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the header, tab, sort and add-button taps. The tab and add actions rely on
        // teachingInfoModel, which stays null until the first info callback.
        switch (v.getId()) {
            case R.id.re_return:
                this.finish();
                break;
            case R.id.cloud_re_more:
                // The search screen is opened with FROM_TYPE 0 and no teaching data.
                Intent intent = new Intent(this, CloudSearchActivity.class);
                intent.putExtra("FROM_TYPE", 0);
                startActivity(intent);
                break;
            case R.id.tv_teaching_add_num:
                // Ignored on a fast double tap or before an id is known. Otherwise it opens the
                // participant list for this teaching.
                if (ClickUtils.isFastDoubleClick(R.id.tv_teaching_add_num) || TextUtils.isEmpty(teachingId)) {
                    return;
                }
                Intent intent1 = new Intent(this, TeachingJoinTeacherListActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtra(TEACHING_ID_TYPE, teachingId);
                startActivity(intent1);
                break;
            case R.id.img_add_teaching:
                // With addType 1 (summary) a tap does nothing; that tab hides the button anyway.
                // On the viewpoint tab of a summarized teaching the button pushes comments.
                if (addType == 2 || addType == 0 && teachingInfoModel != null && teachingInfoModel.getStatus() == 1) {//推广评语
                    Intent pushCommentIntent = new Intent(this, TeachingPushCommentActivity.class);
                    pushCommentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    pushCommentIntent.putExtra("TEACHING_ID", teachingId);
                    startActivity(pushCommentIntent);
                } else if (addType == 0) {//推送观点
                    Intent intent3 = new Intent(this, TeachingPushPointActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent3.putExtra("TEACHING_ID", teachingId);
                    startActivity(intent3);
                }
                break;
            case R.id.re_viewpoint://主页教研观点
                // Tab taps do nothing until the teaching info has loaded, since lintTabStatus
                // needs the model's status flags.
                if (teachingInfoModel != null) {
                    lintTabStatus(teachingInfoModel, 0);
                }
                break;
            case R.id.re_summary://主页教研总结
                if (teachingInfoModel != null) {
                    lintTabStatus(teachingInfoModel, 1);
                }
                break;
            case R.id.re_comment://主页教研评语
                if (teachingInfoModel != null) {
                    lintTabStatus(teachingInfoModel, 2);
                }
                break;
            case R.id.tv_record_save:
                recordSave();
                break;
            case R.id.tv_sort:
                // A second tap on the sort control while its popup is open just closes it.
                if (menuPopWindow != null && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                // Picking an order refetches the viewpoint list directly. sortType changes only if
                // the presenter exists, and mTvSort shows the picked label either way.
                menuPopWindow = new MenuPopWindow(this, this, new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String sortItem) {
                        menuPopWindow.dismiss();
                        //重置界面提示语
                        mTvNoSourceHint.setText("马上点击发表你的观点吧");
                        //按排序条件重载列表
                        switch (sortItem) {
                            case "时间倒序":
                                mTvSort.setText("时间倒序");
                                if (iCloudTeachingPresenter != null) {
                                    iCloudTeachingPresenter.getViewPointList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId(), "", 0);
                                    sortType = 0;
                                }
                                break;
                            case "我的观点":
                                mTvSort.setText("我的观点");
                                if (iCloudTeachingPresenter != null) {
                                    iCloudTeachingPresenter.getViewPointList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId(), "", 1);
                                    sortType = 1;
                                }
                                break;
                            case "主持观点":
                                mTvSort.setText("主持观点");
                                // The host-specific empty hint is used only when a host id is
                                // known. Otherwise the generic viewpoint prompt set above stays.
                                if (!TextUtils.isEmpty(compereId)) {
                                    mTvNoSourceHint.setText("主持人还没发表观点");
                                }
                                if (iCloudTeachingPresenter != null) {
                                    iCloudTeachingPresenter.getViewPointList(teachingId, GlobalVariable.getGlobalVariable().getCloudUserId(), compereId, 2);
                                    sortType = 2;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, DisplayUtils.Dp2Px(this, 100.0F), DisplayUtils.Dp2Px(this, 150.0F), items);
                // The popup is 100 by 150 dp, converted to pixels, for the three order labels in
                // items.
                menuPopWindow.showNougatApp(v, mTvSort, 30);
                break;
        }
    }

    /**
     * Opens the summary screen for a new summary. Without loaded info it sends an empty id and
     * isFinish 0.
     */
    private void recordSave() {
        Intent intent = new Intent(this, TeachingPushSummaryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("TEACHING_ID", teachingInfoModel != null ? teachingInfoModel.getId() : "");
        bundle.putString(TeachingDetailsActivity.TEACHING_STUDIO_ID, studioId);
        bundle.putInt("TEACHING_IS_FINISH", teachingInfoModel != null ? teachingInfoModel.getIsFinish() : 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of after the load. The data then comes back
        // through initTeachingInfo and reloads the current tab.
        mSwipeRefresh.setRefreshing(false);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is attached only while resumed and removed in onPause, so header
        // restyling runs only while the screen is in front.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }


    /**
     * Restyles the toolbar between a transparent, white-icon look when fully expanded and a white,
     * dark-icon look with the teaching name as title when collapsed.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        private static final int EXPANDED = 0;
        private static final int COLLAPSED = 1;

        // Starts at 0, which equals EXPANDED, so the first collapse always applies its styling.
        private int appBarLayoutState;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            int verticalOffset = Math.abs(i);
            // The header counts as collapsed once the scroll offset reaches the scrim trigger
            // height minus 100 pixels. For a trigger of 300, any offset of 200 or more collapses
            // it. Offsets between 1 and 199 change nothing.
            int abFix = mCollapsingToolbarLayout.getScrimVisibleHeightTrigger();
            //偏移量
            if (verticalOffset >= abFix - 100) {
                //Toolbar 折叠
                if (appBarLayoutState != COLLAPSED) {
                    // The state check makes this styling run once per collapse rather than on
                    // every offset change. Pull-to-refresh is turned off here so a pull cannot
                    // start while the header is collapsed.
                    appBarLayoutState = COLLAPSED;
                    mCloudImgReturn.setImageResource(R.drawable.icon_black_return);
                    mCloudImgMenu.setImageResource(R.drawable.icon_search);
                    mTvPrint.setTextColor(Color.parseColor("#333333"));
                    mTvRecordSave.setTextColor(Color.parseColor("#333333"));
                    mCloudTxtTitle.setText(!TextUtils.isEmpty(teachingName) ? teachingName : "");
                    mCloudTxtTitle.setTextColor(Color.parseColor("#333333"));
                    mToolbar.setBackgroundColor(Color.WHITE);
                    //折叠后禁止滑动
                    mSwipeRefresh.setEnabled(false);
                }
            } else {
                // The expanded look is restored only at offset exactly 0, and it is reapplied on
                // every callback at 0, not just on a state change. Refresh is enabled again here.
                if (Math.abs(i) == 0) {//Toolbar 展开
                    if (appBarLayoutState != EXPANDED) {
                        appBarLayoutState = EXPANDED;
                        mCloudTxtTitle.setText("");
                    }
                    mCloudTxtTitle.setText("");
                    mCloudTxtTitle.setTextColor(Color.WHITE);
                    mTvPrint.setTextColor(Color.WHITE);
                    mTvRecordSave.setTextColor(Color.WHITE);
                    mCloudImgMenu.setImageResource(R.drawable.cloud_mine_search);
                    mCloudImgReturn.setImageResource(R.drawable.icon_white_return);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    //展开后允许滑动
                    mSwipeRefresh.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onTeachingViewCommentDelItem(View v, TeachRemarkListModel model) {
        // A comment row always offers both "编辑" and "删除". Nothing here checks the comment's own
        // permissions.
        if (model == null) {
            return;
        }
        // The shared popup is checked before building a new one, so a tap on another row while a
        // menu is open only closes the menu.
        if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
            return;
        }
        //可编辑
        menuPopWindow = new MenuPopWindow(TeachingDetailsActivity.this, this, new ItemClickListener<String>() {
            @Override
            public void itemClick(String s) {
                menuPopWindow.dismiss();
                switch (s) {
                    case "编辑":
                        editViewComment(model);
                        break;
                    case "删除":
                        delTeachingViewComment(model.getId());
                        break;
                }
            }
        }, DisplayUtils.Dp2Px(TeachingDetailsActivity.this, 100.0F), DisplayUtils.Dp2Px(TeachingDetailsActivity.this, 100.0F), "编辑", "删除");
        menuPopWindow.showNougatApp(v, v, 30);
    }

    /**
     * 编辑评语
     *
     * @param model
     */
    private void editViewComment(TeachRemarkListModel model) {
        // Opens the comment editor in edit mode (IS_EDIT_TYPE 1) with the full remark model and
        // the teaching id.
        Intent pushCommentIntent = new Intent(this, TeachingPushCommentActivity.class);
        pushCommentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TEACHING_REMARK_LIST_MODEL", model);
        bundle.putInt("IS_EDIT_TYPE", 1);
        bundle.putString("TEACHING_ID", teachingId);
        pushCommentIntent.putExtras(bundle);
        startActivity(pushCommentIntent);
    }

    /**
     * 删除评语
     *
     * @param remarkId
     */
    private void delTeachingViewComment(String remarkId) {
        if (iCloudTeachingPresenter != null) {
            // The row is removed only when the presenter reports success through
            // postDelTeachRemark.
            iCloudTeachingPresenter.postDelTeachRemark(remarkId);
        }
    }


    @Override
    public void onTeachingViewPointDelItem(View v, ViewPointListModel model) {
        if (model == null) {
            return;
        }
        //根据是否可删除、可编辑生成菜单
        int isDel = model.getIsDelete();
        // The menu is built from the row's flags. For example, IsUpdate 1 and IsDelete 0 gives
        // only "编辑", and both 0 shows no menu at all.
        int isEdit = model.getIsUpdate();
        ArrayList<String> list = new ArrayList<>();
        if (isEdit == 1) {
            list.add("编辑");
        }
        if (isDel == 1) {
            list.add("删除");
        }
        // The flag check comes before the open-popup check, so tapping a row with no permissions
        // leaves an open popup showing.
        if (list.size() == 0) {
            return;
        }
        if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
            return;
        }
        //可编辑
        menuPopWindow = new MenuPopWindow(TeachingDetailsActivity.this, this, new ItemClickListener<String>() {
            @Override
            public void itemClick(String s) {
                menuPopWindow.dismiss();
                switch (s) {
                    case "编辑":
                        editViewPoint(model);
                        break;
                    case "删除":
                        delTeachingViewPoint(model.getId());
                        break;
                }
            }
        }, DisplayUtils.Dp2Px(TeachingDetailsActivity.this, 100.0F), DisplayUtils.Dp2Px(TeachingDetailsActivity.this, 100.0F), list);
        menuPopWindow.showNougatApp(v, v, 30);
    }

    /**
     * 编辑观点
     *
     * @param model
     */
    private void editViewPoint(ViewPointListModel model) {
        // Opens the viewpoint editor in edit mode with the row's model and the teaching id.
        Intent pushPointIntent = new Intent(this, TeachingPushPointActivity.class);
        pushPointIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TEACHING_VIEW_POINT_MODEL", model);
        bundle.putInt("IS_EDIT_TYPE", 1);
        bundle.putString("TEACHING_ID", teachingId);
        pushPointIntent.putExtras(bundle);
        startActivity(pushPointIntent);
    }

    /**
     * 删除观点
     *
     * @param viewId
     */
    private void delTeachingViewPoint(String viewId) {
        if (iCloudTeachingPresenter != null) {
            // The row disappears only after the presenter reports success through
            // postDelViewPoint.
            iCloudTeachingPresenter.postDelViewPoint(viewId);
        }
    }

    @Override
    public void onTeachingViewSummaryDelItem(View v, TeachLocalSummaryModel model) {
        // The summary row offers only "编辑"; there is no delete action for it here.
        if (model == null) {
            return;
        }
        if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
            return;
        }
        //可编辑
        menuPopWindow = new MenuPopWindow(TeachingDetailsActivity.this, this, new ItemClickListener<String>() {
            @Override
            public void itemClick(String s) {
                menuPopWindow.dismiss();
                switch (s) {
                    case "编辑":
                        editTeachingSummary(model);
                        break;
                }
            }
        }, DisplayUtils.Dp2Px(TeachingDetailsActivity.this, 100.0F), DisplayUtils.Dp2Px(TeachingDetailsActivity.this, 100.0F), "编辑");
        menuPopWindow.showNougatApp(v, v, 30);
    }

    private void editTeachingSummary(TeachLocalSummaryModel model) {
        // Copies the local summary into a TeachingSaveModel for the summary editor: content
        // becomes summary, and the file and voice lists come from the model's getters. The model's
        // id is the teaching id set in initTeachingInfo.
        TeachingSaveModel saveModel = new TeachingSaveModel();
        saveModel.setSummary(model.getContent());
        // The archive id is always sent empty from this screen.
        saveModel.setTeachArchivesId("");
        saveModel.setTeachingId(model.getId());
        saveModel.setFiles(model.getFilePubFileModel());
        saveModel.setVoiceFileModel(model.getVoiceFileModel());
        Intent pushPointIntent = new Intent(this, TeachingPushSummaryActivity.class);
        pushPointIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // The editor gets the save model together with IS_EDIT_TYPE 1 and the teaching id read
        // from the launch extras.
        bundle.putParcelable("TEACHING_SAVE_MODEL", saveModel);
        bundle.putInt("IS_EDIT_TYPE", 1);
        bundle.putString("TEACHING_ID", teachingId);
        pushPointIntent.putExtras(bundle);
        startActivity(pushPointIntent);
    }

}
