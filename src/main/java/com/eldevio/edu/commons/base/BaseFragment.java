/*
 * Base fragment that owns a lazily created progress dialog built on the host activity. The
 * fragment dismisses the dialog whenever it pauses or is destroyed. onCreate and onCreateView add
 * nothing beyond the superclass.
 */
package com.eldevio.edu.commons.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    private ProgressDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    //Progress Dialog相关
    public void showProgressDialog(String msg) {

        // A null message shows nothing; otherwise the same dialog instance is reused, and its
        // message is replaced on each call.
        if (msg == null) return;

        if (mDialog == null) {
            // The dialog context comes from getActivity(), so the fragment must be attached when
            // this runs.
            mDialog = new ProgressDialog(getActivity());
        }

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public void closeProgressDialog() {

        if (mDialog == null) return;

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has usually dismissed the dialog already; calling again does nothing because
        // closeProgressDialog checks isShowing.
        closeProgressDialog();
    }
}
