/*
 * Shows one theme's detail page. It reads a theme id from the launching intent, asks
 * CloudSpecialPresenter for the theme, and fills the header, the collection button, an active-user
 * grid and a tab pager from the returned TypeInfoModel. The presenters are created in
 * eventCallBack and must exist before initData runs, because initData silently skips the request
 * when the presenter is null. Collection changes go through CloudCommonPresenter, and
 * mTypeInfoModel and the button text change only after a successful callback. An AppBarLayout
 * offset listener, attached only between onResume and onPause, swaps the toolbar title and
 * background as the header collapses and expands.
 */
package com.eldevio.edu.ui.special;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.adapter.FolderFameAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudSpecialPresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CloudHallFameListActivity;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.util.TabUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Description :   专题首页
 * motion:
 * 1.加入收藏
 * 2.TabLayout
 */

public class CloudSpecialInfoActivity extends BaseActivity implements View.OnClickListener, FolderFameAdapter.OnFolderFameListener {

    /**
     * Entries for the more menu; the more button is visible only while this list is non-empty. It
     * is filled only when the theme reports a nonzero manage flag.
     */
    private ArrayList<String> menuType = new ArrayList<>();

    /**
     * Intent extra key for the theme id read in initData; callers must put a non-empty string
     * under it or no data is requested.
     */
    public static final String SPECIAL_ID = "SPECIAL_ID";
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private ImageView mCloudImgIssueBg;
    private TextView mCloudTxtIssueName;
    private TextView mCloudTxtIssueIntro;
    private Button mCloudBtnAddCollection;
    private RecyclerView mCloudFameRecyclerView;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private RelativeLayout mReTitle;
    private TabLayout mTabbar;
    private ViewPager mCloudViewPager;
    private CloudSpecialPresenter mCloudSpecialPresenter;
    private CloudCommonPresenter mCloudCommonPresenter;
    private FolderFameAdapter mFolderFameAdapter;
    /**
     * Theme id taken from the intent, read again on each changeInit reload.
     */
    private String themeId;
    /**
     * Last theme loaded; it stays null until the first non-null getThemeInfo callback, and the
     * click handlers and the offset listener check it before use. Its collection flag is also
     * changed locally after an add or remove succeeds.
     */
    private TypeInfoModel mTypeInfoModel;
    /**
     * Tab titles, rebuilt on each load; addPages derives the fragments from this same list and
     * hands both to the pager adapter.
     */
    private ArrayList<String> tabStr = new ArrayList<>();
    private RelativeLayout mReReturn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_special_info);
        // Views must be found first because the presenter callbacks and initData write into them;
        // eventCallBack must come before initData, since initData sends no request when no
        // presenter exists.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Reruns the same theme request, so the page is rebuilt from a fresh TypeInfoModel.
        initData();
    }

    private void initData() {
        // Missing extras or an empty id leave the page unfilled and send no request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            themeId = bundle.getString(SPECIAL_ID, "");
            if (!TextUtils.isEmpty(themeId)) {
                if (mCloudSpecialPresenter != null) {
                    mCloudSpecialPresenter.getThemeInfo(themeId, GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    private void eventCallBack() {
        // The anonymous SpecialView overrides only getThemeInfo; every other callback falls
        // through to its empty default.
        mCloudSpecialPresenter = new CloudSpecialPresenter(this, new SpecialView() {
            @Override
            public void getThemeInfo(TypeInfoModel typeInfo) {
                initTypeInfoModel(typeInfo);
            }
        });
        // Both callbacks change local state only on success, so the flag follows the server's
        // answer; on failure only a toast is shown and the button text stays as it was.
        mCloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postDelCollection(boolean isSucceed) {
                if (isSucceed) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消收藏成功");
                    if (mTypeInfoModel != null) {
                        mTypeInfoModel.setIsCollection(0);
                        mCloudBtnAddCollection.setText("加入收藏");
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消收藏失败");
                }
            }

            @Override
            public void postAddCollection(boolean isSucceed) {
                if (isSucceed) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "加入收藏成功");
                    if (mTypeInfoModel != null) {
                        mTypeInfoModel.setIsCollection(1);
                        mCloudBtnAddCollection.setText("已收藏");
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "加入收藏失败");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached only while the activity is in the foreground and is removed
        // again in onPause, so offset changes do not touch the title or toolbar while paused.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * 展示数据
     */
    private void initTypeInfoModel(TypeInfoModel typeInfo) {
        // A null result leaves any previously shown theme in place.
        if (typeInfo == null) {
            return;
        }
        mTypeInfoModel = typeInfo;
        // Without a background URL a bundled drawable is set, so the header never keeps an earlier
        // image.
        if (!TextUtils.isEmpty(typeInfo.getBackground())) {
            ImageLoader.getInstance().displayImage(typeInfo.getBackground(), mCloudImgIssueBg);
        } else {
            mCloudImgIssueBg.setImageResource(R.drawable.cloud_common_studio_bg);
        }
        mCloudTxtIssueName.setText(TextUtils.isEmpty(typeInfo.getTypeName()) ? "" : typeInfo.getTypeName());
        mCloudTxtIssueIntro.setText(TextUtils.isEmpty(typeInfo.getIntro()) ? "" : typeInfo.getIntro());
        //判断是否收藏
        if (typeInfo.getIsCollection() == 0) {
            //未收藏
            mCloudBtnAddCollection.setText("加入收藏");
        } else if (typeInfo.getIsCollection() == 1) {
            //已收藏
            mCloudBtnAddCollection.setText("已收藏");
        }

        //活跃名人列表
        ArrayList<UserInfoModel> userList = (ArrayList<UserInfoModel>) typeInfo.getUserList();
        mCloudFameRecyclerView.setHasFixedSize(true);
        // Five users per row; the adapter is recreated on every load, and this activity registers
        // itself to receive its more callback.
        mCloudFameRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mFolderFameAdapter = new FolderFameAdapter(this, userList);
        mFolderFameAdapter.setOnFolderFameListener(this);
        mCloudFameRecyclerView.setAdapter(mFolderFameAdapter);

        //判断标签菜单
        if (typeInfo.getIsManage() != 0) {
            menuType.clear();
            menuType.add("编辑");
            menuType.add("删除");
        }
        // Once menuType has been filled, the more button stays visible on later loads.
        mCloudReMore.setVisibility(menuType.size() == 0 ? View.GONE : View.VISIBLE);

        // Only a NullPointerException from building the titles is caught; the finally block still
        // builds pages from the titles added before it, so the 综合 tab is always present.
        try {
            //添加标题
            tabStr.clear();
            tabStr.add("综合");
            // Each call hands TabUtils a count and a numeric tag; the order of these calls sets
            // the tab order, and the titles added are matched by keyword in addPages.
            TabUtils.addTagPages(tabStr, typeInfo.getArticleNum(), 1);
            TabUtils.addTagPages(tabStr, typeInfo.getQuestionNum(), 2);
            TabUtils.addTagPages(tabStr, typeInfo.getAnswerNum(), 3);
            TabUtils.addTagPages(tabStr, typeInfo.getCoursewareNum(), 5);
            TabUtils.addTagPages(tabStr, typeInfo.getLessonNum(), 7);
        } catch (NullPointerException e) {
            // The stack trace is printed and execution continues into finally.
            e.printStackTrace();
        } finally {
            //根据定义的Tag的类型来加载fragment
            addPages(typeInfo.getId());
        }


    }

    /**
     * Maps each title to a fragment by substring, checking keywords in a fixed order so the first
     * match wins. For example, a title containing 文章 gets EduDynamicFragment with second argument
     * 1, while 课件 and 微课 get CourseWareListFragment. A title matching no keyword gets no fragment.
     */
    private void addPages(String id) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String title : tabStr) {
            if (title.contains("综合")) {
                fragments.add(EduDynamicFragment.getInstance(id, 0, 4, 2));
            } else if (title.contains("文章")) {
                fragments.add(EduDynamicFragment.getInstance(id, 1, 4, 2));
            } else if (title.contains("提问")) {
                fragments.add(EduDynamicFragment.getInstance(id, 2, 4, 2));
            } else if (title.contains("回答")) {
                fragments.add(EduDynamicFragment.getInstance(id, 3, 4, 2));
            } else if (title.contains("课件")) {
                fragments.add(CourseWareListFragment.getInstance(id, 5, 4, 0));
            } else if (title.contains("微课")) {
                fragments.add(CourseWareListFragment.getInstance(id, 7, 4, 1));
            }
        }
        // A new adapter replaces the pager content on every load, and setupWithViewPager then
        // rebuilds the tabs from the adapter's titles.
        mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabStr));
        mTabbar.setupWithViewPager(mCloudViewPager);
    }


    private void initView() {
        mCloudImgIssueBg = (ImageView) findViewById(R.id.cloud_img_issue_bg);
        mCloudTxtIssueName = (TextView) findViewById(R.id.cloud_txt_issue_name);
        mCloudTxtIssueIntro = (TextView) findViewById(R.id.cloud_txt_issue_intro);
        mCloudBtnAddCollection = (Button) findViewById(R.id.cloud_btn_add_collection);
        mCloudBtnAddCollection.setOnClickListener(this);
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
        mCloudViewPager = (ViewPager) findViewById(R.id.cloud_view_pager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        Eyes.setStatusBarLightMode(this, Color.parseColor("#24cfd6"));

        // The same color used for the status bar is later set as the collapsed toolbar background,
        // so the two match.
        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppbar, mCollapsingToolbarLayout, mToolbar, Color.parseColor("#24cfd6"));

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_btn_add_collection:
                // Clicks before the theme has loaded are ignored. A collection flag of 0 sends an
                // add request, 1 asks for confirmation before removing, and any other value does
                // nothing.
                if (mTypeInfoModel != null) {
                    if (mTypeInfoModel.getIsCollection() == 0) {
                        AddCollectionModel addCollectionModel = new AddCollectionModel();
                        addCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        addCollectionModel.setObjectType(8);
                        // Each add request carries a fresh random UUID as its id, together with
                        // the current user and the theme id.
                        addCollectionModel.setId(UUID.randomUUID().toString());
                        addCollectionModel.setObjectId(mTypeInfoModel.getId());
                        if (mCloudCommonPresenter != null) {
                            mCloudCommonPresenter.postAddCollection(addCollectionModel);
                        }
                    } else if (mTypeInfoModel.getIsCollection() == 1) {
                        // Removal is sent only after the user confirms in the dialog.
                        new MyAlertDialog().showAlertDialog(CloudSpecialInfoActivity.this, "提示", "确认取消收藏？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DelCollectionModel delCollectionModel = new DelCollectionModel();
                                delCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                                delCollectionModel.setObjectId(mTypeInfoModel.getId());
                                if (mCloudCommonPresenter != null) {
                                    mCloudCommonPresenter.postDelCollection(delCollectionModel);
                                }
                            }
                        }).show();
                    }
                }
                break;
            // Both return views close the page.
            case R.id.cloud_img_return:
            case R.id.re_return:
                finish();
                break;
        }
    }


    /**
     * Opens the full user list for this theme. The extras carry the theme's type and id, not the
     * clicked user, so the argument is only checked for null, and nothing opens before the theme
     * has loaded.
     */
    @Override
    public void folderFameMore(UserInfoModel userInfoModel) {
        if (userInfoModel == null) {
            return;
        }
        if (mTypeInfoModel == null) {
            return;
        }
        Intent intent = new Intent(CloudSpecialInfoActivity.this, CloudHallFameListActivity.class);
        intent.putExtra("EDU_FROM_TYPE", 4);
        intent.putExtra("TYPE_TYPE", mTypeInfoModel.getType());
        intent.putExtra("OBJECT_ID", mTypeInfoModel.getId());
        startActivity(intent);
    }


    //状态栏
    private static final int EXPANDED = 0;
    private static final int COLLAPSED = 1;
    /**
     * Last header state applied, so the title changes run only on a transition and not on every
     * offset callback.
     */
    private int appBarLayoutState = EXPANDED;

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is zero when fully expanded and becomes negative as the header
            // scrolls up, so its absolute value is compared.
            int absOffset = Math.abs(verticalOffset);
            int triggerScrimHeight = mCollapsingToolbarLayout.getScrimVisibleHeightTrigger();
            // The header counts as collapsed once the offset passes the scrim trigger height, and
            // as expanded only at exactly zero; offsets in between keep the previous state. For
            // example, with a trigger of 200, an offset of -250 collapses, -100 changes nothing
            // and 0 expands.
            if (absOffset > triggerScrimHeight) {//折叠
                if (appBarLayoutState != COLLAPSED) {
                    appBarLayoutState = COLLAPSED;//修改状态标记为折叠
                    if (mTypeInfoModel != null) {
                        mCloudTxtTitle.setText(mTypeInfoModel.getTypeName() != null ? mTypeInfoModel.getTypeName() : "");
                    }
                    mToolbar.setBackgroundColor(Color.parseColor("#24cfd6"));
                }
            } else {
                //全展开
                if (Math.abs(verticalOffset) == 0) {
                    if (appBarLayoutState != EXPANDED) {
                        appBarLayoutState = EXPANDED;//修改状态标记为展开
                        mCloudTxtTitle.setText("");
                    }
                    // The transparent background is set again at every zero offset, even when the
                    // state was already expanded.
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    };

}
