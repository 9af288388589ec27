/*
 * Walks the settings screens the way a user does: start opens Splash, lets one second of its
 * looper run and takes the PasswordForm it starts, which goes straight on to Menu while the PIN
 * lock is off. From Menu, Setting and its rows lead to the PIN screens and the delay picker.
 * Robolectric does not launch started activities itself, so each step checks the intent the last
 * activity started and builds the next activity from it. Results are checked on the views and by
 * reading setupDB directly with read-only SQL.
 */
package com.weltador.mviewer2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weltador.mviewer2.Estimate.EstimateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Menu → Setting and the screens it opens: PIN lock, PIN change, background timer. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void settingListsItsRowsAndOpensManualAndEstimator() {
		// Rows are read through row(), which scrolls each one into view first.
		Setting s = setting(menu());
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < count(s); i++)
			labels.add(text(row(s, i), R.id.dataItem01));
		assertEquals(Arrays.asList("Version", "Update", "Manual", "Password Lock", "Background Timer", "Estimator"), labels);
		assertEquals("ver 1.0", text(row(s, "Version"), R.id.dataItem02));
		// The trailing space is part of the shown text.
		assertEquals("OFF ", text(row(s, "Password Lock"), R.id.dataItem03));
		assertEquals("Off", text(row(s, "Background Timer"), R.id.dataItem02));

		next(tap(s, "Manual"), HelpPageViewer.class);
		next(tap(s, "Estimator"), EstimateActivity.class);
		// Unlike Password Lock, which finishes Setting, Manual and Estimator leave it open.
		assertFalse(s.isFinishing());
	}

	@Test
	public void pinLockStopsTheNextStartUntilThePinIsTyped() {
		// On a fresh database the confirm screen accepts 1111 and refuses 1234.
		Activity confirm = passwordConfirm(setting(menu()));
		type(confirm, "1234");
		refused(confirm);
		CheckPassword check = checkPassword(confirm, "1111");
		CheckBox box = (CheckBox) check.findViewById(R.id.checkPassToggle);
		// The box starts unchecked while the lock is off; clicking it writes 1 to Password_on_off
		// in row _id 0.
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals("1", db("SELECT Password_on_off FROM TBL_SETUP WHERE _id=0"));

		PasswordForm form = start();
		// With the lock on, PasswordForm starts nothing until the right PIN is typed.
		assertNull(shadowOf(form).getNextStartedActivity());
		type(form, "2222");
		refused(form);
		type(form, "1111");
		Menu menu = open(Menu.class, next(form, Menu.class));

		// and off again: Setting shows ON, the box comes checked, unchecking lets a start through
		Setting s = setting(menu);
		assertEquals("ON ", text(row(s, "Password Lock"), R.id.dataItem03));
		box = (CheckBox) checkPassword(passwordConfirm(s), "1111").findViewById(R.id.checkPassToggle);
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("0", db("SELECT Password_on_off FROM TBL_SETUP WHERE _id=0"));
		next(start(), Menu.class);
	}

	@Test
	public void newPinMustBeTypedTwiceAlikeAndIsThenTheOneAccepted() {
		CheckPassword check = checkPassword(passwordConfirm(setting(menu())), "1111");
		check.findViewById(R.id.btnPassChange).performClick();
		NewPassword np = open(NewPassword.class, next(check, NewPassword.class));
		type(np, "1234");
		// pass_c after the first entry; a second entry that differs shows pass_d, starts nothing
		// and leaves the stored PIN at 1111.
		assertBackground(R.drawable.pass_c, np, R.id.password_info);
		type(np, "5678");
		assertNull(shadowOf(np).getNextStartedActivity());
		assertBackground(R.drawable.pass_d, np, R.id.password_info);
		assertEquals("1111", db("SELECT Password FROM TBL_SETUP WHERE _id=0"));

		// a mismatch starts both passes over
		type(np, "0427");
		type(np, "0427");
		Setting s = open(Setting.class, next(np, Setting.class));
		assertEquals("0427", db("SELECT Password FROM TBL_SETUP WHERE _id=0"));

		Activity confirm = passwordConfirm(s);
		type(confirm, "1111");
		refused(confirm);
		((CheckBox) checkPassword(confirm, "0427").findViewById(R.id.checkPassToggle)).performClick();
		assertEquals("0427", db("SELECT Password FROM TBL_SETUP WHERE _id=0"));
		PasswordForm form = start();
		type(form, "1111");
		refused(form);
		type(form, "0427");
		next(form, Menu.class);
	}

	@Test
	public void backgroundTimerIndexIsSavedAndShownInSetting() {
		Menu menu = menu();
		Setting s = setting(menu);
		SetupDelay d = open(SetupDelay.class, next(tap(s, "Background Timer"), SetupDelay.class));
		NumberPicker p = (NumberPicker) d.findViewById(R.id.numberPicker1);
		assertEquals(0, p.getValue());
		// what the wheel does when the user turns it to "10 min"
		p.setValue(4);
		shadowOf(p).getOnValueChangeListener().onValueChange(p, 0, 4);
		d.findViewById(R.id.button1).performClick();
		assertTrue(d.isFinishing());
		// The table keeps the picker index, 4, while Setting shows it as "10 min".
		assertEquals("4", db("SELECT Delay FROM TBL_SETUP_DELAY WHERE _id=0"));

		s = setting(menu);
		assertEquals("10 min", text(row(s, "Background Timer"), R.id.dataItem02));
		d = open(SetupDelay.class, next(tap(s, "Background Timer"), SetupDelay.class));
		assertEquals(4, ((NumberPicker) d.findViewById(R.id.numberPicker1)).getValue());
	}

	@Test
	public void setupPasswordOpensWithItsLayout() {
		SetupPassword sp = Robolectric.buildActivity(SetupPassword.class).setup().get();
		assertNotNull(sp.findViewById(R.id.checkPassToggle));
	}

	/** Keypad: passwordbtn11 is 0, passwordbtn1..9 are 1..9. */
	private static final int[] KEYS = { R.id.passwordbtn11, R.id.passwordbtn1, R.id.passwordbtn2, R.id.passwordbtn3,
			R.id.passwordbtn4, R.id.passwordbtn5, R.id.passwordbtn6, R.id.passwordbtn7, R.id.passwordbtn8, R.id.passwordbtn9 };

	private static void type(Activity a, String pin) {
		// c - '0' turns a digit into its index in KEYS, so the PIN may contain digits only.
		for (char c : pin.toCharArray())
			a.findViewById(KEYS[c - '0']).performClick();
	}

	/** A wrong PIN: nothing opens, the banner says so and the keypad is empty again. */
	private static void refused(Activity a) {
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		assertBackground(R.drawable.pass_a, a, R.id.password_info);
		assertBackground(R.drawable.pass_none, a, R.id.imageView1);
	}

	private static void assertBackground(int drawable, Activity a, int view) {
		// getCreatedFromResId tells which drawable resource the background was loaded from.
		assertEquals(drawable, shadowOf(a.findViewById(view).getBackground()).getCreatedFromResId());
	}

	private static PasswordForm start() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Splash goes on to PasswordForm only after one second of main-looper time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return open(PasswordForm.class, next(splash, PasswordForm.class));
	}

	private static Menu menu() {
		return open(Menu.class, next(start(), Menu.class));
	}

	private static Setting setting(Menu menu) {
		menu.findViewById(R.id.btnsetting).performClick();
		return open(Setting.class, next(menu, Setting.class));
	}

	private static PasswordConfirm passwordConfirm(Setting s) {
		PasswordConfirm c = open(PasswordConfirm.class, next(tap(s, "Password Lock"), PasswordConfirm.class));
		// Setting finishes itself when it opens PasswordConfirm.
		assertTrue(s.isFinishing());
		return c;
	}

	private static CheckPassword checkPassword(Activity confirm, String pin) {
		type(confirm, pin);
		return open(CheckPassword.class, next(confirm, CheckPassword.class));
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent next(Activity a, Class<?> c) {
		// getNextStartedActivity takes the intent off the queue, so each started intent can be
		// read once.
		return next(shadowOf(a).getNextStartedActivity(), c);
	}

	private static Intent next(Intent i, Class<?> c) {
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int count(Setting s) {
		return ((ListView) s.findViewById(R.id.settingList)).getCount();
	}

	/** The row at pos as the list shows it, scrolled into view. */
	private static View row(Setting s, int pos) {
		ListView list = (ListView) s.findViewById(R.id.settingList);
		// setSelection scrolls, the idle lays the list out, and the child index is the position
		// minus the first visible one.
		list.setSelection(pos);
		shadowOf(getMainLooper()).idle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/**
	 * Returns the first row whose label matches, and fails if none does.
	 */
	private static View row(Setting s, String label) {
		for (int i = 0; i < count(s); i++)
			if (text(row(s, i), R.id.dataItem01).equals(label))
				return row(s, i);
		throw new AssertionError("no row " + label);
	}

	/** Taps the Setting row and returns the intent it starts. */
	private static Intent tap(Setting s, String label) {
		ListView list = (ListView) s.findViewById(R.id.settingList);
		View v = row(s, label);
		int pos = list.getPositionForView(v);
		// Performs the click through the list, with the row's position and id, so Setting's item
		// listener runs.
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		return shadowOf(s).getNextStartedActivity();
	}

	private static String db(String sql) {
		// Opens setupDB read-only on each call and closes it in finally; stringForQuery returns
		// the first column of the first row.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("setupDB").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.stringForQuery(d, sql, null);
		} finally {
			d.close();
		}
	}
}
