/*
 * Shows an article editor's toolbar and reports what the user taps to an IArticleWriteListener.
 * The constructor inflates the write_article_bar layout into this view, and initView attaches this
 * class as click listener to its buttons, so every tap runs through onClick. The six formatting
 * toggles keep a 0/1 flag each in a map, swap their icon between the plain and the "pitch"
 * drawable, and pass the new state to the listener. The font and link buttons open or close panels
 * inside the input area, with at most one of those two panels shown. Nothing reacts to taps until
 * a listener is set.
 */
package com.eldevio.edu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;

import java.util.HashMap;

public class ArticleWriteLayout extends LinearLayout implements View.OnClickListener {

    private ImageView mCloudImgThickening;
    private ImageView mCloudImgItalic;
    private ImageView mCloudImgUnderline;
    private ImageView mCloudImgQuote;
    private ImageView mCloudImgFontOne;
    private ImageView mCloudImgFontTwo;
    private LinearLayout mLlFontStyle;
    private LinearLayout mCloudLlTabBar;
    private TextView mCloudTxtInsideLine;
    private TextView mCloudTxtExternalLine;
    private LinearLayout mLlLink;
    private LinearLayout mLlInput;
    private RelativeLayout mCloudReNextLeft;
    private RelativeLayout mCloudReNextRight;
    private RelativeLayout mCloudRePhoto;
    private RelativeLayout mCloudReVideo;
    private RelativeLayout mCloudReFont;
    private RelativeLayout mCloudReSuperLine;
    /**
     * One flag per formatting toggle, where 1 means active and 0 means off; init puts all six
     * keys, so the lookups in onClick never get null, which would throw when unboxed for the == 0
     * test.
     */
    private HashMap<String, Integer> fontTypeHashMap;

    private Context mContext;
    /**
     * While this is null, onClick returns at once, so even the font and link panels will not open.
     */
    private IArticleWriteListener mIArticleWriteListener;
    //记录EditText是否获取焦点
    private int isFocus = -1;

    /**
     * onClick opens or closes the link panel only when this is 0; the starting value of -1 keeps
     * the link button inert until a caller sets 0.
     */
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setIArticleWriteListener(IArticleWriteListener listener) {
        mIArticleWriteListener = listener;
    }

    public ArticleWriteLayout(Context context) {
        this(context, null);
    }

    public ArticleWriteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs once whichever constructor the
     * framework or code uses.
     */
    public ArticleWriteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 初始化View
     */
    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflated without attaching so it can be added below with explicit params.
        View mView = mInflater.inflate(R.layout.write_article_bar, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Adding with MATCH_PARENT width and WRAP_CONTENT height makes the bar span this layout's
        // width at its own natural height.
        addView(mView, lp);
        // initView must run after the inflate, since it looks up each child inside the inflated
        // view.
        initView(mView);
        //将字体类型放入hashMap
        fontTypeHashMap = new HashMap<String, Integer>();
        // These keys must match the literal strings used in onClick exactly; every flag starts at
        // 0, matching the plain icons the layout is expected to show at first.
        fontTypeHashMap.put("加粗", 0);
        fontTypeHashMap.put("斜体", 0);
        fontTypeHashMap.put("下滑线", 0);
        fontTypeHashMap.put("引用", 0);
        fontTypeHashMap.put("字体H1", 0);
        fontTypeHashMap.put("字体H2", 0);
    }

