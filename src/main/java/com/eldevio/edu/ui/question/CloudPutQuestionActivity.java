/*
 * A question-entry screen. As the user types a title, the presenter is asked for similar
 * questions, and its callback fills the list; tapping a list item opens that question's detail
 * screen. "Next" checks the title. If similar questions are listed, a dialog lets the user view
 * the first one or go on. Going on builds or updates an AddQuestionModel and opens the description
 * screen for a result, whose returned model refills the input. The screen listens on EventBus
 * between onCreate and onDestroy so that a TYPE_FINISH event can close it.
 */
package com.eldevio.edu.ui.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.QuestionSelectItemAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.mvp.presenter.CloudQuestionPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * 功能：云中心的提问界面
 */
public class CloudPutQuestionActivity extends BaseActivity implements View.OnClickListener, QuestionSelectItemAdapter.itemClickInter<DicModel>{

    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private TextView mCloudTxtNext;
    private EditText mCloudEditInsertQuestion;
    /**
     * Assigned in initView only after the text watcher that uses it is attached; no text is set
     * before then, so the watcher never finds it null.
     */
    private ImageView mCloudImgEliminate;

    /**
     * Created in initView; initData throws if it is still null, so initView must run first.
     */
    private CloudQuestionPresenter mCloudQuestionPresenter;

    private RecyclerView mRecyclerview;
    private TextView mCloudTxtHint;
    private QuestionSelectItemAdapter mItemAdapter;

    /**
     * Extras keys used for the incoming intent, for the intent sent to the description screen and
     * for that screen's result.
     */
    public static final String ADD_QUESTION_MODEL = "ADD_QUESTION_MODEL";
    public static final String IS_UPDATE = "IS_UPDATE";

    /**
     * Null unless an incoming intent or a returned result supplied one; goToQuestionDetails fills
     * in its title, adder and date before sending it on.
     */
    private AddQuestionModel mAddQuestionModel;

    /**
     * Request code for the description screen; onActivityResult only reacts when the request code
     * matches it.
     */
    private static final int RESULT_CODE = 100;

    /**
     * Chooses the dialog wording and is forwarded to the description screen.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_put_question);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收关闭界面的事件
     */
    public void onEventMainThread(EduEventData eventData) {
        if (null == eventData) {
            return;
        }

        switch (eventData.getEduType()) {
            // Only TYPE_FINISH is handled; other event types are ignored.
            case "TYPE_FINISH":
                finish();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            mAddQuestionModel = bundle.getParcelable(ADD_QUESTION_MODEL);
            isUpdate = bundle.getBoolean(IS_UPDATE, false);

            if (null != mAddQuestionModel) {
                // Setting the text fires the watcher, which requests similar questions for the
                // prefilled title; the presenter callback checks mItemAdapter for null because the
                // adapter is only created below.
                mCloudEditInsertQuestion.setText(TextUtils.isEmpty(mAddQuestionModel.getTitle()) ? "" : mAddQuestionModel.getTitle());
            }
        }

        if (mCloudQuestionPresenter == null) {
            throw new NullPointerException("CloudQuestionPresenter找不到");
        }

        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as both context and click callback, so taps on list items arrive in
        // itemClickCallback.
        mItemAdapter = new QuestionSelectItemAdapter(this, this);
        mRecyclerview.setAdapter(mItemAdapter);
    }

