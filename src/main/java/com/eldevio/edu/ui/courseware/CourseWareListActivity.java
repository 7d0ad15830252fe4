/*
 * Shows a two-column list of either courseware or micro-lessons, chosen by the integer FROM_TYPE
 * extra, with a list of featured series above it. onCreate binds the views and adapters, then
 * creates three presenters whose callbacks push results into the adapters or store the grade and
 * subject option lists, and only then reads the extra and starts the first load. Afterwards the
 * hot and newest buttons and the grade, subject and order popups change gradeId, subjectId or
 * orderType and call addNetData(true), which fetches only the main list again. The filter fields
 * and mPopWindow are the state shared by the click handlers, the popup callback and the loaders.
 */
package com.eldevio.edu.ui.courseware;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CourseWareAllChildAdapter;
import com.eldevio.edu.adapter.CourseWareSeriesAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;
import com.eldevio.edu.mvp.presenter.CloudMicroPresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.courseware.microclass.CloudMicroView;
import com.eldevio.edu.widget.dialog.CloudSelPopWindow;
import com.eldevio.edu.widget.dialog.PopItemClickCallBackInter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as both the click listener and the popup item callback, so this one instance is passed to
 * every clickable view and to each CloudSelPopWindow it builds.
 */
public class CourseWareListActivity extends BaseActivity implements View.OnClickListener, PopItemClickCallBackInter<DicModel> {

    /**
     * Intent extra key for the source module; read in initData and written again when opening
     * CourseWareSeriesListActivity, so both screens use the same 0 and 1 values.
     */
    public static final String FROM_TYPE = "FROM_TYPE";

    // 是来自哪个模块的
    private int fromType = 0; // 0 为来自 课件模块，1 为来自 微课模块

    // 自定义 注解：数据字典类型（年级、科目、排序）
    @Retention(RetentionPolicy.SOURCE)
    public @interface dic_model_type {
    }

    private ImageView mCloudGardenImgReturn; // 返回
    private TextView mCloudTxtTitle; // 头部标题
    private XRecyclerView mXRecyclerView; // 列表
    /**
     * Looked up from the same id as mReTitle, so both fields refer to one view; this field is used
     * to register the click that opens the full series list.
     */
    private RelativeLayout mCloudReType; // 热门系列
    // 热门系列 布局
    private RelativeLayout mReTitle; // 重定向的布局
    private TextView mTxtTagName; // 标题“热门系列”

    // 热门系列列表
    private RecyclerView mHeaderRecyclerView;

    // 课件布局特有的 按年级、按科目 筛选
    private RelativeLayout mReOrder; // 筛选区域

    private TextView mTxtSelGrade; // 按年级选择
    private TextView mTxtSelSubject; // 按科目选择

    /**
     * Popup kinds: passed into CloudSelPopWindow as its type and handed back to itemClickCallBack
     * as typePop, where they pick which option list and filter field to update.
     */
    private static final int TYPE_GRADE = 1;
    private TextView mTxtOrder;

    private static final int TYPE_SUBJECT = 2;
    private TextView mTxtHot;
    private TextView mTxtNewest;

    private static final int TYPE_ORDER = 3;

    // 微课布局特有的
    private LinearLayout mLlHot; // 热门最新排序布局

    /**
     * Options for the order popup; their ids are parsed into orderType, so "1" gives 1 (hot) and
     * "0" gives 0 (newest). None starts out selected.
     */
    private ArrayList<DicModel> mOrderDicModels = new ArrayList<DicModel>(Arrays.asList(
            new DicModel("1", "热门", "", false),
            new DicModel("0", "最新", "", false)
    ));

    // 适配器
    private CourseWareSeriesAdapter mSeriesAdapter;
    private CourseWareAllChildAdapter mAllChildAdapter;

    private CloudCourseWarePresenter mCourseWarePresenter;

