/*
 * Shows a studio's teaching list and its teaching archive list in two RecyclerViews, each filled
 * by a presenter callback. The studio model comes in through the fragment arguments and is read in
 * onCreate. onCreateView then builds the views, creates the presenter and requests both lists;
 * data loading does nothing until the presenter exists. EventBus events, pull-to-refresh and a
 * successful archive add all request the lists again. Pull-to-refresh is enabled only while the
 * app bar is fully expanded, and the two add buttons appear only for manage levels 1 and 2.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingListAdapter;
import com.eldevio.edu.adapter.teaching.TeachingRecordListAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.model.StudioInfoModel;
import com.eldevio.edu.model.teaching.AddTeachArchivesModel;
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.model.teaching.TeachingListModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.eldevio.edu.ui.studio.teaching.widget.AddTeachingRecordDialogFragment;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Clicks on items in the two adapters come back here through teachingItemClick and
 * teachingRecordItemClick; the header buttons use onClick and the swipe layout uses onRefresh.
 */
public class StudioTeachingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TeachingListAdapter.onTeachingItemClickInterface, TeachingRecordListAdapter.onTeachingRecordItemClickInterface{
    /**
     * 传到每个界面的工作室信息字段
     */
    public static final String STUDIO_MODEL = "STUDIO_MODEL";

    private View mView;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgEdit;
    private RelativeLayout mReTitle;
    private RecyclerView mRecyclerTeachingView;
    private LinearLayout mAppBarImage;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mImgAdd;
    private TextView mTvNoSourceHint;
    private  LinearLayout mLlTeachingNoSource;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayoutCompat mSwipeRefresh;
    private ImageView mImgAddTeaching;
    private AppBarLayout mAppbar;

