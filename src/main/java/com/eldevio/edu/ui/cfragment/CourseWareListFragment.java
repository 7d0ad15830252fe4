/*
 * Shows a paged two-column list of courseware or micro-lesson resources under a header that holds
 * a short series strip, grade and subject filters, and sort controls. The factory methods put the
 * data source, resource type and ids into the arguments, and onCreate reads them back.
 * onCreateView then builds the views, creates the presenters and issues the first load, in that
 * order, because addNetData changes header views and skips any presenter that is still null. Each
 * load picks one presenter by source and sends two requests: a two-item series request and the
 * page request. Presenter callbacks pass results to initAchievementList, which fills either the
 * series adapter or the main list adapter. Filter, sort and popup choices change shared query
 * fields and reload from the first page, while onLoadMore advances either an offset window or a
 * last-id cursor.
 */
package com.eldevio.edu.ui.cfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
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
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.courseware.CourseWareSeriesListActivity;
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
import com.eldevio.edu.widget.dialog.CloudSelPopWindow;
import com.eldevio.edu.widget.dialog.PopItemClickCallBackInter;

import java.lang.annotation.AnnotationFormatError;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 课件列表通用页
 */
public class CourseWareListFragment extends Fragment implements View.OnClickListener, PopItemClickCallBackInter<DicModel>, XRecyclerView.LoadingListener {
    /**
     * Main grid list. Its header carries mRecyclerView and the filter widgets, and every presenter
     * callback calls refreshComplete on it.
     */
    private XRecyclerView mXRecyclerView;
    /**
     * Nested vertical list inside the header that shows the series items from mSeriesAdapter.
     */
    private RecyclerView mRecyclerView;
    /**
     * Cached root view, kept across onCreateView calls so the list and its loaded data survive
     * being re-attached.
     */
    private View view;
    /**
     * Adapter for the main grid. It takes first pages and appended pages, and its current items
     * drive paging in onLoadMore.
     */
    private CourseWareAllChildAdapter mAllChildAdapter;
    /**
     * Adapter for the series strip, filled only when a first-page result arrives with type code 4
     * or 6.
     */
    private CourseWareSeriesAdapter mSeriesAdapter;
    /**
     * One presenter per data source. eventCallBack creates all of them and addNetData picks one by
     * eduFromType; if that presenter is null, addNetData sends nothing for the source.
     */
    private CloudGardenPresenter mCloudGardenPresenter;
    private CloudFollowPresenter mCloudFollowPresenter;
    private CloudIssuePresenter mCloudIssuePresenter;
    private CloudFolderPresenter mCloudFolderPresenter;
    private CloudStudioPresenter mCloudStudioPresenter;
    private PersonalPagePresenter mPersonalPagePresenter;
    private CloudSpecialPresenter mCloudSpecialPresenter;
    private CloudTypePresenter mCloudTypePresenter;
    private CloudMinePresenter mCloudMinePresenter;
    /**
     * Loads the grade and subject dictionaries that feed the filter popups.
     */
    private CloudCommonPresenter mCommonPresenter;
    private CloudCourseWarePresenter mCourseWarePresenter;
    private CloudSearchPresenter mCloudSearchPresenter;           // 检索列表
    private CloudMicroPresenter mCloudMicroPresenter;          //微课

    /**
     * Chooses the branch in addNetData, from 0 for studio through 10 for search, as the case
     * labels there show. It is -1 when absent from the arguments, which matches no branch, so
     * nothing is loaded.
     */
    private int eduFromType;        //数据来源
    private String objectId;        //院校id或其他
    /**
     * Sent unchanged on page requests; judgeObjectType maps 5 and 7 to a series type for the
     * two-item request.
     */
    private int objectType;     //资源类别
    private int themeType;       //1是专题课 2是专题集 3相关资源
    private String AreaType = "0"; //院园1为区县 0为学校（默认）
    private String AreaId = "";     //学校id
    private String searchContent = "";

    private CloudSelPopWindow mPopWindow;
    private TextView mCloudTxtSelGrade;      // 选择年级
    private TextView mCloudTxtSelSubject;    // 选择科目


