/*
 * Turns a list of TypeListModel into clickable tag TextViews inside a FlowLayout. bindFlowLayout
 * rebuilds all tags, and each tag's click goes to itemClick. itemClick either signals the
 * city-switch listener for the "选择" entry or opens the category detail screen, passing a name or
 * an id according to the model's type.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.model.TypeListModel;
import com.eldevio.edu.ui.type.CloudTypeInforAcivity;

import java.util.List;

/**
 * 把一组分类/标签填进流式布局: 点标签进入分类详情, "选择"项交给切换城市的监听
 */
public class TypeListFlowAdapter {

    private Context mContext;
    /**
     * May be null, which leaves the bound layout empty.
     */
    private List<TypeListModel> mModels;
    private itemSwitchCityListener mSwitchCityListener;

    public TypeListFlowAdapter(Context context, List<TypeListModel> models) {
        this.mContext = context;
        this.mModels = models;
    }

    public void setItemSwitchCityListener(itemSwitchCityListener switchCityListener) {
        mSwitchCityListener = switchCityListener;
    }

    /**
     * 清空流式布局后逐个添加标签
     */
    public void bindFlowLayout(FlowLayout flowLayout) {
        // Clearing first matters because a recycled FlowLayout still holds the previous section's
        // tags; without it, tags would pile up on each rebind.
        flowLayout.removeAllViews();
        if (mModels == null) return;
        // The dp-to-px padding is computed once and reused for every tag.
        int padH = DisplayUtils.Dp2Px(mContext, 12);
        int padV = DisplayUtils.Dp2Px(mContext, 5);
        for (final TypeListModel model : mModels) {
            TextView tag = new TextView(mContext);
            tag.setText(TextUtils.isEmpty(model.getTypeName()) ? "" : model.getTypeName());
            tag.setTextColor(Color.parseColor("#666666"));
            tag.setTextSize(13);
            tag.setPadding(padH, padV, padH, padV);
            tag.setBackgroundResource(R.drawable.screens_tag_bg);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(model);
                }
            });
            // Each tag wraps its text; the FlowLayout spacing, not margins, separates the tags.
            flowLayout.addView(tag, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void itemClick(TypeListModel model) {
        // 地区末尾的"选择"项(无 Id)用来切换城市
        if (TextUtils.isEmpty(model.getId()) && "选择".equals(model.getTypeName())) {
            // With no listener, the city-switch tap is silently dropped.
            if (mSwitchCityListener != null) {
                mSwitchCityListener.itemSwithCity();
            }
            return;
        }
        Intent intent = new Intent(mContext, CloudTypeInforAcivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 类型3、4传名字，其他传ID
        if (model.getTypeType() == 3 || model.getTypeType() == 4) {
            intent.putExtra(CloudTypeInforAcivity.TYPE_ID, model.getTypeName());
        } else {
            intent.putExtra(CloudTypeInforAcivity.TYPE_ID, model.getId());
        }
        // The type is sent alongside TYPE_ID, so the receiver can tell whether it got a name (type
        // 3 or 4) or an id.
        intent.putExtra(CloudTypeInforAcivity.TYPE_TYPE, model.getTypeType());
        mContext.startActivity(intent);
    }

    /**
     * 切换城市
     */
    public interface itemSwitchCityListener {
        void itemSwithCity();
    }
}
