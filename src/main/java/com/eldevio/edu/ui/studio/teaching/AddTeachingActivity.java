/*
 * Screen for starting a teaching activity in a studio: the user enters a theme and a description,
 * picks teachers and a host in two picker screens, and submits. Submitting validates the inputs,
 * builds an AddTeachingModel and sends it through the presenter. On success it posts an EventBus
 * event and closes. Speech recognition fills the focused description field through onEvent: text
 * typed before speech is saved per field, and each recognized phrase is added after it. A soft
 * keyboard listener and focus changes decide when the voice panel is shown.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.ClickUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.teaching.AddTeachingModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.eldevio.speech.recognition.RecogResult;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import com.eldevio.speech.recognition.VoiceConversionUtils;
import com.eldevio.speech.recognition.widget.VoiceConversionLayout;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 功能: 发起教学活动
 */
public class AddTeachingActivity extends BaseActivity implements View.OnClickListener, EventListener, View.OnFocusChangeListener {

    /**
     * Intent extra key for the studio id; the same literal is passed on to both picker screens.
     */
    public static final String STUDIO_ID = "STUDIO_ID";

    /**
     * Request codes that onActivityResult uses to tell the two picker results apart.
     */
    private static final int RESULT_SEL_TEACHER = 101; //选择教师
    private static final int RESULT_SEL_COMPERE = 102; //选择主持人

    private RelativeLayout mReTitle; //标题栏
    private RelativeLayout mReReturn; //返回
    private RelativeLayout mReSelTeachingTeacher; //选择教师
    private RelativeLayout mReSelTeachingAuthor; //选择主持人
    private TextView mCloudTxtTitle; //标题
    private TextView mTvMenu; //菜单

    private EditText mEditTeachingTheme; //教研主题
    private EditText mEditTeachingIntro; //教研描述
    private TextView mTvSelTeacher; //选择教师
    private TextView mTvSelCompere; //选择主持人

    private VoiceConversionLayout mReVoiceConversion; //语音转换
    /**
     * Only the description field registers the focus listener, so this is either that field or
     * null; onEvent drops every speech event while it is null.
     */
    private EditText mFocusEditText; //获取焦点
    /**
     * Set by the soft keyboard listener; onFocusChange reads it to decide whether to show the
     * voice panel.
     */
    private boolean isKeyBord; //软键盘是否占用
    /**
     * Snapshot of each field's text taken at asr.begin; recognized text is always built as
     * snapshot plus current phrase, so repeated partial results replace one another instead of
     * piling up.
     */
    private HashMap<EditText, String> mHashMap = new HashMap<>(); //已经输入的字

    /**
     * Stays null when the intent has no extras, and is "" when the extras lack the key.
     */
    private String studioId;

    private ICloudTeachingPresenter iCloudTeachingPresenter;

