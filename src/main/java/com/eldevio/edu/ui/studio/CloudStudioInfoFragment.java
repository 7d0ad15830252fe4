/*
 * Shows one studio's page: a header with banner or background image, avatar, name, fan count,
 * intro and member grid, a tabbed pager of dynamic lists, and follow, chat, menu and back actions.
 * The studio model arrives as a fragment argument and is bound in onCreateView. Later copies come
 * from the studio presenter, from an EventBus page-change event, or from pull-to-refresh, and each
 * one goes through initStudioInfoModel, which may show an ad dialog before addStudioInfoModel
 * fills the views. Follow and background changes go through two presenters, whose callbacks update
 * the shared mStudioInfoModel and the header. An app bar offset listener, attached only between
 * onResume and onPause, switches the toolbar between its expanded and collapsed looks.
 */
package com.eldevio.edu.ui.studio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.adapter.ImageLoaderAdapter;
import com.eldevio.edu.adapter.MemberListAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.BannerModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.model.StudioInfoModel;
import com.eldevio.edu.model.UpdatePhotoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.chat.CloudChatActivity;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.util.JumpTypeUtils;
import com.eldevio.edu.widget.EduViewPager;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.eldevio.edu.widget.dialog.CloudAuthorIntroDialogFragment;
import com.eldevio.edu.widget.dialog.EduWebLoadDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 云蜂工作室信息fragment
 */
public class CloudStudioInfoFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{


