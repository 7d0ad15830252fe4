/*
 * Full-screen, centred dialog with two text fields. Its Ok button checks that both are non-empty
 * before passing them to ItemClickCallBackInter, content first and title second. The animations
 * are loaded in the constructor, the content view is found in onCreate, and the entry animation
 * starts in onStart. onClick itself does not dismiss the dialog for either button.
 */
package com.eldevio.editor.module.nativebar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.editor.module.R;
import com.eldevio.editor.module.utils.ScreenUtils;
import com.eldevio.editor.module.web.OptAnimationLoader;

/**
 * insert line dialog
 */
public class CloudInsertSuperLineDialog extends Dialog implements View.OnClickListener {

	private TextView mCloudTxtTitle, mCloudTxtCancel, mCloudTxtOk, mCloudTxtLineHint,
			mCloudTxtLineNameHint;

	private EditText mCloudEditInsertSuperLine, mCloudEditInsertSuperLineTitle;
	private LinearLayout mCloudLlInsertSuperLine;

	private AnimationSet mModalInAnim;
	private AnimationSet mModalOutAnim;
	private View mDialogView;
	private ItemClickCallBackInter mCallBackInter;
	private Context mContext;

	public CloudInsertSuperLineDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
		init();
	}

	private void init() {
		// Both casts require each animation resource to load as an AnimationSet.
		mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.j_e_modal_in);
		mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.j_e_modal_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mDialogView is assigned in onCreate, which Dialog runs before the first onStart, so it
		// is set by the time the entry animation starts.
		mDialogView.startAnimation(mModalInAnim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, or every findViewById there returns null.
		setContentView(R.layout.dialog_cloud_insert_super_line);
		initView();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Height and width are taken from the screen size, so the window covers the whole screen
		// around the centred content.
		lp.height = ScreenUtils.getScreenHeight(mContext);
		lp.width = ScreenUtils.getScreenWidth(mContext);

		dialogWindow.setAttributes(lp);
		// android.R.id.content holds the inflated layout, so animating it animates everything the
		// dialog shows.
		mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
	}

	private void initView() {
		mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
		mCloudEditInsertSuperLine = findViewById(R.id.cloud_edit_insert_super_line);
		mCloudTxtLineHint = findViewById(R.id.cloud_txt_line_hint);
		mCloudLlInsertSuperLine = findViewById(R.id.cloud_ll_insert_super_line);
		mCloudEditInsertSuperLineTitle = findViewById(R.id.cloud_edit_insert_super_line_title);
		mCloudTxtLineNameHint = findViewById(R.id.cloud_txt_line_name_hint);
		mCloudTxtCancel = findViewById(R.id.cloud_txt_cancel);
		mCloudTxtCancel.setOnClickListener(this);
		mCloudTxtOk = findViewById(R.id.cloud_txt_ok);
		mCloudTxtOk.setOnClickListener(this);
	}


	public void setCallBackInter(ItemClickCallBackInter mCallBackInter) {
		this.mCallBackInter = mCallBackInter;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cloud_txt_cancel) {
			if (null != mCallBackInter) {
				mCallBackInter.insertCancel();
			}
		} else if (id == R.id.cloud_txt_ok) {

			String content = mCloudEditInsertSuperLine.getText().toString();
			String title = mCloudEditInsertSuperLineTitle.getText().toString();

			boolean match = true;
			// Both hints are hidden first, so a field filled in since the last try loses its hint.
			mCloudTxtLineHint.setVisibility(View.GONE);
			mCloudTxtLineNameHint.setVisibility(View.GONE);
			// The two checks are independent: with both fields empty, both hints show and no
			// callback fires.
			if (TextUtils.isEmpty(content)) {
				mCloudTxtLineHint.setVisibility(View.VISIBLE);
				match = false;
			}

			if (TextUtils.isEmpty(title)) {
				mCloudTxtLineNameHint.setVisibility(View.VISIBLE);
				match = false;
			}

			// TextUtils.isEmpty checks length only, so text made only of spaces passes.
			if (match && null != mCallBackInter) {
				mCallBackInter.insertSuperLine(content, title);
			}
		}
	}

	public interface ItemClickCallBackInter {
		void insertCancel();

		void insertSuperLine(String content, String title);
	}
}
