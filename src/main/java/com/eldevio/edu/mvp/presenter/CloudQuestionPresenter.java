/*
 * Presenter for the question square and question detail screens: each working method checks its
 * inputs, builds an endpoint through QuestionMethod and sends it through the inherited mIIOModel.
 * Lookups go as GET requests, and submits go as POSTs whose body is the model serialized by the
 * inherited mGson. Every request gets an anonymous XRequestCallBack that parses the reply and
 * hands it to mCloudQuestionView, so the view is called later, from those callbacks. Submit calls
 * show a loading message in onStarted and hide it in each of their completion callbacks.
 * getLocalAddQuestionCahe differs: it replays a question cached in SQLite and reports through
 * toasts and EventBus instead of the view.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.method.QuestionMethod;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.AnswerListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.QuestionInfoModel;
import com.eldevio.edu.ui.question.CloudQuestionView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 问题广场和问题详情
 */

public class CloudQuestionPresenter extends BasePresenter implements ICloudQuestionPresenter {
    //问题广场接口
    private CloudQuestionView mCloudQuestionView;

    /**
     * Use this constructor for any method that reports to the view, because the callbacks call
     * mCloudQuestionView without a null check.
     */
    public CloudQuestionPresenter(Context context, CloudQuestionView cloudQuestionView) {
        super(context);
        this.mCloudQuestionView = cloudQuestionView;
    }

    /**
     * Leaves mCloudQuestionView unset. Of the methods here, only getLocalAddQuestionCahe and the
     * two empty ones make no view call.
     */
    public CloudQuestionPresenter(Context context) {
        super(context);
    }

