/*
 * A chat input bar that inflates chat_menu and wires up the send, voice, image, camera and emoji
 * buttons and the text field. It reports user actions to a ChatMenuListener. showMenuType decides
 * which of the emoji pager and the voice recorder panel is visible and updates both icons to
 * match. A TextWatcher enables sending only for non-blank text. In group mode the same watcher
 * turns a typed "@" into an onAateObj request and reports text removed by a deletion through
 * delAateObj. Chosen members return through adCickListener, which appends the name as an image tag
 * and records it in hxUserNameAite.
 */
package com.eldevio.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldevio.chat.R;
import com.eldevio.chat.model.ChatUserModel;
import com.eldevio.chat.model.FaceModel;
import com.eldevio.chat.utils.FaceHelper;
import com.eldevio.chat.utils.StringTransformationBitmapUtils;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;

import java.util.ArrayList;

public class ChatMenu extends LinearLayout implements View.OnClickListener, VoiceRecodingLayout.RecorderCallBackListener {
    private static final String TAG = ChatMenu.class.getName();
    protected LayoutInflater layoutInflater;

    // 输入框
    public EditText etContent;
    // 发送按钮
    Button btnSend;

    /**
     * Toggle buttons for the voice, camera, emoji and image panels.
     */
    ImageButton rlVoice, rlCamera, rlEmoji, rlImage;

    private Context mContext;

    private LinearLayout mDotsLayout;// 指示器
    private ViewPager mViewPager;
    LinearLayout llFaceEmoji;//表情包的布局
    FaceHelper faceHelper;

    private VoiceRecodingLayout mLlRecodingVoice;

    /**
     * Until this is set, onClick ignores every click, including the panel toggles.
     */
    ChatMenuListener chatBottomListener;
    private boolean isGroup;
    private boolean isAiteYou = false;
    private String messageUserName = null;//@用户名
    private int inputLength = 0;
    /**
     * Names are added in the order members are picked, duplicates included, and nothing in this
     * class removes them.
     */
    public ArrayList<String> hxUserNameAite = new ArrayList<>();//存储被@的用户
    private static final String AITE = "@";

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public ChatMenu(Context context) {
        this(context, null);
    }