    private void initView() {
        mCloudGardenImgReturn = findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mCloudTxtNext = findViewById(R.id.cloud_txt_next);
        mCloudTxtNext.setOnClickListener(this);

        mCloudEditInsertQuestion = findViewById(R.id.cloud_edit_insert_question);
        mCloudTxtHint = findViewById(R.id.cloud_txt_hint);
        mRecyclerview = findViewById(R.id.recyclerview);

        mCloudEditInsertQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change sends a new similarity query; emptying the field clears
                // the list and restores the hint instead of querying.
                if (!TextUtils.isEmpty(s)) {
                    mCloudImgEliminate.setVisibility(View.VISIBLE);
                    mCloudTxtHint.setVisibility(View.GONE);
                    String strContent = s.toString();
                    if (null != mCloudQuestionPresenter) {
                        mCloudQuestionPresenter.GetSimilarQuestionList(strContent);
                    }
                } else {
                    mCloudImgEliminate.setVisibility(View.INVISIBLE);
                    mCloudTxtHint.setVisibility(View.VISIBLE);
                    if (null != mItemAdapter) {
                        mItemAdapter.deleteMDatas();
                    }
                }
            }
        });

        mCloudImgEliminate = findViewById(R.id.cloud_img_eliminate);
        mCloudImgEliminate.setOnClickListener(this);

        mCloudQuestionPresenter = new CloudQuestionPresenter(this,new CloudQuestionView() {

            @Override
            public void getSimilarQuestionList(ArrayList<DicModel> arrayList) {
                if (null != mItemAdapter) {
                    mItemAdapter.deleteMDatas();
                    if (null == arrayList) {
                        return;
                    }

                    if (arrayList.size() == 0) {
                        return;
                    }
                    // Reads the input as it is when the result arrives, which may differ from the
                    // text that was queried.
                    mItemAdapter.setInsertStr(mCloudEditInsertQuestion.getText().toString());
                    mItemAdapter.initMDatas(arrayList);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.cloud_txt_next:
                String questionTitle = mCloudEditInsertQuestion.getText().toString();
                goToQuestionSel(questionTitle);
                break;
            case R.id.cloud_img_eliminate:
                // Emptying the field also fires the watcher, which clears the suggestions and
                // shows the hint.
                mCloudEditInsertQuestion.setText("");
                mCloudImgEliminate.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 从CloudQuestionDescribeActivity返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code RESULT_CODE is handled; the returned model replaces the
        // field, and refilling the title starts a new similarity search.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case RESULT_CODE:
                        if (null != data) {
                            Bundle bundle = data.getExtras();
                            if (null != bundle) {
                                mAddQuestionModel = bundle.getParcelable(ADD_QUESTION_MODEL);
                                if (null != mAddQuestionModel) {
                                    mCloudEditInsertQuestion.setText(TextUtils.isEmpty(mAddQuestionModel.getTitle()) ? "" : mAddQuestionModel.getTitle());
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 判断是否进入CloudQuestionDescribeActivity
     * 判断标准：mItemAdapter的大小是否大于0.
     */
    private void goToQuestionSel(String title) {
        // An empty title only shows a toast. A 51-character title is rejected and a 50-character
        // one passes.
        if (!TextUtils.isEmpty(title)) {
            int titleLength = title.length();
            if (titleLength > 50) {
                ToastUtils.shortToastMessage(this, "提示问题不能超过五十字");
                return;
            }
            if (null != mItemAdapter) {
                int count = mItemAdapter.getItemCount();
                // Any listed suggestion triggers the dialog. With three suggestions, the view
                // option opens only the first.
                if (count > 0) {
                    DicModel model = mItemAdapter.getMds().get(0);
                    String msg;
                    String positiveName;
                    if (isUpdate) {
                        msg = "发现有相似问题，您可关注该类问题，避免重复提问，是否继续修改?";
                        positiveName = "继续修改";
                    } else {
                        msg = "发现有相似问题，您可关注该类问题，避免重复提问，是否继续提问?";
                        positiveName = "继续提问";
                    }
                    // The first button opens the matching question's detail screen; the second
                    // continues to the description screen.
                    new MyAlertDialog().showAlertDialog(this, "", msg, "查看重复问题", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goToQuestionInfo(model);
                        }
                    }, positiveName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Passes the field as it stands when the button is tapped.
                            goToQuestionDetails(mAddQuestionModel);
                        }
                    }).show();
                } else {
                    // With no suggestions listed, the user goes straight to the description
                    // screen.
                    goToQuestionDetails(mAddQuestionModel);
                }
            } else {
                goToQuestionDetails(mAddQuestionModel);
            }
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "请输入要提问的内容");
        }
    }

    /**
     * 跳转到问题详情界面
     */
    private void goToQuestionInfo(DicModel model) {
        Intent intent = new Intent(this, CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", model.getId());
        // SINGLE_TOP reuses an instance of the detail screen that is already on top of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 跳转到问题描述界面
     */
    private void goToQuestionDetails(AddQuestionModel mAddQuestionModel) {
        // The parameter shadows the field, so a model created here reaches the description screen
        // but is not stored in the field.
        if (null == mAddQuestionModel) {
            mAddQuestionModel = new AddQuestionModel();
            // A new question gets a random UUID id; an existing model keeps its id.
            mAddQuestionModel.setId(UUID.randomUUID().toString());
            mAddQuestionModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            mAddQuestionModel.setTitle(mCloudEditInsertQuestion.getText().toString());//输入框的内容
            // Title, adder and timestamp are overwritten on every send, in both branches.
            mAddQuestionModel.setAddDate(DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));//获取时间
        } else {
            mAddQuestionModel.setTitle(mCloudEditInsertQuestion.getText().toString());//输入框的内容
            mAddQuestionModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            mAddQuestionModel.setAddDate(DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));//获取时间
        }

        Intent intent = new Intent(this, CloudQuestionDescribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(CloudPutQuestionActivity.IS_UPDATE, isUpdate);
        bundle.putParcelable(CloudPutQuestionActivity.ADD_QUESTION_MODEL, mAddQuestionModel);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult with RESULT_CODE.
        startActivityForResult(intent, RESULT_CODE);

        // Cleared after the title has been copied into the model; this also fires the watcher,
        // which empties the suggestion list.
        mCloudEditInsertQuestion.setText("");
    }

    @Override
    public void itemClickCallback(DicModel dicModel) {
        // Ignores taps that carry no item.
        if (null != dicModel) {
            goToQuestionInfo(dicModel);
        }
    }
}
