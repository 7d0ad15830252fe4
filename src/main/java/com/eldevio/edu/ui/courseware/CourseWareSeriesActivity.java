/*
 * Shows one course series: reads a series id from the launching intent, asks
 * CloudCourseWarePresenter for the series info, then binds the cover, name, author, collect and
 * like state, liker avatars and a two-tab ViewPager holding a course list fragment and a comment
 * fragment. The cached mCourseWareSeriesInfoModel is shared state: the presenter callbacks and
 * click handlers read it, and on a successful collect, uncollect or like they update it locally
 * and redraw the affected views. onCreate must find views before creating the presenters, and
 * create the presenters before initData fires the request. Comment count changes come back from
 * CommentFragment through ICommentNumListener and rebuild the tab titles.
 */
package com.eldevio.edu.ui.courseware;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.CourseSeriesInfoModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CloudGoodListActivity;
import com.eldevio.edu.ui.CommentFragment;
import com.eldevio.edu.ui.common.ICommentNumListener;
import com.eldevio.edu.ui.common.IOnCommentInputBarListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 系列课列表主页
 */
public class CourseWareSeriesActivity extends BaseActivity implements View.OnClickListener, ICommentNumListener {

    /**
     * Intent extra key for the series id; initData reads it with an empty-string default, and an
     * empty id means no request is sent.
     */
    public static final String SERIES_ID = "SERIES_ID";

    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private ImageView mCloudImgCoursewareBg;
    private RelativeLayout mCloudReCourseWareBg;
    private TextView mCloudTxtCoursewareName;
    private ImageViewFillet mCloudImgAuthorHead;
    private TextView mCloudTxtAuthorName;
    private Button mCloudBtnFollowNum;
    private CollapsibleTextView mCloudCollapsibleTextView;
    private TextView mCloudTxtLike;
    private LinearLayout mCloudLlAddGoodHead;
    private TextView mCloudTxtGoodNum;
    private TabLayout mTabbar;
    private AppBarLayout mAppbar;
    private ViewPager mCloudViewPager;
    /**
     * Tab titles shared with the pager adapter: index 0 carries the course count, index 1 the
     * comment count. The list is cleared and refilled in place whenever the counts change, then
     * passed to setTitles.
     */
    private ArrayList<String> tabs = new ArrayList<>();

    /**
     * Stays null until initPager succeeds, which is why the comment count callbacks check it
     * before touching the titles.
     */
    private AbFragmentPagerAdapter mPagerAdapter;

    // 系列课ID
    private String seriesId;

    // 评论输入栏
    private LinearLayout mCloudLlInsertCommentBar;

    // 联动
    private IOnCommentInputBarListener mOnCommentBarListener;

    private ImageView mCloudGardenImgReturn;
    /**
     * Last series info bound by initCourseSeriesInfoModel; null until the first non-null response,
     * and while null the collect, like and liker-count clicks do nothing.
     */
    private CourseSeriesInfoModel mCourseWareSeriesInfoModel;