    /**
     * Teacher and host lists must both be non-empty to submit; admins come back with the teacher
     * result and are optional.
     */
    private ArrayList<DicModel> dicTeacherModels;
    private ArrayList<DicModel> dicTeachingCompereModels;
    private ArrayList<DicModel> dicAdmins;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_add_teaching);
        initView();
        // Registers this activity as the speech EventListener, so recognition events reach onEvent
        // below.
        VoiceConversionUtils.getInstance(this).init(this, this);
        initApiCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine bound to this activity.
        VoiceConversionUtils.getInstance(this).onDestroy(this);
    }

    private void initApiCallBack() {
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void postAddTeaching(boolean isPass) {
                if (isPass) {
                    ToastUtils.longToastMessage(AddTeachingActivity.this, "上传成功");
                    EventBus.getDefault().post(new EduEventData<>("TYPE_TEACHING_SAVE"));
                    AddTeachingActivity.this.finish();
                } else {
                    ToastUtils.longToastMessage(AddTeachingActivity.this, "上传失败");
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            studioId = bundle.getString(STUDIO_ID, "");
        }
    }

    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText(getResources().getString(R.string.sponsor_teaching));
        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mTvMenu.setText(getResources().getString(R.string.push));
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mEditTeachingTheme = (EditText) findViewById(R.id.edit_teaching_theme); //教研主题
        mReSelTeachingTeacher = (RelativeLayout) findViewById(R.id.re_sel_teaching_teacher); //选择教师
        mReSelTeachingAuthor = (RelativeLayout) findViewById(R.id.re_sel_teaching_author); //选择主持人
        mEditTeachingIntro = (EditText) findViewById(R.id.edit_teaching_intro); //教研介绍
        mReSelTeachingTeacher.setOnClickListener(this);
        mReSelTeachingAuthor.setOnClickListener(this);

        mTvSelTeacher = (TextView) findViewById(R.id.tv_sel_teacher);
        mTvSelCompere = (TextView) findViewById(R.id.tv_sel_compere);
        mTvMenu.setOnClickListener(this);

        mReVoiceConversion = (VoiceConversionLayout) findViewById(R.id.re_voice_conversion);

        mEditTeachingIntro.setOnFocusChangeListener(this);

        // Hiding the keyboard also hides the voice panel, so the panel only shows while typing is
        // possible.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isKeyBord = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBord = false;
                mReVoiceConversion.hideVoiceConversion();
            }
        });

        // The voice panel's start and stop gestures drive the shared recognition engine directly.
        mReVoiceConversion.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                VoiceConversionUtils.getInstance(AddTeachingActivity.this).start();
            }

            @Override
            public void conversionStop() {
                VoiceConversionUtils.getInstance(AddTeachingActivity.this).stop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.re_sel_teaching_teacher:
                // The current teacher selection goes along under its own key so the picker can
                // show it; on the first open it is null. The host picker gets only the studio id.
                Intent selTeacherIntent = new Intent(this, SelTeachingTeacherActivity.class);
                selTeacherIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                selTeacherIntent.putExtra("STUDIO_ID", studioId);

                Bundle arg = new Bundle();
                arg.putParcelableArrayList("SEL_TEACHER_MODEL_TYPE", dicTeacherModels);

                selTeacherIntent.putExtras(arg);
                startActivityForResult(selTeacherIntent, RESULT_SEL_TEACHER);
                break;
            case R.id.re_sel_teaching_author:
                Intent selCompereIntent = new Intent(this, SelTeachingCompereActivity.class);
                selCompereIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                selCompereIntent.putExtra("STUDIO_ID", studioId);
                startActivityForResult(selCompereIntent, RESULT_SEL_COMPERE);
                break;
            case R.id.tv_menu:
                // Guards against a quick second tap sending the same activity twice.
                if (ClickUtils.isFastDoubleClick(R.id.tv_menu)) {
                    return;
                }
                // Checks run in order: theme, description, teachers, host. The first one that
                // fails shows its toast and returns, so nothing is sent.
                String tvTheme = mEditTeachingTheme.getText().toString();
                if (TextUtils.isEmpty(tvTheme)) {
                    ToastUtils.longToastMessage(this, "请输入教研主题");
                    return;
                }

                String intro = mEditTeachingIntro.getText().toString();
                if (TextUtils.isEmpty(intro)) {
                    ToastUtils.longToastMessage(this, "请输入教研描述");
                    return;
                }

                if (dicTeacherModels == null || dicTeacherModels.size() == 0) {
                    ToastUtils.longToastMessage(this, "选择教师");
                    return;
                }

                if (dicTeachingCompereModels == null || dicTeachingCompereModels.size() == 0) {
                    ToastUtils.longToastMessage(this, "选择主持人");
                    return;
                }

                AddTeachingModel model = new AddTeachingModel();
                model.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                model.setTeachingName(tvTheme);
                model.setContent(intro);
                model.setStudioId(studioId);

                // The participant list is a new list: teachers first, then admins if any, then
                // hosts. For example, 3 teachers, 1 admin and 1 host give 5 entries in that order.
                // The size check always passes here, because teachers were required above.
                // Duplicates across the lists are kept.
                ArrayList<DicModel> teacherList = new ArrayList<>();
                teacherList.addAll(dicTeacherModels);
                if (dicAdmins != null && teacherList.size() > 0) {
                    teacherList.addAll(dicAdmins);
                }
                teacherList.addAll(dicTeachingCompereModels);
                model.setTeacherList(teacherList);

                // Set in onCreate, so after creation this only skips the call if the presenter was
                // never built.
                if (iCloudTeachingPresenter != null) {
                    iCloudTeachingPresenter.postAddTeaching(model);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the earlier selection and labels unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SEL_TEACHER:
                    lintSelTeachingTeacher(data);
                    break;
                case RESULT_SEL_COMPERE:
                    lintSelTeachingCompere(data);
                    break;
            }
        }
    }

    /**
     * The host picker returns its choice under "SEL_TEACHING_DIC". Only the first entry's name is
     * shown, and an empty or missing list clears the label. With no extras at all, the earlier
     * selection stays.
     */
    private void lintSelTeachingCompere(@Nullable Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                dicTeachingCompereModels = bundle.getParcelableArrayList("SEL_TEACHING_DIC");
                if (null != dicTeachingCompereModels && dicTeachingCompereModels.size() > 0) {
                    String compereName = dicTeachingCompereModels.get(0).getDicName();
                    mTvSelCompere.setText(compereName);
                } else {
                    mTvSelCompere.setText("");
                }
            }
        }
    }

    /**
     * Replaces the teacher selection and shows its size, for example 3 entries gives "3人". The
     * admin list is read from the same result each time, so a result without admins clears the
     * earlier ones.
     */
    private void lintSelTeachingTeacher(@Nullable Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                dicTeacherModels = bundle.getParcelableArrayList("SEL_TEACHING_DIC");
                if (null != dicTeacherModels && dicTeacherModels.size() > 0) {
                    String teacherNum = dicTeacherModels.size() + "人";
                    mTvSelTeacher.setText(teacherNum);
                } else {
                    mTvSelTeacher.setText("");
                }

                dicAdmins = bundle.getParcelableArrayList("SEL_TEACHING_ADMINS");
            }
        }
    }

    /*********************
     * 语音转文字回调
     *********************/
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Any exception during event handling is printed and swallowed, so a bad event cannot
        // crash the screen.
        try {
            if (null == mFocusEditText) return;
            if (name.equals("asr.loaded") || name.equals("asr.unloaded") || name.equals("asr.ready")) {
                // 引擎准备就绪，可以开始说话
            } else if (name.equals("asr.begin")) {
                // At the start of an utterance, the field's current text is saved as the base that
                // recognized text is added to.
                String title = mFocusEditText.getText().toString();
                mHashMap.put(mFocusEditText, title);
            } else if (name.equals("asr.end")) {
                //录入结束，停止录音
            } else if (name.equals("asr.partial")) {
                RecogResult recogResult = RecogResult.parseJson(params);
                if (null != recogResult) {
                    String[] speeher = recogResult.getResultsRecognition();
                    if (null != mFocusEditText) {
                        // A final result writes base plus the top candidate and moves the cursor
                        // to the end. It then saves that text as the new base, so the next
                        // utterance is added after it. Example: base "Hi", partial "wor" shows
                        // "Hiwor", partial "world" shows "Hiworld", final "world." gives
                        // "Hiworld." and that becomes the new base.
                        if (recogResult.isFinalResult()) {
                            mFocusEditText.setText(mHashMap.get(mFocusEditText) + speeher[0]);
                            mFocusEditText.setSelection(mFocusEditText.getText().length());
                            String strName = mFocusEditText.getText().toString();
                            mHashMap.put(mFocusEditText, strName);
                        } else if (recogResult.isPartialResult()) {
                            // Partial results do not update the base, so the next partial or final
                            // result overwrites this preview.
                            mFocusEditText.setText(mHashMap.get(mFocusEditText) + speeher[0]);
                            mFocusEditText.setSelection(mFocusEditText.getText().length());
                        } else if (recogResult.isNluResult()) {

                        }
                    }
                } else {
                    //解析失败
                }
            } else if (name.equals("asr.finish") || name.equals("asr.long-speech.finish")) {


            } else if (name.equals("asr.exit")) {
                //引擎关闭
                if (!mReVoiceConversion.isDown()) {
                    // When the engine exits, recognition starts again if the voice layout reports
                    // isDown(), and is paused otherwise.
                    VoiceConversionUtils.getInstance(this).onPuse();
                }
                if (mReVoiceConversion.isDown()) {
                    VoiceConversionUtils.getInstance(this).start();
                }
            } else if (name.equals("asr.volume")) {
                //时时音量

            } else if (name.equals("asr.audio")) {
                //时时声音
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                // Records the field that now has focus as the target for speech text.
                mFocusEditText = (EditText) v;
                // The panel is shown only when the keyboard is up and the description field has
                // focus. With the keyboard down, only the box is hidden.
                if (isKeyBord) {
                    if (mFocusEditText == mEditTeachingIntro) {
                        mReVoiceConversion.showVoiceConversion();
                    } else {
                        mReVoiceConversion.hideVoiceConversion();
                    }
                } else {
                    mReVoiceConversion.hideVoiceConversionBox();
                }
            } else {
                // Clearing the target on focus loss makes later speech events do nothing until a
                // field gains focus again.
                mFocusEditText = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