    private  StudioInfoModel studioInfoModel;
    private  ICloudTeachingPresenter iCloudTeachingPresenter;
    private TeachingListAdapter teachingListAdapter;
    private  TeachingRecordListAdapter teachingRecordListAdapter;
    private AddTeachingRecordDialogFragment addTeachingRecordDialogFragment;
    /**
     * Copied from the studio model in onCreate. It stays 0 when there are no arguments or no
     * model, which hides both add buttons because only 1 and 2 show them.
     */
    private  int manageLevel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the fragment still receives events
        // while its view is torn down and rebuilt.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (null != bundle){
            studioInfoModel =bundle.getParcelable(STUDIO_MODEL);
            if (null != studioInfoModel){
                manageLevel = studioInfoModel.getManageLevel();
            }
        }
    }
    /**
     * Delivered on the main thread. A record change reloads only the archive list, while a
     * teaching save or delete reloads both lists through initData. The null checks matter because
     * an event can arrive before onCreateView has created the presenter.
     */
    public void onEventMainThread(EduEventData message) {
        if (message != null) {
            switch (message.getEduType()) {
                case "TYPE_TEACHING_RECORD_CHANGE":
                    if (studioInfoModel!=null&&iCloudTeachingPresenter!=null){
                        iCloudTeachingPresenter.getTeachArchivesList(studioInfoModel.getId());
                    }
                    break;
                case "TYPE_TEACHING_SAVE":
                case "TYPE_TEACHING_DEL":
                    initData();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The model is stored under STUDIO_MODEL and read back in onCreate, so it survives fragment
     * recreation along with the arguments.
     */
    public static StudioTeachingFragment getInstance(StudioInfoModel studioInfoModel) {
        StudioTeachingFragment studioTeachingFragment = new StudioTeachingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(STUDIO_MODEL, studioInfoModel);
        studioTeachingFragment.setArguments(bundle);
        return studioTeachingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and then reused. If it is still attached to a previous
        // container it is detached first, because a view that already has a parent cannot be added
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_studio_teaching, container, false);
        }

        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // initView must run first so the adapters exist before any callback fills them.
        // initApiCallBack must run before initData, because initData skips its requests while the
        // presenter is null.
        initView(mView);
        initApiCallBack();
        initData();

        return mView;
    }

    private void initData() {
        if (null!=studioInfoModel){
            String studioId = studioInfoModel.getId();
            if (iCloudTeachingPresenter!=null){
                // The teaching list request uses the current cloud user id with the fixed
                // arguments "1", "10" and true. The archive list request needs only the studio id.
                // Neither request is made when there is no studio model.
                iCloudTeachingPresenter.getTeachingList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(),"1","10",true);
                iCloudTeachingPresenter.getTeachArchivesList(studioId);
            }
        }
    }

    private  void  initApiCallBack(){
        // The anonymous view overrides three callbacks. Two of them pass their lists to the
        // adapters, and a successful archive add reloads both lists.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(getActivity(), new TeachingView() {
            @Override
            public void getTeachingList(ArrayList<TeachingListModel> lists, boolean isRefresh) {
                initTeachingList(lists);
            }

            @Override
            public void getTeachArchivesList(ArrayList<TeachArchivesListModel> lists) {
               initTeachingArchivesList(lists);
            }

            @Override
            public void postAddTeachArchives(boolean isAddTeachArchives) {
                if (isAddTeachArchives){
                    initData();
                }
            }
        });
    }

    private void initTeachingList(ArrayList<TeachingListModel> lists){
        if (null!=teachingListAdapter){
            teachingListAdapter.initMDatas(lists);
        }
    }

    private  void  initTeachingArchivesList(ArrayList<TeachArchivesListModel> lists){

        // Only the archive list drives the empty-state panel. For example, a null or zero-size
        // list makes it VISIBLE, and three items make it GONE.
        mLlTeachingNoSource.setVisibility(null==lists||lists.size()==0?View.VISIBLE:View.GONE);
        if (null!=teachingRecordListAdapter){
            teachingRecordListAdapter.initMDatas(lists);
        }
    }

    private void initView(View view) {
        mReReturn = (RelativeLayout) view.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText(getResources().getString(R.string.teaching));
        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);

        mReTitle = (RelativeLayout) view.findViewById(R.id.re_title);
        mAppBarImage = (LinearLayout) view.findViewById(R.id.app_bar_image);
        mRecyclerTeachingView = (RecyclerView) view.findViewById(R.id.recycler_teaching_view);

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);

        mImgAdd= (ImageView) view.findViewById(R.id.img_add);
        // Only manage levels 1 and 2 may add archives; any other level, including the default 0,
        // hides the button.
        mImgAdd.setVisibility(manageLevel==1||manageLevel==2?View.VISIBLE:View.GONE);
        mImgAdd.setOnClickListener(this);
        mTvNoSourceHint = (TextView) view.findViewById(R.id.tv_no_source_hint) ;
        mLlTeachingNoSource= (LinearLayout) view.findViewById(R.id.ll_teaching_no_source);
        mTvNoSourceHint.setText("还没教研档案哦赶快添加哦");
        // The empty-state panel starts visible and stays that way until the first archive callback
        // decides otherwise.
        mLlTeachingNoSource.setVisibility(View.VISIBLE);

        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefresh = (SwipeRefreshLayoutCompat) view.findViewById(R.id.swipe_refresh);
        mImgAddTeaching = (ImageView) view.findViewById(R.id.img_add_teaching);
        mImgAddTeaching.setVisibility(manageLevel==1||manageLevel==2?View.VISIBLE:View.GONE);
        mImgAddTeaching.setOnClickListener(this);
        //颜色
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        //背景色
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        //拉动多少距离开始刷新
        mSwipeRefresh.setDistanceToTriggerSync(80);
        //设置进度条结束位置（刷新的小球滚动的距离）
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);

        //教研列表
        mRecyclerTeachingView.setHasFixedSize(true);
        mRecyclerTeachingView.setLayoutManager(new LinearLayoutManager(getActivity()));
        teachingListAdapter = new TeachingListAdapter(getActivity());
        teachingListAdapter.setItemClickInterface(this);
        mRecyclerTeachingView.setAdapter(teachingListAdapter);
        //教研档案
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        teachingRecordListAdapter = new TeachingRecordListAdapter(getActivity());
        teachingRecordListAdapter.setItemClickInterface(this);
        mRecyclerView.setAdapter(teachingRecordListAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                if (getActivity()!=null){
                    getActivity().finish();
                }
                break;
            case R.id.img_add:
                //添加教研档案
                if (null == addTeachingRecordDialogFragment) {
                    addTeachingRecordDialogFragment = new AddTeachingRecordDialogFragment();
                    addTeachingRecordDialogFragment.setAddTeachingRecordInterface(new AddTeachingRecordDialogFragment.onAddTeachingRecordInterface() {
                        @Override
                        public void inputTeachingRecord(String archiveName) {

                            postAddTeachingArchivesModel(archiveName);
                        }
                    });
                }
                // The isAdded check keeps a second tap from showing the dialog twice.
                // executePendingTransactions commits the show at once, so isAdded is already true
                // by the next click.
                if (!addTeachingRecordDialogFragment.isAdded()) {
                    addTeachingRecordDialogFragment.show(getChildFragmentManager(), "addTeachingRecordDialogFragment");
                    getChildFragmentManager().executePendingTransactions();
                }
                break;
            case  R.id.img_add_teaching:
                //添加教研
                Intent addTeaching = new Intent(getActivity(), AddTeachingActivity.class);
                addTeaching.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // When there is no studio model an empty string is sent, so the extra is always
                // present.
                addTeaching.putExtra("STUDIO_ID",null!=studioInfoModel?studioInfoModel.getId():"");
                startActivity(addTeaching);
                break;
            default:
                break;
        }
    }

    /**
     * 添加教研档案
     * @param teachingRecord
     */
    private void postAddTeachingArchivesModel(String teachingRecord){
        // Builds the request with an empty cover image and the studio id, or an empty string when
        // there is no model. The result arrives in postAddTeachArchives.
        AddTeachArchivesModel addTeachArchivesModel = new AddTeachArchivesModel();
        addTeachArchivesModel.setArchiveName(teachingRecord);
        addTeachArchivesModel.setCoverImg("");
        addTeachArchivesModel.setStudioId(null!=studioInfoModel?studioInfoModel.getId():"");
        addTeachArchivesModel.setArchiveName(teachingRecord);
        if (null!=iCloudTeachingPresenter){
            iCloudTeachingPresenter.postAddTeachArchives(addTeachArchivesModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //添加监听
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        //移除监听
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * Refresh is allowed only in the EXPANDED state. COLLAPSED and every other state disable it,
     * so a downward pull while the bar is partly collapsed does not start a reload.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            switch (state) {
                case EXPANDED:
                    //展开的时候，允许下拉刷新
                    mSwipeRefresh.setEnabled(true);
                    break;
                case COLLAPSED:
                    //折叠的时候，不允许下拉刷新
                    mSwipeRefresh.setEnabled(false);
                    break;
                default:
                    mSwipeRefresh.setEnabled(false);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The spinner is cleared at once rather than after the data arrives. The lists update
        // later, when the presenter callbacks fire.
        mSwipeRefresh.setRefreshing(false);
        initData();
    }

    //教研item点击事件
    @Override
    public void teachingItemClick(String  teachingId) {
        // The detail screen receives the teaching id and the studio id, with an empty string used
        // when there is no model.
        Intent intent = new Intent(getActivity(), TeachingDetailsActivity.class);
        intent.putExtra("TEACHING_ID_TYPE", teachingId);
        intent.putExtra("TEACHING_STUDIO_ID",null!=studioInfoModel?studioInfoModel.getId():"");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    //教研档案点击事件
    @Override
    public void teachingRecordItemClick(TeachArchivesListModel teachArchivesListModel) {
        // A null item is ignored. Otherwise the archive is passed as a parcelable together with
        // the studio id in one bundle.
        if (null!=teachArchivesListModel){
            Intent intent = new Intent(getActivity(), TeachingRecordDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putParcelable("TEACHING_RECORD_LIST_TYPE", teachArchivesListModel);
            bundle.putString("TEACHING_STUDIO_ID",null!=studioInfoModel?studioInfoModel.getId():"");
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
}
