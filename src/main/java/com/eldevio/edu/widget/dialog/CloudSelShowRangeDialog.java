/*
 * Shows a full-screen dialog with one tappable text chip per item of the list passed in, so the
 * user can pick which items to keep. The Cancel and OK buttons report back through the callback.
 * Each chip carries its model as its view tag, which is how onClick tells chips apart from the two
 * untagged buttons. The selected state lives in two places that are kept in step: each model's
 * isSel flag and the mselModels list. Both are seeded in initData and toggled together in onClick.
 * onCreate builds the views and data, and captures the content view that onStart animates in.
 */
package com.eldevio.edu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.animation.OptAnimationLoader;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.GradeListModel;

import java.util.ArrayList;

/**
 * 文章可见范围选择弹窗
 */
public class CloudSelShowRangeDialog<T> extends Dialog implements View.OnClickListener{
    private Context mContext;

    TextView txtCloudTitleName;
    FlowLayout mCloudFlow;
    TextView mCloudTxtCancel;
    TextView mCloudTxtOk;
    private String titleName;
    private int typeIndex;
    /**
     * When this callback is null, onClick does nothing at all, so chips cannot be toggled either,
     * not just the buttons.
     */
    private onSelRangeInter mOnSelRangeInter;
    //传入数据源
    private ArrayList<T> mTs;
    //选中的数据源
    private ArrayList<T>  mselModels;

    /**
     * Set only at the end of onCreate. onStart dereferences it, so it relies on the Dialog
     * lifecycle running onCreate before onStart.
     */
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;


    public interface onSelRangeInter<T>{
       void onSelRange(ArrayList<T> mselModels);
       void onCancel();
    }

    /**
     * ts may be null or empty. In that case no chips are built and OK reports an empty list.
     */
    public CloudSelShowRangeDialog(@NonNull Context context,String titleName,int themeResId,onSelRangeInter<T> callBack,ArrayList<T> ts) {
        super(context, themeResId);
        this.titleName = titleName;
        mContext = context;
        mOnSelRangeInter = callBack;
        mTs = ts;
        mselModels = new ArrayList<>();
        init();
    }

    private void init() {
        // The casts require both animation resources to load as AnimationSet instances.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cloud_sel_show_range);

        // initView must run first, because initData adds chips to mCloudFlow, which initView looks
        // up.
        initView();
        initData();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; // 设置位置
        // Sizing the window to the full screen height and width makes the dialog cover the whole
        // screen, with the layout drawn inside it.
        lp.height = ScreenUtils.getScreenHeight(mContext);
        lp.width = ScreenUtils.getScreenWidth(mContext);

        window.setAttributes(lp);

        // Looked up after setContentView so that the content view already holds the inflated
        // layout.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

    }

    //初始化数据
    private void initData() {
        try{
            // With a null or empty list the flow layout is left as inflated and nothing is
            // selected.
            if (mTs != null && mTs.size() >0 && mTs instanceof ArrayList){
                // Clearing first means a rebuild does not stack a second set of chips onto the
                // first.
                mCloudFlow.removeAllViews();
                mCloudFlow.setmHorizontalSpacing(DisplayUtils.Dp2Px(mContext, 25));
                mCloudFlow.setmVerticalSpacing(DisplayUtils.Dp2Px(mContext, 25));
                // One LayoutParams instance is shared by every chip, so each chip is 75 by 35 dp,
                // with 25 dp spacing both ways.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(mContext, 75), DisplayUtils.Dp2Px(mContext, 35));
                for (Object mT : mTs) {
                    TextView textView = new TextView(mContext);
                    textView.setGravity(Gravity.CENTER);
                    // The model itself is stored as the tag. onClick treats any non-null tag as a
                    // chip and reads the model back from it.
                    textView.setTag(mT);
                    textView.setTextSize(14);
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setOnClickListener(this);

                    // A selected GradeListModel gets the grey background over the default drawable
                    // and is added to mselModels. An unselected one keeps cloud_type_bg.
                    if (mT instanceof GradeListModel){
                        GradeListModel model = (GradeListModel) mT;
                        textView.setBackgroundResource(R.drawable.cloud_type_bg);
                        textView.setText(model.getTypeName() != null?model.getTypeName():"");
                        if (model.isSel()){
                            textView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                            mselModels.add((T)mT);
                        }else {
                            textView.setBackgroundResource(R.drawable.cloud_type_bg);
                        }
                    }

                    // DicModel follows the same rule. Items of any other type get a chip with no
                    // text and no background, and onClick changes nothing for them.
                    if (mT instanceof DicModel){
                        DicModel model = (DicModel) mT;
                        if (model.isSel()){
                            textView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                            mselModels.add((T)mT);
                        }else {
                            textView.setBackgroundResource(R.drawable.cloud_type_bg);
                        }
                        textView.setText(model.getDicName() != null?model.getDicName():"");
                    }
                    mCloudFlow.addView(textView,params);
                }
            }
        }catch (Exception e){
            // Any exception stops the loop. Chips already added stay, and items already selected
            // stay in mselModels.
            e.printStackTrace();
        }
    }

    private void initView() {
        txtCloudTitleName = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudFlow = (FlowLayout) findViewById(R.id.cloud_flow);
        mCloudTxtCancel = (TextView) findViewById(R.id.cloud_txt_cancel);
        mCloudTxtCancel.setOnClickListener(this);
        mCloudTxtOk = (TextView) findViewById(R.id.cloud_txt_ok);
        mCloudTxtOk.setOnClickListener(this);

        // A null or empty title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(titleName)){
            txtCloudTitleName.setText(titleName);
        }

    }

    @Override
    public void onClick(View v) {
        if (mOnSelRangeInter != null && v instanceof TextView){
            TextView  itemView = (TextView) v;
            Object obj =  itemView.getTag();
            // The Cancel and OK views have no tag, while every chip does, so a null tag routes to
            // the button switch.
            if (obj == null){
                switch (v.getId()){
                    case R.id.cloud_txt_cancel:
                        mOnSelRangeInter.onCancel();
                        break;
                    case R.id.cloud_txt_ok:
                        mOnSelRangeInter.onSelRange(mselModels);
                        break;
                }
            }else {
                // Each tap flips isSel and also adds or removes the model in mselModels. For
                // example, a selected DicModel goes to false, is removed, and gets the default
                // drawable back; the next tap restores the grey background and adds it again.
                if (obj instanceof DicModel){
                    DicModel dicModel = (DicModel) obj;
                    if (dicModel.isSel()){
                        mselModels.remove(obj);
                        dicModel.setSel(false);
                        itemView.setTag(dicModel);
                        itemView.setBackgroundResource(R.drawable.cloud_type_bg);
                    }else {
                        mselModels.add((T) obj);
                        dicModel.setSel(true);
                        itemView.setTag(dicModel);
                        itemView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                    }
                }else if (obj instanceof GradeListModel){
                    GradeListModel gradeListModel = (GradeListModel) obj;
                    if (gradeListModel.isSel()){
                        mselModels.remove(obj);
                        gradeListModel.setSel(false);
                        itemView.setTag(gradeListModel);
                        itemView.setBackgroundResource(R.drawable.cloud_type_bg);
                    }else {
                        mselModels.add((T) obj);
                        gradeListModel.setSel(true);
                        itemView.setTag(gradeListModel);
                        itemView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                    }
                }

            }
        }
    }
}
