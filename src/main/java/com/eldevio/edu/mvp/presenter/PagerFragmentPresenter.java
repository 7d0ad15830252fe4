/*
 * Serves several list fragments from one presenter: each public method takes an already built URL,
 * does nothing if it is null or empty, sends it through the shared IIOModel, parses the JSON reply
 * with the shared Gson into a typed list, and passes that list to the matching view along with the
 * refresh and load-more flags it was called with. Views are attached through setters after
 * construction, and most methods return before any request if their view is still null. The grade
 * and subject filter methods send their results to the same view methods as the courseware grade
 * and subject lists.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.model.AnswerListModel;
import com.eldevio.edu.model.ArticleListModel;
import com.eldevio.edu.model.CoursewareListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.QuestionListModel;
import com.eldevio.edu.mvp.data.IIOModel;
import com.eldevio.edu.mvp.data.IOModel;
import com.eldevio.edu.ui.article.IArticleFragmentView;
import com.eldevio.edu.ui.cfragment.IAnswerFragmentView;
import com.eldevio.edu.ui.cfragment.ICoursewareFragmentView;
import com.eldevio.edu.ui.cfragment.IDynamicFragmentView;
import com.eldevio.edu.ui.cfragment.IQuestionFragmentView;

import java.util.ArrayList;

/*******************************************
 *
 * @desc 相应视图 Fragment 的 被操作接口
 *
 *******************************************
 */
public class PagerFragmentPresenter implements IPagerFragmentPresenter {

    /**
     * 动态接口
     */
    private IDynamicFragmentView mIDynamicFragmentView;
    /**
     * 问题界面接口
     */
    private IQuestionFragmentView mIQuestionFragmentView;
    /**
     * 回答页面接口
     */
    private IAnswerFragmentView mIAnswerFragmentView;
    /**
     * 文章页面接口
     */
    private IArticleFragmentView mIArticleFragmentView;
    /**
     * 课件页面接口
     */
    private ICoursewareFragmentView  mICoursewareFragmentView;

    /**
     * 网络请求
     */
    private IIOModel mIIOModel;
    /**
     * Holds the application context taken in the constructor, and is the context the dynamic and
     * article callbacks are built with.
     */
    private Context mContext;
    /**
     * One Gson instance is shared by every callback. Each list is parsed through a TypeToken
     * because a plain class literal would lose the ArrayList element type.
     */
    private Gson mGson;

    /**
     * Every view setter is optional, but a view must be set before the methods that deliver to it
     * are called. Otherwise those methods return without sending a request, or they drop the
     * result when it arrives.
     */
    public void setIArticleFragmentView(IArticleFragmentView mIArticleFragmentView) {
        this.mIArticleFragmentView = mIArticleFragmentView;
    }

    public void setIDynamicFragmentView(IDynamicFragmentView mIDynamicFragmentView) {
        this.mIDynamicFragmentView = mIDynamicFragmentView;
    }

    public void setIQuestionFragmentView(IQuestionFragmentView mIQuestionFragmentView) {
        this.mIQuestionFragmentView = mIQuestionFragmentView;
    }

    public void setIAnswerFragmentView(IAnswerFragmentView mIAnswerFragmentView) {
        this.mIAnswerFragmentView = mIAnswerFragmentView;
    }

    public void setICoursewareFragmentView(ICoursewareFragmentView mICoursewareFragmentView) {
        this.mICoursewareFragmentView = mICoursewareFragmentView;
    }

    /**
     * Only the application context is kept, which also builds the IOModel. After this constructor
     * runs, mIIOModel is never null, so the later null checks on it are only guards.
     */
    public PagerFragmentPresenter(Context context) {
        this.mContext = context.getApplicationContext();
        mIIOModel = new IOModel(mContext);
        mGson = new Gson();
    }

