package com.pelvevex.libs.utils;

import android.view.MotionEvent;
import android.view.View;

public class TouchEffectUtils {
	// Dims the view while it is pressed; the touch is not consumed, so its click still fires
	public static void attach(View view) {
		// Replaces any touch listener the view already had.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					v.setAlpha(0.5f);
					break;
				case MotionEvent.ACTION_UP:
				// CANCEL also restores alpha, or a touch taken over by a parent would leave the
				// view dimmed.
				case MotionEvent.ACTION_CANCEL:
					v.setAlpha(1f);
					break;
				}
				return false;
			}
		});
	}
}
