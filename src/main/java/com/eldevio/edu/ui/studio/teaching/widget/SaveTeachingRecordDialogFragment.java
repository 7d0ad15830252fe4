/*
 * Dialog listing existing teaching-record archives so the user can pick one to save a summary
 * into. The caller must set the list with setTeachArchivesListModels before the view is created,
 * because initLayoutView hands it to the adapter only once. A tap on a row comes back through
 * teachingRecordItemClick, which closes the dialog and passes on only the archive's id.
 */
package com.eldevio.edu.ui.studio.teaching.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingRecordListAdapter;
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 教研总结存档: 选择存入的教研档案
 */
public class SaveTeachingRecordDialogFragment extends BaseDialogFragment implements TeachingRecordListAdapter.onTeachingRecordItemClickInterface {

    private ArrayList<TeachArchivesListModel> teachArchivesListModels;
    private onTeachingRecordDialogItemClickListener dialogItemClickListener;

    public void setTeachArchivesListModels(ArrayList<TeachArchivesListModel> teachArchivesListModels) {
        this.teachArchivesListModels = teachArchivesListModels;
    }

    public void setDialogItemClickListener(onTeachingRecordDialogItemClickListener dialogItemClickListener) {
        this.dialogItemClickListener = dialogItemClickListener;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.dialog_save_teaching_record;
    }

    @Override
    protected void initLayoutView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TeachingRecordListAdapter adapter = new TeachingRecordListAdapter(getActivity());
        adapter.setItemClickInterface(this);
        recyclerView.setAdapter(adapter);
        // The adapter is attached to the RecyclerView before its data is set. The field is read
        // only here, so replacing the list later through the setter does not change the rows
        // already shown.
        adapter.initMDatas(teachArchivesListModels);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void teachingRecordItemClick(TeachArchivesListModel model) {
        // Dismisses first, then reports model.getId(); if no listener is set, the choice goes
        // nowhere.
        dismiss();
        if (dialogItemClickListener != null) {
            dialogItemClickListener.teachingRecordDialogItemClick(model.getId());
        }
    }

    public interface onTeachingRecordDialogItemClickListener {
        void teachingRecordDialogItemClick(String archivesId);
    }
}
