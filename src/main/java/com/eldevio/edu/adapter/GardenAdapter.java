/*
 * Builds the school home page as a list of sections. Each item's type picks a title, a layout
 * manager and a nested adapter for that item's own list. Tapping a section opens the matching
 * full-list screen. SchoolInfoModel, set through setSchoolInfoModel, supplies the school id, name,
 * grade list and management level to both the nested issue list and the launched screens; each use
 * checks it for null.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.recyclerview.RecycleViewItemData;
import com.eldevio.edu.model.SchoolInfoModel;
import com.eldevio.edu.ui.CloudMemberListActivity;
import com.eldevio.edu.ui.folder.CloudFolderListActivity;
import com.eldevio.edu.ui.issue.CloudIssueListActivity;
import com.eldevio.edu.ui.studio.CloudStudioListActivity;

import java.util.ArrayList;

/**
 * 园所首页的分段列表: 0 成员, 1 议题(带年级), 2 文件夹, 3 园所工作室; 点一段进入对应的完整列表
 */
public class GardenAdapter extends BaseAdapter<RecycleViewItemData, GardenAdapter.ViewHolder> {

    /**
     * May be null until set; the grade list then becomes null, the id and name become "", and the
     * management flag becomes false.
     */
    private SchoolInfoModel mSchoolInfoModel;

    public GardenAdapter(Context context) {
        super(context);
    }

    public void setSchoolInfoModel(SchoolInfoModel schoolInfoModel) {
        mSchoolInfoModel = schoolInfoModel;
    }

    public void initItemDatas(ArrayList<RecycleViewItemData> itemDatas) {
        initMDatas(itemDatas);
    }

    public void addItemDatas(ArrayList<RecycleViewItemData> itemDatas) {
        addDataModel(itemDatas);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cloud_community_item_one, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final RecycleViewItemData item) {
        // Nested adapters get a copy: MemberListAdapter inserts its "更多" entry into the list it is given.
        ArrayList list = item.getTS() == null ? new ArrayList() : new ArrayList(item.getTS());
        RecyclerView recyclerView = holder.mCloudRecyclerview;
        // Every bind builds a fresh layout manager and nested adapter. Types outside 0–3 set
        // neither the title nor the nested adapter.
        switch (item.getType()) {
            case 0:
                holder.mCloudTxtTypeName.setText("教研团队");
                // Five members per row.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
                MemberListAdapter memberListAdapter = new MemberListAdapter(list, mContext);
                memberListAdapter.setFromType(0);
                recyclerView.setAdapter(memberListAdapter);
                break;
            case 1:
                holder.mCloudTxtTypeName.setText("园所议题");
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // The grade list may be null when no school model has been set.
                recyclerView.setAdapter(new LssueListAdapter(list, mContext, getGradeList()));
                break;
            case 2:
                holder.mCloudTxtTypeName.setText("园所文件夹");
                // Folders are shown in two columns.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                recyclerView.setAdapter(new FolderListAdapter(list, mContext));
                break;
            case 3:
                holder.mCloudTxtTypeName.setText("园所工作室");
                LinearLayoutManager lm = new LinearLayoutManager(mContext);
                // Studios scroll sideways in a single row.
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(lm);
                recyclerView.setAdapter(new StudioAdapter(list, mContext));
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToList(item.getType());
            }
        });
    }

    private ArrayList getGradeList() {
        return mSchoolInfoModel != null ? mSchoolInfoModel.getGradeList() : null;
    }

    private void goToList(int type) {
        // Any management level above 0 counts as a manager; a level of 0 or less, or no model,
        // does not.
        boolean isManageLevel = mSchoolInfoModel != null && mSchoolInfoModel.getManageLevel() > 0;
        String schoolId = mSchoolInfoModel != null ? mSchoolInfoModel.getSchoolId() : "";
        Intent intent = null;
        switch (type) {
            case 0:
                intent = new Intent(mContext, CloudMemberListActivity.class);
                // Studio list below uses FROM_TYPE 1, with the school id; this member list gets 0
                // and no school id.
                intent.putExtra(CloudMemberListActivity.FROM_TYPE, 0);
                break;
            case 1:
                intent = new Intent(mContext, CloudIssueListActivity.class);
                intent.putExtra(CloudIssueListActivity.SCHOOL_ID, schoolId);
                intent.putExtra(CloudIssueListActivity.SCHOOL_NAME, mSchoolInfoModel != null ? mSchoolInfoModel.getSchoolName() : "");
                intent.putExtra(CloudIssueListActivity.IS_MANAGE_LEVEL, isManageLevel);
                intent.putExtra(CloudIssueListActivity.GRADE_CLASS_LIST, getGradeList());
                break;
            case 2:
                intent = new Intent(mContext, CloudFolderListActivity.class);
                intent.putExtra(CloudFolderListActivity.IS_MANAGE_LEVEL, isManageLevel);
                break;
            case 3:
                intent = new Intent(mContext, CloudStudioListActivity.class);
                intent.putExtra(CloudStudioListActivity.FROM_TYPE, 1);
                intent.putExtra(CloudStudioListActivity.SCHOOL_ID, schoolId);
                break;
        }
        // Only null for types outside 0–3, so such taps do nothing.
        if (intent != null) {
            // SINGLE_TOP reuses the list screen if it is already on top instead of stacking a
            // second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCloudTxtTypeName;
        RecyclerView mCloudRecyclerview;

        ViewHolder(View itemView) {
            super(itemView);
            mCloudTxtTypeName = itemView.findViewById(R.id.cloud_txt_type_name);
            mCloudRecyclerview = itemView.findViewById(R.id.cloud_recyclerview);
        }
    }
}