    /**
     * 控件初始化
     */
    private void initView(View mView) {
        // Each lookup result is used without a null check, so the layout must contain every id
        // with the view type named in its cast.
        mCloudImgThickening = (ImageView) mView.findViewById(R.id.cloud_img_thickening);
        mCloudImgThickening.setOnClickListener(this);
        mCloudImgItalic = (ImageView) mView.findViewById(R.id.cloud_img_italic);
        mCloudImgItalic.setOnClickListener(this);
        mCloudImgUnderline = (ImageView) mView.findViewById(R.id.cloud_img_underline);
        mCloudImgUnderline.setOnClickListener(this);
        mCloudImgQuote = (ImageView) mView.findViewById(R.id.cloud_img_quote);
        mCloudImgQuote.setOnClickListener(this);
        mCloudImgFontOne = (ImageView) mView.findViewById(R.id.cloud_img_font_one);
        mCloudImgFontOne.setOnClickListener(this);
        mCloudImgFontTwo = (ImageView) mView.findViewById(R.id.cloud_img_font_two);
        mCloudImgFontTwo.setOnClickListener(this);
        mLlFontStyle = (LinearLayout) mView.findViewById(R.id.ll_font_style);
        mCloudTxtInsideLine = (TextView) mView.findViewById(R.id.cloud_txt_inside_line);
        mCloudTxtInsideLine.setOnClickListener(this);
        mCloudTxtExternalLine = (TextView) mView.findViewById(R.id.cloud_txt_external_line);
        mCloudTxtExternalLine.setOnClickListener(this);
        mLlLink = (LinearLayout) mView.findViewById(R.id.ll_link);
        mLlInput = (LinearLayout) mView.findViewById(R.id.ll_input);
        mCloudReNextLeft = (RelativeLayout) mView.findViewById(R.id.cloud_re_next_left);
        mCloudReNextLeft.setOnClickListener(this);
        mCloudReNextRight = (RelativeLayout) mView.findViewById(R.id.cloud_re_next_right);
        mCloudReNextRight.setOnClickListener(this);
        mCloudRePhoto = (RelativeLayout) mView.findViewById(R.id.cloud_re_photo);
        mCloudRePhoto.setOnClickListener(this);
        mCloudReVideo = (RelativeLayout) mView.findViewById(R.id.cloud_re_video);
        mCloudReVideo.setOnClickListener(this);
        mCloudReFont = (RelativeLayout) mView.findViewById(R.id.cloud_re_font);
        mCloudReFont.setOnClickListener(this);
        mCloudReSuperLine = (RelativeLayout) mView.findViewById(R.id.cloud_re_super_line);
        mCloudReSuperLine.setOnClickListener(this);
        mCloudLlTabBar = (LinearLayout) mView.findViewById(R.id.cloud_ll_tab_bar);
    }

