/*
 * Wraps a ProgressDialog that shows a custom layout with a fixed message and an animated image.
 * showDialog builds it once and later calls only re-show it, while cancelDialog hides it if it is
 * on screen. Exceptions from showing or cancelling are swallowed.
 */
package com.pelvevex.libs.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.ninexgenlibs.R;

public class LoadingDialog {
	private ProgressDialog progressDialog;
	private Activity context;
	private String message;

	public LoadingDialog(Activity activity, String message) {
		context = activity;
		this.message = message;
	}

	public void showDialog() {
		try {
			if (progressDialog == null) {
				// show creates and displays the dialog first, and the custom view then replaces
				// its content. The message set in the constructor is used only here.
				progressDialog = ProgressDialog.show(context, null, null);
				View view = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
				TextView tvContentMess = view.findViewById(R.id.tv_content_mess);
				ImageView imageView = view.findViewById(R.id.imageView1);
				tvContentMess.setText(this.message);
				AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
				animation.start();
				progressDialog.setContentView(view);
				progressDialog.setCanceledOnTouchOutside(true);
			} else {
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void cancelDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.cancel();
			} catch (Exception e) {
			}
		}
	}
}