    /**
     * 课程接口
     */
    private CloudCourseWarePresenter mCloudCourseWarePresenter;
    /**
     * 通用接口（点赞、收藏）
     */
    private CloudCommonPresenter mCloudCommonPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_course_ware_series_info);
        // Views come first because the presenter callbacks write into them; the presenters must
        // exist before initData, which skips the request when mCloudCourseWarePresenter is null.
        initView();
        eventCallBack();
        initData();
    }

    /**
     * 事件回传
     */
    private void eventCallBack() {
        // Loading callbacks drive the activity's progress dialog; getCourseSeriesInfo hands the
        // result straight to the binding method.
        mCloudCourseWarePresenter = new CloudCourseWarePresenter(this, new CourseView() {
            @Override
            public void showLoading(String msg) {
                showProgressDialog(msg);
            }

            @Override
            public void hideLoading(boolean delay) {
                if (delay) {
                    // With delay set, the dialog closes 300 ms later through a Handler on the
                    // calling thread's looper; otherwise it closes at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                        }
                    }, 300);
                } else {
                    closeProgressDialog();
                }
            }

            @Override
            public void getCourseSeriesInfo(CourseSeriesInfoModel courseWareSeriesInfoModel) {
                initCourseSeriesInfoModel(courseWareSeriesInfoModel);
            }

        });
        // Collect, uncollect and like results arrive here; each one changes the cached model and
        // views only when the result is true.
        mCloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {

            @Override
            public void postAddCollection(boolean result) {
                if (result) {
                    if (mCourseWareSeriesInfoModel != null) {
                        // On success the flag becomes 1 and the count goes up by one, e.g.
                        // collectNum 7 becomes 8 and the button reads "已收藏8"; since the flag was
                        // just set, only the 1 branch below runs.
                        mCourseWareSeriesInfoModel.setIsCollect(1);
                        mCourseWareSeriesInfoModel.setCollectNum(mCourseWareSeriesInfoModel.getCollectNum() + 1);
                        if (mCourseWareSeriesInfoModel.getIsCollect() == 0) {
                            mCloudBtnFollowNum.setText("收藏" + mCourseWareSeriesInfoModel.getCollectNum());
                        } else if (mCourseWareSeriesInfoModel.getIsCollect() == 1) {
                            mCloudBtnFollowNum.setText("已收藏" + mCourseWareSeriesInfoModel.getCollectNum());
                        }
                    }
                }
            }

            @Override
            public void postDelCollection(boolean result) {
                if (result) {
                    if (mCourseWareSeriesInfoModel != null) {
                        mCourseWareSeriesInfoModel.setIsCollect(0);
                        // The decrement is clamped at zero, so a count of 0 stays 0 instead of
                        // becoming -1; the button then reads "收藏" plus the count.
                        mCourseWareSeriesInfoModel.setCollectNum(mCourseWareSeriesInfoModel.getCollectNum() > 0 ? mCourseWareSeriesInfoModel.getCollectNum() - 1 : 0);
                        if (mCourseWareSeriesInfoModel.getIsCollect() == 0) {
                            mCloudBtnFollowNum.setText("收藏" + mCourseWareSeriesInfoModel.getCollectNum());
                        } else if (mCourseWareSeriesInfoModel.getIsCollect() == 1) {
                            mCloudBtnFollowNum.setText("已收藏" + mCourseWareSeriesInfoModel.getCollectNum());
                        }
                    }
                }
            }

            @Override
            public void postAddGood(boolean result) {
                // The toast shows either way; the like view stays disabled after success and is
                // re-enabled after failure, undoing the setEnabled(false) done in onClick.
                ToastUtils.shortToastMessage(BaseApplication.getContext(), result ? "点赞成功！" : "点赞失败！");
                mCloudTxtLike.setEnabled(!result);
                if (result && mCourseWareSeriesInfoModel != null) {
                    mCourseWareSeriesInfoModel.setIsGood(1);
                    // isGood was set to 1 just above, so only the highlighted branch with the "已赞"
                    // text and colour runs here.
                    if (mCourseWareSeriesInfoModel.getIsGood() == 0) {
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.cloud_common_like_icon);
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so
                        // they are set to its own size first.
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getIntrinsicHeight());
                        mCloudTxtLike.setCompoundDrawables(drawableLeft, null, null, null);
                        mCloudTxtLike.setText("赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
                    } else if (mCourseWareSeriesInfoModel.getIsGood() == 1) {
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getIntrinsicHeight());
                        mCloudTxtLike.setCompoundDrawables(drawableLeft, null, null, null);
                        mCloudTxtLike.setText("已赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
                    }
                    // The like is reflected locally: the count rises by one and the current user
                    // is appended to the liker list, with the photo stored in tag because
                    // initGoodList loads avatars from tag. A null list is replaced by a new one
                    // and stored back on the model.
                    mCourseWareSeriesInfoModel.setGoodNum(mCourseWareSeriesInfoModel.getGoodNum() + 1);
                    DicModel dicModel = new DicModel();
                    dicModel.setId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    dicModel.setTag(GlobalVariable.getGlobalVariable().getCloudUserPhoto());
                    dicModel.setDicName(GlobalVariable.getGlobalVariable().getCloudUserName());
                    List<DicModel> goodUserList = mCourseWareSeriesInfoModel.getGoodUserList();
                    if (goodUserList == null) {
                        goodUserList = new ArrayList<>();
                    }
                    goodUserList.add(dicModel);
                    mCourseWareSeriesInfoModel.setGoodUserList(goodUserList);
                    initGoodList(mCourseWareSeriesInfoModel);
                }
            }
        });
    }

    /**
     * 绑定系列课信息
     *
     * @param mCourseSeriesInfoModel
     */
    private void initCourseSeriesInfoModel(CourseSeriesInfoModel mCourseSeriesInfoModel) {
        // A null response is ignored, leaving earlier state in place; otherwise the model is kept
        // for the click handlers and callbacks.
        if (mCourseSeriesInfoModel != null) {
            this.mCourseWareSeriesInfoModel = mCourseSeriesInfoModel;
            //课件底图
            ImageLoader.getInstance().displayImage(mCourseSeriesInfoModel.getCoverImg(), mCloudImgCoursewareBg);
            //课件名称
            mCloudTxtCoursewareName.setText(TextUtils.isEmpty(mCourseSeriesInfoModel.getSeriesName()) ? "" : mCourseSeriesInfoModel.getSeriesName());
            UserInfoModel authorInfoModel = mCourseSeriesInfoModel.getAuthor();
            //获取讲师信息
            if (authorInfoModel != null) {
                //讲师头像
                ImageLoader.getInstance().displayImage(authorInfoModel.getUserPhoto(), mCloudImgAuthorHead);
                //讲师姓名
                mCloudTxtAuthorName.setText(TextUtils.isEmpty(authorInfoModel.getUserName()) ? "" : authorInfoModel.getUserName());
            }
            //收藏数量
            if (mCourseSeriesInfoModel.getIsCollect() == 0) {
                mCloudBtnFollowNum.setText("收藏" + mCourseSeriesInfoModel.getCollectNum());
            } else if (mCourseSeriesInfoModel.getIsCollect() == 1) {
                mCloudBtnFollowNum.setText("已收藏" + mCourseSeriesInfoModel.getCollectNum());
            }
            //简介
            mCloudCollapsibleTextView.setDesc(TextUtils.isEmpty(mCourseSeriesInfoModel.getIntro())
                    ? "" : mCourseSeriesInfoModel.getIntro(), 5);
            //点赞
            if (mCourseSeriesInfoModel.getIsGood() == 0) {
                Drawable drawableLeft = getResources().getDrawable(R.drawable.cloud_common_like_icon);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getIntrinsicHeight());
                mCloudTxtLike.setCompoundDrawables(drawableLeft, null, null, null);
                mCloudTxtLike.setText("赞");
            } else if (mCourseSeriesInfoModel.getIsGood() == 1) {
                Drawable drawableLeft = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getIntrinsicHeight());
                mCloudTxtLike.setCompoundDrawables(drawableLeft, null, null, null);
                mCloudTxtLike.setText("已赞");
            }
            //点赞列表
            initGoodList(mCourseSeriesInfoModel);
            //刷新标题
            tabs.clear();
            // Titles must be filled before initPager because the adapter receives this list; e.g.
            // courseNum 12 and commentNum 3 give "课件（12)" and "评价（3)".
            tabs.add("课件（"+mCourseSeriesInfoModel.getCourseNum()+")");
            tabs.add("评价（"+mCourseSeriesInfoModel.getCommentNum()+")");
            //viewpager
            initPager(mCourseSeriesInfoModel);
        }
    }

    /**
     * 赞列表
     */
    private void initGoodList(CourseSeriesInfoModel courseWareSeriesInfoModel) {
        // The avatar row is rebuilt from scratch on every call, so a redraw after a like does not
        // duplicate heads.
        List<DicModel> goodUserList = courseWareSeriesInfoModel.getGoodUserList();
        mCloudLlAddGoodHead.removeAllViews();
        // Both params are 30 dp squares; the first avatar uses the one without a margin, and every
        // later one gets a -20 px left margin so the heads overlap. The margin is in raw pixels,
        // not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        layoutParams.setMargins(-20, 0, 0, 0);
        if (goodUserList != null) {
            int len = goodUserList.size();
            for (int i = 0; i < len; i++) {
                // At most five avatars are drawn (indexes 0 to 4), e.g. 8 likers give 5 heads,
                // while the text below still uses the full list size: "等8人觉得有用>>".
                if (i == 5) {
                    break;
                }
                //动态添加View
                ImageViewFillet imageViewFillet = new ImageViewFillet(this, null);
                if (i == 0) {
                    imageViewFillet.setLayoutParams(layoutParams1);
                } else {
                    imageViewFillet.setLayoutParams(layoutParams);
                }
                ImageLoader.getInstance().displayImage(goodUserList.get(i).getTag(), imageViewFillet);
                mCloudLlAddGoodHead.addView(imageViewFillet);
            }
            //人数
            mCloudTxtGoodNum.setText("等" + goodUserList.size() + "人觉得有用>>");
        }
    }

    /**
     * viewpager初始化
     *
     * @param mCourseSeriesInfoModel
     */
    private void initPager(CourseSeriesInfoModel mCourseSeriesInfoModel) {
        // Without a model there is nothing to page through, so the pager keeps no adapter.
        if (mCourseSeriesInfoModel == null) {
            return;
        }
        // Any exception while building the pages, including a failed cast, is printed and
        // swallowed; if it happens before the adapter is created, mPagerAdapter stays null.
        try {
            ArrayList<Fragment> fragments = new ArrayList<>();
            //课件部分
            Fragment courseFg = CourseWareSeriesFragment.getInstance(mCourseSeriesInfoModel);
            fragments.add(courseFg);
            //评论部分
            Fragment commentFg = CommentFragment.getInstance(mCourseSeriesInfoModel.getSeriesId(), mCourseSeriesInfoModel.getAuthor() != null ? mCourseSeriesInfoModel.getAuthor().getUserId() : null, 13);
            // The fragment's bar listener lets this activity's input bar forward taps to it, and
            // this activity becomes its count listener so added or deleted comments update the tab
            // title.
            mOnCommentBarListener = ((CommentFragment) commentFg).getOnCommentBarListener();
            ((CommentFragment) commentFg).setICommentNumListener(this);
            fragments.add(commentFg);
            // A new adapter and new fragments are built each time initPager runs, with tabs as
            // their titles.
            mPagerAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs);
            mCloudViewPager.setAdapter(mPagerAdapter);
            // The TabLayout takes its tab labels from the adapter's titles.
            mTabbar.setupWithViewPager(mCloudViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 数据初始化
     */
    private void initData() {
        //系列课ID
        Bundle bundle = getIntent().getExtras();
        // Missing extras or an empty id send no request, and the screen keeps its layout defaults.
        if (bundle != null) {
            seriesId = bundle.getString(SERIES_ID, "");
            if (!TextUtils.isEmpty(seriesId)) {
                //获取系列课信息
                if (mCloudCourseWarePresenter != null) {
                    // The request carries the series id and the current user's id from
                    // GlobalVariable.
                    mCloudCourseWarePresenter.getCourseSeriesInfo(seriesId,
                            GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        //标题
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        //标题布局
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        //课件底图
        mCloudImgCoursewareBg = (ImageView) findViewById(R.id.cloud_img_courseware_bg);
        //课件底图
        mCloudReCourseWareBg = (RelativeLayout) findViewById(R.id.cloud_re_course_ware_bg);
        mCloudReCourseWareBg.setOnClickListener(this);
        //课件名称
        mCloudTxtCoursewareName = (TextView) findViewById(R.id.cloud_txt_courseware_name);
        //讲师头像
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        //讲师名称
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        //收藏数量
        mCloudBtnFollowNum = (Button) findViewById(R.id.cloud_btn_follow_num);
        mCloudBtnFollowNum.setOnClickListener(this);
        //内容简介
        mCloudCollapsibleTextView = (CollapsibleTextView) findViewById(R.id.cloud_collapsible_text_view);
        //赞
        mCloudTxtLike = (TextView) findViewById(R.id.cloud_txt_like);
        //赞
        mCloudTxtLike.setOnClickListener(this);
        //赞头像
        mCloudLlAddGoodHead = (LinearLayout) findViewById(R.id.cloud_ll_add_good_head);
        //赞数量
        mCloudTxtGoodNum = (TextView) findViewById(R.id.cloud_txt_good_num);
        //赞数量
        mCloudTxtGoodNum.setOnClickListener(this);
        //tab
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mCloudViewPager = (ViewPager) findViewById(R.id.cloud_view_pager);
        //评论部分
        mCloudLlInsertCommentBar = (LinearLayout) findViewById(R.id.cloud_ll_insert_comment_bar);
        // Taps on the input bar are forwarded to the comment fragment through
        // mOnCommentBarListener in onClick.
        mCloudLlInsertCommentBar.setOnClickListener(this);
        //界面监听
        mCloudViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The comment input bar shows only on page 1, the comment tab; page 0 hides it.
                // Until the first page change its visibility comes from the layout.
                mCloudLlInsertCommentBar.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; each branch that needs series data first checks the cached
        // model.
        switch (v.getId()) {
            case R.id.cloud_btn_follow_num:
                if (mCourseWareSeriesInfoModel != null) {
                    // Add or delete is chosen from the current flag; the button text changes only
                    // in the presenter callbacks, after the server reports success.
                    if (mCourseWareSeriesInfoModel.getIsCollect() == 0) {
                        //收藏对象
                        AddCollectionModel addCollectionModel = new AddCollectionModel();
                        // Every add request carries a fresh random UUID as its id; the current
                        // user's id is sent as teacherId.
                        addCollectionModel.setId(UUID.randomUUID().toString());
                        addCollectionModel.setObjectId(mCourseWareSeriesInfoModel.getSeriesId());
                        //系列课
                        addCollectionModel.setObjectType(4);
                        addCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCloudCommonPresenter != null) {
                            mCloudCommonPresenter.postAddCollection(addCollectionModel);
                        }
                    } else if (mCourseWareSeriesInfoModel.getIsCollect() == 1) {
                        //收藏对象
                        DelCollectionModel delCollectionModel = new DelCollectionModel();
                        delCollectionModel.setObjectId(mCourseWareSeriesInfoModel.getSeriesId());
                        delCollectionModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCloudCommonPresenter != null) {
                            mCloudCommonPresenter.postDelCollection(delCollectionModel);
                        }
                    }
                }
                break;
            case R.id.cloud_txt_like:
                try {
                    // Exits when there is no model or the series is already liked; this return
                    // leaves onClick entirely, not just the switch.
                    if (mCourseWareSeriesInfoModel == null || mCourseWareSeriesInfoModel.getIsGood() == 1) {
                        return;
                    }
                    AddGoodModel addGoodModel = new AddGoodModel();
                    addGoodModel.setId(UUID.randomUUID().toString());
                    //点赞人
                    addGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    //系列课ID
                    addGoodModel.setObjectId(mCourseWareSeriesInfoModel.getSeriesId());
                    //系列课发布人
                    addGoodModel.setObjectSenderId(mCourseWareSeriesInfoModel.getAuthor().getUserId());
                    //点赞类型
                    addGoodModel.setObjectType(5);
                    if (mCloudCommonPresenter != null) {
                        mCloudCommonPresenter.postAddGood(addGoodModel);
                    }
                    // Disabled right after sending so repeated taps cannot send several likes;
                    // postAddGood re-enables it only on failure.
                    mCloudTxtLike.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_ll_insert_comment_bar:
                // The listener is null until initPager has built the comment fragment, so early
                // taps are ignored.
                if (mOnCommentBarListener != null) {
                    mOnCommentBarListener.commentBarClick();
                }
                break;
            case R.id.cloud_txt_good_num:
                // The liker list opens only when the like count is above zero.
                if (mCourseWareSeriesInfoModel != null&&mCourseWareSeriesInfoModel.getGoodNum()>0) {
                    goToGoodNum(mCourseWareSeriesInfoModel);
                }
                break;
        }
    }

    /**
     * 点赞人员列表
     *
     * @param courseWareSeriesInfoModel
     */
    private void goToGoodNum(CourseSeriesInfoModel courseWareSeriesInfoModel) {
        Intent intent = new Intent(this, CloudGoodListActivity.class);
        // SINGLE_TOP reuses an existing liker list on top of the stack; the extras carry the
        // series id and like count under the keys it reads.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 把系列课ID传递下去
        intent.putExtra("OBJECT_ID", courseWareSeriesInfoModel.getSeriesId());
        intent.putExtra("GOOD_NUM", courseWareSeriesInfoModel.getGoodNum());
        startActivity(intent);
    }

    @Override
    public void commentNumDel() {
        // The count is lowered only while above zero, so it never goes negative.
        if (mCourseWareSeriesInfoModel != null) {
            if (mCourseWareSeriesInfoModel.getCommentNum() > 0) {
                mCourseWareSeriesInfoModel.setCommentNum(mCourseWareSeriesInfoModel.getCommentNum() - 1);
            }
        }
        // mPagerAdapter is created only after the model was stored, so the model is set whenever
        // this branch runs; e.g. 3 comments become "评价（2)".
        if(mPagerAdapter != null){
            tabs.clear();
            tabs.add("课件（"+mCourseWareSeriesInfoModel.getCourseNum()+")");
            tabs.add("评价（"+mCourseWareSeriesInfoModel.getCommentNum()+")");
            mPagerAdapter.setTitles(tabs);
        }
    }

    @Override
    public void commentNumAdd() {
        // Raises the comment count by one and then rebuilds both titles, so "评价（3)" becomes
        // "评价（4)".
        if (mCourseWareSeriesInfoModel != null) {
            mCourseWareSeriesInfoModel.setCommentNum(mCourseWareSeriesInfoModel.getCommentNum() + 1);
        }
        // Same title rebuild as in commentNumDel, handed to the adapter through setTitles.
        if(mPagerAdapter != null){
            tabs.clear();
            tabs.add("课件（"+mCourseWareSeriesInfoModel.getCourseNum()+")");
            tabs.add("评价（"+mCourseWareSeriesInfoModel.getCommentNum()+")");
            mPagerAdapter.setTitles(tabs);
        }
    }
}