    public ChatMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * iniView must run before initFacePage, because FaceHelper needs the pager, the dots layout
     * and the text field that iniView finds.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.chat_menu, null, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iniView(view);
        initFacePage();
    }

    //初始化表情页
    private void initFacePage() {
        ArrayList<FaceModel> models = FaceHelper.getFaceMap(mContext);
        faceHelper = new FaceHelper(mContext, mDotsLayout, etContent, models, mViewPager);
        faceHelper.InitViewPager();
        mViewPager.setOnPageChangeListener(faceHelper.getPageChange());
    }

    /**
     * 在输入框末尾追加@名字的标签，名字前带一个空格
     */
    public void changeEditAate(String aiteName) {

        if (TextUtils.isEmpty(aiteName)) return;

        // One ImageSpan covers the whole " @name" text, so the editor draws the bitmap while the
        // text itself keeps the characters that are sent.
        String aiteStr = " @" + aiteName;
        Bitmap bitmap = StringTransformationBitmapUtils.createBitmap(getContext(), aiteStr);
        if (null != bitmap) {
            ImageSpan span = new ImageSpan(getContext(), bitmap);
            SpannableString spannableString = new SpannableString(aiteStr);
            spannableString.setSpan(span, 0, aiteStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etContent.append(spannableString);
        }
    }

    private void iniView(View view) {
        btnSend = view.findViewById(R.id.chat_info_bottom_menu_layout_send_btn);
        etContent = view.findViewById(R.id.chat_info_bottom_menu_layout_content_et);

        rlVoice = view.findViewById(R.id.chat_info_bottom_menu_layout_vocie_rl);
        rlImage = view.findViewById(R.id.chat_info_bottom_menu_layout_img_rl);
        rlCamera = view.findViewById(R.id.chat_info_bottom_menu_layout_camera_rl);
        rlEmoji = view.findViewById(R.id.chat_info_bottom_menu_layout_emoji_rl);

        mViewPager = view.findViewById(R.id.comment_face_viewpager);
        mDotsLayout = view.findViewById(R.id.comment_face_dots);
        llFaceEmoji = view.findViewById(R.id.ll_comment_face_emoji);

        mLlRecodingVoice = view.findViewById(R.id.ll_recording_voice);
        mLlRecodingVoice.setRecorderCallBackListener(this);

        btnSend.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlEmoji.setOnClickListener(this);
        etContent.setOnClickListener(this);
        // Send stays disabled until the watcher sees non-blank text.
        btnSend.setClickable(false);

        etContent.addTextChangedListener(contentChange);
        //点击软键盘的时候，隐藏表情包面板
        etContent.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes both panels; returning false lets the EditText still
                // handle the touch for focus and the keyboard.
                showMenuType(3);
                return false;
            }
        });
    }

    /**
     * 更新表情和语音的图标状态
     */
    public void updateEmojiAndVoiceImage() {
        if (llFaceEmoji.getVisibility() == View.VISIBLE) {
            rlEmoji.setBackgroundResource(R.drawable.chat_buttom_menu_selected_emoji_icon);
        } else {
            rlEmoji.setBackgroundResource(R.drawable.selector_chat_bottom_menu_emoji);
        }

        if (mLlRecodingVoice.getVisibility() == View.VISIBLE) {
            rlVoice.setBackgroundResource(R.drawable.chat_buttom_menu_selected_voice_icon);
        } else {
            rlVoice.setBackgroundResource(R.drawable.selector_chat_bottom_menu_voice);
        }
    }

    private void clearEditText() {
        if (etContent != null) {
            etContent.setText("");
        }
    }

    public void setChatInputMenuListener(ChatMenuListener listener) {
        this.chatBottomListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (chatBottomListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.chat_info_bottom_menu_layout_content_et) {//点击输入框
            showMenuType(3);
        } else if (id == R.id.chat_info_bottom_menu_layout_send_btn) {//发送
            // Blank input is not sent, but the field is still cleared, which in turn disables send
            // through the watcher.
            String txt = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(txt)) {
                if (chatBottomListener != null) {
                    chatBottomListener.onSendMessage(txt);
                }
            }
            etContent.setText("");
        } else if (id == R.id.chat_info_bottom_menu_layout_vocie_rl) {//录音
            //关闭软键盘
            KeyBoardUtils.closeKeybord(etContent, mContext);
            showMenuType(1);
        } else if (id == R.id.chat_info_bottom_menu_layout_img_rl) {//相册
            //关闭软键盘
            KeyBoardUtils.closeKeybord(etContent, mContext);
            showMenuType(2);
            if (chatBottomListener != null) {
                chatBottomListener.onClickImage();
            }
        } else if (id == R.id.chat_info_bottom_menu_layout_camera_rl) {//相机
            //关闭软键盘
            KeyBoardUtils.closeKeybord(etContent, mContext);
            showMenuType(2);
            try {
                // A failed camera permission check is expected to throw; any exception shows the
                // toast and skips onClickCamera.
                CameraPermissionsUtils.checkCameraPermissions();
                if (chatBottomListener != null) {
                    chatBottomListener.onClickCamera();
                }
            } catch (Exception e) {
                ToastUtils.shortToastMessage(getContext(), "请检查下您是否禁用了照相权限");
            }
        } else if (id == R.id.chat_info_bottom_menu_layout_emoji_rl) { //表情
            //关闭软键盘
            KeyBoardUtils.closeKeybord(etContent, mContext);
            showMenuType(0);
        }
    }

    /**
     * 显示菜单栏的哪一块
     *
     * @param showType 0表情1语音2其他3点击edittext
     */
    private void showMenuType(int showType) {
        // Types 2, 3 and any other value do the same thing: they hide both panels and reset the
        // icons.
        switch (showType) {
            case 0:
                //显示表情,隐藏其他
                llFaceEmoji.setVisibility(VISIBLE);
                mLlRecodingVoice.setVisibility(GONE);

                updateEmojiAndVoiceImage();
                break;
            case 1:
                //显示语音,隐藏其他
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(VISIBLE);

                updateEmojiAndVoiceImage();
                break;
            case 2:
                //显示其他,隐藏其他
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(GONE);

                updateEmojiAndVoiceImage();
                break;
            case 3:
                //隐藏其他
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(GONE);

                updateEmojiAndVoiceImage();
                break;
            default:
                //隐藏其他
                llFaceEmoji.setVisibility(GONE);
                mLlRecodingVoice.setVisibility(GONE);

                updateEmojiAndVoiceImage();
                break;
        }
    }

    /**
     * Closes the panels without calling showMenuType: it sets the unselected icons directly and
     * also hides the soft keyboard.
     */
    public void closeChildMenu() {
        llFaceEmoji.setVisibility(GONE);
        mLlRecodingVoice.setVisibility(GONE);

        rlEmoji.setBackgroundResource(R.drawable.selector_chat_bottom_menu_emoji);
        rlVoice.setBackgroundResource(R.drawable.selector_chat_bottom_menu_voice);
        //关闭软键盘
        KeyBoardUtils.closeKeybord(etContent, mContext);
    }


    @Override
    public void onVoiceRecordComplete(String voicePath, int voiceTimeLength) {
        if (chatBottomListener != null) {
            chatBottomListener.onVoice(voicePath, voiceTimeLength);
        }
    }

    TextWatcher contentChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i(TAG, "beforeTextChanged: ==========" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "onTextChanged: ===========" + s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!s.toString().trim().isEmpty()) {
                btnSend.setClickable(true);
                btnSend.setBackgroundResource(R.drawable.selector_chat_bottom_send_btn);
                if (isGroup) {
                    String content = s.toString();
                    // In a group, a trailing "@" asks the host to pick a member, and the "@" just
                    // before the cursor is deleted. For "hi @" with the cursor at 4, index 3 is
                    // removed. The deletion fires this watcher again, but the text no longer ends
                    // in "@", so it does not repeat.
                    if (content != null && !content.isEmpty() && content.substring(content.length() - 1).equals(AITE)) {
                        if (chatBottomListener != null) {
                            chatBottomListener.onAateObj();
                            etContent.getText().delete(etContent.getSelectionStart() - 1, etContent.getSelectionStart());
                        }
                    }
                }
            } else {
                btnSend.setClickable(false);
                btnSend.setBackgroundResource(R.drawable.shape_cha_send_disabled);
            }

            // editContext holds the previous text. When the text gets shorter, every copy of the
            // new text is cut out of the old text and "@" is stripped. For example, old "hi @Tom "
            // and new "hi " leave "Tom ", which is passed to delAateObj.
            if (isGroup) {
                if (!TextUtils.isEmpty(editContext)) {
                    String newStr = s.toString();
                    if (editContext.length() > newStr.length()) {
                        editContext = editContext.replace(newStr, "");
                        editContext = editContext.replace(AITE, "");

                        if (chatBottomListener != null)
                            chatBottomListener.delAateObj(editContext);
                    }


                }
                // This is updated on every change in group mode only, so in a one-to-one chat it
                // stays at its initial value.
                editContext = s.toString();
            }
        }
    };

    private String editContext = "";

    protected AiteChildListener adCickListener = new AiteChildListener() {
        @Override
        public void aiteMemeterList(ChatUserModel chatUserModel) {

            hxUserNameAite.add(chatUserModel.getUserName());
            isAiteYou = true;
            String aiteStr = AITE + chatUserModel.getUserName() + " ";

            Bitmap bitmap = StringTransformationBitmapUtils.createBitmap(getContext(), aiteStr);
            if (null != bitmap) {
                ImageSpan span = new ImageSpan(getContext(), bitmap);
                SpannableString spannableString = new SpannableString(aiteStr);
                spannableString.setSpan(span, 0, aiteStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etContent.append(spannableString);
            }
        }
    };
}
