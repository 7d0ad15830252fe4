/*
 * Builds a bottom sheet of text rows in code. Each string given to addItems becomes a white,
 * centred row, followed by a separate cancel row that only dismisses. Tapping an item passes its
 * text to the listener and leaves the dialog open. Items are read once, when onCreateDialog runs,
 * so addItems must be called before the dialog is created; the listener is looked up at click
 * time.
 */
package com.eldevio.edu.commons.widegt;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.edu.commons.ItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 底部选项弹窗(回复、复制、删除...): 点击某项时把该项文字交给监听, 由调用者关闭
 */
public class CommentDialogFragment extends DialogFragment {

    private final ArrayList<String> mItems = new ArrayList<>();

    private ItemClickListener<String> mItemClickListener;

    public void addItems(String... items) {
        // Appends in order, so calling addItems twice keeps both sets, duplicates included.
        mItems.addAll(Arrays.asList(items));
    }

    public void setOnItemClickLinsten(ItemClickListener<String> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Row sizes are converted from dp by hand: 50 dp rows and an 8 dp gap before the cancel
        // row.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        for (final String item : mItems) {
            TextView view = createItem(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no listener is set, a tap does nothing, since the row does not dismiss
                    // the dialog either.
                    if (mItemClickListener != null) {
                        // The row text is the only value passed back, so the listener cannot tell
                        // apart two items with the same text.
                        mItemClickListener.itemClick(item);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
            // The 1 px bottom margin lets the grey layout background show through as a divider
            // between the white rows.
            lp.bottomMargin = 1;
            layout.addView(view, lp);
        }
        TextView cancel = createItem("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (8 * density);
        layout.addView(cancel, lp);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // The transparent window background leaves only the grey layout visible; bottom gravity
        // plus match-parent width makes the sheet span the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Builds one white row with centred 16 sp dark text; its height comes from the layout params
     * the caller adds it with.
     */
    private TextView createItem(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
