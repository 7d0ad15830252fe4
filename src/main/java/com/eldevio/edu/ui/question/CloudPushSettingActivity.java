/*
 * Lets the user choose where a question, article, answer or courseware item is published (personal
 * community, school, or one studio from a server list), whether it is anonymous, and which issue
 * topic it belongs to, then submits it. onCreate binds the views, builds presenters whose view
 * callbacks handle server results, and then initData reads the intent extras, which pick the mode
 * (typeIsAdd) and the content kind (pushSettingFrom) before initPushSetting requests the publish
 * types and the first page of issues. The choices are kept in shared fields (publishType,
 * publishId, isSelPushAddress, issueId) that the push click copies into the model before calling
 * the presenter for that kind. On success, the callbacks post EventBus signals so other screens
 * refresh or close, and this screen finishes. Questions with attachments take a local-database and
 * batch-upload path instead, and the screen then closes on a TYPE_SHUT_DOWN_LOADING event whose
 * payload is true.
 */
package com.eldevio.edu.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.IssueSelOneChildAdapter;
import com.eldevio.edu.adapter.PublishTypeSelAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.model.AddAnswerModel;
import com.eldevio.edu.model.AddArticleModel;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.PublishTypeModel;
import com.eldevio.edu.mvp.presenter.CloudArticlePresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;
import com.eldevio.edu.mvp.presenter.CloudIssuePresenter;
import com.eldevio.edu.mvp.presenter.CloudQuestionPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.article.CloudArticleView;
import com.eldevio.edu.ui.courseware.CourseView;
import com.eldevio.edu.ui.issue.CloudIssueView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 发布地址的设置
 */
