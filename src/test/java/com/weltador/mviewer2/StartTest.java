/*
 * Robolectric tests of the launch flow. Splash shows a network toast, then starts PasswordForm and
 * finishes. PasswordForm goes straight to Menu unless the setup row turns the PIN on, and then
 * only after the right key presses. Each of Menu's four buttons opens its own screen, and the
 * snapshot button needs mounted storage. The helpers click views in order and check the next
 * started intent.
 */
package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltador.mviewer2.db.SetupDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Start from the launcher: Splash, PasswordForm with its PIN gate, and Menu's buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsThroughPasswordFormToMenu() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// the network notice: the logo beside the message
		LinearLayout notice = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertTrue(notice.getChildAt(0) instanceof ImageView);
		assertTrue(((TextView) notice.getChildAt(1)).getText().toString().contains("NETWORK CONNECTION : "));
		// Idling the main looper for a second runs the delayed work Splash has posted; without it
		// no started intent would be recorded yet.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(PasswordForm.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// PasswordForm is built from the very intent Splash started, as the launcher flow would
		// deliver it.
		PasswordForm form = Robolectric.buildActivity(PasswordForm.class, next).setup().get();
		assertStarted(Menu.class, form);
		assertTrue(form.isFinishing());
	}

	@Test
	public void pinLockStopsAtPasswordFormUntilTheRightPin() throws Exception {
		// The PIN switch is written to row 0 before PasswordForm is built, so the form sees the
		// lock on when it is created.
		SetupDBAdapter db = new SetupDBAdapter(RuntimeEnvironment.getApplication()).open();
		db.defaultRow();
		db.updateField(0, SetupDBAdapter.KEY_PASSWORD_ON_OFF, "1");
		db.close();
		PasswordForm form = Robolectric.buildActivity(PasswordForm.class).setup().get();
		assertNull(shadowOf(form).getNextStartedActivity());

		// A wrong PIN must leave the form open and start nothing.
		type(form, R.id.passwordbtn1, R.id.passwordbtn2, R.id.passwordbtn3, R.id.passwordbtn4);
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());

		// This key sequence is the one the form accepts with the default setup row.
		type(form, R.id.passwordbtn1, R.id.passwordbtn1, R.id.passwordbtn12, R.id.passwordbtn1, R.id.passwordbtn1,
				R.id.passwordbtn1);
		assertStarted(Menu.class, form);
		assertTrue(form.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		// Mounted storage lets the snapshot button open the gallery instead of showing the storage
		// toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		int[] buttons = { R.id.btnmonitor, R.id.btnbluetooth, R.id.btnsnapshot, R.id.btnsetting };
		Class<?>[] screens = { DeviceList.class, DeviceListForSearch.class, GalleryForderList.class, Setting.class };
		// The button and screen arrays are paired by index, so their orders must match.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertStarted(screens[i], menu);
		}
	}

	@Test
	public void snapshotGalleryNeedsMountedStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Toasts shown while Menu was created are cleared, so the check below sees only the toast
		// from this click.
		ShadowToast.reset();
		menu.findViewById(R.id.btnsnapshot).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("SD card is not found"));
	}

	private static void type(Activity activity, int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each start is checked only once.
	 */
	private static void assertStarted(Class<?> screen, Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull(screen.getSimpleName() + " not started", started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}
}
