/*
 * Dialog that asks for a teaching-record archive name and hands it to the caller.
 * BaseDialogFragment inflates the layout and calls initLayoutView, which wires the cancel and
 * confirm texts to onClick. On confirm the trimmed name is checked, and if it is present it is
 * passed to the interface set through setAddTeachingRecordInterface after the dialog closes.
 */
package com.eldevio.edu.ui.studio.teaching.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.widget.dialog.BaseDialogFragment;

/**
 * 新建教研档案: 输入档案名称
 */
public class AddTeachingRecordDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText mEditTeachingRecord;
    private onAddTeachingRecordInterface addTeachingRecordInterface;

    public void setAddTeachingRecordInterface(onAddTeachingRecordInterface addTeachingRecordInterface) {
        this.addTeachingRecordInterface = addTeachingRecordInterface;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.dialog_add_teaching_record;
    }

    @Override
    protected void initLayoutView(View view) {
        mEditTeachingRecord = view.findViewById(R.id.edit_teaching_record);
        view.findViewById(R.id.txt_cancel).setOnClickListener(this);
        view.findViewById(R.id.txt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.txt_ok:
                // Trimming first makes input of only spaces count as empty, so "   " shows the
                // toast and keeps the dialog open.
                String name = mEditTeachingRecord.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.shortToastMessage(getActivity(), "请输入档案名称");
                    return;
                }
                // The dialog closes before the callback runs; with no interface set, the entered
                // name is dropped without notice.
                dismiss();
                if (addTeachingRecordInterface != null) {
                    addTeachingRecordInterface.inputTeachingRecord(name);
                }
                break;
        }
    }

    public interface onAddTeachingRecordInterface {
        void inputTeachingRecord(String archiveName);
    }
}