    /*****课件列表******/
    private String gradeId = "";
    /**
     * Until a popup choice sets them, the grade and subject ids go into each courseware list
     * request as empty strings.
     */
    private String subjectId = "";
    /**
     * initView sets this to 0 before any request, so the value in the initializer is never sent.
     */
    private int orderType = 1;// 排序方式 0 最新，1 最热
    private CloudCommonPresenter mCommonPresenter;/*获取年级、科目*/
    private CloudSelPopWindow mPopWindow;
    /**
     * Filled only by the common presenter callbacks and null until those requests return; the
     * popups and itemClickCallBack read whatever these hold at that moment.
     */
    private ArrayList<DicModel> mSubjectDicModels;
    private ArrayList<DicModel> mGradeDicModels;

    private CloudMicroPresenter mCloudMicroPresenter;/*微课*/

    /**
     * The call order matters: initView creates the views and adapters that initData and addNetData
     * touch, and eventCallBack creates the presenters that addNetData checks for null, so loading
     * before them would skip every request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_micro_list_info);

        initView();

        eventCallBack();

        initData();
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        // With no extras at all, fromType keeps its default 0 (courseware); a bundle without
        // FROM_TYPE yields -1, and then nothing is loaded and the screen stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromType = bundle.getInt(FROM_TYPE, -1);
        }

        if (fromType == -1) {
            return;
        }

        // Both adapters get the source module before any data reaches them.
        if (mAllChildAdapter != null)
            mAllChildAdapter.setFromType(fromType);// 设置来源
        if (mSeriesAdapter != null)
            mSeriesAdapter.setFromType(fromType);// 设置来源

        // false asks for the full first load: the series, the list and, for courseware, the grade
        // and subject options.
        addNetData(false);
    }

    /**
     * @Title: addNetData
     * @Description: 获取网络数据
     */
    private void addNetData(boolean isSelect) {
        // Besides fetching, each branch sets the title and chooses the filter bar: the grade,
        // subject and order bar for courseware, the hot and newest bar for micro-lessons. Any
        // other fromType leaves the screen unchanged.
        if (fromType == 0) {// 课件模块进来
            mCloudTxtTitle.setText("课件");
            mReOrder.setVisibility(View.VISIBLE);
            mLlHot.setVisibility(View.GONE);

            // With isSelect false three kinds of data are requested; with true only the list is
            // fetched again with the current filters, e.g. after picking grade id "3" the request
            // carries gradeId "3" and keeps the earlier subjectId and orderType.
            if (mCourseWarePresenter != null) {
                if (!isSelect) {
                    // 获取课件系列
                    mCourseWarePresenter.getAllCourseSeriesList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                            "1", "", "2", false, false);
                    // 获取课件列表
                    mCourseWarePresenter.getAllCourseList(GlobalVariable.getGlobalVariable().getCloudUserId(), gradeId, subjectId,
                            orderType + "", "", "20",
                            false, false);
                    // 年级科目接口
                    if (mCommonPresenter != null) {
                        // These only fill mSubjectDicModels and mGradeDicModels through the
                        // callbacks; the popups read those lists when they are opened.
                        mCommonPresenter.getSubjectListForFitter("1");// 科目
                        mCommonPresenter.getGradeListForFitter("1");// 年级
                    }
                } else {
                    // 获取课件列表
                    mCourseWarePresenter.getAllCourseList(GlobalVariable.getGlobalVariable().getCloudUserId(), gradeId, subjectId,
                            orderType + "", "", "20",
                            false, false);
                }
            }
        } else if (fromType == 1) {// 微课模块进来
            mCloudTxtTitle.setText("微课");
            mReOrder.setVisibility(View.GONE);
            mLlHot.setVisibility(View.VISIBLE);
            if (mCloudMicroPresenter != null) {
                // The first micro-lesson list request always sends order "0", matching the newest
                // button highlighted in initView; later requests send the current orderType.
                if (!isSelect) {
                    // 获取微课系列
                    mCloudMicroPresenter.getAllLessonSeriesList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                            "1", "", "2", false, false);
                    // 获取微课列表
                    mCloudMicroPresenter.getAllLessonList(GlobalVariable.getGlobalVariable().getCloudUserId(), "0", "", "20", false, false);
                } else {
                    // 获取微课列表
                    mCloudMicroPresenter.getAllLessonList(GlobalVariable.getGlobalVariable().getCloudUserId(), orderType + "", "", "20", false, false);
                }
            }
        }
    }

    /**
     * Each presenter gets an anonymous view whose callbacks forward results to this activity's
     * init methods, so every response ends up in an adapter or an option field.
     */
    private void eventCallBack() {
        mCourseWarePresenter = new CloudCourseWarePresenter(this, new CourseView() {
            @Override
            public void getAllCourseSeriesList(ArrayList<EduDynamicModel> data, boolean isRefresh, boolean isLoadMore) {// 课程系列
                initAllCourseSeriesList(data, isRefresh, isLoadMore);
            }

            @Override
            public void getAllCourseList(ArrayList<EduDynamicModel> data, boolean isRefresh, boolean isLoadMore) {// 课件列表
                initAllCourseList(data, isRefresh, isLoadMore);
            }

        });

        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {

            @Override
            public void getSubjectListForFitter(ArrayList<DicModel> data) {// 科目
                mSubjectDicModels = data;
            }

            @Override
            public void getGradeListForFitter(ArrayList<DicModel> data) {// 年级
                mGradeDicModels = data;
            }
        });

        mCloudMicroPresenter = new CloudMicroPresenter(this, new CloudMicroView() {
            @Override
            public void getAllLessonSeriesList(ArrayList<EduDynamicModel> data, boolean isRefresh, boolean isLoadMore) {// 微课系列
                initAllLessonSeriesList(data, isRefresh, isLoadMore);
            }

            @Override
            public void getAllLessonList(ArrayList<EduDynamicModel> data, boolean isRefresh, boolean isLoadMore) {// 微课列表
                initAllLessonList(data, isRefresh, isLoadMore);
            }
        });
    }

    /**
     * @param data
     * @param isShowMark
     * @param isLoadMore
     * @return void
     * @Title: initAllCourseList
     * @Description: 课件列表
     */
    private void initAllCourseList(ArrayList<EduDynamicModel> data, boolean isShowMark, boolean isLoadMore) {
        // Hands the received list straight to the main grid adapter; micro-lesson results reach
        // the same adapter through initAllLessonList.
        if (mAllChildAdapter != null)
            mAllChildAdapter.initMDatas(data);
    }

    /**
     * @param data
     * @param isShowMark
     * @param isLoadMore
     * @return void
     * @Title: initAllCourseSeriesList
     * @Description: 课件系列
     */
    private void initAllCourseSeriesList(ArrayList<EduDynamicModel> data, boolean isShowMark, boolean isLoadMore) {
        // A null or empty result leaves the header hidden, but the adapter still receives the
        // data.
        if (data != null && data.size() > 0) {
            mReTitle.setVisibility(View.VISIBLE);
        }
        if (mSeriesAdapter != null)
            mSeriesAdapter.initMDatas(data);
    }

    /**
     * @param data
     * @param isShowMark
     * @param isLoadMore
     * @return void
     * @Title: initAllLessonList
     * @Description: 微课列表
     */
    private void initAllLessonList(ArrayList<EduDynamicModel> data, boolean isShowMark, boolean isLoadMore) {
        // Micro-lesson results go to the same grid adapter as courseware results, unchanged.
        if (mAllChildAdapter != null)
            mAllChildAdapter.initMDatas(data);
    }

    /**
     * @param data
     * @param isShowMark
     * @param isLoadMore
     * @return void
     * @Title: initAllLessonSeriesList
     * @Description: 微课系列
     */
    private void initAllLessonSeriesList(ArrayList<EduDynamicModel> data, boolean isShowMark, boolean isLoadMore) {
        // Follows the same rule as initAllCourseSeriesList: the header is shown only for a
        // non-empty result.
        if (data != null && data.size() > 0) {
            mReTitle.setVisibility(View.VISIBLE);
        }
        if (mSeriesAdapter != null)
            mSeriesAdapter.initMDatas(data);
    }

    /**
     * @Title: initView
     * @Description: 初始化view
     */
    private void initView() {
        // Registers this activity as the click listener on the return button, the sort buttons,
        // the filter labels and the series header, so all of them go through the one switch in
        // onClick.
        mCloudGardenImgReturn = findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);

        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);

        mXRecyclerView = findViewById(R.id.x_recycler_view);

        mReTitle = findViewById(R.id.cloud_re_type);
        // Stays hidden until a series callback delivers at least one item.
        mReTitle.setVisibility(View.GONE);

        mTxtTagName = findViewById(R.id.cloud_txt_type_name);
        mTxtTagName.setText("热门系列");

        mHeaderRecyclerView = findViewById(R.id.recycler_view);

        mReOrder = findViewById(R.id.re_course_screen);

        mTxtSelGrade = findViewById(R.id.cloud_txt_sel_grade);
        mTxtSelGrade.setOnClickListener(this);

        mTxtSelSubject = findViewById(R.id.cloud_txt_sel_subject);
        mTxtSelSubject.setOnClickListener(this);

        mTxtOrder = findViewById(R.id.txt_order);
        mTxtOrder.setOnClickListener(this);

        mTxtHot = findViewById(R.id.txt_hot);
        mTxtHot.setOnClickListener(this);

        mTxtNewest = findViewById(R.id.txt_newest);
        mTxtNewest.setOnClickListener(this);

        mLlHot = findViewById(R.id.ll_hot);

        // Same id as mReTitle above, so the click listener is set on that very view.
        mCloudReType = findViewById(R.id.cloud_re_type);
        mCloudReType.setOnClickListener(this);

        // XRecyclerView 设置
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Two-column grid for the main list; the series list uses a vertical linear layout
        // instead.
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                //返回true表示重复使用 onBindViewHolder，不会触发 item动画
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(animator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Load-more is on and pull-to-refresh is off, so only XRecyclerView's bottom loading
        // indicator can show.
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(false);

        mSeriesAdapter = new CourseWareSeriesAdapter(this);
        mSeriesAdapter.setHotTypeTwo(true);
        mAllChildAdapter = new CourseWareAllChildAdapter(this);

        mHeaderRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHeaderRecyclerView.setLayoutManager(layoutManager);
        mHeaderRecyclerView.setAdapter(mSeriesAdapter);

        mXRecyclerView.setAdapter(mAllChildAdapter);

        // 默认选中最新排序
        mTxtHot.setTextColor(Color.parseColor("#666666"));
        // The darker #333333 marks the active sort and #666666 the inactive one; this default
        // pairs with orderType 0 on the next line, and onClick swaps the same two colours.
        mTxtNewest.setTextColor(Color.parseColor("#333333"));
        orderType = 0;
    }

    @Override
    public void onClick(View v) {
        // Hot and newest set orderType and reload only the list; order, grade and subject open a
        // popup whose choice comes back through itemClickCallBack.
        switch (v.getId()) {
            case R.id.cloud_img_return:// 返回按钮
                finish();
                break;
            case R.id.txt_hot:// 热门
                mTxtHot.setTextColor(Color.parseColor("#333333"));
                mTxtNewest.setTextColor(Color.parseColor("#666666"));
                orderType = 1;
                // Passes true so the series and the filter options are not fetched again.
                addNetData(true);
                break;
            case R.id.txt_newest:// 最新
                mTxtHot.setTextColor(Color.parseColor("#666666"));
                mTxtNewest.setTextColor(Color.parseColor("#333333"));
                orderType = 0;
                addNetData(true);
                break;
            case R.id.txt_order:// 排序
                showPopWindow(TYPE_ORDER, v);
                break;
            case R.id.cloud_re_type://热门系列点击
                goToCourseWareSeriesList();
                break;
            case R.id.cloud_txt_sel_grade://年级
                showPopWindow(TYPE_GRADE, v);
                break;
            case R.id.cloud_txt_sel_subject://科目
                showPopWindow(TYPE_SUBJECT, v);
                break;
        }
    }

    /**
     * @Title: goToCourseWareSeriesList
     * @Description: 跳转至更多加系列
     */
    private void goToCourseWareSeriesList() {
        // Both branches open the same series list activity and pass the source on as 0 or 1; any
        // other fromType opens nothing. FLAG_ACTIVITY_SINGLE_TOP keeps a second copy from being
        // stacked if that activity is already on top.
        if (fromType == 0) {// 课件模块进来
            Intent intent = new Intent(this, CourseWareSeriesListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(FROM_TYPE, 0);
            this.startActivity(intent);
        } else if (fromType == 1) {// 微课模块进来
            Intent intent = new Intent(this, CourseWareSeriesListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(FROM_TYPE, 1);
            this.startActivity(intent);
        }

    }

    /**
     * 弹框 - 条目点击
     *
     * @param data
     */
    @Override
    public void itemClickCallBack(DicModel data, int position, int typePop) {
        // Closes and forgets the popup first, so the next tap on a filter builds a fresh window
        // from the updated selection flags.
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }

        switch (typePop) {
            case TYPE_GRADE://年级
                // Marks only the tapped row as selected so the next popup shows that choice; e.g.
                // position 2 in a list of five sets index 2 to true and the other four to false.
                // It reads the stored list that the popup was built from.
                for (int i = 0; i < mGradeDicModels.size(); i++) {
                    if (i == position) {
                        mGradeDicModels.get(i).setSel(true);
                    } else {
                        mGradeDicModels.get(i).setSel(false);
                    }
                }

                mTxtSelGrade.setText("年级：" + data.getDicName());
                gradeId = data.getId();
                break;

            case TYPE_SUBJECT://科目
                for (int i = 0; i < mSubjectDicModels.size(); i++) {
                    if (i == position) {
                        mSubjectDicModels.get(i).setSel(true);
                    } else {
                        mSubjectDicModels.get(i).setSel(false);
                    }
                }
                mTxtSelSubject.setText("科目：" + data.getDicName());
                subjectId = data.getId();
                break;

            case TYPE_ORDER://排序
                for (int i = 0; i < mOrderDicModels.size(); i++) {
                    if (i == position) {
                        mOrderDicModels.get(i).setSel(true);
                    } else {
                        mOrderDicModels.get(i).setSel(false);
                    }
                }
                mTxtOrder.setText("排序：" + data.getDicName());
                // The order id is numeric text: "1" becomes orderType 1 (hot) and "0" becomes 0
                // (newest).
                orderType = Integer.parseInt(data.getId());
                break;
        }
        // Every popup choice ends in a list-only reload that uses all current filters together.
        addNetData(true);
    }

    /**
     * @param popType 类型：排序、年级、科目等
     * @param view       点击view
     */
    private void showPopWindow(final int popType, View view) {
        // Tapping any filter while a popup is open only closes it and returns, so switching from
        // grade to subject takes a second tap.
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
            return;
        }

        // A new window is built each time, sized to the full screen width and height, from
        // whichever list matches popType. An unknown popType leaves mPopWindow null.
        if (null == mPopWindow) {
            switch (popType) {
                case TYPE_GRADE://年级
                    mPopWindow = new CloudSelPopWindow(this, mGradeDicModels,
                            DisplayUtils.getScreenMetrics(this).x, DisplayUtils.getScreenMetrics(this).y, this, popType);
                    break;
                case TYPE_SUBJECT://科目
                    mPopWindow = new CloudSelPopWindow(this, mSubjectDicModels,
                            DisplayUtils.getScreenMetrics(this).x, DisplayUtils.getScreenMetrics(this).y, this, popType);
                    break;
                case TYPE_ORDER://排序
                    mPopWindow = new CloudSelPopWindow(this, mOrderDicModels,
                            DisplayUtils.getScreenMetrics(this).x, DisplayUtils.getScreenMetrics(this).y, this, popType);
                    break;
            }

            // Whenever the window closes, whether by an outside tap or an item pick, the field is
            // cleared so the next showPopWindow builds a new one.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
            });

            // Uses CloudSelPopWindow's four-argument showAsDropDown, anchored under the tapped
            // view with no offset and with the window itself as the last argument.
            mPopWindow.showAsDropDown(view, 0, 0, mPopWindow);
        }
    }
}
