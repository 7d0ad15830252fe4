/*
 * Shows a paged list of course or micro-video series, choosing one of many backend list requests
 * from the EDU_FROM_TYPE extra. onCreate builds the views and adapter, then creates every
 * presenter with a view callback, then reads the intent extras and sends the first request. That
 * order matters because addNetData skips any presenter that is still null. Each request carries
 * the sort order from orderType and a paging position, and every presenter answers through its
 * callback into initAllCourseSeriesList or initAllLessonSeriesList. Those helpers stop the loading
 * indicator and either replace or append the adapter data; the hot/newest tabs reload from the
 * start, while scrolling to the end loads the next page from the adapter's last item.
 */
package com.eldevio.edu.ui.courseware;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CourseWareSeriesAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudGardenPresenter;
import com.eldevio.edu.mvp.presenter.CloudIssuePresenter;
import com.eldevio.edu.mvp.presenter.CloudMicroPresenter;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.mvp.presenter.CloudSearchPresenter;
import com.eldevio.edu.mvp.presenter.CloudSpecialPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.mvp.presenter.CloudTypePresenter;
import com.eldevio.edu.mvp.presenter.PersonalPagePresenter;
import com.eldevio.edu.ui.courseware.microclass.CloudMicroView;
import com.eldevio.edu.ui.folder.CloudFolderView;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.issue.CloudIssueView;
import com.eldevio.edu.ui.mine.CloudMineView;
import com.eldevio.edu.ui.personal.PersonalView;
import com.eldevio.edu.ui.school.CloudSchoolView;
import com.eldevio.edu.ui.serach.CloudSerachView;
import com.eldevio.edu.ui.special.SpecialView;
import com.eldevio.edu.ui.studio.CloudStudioView;
import com.eldevio.edu.ui.type.CloudTypeView;

import java.lang.annotation.AnnotationFormatError;
import java.util.ArrayList;

/**
 * 课程系列列表
 */

