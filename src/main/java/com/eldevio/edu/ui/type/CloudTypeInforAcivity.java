/*
 * Shows the detail page of one type: a collapsing header with background image, name, intro,
 * collection button and a grid of users, above tabbed content lists. The id and type come from the
 * launching intent. initData asks CloudTypePresenter for the type info, and its callback
 * initTypeModel keeps the model in mTypeInfoModel and fills the header, the more menu and the tab
 * pages. The collection button sends an add or delete request through CloudCommonPresenter, whose
 * callbacks flip the stored flag and the button text. While the page is resumed, an app bar offset
 * listener puts the type name in the toolbar once the header collapses and clears it when the
 * header is fully expanded.
 */
package com.eldevio.edu.ui.type;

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
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.TypeInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudTypePresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CloudHallFameListActivity;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.util.TabUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.UUID;

public class CloudTypeInforAcivity extends BaseActivity implements View.OnClickListener, FolderFameAdapter.OnFolderFameListener{

    /**
     * Intent extra keys. A load needs a non-empty string under TYPE_ID and an int under TYPE_TYPE.
     */
    public static final String TYPE_ID = "TYPE_ID";
    public static final String TYPE_TYPE = "TYPE_TYPE";

    private Toolbar mToolbar;
    private RelativeLayout mReTitle;
    private ImageView mCloudImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mCloudImgIssueBg;
    private TextView mCloudTxtTypeName;
    private TextView mCloudTxtTypeIntro;
    private Button mCloudBtnAddCollection;
    private RecyclerView mCloudFameRecyclerView;
    private TabLayout mTabbar;
    private ViewPager mCloudViewPager;
    private FolderFameAdapter mFolderFameAdapter;
    private RelativeLayout mReReturn;


    //整个界面数据源配置实体类
    private TypeInfoModel mTypeInfoModel;

    //获取的id
    private String typeId;
    //获取的type
    private int typeType;

    private CloudTypePresenter mCloudTypePresenter;
    /**
     * Entries of the more menu, filled only when the model says the user can manage this type.
     */
    private ArrayList<String> menuType = new ArrayList<>();
    /**
     * Tab titles in display order. addPages builds the fragment for each title by matching words
     * in it.
     */
    private ArrayList<String> tabStr = new ArrayList<>();

