/*
 * Builds and shows four kinds of modal dialog from layout resources: a one-button warning, an
 * OK/Cancel confirm, a text-entry prompt and an exit prompt. Each method creates a fresh Dialog in
 * DialogTheme, drops the title bar, blocks outside-touch dismissal, fills the title and content
 * views and wires the buttons, and nothing is kept between calls. The confirm and text-entry
 * methods are instance methods because their OK button passes a two-element array {type, value} to
 * the inherited sendEvent. The warning and exit methods are static and report nothing back.
 */
package com.pelvevex.libs.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.ninexgenlibs.R;

public class CustomDialog extends InterfaceUtils {
	public static void showWarningDialog(final Activity activity, String title, String content) {
		final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_warning_dialog);
		// Only outside touches are ignored; the dialog stays cancelable, so the back key can still
		// close it without any event being sent.
		dialog.setCanceledOnTouchOutside(false);
		TextView tvCWDTitle = dialog.findViewById(R.id.tvTitle);
		TextView tvCWDContent = dialog.findViewById(R.id.tvContent);
		RelativeLayout btnCWDOK = dialog.findViewById(R.id.rlOK);
		TouchEffectUtils.attach(btnCWDOK);
		tvCWDTitle.setText(title);
		tvCWDContent.setText(content);
		btnCWDOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Cancel just dismisses. Only OK reports, and it sends {type, result} unchanged, so the caller
	 * chooses result, not the user.
	 */
	public void showConfirmDialog(final Activity activity, String type, String result, String title, String content) {
		final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_confirm_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView tvCCDTitle = dialog.findViewById(R.id.tvTitle);
		TextView tvCCDContent = dialog.findViewById(R.id.tvContent);
		RelativeLayout btnCCDOK = dialog.findViewById(R.id.rlOK);
		TouchEffectUtils.attach(btnCCDOK);
		RelativeLayout btnCCDCancel = dialog.findViewById(R.id.rlCancel);
		TouchEffectUtils.attach(btnCCDCancel);
		tvCCDTitle.setText(title);
		tvCCDContent.setText(content);
		btnCCDCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {dialog.dismiss();
			}
		});
		btnCCDOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For type "delete" and result "yes", sendEvent receives {"delete", "yes"}, and
				// the dialog closes only after the event is sent.
				String[] fData = {type, result};
				sendEvent(fData);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showEditTextDialog(final Activity activity, String type, String title, String content) {
		final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_edittext_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView tvCCDTitle = dialog.findViewById(R.id.tvTitle);
		final EditText etContent = dialog.findViewById(R.id.etContent);
		RelativeLayout btnCCDOK = dialog.findViewById(R.id.rlOK);
		TouchEffectUtils.attach(btnCCDOK);
		RelativeLayout btnCCDCancel = dialog.findViewById(R.id.rlCancel);
		TouchEffectUtils.attach(btnCCDCancel);
		tvCCDTitle.setText(title);
		// The same text is both the hint and the starting value, so a user who clears the field
		// and presses OK still sends the original content.
		etContent.setHint(content);
		etContent.setText(content);
		btnCCDCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {dialog.dismiss();}
		});
		btnCCDOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fContent = etContent.getText().toString();
				// An empty field falls back to the hint text
				if (fContent.equals("")) {
					fContent = etContent.getHint().toString();
				}
				// Example: with content "draft", clearing the field makes fContent "draft", while
				// typing "final" sends {type, "final"}.
				String[] fData = {type, fContent};
				sendEvent(fData);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static void showExitDialog(final Activity activity, String title, String content) {
		final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the confirm layout; only the OK behaviour differs.
		dialog.setContentView(R.layout.custom_confirm_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView tvCEDTitle = dialog.findViewById(R.id.tvTitle);
		TextView tvCEDContent = dialog.findViewById(R.id.tvContent);
		RelativeLayout btnCEDOK = dialog.findViewById(R.id.rlOK);
		TouchEffectUtils.attach(btnCEDOK);
		RelativeLayout btnCEDCancel = dialog.findViewById(R.id.rlCancel);
		TouchEffectUtils.attach(btnCEDCancel);
		tvCEDTitle.setText(title);
		tvCEDContent.setText(content);
		btnCEDCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {dialog.dismiss();
			}
		});
		btnCEDOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leave the app by going to the home screen
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// The calling activity is not finished; launching the home screen only moves the
				// app to the background.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