public class CloudPushSettingActivity extends BaseActivity implements View.OnClickListener,
        PublishTypeSelAdapter.onCheckChangeLnter, CompoundButton.OnCheckedChangeListener,
        IssueSelOneChildAdapter.onItemClickLiter {
    /*
     * 发布设置intent参数键名
     * SET_PUSH_SETTING_MODEL 发布设置实体类(intent参数键名)
     * SET_PUSH_SETTING_ADD_TYPE 发布类型：判断是提问发布、文章发布、回答发布、课件发布(intent参数键名)
     * TYPE_IS_ADD 判断发布方式(intent参数键名)
     * 值对应键名根据设置的发布类型不同
     */

    public static final String SET_PUSH_SETTING_MODEL = "SET_PUSH_SETTING_MODEL";
    /**
     * Read into pushSettingFrom and compared with the PUSH_SETTING_* constants 0 to 3. When the
     * key is missing the default -1 matches no case, so the push click sends nothing.
     */
    public static final String SET_PUSH_SETTING_ADD_TYPE = "SET_PUSH_SETTING_ADD_TYPE";
    /**
     * Required. When it is missing (-1), initData returns before any model or list is loaded. When
     * present, it is sent as text with the publish-type request.
     */
    public static final String OBJECT_TYPE = "OBJECT_TYPE";
    /**
     * 1 means an edit model is under SET_PUSH_SETTING_MODEL, and 0 means a parcelable
     * AddPublishModel is under TYPE_ADD_PUSH_MODEL. Any other value, including the -1 default when
     * the key is absent, loads no model.
     */
    public static final String TYPE_IS_ADD = "TYPE_IS_ADD";
    public static final String TYPE_ADD_PUSH_MODEL = "TYPE_ADD_PUSH_MODEL";
    /**
     * Read only for question and article models. When true, the previous anonymity, publish target
     * and issue are shown, and the push sends an update request instead of an add request.
     */
    public static final String IS_UPDATE = "IS_UPDATE";

    /**
     * 发布区别
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface pushSettingFrom {
    }

    /**
     * 新增问题
     */
    private static final int PUSH_SETTING_ADD_QUESTION = 0;
    /**
     * 新增文章
     */
    private static final int PUSH_SETTING_ADD_ARTICLE = 1;
    /**
     * 问题回答
     */
    private static final int PUSH_SETTING_ADD_ANSWER = 2;
    /**
     * 新增课件
     */
    private static final int PUSH_SETTING_ADD_COURSE_WARE = 3;

    /**
     * 发布字段
     */
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle, mCloudTxtPush;
    /**
     * Community and school are kept mutually exclusive by onClick, and both are cleared when a
     * studio is picked in checkChange.
     */
    private CheckBox mCloudCheckCommunity, mCloudCheckSchool, mCloudCheckAnonymous, mCloudCheckComment;
    /**
     * Rows whose visibility follows the server's publish-type flags, and for anonymity and
     * comments the content kind.
     */
    private RelativeLayout mCloudReCommunity, mCloudReSchool, mCloudReAnonymous, mCloudReComment, mCloudReStudio;

    /**
     * recyclerview
     */
    private RecyclerView mRecyclerview;
    /**
     * Created only in initPushSetting, so it is null before that and every use checks for null.
     */
    private PublishTypeSelAdapter mPublishTypeSelAdapter;

    /**
     * Kind of content being published, one of the PUSH_SETTING_* values, or -1 when not given.
     */
    private int pushSettingFrom;          //问题发布设置来源判断
    private AddQuestionModel mAddQuestionModel;     //问题对象实体类
    private AddAnswerModel mAddAnswerModel;         //回答问题对象实体类
    private AddArticleModel mAddArticleModel;       //添加文章

    private CloudQuestionPresenter mCloudQuestionPresenter;
    private CloudCommonPresenter mCloudCommonPresenter;
    /**
     * Last publish-type model from the server; the school click prefers its school id over the
     * global one.
     */
    private PublishTypeModel mTypeModel;

    /**
     * With publishType 0 this holds the user id, with 1 the chosen studio id, and with 2 the
     * school id.
     */
    private String publishId;           //发布id对应的发布者id类型的id码
    private int publishType;            //配合发布id，对应publishtype类型
    /**
     * The push click refuses to submit until a community, school or studio target has been chosen.
     */
    private boolean isSelPushAddress;   //判断是否已经选发布地址
    private TextView mCloudTxtSchoolName;

    /**
     * 课程模块
     */
    private CloudCourseWarePresenter mCloudCourseWarePresenter;
    private CloudArticlePresenter mArticlePresenter;

    /**
     * 发布课件对象对象实体类
     */
    private AddPublishModel mAddPublishModel;
    /**
     * The default 1 only holds when the intent has no extras. Otherwise initData overwrites it,
     * with -1 if the key is missing.
     */
    private int typeIsAdd = 1;          //判断是编辑对象发布还是课件添加发布

    private int objectType;             //发布对象类型
    private LinearLayout mCloudReIssue;

    /**
     * 课题选择模块
     */
    private TextView mCloudTxtIssueName, mCloudTxtClose;
    private RecyclerView mRecyclerviewSelIssue;
    /**
     * True only after an issue list arrived while its adapter existed. Until then, tapping the
     * issue row does not open the selector.
     */
    private boolean isGetIssues;
    private CloudIssuePresenter mCloudIssuePresenter;
    /**
     * Null until the user picks an issue or update mode pre-fills it. It is written to the model
     * as it stands, so an unchosen issue is sent as null.
     */
    private String issueId;
    private IssueSelOneChildAdapter mIssueSelOneChildAdapter;
    /**
     * First page bounds, sent as the strings "0" and "20" with the initial issue request.
     */
    private int startNum = 0;
    private int endNum = 20;
    private LinearLayout mCloudLlSelIssue;
    private ScrollView mCloudScrollView;
    private SmartRefreshLayout mSmartlayout;
    /**
     * Set from IS_UPDATE for question and article models only.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_question_setting);
        // Order matters: initView binds the views that the callbacks and initData touch, and
        // eventCallBack must create the presenters before initData, because initPushSetting sends
        // its requests only when the presenters are non-null.
        initView();
        eventCallBack();
        initData();
    }

    /**
     * Builds each presenter with an anonymous view callback. Question and courseware results go to
     * questionStatue, article results to articleStatue, and the common and issue presenters fill
     * the publish-target rows and the issue list.
     */
    private void eventCallBack() {
        /**
         * 问题presenter回调
         */
        mCloudQuestionPresenter = new CloudQuestionPresenter(this, new CloudQuestionView() {
            @Override
            public void postAddPubLishQuestion(boolean isSuccess) {
                // Publish, add and update outcomes for questions all share one handler, so they
                // post the same signals.
                questionStatue(isSuccess);
            }

            @Override
            public void postAddQuestion(boolean isSuccess) {
                questionStatue(isSuccess);
            }

            @Override
            public void postUpdateQuestion(boolean isSuccess) {
                questionStatue(isSuccess);
            }
        });

        /**
         * 文章presenter回调
         */
        mArticlePresenter = new CloudArticlePresenter(this, new CloudArticleView() {
            @Override
            public void postAddArticle(boolean isSuccess) {
                articleStatue(isSuccess);
            }

            /**
             * 添加文章成功
             */
            @Override
            public void postAddPublishArticle(boolean isSuccess) {
                articleStatue(isSuccess);
            }

            /**
             * 更新文章信息
             * @param isSuccess
             */
            @Override
            public void postUpdateArticle(boolean isSuccess) {
                articleStatue(isSuccess);
            }
        });

        /**
         * 通用presenter回调
         */
        mCloudCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {
            @Override
            public void getPublishType(PublishTypeModel typeModel) {
                // A null model is ignored, which leaves the rows at their layout visibility.
                if (typeModel != null) {
                    // Kept so that a later school click can use the server's school id.
                    mTypeModel = typeModel;
                    //是否显示社区
                    if (typeModel.getIsShowCommunity() == 0) {
                        // Each flag is checked only for 0 and 1; any other value leaves that row's
                        // visibility unchanged.
                        mCloudReCommunity.setVisibility(View.GONE);
                    } else if (typeModel.getIsShowCommunity() == 1) {
                        mCloudReCommunity.setVisibility(View.VISIBLE);
                    }
                    //是否显示学校
                    if (typeModel.getIsShowSchool() == 0) {
                        mCloudReSchool.setVisibility(View.GONE);
                    } else if (typeModel.getIsShowSchool() == 1) {
                        mCloudReSchool.setVisibility(View.VISIBLE);
                        // A null school name is shown as empty text.
                        mCloudTxtSchoolName.setText(typeModel.getSchoolName() != null ? typeModel.getSchoolName() : "");
                    }
                    //是否显示工作室
                    if (typeModel.getIsShowStudio() == 0) {
                        // The studio header row and the studio list are hidden or shown together.
                        mCloudReStudio.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.GONE);
                    } else if (typeModel.getIsShowStudio() == 1) {
                        mCloudReStudio.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                        if (mPublishTypeSelAdapter != null) {
                            // The studio list is cast to a raw ArrayList for the adapter, so at
                            // runtime it must be that type.
                            mPublishTypeSelAdapter.initMDatas((ArrayList) typeModel.getStudioList());
                        }
                    }
                }
            }
        });

        /**
         * 课题callback
         */
        mCloudIssuePresenter = new CloudIssuePresenter(this, new CloudIssueView() {
            @Override
            public void getIssueListListForSelect(ArrayList<DicModel> models, boolean isLoadMore) {
                // With no adapter, isGetIssues stays false, so the issue selector cannot be
                // opened.
                if (mIssueSelOneChildAdapter != null) {
                    isGetIssues = true;
                    // isLoadMore true appends a further page and false replaces the list. The first
                    // request in initPushSetting passes false.
                    if (isLoadMore) {
                        mIssueSelOneChildAdapter.addDataModel(models);
                    } else {
                        mIssueSelOneChildAdapter.initMDatas(models);
                    }
                } else {
                    isGetIssues = false;
                }

                // Update mode pre-fills the previously chosen issue. issueId is taken from the
                // edit model, and its name is shown if that id appears in this page. For example,
                // with model issue "a1" and a page holding id "a1", the name is shown and "a1" is
                // kept, so a push without reselection sends it again. Only the arriving page is
                // searched, so an issue on a later page keeps its id but shows no name.
                if (isUpdate) {
                    if (mAddArticleModel != null) {
                        issueId = mAddArticleModel.getIssueId();
                    }
                    if (mAddQuestionModel != null) {
                        issueId = mAddQuestionModel.getIssueId();
                    }

                    if (!TextUtils.isEmpty(issueId)) {
                        if (models != null && models.size() > 0) {
                            for (DicModel model : models) {
                                // The loop does not break, so if several entries share the id, the
                                // last one's name is shown.
                                if (model.getId().equals(issueId)) {
                                    mCloudTxtIssueName.setText(model.getDicName());
                                }
                            }
                        }
                    }
                }

            }
        });

        /**
         * 课件回调
         */
        mCloudCourseWarePresenter = new CloudCourseWarePresenter(this, new CourseView() {
            @Override
            public void postAddCoursePublish(boolean isSuccess) {
                // Courseware success reuses the question handler, so it posts the same refresh and
                // close signals.
                questionStatue(isSuccess);
            }
        });
    }

    /**
     * 文章发布回调
     *
     * @param isSuccess
     */
    private void articleStatue(boolean isSuccess) {
        // Shows a success or failure toast. Only on success does it post four refresh and close
        // signals, open the article detail screen and finish. A failure leaves this screen open so
        // the push can be retried.
        if (isSuccess) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "发布成功");
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "发布失败");
        }

        if (isSuccess) {
            //关闭发布位置设置页面
            //更新已代发布文章列表
            //更新已发布文章列表
            //跳转到文章详情页面，关闭文章编辑页面
            EventBus.getDefault().post(new EduEventData("TYPE_PUSH_ARTICLE_FINISH"));
            EventBus.getDefault().post(new EduEventData("TYPE_NO_PUBLISH_UPDATE"));
            EventBus.getDefault().post(new EduEventData("TYPE_PUBLISH_SUCCESS_PAGE_FINISH"));
            EventBus.getDefault().post(new EduEventData<>("TYPE_UPDATE"));
            //发布成功后需要跳转到详情页面去
            Intent intent = new Intent(this, CloudArticleInformationAcitivity.class);
            Bundle bundle = new Bundle();
            String articlaId = "";
            if (mAddArticleModel != null) {
                // The detail id comes from the edit model's id, or else the publish model's object
                // id, and is an empty string when neither model is set.
                articlaId = mAddArticleModel.getId();
            } else if (mAddPublishModel != null) {
                articlaId = mAddPublishModel.getObjectId();
            }
            bundle.putString("ARTICLE_ID", articlaId);
            intent.putExtras(bundle);
            startActivity(intent);
            // finish comes after startActivity, so the detail screen takes this screen's place.
            finish();
        }
    }

    /**
     * 提问发布回调
     *
     * @param isSuccess
     */
    private void questionStatue(boolean isSuccess) {
        // Toast by outcome. On success it posts TYPE_UPDATE, TYPE_NO_PUBLISH_UPDATE,
        // TYPE_PUBLISH_SUCCESS_PAGE_FINISH and TYPE_FINISH so other screens refresh or close, then
        // finishes. On failure the screen stays open.
        if (isSuccess) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "发布成功");
        }

        if (!isSuccess) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "发布失败");
        }

        if (isSuccess) {
            //发送更新数据信号
            EventBus.getDefault().post(new EduEventData("TYPE_UPDATE"));
            //更新未发布数据
            EventBus.getDefault().post(new EduEventData("TYPE_NO_PUBLISH_UPDATE"));
            //发送关闭发布成功页面信号
            EventBus.getDefault().post(new EduEventData("TYPE_PUBLISH_SUCCESS_PAGE_FINISH"));
            //发布地址选择页面页面信号
            EventBus.getDefault().post(new EduEventData("TYPE_FINISH"));
            finish();
        }
    }

    /**
     * eventbus
     *
     * @param data
     */
    public void onEventMainThread(EduEventData data) {
        // Events are delivered on the main thread by the onEventMainThread naming convention of
        // this EventBus. A null event is ignored.
        if (data == null) {
            return;
        }
        String eduType = data.getEduType();
        // A switch on a String throws NullPointerException when getEduType returns null.
        switch (eduType) {
            // This is the only event handled here; it ends the progress dialog that
            // uploadQuestionFile opened.
            case "TYPE_SHUT_DOWN_LOADING":
                //关闭加载中
                closeProgressDialog();
                //是否更新数据
                if (data.getT() != null) {
                    // The payload is cast and unboxed as a boolean. True posts refresh and close
                    // signals and finishes; false or null only closes the dialog and keeps the
                    // screen open.
                    if ((boolean) data.getT()) {
                        //发送更新数据信号
                        EventBus.getDefault().post(new EduEventData("TYPE_UPDATE"));
                        //关闭页面信号
                        EventBus.getDefault().post(new EduEventData("TYPE_FINISH"));

                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Without extras nothing is loaded, and the publish-target rows keep their layout
        // defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any exception is printed and swallowed, which can leave the screen only partly
            // initialised.
            try {
                //typeIsAdd:1编辑对象发布，0课件添加发布
                typeIsAdd = bundle.getInt(TYPE_IS_ADD, -1);
                //获取问题类型,pushSettingFrom:0发布问题。1发布文章，2问题回答
                pushSettingFrom = bundle.getInt(SET_PUSH_SETTING_ADD_TYPE, -1);
                //获取发布对象类型，前台
                objectType = bundle.getInt(OBJECT_TYPE, -1);
                // Returns before any model is read or any list request is sent.
                if (objectType == -1) {
                    return;
                }
                if (typeIsAdd == 1) {
                    //获取发布对象类
                    Serializable serializableExtra = bundle.getSerializable(SET_PUSH_SETTING_MODEL);
                    if (serializableExtra != null) {
                        //回答实体类赋值
                        if (serializableExtra instanceof AddAnswerModel) {
                            // Answer models take no IS_UPDATE handling, so nothing is pre-filled
                            // for them.
                            mAddAnswerModel = (AddAnswerModel) serializableExtra;
                        }
                        //问题实体类
                        else if (serializableExtra instanceof AddQuestionModel) {
                            mAddQuestionModel = (AddQuestionModel) serializableExtra;
                            // isUpdate must be read before initEditQuestion, which pre-fills only
                            // when it is true.
                            isUpdate = bundle.getBoolean(IS_UPDATE, false);
                            // This runs before initPushSetting, so the studio adapter is still
                            // null and initPublishType skips its adapter calls. For a studio
                            // target only publishId and publishType are restored.
                            initEditQuestion();
                        }
                        //文章实体类
                        else if (serializableExtra instanceof AddArticleModel) {
                            mAddArticleModel = (AddArticleModel) serializableExtra;
                            isUpdate = bundle.getBoolean(IS_UPDATE, false);
                            initEditArticle();
                        }
                    }
                    // Only when a recognised edit model arrived are the extra rows set up and the
                    // lists requested.
                    if (mAddQuestionModel != null || mAddAnswerModel != null || mAddArticleModel != null) {
                        //隐藏或显示匿名、评论（匿名来源为回答问题或创建提问，评论为创建文章）
                        mCloudReAnonymous.setVisibility(pushSettingFrom == PUSH_SETTING_ADD_ANSWER || pushSettingFrom == PUSH_SETTING_ADD_QUESTION ? View.VISIBLE : View.GONE);
                        // The comment row is shown only for articles, and the anonymity row above
                        // only for answers and questions.
                        mCloudReComment.setVisibility(pushSettingFrom == PUSH_SETTING_ADD_ARTICLE ? View.VISIBLE : View.GONE);
                        //修改初始化，显示对应的发布社区类型
                        initEditCheck();
                        //初始化发布设置
                        initPushSetting();
                    }
                }
                //课件添加发布
                else if (typeIsAdd == 0) {
                    // If the parcelable is missing, mAddPublishModel stays null and the push click
                    // sends nothing in this mode.
                    mAddPublishModel = bundle.getParcelable(TYPE_ADD_PUSH_MODEL);
                    //初始化发布设置
                    initPushSetting();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据发布类型显示初始化数据
     */
    private void initEditCheck() {
        // Reads the model's stored publish type. It defaults to 0 (community) for answers, and the
        // article value wins if both models were set. Type 1 matches no case and leaves both boxes
        // as they are. setChecked does not fire the click handler, so only the boxes change here,
        // not publishType or publishId. Checking school does fire onCheckedChanged, which shows
        // the issue row.
        int temp = 0;
        if (mAddQuestionModel != null) {
            temp = mAddQuestionModel.getPublishType();
        }
        if (mAddArticleModel != null) {
            temp = mAddArticleModel.getPublishType();
        }
        switch (temp) {
            case 0:
                mCloudCheckSchool.setChecked(false);
                mCloudCheckCommunity.setChecked(true);
                break;
            case 2:
                mCloudCheckSchool.setChecked(true);
                mCloudCheckCommunity.setChecked(false);
                break;
        }
    }

    /**
     * 初始化显示编辑信息问题信息（匿名、发布类型）
     * 文章有匿名、评论设置
     */
    private void initEditQuestion() {
        // Restores anonymity and the publish target only in update mode. An anonymity flag other
        // than 0 or 1 leaves the box as it is.
        if (mAddQuestionModel != null) {
            if (isUpdate) {
                //匿名
                if (mAddQuestionModel.getIsAnonymous() == 0) {
                    mCloudCheckAnonymous.setChecked(false);
                }
                if (mAddQuestionModel.getIsAnonymous() == 1) {
                    mCloudCheckAnonymous.setChecked(true);
                }
                //发布相关
                initPublishType(mAddQuestionModel.getPublishType(), mAddQuestionModel.getPublisherId());
            }
        }
    }

    /**
     * 初始化显示编辑文章信息
     */
    private void initEditArticle() {
        // Same restore as for questions, but from the article model.
        if (mAddArticleModel != null) {
            if (isUpdate) {
                //匿名
                if (mAddArticleModel.getIsAnonymous() == 0) {
                    mCloudCheckAnonymous.setChecked(false);
                }
                if (mAddArticleModel.getIsAnonymous() == 1) {
                    mCloudCheckAnonymous.setChecked(true);
                }
                //发布相关
                initPublishType(mAddArticleModel.getPublishType(), mAddArticleModel.getPublisherId());
            }
        }
    }

    /**
     * 初始化修改几种类型
     *
     * @param publishType
     */
    private void initPublishType(int publishType, String publishId) {
        // Restores the selection state from a saved publish type. For example, type 2 checks
        // school, sets publishId to the global school id and marks a target as chosen. Type 1
        // keeps the saved studio id. A value outside 0 to 2 changes nothing.
        switch (publishType) {
            case 0:
                mCloudCheckCommunity.setChecked(true);
                this.publishType = 0;
                this.publishId = GlobalVariable.getGlobalVariable().getCloudUserId();
                isSelPushAddress = true;
                if (mPublishTypeSelAdapter != null) {
                    mPublishTypeSelAdapter.changeCheckSelSetus();
                }
                break;
            case 1:
                this.publishId = publishId;
                if (mPublishTypeSelAdapter != null) {
                    mPublishTypeSelAdapter.changeCheckSelSetus(publishId);
                }
                this.publishType = 1;
                isSelPushAddress = true;
                break;
            case 2:
                // setChecked on the school box fires onCheckedChanged, which shows the issue row.
                mCloudCheckSchool.setChecked(true);
                this.publishType = 2;
                this.publishId = GlobalVariable.getGlobalVariable().getCloudSchoolId();
                isSelPushAddress = true;
                if (mPublishTypeSelAdapter != null) {
                    mPublishTypeSelAdapter.changeCheckSelSetus();
                }
                break;
        }
    }

    /**
     * Creates the studio and issue lists with fresh adapters, then requests the publish types for
     * the user and objectType, and the first issue page, 0 to 20, with isLoadMore false so it
     * replaces the list. It is called once from initData in either mode; a second call would
     * replace both adapters and drop their selections.
     */
    private void initPushSetting() {
        if (mCloudCommonPresenter != null) {
            mRecyclerview.setHasFixedSize(true);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            mPublishTypeSelAdapter = new PublishTypeSelAdapter(this);
            mPublishTypeSelAdapter.setChangeLnter(this);
            mRecyclerview.setAdapter(mPublishTypeSelAdapter);
            // objectType is concatenated with an empty string to pass it as text.
            mCloudCommonPresenter.getPushlishType(GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "");
        }

        if (mCloudIssuePresenter != null) {
            //获取课题
            mRecyclerviewSelIssue.setHasFixedSize(true);
            mRecyclerviewSelIssue.setLayoutManager(new LinearLayoutManager(this));
            mIssueSelOneChildAdapter = new IssueSelOneChildAdapter(this);
            mIssueSelOneChildAdapter.setOnItemClickLiter(this);
            mRecyclerviewSelIssue.setAdapter(mIssueSelOneChildAdapter);
            mCloudIssuePresenter.getIssueListForSelect(GlobalVariable.getGlobalVariable().getCloudUserId()
                    , GlobalVariable.getGlobalVariable().getCloudSchoolId(), startNum + "", endNum + "", false);
        }
    }

    /**
     * Binds every view and listener. The school box gets both a click and a check-change listener,
     * while the community box gets only a click listener. The final checks take the initial
     * selection from the layout's default checked states, but publishId is not set here.
     */
    private void initView() {
        //返回+title
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        //发布字段
        mCloudTxtPush = (TextView) findViewById(R.id.cloud_txt_push);
        mCloudTxtPush.setOnClickListener(this);
        //recycleview
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mCloudCheckCommunity = (CheckBox) findViewById(R.id.cloud_check_community);
        mCloudReCommunity = (RelativeLayout) findViewById(R.id.cloud_re_community);
        mCloudTxtSchoolName = (TextView) findViewById(R.id.cloud_txt_school_name);
        mCloudCheckSchool = (CheckBox) findViewById(R.id.cloud_check_school);
        mCloudReSchool = (RelativeLayout) findViewById(R.id.cloud_re_school);
        mCloudReStudio = (RelativeLayout) findViewById(R.id.cloud_re_studio);
        mCloudCheckCommunity.setOnClickListener(this);
        mCloudCheckSchool.setOnClickListener(this);
        mCloudCheckSchool.setOnCheckedChangeListener(this);

        //匿名
        mCloudCheckAnonymous = (CheckBox) findViewById(R.id.cloud_check_anonymous);
        mCloudCheckAnonymous.setOnCheckedChangeListener(this);
        mCloudReAnonymous = (RelativeLayout) findViewById(R.id.cloud_re_anonymous);
        //评论
        mCloudCheckComment = (CheckBox) findViewById(R.id.cloud_check_comment);
        mCloudCheckComment.setOnCheckedChangeListener(this);
        mCloudReComment = (RelativeLayout) findViewById(R.id.cloud_re_comment);
        //课题
        mCloudTxtIssueName = (TextView) findViewById(R.id.cloud_txt_issue_name);
        mCloudReIssue = (LinearLayout) findViewById(R.id.cloud_re_issue);
        mCloudReIssue.setOnClickListener(this);

        mRecyclerviewSelIssue = (RecyclerView) findViewById(R.id.recyclerview_sel_issue);
        mCloudLlSelIssue = (LinearLayout) findViewById(R.id.cloud_ll_sel_issue);
        mCloudScrollView = (ScrollView) findViewById(R.id.cloud_scroll_view);
        mCloudTxtClose = (TextView) findViewById(R.id.cloud_txt_close);
        mCloudTxtClose.setOnClickListener(this);

        // A box checked by default in the layout counts as an already chosen target.
        if (mCloudCheckSchool.isChecked() || mCloudCheckCommunity.isChecked()) {
            isSelPushAddress = true;
        }

        if (mCloudCheckSchool.isChecked()) {
            publishType = 2;
        }

        // Runs after the school check, so if both boxes start checked, publishType ends as 0
        // (community).
        if (mCloudCheckCommunity.isChecked()) {
            publishType = 0;
        }
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View view) {
        // Routes clicks by view id. The box handlers also update the selection fields, because
        // programmatic setChecked calls do not pass through here.
        switch (view.getId()) {
            case R.id.cloud_img_return:
                finish();
                break;
            //课题弹框
            case R.id.cloud_re_issue:
                // The issue panel opens only after an issue list has been received.
                if (isGetIssues) {
                    mCloudLlSelIssue.setVisibility(View.VISIBLE);
                }
                break;
            //关闭课题弹框
            case R.id.cloud_txt_close:
                mCloudLlSelIssue.setVisibility(View.GONE);
                break;
            //个人
            case R.id.cloud_check_community:
                // Choosing community clears any studio selection in the adapter and the school
                // box, and targets the current user.
                if (mPublishTypeSelAdapter != null) {
                    mPublishTypeSelAdapter.changeCheckSelSetus();
                }
                mCloudCheckSchool.setChecked(false);
                mCloudCheckCommunity.setChecked(true);
                // The community target is the current user's id.
                publishId = GlobalVariable.getGlobalVariable().getCloudUserId();
                publishType = 0;
                isSelPushAddress = true;
                break;
            //学校
            case R.id.cloud_check_school:
                if (mPublishTypeSelAdapter != null) {
                    mPublishTypeSelAdapter.changeCheckSelSetus();
                }
                mCloudCheckSchool.setChecked(true);
                mCloudCheckCommunity.setChecked(false);
                // The school id comes from the server's publish type model here once it has
                // arrived, else from the global school id as initPublishType uses.
                publishId = mTypeModel != null ? mTypeModel.getSchoolId() : GlobalVariable.getGlobalVariable().getCloudSchoolId();
                // School is publish type 2; the checked school box also shows the issue row
                // through onCheckedChanged.
                publishType = 2;
                isSelPushAddress = true;
                break;
            //发布
            case R.id.cloud_txt_push:
                // Without a chosen target, a toast asks for one and nothing is sent.
                if (!isSelPushAddress) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请选择发布位置");
                    return;
                }
                //typeIsAdd为1时发布编辑对象，为0时课件添加发布
                if (typeIsAdd == 1) {
                    // Edit-model mode: the settings chosen on this screen are copied into the edit
                    // model before the request is sent.
                    switch (pushSettingFrom) {
                        //问题发布信息赋值、添加发布位置、提交信息
                        case PUSH_SETTING_ADD_QUESTION:
                            if (mAddQuestionModel != null) {
                                mAddQuestionModel.setIsAnonymous(mCloudCheckAnonymous.isChecked() ? 1 : 0);
                                mAddQuestionModel.setIssueId(this.issueId);
                                mAddQuestionModel.setPublishType(publishType);
                                mAddQuestionModel.setPublisherId(publishId);
                                // Marks the question as published.
                                mAddQuestionModel.setIsPublish(1);
                                if (mCloudQuestionPresenter != null) {
                                    // With attachments, the question is handed to
                                    // uploadQuestionFile and no question request is sent from
                                    // here; isUpdate is not consulted on that path.
                                    if (mAddQuestionModel.getFileList() != null && mAddQuestionModel.getFileList().size() > 0) {
                                        uploadQuestionFile();
                                    } else {
                                        // Without attachments, isUpdate picks between the update
                                        // and add requests.
                                        if (isUpdate){
                                            mCloudQuestionPresenter.postUpdateQuestion(mAddQuestionModel);
                                        }else {
                                            mCloudQuestionPresenter.postAddQuestion(mAddQuestionModel);
                                        }
                                    }
                                }
                            }
                            break;
                        //文章存储
                        case PUSH_SETTING_ADD_ARTICLE:
                            if (mAddArticleModel != null) {
                                //匿名
                                mAddArticleModel.setIsAnonymous(mCloudCheckAnonymous.isChecked() ? 1 : 0);
                                //允许评论
                                mAddArticleModel.setIsAllowComment(1);
                                // Articles always go out with comments allowed (1); the comment
                                // checkbox is not read.
                                mAddArticleModel.setPublishType(publishType);
                                mAddArticleModel.setPublisherId(publishId);
                                mAddArticleModel.setIssueId(issueId);
                                mAddArticleModel.setIsPublish(1);
                                if (mArticlePresenter != null) {
                                    if (isUpdate){
                                        mArticlePresenter.postUpdateArticle(mAddArticleModel);
                                    }else {
                                        mArticlePresenter.postAddArticle(mAddArticleModel);
                                    }
                                }
                            }
                            break;
                        //回答问题存储
                        case PUSH_SETTING_ADD_ANSWER:
                            if (mAddAnswerModel != null) {
                                //回答信息存储
                                mAddAnswerModel.setIsAnonymous(mCloudCheckAnonymous.isChecked() ? 1 : 0);
                                mAddArticleModel.setIsAllowComment(1);
                                mAddArticleModel.setPublishType(publishType);
                                mAddArticleModel.setPublisherId(publishId);
                                mAddArticleModel.setIssueId(issueId);
                                mAddAnswerModel.setIsPublish(1);
                            }
                            break;
                    }
                }
                //课件添加发布
                else if (typeIsAdd == 0) {
                    // Add-publish mode: the shared settings are written once, then the content
                    // kind selects the presenter call.
                    if (mAddPublishModel != null) {
                        mAddPublishModel.setIsAnonymous(mCloudCheckAnonymous.isChecked() ? 1 : 0);
                        mAddPublishModel.setIsAllowComment(1);
                        mAddPublishModel.setPublishType(publishType);
                        mAddPublishModel.setPublisherId(publishId);
                        mAddPublishModel.setIssueId(issueId);
                        // Each case needs its presenter non-null; a pushSettingFrom of -1 matches
                        // no case.
                        switch (pushSettingFrom) {
                            case PUSH_SETTING_ADD_COURSE_WARE:
                                if (mCloudCourseWarePresenter != null) {
                                    mCloudCourseWarePresenter.postAddCoursePublish(mAddPublishModel);
                                }
                                break;
                            case PUSH_SETTING_ADD_QUESTION:
                                if (mCloudQuestionPresenter != null) {
                                    mCloudQuestionPresenter.postAddPubLishQuestion(mAddPublishModel);
                                }

                                break;
                            case PUSH_SETTING_ADD_ARTICLE:
                                if (mArticlePresenter != null) {
                                    mArticlePresenter.postAddPublishArticle(mAddPublishModel);
                                }
                                break;
                            case PUSH_SETTING_ADD_ANSWER:
                                break;
                        }

                    }
                }
                break;
        }
    }

    /**
     * 上传问题附件
     */
    private void uploadQuestionFile() {
        // Stores the question locally and starts a batch upload of its attachments. Every file
        // shares one batch id and gets its own random server id, a server name made of that id, a
        // dot and the file's extension, and a path under /ChildPlat/TeacherEdu/Question/. Each
        // PubFileModel is then rewritten to its server path and id. The progress dialog stays
        // until a TYPE_SHUT_DOWN_LOADING event arrives.
        if (mAddQuestionModel != null) {
            ArrayList<PubFileModel> fileList = (ArrayList<PubFileModel>) mAddQuestionModel.getFileList();
            if (fileList == null) {
                return;
            }
            // A random UUID is never empty, so in practice the check below depends only on the
            // question id.
            String batchId = UUID.randomUUID().toString();
            String operateId = mAddQuestionModel.getId();
            // A question without an id is not uploaded, and no feedback is shown.
            if (!TextUtils.isEmpty(batchId) && !TextUtils.isEmpty(operateId)) {
                try {
                    //构建问题对象用于本地存储
                    AddQuestionModel uploadQuestion = new AddQuestionModel();
                    uploadQuestion.setId(mAddQuestionModel.getId());
                    uploadQuestion.setAddDate(mAddQuestionModel.getAddDate());
                    uploadQuestion.setAdderId(mAddQuestionModel.getAdderId());
                    uploadQuestion.setGradeIdList(mAddQuestionModel.getGradeIdList());
                    uploadQuestion.setIntro(mAddQuestionModel.getIntro());
                    uploadQuestion.setIsAnonymous(mAddQuestionModel.getIsAnonymous());
                    uploadQuestion.setIsPublish(mAddQuestionModel.getIsPublish());
                    uploadQuestion.setIssueId(mAddQuestionModel.getIssueId());
                    uploadQuestion.setTitle(mAddQuestionModel.getTitle());
                    // The same list object is shared with the copy, so the path and id rewrites in
                    // the loop are also seen by the copy that is saved.
                    uploadQuestion.setFileList(fileList);
                    uploadQuestion.setPublishDate(mAddQuestionModel.getPublishDate());
                    uploadQuestion.setPublisherId(mAddQuestionModel.getPublisherId());
                    uploadQuestion.setPublishType(mAddQuestionModel.getPublishType());
                    //给附件构建完整的上传外层，返回到UploadFileModelList
                    ArrayList<UploadFileModel> uploadFileModelList = new ArrayList<>();
                    UploadFileModel temp = null;

                    for (PubFileModel pubFileModel : fileList) {
                        temp = new UploadFileModel(pubFileModel.getFilePath().replaceAll("file://", ""));
                        temp.setBatchdId(batchId);
                        temp.setServerId(UUID.randomUUID().toString());
                        temp.setServerName(temp.getServerId() + "." + temp.getExtensionFile());  //设置服务器文件名
                        //设置服务器路径
                        temp.setServerSavePath("/ChildPlat/TeacherEdu/Question/" + temp.getServerName());

                        //设置文件类型
                        if (pubFileModel.getFileType() == 1) {
                            // File type 1 marks a video; every other type is uploaded as a
                            // non-video file.
                            temp.setIsVideo(true);
                        } else {
                            temp.setIsVideo(false);
                        }

                        temp.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                        // The compress source is the same local path with the scheme stripped.
                        temp.setCompressUrl(pubFileModel.getFilePath().replaceAll("file://", ""));
                        temp.setWaitWifi("0");

                        //加入批量上传列表
                        uploadFileModelList.add(temp);

                        //附件为了显示需要设置上传显示后的路径
                        pubFileModel.setFilePath(temp.getServerSavePath());
                        // These rewrites happen after the upload entry has captured the local
                        // path, so the upload still reads the original file.
                        pubFileModel.setId(temp.getServerId());
                    }
                    //本地数据库存储
                    EduSqLiteIOUtils.getInstance(this).addQuestionModel(uploadQuestion, batchId);

                    //加载状态
                    showProgressDialog("正在发布请稍后...");
                    //批量上传附件
                    EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModelList, batchId, UploadResourcesType.幼教研_提问);
                } catch (Exception e) {
                    // An exception before showProgressDialog leaves no dialog and no upload, and
                    // the screen shows nothing.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only the school box is handled here: the issue row is visible exactly while school is
        // checked, including changes made by setChecked elsewhere. Anonymity and comment changes
        // fall through and are read only at push time.
        switch (compoundButton.getId()) {
            case R.id.cloud_check_school:
                if (isCheck) {
                    mCloudReIssue.setVisibility(View.VISIBLE);
                } else {
                    mCloudReIssue.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 课题选择
     *
     * @param models
     */
    @Override
    public void onItemClick(DicModel models) {
        // A null item is ignored. Otherwise the issue is stored, its name shown (empty if null),
        // the panel closed and the adapter's selected item moved.
        if (models != null) {
            issueId = models.getId();
            mCloudTxtIssueName.setText(models.getDicName() != null ? models.getDicName() : "");
            mCloudLlSelIssue.setVisibility(View.GONE);
            if (mIssueSelOneChildAdapter != null) {
                mIssueSelOneChildAdapter.changeItemState(models.getId());
            }
        }
    }

    @Override
    public void checkChange(String id) {
        // A studio was picked. An empty id is ignored. Clearing both boxes fires onCheckedChanged
        // for school, which hides the issue row. For example, id "s7" gives publishType 1 and
        // publishId "s7".
        if (mPublishTypeSelAdapter != null && !TextUtils.isEmpty(id)) {
            isSelPushAddress = true;
            mPublishTypeSelAdapter.changeCheckSelSetus(id);
            mCloudCheckSchool.setChecked(false);
            mCloudCheckCommunity.setChecked(false);
            publishId = id;
            publishType = 1;
        }
    }
}
