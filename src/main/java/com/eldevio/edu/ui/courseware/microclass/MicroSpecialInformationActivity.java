/*
 * Shows the detail page of one lesson series. The series id comes from the SERIES_ID extra, and
 * CloudMicroPresenter fetches the series info. Its callback fills the header (cover, title, access
 * label, collect button, author, like state, liker avatars) and builds three tabbed pages. Collect
 * and like taps send requests through CloudCommonPresenter, whose callbacks change the cached
 * mLessonSeriesInfoModel in place and redraw only the affected views instead of fetching again.
 * onCreate must bind views first, create presenters second and load data last, because the
 * callbacks write to the bound views and initData does nothing without a presenter.
 */
package com.eldevio.edu.ui.courseware.microclass;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.EduIntroduceFragment;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.LessonSeriesInfoModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudMicroPresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CloudGoodListActivity;
import com.eldevio.edu.ui.CommentFragment;
import com.eldevio.edu.util.EduImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 *  专题信息
 */
public class MicroSpecialInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller passes the series id; initData reads it with an
     * empty-string default.
     */
    public static final String SERIES_ID = "SERIES_ID";
    /**
     * Tab labels rebuilt on every series load; each label's keyword also selects the page built
     * for it, so the label list and the fragment list stay the same length and order.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    /**
     * Only overwritten when the intent has extras, so a reload with no extras keeps the earlier
     * id.
     */
    private String seriesId; // 专题ID

    private ImageView mAppBarImage;
    private TextView mTxtFilePermissions;
    private Button mCloudBtnAddCollection;
    private ImageViewFillet mCloudImgAuthorHead;
    private TextView mCloudTxtAuthorName;
    private FlowLayout mFlowMicroTag;
    private FlowLayout mCloudFlowLayoutIncludeTheme;
    private FlowLayout mCloudFlowLayoutIncludeFolder;
    private TextView mCloudTxtLike;
    private LinearLayout mCloudLlAddGoodHead;
    private TextView mCloudTxtGoodNum;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TabLayout mTabbar;
    private AppBarLayout mAppbar;
    private ViewPager mViewPager;
    private CloudMicroPresenter mCloudMicroPresenter;
    /**
     * Last series info received; null until the first result arrives, which is why every click
     * handler and result callback checks it first. Like and collect results edit it in place, so
     * later clicks see the updated isGood and isCollect flags.
     */
    private LessonSeriesInfoModel mLessonSeriesInfoModel;
    private TextView mTxtMicroName;
    private RelativeLayout mReReturn;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_special_info);


        // Views are bound before the presenters exist because presenter callbacks write straight
        // into them, and presenters are created before initData because initData skips the request
        // when mCloudMicroPresenter is null.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        initData();
    }

    /**
     *  初始化数据
     */
    private void initData() {
        // 获取系列课Id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields an empty string, which the check below treats the same as no
            // id.
            seriesId = bundle.getString(SERIES_ID, "");
        }
        // Without an id no request is made, and the page keeps its layout defaults.
        if (TextUtils.isEmpty(seriesId)) return;
        // Sends the series id with the current user id; the answer comes back through the
        // getLessonSeriesInfo callback registered in eventCallBack.
        if (mCloudMicroPresenter != null)
            mCloudMicroPresenter.getLessonSeriesInfo(seriesId, GlobalVariable.getGlobalVariable().getCloudUserId());

    }

    /**
     *  事件回调
     */
    private void eventCallBack() {
        // The fetched model goes straight to initLessonSeriesInfo, which ignores a null result.
        mCloudMicroPresenter = new CloudMicroPresenter(this, new CloudMicroView() {
            @Override
            public void getLessonSeriesInfo(LessonSeriesInfoModel lessonSeriesInfoModel) {
                initLessonSeriesInfo(lessonSeriesInfoModel);
            }
        });
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void postAddGood(boolean b) {
                // A toast is shown for both success and failure.
                ToastUtils.shortToastMessage(BaseApplication.getContext(), b ? "点赞成功！" : "点赞失败！");
                // Only a failed like re-enables the view; after a success it stays disabled, and
                // onClick also returns early once isGood is 1.
                if (!b) mCloudTxtLike.setEnabled(true);
                // 添加赞
                if (b && mLessonSeriesInfoModel != null) {
                    // The model is marked liked first, so the check just below takes the isGood ==
                    // 1 branch and draws the liked icon, the 已赞 label and the accent text colour.
                    mLessonSeriesInfoModel.setIsGood(1);

                    if (mLessonSeriesInfoModel.getIsGood() == 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
                        mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
                        mCloudTxtLike.setText("赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
                    } else if (mLessonSeriesInfoModel.getIsGood() == 1) {
                        Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
                        mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
                        mCloudTxtLike.setText("已赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
                    }
                    // 添加头像

                    mLessonSeriesInfoModel.setGoodNum(mLessonSeriesInfoModel.getGoodNum() + 1);
                    // The current user is appended to the liker list as a DicModel holding the id,
                    // the photo URL in the tag field and the name, and goodNum goes up by one. The
                    // avatar strip and the count then update without a refetch; for example, 3
                    // likers become 4 and the label reads 等4人觉得有用>>.
                    DicModel dicModel = new DicModel();
                    dicModel.setId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    dicModel.setTag(GlobalVariable.getGlobalVariable().getCloudUserPhoto());
                    dicModel.setDicName(GlobalVariable.getGlobalVariable().getCloudUserName());
                    List<DicModel> dicList = mLessonSeriesInfoModel.getGoodUserList();
                    // A null list is replaced with a new one so the add works, and the list is set
                    // back on the model afterwards.
                    if (dicList == null) {
                        dicList = new ArrayList<>();
                    }
                    dicList.add(dicModel);
                    mLessonSeriesInfoModel.setGoodUserList(dicList);

                    // 初始化赞列表
                    initGoodList(mLessonSeriesInfoModel.getGoodUserList());
                }

            }

            @Override
            public void postAddCollection(boolean b) {
                // A failed add changes neither the model nor the button, and no message is shown.
                if (b) {

                    if (mLessonSeriesInfoModel != null) {
                        // 添加收藏成功（0，1）
                        mLessonSeriesInfoModel.setIsCollect(1);
                        // 添加收藏数量
                        mLessonSeriesInfoModel.setCollectNum(mLessonSeriesInfoModel.getCollectNum() + 1);
                        // This is true right after setIsCollect(1), so the button switches to the
                        // collected look with the incremented count; for example, a count of 4
                        // becomes "已收藏 (5)".
                        if (mLessonSeriesInfoModel.getIsCollect() == 1) {
                            mCloudBtnAddCollection.setText("已收藏 (" + mLessonSeriesInfoModel.getCollectNum() + ")");
                            mCloudBtnAddCollection.setBackground(getResources().getDrawable(R.drawable.cloud_type_bg));
                            mCloudBtnAddCollection.setTextColor(Color.parseColor("#333333"));
                        }

                    }
                }
            }

            @Override
            public void postDelCollection(boolean b) {
                if (b) {

                    if (mLessonSeriesInfoModel != null) {
                        // 删除收藏成功（0，1）
                        mLessonSeriesInfoModel.setIsCollect(0);
                        // 删除收藏数量
                        mLessonSeriesInfoModel.setCollectNum(mLessonSeriesInfoModel.getCollectNum() > 0 ? mLessonSeriesInfoModel.getCollectNum() - 1 : 0);
                        // The count above is decremented but clamped at zero, so a count of 0
                        // shows "收藏 (0)" rather than -1; the button returns to the theme colour
                        // with white text.
                        if (mLessonSeriesInfoModel.getIsCollect() == 0) {
                            mCloudBtnAddCollection.setText("收藏 (" + mLessonSeriesInfoModel.getCollectNum() + ")");
                            mCloudBtnAddCollection.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                            mCloudBtnAddCollection.setTextColor(Color.WHITE);
                        }

                    }
                }
            }
        });
    }

    /**
     *  初始化赞列表
     * @param dicModelList 赞用户列表
     */
    private void initGoodList(List<DicModel> dicModelList) {
        // Earlier avatars are cleared so that repeated calls, first from the initial load and then
        // after a like, rebuild the strip instead of stacking onto it.
        mCloudLlAddGoodHead.removeAllViews();

        // Both parameter sets are 30dp squares converted to pixels for the screen density; the
        // negative left margin below is passed as raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        // 后续头像向左重叠
        layoutParams2.setMargins(-20, 0, 0, 0);

        if (dicModelList != null) {
            int length = dicModelList.size();
            for (int i = 0; i < length; i++) {
                // At most five avatars are drawn (indices 0 to 4), while the count text uses the
                // full list size; for example, 8 likers show 5 avatars and 等8人觉得有用>>.
                if (i == 5) {
                    break;
                }
                ImageViewFillet circleImageView = new ImageViewFillet(this, null);
                // Only the first avatar uses the params without the negative margin, so the
                // overlap starts from the second avatar.
                if (i == 0) {
                    circleImageView.setLayoutParams(layoutParams1);
                } else {
                    circleImageView.setLayoutParams(layoutParams2);
                }
                // The avatar URL is read from the tag field, which is where postAddGood stores the
                // user photo.
                ImageLoader.getInstance().displayImage(dicModelList.get(i).getTag(), circleImageView);
                mCloudLlAddGoodHead.addView(circleImageView);
            }

            // When the list is null, this text is not touched and keeps whatever it showed before.
            mCloudTxtGoodNum.setText("等" + dicModelList.size() + "人觉得有用>>");

        }
    }

    /**
     * Sends like and collect requests; it is created in eventCallBack, and its results arrive in
     * the callbacks defined there.
     */
    private CloudCommonPresenter mCommonPresenter;
    /**
     *  初始化系列课数据
     * @param lessonSeriesInfoModel  系列课信息
     */
    private void initLessonSeriesInfo(LessonSeriesInfoModel lessonSeriesInfoModel) {
        // A null result leaves the page unchanged and keeps any earlier cached model.
        if (lessonSeriesInfoModel == null) return;
        // Cached for the click handlers and the like and collect callbacks, which read and change
        // it later.
        this.mLessonSeriesInfoModel = lessonSeriesInfoModel;
        EduImageLoader.getInstance(this).displayImage(lessonSeriesInfoModel.getCoverImg(), mAppBarImage);
        // 系列课标题
        mTxtMicroName.setText(TextUtils.isEmpty(lessonSeriesInfoModel.getSeriesName()) ? "" : lessonSeriesInfoModel.getSeriesName());
        // 权限标记
        int type = lessonSeriesInfoModel.getLimitType();
        // limitType values other than 0 to 3 leave the label in whatever state it already had.
        if (type == 0) { // 公开
            mTxtFilePermissions.setVisibility(View.GONE);
        } else if (type == 1) { // 订阅
            mTxtFilePermissions.setVisibility(View.VISIBLE);
            mTxtFilePermissions.setBackgroundResource(R.color.permissions_subscribe_tag_bg);
            mTxtFilePermissions.setText("订阅");
        } else if (type == 2) { // 私密
            mTxtFilePermissions.setVisibility(View.VISIBLE);
            mTxtFilePermissions.setBackgroundResource(R.color.permissions_private_tag_bg);
            mTxtFilePermissions.setText("私密");
        }else if (type == 3) { // 本园
            mTxtFilePermissions.setVisibility(View.VISIBLE);
            mTxtFilePermissions.setBackgroundColor(Color.parseColor("#ff0000"));
            mTxtFilePermissions.setText("本园");
        }
        // 收藏状态
        if (lessonSeriesInfoModel.getIsCollect() == 0) {
            mCloudBtnAddCollection.setText("收藏 (" + lessonSeriesInfoModel.getCollectNum() + ")");
            mCloudBtnAddCollection.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            mCloudBtnAddCollection.setTextColor(Color.WHITE);
        } else if (lessonSeriesInfoModel.getIsCollect() == 1) {
            mCloudBtnAddCollection.setText("已收藏 (" + lessonSeriesInfoModel.getCollectNum() + ")");
            mCloudBtnAddCollection.setBackground(getResources().getDrawable(R.drawable.cloud_type_bg));
            mCloudBtnAddCollection.setTextColor(Color.parseColor("#333333"));
        }

        // 作者
        UserInfoModel userInfoModel = lessonSeriesInfoModel.getAuthor();
        // Without an author, the head image and name keep their previous contents.
        if (userInfoModel != null) {
            EduImageLoader.getInstance(this).displayImage(userInfoModel.getUserPhoto(), mCloudImgAuthorHead);
            mCloudTxtAuthorName.setText(TextUtils.isEmpty(userInfoModel.getUserName()) ? "" : userInfoModel.getUserName());
        }

        // 设置赞
        if (lessonSeriesInfoModel.getIsGood() == 0) {
            // setCompoundDrawables draws a drawable only within the bounds it already has, so
            // bounds are set first: width from getMinimumWidth, height from getIntrinsicHeight.
            // The liked branch does the same with the other icon.
            Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
            mCloudTxtLike.setText("赞");
            mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
        } else if (lessonSeriesInfoModel.getIsGood() == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            mCloudTxtLike.setCompoundDrawables(drawable, null, null, null);
            mCloudTxtLike.setText("已赞");
            mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
        }

        // 初始化赞列表
        initGoodList(lessonSeriesInfoModel.getGoodUserList());

        // Clearing first stops a reload from appending a second set of labels after the first.
        tabs.clear();
        // 初始化tab选项卡
        tabs.add("介绍");
        // Counts of 99 or more show as 99+; for example, 120 lessons give 微课(99+) and 12 give
        // 微课(12).
        if (lessonSeriesInfoModel.getLessonNum() >= 99) {
            tabs.add("微课(99+)");
        } else {
            tabs.add("微课(" + lessonSeriesInfoModel.getLessonNum() + ")");
        }

        // Same capping as the lesson tab: 99 or more comments give 评论(99+).
        if (lessonSeriesInfoModel.getCommentNum() >= 99) {
            tabs.add("评论(99+)");
        } else {
            tabs.add("评论(" + lessonSeriesInfoModel.getCommentNum() + ")");
        }

        // 初始化fragment
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Pages are matched to labels by keyword, so fragments lines up index for index with
        // tabs. Renaming a label without changing its keyword here would drop that page.
        for (String s : tabs) {
            if (s.contains("介绍")) {
                fragments.add(EduIntroduceFragment.getInstence(lessonSeriesInfoModel.getIntroUrl()));
            }else if (s.contains("微课")) {
                // The lesson list is keyed by the series id taken from the model, not by the id
                // read from the intent.
                fragments.add(LessonListFragment.getInstance(lessonSeriesInfoModel.getSeriesId()));
            }else if (s.contains("评论")) {
                // If a model has no author, no author id is passed to the comment page.
                fragments.add(CommentFragment.getInstance(lessonSeriesInfoModel.getSeriesId(), userInfoModel != null ? userInfoModel.getUserId() : null, 13));
            }

        }

        // A new adapter on each load replaces the previous pages; the tab bar is linked after the
        // adapter is set because TabLayout builds its tabs from the adapter's pages.
        mViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        mTabbar.setupWithViewPager(mViewPager);

    }

    /**
     *  初始化所有视图
     */
    private void initView() {

        // Each cast must match the view type declared in the layout, or it throws a
        // ClassCastException at startup.
        mAppBarImage = (ImageView) findViewById(R.id.app_bar_image);
        // 权限标记
        mTxtFilePermissions = (TextView) findViewById(R.id.txt_file_permissions);
        mCloudBtnAddCollection = (Button) findViewById(R.id.cloud_btn_add_collection);
        // The clickable views (collect button, like, liker count and both return controls) all
        // register this activity, so their taps all go to onClick.
        mCloudBtnAddCollection.setOnClickListener(this);
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        mFlowMicroTag = (FlowLayout) findViewById(R.id.flow_micro_tag);
        mCloudFlowLayoutIncludeTheme = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_theme);
        mCloudFlowLayoutIncludeFolder = (FlowLayout) findViewById(R.id.cloud_flow_layout_include_folder);
        mCloudTxtLike = (TextView) findViewById(R.id.cloud_txt_like);
        mCloudTxtLike.setOnClickListener(this);
        mCloudLlAddGoodHead = (LinearLayout) findViewById(R.id.cloud_ll_add_good_head);
        mCloudTxtGoodNum = (TextView) findViewById(R.id.cloud_txt_good_num);
        mCloudTxtGoodNum.setOnClickListener(this);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Sets the accent status bar colour for the collapsing toolbar; it runs after the app bar,
        // collapsing layout and toolbar have been found, since it receives them.
        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppbar, mCollapsingToolbarLayout,
                mToolbar, Color.parseColor("#24cfd6"));
        mTxtMicroName = (TextView) findViewById(R.id.txt_micro_name);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view.
        switch (v.getId()) {
            case R.id.cloud_btn_add_collection: // 收藏
                // Taps before the series has loaded do nothing.
                if (mLessonSeriesInfoModel != null) {
                    if (mLessonSeriesInfoModel.getIsCollect() == 0) { //添加收藏
                        AddCollectionModel model = new AddCollectionModel();
                        // Each add request gets a fresh random UUID as its id; the delete request
                        // identifies the collection only by object id and teacher id.
                        model.setId(UUID.randomUUID().toString());
                        model.setObjectId(mLessonSeriesInfoModel.getSeriesId());
                        model.setObjectType(6); //关联对象类型
                        model.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddCollection(model);
                        }
                    } else if (mLessonSeriesInfoModel.getIsCollect() == 1) { //删除收藏
                        DelCollectionModel model = new DelCollectionModel();
                        model.setObjectId(mLessonSeriesInfoModel.getSeriesId());
                        model.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCommonPresenter != null) {
                            mCommonPresenter.postDelCollection(model);
                        }
                    }
                }
                break;
            case R.id.cloud_txt_like: // 赞
                try {
                    // An already-liked series is not liked again; this return leaves onClick
                    // directly.
                    if (mLessonSeriesInfoModel == null || mLessonSeriesInfoModel.getIsGood() == 1) return;

                    AddGoodModel addGoodModel = new AddGoodModel();
                    addGoodModel.setId(UUID.randomUUID().toString());
                    addGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    addGoodModel.setObjectId(mLessonSeriesInfoModel.getSeriesId());
                    // If the model has no author, this line throws before the request is sent. The
                    // catch below absorbs the exception, so the view stays enabled and nothing
                    // else changes.
                    addGoodModel.setObjectSenderId(mLessonSeriesInfoModel.getAuthor().getUserId());
                    addGoodModel.setObjectType(7); //关联对象类型
                    if (mCommonPresenter != null)
                        mCommonPresenter.postAddGood(addGoodModel);
                    // The button is disabled after the request is issued; only a failed like
                    // re-enables it, so a retry is possible.
                    mCloudTxtLike.setEnabled(false);


                } catch (Exception e) {
                    // Exceptions are only printed; no message reaches the user.
                    e.printStackTrace();
                }
                break;
            // Both return controls close the page.
            case R.id.cloud_img_return:
            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_txt_good_num: //赞列表
                if (mLessonSeriesInfoModel != null) {
                    // The liker list opens only when at least one like is recorded.
                    if (mLessonSeriesInfoModel.getGoodNum() > 0) {
                        goToGoodNum(mLessonSeriesInfoModel);
                    }
                }
                break;
        }
    }

    /**
     *  打开赞列表界面
     * @param lessonSeriesInfoModel 专题信息
     */
    private void goToGoodNum(LessonSeriesInfoModel lessonSeriesInfoModel) {
        Intent intent = new Intent(this, CloudGoodListActivity.class);
        // SINGLE_TOP reuses the liker list if it is already on top of the task instead of stacking
        // a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the series id and the current like count, including any local increment made
        // after a like, as extras.
        intent.putExtra("OBJECT_ID", lessonSeriesInfoModel.getSeriesId());
        intent.putExtra("GOOD_NUM", lessonSeriesInfoModel.getGoodNum());
        startActivity(intent);
    }
}
