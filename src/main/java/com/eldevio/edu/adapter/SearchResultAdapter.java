/*
 * Builds the search result page as a list of sections, each a GenericItemData whose type picks its
 * content: 0 for users, 1 for themes. A section row shows a header and a nested four-column grid
 * that gets a fresh SearchUseListAdapter or SearchThemeListAdapter on every bind. Tapping the
 * header opens the full list activity for that kind. The search text and area values set through
 * the setters are read only inside those click handlers, so they can change after binding and
 * still reach the next activity without a refresh.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.ui.serach.SearchThemeListActivity;
import com.eldevio.edu.ui.serach.SearchUseListActivity;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends BaseAdapter<GenericItemData, RecyclerView.ViewHolder> {

    /**
     * Area type and id are sent only with the theme list request. They start as "0" and an empty
     * string unless a setter replaces them.
     */
    private String AreaType = "0";
    private String AreaId = "";
    /**
     * Query text forwarded as SEARCH_CONTENT by both header clicks. Setting it does not rebind any
     * rows.
     */
    private String searchContent = "";

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public SearchResultAdapter(Context context) {
        super(context);
    }

    public void setAreaType(String areaType) {
        AreaType = areaType;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, GenericItemData data) {
        try {
            // A type other than 0 or 1 matches neither branch, so a recycled holder keeps the
            // header text, grid and click handler from its previous binding.
            if (holder instanceof ViewHolder) {
                if (data.getType() == 0) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("相关用户");
                    // getTS is cast without a check. A value of another class throws
                    // ClassCastException, which the catch below prints.
                    ArrayList<UserInfoModel> userList = (ArrayList<UserInfoModel>) data.getTS();
                    // With a null or empty list the grid adapter is cleared, but the header and its
                    // click are still bound.
                    if (userList != null && userList.size() > 0) {
                        ((ViewHolder) holder).mRecyclerView.setHasFixedSize(true);
                        // A new layout manager and child adapter are made on each bind, so a
                        // recycled holder always shows the current section's items in rows of
                        // four.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                        ((ViewHolder) holder).mRecyclerView.setLayoutManager(gridLayoutManager);
                        SearchUseListAdapter adapter = new SearchUseListAdapter(mContext, userList);
                        ((ViewHolder) holder).mRecyclerView.setAdapter(adapter);
                    } else {
                        ((ViewHolder) holder).mRecyclerView.setAdapter(null);
                    }
                    ((ViewHolder) holder).mCloudReType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the query text is passed for users; the area values are not
                            // sent.
                            Intent intent = new Intent(mContext, SearchUseListActivity.class);
                            intent.putExtra("SEARCH_CONTENT", searchContent);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (data.getType() == 1) {
                    ((ViewHolder) holder).mCloudTxtTypeName.setText("相关专题");
                    ArrayList<ThemeListModel> themeList = (ArrayList<ThemeListModel>) data.getTS();
                    if (themeList != null && themeList.size() > 0) {
                        ((ViewHolder) holder).mRecyclerView.setHasFixedSize(true);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                        ((ViewHolder) holder).mRecyclerView.setLayoutManager(gridLayoutManager);
                        SearchThemeListAdapter adapter = new SearchThemeListAdapter(mContext, themeList);
                        ((ViewHolder) holder).mRecyclerView.setAdapter(adapter);
                    } else {
                        ((ViewHolder) holder).mRecyclerView.setAdapter(null);
                    }
                    ((ViewHolder) holder).mCloudReType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Area id and type are read when the header is tapped, so the latest
                            // values given to the setters are used.
                            Intent intent = new Intent(mContext, SearchThemeListActivity.class);
                            intent.putExtra("SEARCH_CONTENT", searchContent);
                            intent.putExtra("AREA_ID", AreaId);
                            intent.putExtra("AREA_TYPE", AreaType);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mCloudTxtTypeTag;
        TextView mCloudTxtTypeName;
        TextView mCloudTxtNextName;
        ImageView mImgNext;
        RelativeLayout mCloudReType;
        RecyclerView mRecyclerView;

        /**
         * Looks up every view of the section row once at inflation, including the nested
         * RecyclerView that receives the child grid.
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            mCloudTxtTypeTag = (TextView) view.findViewById(R.id.cloud_txt_type_tag);
            mCloudTxtTypeName = (TextView) view.findViewById(R.id.cloud_txt_type_name);
            mCloudTxtNextName = (TextView) view.findViewById(R.id.cloud_txt_next_name);
            mImgNext = (ImageView) view.findViewById(R.id.img_next);
            mCloudReType = (RelativeLayout) view.findViewById(R.id.cloud_re_type);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }
    }
}