    /**
     * Bundle key under which getInstance stores the studio model and onCreate reads it back.
     */
    public static final String STUDIO_MODEL = "STUDIO_MODEL";
    private View view;
    private TabLayout mTabbar;
    private AppBarLayout mAppbar;
    private Toolbar mToolbar;
    private ImageView mCloudGardenImgReturn;
    private ImageView mCloudImgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private EduViewPager mCloudViewPager;
    private ImageView mCloudImgMenu;
    private LinearLayout mAppBarImage;
    private ImageViewFillet mCloudImgAuthorHead;
    private TextView mCloudTxtAuthorName;
    private TextView mCloudTxtAuthorFansNum;
    private Button mCloudBtnFollowType;
    private TextView mCloudTxtStudioIntro;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private EduWebLoadDialogFragment mWebLoadDialogFragment;
    /**
     * Labels for the more-menu popup; rebuilt on each bind in addStudioInfoModel and handed to the
     * popup in onClick, so the popup shows the labels from the latest bind.
     */
    private ArrayList<String> menuItems = new ArrayList<>();
    private CloudArticleMenuPopWindow mMenuPopWindow;
    private Button mCloudBtnChatType;
    private LinearLayout mLlStudioIntro;
    private RelativeLayout mReReturn;
    private CloudAuthorIntroDialogFragment mAuthorIntroDialogFragment;
    private Banner mBanner;
    private LinearLayout mLlFollowAndChat;
    private SwipeRefreshLayoutCompat mSwipeRefresh;
    /**
     * Request code matched in onActivityResult for the background picker started from onClick.
     */
    final int SELECT_IMAGE = 300;
    final int SELECT_CAMERA = 303;
    private ArrayList<EduFileModel> selectImage;
    private boolean isPhotograph = false;
    /**
     * Server save path of the last chosen background; set in uploadBackPic and read by the
     * UploadStudioPhoto callback to build the update request.
     */
    private String uploadBackgroundUrl = "";
    private CloudStudioPresenter mCloudStudioPresenter;
    private CloudFollowPresenter mCloudFollowPresenter;
    private RecyclerView mCloudRecyclerView;
    private ImageView mCloudImgStudioBg;
    //云蜂工作室id
    private String studioId;
    /**
     * Latest bound studio model, shared by the click handlers, the presenter callbacks, the offset
     * listener and onRefresh; the follow callbacks change its isFollow in place.
     */
    private StudioInfoModel mStudioInfoModel;
    /**
     * Root view kept across view recreation so onCreateView can reuse it instead of inflating
     * again.
     */
    private View mView;
    private RelativeLayout mCloudReMore;
    private ArrayList<String> tabs;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so page-change events reach
        // onEventMainThread for the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mStudioInfoModel = bundle.getParcelable(STUDIO_MODEL);
                // With arguments present but no model under the key, getId throws and the catch
                // leaves studioId and mStudioInfoModel null; the follow, chat, menu and intro
                // handlers check the model for null before using it.
                studioId = mStudioInfoModel.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // 引入布局
            mView = inflater.inflate(R.layout.activity_cloud_studio_info, container, false);
        }
        // 判断mView是否已经被加载过了，如果被加载了，需要从它的parent中remove掉 mView
        ViewGroup parent = (ViewGroup) mView.getParent();
        // A reused mView may still be attached to the container of the previous view, and Android
        // throws IllegalStateException when a view that already has a parent is added again.
        if (parent != null) {
            parent.removeView(mView);
        }
        // Order matters: initView binds the views and creates tabs, eventCallBack creates the
        // presenters, and only then can initStudioInfoModel fill the views and build the pager.
        // All of this runs again each time the view is created, so presenters and pager are
        // rebuilt each time.
        initView();
        eventCallBack();
        initData();
        initStudioInfoModel(mStudioInfoModel);
        return mView;
    }

    /**
     * Puts the model into the arguments so the framework can rebuild the fragment with it after
     * recreation; use this instead of the bare constructor.
     */
    public static CloudStudioInfoFragment getInstance(StudioInfoModel studioInfoModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STUDIO_MODEL,studioInfoModel);
        CloudStudioInfoFragment cloudStudioInfoFragment = new CloudStudioInfoFragment();
        cloudStudioInfoFragment.setArguments(bundle);

        return cloudStudioInfoFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Greenrobot EventBus calls this on the main thread because of its method name. Only
     * TYPE_PAGE_DYNAMIC_CHANGE is handled: it asks the presenter to reload the studio for the
     * current user, and the reply arrives through getStudioInfo in eventCallBack. With no studio
     * id nothing is requested; other types are ignored.
     */
    public void onEventMainThread(EduEventData eduEventData) {
        if (eduEventData == null) return;
        switch (eduEventData.getEduType()) {
            case "TYPE_PAGE_DYNAMIC_CHANGE":
                if(TextUtils.isEmpty(studioId)){
                    return;
                }
                if(mCloudStudioPresenter != null){
                    mCloudStudioPresenter.getStudioInfo(studioId,GlobalVariable.getGlobalVariable().getCloudUserId());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAppbar is bound in initView from onCreateView, which runs before onResume; the listener
        // is removed again in onPause so it runs only while the page is visible.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    private void initData() {
        selectImage = new ArrayList<>();
    }


    /**
     * 各种回调的事件
     */
    private void eventCallBack() {

        // Studio presenter callbacks. A loaded model goes through initStudioInfoModel. A
        // background change takes two steps: a successful file upload triggers the update request,
        // and that request's result shows a toast.
        mCloudStudioPresenter = new CloudStudioPresenter(getActivity(), new CloudStudioView() {

            @Override
            public void getStudioInfo(StudioInfoModel studioInfoModel) {
                initStudioInfoModel(studioInfoModel);
            }

            @Override
            public void postUpdateStudioBackground(boolean success) {
                if(success){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"修改成功");
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"修改失败");
                }
            }

            @Override
            public void UploadStudioPhoto(boolean success) {
                if(success){
                    //上传成功
                    if(mCloudStudioPresenter == null) return;
                    UpdatePhotoModel updatePhotoModel = new UpdatePhotoModel();
                    // Uses studioId from the arguments and the save path stored by uploadBackPic;
                    // if the upload fails nothing further happens and the locally shown image
                    // stays in place.
                    updatePhotoModel.setId(studioId);
                    updatePhotoModel.setPhotoPath(uploadBackgroundUrl);
                    mCloudStudioPresenter.postUpdateStudioBackground(updatePhotoModel);
                }
            }
        });

        // Follow presenter callbacks: on success they flip isFollow on the shared model, which the
        // follow button reads on its next tap, and restyle the button to match; on failure both
        // stay as they were.
        mCloudFollowPresenter = new CloudFollowPresenter(getActivity(), new CloudFollowView(){

            @Override
            public void postAddFollow(boolean result) {
                if(result){
                    if(mStudioInfoModel != null){
                        mStudioInfoModel.setIsFollow(1);
                    }
                    mCloudBtnFollowType.setText("已关注");
                    mCloudBtnFollowType.setBackgroundResource(R.drawable.cloud_type_bg);
                    mCloudBtnFollowType.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void postDelFollow(boolean result) {
                if(result){
                    if(mStudioInfoModel != null){
                        mStudioInfoModel.setIsFollow(0);
                    }
                    mCloudBtnFollowType.setText("关注");
                    mCloudBtnFollowType.setBackgroundResource(R.drawable.cloud_follow_type_pitch);
                    mCloudBtnFollowType.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

    }



    /**
     * 初始化云蜂工作信息数据
     * @param studioInfoModel
     */
    private void initStudioInfoModel(StudioInfoModel studioInfoModel){

        if(studioInfoModel != null) {
            this.mStudioInfoModel = studioInfoModel;

            // A first view with an ad link shows the ad dialog, and binding waits for its webLoad
            // callback; otherwise binding happens now. Example: isFirstView 1 with an empty adUrl
            // binds at once. The check runs on every call, refreshes included, as long as the
            // model still carries these values.
            if(studioInfoModel.getIsFirstView() == 1 && !TextUtils.isEmpty(studioInfoModel.getAdUrl())){
                showWebLoad(studioInfoModel.getAdUrl());
            }else{
                addStudioInfoModel(studioInfoModel);
            }

        }
    }

    /**
     * 显示广告WebLoad
     */
    private void showWebLoad(String adUrl) {
        if (mWebLoadDialogFragment == null) {
            mWebLoadDialogFragment = new EduWebLoadDialogFragment();
        }
        // The listener drops the dialog reference so the next ad creates a fresh dialog. It then
        // binds mStudioInfoModel as it is when the callback fires, not the adUrl's model passed in
        // here.
        mWebLoadDialogFragment.setUrl(adUrl);
        mWebLoadDialogFragment.setWebLoadListener(new EduWebLoadDialogFragment.OnWebLoadListener() {
            @Override
            public void webLoad() {
                mWebLoadDialogFragment = null;
                addStudioInfoModel(mStudioInfoModel);
            }
        });
        mWebLoadDialogFragment.show(getChildFragmentManager(), "EduWebLoadDialogFragment");
    }

    // 添加云蜂工作室数据模型
    private void addStudioInfoModel(StudioInfoModel studioInfoModel){
        this.mStudioInfoModel = studioInfoModel;
        final List<BannerModel> bannerList = studioInfoModel.getBannerList();
        // A non-empty banner list hides the static background and shows the banner images in list
        // order; otherwise the background image is shown. The background source is loaded below in
        // both cases.
        if(bannerList != null && bannerList.size() > 0) {
            mCloudImgStudioBg.setVisibility(View.GONE);
            ArrayList<String> bannerUrls = new ArrayList<String>();
            for (BannerModel bannerModel : bannerList) {
                bannerUrls.add(bannerModel.getBanner());
            }

            mBanner.setImages(bannerUrls);
            mBanner.start();
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // 跳转模块
                    try {
                        // Negative positions fall back to the first banner. A nonzero objectType
                        // opens the target page by id and type; type 0 opens the banner's link in
                        // the web page. Any exception here, such as an index out of range, is
                        // caught and logged so a tap cannot crash the page.
                        BannerModel bannerModel = bannerList.get((position > 0) ? position : 0);
                        if(bannerModel.getObjectType() != 0){
                            // 跳转页面
                            JumpTypeUtils.jumpObjectType(getActivity(),bannerModel.getObjectId(),bannerModel.getObjectType());
                        }else {
                            // 链接跳转
                            JumpTypeUtils.jumpWebLoad(getActivity(), bannerModel.getLinkUrl(), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            mCloudImgStudioBg.setVisibility(View.VISIBLE);
        }

        // 背景
        if(TextUtils.isEmpty(studioInfoModel.getBackground())){
            mCloudImgStudioBg.setImageResource(R.drawable.cloud_common_studio_bg);
        }else {
            ImageLoader.getInstance().displayImage(studioInfoModel.getBackground(), mCloudImgStudioBg);
        }
        ImageLoader.getInstance().displayImage(studioInfoModel.getHeadPhoto(), mCloudImgAuthorHead);
        mCloudTxtAuthorName.setText(TextUtils.isEmpty(studioInfoModel.getPageName()) ? "" : studioInfoModel.getPageName());
        mCloudTxtAuthorFansNum.setText("粉丝：" + studioInfoModel.getFansNum());
        mLlStudioIntro.setVisibility(TextUtils.isEmpty(studioInfoModel.getIntro()) ? View.GONE : View.VISIBLE);
        mCloudTxtStudioIntro.setText(TextUtils.isEmpty(studioInfoModel.getIntro()) ? "" : studioInfoModel.getIntro());
        // 团队信息
        ArrayList<MemberListModel> memberListModels = (ArrayList<MemberListModel>) studioInfoModel.getMemberList();
        // The member grid has five columns, each member adapter tagged with the studio id and
        // from-type 1; with no members the grid keeps whatever adapter it had before, if any.
        if (memberListModels != null && memberListModels.size() > 0) {
            mCloudRecyclerView.setHasFixedSize(true);
            mCloudRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            MemberListAdapter memberListAdapter = new MemberListAdapter(memberListModels, getActivity());
            memberListAdapter.setStudioId(studioInfoModel.getId());
            memberListAdapter.setFromType(1);
            mCloudRecyclerView.setAdapter(memberListAdapter);
        }

        // Cleared first so that repeated binding from refreshes and events doesn't add the entries
        // twice. "修改信息" needs isAccess 1; the studio search is always there.
        menuItems.clear();
        if (studioInfoModel.getIsAccess() == 1) {
            // 修改信息
            menuItems.add("修改信息");
        }
        menuItems.add("搜索");

        mCloudReMore.setVisibility((menuItems.size() > 0) ? View.VISIBLE : View.GONE);
        // Studio members (isMemeber above 0) see neither follow nor chat. Others see both, with
        // the follow button styled by isFollow, where 0 means not followed and 1 followed; any
        // other value leaves the button as it was.
        if (studioInfoModel.getIsMemeber() > 0) {
            // 工作室成员
            mLlFollowAndChat.setVisibility(View.GONE);
        } else {
            mLlFollowAndChat.setVisibility(View.VISIBLE);
            if (studioInfoModel.getIsFollow() == 0) {
                mCloudBtnFollowType.setText("关注");
                mCloudBtnFollowType.setBackgroundResource(R.drawable.cloud_follow_type_pitch);
                mCloudBtnFollowType.setTextColor(Color.parseColor("#ffffff"));
            } else if (studioInfoModel.getIsFollow() == 1) {
                mCloudBtnFollowType.setText("已关注");
                mCloudBtnFollowType.setBackgroundResource(R.drawable.cloud_type_bg);
                mCloudBtnFollowType.setTextColor(Color.parseColor("#999999"));
            }
        }

        // The pager is rebuilt on every bind, so its tabs always follow the latest theme list.
        initPage(studioInfoModel);
    }

    /**
     * 初始化页面
     * @param studioInfoModel
     */
    private void initPage(StudioInfoModel studioInfoModel){
        // A NullPointerException anywhere in building the pager is caught and logged; if it
        // happens before setAdapter, the pager keeps its previous adapter, if any.
        try{
            // Tab 0 is "all", followed by one tab per theme, so tabs and fragments stay
            // index-aligned for the pager adapter. A null theme list gives only the "all" tab.
            tabs.clear();
            tabs.add(getResources().getString(R.string.all));
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(EduDynamicFragment.getInstance(studioInfoModel.getId(), 0,0, 0));
            List<DicModel> themeList = studioInfoModel.getThemeList();
            for(DicModel dicModel : themeList != null ? themeList : new ArrayList<DicModel>()){
                tabs.add(dicModel.getDicName());
                fragments.add(EduDynamicFragment.getStudioInstance(studioInfoModel.getId(),dicModel.getId(), 0,0, 1));
            }
            // Each call sets a new adapter with new fragment instances, and setupWithViewPager
            // rebuilds the tab bar from the adapter's titles.
            mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(getChildFragmentManager(), fragments, tabs));
            mTabbar.setupWithViewPager(mCloudViewPager);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * 初始化控件
     */
    private void initView() {

        // Guard only; onCreateView inflates mView before calling this.
        if(mView == null) return;

        mCloudImgStudioBg = (ImageView) mView.findViewById(R.id.cloud_img_studio_bg);
        mCloudImgAuthorHead = (ImageViewFillet) mView.findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) mView.findViewById(R.id.cloud_txt_author_name);
        mCloudTxtAuthorFansNum = (TextView) mView.findViewById(R.id.cloud_txt_author_fans_num);
        mCloudBtnFollowType = (Button) mView.findViewById(R.id.cloud_btn_follow_type);
        mCloudBtnFollowType.setOnClickListener(this);
        mCloudTxtStudioIntro = (TextView) mView.findViewById(R.id.cloud_txt_studio_intro);
        mAppBarImage = (LinearLayout) mView.findViewById(R.id.app_bar_image);
        mCloudGardenImgReturn = (ImageView) mView.findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) mView.findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) mView.findViewById(R.id.re_title);
        mToolbar = (Toolbar) mView.findViewById(R.id.toolbar);

        mTabbar = (TabLayout) mView.findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) mView.findViewById(R.id.appbar);
        mCloudRecyclerView = (RecyclerView) mView.findViewById(R.id.cloud_recycler_view);
        // tabs is created here, so initPage, which clears and fills it, must run after initView.
        tabs = new ArrayList<String>();
        mCloudViewPager = (EduViewPager) mView.findViewById(R.id.cloud_view_pager);
        mCloudReMore = (RelativeLayout) mView.findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
        mCloudImgStudioBg.setOnClickListener(this);


        mCollapsingToolbarLayout = (CollapsingToolbarLayout) mView.findViewById(R.id.collapsing_toolbar_layout);
        mBanner = (Banner) mView.findViewById(R.id.banner);
        initBanner();

        Eyes.setStatusBarColorForCollapsingToolbar(getActivity(), mAppbar, mCollapsingToolbarLayout, mToolbar, Color.WHITE);
        mCloudBtnChatType = (Button) mView.findViewById(R.id.cloud_btn_chat_type);
        mCloudBtnChatType.setOnClickListener(this);
        mLlStudioIntro = (LinearLayout) mView.findViewById(R.id.ll_studio_intro);
        mLlStudioIntro.setOnClickListener(this);
        mReReturn = (RelativeLayout) mView.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mLlFollowAndChat = (LinearLayout) mView.findViewById(R.id.ll_follow_and_chat);
        mSwipeRefresh = (SwipeRefreshLayoutCompat) mView.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        // The refresh gesture triggers after 80 px of pull and the spinner stops 200 px from the
        // top, both in the pixel units these SwipeRefreshLayout methods take.
        mSwipeRefresh.setDistanceToTriggerSync(80);
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);
        mCloudImgReturn = (ImageView) mView.findViewById(R.id.cloud_img_return);
        mCloudImgMenu = (ImageView) mView.findViewById(R.id.cloud_img_menu);
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoaderAdapter());
        //设置banner样式（显示圆形指示器）
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置Banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //间隔时间
        mBanner.setDelayTime(5000);
        //设置指示器的位置（左、中、右）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back image and the back row both finish the host activity.
        switch (v.getId()) {
            case R.id.cloud_btn_chat_type:
                // 去聊天
                goToChat();
                break;
            case R.id.cloud_img_return:
            case R.id.re_return:
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cloud_btn_follow_type:
                // 关注
                if(mStudioInfoModel != null){
                    // A value of 0 sends an add request with a fresh random id, follow type 1 and
                    // the current user as adder; 1 asks for confirmation before sending a delete.
                    // Any other isFollow value does nothing. The button changes only in the
                    // presenter callback, after the server answers.
                    if (mStudioInfoModel.getIsFollow() == 0) {
                        // 添加关注
                        AddFollowModel addFollowModel = new AddFollowModel();
                        addFollowModel.setFollowId(mStudioInfoModel.getId());
                        addFollowModel.setFollowType(1);
                        addFollowModel.setId(UUID.randomUUID().toString());
                        addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if(mCloudFollowPresenter != null){
                            mCloudFollowPresenter.postAddFollow(addFollowModel);
                        }
                    } else if (mStudioInfoModel.getIsFollow() == 1) {

                        new MyAlertDialog().showAlertDialog(getActivity(), "提示", "是否取消关注", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //取消关注
                                DelFollowModel delFollowModel = new DelFollowModel();
                                // The delete request reads mStudioInfoModel when the dialog is
                                // confirmed, so it uses the model bound at that moment.
                                delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                                delFollowModel.setFollowId(mStudioInfoModel.getId());
                                if(mCloudFollowPresenter != null){
                                    mCloudFollowPresenter.postDelFollow(delFollowModel);
                                }
                            }
                        }).show();

                    }
                }
                break;
            case R.id.cloud_img_studio_bg:
                // 换背景: 选一张本地图片, 结果在 onActivityResult 里上传
                Intent selImage = new Intent(getActivity(), EduImageLocalsActivity.class);
                // Asks the picker for a single image; onActivityResult uses only the first entry
                // it returns.
                selImage.putExtra("TYPE_SEL_IMG_NUM", 1);
                startActivityForResult(selImage, SELECT_IMAGE);
                break;
            case R.id.cloud_re_more:
                if (mStudioInfoModel == null) return;
                // A new popup is built on each tap over the shared menuItems, 120 dp wide and as
                // tall as its content. The tapped label selects the action, so these labels must
                // match the ones added in addStudioInfoModel.
                mMenuPopWindow = new CloudArticleMenuPopWindow(getActivity(), new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String data) {
                        mMenuPopWindow.dismiss();
                        switch (data) {
                            case "修改信息":
                                // Opens the edit screen with the studio id; this label is only
                                // offered when isAccess is 1.
                                Intent modify = new Intent(getActivity(), CloudStudioModifyInformationActivity.class);
                                modify.putExtra(CloudStudioModifyInformationActivity.STUDIO_ID, mStudioInfoModel.getId());
                                startActivity(modify);
                                break;
                            case "搜索":
                                // Opens search limited to this studio, with FROM_TYPE 2 and the studio id as
                                // AREA_ID.
                                Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
                                intent.putExtra("FROM_TYPE", 2);
                                intent.putExtra("AREA_ID", mStudioInfoModel.getId());
                                startActivity(intent);
                                break;
                        }
                    }
                }, DisplayUtils.Dp2Px(getActivity(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, menuItems);
                mMenuPopWindow.showNougatApp(v, v, 10);
                break;
            case R.id.ll_studio_intro:
                if(mStudioInfoModel != null) {
                    // The intro dialog takes a UserInfoModel, so the studio's head photo, page
                    // name and intro are copied into one.
                    mAuthorIntroDialogFragment = new CloudAuthorIntroDialogFragment();
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.setUserPhoto(mStudioInfoModel.getHeadPhoto());
                    userInfoModel.setUserName(mStudioInfoModel.getPageName());
                    userInfoModel.setIntro(mStudioInfoModel.getIntro());
                    mAuthorIntroDialogFragment.setUserInfoModel(userInfoModel);
                    mAuthorIntroDialogFragment.show(getChildFragmentManager(), "authorIntroDialogFragment");

                }
                break;
        }
    }

    /**
     * 去聊天
     */
    private void goToChat(){
        // Without a bound model the tap does nothing; the studio id serves as the chat id and the
        // page name as its title.
        if(mStudioInfoModel != null){
            Intent intent = new Intent(getActivity(), CloudChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CHAT_ID", mStudioInfoModel.getId());
            bundle.putString("CHAT_TITLE", mStudioInfoModel.getPageName());
            bundle.putInt("FROM_TYPE", 0);
            bundle.putString("CHAT_USER_ID", GlobalVariable.getGlobalVariable().getCloudUserId());
            intent.putExtras(bundle);
            // SINGLE_TOP reuses a chat screen already on top of the stack instead of starting a
            // second one, which then receives this intent through onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }
    }

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        private static final int EXPANDED = 0;
        private static final int COLLAPSED = 1;
        private int appBarLayoutState;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Collapsed once the offset's size passes the scrim trigger height; the state check
            // keeps the collapsed styling from being reapplied on every scroll step.
            // Pull-to-refresh is switched off while collapsed, so it only works with the bar fully
            // open.
            if (Math.abs(verticalOffset) > mCollapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                if (appBarLayoutState != COLLAPSED) {
                    appBarLayoutState = COLLAPSED;
                    if (mStudioInfoModel != null) {
                        mCloudTxtTitle.setTextColor(Color.parseColor("#333333"));
                        mCloudTxtTitle.setText(mStudioInfoModel.getPageName() != null ? mStudioInfoModel.getPageName() : "");
                    }
                    mToolbar.setBackgroundColor(Color.WHITE);
                    mSwipeRefresh.setEnabled(false);
                    mCloudImgReturn.setImageResource(R.drawable.icon_black_return);
                    mCloudImgMenu.setImageResource(R.drawable.icon_search);
                }
            } else if (Math.abs(verticalOffset) == 0) {
                if (appBarLayoutState != EXPANDED) {
                    appBarLayoutState = EXPANDED;
                    mCloudTxtTitle.setText("");
                    mCloudTxtTitle.setTextColor(Color.WHITE);
                }
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
                mSwipeRefresh.setEnabled(true);
                mCloudImgReturn.setImageResource(R.drawable.icon_white_return);
                mCloudImgMenu.setImageResource(R.drawable.cloud_mine_search);
            }

        }
    };

    /**
     * 回传信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a confirmed pick under SELECT_IMAGE is handled; a cancel or other codes change
        // nothing. The chosen image is shown at once, before its upload finishes.
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                selectImage = (ArrayList<EduFileModel>) extras.getSerializable("IS_SELECT_IMAGE");
                if (selectImage != null && selectImage.size() > 0) {
                    String filePath = selectImage.get(0).getFilePath();
                    ImageLoader.getInstance().displayImage(filePath, mCloudImgStudioBg);
                    uploadBackPic(filePath);
                }
            }
        }
    }


    /**
     * 上传背景图片
     *
     * @param filePath 路径
     */
    private void uploadBackPic(String filePath) {
        filePath = filePath.replace("file://", "");

        final UploadFileModel uploadFileModel = new UploadFileModel(filePath);
        uploadFileModel.setServerId(UUID.randomUUID().toString());
        // The server file is named by a new random UUID plus the source file's extension, so each
        // upload gets a fresh name inside the save folder.
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath("/ChildPlat/TeacherEdu/Header/" + uploadFileModel.getServerName());
        uploadFileModel.setUploadUrl(FileUploadMethod.UploadFile(uploadFileModel.getServerSavePath(), 0));
        // Stored before the upload starts because the UploadStudioPhoto callback reads it to send
        // the update request.
        uploadBackgroundUrl = uploadFileModel.getServerSavePath();
        if(mCloudStudioPresenter != null){
            // Sends the background file through the presenter's UploadUserHeadPhoto; its result
            // returns through UploadStudioPhoto in eventCallBack.
            mCloudStudioPresenter.UploadUserHeadPhoto(uploadFileModel);
        }

    }


    @Override
    public void onRefresh() {
        // The spinner stops at once and the model already held is bound again; no request is sent
        // here, so no new server data appears. Since this passes through initStudioInfoModel, a
        // model still marked as a first view with an ad link shows the ad again.
        mSwipeRefresh.setRefreshing(false);
        initStudioInfoModel(mStudioInfoModel);
    }
}
