/*
 * Shows a row of recommended columns, each with an icon and a name, and opens a column's detail
 * screen when tapped. An entry whose type name is 更多 acts as a "more" cell with a fixed icon and
 * opens the list of all columns instead. The constructor hands the list to the shared BaseAdapter.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.TypeListModel;
import com.eldevio.edu.ui.type.CloudTypeAllListActivity;
import com.eldevio.edu.ui.type.CloudTypeInforAcivity;
import com.eldevio.edu.util.EduImageLoader;

import java.util.ArrayList;

/**
 * 推荐栏目适配器
 * */
public class RecommendTypeListAdapter extends BaseAdapter<TypeListModel, RecyclerView.ViewHolder> {

    public RecommendTypeListAdapter(Context context, ArrayList<TypeListModel> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recommend_type_list_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder,int position, final TypeListModel model) {
        if (holder instanceof ViewHolder) {
            // The check compares the name itself, so any column with that name is drawn and routed
            // as the "more" cell. In this branch the name is never empty, so the label is always
            // 更多.
            if ("更多".equals(model.getTypeName())) {
                ((ViewHolder) holder).mImgFilletTypeIcon.setImageResource(R.drawable.cloud_garden_more_next);
                ((ViewHolder) holder).mTxtTypeName.setText((TextUtils.isEmpty(model.getTypeName()) ? "" : "更多"));

            } else {
                // Other entries load their logo through EduImageLoader and show their name, or
                // empty text for a null or empty name.
                EduImageLoader.getInstance(mContext).displayImage(model.getLogo(), ((ViewHolder) holder).mImgFilletTypeIcon);
                ((ViewHolder) holder).mTxtTypeName.setText((!TextUtils.isEmpty(model.getTypeName()) ? model.getTypeName() : ""));
            }

            ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same name test as in binding picks the target screen.
                    if ("更多".equals(model.getTypeName())){ //更多
                        mContext.startActivity(new Intent(mContext, CloudTypeAllListActivity.class));
                    } else { //点击列表
                        Intent intentInforListTemp = new Intent(mContext, CloudTypeInforAcivity.class);
                        // SINGLE_TOP reuses the detail screen if it is already on top instead of
                        // opening another.
                        intentInforListTemp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Both branches use the key TYPE_ID, so whether it holds a name string or
                        // an id depends on the column type, which is also sent as TYPE_TYPE.
                        if (model.getTypeType() == 3 || model.getTypeType() == 4) { //类型3、4传名字，其他传ID
                            intentInforListTemp.putExtra("TYPE_ID", model.getTypeName());
                        } else {
                            intentInforListTemp.putExtra("TYPE_ID", model.getId());
                        }
                        intentInforListTemp.putExtra("TYPE_TYPE", model.getTypeType());
                        mContext.startActivity(intentInforListTemp);
                    }
                }
            });
        }

    }

    /**
     * Caches the icon and name views plus the row root, which takes the click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageViewFillet mImgFilletTypeIcon;
        TextView mTxtTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgFilletTypeIcon = (ImageViewFillet) itemView.findViewById(R.id.img_fillet_type_icon);
            mTxtTypeName = (TextView) itemView.findViewById(R.id.txt_type_name);
        }
    }
}
