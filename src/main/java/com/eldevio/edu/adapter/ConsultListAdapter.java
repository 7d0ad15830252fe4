/*
 * Lists consultations, showing each one's summary, its answered or unanswered status, and its
 * like, collect and comment counts; tapping a row opens the consultation detail with its id and
 * the studio name. Rows are created and bound through the BaseAdapter hooks, using the list
 * returned by getMds and the mds field. The change methods find a model by id, adjust one counter,
 * then pass the row index and the CHANGE_ITEM payload to the registered onChangeInterface. The
 * payload bind then refreshes the status and all three counts together. Without a registered
 * listener the model changes, but the row shows the new numbers only after a full bind.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.ConsultListModel;
import com.eldevio.edu.ui.studio.CloudConsultInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 咨询列表适配器
 */
public class ConsultListAdapter extends BaseAdapter<ConsultListModel, RecyclerView.ViewHolder> {
    /**
     * One payload for every counter change. The payload bind redraws the status and all three
     * counts for it.
     */
    private static final String CHANGE_ITEM = "CHANGE_ITEM";
    /**
     * Null until setStudioName is called. It is read when the row is tapped, not when it is bound,
     * so a later set still reaches rows that are already on screen.
     */
    private String studioName;

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    public ConsultListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parant, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parant.getContext());
        View view = layoutInflater.inflate(R.layout.recycler_consult_list_item, parant, false);
        return new ViewHolder(view);
    }

    /**
     * Partial bind. Only the CHANGE_ITEM payload is handled, and it leaves the summary and click
     * listener as they were. Exceptions are printed, not thrown.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        try {
            if (payloads != null && payloads.size() > 0) {
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        switch ((String) payload) {
                            case CHANGE_ITEM:
                                if (holder instanceof ViewHolder) {
                                    // Reads the model by adapter position straight from mds, the
                                    // same list the change methods update.
                                    ConsultListModel model = mds.get(position);
                                    // 状态
                                    ((ViewHolder) holder).mTxtConsultStatus.setText(model.getIsAnswer() == 1 ? "已回答" : "未回答");
                                    // Answered (1) uses the app theme colour and unanswered (0)
                                    // uses a grey text colour, the same as in the full bind.
                                    if (model.getIsAnswer() == 1) {
                                        ((ViewHolder) holder).mTxtConsultStatus.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                                    } else if (model.getIsAnswer() == 0) {
                                        ((ViewHolder) holder).mTxtConsultStatus.setTextColor(Color.parseColor("#999999"));
                                    }
                                    // 点赞数量
                                    ((ViewHolder) holder).mTxtGoodNum.setText(model.getGoodNum() + "");
                                    // 收藏数量
                                    ((ViewHolder) holder).mCloudTxtCollectNum.setText(model.getCollectNum() + "");
                                    // 评论数量
                                    ((ViewHolder) holder).mCloudTxtCommentNum.setText(model.getCommentNum() + "");
                                }
                                break;
                        }
                    }
                }
            } else {
                // With no payloads, the superclass performs the full bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full bind for one consultation. It sets the summary, the status and its colour, the three
     * counts and the click listener.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, ConsultListModel consultListModel) {
        try {
            if (holder instanceof ViewHolder) {
                // 文章诉求
                ((ViewHolder) holder).mTxtConsultIntro.setText(TextUtils.isEmpty(consultListModel.getSummary()) ? "" : consultListModel.getSummary());
                // 状态
                ((ViewHolder) holder).mTxtConsultStatus.setText(consultListModel.getIsAnswer() == 1 ? "已回答" : "未回答");
                if (consultListModel.getIsAnswer() == 1) {
                    ((ViewHolder) holder).mTxtConsultStatus.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                } else if (consultListModel.getIsAnswer() == 0) {
                    ((ViewHolder) holder).mTxtConsultStatus.setTextColor(Color.parseColor("#999999"));
                }
                // 点赞数量
                ((ViewHolder) holder).mTxtGoodNum.setText(consultListModel.getGoodNum() + "");
                // 收藏数量
                ((ViewHolder) holder).mCloudTxtCollectNum.setText(consultListModel.getCollectNum() + "");
                // 评论数量
                ((ViewHolder) holder).mCloudTxtCommentNum.setText(consultListModel.getCommentNum() + "");
                //点击条目事件
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CloudConsultInfoActivity.class);
                        // The detail screen receives the consultation id and the current
                        // studioName as extras.
                        intent.putExtra("CONSULT_ID", consultListModel.getId());
                        intent.putExtra("STUDIO_NAME", studioName);
                        // With FLAG_ACTIVITY_SINGLE_TOP, if the detail screen is already on top of
                        // the stack it is reused instead of being opened a second time.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty id is ignored. Only the first model with that id is changed, and its like
     * count always goes up by one.
     */
    public void changeGoodNum(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ArrayList<ConsultListModel> mds = getMds();
        if (mds != null && mds.size() != 0) {
            for (int i = 0; i < mds.size(); i++) {
                ConsultListModel model = mds.get(i);
                if (model.getId().equals(id)) {
                    model.setGoodNum(model.getGoodNum() + 1);
                    // The adapter does not call notify itself; the redraw happens only through the
                    // registered listener.
                    if (mChangeInterface != null) {
                        mChangeInterface.changeItem(i, CHANGE_ITEM);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 增减收藏数量
     *
     * @param id       id
     * @param isUpData 是否增加
     */
    public void changeCollectionNum(String id, boolean isUpData) {
        // Same lookup as changeGoodNum; isUpData chooses whether to add or remove one collect.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ArrayList<ConsultListModel> mds = getMds();
        if (mds != null && mds.size() != 0) {
            for (int i = 0; i < mds.size(); i++) {
                ConsultListModel model = mds.get(i);
                if (model.getId().equals(id)) {
                    if (isUpData) {
                        model.setCollectNum(model.getCollectNum() + 1);
                    } else {
                        // Removal stops at zero: 2 becomes 1, and 0 stays 0.
                        if (model.getCollectNum() > 0) {
                            model.setCollectNum(model.getCollectNum() - 1);
                        }
                    }
                    // Even when nothing changed at zero, the listener is still told, and the row
                    // is redrawn with the same numbers.
                    if (mChangeInterface != null) {
                        mChangeInterface.changeItem(i, CHANGE_ITEM);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 增减评论数量
     *
     * @param id       id
     * @param isUpData 是否增加
     */
    public void changeCommentNum(String id, boolean isUpData) {
        // Same lookup as changeGoodNum; isUpData chooses whether to add or remove one comment.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ArrayList<ConsultListModel> mds = getMds();
        if (mds != null && mds.size() != 0) {
            for (int i = 0; i < mds.size(); i++) {
                ConsultListModel model = mds.get(i);
                if (model.getId().equals(id)) {
                    if (isUpData) {
                        model.setCommentNum(model.getCommentNum() + 1);
                    } else {
                        // Removal stops at zero, so the count shown is never negative.
                        if (model.getCommentNum() > 0) {
                            model.setCommentNum(model.getCommentNum() - 1);
                        }
                    }
                    if (mChangeInterface != null) {
                        mChangeInterface.changeItem(i, CHANGE_ITEM);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Receives the changed row index and the CHANGE_ITEM payload. The payload bind acts only if
     * that exact string comes back to it as the payload.
     */
    public interface onChangeInterface {
        void changeItem(int position, Object object);
    }

    private onChangeInterface mChangeInterface;

    /**
     * Passing null turns off the redraws but still lets the counts change.
     */
    public void setChangeInterface(onChangeInterface changeInterface) {
        mChangeInterface = changeInterface;
    }

    /**
     * Holds the row's five text views, looked up once when the row is inflated.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        //正文标题
        TextView mTxtConsultIntro;
        // 标签
        TextView mTxtConsultStatus;
        // 点赞
        TextView mTxtGoodNum;
        // 收藏数量
        TextView mCloudTxtCollectNum;
        // 评论数量
        TextView mCloudTxtCommentNum;

        /**
         * @param view 条目view
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTxtConsultIntro = (TextView) view.findViewById(R.id.txt_consult_intro);
            mTxtConsultStatus = (TextView) view.findViewById(R.id.txt_consult_status);
            mTxtGoodNum = (TextView) view.findViewById(R.id.txt_good_num);
            mCloudTxtCollectNum = (TextView) view.findViewById(R.id.cloud_txt_collect_num);
            mCloudTxtCommentNum = (TextView) view.findViewById(R.id.cloud_txt_comment_num);
        }
    }
}