    /**
     * 获取 动态列表数据
     */
    @Override
    public void getDynamicModels(String url, boolean isRefresh, boolean isLoadMore) {
        // TextUtils.isEmpty is true for both null and "", so either value sends nothing and no
        // view callback happens.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // This callback is built with the application context, while the question, answer and
        // courseware callbacks use the no-argument constructor.
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    if (isIDynamicFragmentView(mIDynamicFragmentView)) {
                        // The anonymous TypeToken subclass captures ArrayList<EduDynamicModel> at
                        // runtime, which lets Gson build EduDynamicModel elements instead of
                        // generic maps.
                        ArrayList<EduDynamicModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<EduDynamicModel>>(){}.getType());
                        mIDynamicFragmentView.getDynamicModels(mList, isRefresh, isLoadMore);
                    }
                }
            }

            // Overriding only to call super keeps the base error handling. No view is told about
            // the failure, so a view waiting on this request gets no callback at all.
            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取学校问题分页列表
     * @param isRefresh
     * @param isLoadMore
     */
    @Override
    public void getQuestionListModels(String url, boolean isRefresh, boolean isLoadMore) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The view is checked before the request is sent, so no network traffic happens when
        // nothing could receive the result.
        if (!isIQuestionFragmentView(mIQuestionFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                // An empty body produces no view callback, so the view keeps whatever list it
                // already shows.
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<QuestionListModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<QuestionListModel>>(){}.getType());
                    // isRefresh and isLoadMore are captured unchanged from the call. For example,
                    // a call with (true, false) reaches the view as (true, false) whenever the
                    // reply arrives.
                    mIQuestionFragmentView.getSchoolQuestionListModels(mList, isRefresh, isLoadMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });

    }

    /**
     * 获取学校问答分页列表
     * @param isRefresh
     * @param isLoadMore
     */
    @Override
    public void getAnswerList(String url, boolean isRefresh, boolean isLoadMore) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isIAnswerFragmentView(mIAnswerFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<AnswerListModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<AnswerListModel>>(){}.getType());
                    mIAnswerFragmentView.getSchoolAnswerListModels(mList, isRefresh, isLoadMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取文章列表
     * @param url
     * @param isRefresh
     * @param isLoadMore
     */
    @Override
    public void getAriticleList(String url, boolean isRefresh, boolean isLoadMore) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // This method checks the URL and the IOModel but never checks its view before sending.
            if (mIIOModel == null) {
                return;
            }

            mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onXSuccess(@NonNull String resultJson) {
                    // Unlike the other methods, the body is parsed without an emptiness check.
                    // Gson returns null for an empty string, so for an empty reply the view
                    // receives a null list.
                    ArrayList<ArticleListModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<ArticleListModel>>() {}.getType());
                    mIArticleFragmentView.getAriticleListModels(mList, isRefresh, isLoadMore);
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取  课件系列集合
     * @param url
     * @param isRefresh
     */
    @Override
    public void getCoursewareSeriesList(String url, boolean isRefresh) {
        // The series, grade and subject methods below follow the same three early returns: empty
        // URL, no courseware view, no IOModel.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isICoursewareFragmentView(mICoursewareFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                // Series, grade and subject replies all parse into DicModel lists. Only the view
                // method they are passed to tells them apart.
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<DicModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<DicModel>>(){}.getType());
                    // Only isRefresh is forwarded, because the dictionary lists here are not paged
                    // and have no load-more case.
                    mICoursewareFragmentView.getCoursewareSeriesList(mList, isRefresh);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取课件年级集合
     * @param url
     * @param isRefresh
     */
    @Override
    public void getCoursewareGradeList(String url, boolean isRefresh) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isICoursewareFragmentView(mICoursewareFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<DicModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<DicModel>>(){}.getType());
                    // This is the same view method that getGradeListForFilter uses, so the view
                    // cannot tell which request a grade list came from. Whichever reply arrives
                    // last wins.
                    mICoursewareFragmentView.getCoursewareGradeList(mList, isRefresh);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取课件科目合集
     * @param url
     * @param isRefresh
     */
    @Override
    public void getCoursewareSubjectList(String url, boolean isRefresh) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isICoursewareFragmentView(mICoursewareFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<DicModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<DicModel>>(){}.getType());
                    // This is shared with getSubjectListForFilter in the same way as the grade
                    // list above, so subject results from both methods land in one view slot.
                    mICoursewareFragmentView.getCoursewareSubjectList(mList, isRefresh);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取课件分页列表
     * @param url
     * @param isRefresh
     * @param isLoadMore
     */
    @Override
    public void getCoursewareList(String url, boolean isRefresh, boolean isLoadMore) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isICoursewareFragmentView(mICoursewareFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<CoursewareListModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<CoursewareListModel>>(){}.getType());
                    // Paged courseware results go to getFollowCoursewareListModels. The two flags
                    // let the view decide whether to replace the list or append to it.
                    mICoursewareFragmentView.getFollowCoursewareListModels(mList, isRefresh, isLoadMore);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取课件界面中的年级合集
     * @param url
     * @param isRefresh
     */
    @Override
    public void getGradeListForFilter(String url, boolean isRefresh) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isICoursewareFragmentView(mICoursewareFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<DicModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<DicModel>>(){}.getType());
                    // The filter variant differs from getCoursewareGradeList only by name, because
                    // it sends a caller-supplied URL to the same view callback.
                    mICoursewareFragmentView.getCoursewareGradeList(mList, isRefresh);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 获取课件界面中的科目合集
     * @param url
     * @param isRefresh
     */
    @Override
    public void getSubjectListForFilter(String url, boolean isRefresh) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isICoursewareFragmentView(mICoursewareFragmentView)) {
            return;
        }
        if (mIIOModel == null) {
            return;
        }
        // 网络请求 - 得到数据后刷新
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(@NonNull String resultJson) {
                if (!TextUtils.isEmpty(resultJson)) {   // 请求到数据
                    // 解析数据
                    ArrayList<DicModel> mList = mGson.fromJson(resultJson, new TypeToken<ArrayList<DicModel>>(){}.getType());
                    // The subject filter result is handed to the courseware subject callback,
                    // matching getCoursewareSubjectList.
                    mICoursewareFragmentView.getCoursewareSubjectList(mList, isRefresh);
                }
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    /**
     * 判断 IDynamicFragmentView 对象是否可用
     * @param v
     * @return
     */
    private boolean isIDynamicFragmentView(IDynamicFragmentView v) {
        // Here "usable" means only non-null. No check is made on whether the fragment behind the
        // view is still attached.
        if (v != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断 IQuestionFragmentView 对象是否可用
     * @param v
     * @return
     */
    private boolean isIQuestionFragmentView(IQuestionFragmentView v) {
        // This is the same null-only test, used by getQuestionListModels before it sends its
        // request.
        if (v != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断 IAnswerFragmentView 对象是否可用
     * @param v
     * @return
     */
    private boolean isIAnswerFragmentView(IAnswerFragmentView v) {
        // This is the same null-only test, used by getAnswerList before it sends its request.
        if (v != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断 ICoursewareFragmentView 对象是否可用
     * @param v
     * @return
     */
    private boolean isICoursewareFragmentView(ICoursewareFragmentView v) {
        // Shared by all six courseware methods. Setting the courseware view to null disables all
        // of them at once.
        if (v != null) {
            return true;
        }
        return false;
    }

}