    /**
     * 新建问题(笔记册增加问题)
     *
     * @param addQuestionModel
     */
    @Override
    public void postAddQuestion(AddQuestionModel addQuestionModel) {
        // A null model, a missing mIIOModel or an empty URL each return before the request starts,
        // so no loading message appears and the view gets no callback.
        if (addQuestionModel == null) return;
        try {
            if (null == mIIOModel) return;
            String URL = QuestionMethod.postAddQuestion();
            if (TextUtils.isEmpty(URL)) return;
            // The whole AddQuestionModel is sent as the JSON request body.
            String jsonData = mGson.toJson(addQuestionModel);
            mIIOModel.postNetParmsRequest(URL, jsonData, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onStarted() {
                    mCloudQuestionView.showLoading("正在提交请稍后");
                }

                @Override
                public void onXSuccess(@NonNull String result) {
                    // hideLoading runs before the empty check, so an empty reply still clears the
                    // loading message, but postAddQuestion is then not called.
                    mCloudQuestionView.hideLoading();
                    if (TextUtils.isEmpty(result)) return;
                    // Only the exact body "true" counts as success; "false", "1" or "TRUE" all
                    // give false.
                    mCloudQuestionView.postAddQuestion(result.equals("true"));
                }

                @Override
                public void onXNetErrorInformation(int responseCode) {
                    mCloudQuestionView.hideLoading();
                    super.onXNetErrorInformation(responseCode);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mCloudQuestionView.hideLoading();
                    super.onError(ex, isOnCallback);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the request is built or queued are only printed, and the
            // view receives no callback.
            e.printStackTrace();
        }
    }

    /**
     * 更新问题(笔记册更新问题)
     *
     * @param addQuestionModel
     */
    @Override
    public void postUpdateQuestion(AddQuestionModel addQuestionModel) {
        // Same flow as postAddQuestion, but it posts to the update endpoint and reports through
        // postUpdateQuestion.
        if (addQuestionModel == null) return;
        try {
            if (null == mIIOModel) return;
            String URL = QuestionMethod.postUpdateQuestion();
            if (TextUtils.isEmpty(URL)) return;
            String jsonData = mGson.toJson(addQuestionModel);
            mIIOModel.postNetParmsRequest(URL, jsonData, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onStarted() {
                    mCloudQuestionView.showLoading("正在提交请稍后");
                }

                @Override
                public void onXSuccess(@NonNull String result) {
                    mCloudQuestionView.hideLoading();
                    if (TextUtils.isEmpty(result)) return;
                    mCloudQuestionView.postUpdateQuestion(result.equals("true"));
                }

                @Override
                public void onXNetErrorInformation(int responseCode) {
                    mCloudQuestionView.hideLoading();
                    super.onXNetErrorInformation(responseCode);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mCloudQuestionView.hideLoading();
                    super.onError(ex, isOnCallback);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 新建问题 本地数据提交(笔记册增加问题 网络异常提交本地数据方法),提交失败默认抛弃数据
     */
    @Override
    public void getLocalAddQuestionCahe(String batchId, final boolean isUpdateQuestion) {
        // Reads the cached AddQuestionModel for batchId synchronously, before any request is made.
        final AddQuestionModel addQuestionModel = EduSqLiteIOUtils.getInstance(mContext).getAddQuestionModel(batchId);
        //如果为null 就不是读取上次保存的了
        if (addQuestionModel == null) return;
        try {
            if (null == mIIOModel) return;
            // The cached row is deleted by the model's own id, not by batchId, so the
            // callbacks need this value captured before the request.
            final String id = addQuestionModel.getId();//记录id 在回调中需要
            String URL;
            // isUpdateQuestion picks only the endpoint; the body is the same cached model either
            // way.
            if (isUpdateQuestion) {
                URL = QuestionMethod.postUpdateQuestion();
            } else {
                URL = QuestionMethod.postAddQuestion();
            }
            if (TextUtils.isEmpty(URL)) return;
            String jsonData = mGson.toJson(addQuestionModel);
            // No onStarted override here, so no loading message is shown; completion is signalled
            // only by the TYPE_SHUT_DOWN_LOADING events posted below.
            mIIOModel.postNetParmsRequest(URL, jsonData, new XRequestCallBack(mContext.getApplicationContext()) {
                @Override
                public void onXSuccess(@NonNull String result) {
                    // Replies are matched exactly. "true" gives a success toast and an event
                    // carrying true, and "false" gives a failure toast and an event carrying
                    // false. Any other text, for example an empty body, gives neither toast nor
                    // event.
                    if (result.equals("true")) {
                        ToastUtils.shortToastMessage(mContext, "发布成功");
                    }
                    if (result.equals("true")) {
                        EventBus.getDefault().post(new EduEventData<>(true, "TYPE_SHUT_DOWN_LOADING"));
                    }
                    if (result.equals("false")) {
                        ToastUtils.shortToastMessage(mContext, "发布失败");

                    }
                    if (result.equals("false")) {
                        EventBus.getDefault().post(new EduEventData<>(false, "TYPE_SHUT_DOWN_LOADING"));
                    }
                    // The cached row is removed whatever the reply was, and the two error
                    // callbacks below remove it as well, so the cached question gets one attempt.
                    EduSqLiteIOUtils.getInstance(mContext).delAddQuestionModel(id);
                }

                @Override
                public void onXNetErrorInformation(int responseCode) {
                    super.onXNetErrorInformation(responseCode);
                    EventBus.getDefault().post(new EduEventData<>(false, "TYPE_SHUT_DOWN_LOADING"));

                    //这里如果提交网络错误不考虑再次提交 就删除提交失败的question本地数据
                    EduSqLiteIOUtils.getInstance(mContext).delAddQuestionModel(id);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    EventBus.getDefault().post(new EduEventData<>(false, "TYPE_SHUT_DOWN_LOADING"));
                    //这里如果提交网络错误不考虑再次提交 就删除提交失败的question本地数据
                    EduSqLiteIOUtils.getInstance(mContext).delAddQuestionModel(id);
                }
            });
        } catch (Exception e) {
            // Deletion happens only inside the callbacks, so if building or sending the request
            // throws, the cached row is kept and no event is posted.
            e.printStackTrace();
        }

    }

    /**
     * 新建问题提交到主题(不联动笔记册)
     */
    @Override
    public void postAddQuestionToTheme() {
    }

    /**
     * 添加问题到笔记册中页
     */
    @Override
    public void postAddQuestionToSchoolFolder() {
    }

    /**
     * 删除问题
     */
    @Override
    public void postDelQuestion(final String questionId) {
        // There is no loading message and no error override here, so failures go only to the
        // default XRequestCallBack handling. The view hears only about a completed reply, as true
        // for the exact text "true".
        if (isTextsIsEmpty(questionId)) return;
        String URL = QuestionMethod.postDelQuestion(questionId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.postNetNoParmsRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                mCloudQuestionView.postDelQuestion(result.equals("true"));
            }
        });
    }

    /**
     * 获取问题详情信息
     *
     * @param questionId
     * @param teacherId
     */
    @Override
    public void getQuestionInfo(String questionId, String teacherId) {
        // Both ids are required; when isTextsIsEmpty reports either as empty, the method returns
        // and the view gets no callback.
        if (isTextsIsEmpty(questionId, teacherId)) return;
        String URL = QuestionMethod.getQuestionInfo(questionId,teacherId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The reply is parsed straight into QuestionInfoModel with no empty check, and
                // whatever Gson returns, null included, is passed on to the view.
                QuestionInfoModel questionInfoModel = mGson.fromJson(result, QuestionInfoModel.class);
                mCloudQuestionView.getQuestionInfo(questionInfoModel);
            }
        });
    }

    /**
     * 获取问题详情的答案列表
     *
     * @param questionId
     * @param orderType
     * @param lastId
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getQuestionAnswerList(String questionId, String teacherId, String orderType, String lastId, String onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // Only questionId and teacherId are checked. orderType, lastId and onePageNum go into the
        // URL as given.
        if (isTextsIsEmpty(questionId, teacherId)) return;
        String URL = QuestionMethod.getQuestionAnswerList(questionId, teacherId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The anonymous TypeToken subclass keeps the ArrayList<AnswerListModel> element
                // type at runtime, so Gson builds AnswerListModel items instead of maps.
                ArrayList<AnswerListModel> answerListModels = mGson.fromJson(result, new TypeToken<ArrayList<AnswerListModel>>() {
                }.getType());
                // isRefresh and isLoadingMore are not used here; they are echoed back so the view
                // can tell which kind of request this page answers.
                mCloudQuestionView.getQuestionAnswerList(answerListModels, isRefresh, isLoadingMore);
            }
        });
    }


    /**
     * 新建问题 查找相似问题
     *
     * @param keyword
     */
    @Override
    public void GetSimilarQuestionList(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        String URL = QuestionMethod.getSimilarQuestionList(keyword);
        if (TextUtils.isEmpty(URL)) return;
        if (null == mIIOModel) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // An empty reply is dropped before parsing, so getSimilarQuestionList is not
                // called for it.
                if (TextUtils.isEmpty(result)) return;
                ArrayList<DicModel> dicModels = mGson.fromJson(result, new TypeToken<ArrayList<DicModel>>() {
                }.getType());
                mCloudQuestionView.getSimilarQuestionList(dicModels);
            }

            @Override
            public void onXNetErrorInformation(int responseCode) {
                super.onXNetErrorInformation(responseCode);
            }
        });
    }

    /**
     * 新建问题 获取推荐标签
     *
     * @param teacherId
     */
    @Override
    public void getQuestionTagList(String teacherId) {
        if (isTextsIsEmpty(teacherId)) return;
        String URL = QuestionMethod.getQuestionTagList(teacherId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // Tag suggestions parse into DicModel items, the same element type as the
                // similar-question list.
                ArrayList<DicModel> dicModels = mGson.fromJson(result, new TypeToken<ArrayList<DicModel>>() {
                }.getType());
                mCloudQuestionView.getQuestionTagList(dicModels);
            }
        });
    }


    /**
     * 获取问题用于编辑
     */
    @Override
    public void getQuestionForUpdate(String questionId) {
        if (isTextsIsEmpty(questionId)) return;
        String URL = QuestionMethod.getQuestionForUpadte(questionId);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // The fetched AddQuestionModel is the same type that postUpdateQuestion sends, so
                // an edited copy can be submitted back through that method.
                AddQuestionModel addQuestionModel = mGson.fromJson(result, AddQuestionModel.class);
                mCloudQuestionView.getQuestionForUpdate(addQuestionModel);
            }
        });
    }

    /**
     * 获取所有问题列表
     *
     * @param teacherId
     * @param isRefresh
     * @param isLoadingMore
     */
    @Override
    public void getAllQuestionList(String teacherId, int orderType, String lastId, int onePageNum, final boolean isRefresh, final boolean isLoadingMore) {
        // onePageNum is an int here, while getQuestionAnswerList takes paging values as strings.
        if (isTextsIsEmpty(teacherId)) return;
        // orderType and onePageNum are ints and lastId is not checked; QuestionMethod turns all
        // three into the URL.
        String URL = QuestionMethod.getAllQuestionList(teacherId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(URL)) return;
        mIIOModel.getNetRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                ArrayList<EduDynamicModel> eduDynamicModels = mGson.fromJson(result, new TypeToken<ArrayList<EduDynamicModel>>() {
                }.getType());
                mCloudQuestionView.getAllQuestionList(eduDynamicModels, isRefresh, isLoadingMore);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the submit callbacks, this does not call super.onError; it only forwards
                // ex.toString() to the view. Network-status errors are left to the default
                // onXNetErrorInformation.
                mCloudQuestionView.onError(ex.toString());
            }
        });
    }

    /**
     * 新建问题 发布选择班级(不联动笔记册)
     * @param addPublishModel
     */
    @Override
    public void postAddPubLishQuestion(AddPublishModel addPublishModel) {
        if (addPublishModel == null) return;
        try {
            if (null == mIIOModel) return;
            // Posts an AddPublishModel rather than an AddQuestionModel; the loading handling and
            // the "true" check match postAddQuestion.
            String URL = QuestionMethod.postAddPublishQuestion();
            if (TextUtils.isEmpty(URL)) return;
            String jsonData = mGson.toJson(addPublishModel);
            // This callback is built with the no-argument constructor, while the other requests
            // here pass the application context.
            mIIOModel.postNetParmsRequest(URL, jsonData, new XRequestCallBack() {
                @Override
                public void onStarted() {
                    mCloudQuestionView.showLoading("正在提交请稍后");
                }

                @Override
                public void onXSuccess(@NonNull String result) {
                    mCloudQuestionView.hideLoading();
                    if(TextUtils.isEmpty(result))return;
                    mCloudQuestionView.postAddPubLishQuestion(result.equals("true"));
                }

                @Override
                public void onXNetErrorInformation(int responseCode) {
                    mCloudQuestionView.hideLoading();
                    super.onXNetErrorInformation(responseCode);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mCloudQuestionView.hideLoading();
                    super.onError(ex, isOnCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除问题发布
     *
     * @param questionId
     */
    @Override
    public void postDelPubLishQuestion(String questionId) {
        if (isTextsIsEmpty(questionId)) return;
        String URL = QuestionMethod.postDelPubLishQuestion(questionId);
        mIIOModel.postNetNoParmsRequest(URL, new XRequestCallBack(mContext.getApplicationContext()) {
            @Override
            public void onXSuccess(@NonNull String result) {
                // Reports true to the view only when the reply is exactly "true".
                mCloudQuestionView.postDelPubLishQuestion(result.equals("true"));
            }
        });
    }

}
