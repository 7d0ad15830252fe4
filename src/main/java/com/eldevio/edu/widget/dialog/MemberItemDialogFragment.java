/*
 * Shows a vertical list of strings in an untitled dialog with the CustomDialog theme, one row per
 * string, rendered by CommonMemberPopAdapter. The items and the item-click listener must be set
 * before onCreateDialog, since initData builds the adapter from mItemStrs and mOnItemClickLinsten
 * once, at that point. Tapping outside the dialog cancels it.
 */
package com.eldevio.edu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommonMemberPopAdapter;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;

public class MemberItemDialogFragment extends DialogFragment {

    private static final String TAG = MemberItemDialogFragment.class.getName();
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ItemClickListener<String> mOnItemClickLinsten;
    private String[] mItemStrs;
    private  int width = WindowManager.LayoutParams
            .WRAP_CONTENT;
    private  int height = WindowManager.LayoutParams
            .WRAP_CONTENT;
    private boolean mCancel;
    CloseClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent, because the view is handed to the Dialog as its whole
        // content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_window_cloud_common, null);
        // A plain Dialog with the CustomDialog theme is what gets returned and shown.
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        // The feature is requested before setContentView, which Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // initView must come first, because initData configures mRecyclerView, which initView
        // assigns.
        initView(view);
        initData();
        return dialog;
    }

    private void initData() {
        //线性列表
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //分割线
        mRecyclerView.addItemDecoration(new MyItemDecoration(0, 1));
        //item适配
        mRecyclerView.setAdapter(new CommonMemberPopAdapter(mContext, mItemStrs, mOnItemClickLinsten));

    }


    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }


    /**
     * Read only when the dialog is created, so set it beforehand.
     */
    public void setOnItemClickLinsten(ItemClickListener<String> onItemClickLinsten) {
        this.mOnItemClickLinsten = onItemClickLinsten;
    }

    /**
     * Replaces any earlier items with the given varargs array, which initData passes to the
     * adapter.
     */
    public void addItems(String... items) {
        mItemStrs = items;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }

    public void setOnClickListener(CloseClickListener listener) {
        mListener = listener;
    }
    /**
     * Callback stored by setOnClickListener.
     */
    public interface CloseClickListener {

        void closeDialog();
    }
}