public class CourseWareSeriesListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private ImageView mCloudGardenImgReturn;// 返回按钮
    /**
     * The title text is set per source in addNetData; mTxtHot and mTxtNewest are the sort tabs,
     * and their colors show which order is active.
     */
    private TextView mCloudTxtTitle, mTxtHot, mTxtNewest;
    private LinearLayout mLlHot;
    /**
     * List with a load-more footer; pull-to-refresh is turned off in initView, so after the first
     * page only onLoadMore and the sort tabs send requests.
     */
    private XRecyclerView mXRecyclerView;
    /**
     * Holds the displayed rows; onLoadMore reads its last item and its size to build the next
     * request, so its contents double as the paging state.
     */
    private CourseWareSeriesAdapter mSeriesAdapter;

    public static final String FROM_TYPE = "FROM_TYPE";//来源 不同的fromType、走不同接口（课程系列，微视频系列）
    public static final String EDU_FROM_TYPE = "EDU_FROM_TYPE";//来源 不同的eduFromType、走不同接口 0工作室 1发布 2文件夹 3个人 4专题 5分类 6创作 7收藏 8本园 9关注 10搜索 11课程
    public static final String OBJECT_ID = "OBJECT_ID";//对象id
    public static final String OBJECT_TYPE = "OBJECT_TYPE";//对象类型
    public static final String THEME_TYPE = "THEME_TYPE";//主题类型
    public static final String SEARCH_CONTENT = "SEARCH_CONTENT";//来源 搜索类型课程、启动搜索用
    public static final String AREA_TYPE = "AREA_TYPE";//来源 搜索类型课程、启动搜索用
    public static final String AREA_ID = "AREA_ID";//来源 搜索类型课程、启动搜索用
    /**
     * Only consulted for eduFromType 11, where 0 selects the course series request and 1 the
     * micro-video one. A value of -1 (extras present but key missing) stops initData before any
     * request.
     */
    private int fromType = 0;//来源 （课程系列，微视频系列）
    private int themeType;
    /**
     * Chooses the branch in addNetData; defaults to 11 when the extras lack the key, but stays 0
     * when there are no extras at all.
     */
    private int eduFromType;
    private String objectId;
    /**
     * Mapped by judgeObjectType before being sent; for the sources that use it, only 5 and 7 lead
     * to a request.
     */
    private int objectType;
    private String searchContent = "";
    private int orderType = 0; // 0 最新 1最热
    /**
     * Passed only to the search request (eduFromType 10), together with AreaId and searchContent.
     */
    private String AreaType = "0";//分区类型
    private String AreaId = "";//分区id
    /**
     * One presenter per source, all built in eventCallBack; addNetData null-checks most of them,
     * so a request made before eventCallBack would do nothing.
     */
    private CloudGardenPresenter mCloudGardenPresenter;
    private CloudTypePresenter mCloudTypePresenter;
    private CloudSpecialPresenter mCloudSpecialPresenter;
    private CloudMinePresenter mCloudMinePresenter;
    private CloudStudioPresenter mCloudStudioPresenter;
    private CloudFolderPresenter mCloudFolderPresenter;
    private CloudIssuePresenter mCloudIssuePresenter;
    private PersonalPagePresenter mPagePresenter;
    private CloudFollowPresenter mCloudFollowPresenter;
    private CloudSearchPresenter mCloudSearchPresenter;
    private CloudMicroPresenter mCloudMicroPresenter;
    private CloudCourseWarePresenter mCourseWarePresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cloud_course_ware_series_list_info);
        // initView must run first, because addNetData writes to mCloudTxtTitle and initData hands
        // fromType to the adapter, and both are created there.
        initView();
        // Presenters must exist before initData sends the first request; otherwise the null checks
        // in addNetData skip it.
        eventCallBack();
        initData();
    }

    private void initData() {
        // Without extras every field keeps its initial value, so fromType 0 and eduFromType 0
        // (studio) are used.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromType = bundle.getInt(FROM_TYPE, -1);
            eduFromType = bundle.getInt(EDU_FROM_TYPE, 11);
            themeType = bundle.getInt(THEME_TYPE);
            objectId = bundle.getString(OBJECT_ID,"");
            objectType = bundle.getInt(OBJECT_TYPE, 0);
            searchContent = bundle.getString(SEARCH_CONTENT,"");
            // Inside this block a missing AREA_TYPE becomes an empty string, replacing the field's
            // initial "0".
            AreaType = bundle.getString(AREA_TYPE, "");
            AreaId = bundle.getString(AREA_ID, "");

        }
        if (fromType == -1) {
            return;
        }
        // Tells the adapter which series kind it renders; the null check only matters if initView
        // has not run.
        if (mSeriesAdapter != null) {
            mSeriesAdapter.setFromType(fromType);
        }

        // First page: empty lastId, rows from "0" with size "20", and isLoadMore false, so the
        // callback replaces the list rather than appending.
        addNetData("", "0", "20", false);

    }

    /**
     * Sends one list request chosen by eduFromType. Most sources page by lastId, the id of the
     * last shown row, with a fixed size of "20", while sources 6 and 7 page by pageNo and
     * pageSize. isLoadMore goes to the presenter and comes back in its callback, which decides
     * between append and replace. Results arrive later through the views set up in eventCallBack.
     */
    private void addNetData(String lastId, String pageNo, String pageSize, boolean isLoadMore) {
        switch (eduFromType) {
            case 0://工作室
                mCloudTxtTitle.setText("工作室系列");
                if (mCloudStudioPresenter != null) {
                    // judgeObjectType throws for any objectType other than 5 or 7; the catch only
                    // logs it, so the title changes but no request is sent and the list keeps its
                    // rows.
                    try {
                        mCloudStudioPresenter.getStudioAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                "", "", judgeObjectType(objectType), "", orderType + "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1://发布
                if (mCloudIssuePresenter != null) {
                    try {
                        mCloudIssuePresenter.getIssueAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                judgeObjectType(objectType), orderType + "", "", "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2://文件夹
                if (mCloudFolderPresenter != null) {
                    try {
                        // This presenter takes the object type as an int, so the mapped string is
                        // parsed here.
                        mCloudFolderPresenter.getFolderAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                Integer.parseInt(judgeObjectType(objectType)), orderType + "", "", "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3://个人
                mCloudTxtTitle.setText("个人系列");
                if (mPagePresenter != null) {
                    try {
                        mPagePresenter.getPersonalAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                judgeObjectType(objectType), orderType + "", "", "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4://专题
                mCloudTxtTitle.setText("专题系列");
                if (mCloudSpecialPresenter != null) {
                    try {
                        mCloudSpecialPresenter.getThemeAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                judgeObjectType(objectType), orderType + "", "", "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5://分类
                mCloudTxtTitle.setText("分类系列");
                if (mCloudTypePresenter != null) {
                    try {
                        // Only this source sends themeType, converted to a string.
                        mCloudTypePresenter.getTypeAchievementList(objectId, themeType + "",
                                GlobalVariable.getGlobalVariable().getCloudUserId(), judgeObjectType(objectType), objectId + "", "", "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6://创作
                mCloudTxtTitle.setText("创作系列");
                if (mCloudMinePresenter != null) {
                    try {
                        // Creations and favourites take a 1-based row range (startNum, endNum) in
                        // pageNo and pageSize instead of a lastId cursor.
                        mCloudMinePresenter.getTeacherAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), "", "", judgeObjectType(objectType), pageNo, pageSize, false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7://收藏
                mCloudTxtTitle.setText("收藏系列");
                if (mCloudMinePresenter != null) {
                    try {
                        mCloudMinePresenter.getCollectList(GlobalVariable.getGlobalVariable().getCloudUserId(), "", "", judgeObjectType(objectType), pageNo, pageSize, false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8://本园
                mCloudTxtTitle.setText("本园系列");
                if (mCloudGardenPresenter != null) {
                    try {
                        mCloudGardenPresenter.getSchoolAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), objectId, "", "", judgeObjectType(objectType), orderType + "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 9://关注
                mCloudTxtTitle.setText("关注系列");
                if (mCloudFollowPresenter != null) {
                    try {
                        mCloudFollowPresenter.getFollowAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), "", "", judgeObjectType(objectType), orderType + "", lastId, "20", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 10://搜索
                mCloudTxtTitle.setText("系列");
                if (mCloudSearchPresenter != null) {
                    try {
                        // The area filter comes from the extras; AreaType and AreaId are empty
                        // strings when those keys are absent.
                        mCloudSearchPresenter.getSearchAchievementList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId, "", "", judgeObjectType(objectType), lastId, "2", false, isLoadMore);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 11://课程
                // The course source ignores objectType, so judgeObjectType is not called here.
                // fromType picks between the course and micro-video presenters, and any other
                // value sends nothing.
                if (fromType == 0) {
                    mCloudTxtTitle.setText("全部系列");
                    if (mCourseWarePresenter != null) {
                        mCourseWarePresenter.getAllCourseSeriesList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                                orderType + "", lastId, "20", false, isLoadMore);
                    }
                } else if (fromType == 1) {
                    mCloudTxtTitle.setText("全部系列");
                    // This result comes back through initAllLessonSeriesList rather than
                    // initAllCourseSeriesList.
                    mCloudMicroPresenter.getAllLessonSeriesList(GlobalVariable.getGlobalVariable().getCloudUserId(),
                            orderType + "", lastId, "20", false, isLoadMore);
                }
                break;
        }
    }

    /**
     * Maps the incoming object type to the code the list requests expect: 5 becomes "4" and 7
     * becomes "6". Every other value throws AnnotationFormatError, which each caller in addNetData
     * catches and logs, dropping that request.
     */
    private String judgeObjectType(int objectType) throws AnnotationFormatError {
        int typeCode;
        switch (objectType) {
            case 5:
                typeCode = 4;
                break;
            case 7:
                typeCode = 6;
                break;
            default:
                throw new AnnotationFormatError("没有相应的注解对象");
        }
        return typeCode + "";
    }

    /**
     * Creates every presenter with an anonymous view that forwards list results into the two
     * adapter helpers. Only the issue, folder and search views override onError to end the list's
     * refresh state; the other views keep the inherited onError.
     */
    private void eventCallBack() {
        mCloudMicroPresenter = new CloudMicroPresenter(this, new CloudMicroView() {
            @Override
            public void getAllLessonSeriesList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {
                initAllLessonSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCourseWarePresenter = new CloudCourseWarePresenter(this, new CourseView() {
            @Override
            public void getAllCourseSeriesList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudIssuePresenter = new CloudIssuePresenter(this, new CloudIssueView() {
            @Override
            public void getIssueAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String error) {
                // The inherited error handling runs first, then the list's refresh state is ended.
                super.onError(error);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });
        mCloudFolderPresenter = new CloudFolderPresenter(this, new CloudFolderView() {
            @Override
            public void getFolderAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String error) {
                // Unlike the issue and search views, this one does not call super.onError, so only
                // the list state is reset.
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });
        mCloudStudioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getStudioAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudTypePresenter = new CloudTypePresenter(this, new CloudTypeView() {
            @Override
            public void getTypeAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudSpecialPresenter = new CloudSpecialPresenter(this, new SpecialView() {
            @Override
            public void getThemeAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mPagePresenter = new PersonalPagePresenter(this, new PersonalView() {
            @Override
            public void getPersonalAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudGardenPresenter = new CloudGardenPresenter(this, new CloudSchoolView() {
            @Override
            public void getSchoolAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudFollowPresenter = new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void getFollowAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudMinePresenter = new CloudMinePresenter(this, new CloudMineView() {
            // Creations and favourites share one presenter, and both of its callbacks feed the
            // same helper.
            @Override
            public void getTeacherAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }

            @Override
            public void getCollectList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }
        });
        mCloudSearchPresenter = new CloudSearchPresenter(this, new CloudSerachView() {
            @Override
            public void getSearchAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAllCourseSeriesList(list, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * Ends the refresh indicator before touching data, then appends when isLoadMore is true and
     * replaces otherwise. A tab switch therefore (isLoadMore false) discards the rows from the old
     * sort order; isRefresh plays no part in the choice.
     */
    private void initAllCourseSeriesList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {
        mXRecyclerView.refreshComplete();
        if (isLoadMore) {
            if (mSeriesAdapter != null) {
                mSeriesAdapter.addDataModel(list);
            }
        } else {
            if (mSeriesAdapter != null) {
                mSeriesAdapter.initMDatas(list);
            }
        }
    }

    /**
     * Same append-or-replace rule and refreshComplete call for the micro-video path.
     */
    private void initAllLessonSeriesList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {
        // Called only from the micro-video presenter's callback.
        mXRecyclerView.refreshComplete();
        if (isLoadMore) {
            if (mSeriesAdapter != null) {
                mSeriesAdapter.addDataModel(list);
            }
        } else {
            if (mSeriesAdapter != null) {
                mSeriesAdapter.initMDatas(list);
            }
        }
    }


    private void initView() {
        mCloudGardenImgReturn = (ImageView) this.findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) this.findViewById(R.id.cloud_txt_title);
        mTxtHot = (TextView) this.findViewById(R.id.txt_hot);
        mTxtHot.setOnClickListener(this);
        mTxtNewest = (TextView) this.findViewById(R.id.txt_newest);
        mTxtNewest.setOnClickListener(this);
        mLlHot = (LinearLayout) this.findViewById(R.id.ll_hot);
        // The initial colors mark "newest" as selected (#333333 is the darker one) to match
        // orderType 0; onClick swaps the two colors.
        mTxtHot.setTextColor(Color.parseColor("#666666"));
        mTxtNewest.setTextColor(Color.parseColor("#333333"));
        mXRecyclerView = (XRecyclerView) this.findViewById(R.id.x_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that data changes do not alter its own size, which avoids a full
        // relayout on each update.
        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets the animator reuse the same ViewHolder for change animations instead
        // of cross-fading a copy, which keeps updated rows from flickering.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(defaultItemAnimator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);    //设置xRecyclerView的箭头
        // Load-more is on and pull-to-refresh is off, so onLoadMore is the only list gesture that
        // fetches data.
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setPullRefreshEnabled(false);

        // Created after the list is configured, so initData can pass fromType to it.
        mSeriesAdapter = new CourseWareSeriesAdapter(this);
        mXRecyclerView.setAdapter(mSeriesAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_img_return:
                this.finish();
                break;
            // Sort by hot: highlight this tab, set orderType 1, and reload from the start with
            // isLoadMore false, so the list is replaced.
            case R.id.txt_hot:
                mTxtHot.setTextColor(Color.parseColor("#333333"));
                mTxtNewest.setTextColor(Color.parseColor("#666666"));
                orderType = 1;
                addNetData("", "0", "20", false);
                break;
            case R.id.txt_newest:
                mTxtHot.setTextColor(Color.parseColor("#666666"));
                mTxtNewest.setTextColor(Color.parseColor("#333333"));
                // Same reload as the hot tab, but with orderType 0.
                orderType = 0;
                addNetData("", "0", "20", false);
                break;
        }
    }

    /**
     * Required by LoadingListener; it does nothing, and initView disables pull refresh.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Builds the next page from the adapter's rows: lastId is the id of the last row, pageNo is
     * size + 1 and pageSize is size + 20. With 20 rows shown that gives "21" and "40", which
     * sources 6 and 7 read as a row range; the other sources use only lastId. An empty or null
     * list sends nothing, and any exception is logged and swallowed.
     */
    @Override
    public void onLoadMore() {
        try {
            if (mSeriesAdapter != null) {
                ArrayList<EduDynamicModel> emsList = mSeriesAdapter.getMds();
                if (emsList != null && emsList.size() > 0) {
                    EduDynamicModel edm = emsList.get(emsList.size() - 1);
                    addNetData(edm.getId(), (emsList.size() + 1) + "", (emsList.size() + 20) + "", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