    /**
     * Sends the add and delete collection requests for the button.
     */
    private CloudCommonPresenter mCloudCommonPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_type_info);
        initView();
        evenCallBack();
        // Runs after evenCallBack so that the presenter already exists.
        initData();
    }

    @Override
    public void changeInit() {
        initData();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            typeId = bundle.getString(TYPE_ID);
            // -1 marks a missing type. With no extras, an empty id or a missing type, nothing is
            // requested and the header stays empty.
            typeType = bundle.getInt(TYPE_TYPE, -1);
            if (!TextUtils.isEmpty(typeId) && typeType != -1) {
                if (null != mCloudTypePresenter) {
                    // The type is sent as a string, so 1 becomes "1".
                    mCloudTypePresenter.getTypeInfo(typeId, typeType + "", GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    private void evenCallBack() {
        mCloudTypePresenter = new CloudTypePresenter(this, new CloudTypeView() {
            @Override
            public void getTypeInfo(TypeInfoModel typeInfoModel) {
                initTypeModel(typeInfoModel);
            }

        });
        mCloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postDelCollection(boolean isSuccess) {
                // The flag and text change only on success. A failed request leaves the button as
                // it was, and the next tap sends the same request again.
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消收藏成功");
                    if (null != mTypeInfoModel) {
                        mTypeInfoModel.setIsCollection(0);
                        mCloudBtnAddCollection.setText("加入收藏");
                    }
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消收藏失败");
                }
            }

            @Override
            public void postAddCollection(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "加入收藏成功");
                    if (null != mTypeInfoModel) {
                        mTypeInfoModel.setIsCollection(1);
                        mCloudBtnAddCollection.setText("已添加");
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
        // The listener is added here and removed in onPause, so it only reacts while the page is
        // in the foreground.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }


    private void initTypeModel(TypeInfoModel typeInfoModel) {

        // A null model leaves the previous model and views untouched.
        if (null != typeInfoModel) {
            mTypeInfoModel = typeInfoModel;

            // Falls back to a bundled background when the model has no image URL.
            if (!TextUtils.isEmpty(typeInfoModel.getBackground())) {
                ImageLoader.getInstance().displayImage(typeInfoModel.getBackground(), mCloudImgIssueBg);
            } else {
                mCloudImgIssueBg.setImageResource(R.drawable.cloud_common_studio_bg);
            }
            mCloudTxtTypeName.setText(TextUtils.isEmpty(typeInfoModel.getTypeName())?"" : typeInfoModel.getTypeName());
            mCloudTxtTypeIntro.setText(!TextUtils.isEmpty(typeInfoModel.getIntro()) ? typeInfoModel.getIntro() : "");
            // A collection flag other than 0 or 1 leaves the button text as it is.
            if (typeInfoModel.getIsCollection() == 0) {
                mCloudBtnAddCollection.setText("加入收藏");
            } else if (typeInfoModel.getIsCollection() == 1) {
                mCloudBtnAddCollection.setText("已添加");
            }
            final ArrayList<UserInfoModel> infoModels = (ArrayList<UserInfoModel>) typeInfoModel.getUserList();
            mCloudFameRecyclerView.setHasFixedSize(true);
            // Users are laid out five per row.
            mCloudFameRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            mFolderFameAdapter = new FolderFameAdapter(this, infoModels);
            mFolderFameAdapter.setOnFolderFameListener(this);
            mCloudFameRecyclerView.setAdapter(mFolderFameAdapter);

            //更多选项
            if (typeInfoModel.getIsManage() != 0) {
                menuType.clear();
                menuType.add("编辑");
                menuType.add("删除");
            }
            // menuType is cleared only when the user can manage the type. When isManage is 0 it
            // keeps its earlier contents, which on a first load are empty and hide the more
            // button.
            mCloudReMore.setVisibility(menuType.size() == 0 ? View.GONE : View.VISIBLE);

            //这里加入页面
            try {
                // The combined tab always comes first. Each count is handed to
                // TabUtils.addTagPages with a code, 1, 2, 3, 5 or 7, the same numbers addPages
                // later passes to the fragment for that kind of content.
                tabStr.clear();
                tabStr.add("综合");
                TabUtils.addTagPages(tabStr, typeInfoModel.getArticleNum(), 1);
                TabUtils.addTagPages(tabStr, typeInfoModel.getQuestionNum(), 2);
                TabUtils.addTagPages(tabStr, typeInfoModel.getAnswerNum(), 3);
                TabUtils.addTagPages(tabStr, typeInfoModel.getCoursewareNum(), 5);
                TabUtils.addTagPages(tabStr, typeInfoModel.getLessonNum(), 7);
            } catch (NullPointerException e) {
                // An exception in the count steps stops later tabs from being added. The finally
                // block still builds pages from the titles collected so far, which always include
                // the combined tab.
                e.printStackTrace();
            } finally {
                // Pages use the id and type from the model, not the values from the intent.
                addPages(typeInfoModel.getId(), typeInfoModel.getType());
            }
        }

    }

    /**
     * Titles are matched by contained words in a fixed order. Content codes 0, 1, 2 and 3 go to
     * EduDynamicFragment, and 5 and 7 go to CourseWareListFragment.
     */
    private void addPages(String typeId, int type) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String tabName : tabStr) {
            if (tabName.contains("综合")) {
                fragments.add(EduDynamicFragment.getInstance(typeId, 0, 5, type, 2));
            } else if (tabName.contains("文章")) {
                fragments.add(EduDynamicFragment.getInstance(typeId, 1, 5, type, 2));
            } else if (tabName.contains("提问")) {
                fragments.add(EduDynamicFragment.getInstance(typeId, 2, 5, type, 2));
            } else if (tabName.contains("回答")) {
                fragments.add(EduDynamicFragment.getInstance(typeId, 3, 5, type, 2));
            } else if (tabName.contains("课件")) {
                fragments.add(CourseWareListFragment.getInstance(typeId, 5, 5, type, 0));
            } else if (tabName.contains("微课")) {
                fragments.add(CourseWareListFragment.getInstance(typeId, 7, 5, type, 1));
            }
        }
        // Each model load replaces the pager adapter with a new one, and the tabs are rebuilt from
        // it.
        mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabStr));
        mTabbar.setupWithViewPager(mCloudViewPager);
    }

    private void initView() {
        mCloudImgIssueBg = (ImageView) findViewById(R.id.cloud_img_issue_bg);
        mCloudTxtTypeName = (TextView) findViewById(R.id.cloud_txt_type_name);
        mCloudTxtTypeIntro = (TextView) findViewById(R.id.cloud_txt_type_intro);
        mCloudBtnAddCollection = (Button) findViewById(R.id.cloud_btn_add_collection);
        mCloudBtnAddCollection.setOnClickListener(this);
        mCloudFameRecyclerView = (RecyclerView) findViewById(R.id.cloud_fame_recycler_view);
        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudImgReturn.setOnClickListener(this);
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

        // The status bar and the collapsing toolbar get the same color the toolbar takes when
        // collapsed.
        Eyes.setStatusBarLightMode(this, Color.parseColor("#24cfd6"));
        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppbar, mCollapsingToolbarLayout, mToolbar, Color.parseColor("#24cfd6"));


        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both the back area and the back icon close the page.
        switch (view.getId()) {
            case R.id.re_return:
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_btn_add_collection://收藏
                if (null != mTypeInfoModel) {
                    // Flag 0 means not collected, so a tap adds; flag 1 means collected, so a tap
                    // deletes; any other value does nothing. Each add request gets a fresh random
                    // UUID as its id, and the type from the intent as its object type.
                    if (mTypeInfoModel.getIsCollection() == 0) {
                        final AddCollectionModel addCollectionModel = new AddCollectionModel();
                        addCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        addCollectionModel.setObjectType(typeType);
                        addCollectionModel.setId(UUID.randomUUID().toString());
                        addCollectionModel.setObjectId(mTypeInfoModel.getId());
                        if (null != mCloudCommonPresenter) {
                            mCloudCommonPresenter.postAddCollection(addCollectionModel);
                        }
                    } else if (mTypeInfoModel.getIsCollection() == 1) {
                        DelCollectionModel delCollectionModel = new DelCollectionModel();
                        delCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        // The delete request identifies the entry only by the current user and the
                        // object id.
                        delCollectionModel.setObjectId(mTypeInfoModel.getId());
                        if (null != mCloudCommonPresenter) {
                            mCloudCommonPresenter.postDelCollection(delCollectionModel);
                        }
                    }
                }
                break;
        }
    }

    //=============================== 更多用户 ===============================

    @Override
    public void folderFameMore(UserInfoModel userInfoModel) {
        // Ignored until the type info has loaded. The tapped user is not passed on; the list page
        // gets the source code 5 plus the type and id from the intent.
        if (null == userInfoModel) {
            return;
        }
        if (null == mTypeInfoModel) {
            return;
        }
        Intent intent = new Intent(this, CloudHallFameListActivity.class);
        intent.putExtra("EDU_FROM_TYPE", 5);
        intent.putExtra(TYPE_TYPE, typeType);
        intent.putExtra("OBJECT_ID", typeId);
        startActivity(intent);
    }

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        // appBarLayoutState starts at 0, which is EXPANDED, so the first expanded offset skips
        // clearing the title.
        private static final int EXPANDED = 0;
        private static final int COLLAPSED = 1;
        private int appBarLayoutState;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // verticalOffset is 0 when the bar is fully expanded and becomes more negative as it
            // collapses. For example, with a trigger of 200, an offset of -250 gives 250 > 200.
            // The state switches to collapsed once, and the title and solid background are set;
            // later offsets past the trigger change nothing.
            int abs = Math.abs(verticalOffset);
            //当滑动的距离大于 CollapsingToolbarLayout 状态栏渐变所需要滑动的距离，设置 Toolbar 的背景颜色
            if (abs > mCollapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                if (appBarLayoutState != COLLAPSED) {
                    appBarLayoutState = COLLAPSED;
                    if (null != mTypeInfoModel) {
                        mCloudTxtTitle.setText(mTypeInfoModel.getTypeName() != null ? mTypeInfoModel.getTypeName() : "");
                    }
                    mToolbar.setBackgroundColor(Color.parseColor("#24cfd6"));
                }
            } else if (Math.abs(verticalOffset) == 0) {
                if (appBarLayoutState != EXPANDED) {
                    appBarLayoutState = EXPANDED;
                    mCloudTxtTitle.setText("");
                }
                // Runs on every fully expanded offset, outside the state check.
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };
}