    @Override
    public void onClick(View v) {
        //需要对回调进行检查
        if (mIArticleWriteListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.cloud_img_font_one:
                // H1 and H2 are exclusive. Example: H1=0, H2=1, tap H1 gives H1 the pitch icon and
                // flag 1, resets H2 to 0 with its plain icon, then calls fontOne(true) and
                // fontTwo(false).
                if (fontTypeHashMap.get("字体H1") == 0) {
                    mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1_pitch);
                    fontTypeHashMap.put("字体H1", 1);
                    mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2);
                    fontTypeHashMap.put("字体H2", 0);
                    mIArticleWriteListener.fontOne(true);
                    mIArticleWriteListener.fontTwo(false);
                } else if (fontTypeHashMap.get("字体H1") == 1) {
                    mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1);
                    fontTypeHashMap.put("字体H1", 0);
                    mIArticleWriteListener.fontOne(false);
                    mIArticleWriteListener.fontTwo(false);
                }
                break;
            case R.id.cloud_img_font_two:
                // Mirror of the H1 case: turning H2 on always clears H1 first, and the listener
                // hears fontOne(false) before fontTwo(true).
                if (fontTypeHashMap.get("字体H2") == 0) {
                    mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2_pitch);
                    fontTypeHashMap.put("字体H2", 1);
                    mCloudImgFontOne.setImageResource(R.drawable.cloud_font_h1);
                    fontTypeHashMap.put("字体H1", 0);
                    mIArticleWriteListener.fontOne(false);
                    mIArticleWriteListener.fontTwo(true);
                } else if (fontTypeHashMap.get("字体H2") == 1) {
                    mCloudImgFontTwo.setImageResource(R.drawable.cloud_font_h2);
                    fontTypeHashMap.put("字体H2", 0);
                    mIArticleWriteListener.fontTwo(false);
                    mIArticleWriteListener.fontOne(false);
                }
                break;
            case R.id.cloud_img_italic:
                // Italic, quote, bold and underline each toggle on their own, leaving every other
                // flag unchanged, and the listener gets the new state after the icon and flag
                // change.
                if (fontTypeHashMap.get("斜体") == 0) {
                    mCloudImgItalic.setImageResource(R.drawable.cloud_font_italic_pitch);
                    fontTypeHashMap.put("斜体", 1);
                    mIArticleWriteListener.italic(true);
                } else if (fontTypeHashMap.get("斜体") == 1) {
                    mCloudImgItalic.setImageResource(R.drawable.cloud_font_italic);
                    fontTypeHashMap.put("斜体", 0);
                    mIArticleWriteListener.italic(false);
                }
                break;
            case R.id.cloud_img_quote:
                if (fontTypeHashMap.get("引用") == 0) {
                    mCloudImgQuote.setImageResource(R.drawable.cloud_font_quote_pitch);
                    fontTypeHashMap.put("引用", 1);
                    mIArticleWriteListener.quote(true);
                } else if (fontTypeHashMap.get("引用") == 1) {
                    mCloudImgQuote.setImageResource(R.drawable.cloud_font_quote);
                    fontTypeHashMap.put("引用", 0);
                    mIArticleWriteListener.quote(false);
                }
                break;
            case R.id.cloud_img_thickening:
                if (fontTypeHashMap.get("加粗") == 0) {
                    mCloudImgThickening.setImageResource(R.drawable.cloud_font_thickening_pitch);
                    fontTypeHashMap.put("加粗", 1);
                    mIArticleWriteListener.thickening(true);
                } else if (fontTypeHashMap.get("加粗") == 1) {
                    mCloudImgThickening.setImageResource(R.drawable.cloud_font_thickening);
                    fontTypeHashMap.put("加粗", 0);
                    mIArticleWriteListener.thickening(false);
                }
                break;
            case R.id.cloud_img_underline:
                if (fontTypeHashMap.get("下滑线") == 0) {
                    mCloudImgUnderline.setImageResource(R.drawable.cloud_font_underline_pitch);
                    fontTypeHashMap.put("下滑线", 1);
                    mIArticleWriteListener.underline(true);
                } else if (fontTypeHashMap.get("下滑线") == 1) {
                    mCloudImgUnderline.setImageResource(R.drawable.cloud_font_underline);
                    fontTypeHashMap.put("下滑线", 0);
                    mIArticleWriteListener.underline(false);
                }
                break;
            case R.id.cloud_re_font: {
                //点击字体功能
                if (mLlFontStyle.getVisibility() == VISIBLE) {
                    mLlInput.setVisibility(GONE);
                    mLlFontStyle.setVisibility(GONE);
                    mLlLink.setVisibility(GONE);
                } else {
                    if (mLlInput.getVisibility() == GONE) {
                        mLlInput.setVisibility(VISIBLE);
                    }
                    if (mLlFontStyle.getVisibility() == GONE) {
                        mLlFontStyle.setVisibility(VISIBLE);
                    }
                    mLlLink.setVisibility(GONE);
                }
                break;
            }
            case R.id.cloud_re_next_left:
                //点击后退功能
                mIArticleWriteListener.nextLeft();
                break;
            case R.id.cloud_re_next_right:
                //点击前进功能
                mIArticleWriteListener.nextRight();
                break;
            case R.id.cloud_re_photo:
                //点击图片功能
                mIArticleWriteListener.inputPhoto();
                break;
            case R.id.cloud_re_super_line: {
                //点击超链接功能，仅在isFocus为0时可用
                if (isFocus == 0) {
                    // Same pattern as the font button: an open link panel closes the whole input
                    // area, a closed one opens the input area with the link panel and hides the
                    // font panel.
                    if (mLlLink.getVisibility() == VISIBLE) {
                        mLlInput.setVisibility(GONE);
                        mLlFontStyle.setVisibility(GONE);
                        mLlLink.setVisibility(GONE);
                    } else {
                        if (mLlInput.getVisibility() == GONE) {
                            mLlInput.setVisibility(VISIBLE);
                        }
                        if (mLlLink.getVisibility() == GONE) {
                            mLlLink.setVisibility(VISIBLE);
                        }
                        mLlFontStyle.setVisibility(GONE);
                    }
                }
                break;
            }
            case R.id.cloud_re_video:
                //点击视频功能
                mIArticleWriteListener.inputVideo();
                break;
            // Only forwards the tap; the link panels stay as they are.
            case R.id.cloud_txt_external_line:
                //点击外部链接
                mIArticleWriteListener.exyeranlLine();
                break;
            case R.id.cloud_txt_inside_line:
                //点击内部链接
                mIArticleWriteListener.insideLine();
                break;
            default:
                break;
        }
    }
}
