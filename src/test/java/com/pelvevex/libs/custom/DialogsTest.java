/*
 * Drives CustomDialog and LoadingDialog through Robolectric on a freshly set-up Activity, checking
 * the texts, the theme, the listener events and what the buttons do. Each dialog is found as
 * ShadowDialog's latest dialog, so a test fetches it right after each show call. Clicks go through
 * click, which idles the main looper so work posted to the main thread runs before the asserts.
 * Listener events land in mEvent, which a test resets to null when it must see that nothing was
 * sent.
 */
package com.pelvevex.libs.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.libs.utils.KeyWordUtils;
import com.pelvevex.ninexgenlibs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity mActivity;
	private String[] mEvent;

	@Before
	public void setUp() {
		// setup() takes a fresh activity through create, start and resume for each test, so
		// dialogs can attach to its window.
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns a new CustomDialog whose listener stores the handed array in mEvent, so a test can
	 * read what OK produced.
	 */
	private CustomDialog listened() {
		CustomDialog fDialog = new CustomDialog();
		fDialog.setListener(data -> mEvent = data);
		return fDialog;
	}

	/**
	 * Takes the most recently created dialog and fails at once if it is not showing, so a show
	 * call that did nothing is caught here.
	 */
	private static Dialog shown() {
		Dialog fDialog = ShadowDialog.getLatestDialog();
		assertTrue(fDialog.isShowing());
		return fDialog;
	}

	/**
	 * Reads a dialog's text by view id; because of the cast, the id must point at a TextView or a
	 * subclass such as EditText.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper, so dismissal has happened before the
		// caller checks isShowing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void warningDialogShowsItsTextsAndOKClosesIt() {
		CustomDialog.showWarningDialog(mActivity, "Title", "Content");
		Dialog dialog = shown();
		// The dialog's context must be a ContextThemeWrapper built with DialogTheme; the cast
		// fails otherwise.
		assertEquals(R.style.DialogTheme, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		assertEquals("Title", text(dialog, R.id.tvTitle));
		assertEquals("Content", text(dialog, R.id.tvContent));
		// a real tap: dimmed while pressed, and the click still gets through
		View ok = dialog.findViewById(R.id.rlOK);
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// A delta of 0 makes the alpha comparison exact: pressing must set exactly 0.5.
		assertEquals(0.5f, ok.getAlpha(), 0f);
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// The UP event completes the click; idling then lets the dismissal run before alpha and
		// isShowing are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1f, ok.getAlpha(), 0f);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void confirmDialogHandsTypeAndResultOnOKOnly() {
		// Cancel is tried first, to show that it closes the dialog without calling the listener;
		// the second show is needed because the first dialog is gone.
		listened().showConfirmDialog(mActivity, KeyWordUtils.CONFIRM, "yes", "Title", "Sure?");
		Dialog dialog = shown();
		assertEquals("Sure?", text(dialog, R.id.tvContent));
		click(dialog, R.id.rlCancel);
		assertFalse(dialog.isShowing());
		assertNull(mEvent);

		listened().showConfirmDialog(mActivity, KeyWordUtils.CONFIRM, "yes", "Title", "Sure?");
		dialog = shown();
		click(dialog, R.id.rlOK);
		assertFalse(dialog.isShowing());
		// OK hands the type constant, then the value passed as the third argument, and neither the
		// title nor the content.
		assertArrayEquals(new String[] {KeyWordUtils.CONFIRM, "yes"}, mEvent);
	}

	@Test
	public void editTextDialogHandsTheTextOrElseTheHint() {
		// One CustomDialog instance serves all three shows, so its listener stays set throughout.
		CustomDialog custom = listened();
		custom.showEditTextDialog(mActivity, KeyWordUtils.SEND_TEXT, "Name", "guest");
		Dialog dialog = shown();
		EditText field = (EditText) dialog.findViewById(R.id.etContent);
		// The fourth argument fills both the field's text and its hint.
		assertEquals("guest", field.getText().toString());
		assertEquals("guest", field.getHint().toString());
		field.setText("Lan");
		click(dialog, R.id.rlOK);
		assertFalse(dialog.isShowing());
		assertArrayEquals(new String[] {KeyWordUtils.SEND_TEXT, "Lan"}, mEvent);

		custom.showEditTextDialog(mActivity, KeyWordUtils.SEND_TEXT, "Name", "guest");
		dialog = shown();
		((EditText) dialog.findViewById(R.id.etContent)).setText("");
		click(dialog, R.id.rlOK);
		// With the field emptied, OK falls back to the hint, so the event still carries guest.
		assertArrayEquals(new String[] {KeyWordUtils.SEND_TEXT, "guest"}, mEvent);

		// Cleared so the Cancel case can prove that nothing was sent; otherwise mEvent would still
		// hold the previous event.
		mEvent = null;
		custom.showEditTextDialog(mActivity, KeyWordUtils.SEND_TEXT, "Name", "guest");
		dialog = shown();
		click(dialog, R.id.rlCancel);
		assertFalse(dialog.isShowing());
		assertNull(mEvent);
	}

	@Test
	public void exitDialogOKGoesHomeAndCancelStays() {
		CustomDialog.showExitDialog(mActivity, "Exit", "Leave?");
		Dialog dialog = shown();
		click(dialog, R.id.rlCancel);
		assertFalse(dialog.isShowing());
		// No started intent means that Cancel only dismissed the dialog.
		assertNull(shadowOf(mActivity).getNextStartedActivity());

		CustomDialog.showExitDialog(mActivity, "Exit", "Leave?");
		dialog = shown();
		click(dialog, R.id.rlOK);
		assertFalse(dialog.isShowing());
		// OK must start the home screen: ACTION_MAIN, CATEGORY_HOME, and FLAG_ACTIVITY_NEW_TASK as
		// the only flag, since getFlags is compared with equality.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	@Test
	public void loadingDialogShowsItsMessageAndAnimationAndShowsAgain() {
		LoadingDialog loading = new LoadingDialog(mActivity, "Loading...");
		loading.showDialog();
		Dialog dialog = shown();
		assertEquals("Loading...", text(dialog, R.id.tv_content_mess));
		// The image view's background must be an AnimationDrawable that is already running once
		// the dialog shows; the cast fails otherwise.
		assertTrue(((AnimationDrawable) dialog.findViewById(R.id.imageView1).getBackground()).isRunning());
		loading.cancelDialog();
		assertFalse(dialog.isShowing());
		loading.showDialog();
		// isShowing is checked on the earlier reference, so showing again after cancel must reuse
		// the same Dialog object.
		assertTrue(dialog.isShowing());
	}
}
