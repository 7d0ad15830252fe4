/*
 * Shows one folder's detail page. initData takes the folder id from the intent extras and asks
 * CloudFolderPresenter for the folder info. The presenter's callback hands the resulting
 * TypeInfoModel to initTypeInfoModel, which fills the header, a user grid, the manage menu and one
 * tab page per content type. onCreate must run initView, then eventCallBack, then initData,
 * because the request needs the presenter and its answer writes into the views. A
 * "TYPE_FOLDER_REFRESH" event on EventBus re-requests the info, and a successful delete posts that
 * same event and closes the page.
 */
package com.eldevio.edu.ui.folder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.adapter.FolderFameAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.RandomVerificationDialogFragment;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;
import com.eldevio.edu.ui.CloudHallFameListActivity;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.util.TabUtils;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Also acts as the listener for the user grid, so a tap on the grid's "more" entry arrives in
 * folderFameMore.
 */
public class CloudFolderInformationActivity extends BaseActivity implements View.OnClickListener, FolderFameAdapter.OnFolderFameListener {

    private ImageView mCloudImgIssueBg;
    private TextView mCloudTxtIssueName;
    private TextView mCloudTxtIssueIntro;
    private RecyclerView mCloudFameRecyclerView;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private RelativeLayout mReTitle;
    private Toolbar mToolbar;
    private TabLayout mTabbar;
    private AppBarLayout mAppbar;
    private ViewPager mCloudViewPager;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private RelativeLayout mReItemTag;
    private RelativeLayout mReReturn;
    /**** 页面数据参数 ****/
    private ArrayList<String> tabStr = new ArrayList<>();
    /**
     * Labels for the manage popup, created in initView. An empty list means the user has no manage
     * rights, so the more button stays hidden and clicks on it do nothing.
     */
    private ArrayList<String> menuType;
    /**
     * The most recently loaded folder, null until the first callback. The collapsed title, delete,
     * edit and the user list all read it and do nothing while it is null.
     */
    private TypeInfoModel mTypeInfoModel;
    /**
     * Intent extra key for the folder id; editFolder passes the id under the same literal key.
     */
    public static final String FOLDER_ID = "FOLDER_ID";
    /**
     * Read in initData and reused when a refresh event re-requests the same folder.
     */
    private String folderId;

    /**
     * Kept in a field so the item-click callback can dismiss the popup that produced the click.
     */
    private CloudArticleMenuPopWindow mArticleMenuPopWindow;

