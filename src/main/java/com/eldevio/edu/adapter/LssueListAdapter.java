/*
 * Shows a list of cloud issues in a RecyclerView. initLssueListModels replaces the rows and
 * addLssueListModels appends to them, and both refresh the whole list. Each row shows the issue
 * name, grade names, author and participant count. Tapping a row opens
 * CloudIssueInformationActivity with the issue id and whatever grade list the adapter was
 * constructed with. The constructor used decides which list fields are set: the context-only one
 * leaves the grade list null, and that null is what gets put into the Bundle.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.model.GradeListModel;
import com.eldevio.edu.model.IssueListModel;
import com.eldevio.edu.ui.issue.CloudIssueInformationActivity;

import java.util.ArrayList;

/**
 * 云端议题列表适配器
 */
public class LssueListAdapter extends RecyclerView.Adapter {
    Context mContext;
    /**
     * With the three-argument constructor this is the caller's own list, so init and add change
     * that list. It must be non-null before init or add is called, because both call methods on
     * it.
     */
    ArrayList<IssueListModel> mIssueListModels;
    /**
     * Only passed on to the detail screen and never read for display.
     */
    ArrayList<GradeListModel> mGradeListModels;

    public LssueListAdapter(ArrayList<IssueListModel> issueListModels, Context context,ArrayList<GradeListModel> gradeListModels) {
        mIssueListModels = issueListModels;
        mContext = context;
        mGradeListModels = gradeListModels;
    }

    /**
     * Starts empty and leaves the grade list null.
     */
    public LssueListAdapter(Context context) {
        mContext = context;
        mIssueListModels = new ArrayList<>();
    }
    public LssueListAdapter(Context context,ArrayList<GradeListModel> gradeListModels) {
        mContext = context;
        mGradeListModels = gradeListModels;
        mIssueListModels = new ArrayList<>();
    }

    /**
     * 初始化数据
     *
     * @param issueListModels
     */
    public void initLssueListModels(ArrayList<IssueListModel> issueListModels) {
        // Null input returns before clear(), so the rows already shown stay; an empty list
        // empties the list.
        if (issueListModels == null) {
            return;
        }
        mIssueListModels.clear();
        // If the argument is the very list held here, clear() has already emptied it, so the
        // adapter ends with no rows.
        mIssueListModels.addAll(issueListModels);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param issueListModels
     */
    public void addLssueListModels(ArrayList<IssueListModel> issueListModels) {
        // Null or empty input is ignored, with no refresh.
        if (issueListModels == null || issueListModels.size() == 0) {
            return;
        }
        mIssueListModels.addAll(issueListModels);
        // Refreshes every row even though only the tail changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_issue_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder) {
                // position indexes the list directly, so the list must not change without a notify
                // call, or the index can go past its end.
                final IssueListModel model = mIssueListModels.get(position);

                ((ViewHolder) holder).mCloudTxtIssueName.setText(model.getIssueName() != null ? model.getIssueName() : "");// 议题名称
                ((ViewHolder) holder).mCloudTxtIssueGradenName.setText(model.getGradeNames() != null ? model.getGradeNames() : "");// 年级名
                ((ViewHolder) holder).mCloudTxtIssueAuthor.setText(model.getAuthor() != null ? model.getAuthor() : "");// 作者
                ((ViewHolder) holder).mCloudTxtJoinNum.setText(model.getAttendNum() + "人参与");
                // 进入详情页面
                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CloudIssueInformationActivity.class);
                        // SINGLE_TOP reuses the detail activity if it is already on top,
                        // delivering this intent to it instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle b = new Bundle();
                        b.putString("ISSUE_ID", model.getId());
                        // The grade list travels as a parcelable list, so its elements must be
                        // Parcelable. It may be null when the context-only constructor was used.
                        b.putParcelableArrayList("GRADE_LIST", mGradeListModels);
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mIssueListModels != null ? mIssueListModels.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgIssueBg;
        TextView mCloudTxtIssueName;
        TextView mCloudTxtIssueGradenName;
        TextView mCloudTxtIssueAuthor;
        TextView mCloudTxtJoinNum;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgIssueBg = (ImageView) view.findViewById(R.id.img_issue_bg);
            mCloudTxtIssueName = (TextView) view.findViewById(R.id.cloud_txt_issue_name);
            mCloudTxtIssueGradenName = (TextView) view.findViewById(R.id.cloud_txt_issue_graden_name);
            mCloudTxtIssueAuthor = (TextView) view.findViewById(R.id.cloud_txt_issue_author);
            mCloudTxtJoinNum = (TextView) view.findViewById(R.id.cloud_txt_join_num);
        }
    }
}
