/*
 * Shows a full-screen dialog that lists the DicModel items passed in through setDicModel, with a
 * close text that dismisses it. The caller must call setDicModel before the dialog's view is
 * created, because onCreateView builds the list from that field only once. When the adapter
 * reports an item through archivingInclude, the item is passed on to the registered
 * OnArchivingIncludeDialogLister and the dialog closes.
 */
package com.eldevio.edu.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.ArchivingIncludeAdapter;
import com.eldevio.edu.model.DicModel;

import java.util.ArrayList;

/**
 * 归档 包含内容列表
 */
public class CloudArchivingIncludeDialogFragment extends DialogFragment implements  ArchivingIncludeAdapter.OnArchivingDelIncludeListener, View.OnClickListener {

    private View view;
    private RecyclerView mCloudRecyclerView;
    private ArchivingIncludeAdapter mIncludeAdapter;
    private TextView mCloudTxtClose;
    private ArrayList<DicModel> mDicModels;;
    private ArrayList<DicModel> mDicModel;
    private OnArchivingIncludeDialogLister mOnArchivingIncludeDialogLister;

    /**
     * Stores the list reference as given. It is read only in initData, so calling this after the
     * view exists does not change the list on screen.
     */
    public void setDicModel(ArrayList<DicModel> dicModel) {
        mDicModel = dicModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside the content cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.activity_cloud_archiving_include_info, container, false);
        Window window = getDialog().getWindow();
        // A transparent background, zero decor padding and MATCH_PARENT sizes together let the
        // inflated layout cover the whole window.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // initView must run before initData, because initData uses the RecyclerView that initView
        // looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        // With a null or empty list, no layout manager or adapter is set, so the list stays blank
        // while the close text still works.
        if(null != mDicModel && 0 != mDicModel.size()){
            mCloudRecyclerView.setHasFixedSize(true);
            mCloudRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            mIncludeAdapter = new ArchivingIncludeAdapter(getActivity(), mDicModel);
            mIncludeAdapter.setOnArchivingDelIncludeListener(this);
            mCloudRecyclerView.setAdapter(mIncludeAdapter);
        }
    }

    private void initView(View view){
        mCloudRecyclerView = (RecyclerView) view.findViewById(R.id.cloud_recycler_view);
        mCloudTxtClose = (TextView) view.findViewById(R.id.cloud_txt_close);
        mCloudTxtClose.setOnClickListener(this);

    }

    @Override
    public void archivingInclude(DicModel dicModel) {
        if(null != dicModel){
            if(null != mOnArchivingIncludeDialogLister){
                mOnArchivingIncludeDialogLister.archivingIncludeDel(dicModel);
            }
        }
        dismiss();
    }

    /**
     * 监听器
     */
    public interface OnArchivingIncludeDialogLister{
        /**
         * Receives the item chosen in the list just before the dialog dismisses.
         */
        void archivingIncludeDel(DicModel dicModel);
    }

    public void setOnArchivingIncludeDialogLister(OnArchivingIncludeDialogLister onArchivingIncludeDialogLister) {
        mOnArchivingIncludeDialogLister = onArchivingIncludeDialogLister;
    }

    @Override
    public void onClick(View v) {
        // Only the close text is registered with this listener, in initView.
        int id = v.getId();
        if(id == R.id.cloud_txt_close){
            dismiss();
        }
    }
}