    /** 界面数据请求 **/
    // 用户业务请求
    private CloudCommonPresenter mCloudCommonPresenter;
    // 档案夹业务请求
    private CloudFolderPresenter mCloudFolderPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_folder_information);
        // Registered here and unregistered in onDestroy, or earlier when a delete succeeds.
        EventBus.getDefault().register(this);
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        initData();
    }

    public void onEventMainThread(EduEventData eventData) {
        if (eventData == null)
            return;
        String type = eventData.getEduType();
        switch (type) {
            case "TYPE_FOLDER_REFRESH":
                // The presenter is only null before eventCallBack has run.
                if (mCloudFolderPresenter != null)
                    mCloudFolderPresenter.getSchoolFolderInfo(folderId, GlobalVariable.getGlobalVariable().getCloudUserId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void eventCallBack() {
        // Only the view callbacks this page reacts to are overridden.
        mCloudFolderPresenter = new CloudFolderPresenter(this, new CloudFolderView() {
            @Override
            public void getSchoolFolderInfo(TypeInfoModel typeInfoModel) {
                initTypeInfoModel(typeInfoModel);
            }

            @Override
            public void showLoading(String typeString) {
                showProgressDialog(typeString);
            }

            @Override
            public void hideLoading(boolean isDelay) {

                // With isDelay the dialog closes 300 ms later, through a Handler on the current
                // thread's looper; otherwise it closes at once.
                if (isDelay) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            closeProgressDialog();
                        }
                    }, 300);
                } else {
                    closeProgressDialog();
                }

            }

            @Override
            public void postDelFolder(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    // Unregistering before the post keeps this page from receiving its own refresh
                    // event and re-requesting the folder it just deleted.
                    EventBus.getDefault().unregister(CloudFolderInformationActivity.this);
                    // Other registered screens, such as the folder list, reload when they get this
                    // event.
                    EventBus.getDefault().post(new EduEventData<>("TYPE_FOLDER_REFRESH"));
                    CloudFolderInformationActivity.this.finish();
                }
            }
        });
    }

    /**
     * A null model is ignored, leaving whatever was shown before.
     */
    private void initTypeInfoModel(TypeInfoModel typeInfoModel) {
        if (typeInfoModel == null)
            return;
        mTypeInfoModel = typeInfoModel;
        // A non-empty background URL is loaded into the header image; otherwise a bundled drawable
        // is used.
        if (!TextUtils.isEmpty(typeInfoModel.getBackground())) {
            ImageLoader.getInstance().displayImage(typeInfoModel.getBackground(), mCloudImgIssueBg);
        } else {
            mCloudImgIssueBg.setBackgroundResource(R.drawable.cloud_common_studio_bg);
        }
        String name = TextUtils.isEmpty(typeInfoModel.getTypeName()) ? "" : typeInfoModel.getTypeName();
        mCloudTxtIssueName.setText(name);
        String intro = TextUtils.isEmpty(typeInfoModel.getIntro()) ? "" : typeInfoModel.getIntro();
        mCloudTxtIssueIntro.setText(intro);

        // The user grid has five columns. The whole row is hidden when the list is null or empty.
        ArrayList<UserInfoModel> userLists = (ArrayList<UserInfoModel>) typeInfoModel.getUserList();
        if (userLists != null && userLists.size() != 0) {
            mReItemTag.setVisibility(View.VISIBLE);
            mCloudFameRecyclerView.setHasFixedSize(true);
            mCloudFameRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            // A new adapter is built on every load, so a refresh replaces the old grid.
            FolderFameAdapter folderFameAdapter = new FolderFameAdapter(this, userLists);
            folderFameAdapter.setOnFolderFameListener(this);
            mCloudFameRecyclerView.setAdapter(folderFameAdapter);
        } else {
            mReItemTag.setVisibility(View.GONE);
        }

        // 管理权限判断
        menuType.clear();
        // Any non-zero isManage value adds both "编辑" (edit) and "删除" (delete). The list is cleared
        // first so that repeated loads do not add the entries twice.
        if (typeInfoModel.getIsManage() != 0) {
            menuType.add("编辑");
            menuType.add("删除");
        }
        if (menuType.size() > 0) {
            mCloudReMore.setVisibility(View.VISIBLE);
        } else {
            mCloudReMore.setVisibility(View.GONE);
        }

        // "综合" is always the first tab. Each count is passed to TabUtils together with the type
        // code that addPages later uses for that tab. If a NullPointerException is thrown partway,
        // it is printed, and the finally block still builds the pages from the labels added so
        // far.
        try {
            // 初始化 基础 tab
            tabStr.clear();
            tabStr.add("综合");
            TabUtils.addTagPages(tabStr, typeInfoModel.getArticleNum(), 1);
            TabUtils.addTagPages(tabStr, typeInfoModel.getQuestionNum(), 2);
            TabUtils.addTagPages(tabStr, typeInfoModel.getAnswerNum(), 3);
            TabUtils.addTagPages(tabStr, typeInfoModel.getCoursewareNum(), 5);
            TabUtils.addTagPages(tabStr, typeInfoModel.getLessonNum(), 7);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // 加载Fragment
            addPages(typeInfoModel.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is attached only while the page is resumed and detached in onPause,
        // so the title updates only in the foreground.
        mAppbar.addOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    /**
     * The folder name goes into the toolbar title only when the bar is fully collapsed; in every
     * other state the title is blank, because the expanded header already shows the name.
     */
    private AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            switch (state) {
                case IDLE:
                    mCloudTxtTitle.setText("");
                    break;
                case EXPANDED:
                    mCloudTxtTitle.setText("");
                    break;
                case COLLAPSED:
                    if (mTypeInfoModel != null) {
                        String typeName = mTypeInfoModel.getTypeName() == null ? "" : mTypeInfoModel.getTypeName();
                        mCloudTxtTitle.setText(typeName);
                    }
                    break;
                default: //internediate state
                    mCloudTxtTitle.setText("");
            }
        }

    };

    /**
     * Fragment页面加载
     *
     * @param folderId
     */
    private void addPages(String folderId) {
        // Each label is matched by substring in a fixed order, and the first match decides the
        // fragment. For example, a label containing "课件" gets a CourseWareListFragment with type
        // code 5. The code given to each fragment matches the code the label was built with in
        // initTypeInfoModel.
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String s : tabStr) {
            /** 过滤 **/
            if (s.contains("综合")) {
                fragments.add(EduDynamicFragment.getInstance(folderId, 0, 2, 2));
            } else if (s.contains("文章")) {
                fragments.add(EduDynamicFragment.getInstance(folderId, 1, 2, 2));
            } else if (s.contains("提问")) {
                fragments.add(EduDynamicFragment.getInstance(folderId, 2, 2, 2));
            } else if (s.contains("回答")) {
                fragments.add(EduDynamicFragment.getInstance(folderId, 3, 2, 2));
            } else if (s.contains("课件")) {
                fragments.add(CourseWareListFragment.getInstance(folderId, 5, 2, 2));
            } else if (s.contains("微课")) {
                fragments.add(CourseWareListFragment.getInstance(folderId, 7, 2, 2));
            }
        }

        // Setting a new adapter replaces all earlier pages, and the TabLayout then takes its tabs
        // and titles from the pager.
        mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabStr));
        mTabbar.setupWithViewPager(mCloudViewPager);
    }

    private void initData() {

        // With no extras, or an empty folder id, no request is sent and the page stays empty.
        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            // folderId
            folderId = extrasBundle.getString(FOLDER_ID, "");
            if (!TextUtils.isEmpty(folderId)) {
                if (!TextUtils.isEmpty(folderId)) {
                    if (mCloudFolderPresenter != null) {
                        mCloudFolderPresenter.getSchoolFolderInfo(folderId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
            }

        }
    }

    private void initView() {
        mCloudImgIssueBg = (ImageView) findViewById(R.id.cloud_img_issue_bg);
        mCloudTxtIssueName = (TextView) findViewById(R.id.cloud_txt_issue_name);
        mCloudTxtIssueIntro = (TextView) findViewById(R.id.cloud_txt_issue_intro);
        mCloudFameRecyclerView = (RecyclerView) findViewById(R.id.cloud_fame_recycler_view);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        // Created here so that initTypeInfoModel can clear and fill it on every load.
        menuType = new ArrayList<>();
        mCloudViewPager = (ViewPager) findViewById(R.id.cloud_view_pager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // Status bar colour for the collapsing toolbar, using the same colour value as the
        // light-mode call.
        Eyes.setStatusBarLightMode(this, Color.parseColor("#24cfd6"));
        Eyes.setStatusBarColorForCollapsingToolbar(CloudFolderInformationActivity.this, mAppbar, mCollapsingToolbarLayout, mToolbar, Color.parseColor("#24cfd6"));
        mReItemTag = (RelativeLayout) findViewById(R.id.re_item_tag);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the return icon and its surrounding layout close the page.
        switch (v.getId()) {
            case R.id.cloud_img_return:
            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_re_more:
                // The popup is 170 dp wide and shows the manage labels below the more button.
                if (menuType.size() > 0) {
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String value) {
                            // The popup is closed and its reference dropped before the chosen
                            // action runs.
                            mArticleMenuPopWindow.dismiss();
                            mArticleMenuPopWindow = null;

                            switch (value) {
                                case "删除":
                                    delFolder();
                                    break;
                                case "编辑":
                                    editFolder();
                                    break;
                            }
                        }

                    }, DisplayUtils.Dp2Px(this, 170), RadioGroup.LayoutParams.WRAP_CONTENT, menuType);
                    mArticleMenuPopWindow.showAsDropDown(v);
                }
                break;
        }
    }

    /**
     * 删除档案夹
     */
    private void delFolder() {
        // Deletion needs a loaded folder with a non-empty id. The request is sent only after the
        // user confirms in RandomVerificationDialogFragment; the result comes back through
        // postDelFolder.
        if (mTypeInfoModel == null)
            return;
        if (TextUtils.isEmpty(mTypeInfoModel.getId()))
            return;

        RandomVerificationDialogFragment fragment = new RandomVerificationDialogFragment();
        fragment.setRandomListener(new RandomVerificationDialogFragment.OnRandomListener() {
            @Override
            public void onRandomOk() {
                if (mCloudFolderPresenter != null)
                    mCloudFolderPresenter.postDelSchoolFolder(mTypeInfoModel.getId());
            }

            @Override
            public void onRandomCancle() {}
        });
        fragment.show(getSupportFragmentManager(), "RandomVerificationDialogFragment");

    }

    private void editFolder() {
        if (mTypeInfoModel == null)
            return;
        if (TextUtils.isEmpty(mTypeInfoModel.getId()))
            return;
        // Opens the create activity with this folder's id so it can edit the folder.
        // FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top of the stack.
        Intent intent = new Intent(this, CloudCreateArchivesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FOLDER_ID", mTypeInfoModel.getId());
        startActivity(intent);
    }

    @Override
    public void folderFameMore(UserInfoModel userInfoModel) {

        if (userInfoModel == null)
            return;

        if (mTypeInfoModel == null)
            return;

        Intent intent = new Intent(this, CloudHallFameListActivity.class);
        intent.putExtra("EDU_FROM_TYPE", 2);
        intent.putExtra("TYPE_TYPE", mTypeInfoModel.getType());
        intent.putExtra("OBJECT_ID", mTypeInfoModel.getId());
        startActivity(intent);
    }
}
