/*
 * Screen where a drafted question gets its related grades and up to three tags, then is either
 * saved to the user's own works or passed to the publish-settings screen. onCreate sets up the
 * views, then the presenters, then requests the grade dictionary and the tag list. Tag chips live
 * in a FlowLayout, and each chip's view tag holds a Boolean selection flag that isChildSize,
 * initTagList and the click handler all read. Saving posts the question directly or, when it has
 * attachments, stores it locally under a batch id and hands the files to the upload manager.
 * Completion comes back as EventBus events that close the progress dialog and finish the screen.
 */
package com.eldevio.edu.ui.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudQuestionPresenter;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.widget.dialog.CloudSelShowRangeDialog;
import com.melvelor.common.UploadFileModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudQuestionPutSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for a boolean. When true, initData prefills grades from the passed model
     * and the tag callback preselects its tags. The flag is also forwarded to the publish screen.
     */
    public static final String IS_UPDATE = "IS_UPDATE"; // 是否编辑修改
    /**
     * Intent extra key for the serialized AddQuestionModel; without it, saving and pushing do
     * nothing.
     */
    public static final String ADD_QUESTION_MODEL = "ADD_QUESTION_MODEL"; // 新的内容数据 截tag 和 GradeId
    /**
     * Request code for CloudPushSettingActivity; onActivityResult reads a result only for this
     * code.
     */
    public static final int RESULT_PUSH_SETTING_CODE = 100; // 发布设置code
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtSave; // 保存到我的创作
    private TextView mCloudTxtPush; // 发布
    private RelativeLayout mReTitle;
    private TextView mCloudTxtTypeTag;
    private TextView mCloudTxtTypeName;
    private RelativeLayout mCloudReSelClass;
    private EditText mCloudEditInsertType;
    private RecyclerView mRecyclerview;
    private FlowLayout mCloudFlowType;

    /**
     * Grade dictionary from the presenter. It stays null until that response arrives, and the
     * grade picker will not open while it is null or empty.
     */
    private ArrayList<DicModel> mDicModels;
    /**
     * Selected grades as display strings, taken from the picker's getDicName or, in edit mode,
     * from the model's own grade list. They are copied into the model through setGradeIdList on
     * save and on push.
     */
    private ArrayList<String> mSelGradeListModel;
    /**
     * Reused list that initTagList rebuilds from the selected chips just before each save or push;
     * the model receives this same list object.
     */
    private ArrayList<String> TagList;

    private AddQuestionModel mAddQuestionModel; // 上页面传入的实体类数据

    private CloudSelShowRangeDialog mShowRangeDialog; // 相关年级对话框

    private CloudCommonPresenter mCloudCommonPresenter; // 通用 presenter
    private CloudQuestionPresenter mCloudQuestionPresenter;
    private boolean isUpdate = false; // 是否编辑

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any event so that TYPE_FINISH and TYPE_SHUT_DOWN_LOADING
        // reach this screen; onDestroy removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_question_put_setting);
        initView();
        // The order matters. initView creates the grade list that initData clears, and
        // evenCallBack creates the presenters that initData calls. Reversed, the null checks would
        // skip both requests and the grade prefill would fail inside its try block.
        evenCallBack();
        initData();
    }

    /**
     * Because the method is named onEventMainThread, EventBus delivers these events on the UI
     * thread, where dialogs and finish() can be used.
     */
    public void onEventMainThread(EduEventData event){
        if(event == null){
            return;
        }
        String eduType = event.getEduType();
        switch (eduType) {
            // Reached from a successful direct post and, for uploads, from the re-post in
            // TYPE_SHUT_DOWN_LOADING, so both save routes end here.
            case "TYPE_FINISH": {
                CloudQuestionPutSettingActivity.this.finish();
                break;
            }
            case "TYPE_SHUT_DOWN_LOADING": {
                // 附件上传完、问题已提交
                closeProgressDialog();
                // The payload is a Boolean success flag. Only true finishes the screen; false just
                // hides the progress dialog and keeps the user on the page.
                if (event.getT() != null && (Boolean) event.getT()) {
                    EventBus.getDefault().post(new EduEventData("TYPE_FINISH"));
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        if (mCloudCommonPresenter != null) {
            // The grade answer arrives in getGradeListForFitter below and is stored in mDicModels.
            mCloudCommonPresenter.getGradeListForFitter("0");
        }
        if (mCloudQuestionPresenter != null) {
            // Tags are requested for the current cloud user. The response builds the chips and,
            // when editing, preselects the model's tags.
            mCloudQuestionPresenter.getQuestionTagList(GlobalVariable.getGlobalVariable().getCloudUserId());
        }

        // 获得上页面传入数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAddQuestionModel = (AddQuestionModel) extras.getSerializable(ADD_QUESTION_MODEL);
            isUpdate = extras.getBoolean(IS_UPDATE, false); // 是否是编辑
            if (mAddQuestionModel != null) {
                if (isUpdate) {
                    // 填充相关年级数据
                    List<String> gradeIdList = mAddQuestionModel.getGradeIdList();
                    if (gradeIdList != null && gradeIdList.size() > 0) {
                        try {
                            // 存入 发布 model需要的数据
                            mSelGradeListModel.clear();
                            mSelGradeListModel.addAll(gradeIdList);

                            // Joins the grades with "/" and then drops the trailing slash, so
                            // ["A","B"] becomes "A/B/" and then "A/B". The list is known to be
                            // non-empty here.
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < gradeIdList.size(); i++) {
                                sb.append(gradeIdList.get(i)+"/");
                            }
                            if (!TextUtils.isEmpty(sb)) {
                                String substring = sb.toString();
                                String stringFilter = substring.substring(0, substring.length() - 1);
                                if (!TextUtils.isEmpty(stringFilter)) {
                                    mCloudTxtTypeName.setText(stringFilter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtSave = (TextView) findViewById(R.id.cloud_txt_save);
        mCloudTxtSave.setOnClickListener(this);
        mCloudTxtPush = (TextView) findViewById(R.id.cloud_txt_push);
        mCloudTxtPush.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudTxtTypeTag = (TextView) findViewById(R.id.cloud_txt_type_tag);
        mCloudTxtTypeName = (TextView) findViewById(R.id.cloud_txt_type_name);
        // Default label shown when no grade is chosen; the picker callback restores it when the
        // selection comes back empty.
        mCloudTxtTypeName.setText("不限");
        mCloudReSelClass = (RelativeLayout) findViewById(R.id.cloud_re_sel_class);
        mCloudReSelClass.setOnClickListener(this);
        mCloudEditInsertType = (EditText) findViewById(R.id.cloud_edit_insert_type);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mCloudFlowType = (FlowLayout) findViewById(R.id.cloud_flow_type);
        mCloudFlowType.removeAllViews();
        mCloudFlowType.setmHorizontalSpacing(26);
        mCloudFlowType.setmVerticalSpacing(30);

        // Filters act on both typed and pasted text and cap a custom tag at six characters.
        setEtFilter(mCloudEditInsertType);
        // Both lists are created here, before initData and the callbacks touch them.
        mSelGradeListModel = new ArrayList<>();
        TagList = new ArrayList<>();

        // 监听事件
        mCloudEditInsertType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    String trim = s.toString();
                }
            }
        });
        mCloudEditInsertType.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats the Send or Done IME action, or a hardware Enter key-down, as "add this
                // tag". Returning true consumes the event.
                if(actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ( event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())){
                    String trim = mCloudEditInsertType.getText().toString().trim();
                    // 手动添加标签
                    addTag(trim,true);
                    // The field is cleared even when addTag rejected the text.
                    mCloudEditInsertType.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Both presenters get anonymous views whose callbacks drive this screen. The question view
     * extends the no-op CloudQuestionView, so only the overridden callbacks do anything.
     */
    private void evenCallBack() {
        mCloudCommonPresenter = new CloudCommonPresenter(CloudQuestionPutSettingActivity.this, new CloudCommonView(){

            @Override
            public void getSimilarTagListTagList(ArrayList<String> similarTagListTagList) {

            }

            @Override
            public void getGradeListForFitter(ArrayList<DicModel> selGradeListForFitterModels) {
                if (selGradeListForFitterModels == null) {
                    return;
                }
                // The list is only stored for the grade picker; nothing is drawn until the user
                // taps the grade row.
                mDicModels = selGradeListForFitterModels;
            }

            @Override
            public void getSubjectListForFitter(ArrayList<DicModel> selSubjectListForFitterModels) {

            }
        });


        mCloudQuestionPresenter = new CloudQuestionPresenter(CloudQuestionPutSettingActivity.this, new CloudQuestionView(){

            @Override
            public void showLoading() {
            }

            @Override
            public void showLoading(String msg) {
                showProgressDialog(msg);
            }

            @Override
            public void hideLoading() {
                closeProgressDialog();
            }

            @Override
            public void getQuestionTagList(ArrayList<DicModel> models) {
                // The chips must exist before changeTag runs, so that the model's saved tags
                // select matching chips instead of adding duplicates.
                initQuestionTagDicModels(models);
                try {
                    // A null model, or a tag list that is not an ArrayList, throws inside the try
                    // and is only logged.
                    if(isUpdate){
                        changeTag((ArrayList<String>) mAddQuestionModel.getTagList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void postAddQuestion(boolean isAdd) {
                // On false this callback does nothing and the screen stays open.
                if (isAdd) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"提交成功");
                    // 保存问题结束后关闭当前页面
                    EventBus.getDefault().post(new EduEventData("TYPE_FINISH"));
                }
            }
        });


    }

    /**
     * 设置默认标签
     */
    private void changeTag(ArrayList<String> tagList){
        // For each saved tag, selects the chip with the same text or adds a new one. The three-tag
        // cap still applies, so a tag added past the cap is shown unselected.
        if(tagList == null || tagList.size() == 0) return;
        try {
            for (String selTag : tagList) {
                int childCount = mCloudFlowType.getChildCount();
                int type = 0;
                for(int i = 0; i < childCount; i++){
                    View childAt = mCloudFlowType.getChildAt(i);
                    if (childAt instanceof TextView) {
                        TextView textView = (TextView) childAt;
                        CharSequence text = textView.getText(); // 获得文字
                        // A matched chip is marked selected only while fewer than three are
                        // selected, and it gets a flat gray colour instead of the selected
                        // drawable used elsewhere. type still becomes 1, so no duplicate chip is
                        // added.
                        if (text.equals(selTag)) {
                            // 未滿三個tag
                            if (!isChildSize(3)) {
                                textView.setTag(true);
                                textView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                            }
                            type = 1;
                        }
                    }
                }
                // No chip had this text, so a new chip is inserted at the front, selected unless
                // three are already selected.
                if (type == 0) {
                    if(isChildSize(3)){
                        addFlowChild(selTag, false);
                    }else{
                        addFlowChild(selTag, true);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Server tags become unselected chips. addTag drops duplicates and adds nothing once three
     * chips are selected.
     */
    private void initQuestionTagDicModels(ArrayList<DicModel> models) {
        if (models == null) return;
        for (DicModel dicModel : models) {
            addTag(dicModel.getDicName(), false);
        }
    }

    /**
     * @param isEdiText 编辑框 类型
     */
    private boolean addTag(String content, boolean isEdiText) {

        // Returns true when the text is rejected, either because three tags are already selected
        // or because a chip with the same text exists. It returns false otherwise, including for
        // empty input. All spaces are removed first, so "a b" and "ab" count as the same tag.
        if(!TextUtils.isEmpty(content)) {
            content = content.replaceAll(" ", ""); // 去除空格
            if(isChildSize(3)) {
                ToastUtils.shortToastMessage(BaseApplication.getContext(), "标签最多选择3个");
                mCloudEditInsertType.setText("");
                return true;
            } else {
                try {
                    boolean isFound = false;
                    int childCount = mCloudFlowType.getChildCount();
                    // Linear scan of every chip for an exact text match. A NullPointerException
                    // from a child is logged and the tag is still added.
                    for (int i = 0; i < childCount; i++) {
                        // 获得对应的子控件
                        View childAt = mCloudFlowType.getChildAt(i);
                        // 强转
                        TextView textView = (TextView) childAt;
                        CharSequence text = textView.getText(); // 获得文字
                        // 和输入的对比, 已有相同的标签则不再添加
                        if (text.equals(content)) {
                            isFound = true;
                            break;
                        }
                    }
                    // A duplicate clears the input and leaves the existing chip's selection
                    // unchanged.
                    if(isFound){
                        mCloudEditInsertType.setText("");
                        return true;
                    }
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
                addFlowChild(content, isEdiText);
            }
        }
        return false;
    }

    /**
     * 添加文本到 FlowLayout 中
     * @param content
     * @param isEdiText 编辑框 类型
     */
    private void addFlowChild(String content, boolean isEdiText) {
        // 添加布局参数
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 85),
                DisplayUtils.Dp2Px(this, 30));

        // Builds an 85×30 dp chip whose view tag stores the Boolean selection flag, so typed tags
        // start selected and server tags start unselected.
        TextView textView = new TextView(this);
        // 设置编辑框类型的背景和其他类型的背景
        if (isEdiText) {
            textView.setBackgroundResource(R.drawable.shape_info_type_bg);
        } else {
            textView.setBackgroundResource(R.drawable.cloud_type_bg);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTag(isEdiText); // 添加类型为 布尔 是否可点击 状态
        textView.setTextColor(Color.parseColor("#333333"));
        // Clicks on the chip go to this activity's onClick default branch. Inserting at index 0
        // puts the newest chip first, which is also the order initTagList collects them in.
        textView.setText(content);

        // 为 TextView 设置监听事件
        textView.setOnClickListener(this);

        // 加载到 布局中
        mCloudFlowType.addView(textView, 0, lp);
    }

    /**
     * @param size 校验已选中的tag数是否达到 size
     */
    private boolean isChildSize(int size) {
        // 循环判断 已经点击的项目
        int childCount = mCloudFlowType.getChildCount();
        // Counts chips whose view tag is Boolean true and reports whether at least size are
        // selected. For example, size 3 with flags true, false, true, true returns true. Every
        // child is cast to TextView.
        int childSize = 0;
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) mCloudFlowType.getChildAt(i);
            // 判断是 TextView 对应的背景 共两种 需要取得被点击过的 TextView
            if (textView.getTag() instanceof Boolean) {// 设置了的
                if ((Boolean) textView.getTag()) {
                    childSize += 1;

                }
            }
        }
        return childSize >= size ? true : false;
    }

    /**
     * 限制输入emoji表情
     * 限制输入特殊字符
     */
    private void setEtFilter(EditText editText) {
        // Three filters run in order on each edit. Inserted text containing a match for the emoji
        // pattern is dropped, then a single inserted character from the punctuation set is
        // dropped, then the six-character length limit applies.
        if (editText == null) {
            return;
        }
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    // Returning "" discards the whole inserted chunk, not just the matching
                    // characters; returning null keeps the input as typed.
                    return "";
                }
                return null;
            }
        };
        InputFilter SPECIAL_CHARACTER_FILTER = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher m = p.matcher(source.toString());

                // matches() requires the entire inserted text to be one listed character, so this
                // filter acts on characters typed one at a time.
                if (m.matches()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{emojiFilter, SPECIAL_CHARACTER_FILTER, new InputFilter.LengthFilter(6)});
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cloud_img_return: {
                finish();
                break;
            }
            case R.id.cloud_txt_save: {
                // Saving runs only after the user confirms in this dialog.
                new MyAlertDialog().showDetermineAlertDialog(this, "提示", "提问保存至我的创作", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        preservationQuestion();
                    }
                }).show();

                break;
            }
            case R.id.cloud_txt_push: {
                // Without a passed-in model there is nothing to publish, so the tap is ignored.
                if (mAddQuestionModel == null) {
                    return;
                }
                // 截断获得tag和dic
                initTagList();
                // The model is updated in place with the current grade and tag choices before it
                // is serialized into the intent.
                mAddQuestionModel.setGradeIdList(mSelGradeListModel);
                mAddQuestionModel.setTagList(TagList);
                goToPublishSetting(mAddQuestionModel);
                break;
            }
            case R.id.cloud_re_sel_class: {
                // Taps are ignored until the grade dictionary has loaded.
                if(mDicModels == null || mDicModels.size() ==0){
                    return;
                }
                // The dialog is kept in a field so that its callbacks, which run after
                // construction, can dismiss the same dialog.
                mShowRangeDialog = new CloudSelShowRangeDialog<DicModel>(this, "相关年级", R.style.MyDialogStyle, new CloudSelShowRangeDialog.onSelRangeInter<DicModel>() {
                    @Override
                    public void onSelRange(ArrayList<DicModel> selTagModels) {
                        mShowRangeDialog.dismiss();

                        try {
                            StringBuffer sb = new StringBuffer();
                            // 回调出来的数据,只需要name 所以直接转成string
                            mSelGradeListModel.clear();
                            // 遍历集合对象
                            for (DicModel selTagModel : selTagModels) {
                                String gradeName = selTagModel.getDicName();
                                // Grade names, not ids, go into the list that is later passed to
                                // setGradeIdList. The label joins them with "/" and drops the last
                                // slash, and an empty selection resets it to "不限".
                                sb.append(gradeName+"/");
                                mSelGradeListModel.add(gradeName);
                            }
                            if (!TextUtils.isEmpty(sb)) {
                                String substring = sb.toString();
                                String stringFilter = substring.substring(0, substring.length() - 1);
                                if (!TextUtils.isEmpty(stringFilter)) {
                                    mCloudTxtTypeName.setText(stringFilter);
                                }
                            } else {
                                mCloudTxtTypeName.setText("不限");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        mShowRangeDialog.dismiss();
                    }
                }, mDicModels);
                mShowRangeDialog.show();
                break;
            }
            default:
                // Any other click is a tag chip. A selected chip is always deselected, while an
                // unselected one becomes selected only if fewer than three are selected; otherwise
                // a toast is shown.
                try {
                    // 点击标签切换选中状态
                    if(view instanceof TextView) {
                        TextView textView = (TextView) view;
                        if(textView.getTag() != null) {
                            Object tag = textView.getTag();
                            if (tag instanceof Boolean) {
                                // 判断状态,
                                if ((Boolean) tag) {
                                    textView.setBackgroundResource(R.drawable.cloud_type_bg);
                                    textView.setTag(false);
                                } else {
                                    // 最多选中3个tag
                                    if (!isChildSize(3)) {
                                        textView.setBackgroundResource(R.drawable.shape_info_type_bg);
                                        textView.setTag(true);
                                    } else {
                                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "标签最多选择3个");
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void preservationQuestion() {
        // Rebuilds the tags and copies the grades into the model, then posts it directly, or takes
        // the upload route when it has attachments.
        if(mCloudQuestionPresenter == null) return;
        if (mAddQuestionModel == null){ return; }
        // 截断获得tag和dic
        initTagList();
        mAddQuestionModel.setGradeIdList(mSelGradeListModel);
        mAddQuestionModel.setTagList(TagList);

        // 判断 是否需要提交文件
        if(mAddQuestionModel.getFileList()!=null && mAddQuestionModel.getFileList().size()>0){
            judgmentOrSetNetwork();
        }else{
            mCloudQuestionPresenter.postAddQuestion(mAddQuestionModel);
        }
    }

    private void judgmentOrSetNetwork() {
        uploadQuestionFile();
    }

    /**
     * 同发布设置页: 问题存到本地, 批量上传附件, 全部上传后由上传管理提交存下的问题
     */
    private void uploadQuestionFile() {
        // One batch id ties every attachment in this save to the locally stored question. Each
        // file also gets its own random server id.
        String batchId = UUID.randomUUID().toString();
        try {
            //给附件构建完整的上传外层
            ArrayList<UploadFileModel> uploadFileModelList = new ArrayList<>();
            for (PubFileModel pubFileModel : mAddQuestionModel.getFileList()) {
                // The file URI scheme prefix is stripped to get a plain path, which serves as both
                // the upload source and the compression input.
                UploadFileModel temp = new UploadFileModel(pubFileModel.getFilePath().replaceAll("file://", ""));
                temp.setBatchdId(batchId);
                temp.setServerId(UUID.randomUUID().toString());
                // The server name is the id plus the file's extension, such as "<id>.jpg". The
                // save path puts it under the fixed question folder.
                temp.setServerName(temp.getServerId() + "." + temp.getExtensionFile());  //设置服务器文件名
                temp.setServerSavePath("/ChildPlat/TeacherEdu/Question/" + temp.getServerName());
                temp.setIsVideo(pubFileModel.getFileType() == 1);
                temp.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());
                temp.setCompressUrl(pubFileModel.getFilePath().replaceAll("file://", ""));
                temp.setWaitWifi("0");
                uploadFileModelList.add(temp);
                //附件为了显示需要设置上传显示后的路径
                pubFileModel.setFilePath(temp.getServerSavePath());
                pubFileModel.setId(temp.getServerId());
            }
            //本地数据库存储
            EduSqLiteIOUtils.getInstance(this).addQuestionModel(mAddQuestionModel, batchId);
            showProgressDialog("正在提交请稍后");
            EduHttpUploadManage.getInstance(this).addBatchUploadThread(uploadFileModelList, batchId, UploadResourcesType.幼教研_提问);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToPublishSetting(AddQuestionModel addQuestionModel){
        Intent intent = new Intent(CloudQuestionPutSettingActivity.this, CloudPushSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putInt("SET_PUSH_SETTING_ADD_TYPE", 0); // 默认 标识符

        mBundle.putInt("TYPE_IS_ADD", 1);
        mBundle.putInt("OBJECT_TYPE", 2); // 对象类型 2 -> 问题
        mBundle.putBoolean(IS_UPDATE, isUpdate); // 是否是 编辑
        // The same "SET_PUSH_SETTING_MODEL" key carries the updated model back in
        // onActivityResult.
        mBundle.putSerializable("SET_PUSH_SETTING_MODEL", addQuestionModel);
        intent.putExtras(mBundle);

        startActivityForResult(intent, RESULT_PUSH_SETTING_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the model. A cancelled publish screen keeps the current one, and
        // the grade and tag choices on screen stay as they are either way.
        if(RESULT_OK == resultCode){
            switch (requestCode){
                case RESULT_PUSH_SETTING_CODE: {
                    Bundle extras = data.getExtras();
                    if(extras != null){
                        mAddQuestionModel = (AddQuestionModel) extras.getSerializable("SET_PUSH_SETTING_MODEL");
                    }
                    break;
                }
            }
        }
    }

    /**
     * 截断 标签
     */
    private void initTagList(){
        // Rebuilds TagList from chips whose view tag is true, in on-screen order, newest first.
        // Clearing it first stops repeated saves from piling up entries.
        int childCount = mCloudFlowType.getChildCount(); // 获得所有子控件
        TagList.clear();
        for(int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) mCloudFlowType.getChildAt(i);
            Object tag = childAt.getTag();
            if(tag instanceof Boolean){
                if((Boolean) tag){
                    TagList.add(childAt.getText().toString());
                }
            }

        }
    }
}