    /**
     * 排序
     */
    private TextView mTxtHot;                   // 热门
    private TextView mTxtNewest;                // 最新
    private TextView mTxtOrder;                 // 排序
    private RelativeLayout mReCourseScreen;     // 筛选区域

    /**
     * 课件系列model
     */
    private RelativeLayout mReType;             // 系列模块
    private TextView mTypeName;                 // 系列名称

    /**
     * Both dictionary lists stay null until mCommonPresenter delivers them, and judgeObjectType
     * requests them only for objectType 5.
     */
    private ArrayList<DicModel> mGradeDicModels;    // 年级字典表model
    private ArrayList<DicModel> mSubjectDicModels;  // 科目字典表model
    /**
     * Fixed sort choices. Each id is parsed into orderType in itemClickCallBack, so 热门 gives 1 and
     * 最新 gives 0.
     */
    private ArrayList<DicModel> mOrderDicModels = new ArrayList<>(Arrays.asList(
            new DicModel("1", "热门", "", false), new DicModel("0", "最新", "", false)
    ));

    @Retention(RetentionPolicy.SOURCE)
    public @interface dic_model_type {

    }

    /**
     * Popup kinds. showPopWindow passes them to CloudSelPopWindow, and itemClickCallBack uses its
     * type argument to decide which list and query field to update.
     */
    private final static int TYPE_GRADE = 1;
    private final static int TYPE_SUBJECT = 2;
    private final static int TYPE_ORDER = 3;


    /**
     * gradeId and subjectId stay empty until a filter is chosen, and every request sends them.
     */
    private String gradeId = "";                                  // 查询年级
    private String subjectId = "";                                // 查询科目
    private int type = 0;
    private int orderType = 1;                                    // 0-最新；1-热门(默认)
    /**
     * Page size for cursor-paged sources, sent as a string.
     */
    private String onePageNum = "20";                             // 加载出的数量
    /**
     * Load-more cursor: empty for a first page, then the id of the last shown item.
     */
    private String lastId = "";                                   // 最后一项id
    /**
     * Offset window for sources 6 and 7, reset to 0 and 20 on every first-page load.
     */
    private int startNum = 0;                                     // 起始项 （个人中心使用）
    private int endNum = 20;                                      // 结束项 （个人中心使用）
    /**
     * Forwarded to the series list activity only when it is 0 or 1.
     */
    private int fromType = -1;                                    // 传给系列列表页的来源类型

    /**
     * Item click listener for the main list; null unless the instance came from the factory that
     * accepts one.
     */
    private onEduDynamicItemClickListen mItemClickListen;        // 动态点击事件回调资源

    /**
     * Copies the arguments into fields, using defaults for any key a factory did not set. For
     * example, getInstances omits OBJECT_ID and THEME_TYPE, so objectId stays empty and themeType
     * is -1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle mBundle = getArguments();
        if (mBundle != null) {
            objectId = mBundle.getString("OBJECT_ID", "");   //院校id或其他
            objectType = mBundle.getInt("OBJECT_TYPE", 0);  //资源类别
            eduFromType = mBundle.getInt("EDU_FROM", -1);  //数据来源
            themeType = mBundle.getInt("THEME_TYPE", -1);  //1是专题课 2是专题集 3是相关资源
            AreaId = mBundle.getString("AREAID", "");
            AreaType = mBundle.getString("AREATYPE", "0");
            searchContent = mBundle.getString("SEARCH_CONTENT", "");
            fromType = mBundle.getInt("FROM_TYPE", -1);
        }
    }

    /**
     * Views, presenters and the first load are built only once per cached view. On later calls the
     * cached view is first detached from its old parent, because a view that still has a parent
     * cannot be added to a new container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_micro_list_info, container, false);
            // initView must run before eventCallBack and initData: addNetData reaches
            // judgeObjectType, which changes header views, and it skips presenters that are still
            // null.
            initView(view);
            eventCallBack();
            initData();
        } else {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
        }


        return view;
    }

    /**
     * First load, made as a non-load-more call so the paging state is reset.
     */
    private void initData() {
        addNetData(false);
    }

