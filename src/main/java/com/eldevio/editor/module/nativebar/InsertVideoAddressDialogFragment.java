/*
 * A full-screen dialog asks for a video address, plays an entrance animation on each start and
 * reports the outcome through ItemClickCallBackInter. onCreate inflates the layout, wires both
 * buttons to onClick and stretches the window to screen size; onStart then animates the content
 * view found there. OK checks the input: blank text shows a hint and keeps the dialog open,
 * otherwise the trimmed text is passed on.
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
import android.widget.TextView;

import com.eldevio.editor.module.R;
import com.eldevio.editor.module.utils.ScreenUtils;
import com.eldevio.editor.module.web.OptAnimationLoader;

/**
 * insert video address dialog
 */
public class InsertVideoAddressDialogFragment extends Dialog implements View.OnClickListener {

	private TextView mCloudTxtCancel, mCloudTxtOk, mCloudTxtVideoHint;

	private EditText mCloudEditVideoAddress;

	private AnimationSet mModalInAnim;
	private View mDialogView;
	private ItemClickCallBackInter mCallBackInter;
	private Context mContext;

	public InsertVideoAddressDialogFragment(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
		// Loaded once here and replayed on every onStart.
		mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.j_e_modal_in);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Depends on onCreate having set mDialogView; Dialog runs onCreate before onStart on first
		// show.
		mDialogView.startAnimation(mModalInAnim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_insert_video_address);
		mCloudEditVideoAddress = findViewById(R.id.cloud_edit_video_address);
		mCloudTxtVideoHint = findViewById(R.id.cloud_txt_video_hint);
		mCloudTxtCancel = findViewById(R.id.cloud_txt_cancel);
		mCloudTxtCancel.setOnClickListener(this);
		mCloudTxtOk = findViewById(R.id.cloud_txt_ok);
		mCloudTxtOk.setOnClickListener(this);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		// The window is centered and covers the whole screen in both directions.
		lp.height = ScreenUtils.getScreenHeight(mContext);
		lp.width = ScreenUtils.getScreenWidth(mContext);
		dialogWindow.setAttributes(lp);
		// android.R.id.content is the frame holding the inflated layout, so the animation moves
		// the whole dialog body.
		mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
	}

	public void setCallBackInter(ItemClickCallBackInter mCallBackInter) {
		this.mCallBackInter = mCallBackInter;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Callers keep no reference to the dialog, so it closes itself after reporting.
		if (id == R.id.cloud_txt_cancel) {
			dismiss();
			if (null != mCallBackInter) {
				mCallBackInter.insertCancel();
			}
		} else if (id == R.id.cloud_txt_ok) {
			String address = mCloudEditVideoAddress.getText().toString().trim();
			// Whitespace-only input counts as empty after trim; once shown, the hint stays visible
			// after later edits.
			if (TextUtils.isEmpty(address)) {
				mCloudTxtVideoHint.setVisibility(View.VISIBLE);
				return;
			}
			dismiss();
			if (null != mCallBackInter) {
				mCallBackInter.insertVideoAddress(address);
			}
		}
	}

	public interface ItemClickCallBackInter {
		void insertCancel();

		void insertVideoAddress(String address);
	}
}