    /**
     * 添加数据：先请求系列数据（2条），再请求列表数据
     */
    private void addNetData(boolean isLoadMore) {
        // A first-page load clears the cursor and resets the offset window to 0 and 20. A
        // load-more keeps the values that onLoadMore has just set.
        if (!isLoadMore) {
            lastId = "";
            startNum = 0;
            endNum = 20;
        }
        // Each source branch sends the series request in the try block and the page request in the
        // finally block, so the page request goes out even when the series request is skipped.
        // judgeObjectType throws AnnotationFormatError for any resource type other than 5 or 7,
        // which stops the series call before it is sent. For objectType 7 the series request asks
        // for type "6", sorted by orderType, with an empty cursor and "2" as the count.
        switch (eduFromType) {
            case 0:              // 工作室
                if (mCloudStudioPresenter != null) {
                    try {
                        // The series request always passes false for isLoadMore, so its result
                        // always takes the first-page path in initAchievementList.
                        mCloudStudioPresenter.getStudioAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId,
                                gradeId, judgeObjectType(objectType), "", orderType + "", "", "2",
                                false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        // The page request sends the raw resource type, the cursor lastId and the
                        // page size onePageNum; isLoadMore decides whether the result replaces or
                        // extends the list.
                        mCloudStudioPresenter.getStudioAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId,
                                objectType + "", "", orderType + "", lastId, onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 1: //发布人
                if (mCloudIssuePresenter != null) {
                    try {
                        mCloudIssuePresenter.getIssueAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), judgeObjectType(objectType), orderType + "", subjectId, gradeId,
                                "", "2", false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudIssuePresenter.getIssueAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "", orderType + "", subjectId, gradeId,
                                lastId, onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 2:     //文件夹
                if (mCloudFolderPresenter != null) {
                    try {
                        // Folder requests take the series type as a number, so the string from
                        // judgeObjectType is parsed here. When no exception is thrown, that string
                        // is always "4" or "6".
                        mCloudFolderPresenter.getFolderAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), Integer.parseInt(judgeObjectType(objectType)), orderType + "", subjectId, gradeId,
                                "", "2", false, false);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        // For this source, objectType is passed as an int rather than a string.
                        mCloudFolderPresenter.getFolderAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType, orderType + "", subjectId, gradeId,
                                lastId, onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 3:    // 个人主页
                if (mPersonalPagePresenter != null) {
                    try {
                        mPersonalPagePresenter.getPersonalAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), judgeObjectType(objectType), orderType + "", subjectId, gradeId,
                                "", "2", false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mPersonalPagePresenter.getPersonalAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "", orderType + "", subjectId, gradeId,
                                lastId, onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 4:      // 专题
                if (mCloudSpecialPresenter != null) {
                    try {
                        mCloudSpecialPresenter.getThemeAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), judgeObjectType(objectType), orderType + "", subjectId, gradeId,
                                "", "2", false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudSpecialPresenter.getThemeAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "", orderType + "", subjectId, gradeId,
                                lastId, onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 5:       // 分类
                if (mCloudTypePresenter != null) {
                    try {
                        // Only this source sends themeType, as a string placed before the user id.
                        mCloudTypePresenter.getTypeAchievementList(objectId, themeType + "", GlobalVariable.getGlobalVariable().getCloudUserId(), judgeObjectType(objectType), orderType + "", subjectId, gradeId,
                                "", "2", false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudTypePresenter.getTypeAchievementList(objectId, themeType + "", GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "", orderType + "", subjectId, gradeId,
                                lastId, onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 6:       // 我的资源
                if (mCloudMinePresenter != null) {
                    try {
                        // Sources 6 and 7 page by offset. The series request starts at startNum
                        // with "2" in the end position, and the page request runs from startNum to
                        // endNum, which is 0 to 20 on a first load.
                        mCloudMinePresenter.getTeacherAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, judgeObjectType(objectType), startNum + "", "2", false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        // This call always passes false for isLoadMore; appended pages for this
                        // source are requested from onLoadMore instead.
                        mCloudMinePresenter.getTeacherAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, false);
                    }
                }
                break;
            case 7:   //     个人中心-收藏列表
                if (mCloudMinePresenter != null) {
                    try {
                        mCloudMinePresenter.getCollectList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, judgeObjectType(objectType), startNum + "", "2", false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudMinePresenter.getCollectList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, false);
                    }
                }
                break;
            case 8:    // 互动学校
                if (mCloudGardenPresenter != null) {
                    try {
                        mCloudGardenPresenter.getSchoolAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), objectId, subjectId, gradeId, judgeObjectType(objectType), orderType + "", "", "2",
                                false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudGardenPresenter.getSchoolAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), objectId, subjectId, gradeId, objectType + "", orderType + "", lastId,
                                onePageNum,
                                false, isLoadMore);
                    }
                }
                break;
            case 9:     // 关注
                if (mCloudFollowPresenter != null) {
                    try {
                        mCloudFollowPresenter.getFollowAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, judgeObjectType(objectType), orderType + "", "", "2",
                                false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudFollowPresenter.getFollowAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", orderType + "", lastId,
                                onePageNum, false, isLoadMore);
                    }
                }
                break;
            case 10:     // 检索列表
                if (mCloudSearchPresenter != null) {
                    try {
                        // Search sends the query text with AreaType and AreaId in place of
                        // objectId, and sends no sort order.
                        mCloudSearchPresenter.getSearchAchievementList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId, subjectId, gradeId, judgeObjectType(objectType), "", "2",
                                false, false);
                    } catch (AnnotationFormatError e) {
                        e.printStackTrace();
                    } finally {
                        mCloudSearchPresenter.getSearchAchievementList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId, subjectId, gradeId, objectType + "", lastId,
                                onePageNum, false, isLoadMore);
                    }
                }
                break;
            // Any other source, including the -1 default, sends nothing.
            default:
                break;
        }
    }

    /**
     * 根据资源类型推断对应系列类型的参数，并切换筛选区域
     *
     * @param objectType 资源类别：5 微课，7 课件
     */
    private String judgeObjectType(int objectType) throws AnnotationFormatError {
        // Besides returning the series type, this switches the header between its two layouts and
        // tells both adapters which display mode to use. It runs on every load, before the series
        // request.
        int groupType = -1;
        switch (objectType) {
            // Micro lessons use series type 4: the filter area is shown, the hot/newest row is
            // hidden, and both adapters get mode 0.
            case 5:    // 微课
                groupType = 4;
                mLlHot.setVisibility(View.GONE);
                mReCourseScreen.setVisibility(View.VISIBLE);
                if (mAllChildAdapter != null) {
                    mAllChildAdapter.setFromType(0);
                }
                if (mSeriesAdapter != null) {
                    mSeriesAdapter.setFromType(0);
                }
                if (mCommonPresenter != null) {
                    // Both dictionaries are requested again each time this branch runs, and the
                    // results replace the stored lists when they arrive.
                    mCommonPresenter.getSubjectListForFitter("1");
                    mCommonPresenter.getGradeListForFitter("1");
                }
                break;
            // Courseware uses series type 6: the hot/newest row is shown, the filter area is
            // hidden, both adapters get mode 1, and no dictionaries are fetched.
            case 7:     // 课件
                groupType = 6;
                mLlHot.setVisibility(View.VISIBLE);
                mReCourseScreen.setVisibility(View.GONE);
                if (mAllChildAdapter != null) {
                    mAllChildAdapter.setFromType(1);
                }
                if (mSeriesAdapter != null) {
                    mSeriesAdapter.setFromType(1);
                }
                break;
            default:
                // Any other type throws, so the caller skips the series request and the header is
                // left as it was.
                throw new AnnotationFormatError("没有相应的注解对象");
        }
        // Example: objectType 7 returns "6", and objectType 5 returns "4".
        return groupType + "";
    }

    /**
     * Builds the fragment without OBJECT_ID, so objectId reads back as empty.
     */
    public static CourseWareListFragment getInstances(int objectType, int eduFromType, int fromType) {
        CourseWareListFragment fragment = new CourseWareListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("OBJECT_TYPE", objectType);  //type
        mBundle.putInt("EDU_FROM", eduFromType); // 数据来源
        mBundle.putInt("FROM_TYPE", fromType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Variant with an object id; themeType and the search fields keep their defaults.
     */
    public static CourseWareListFragment getInstance(String objectId, int objectType, int eduFromType, int fromType) {
        CourseWareListFragment fragment = new CourseWareListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("OBJECT_ID", objectId);
        mBundle.putInt("OBJECT_TYPE", objectType);  //type
        mBundle.putInt("EDU_FROM", eduFromType); // 数据来源
        mBundle.putInt("FROM_TYPE", fromType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Variant without an object id or FROM_TYPE. onCreate leaves fromType at -1, so the series
     * screen gets no FROM_TYPE extra.
     */
    public static CourseWareListFragment getInstance(int type, int objectType, int eduFromType) {
        CourseWareListFragment fragment = new CourseWareListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("OBJECT_TYPE", objectType);  //type
        mBundle.putInt("EDU_FROM", eduFromType); // 数据来源
        mBundle.putInt("PAGE_TYPE", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Variant that sets themeType, which only source 5 sends on its requests and which is also
     * forwarded to the series screen.
     */
    public static CourseWareListFragment getInstance(String objectId, int objectType, int eduFromType, int themeType, int fromType) {
        CourseWareListFragment fragment = new CourseWareListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("OBJECT_ID", objectId);
        mBundle.putInt("OBJECT_TYPE", objectType);  //type
        mBundle.putInt("EDU_FROM", eduFromType); // 数据来源
        mBundle.putInt("THEME_TYPE", themeType);
        mBundle.putInt("FROM_TYPE", fromType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Search variant: contentStr, areaId and areaType feed the source 10 requests.
     */
    public static CourseWareListFragment getInstance(String objectId, int objectType, int eduFromType, String contentStr, String areaId, String areaType, int fromType) {
        CourseWareListFragment fragment = new CourseWareListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("OBJECT_ID", objectId);
        mBundle.putInt("OBJECT_TYPE", objectType);  //type
        mBundle.putInt("EDU_FROM", eduFromType); // 数据来源
        mBundle.putString("SEARCH_CONTENT", contentStr);
        mBundle.putString("AREATYPE", areaType);
        mBundle.putString("AREAID", areaId);
        mBundle.putInt("FROM_TYPE", fromType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * 带条目点击事件回调的实例
     *
     * @param type
     * @param objectType
     * @param eduFromType
     * @param onEduDynamicItemClickListen
     */
    public static CourseWareListFragment getInstance(int type, int objectType, int eduFromType, onEduDynamicItemClickListen onEduDynamicItemClickListen) {
        // Same arguments as the PAGE_TYPE variant, plus a listener held in a field rather than the
        // bundle; initView hands it to the list adapter.
        CourseWareListFragment fragment = new CourseWareListFragment();
        fragment.mItemClickListen = onEduDynamicItemClickListen;
        Bundle mBundle = new Bundle();
        mBundle.putInt("OBJECT_TYPE", objectType);  //type
        mBundle.putInt("EDU_FROM", eduFromType); // 数据来源
        mBundle.putInt("PAGE_TYPE", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * 事件回调处理
     */
    private void eventCallBack() {
        // Every presenter gets a view whose success methods all go through initAchievementList and
        // whose error method stops the refresh indicator, so a failed request does not leave the
        // list spinning.
        mCloudGardenPresenter = new CloudGardenPresenter(getActivity(), new CloudSchoolView() {
            @Override
            public void getSchoolAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mCloudFollowPresenter = new CloudFollowPresenter(getActivity(), new CloudFollowView() {
            @Override
            public void getFollowAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mCloudIssuePresenter = new CloudIssuePresenter(getActivity(), new CloudIssueView() {
            @Override
            public void getIssueAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mCloudFolderPresenter = new CloudFolderPresenter(getActivity(), new CloudFolderView() {
            @Override
            public void getFolderAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mCloudStudioPresenter = new CloudStudioPresenter(getActivity(), new CloudStudioView() {
            @Override
            public void getStudioAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mPersonalPagePresenter = new PersonalPagePresenter(getActivity(), new PersonalView() {
            @Override
            public void getPersonalAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });


        mCloudSpecialPresenter = new CloudSpecialPresenter(getActivity(), new SpecialView() {
            @Override
            public void getThemeAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mCloudTypePresenter = new CloudTypePresenter(getActivity(), new CloudTypeView() {
            @Override
            public void getTypeAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });


        // One view serves both "my resources" and the collect list, since sources 6 and 7 share
        // this presenter.
        mCloudMinePresenter = new CloudMinePresenter(getActivity(), new CloudMineView() {
            @Override
            public void getTeacherAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void getCollectList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });
        // The dictionary callbacks only store the lists and trigger no reload; each popup reads
        // whichever list is current when it opens.
        mCommonPresenter = new CloudCommonPresenter(getContext(), new CloudCommonView() {
            @Override
            public void getSubjectListForFitter(ArrayList<DicModel> dicModels) {
                mSubjectDicModels = dicModels;
            }

            @Override
            public void getGradeListForFitter(ArrayList<DicModel> dicModels) {
                mGradeDicModels = dicModels;
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        mCloudSearchPresenter = new CloudSearchPresenter(getActivity(), new CloudSerachView() {
            @Override
            public void getSearchAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(edus, objectType, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });

    }

    /**
     * 初始化adapter的集合数据
     */
    private void initAchievementList(ArrayList<EduDynamicModel> edus, String objectType, boolean isRefresh, boolean isLoadMore) {
        try {
            // The indicator is stopped before the type code is parsed, so it stops even when
            // parsing fails.
            mXRecyclerView.refreshComplete();

            // First-page results are routed by type code: 4 or 6 fill the series strip, and
            // anything else replaces the main list. Load-more results are always appended to the
            // main list.
            if (!isLoadMore) {
                int type = Integer.parseInt(objectType);
                switch (type) {
                    case 4:     // 微课系列
                    case 6:     // 课件系列
                        if (mSeriesAdapter != null) {
                            mSeriesAdapter.initMDatas(edus);
                            // The series header row is hidden when the series list comes back
                            // empty.
                            mReType.setVisibility(mSeriesAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                        }
                        break;
                    default:
                        if (mAllChildAdapter != null) {
                            mAllChildAdapter.initMDatas(edus);
                        }
                        break;
                }
            } else {
                if (mAllChildAdapter != null) {
                    mAllChildAdapter.addDataModel(edus);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row holding the hot and newest buttons; judgeObjectType always sets it opposite to
     * mReCourseScreen.
     */
    private LinearLayout mLlHot;

    private void initView(View view) {
        mXRecyclerView = view.findViewById(R.id.x_recycler_view);
        // The header is inflated with no parent and added to the grid at the end; it holds the
        // series list and every filter and sort control.
        View headerView = getLayoutInflater().inflate(R.layout.recycler_x_header_course_ware_item, null, false);
        mRecyclerView = headerView.findViewById(R.id.recycler_view);
        mReType = headerView.findViewById(R.id.cloud_re_type);
        mReType.setOnClickListener(this);
        mTypeName = headerView.findViewById(R.id.cloud_txt_type_name);
        mTypeName.setText("热门系列");
        mCloudTxtSelGrade = headerView.findViewById(R.id.cloud_txt_sel_grade);
        mCloudTxtSelSubject = headerView.findViewById(R.id.cloud_txt_sel_subject);
        mTxtOrder = headerView.findViewById(R.id.txt_order);
        mReCourseScreen = headerView.findViewById(R.id.re_course_screen);
        mTxtHot = headerView.findViewById(R.id.txt_hot);
        mTxtNewest = headerView.findViewById(R.id.txt_newest);
        mLlHot = headerView.findViewById(R.id.ll_hot);
        mCloudTxtSelGrade.setOnClickListener(this);
        mCloudTxtSelSubject.setOnClickListener(this);
        mTxtOrder.setOnClickListener(this);
        mTxtHot.setOnClickListener(this);
        mTxtNewest.setOnClickListener(this);
        // Darker text marks the active sort, and 热门 starts active to match the default orderType
        // of 1.
        mTxtHot.setTextColor(Color.parseColor("#333333"));
        mTxtNewest.setTextColor(Color.parseColor("#666666"));
        mXRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets a change animation reuse the same holder instead of cross-fading
        // between two holders.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(animator);

        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Load-more is on and pull-to-refresh is off, so the list only drives onLoadMore.
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setPullRefreshEnabled(false);

        mSeriesAdapter = new CourseWareSeriesAdapter(getActivity());
        mSeriesAdapter.setHotTypeTwo(true);

        mAllChildAdapter = new CourseWareAllChildAdapter(getActivity());
        mAllChildAdapter.setOnEduDynamicItemClickListen(mItemClickListen);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The grid shows the list adapter and the nested header list shows the series adapter.
        mXRecyclerView.setAdapter(mAllChildAdapter);
        mRecyclerView.setAdapter(mSeriesAdapter);
        mXRecyclerView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_txt_sel_grade: {   // 选择年级
                showPopWindow(TYPE_GRADE, view);
            }
            break;
            case R.id.cloud_txt_sel_subject: {  //  选择科目
                showPopWindow(TYPE_SUBJECT, view);
            }
            break;
            case R.id.cloud_re_type:    // 跳转系列列表
                goToCourseWareSeriesList();
                break;
            case R.id.txt_order: {   // 排序
                showPopWindow(TYPE_ORDER, view);
            }
            break;
            // Hot and newest set orderType directly, update the button colours and reload from the
            // first page. Grade and subject are cleared only when objectType is 6.
            case R.id.txt_hot:   // 热门
                orderType = 1;
                mTxtHot.setTextColor(Color.parseColor("#333333"));
                mTxtNewest.setTextColor(Color.parseColor("#666666"));
                if (objectType == 6) {
                    subjectId = "";
                    gradeId = "";
                }
                addNetData(false);
                break;
            case R.id.txt_newest:   // 最新
                orderType = 0;
                mTxtHot.setTextColor(Color.parseColor("#666666"));
                mTxtNewest.setTextColor(Color.parseColor("#333333"));
                if (objectType == 6) {
                    subjectId = "";
                    gradeId = "";
                }
                addNetData(false);
                break;
        }
    }

    /**
     * 进入课件系列
     */
    private void goToCourseWareSeriesList() {
        Intent goToCourseWareSeries = new Intent(getActivity(), CourseWareSeriesListActivity.class);
        goToCourseWareSeries.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FROM_TYPE is added only for 0 or 1; any other value, including the -1 default, leaves
        // the extra out.
        if (fromType == 0) {
            goToCourseWareSeries.putExtra("FROM_TYPE", 0);
        } else if (fromType == 1) {
            goToCourseWareSeries.putExtra("FROM_TYPE", 1);
        }
        // The query context is forwarded under the activity's own key names, such as EDU_FROM_TYPE
        // and AREA_ID, not the fragment's EDU_FROM and AREAID.
        goToCourseWareSeries.putExtra("OBJECT_ID", objectId);
        goToCourseWareSeries.putExtra("OBJECT_TYPE", objectType);
        goToCourseWareSeries.putExtra("EDU_FROM_TYPE", eduFromType);
        goToCourseWareSeries.putExtra("THEME_TYPE", themeType);
        goToCourseWareSeries.putExtra("SEARCH_CONTENT", searchContent);
        goToCourseWareSeries.putExtra("AREA_ID", AreaId);
        goToCourseWareSeries.putExtra("AREA_TYPE", AreaType);
        startActivity(goToCourseWareSeries);
    }

    @Override
    public void itemClickCallBack(DicModel dicModel, int position, int type) {
        // The popup is closed and released first, so the next showPopWindow builds a fresh one for
        // whichever kind is asked for.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        // For each kind, only the entry at position keeps the selected flag, the label shows the
        // chosen name, and the matching query field takes the entry id.
        switch (type) {
            case TYPE_GRADE: {      // 年级
                for (int index = 0; index < mGradeDicModels.size(); index++) {
                    if (index == position) {
                        mGradeDicModels.get(index).setSel(true);
                    } else {
                        mGradeDicModels.get(index).setSel(false);
                    }
                }

                mCloudTxtSelGrade.setText("年级：" + dicModel.getDicName());
                gradeId = dicModel.getId();
            }
            break;
            case TYPE_SUBJECT: {    // 科目
                for (int index = 0; index < mSubjectDicModels.size(); index++) {
                    if (index == position) {
                        mSubjectDicModels.get(index).setSel(true);
                    } else {
                        mSubjectDicModels.get(index).setSel(false);
                    }
                }

                mCloudTxtSelSubject.setText("科目：" + dicModel.getDicName());
                subjectId = dicModel.getId();
            }
            break;
            case TYPE_ORDER: {      // 排序
                for (int index = 0; index < mOrderDicModels.size(); index++) {
                    if (index == position) {
                        mOrderDicModels.get(index).setSel(true);
                    } else {
                        mOrderDicModels.get(index).setSel(false);
                    }
                }
                mTxtOrder.setText("排序：" + dicModel.getDicName());
                // The id is parsed as the sort order; choosing 最新 at position 1 sets orderType to
                // 0.
                orderType = Integer.parseInt(dicModel.getId());
            }
            break;
        }
        // Any choice reloads from the first page with the new filter or sort.
        addNetData(false);
    }

    /**
     * Empty, because initView turns pull-to-refresh off.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Two paging schemes. Sources 6 and 7 use an offset window based on the count already shown:
     * with 20 items, startNum becomes 21 and endNum 40. All other sources use the id of the last
     * shown item as a cursor.
     */
    @Override
    public void onLoadMore() {
        // There is nothing to page without the list adapter.
        if (mAllChildAdapter == null) {
            return;
        }

        ArrayList<EduDynamicModel> mds = mAllChildAdapter.getMds();
        //   我的资源列表和我收藏的资源列表
        if (eduFromType == 6 || eduFromType == 7) {
            // An empty list has no offset to advance from, so load-more does nothing.
            if (mds == null || mds.size() == 0) {
                return;
            }
            startNum = mds.size() + 1;
            endNum = mds.size() + 20;
            switch (eduFromType) {
                case 6:   //我的资源列表
                    // These requests pass true for isLoadMore so the result is appended. They
                    // bypass addNetData, so no series request is sent.
                    if (mCloudMinePresenter != null) {
                        mCloudMinePresenter.getTeacherAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, true);
                    }
                    break;
                case 7:  //我收藏的资源列表
                    if (mCloudMinePresenter != null) {
                        mCloudMinePresenter.getCollectList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, true);
                    }
                    break;
            }
        } else {
            // If the list is empty, lastId keeps its last value; after a first-page load that
            // value is empty, so the method returns at the next check.
            if (mds != null && mds.size() > 0) {
                lastId = mds.get(mds.size() - 1).getId();
            }
            if (TextUtils.isEmpty(lastId)) {
                return;
            }
            // addNetData(true) keeps lastId and sends the page request with it. The branch's
            // series request is still sent, marked as not load-more, so it refills the series
            // strip.
            addNetData(true);
        }
    }

    /**
     * 弹出选择框
     *
     * @param type 3种状态 ：年级；科目；排序
     * @param view
     */
    private void showPopWindow(final int type, View view) {
        // A tap while a popup is showing only closes it, so each control works as a toggle and
        // that tap opens nothing new.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
            return;
        }

        // The popup gets the current list for its kind, the full screen width and height, this
        // fragment as the item callback, and the kind itself.
        if (mPopWindow == null) {
            switch (type) {
                case TYPE_SUBJECT:
                    mPopWindow = new CloudSelPopWindow(getActivity(), mSubjectDicModels, DisplayUtils.getScreenMetrics(getActivity()).x,
                            DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                    break;
                case TYPE_GRADE:
                    mPopWindow = new CloudSelPopWindow(getContext(), mGradeDicModels, DisplayUtils.getScreenMetrics(getActivity()).x,
                            DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                    break;
                case TYPE_ORDER:
                    mPopWindow = new CloudSelPopWindow(getActivity(), mOrderDicModels, DisplayUtils.getScreenMetrics(getActivity()).x,
                            DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                    break;
            }
            // The dismiss listener clears the field, so the next tap builds a new popup.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
            });
            mPopWindow.showAsDropDown(view, 0, 0, mPopWindow);
        }
    }
}
