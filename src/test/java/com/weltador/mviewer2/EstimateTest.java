/*
 * Drives the estimate screen under Robolectric as a user would: it taps list rows, answers the
 * choice dialogs, fills in the channel screen and the disk-size dialog, then reads the result
 * row's text. The helpers share one pattern: scroll a row into view, idle the main looper so the
 * ListView lays it out, then act on that child view or read it. The test builds the channel screen
 * itself from the intent the estimate screen asked for, and hands its result back through
 * receiveResult, so those steps must run in that order.
 */
package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltador.mviewer2.Estimate.EstimateActivity;
import com.weltador.mviewer2.Estimate.estimate_channel_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EstimateTest {
	// rows of the estimate list, in the order EstimateActivity adds them
	static final int VIDEO_TYPE = 0, COMPLEXITY = 1, CHANNEL = 2, DISK = 3, RESULT = 4;

	/** Starts the screen from the intent Setting's "Estimator" row builds. */
	private static EstimateActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateActivity.class);
		// setup() runs create, start and resume, so the list is already filled before any row is
		// read.
		return Robolectric.buildActivity(EstimateActivity.class, intent).setup().get();
	}

	private static void idle() {
		// Runs the main-looper tasks due within the next 100 ms of the paused clock, which is
		// enough for dialogs, list layout and posted updates to settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Scrolls the row into view and returns it as shown. */
	private static View shown(ListView list, int pos) {
		list.setSelection(pos);
		idle();
		// A ListView keeps children only for its visible rows, so the child index is the position
		// minus the first visible one; for example, row 4 with row 1 at the top is child 3.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static void tap(ListView list, int pos) {
		// The position also serves as the id. The idle lets the dialog or activity start that the
		// click triggers happen before the caller looks for it.
		list.performItemClick(shown(list, pos), pos, pos);
		idle();
	}

	private static String row(Activity a, int pos, int field) {
		ListView list = (ListView) a.findViewById(R.id.estimateList);
		// Reads only after scrolling, so the text comes from a freshly bound row rather than a
		// stale or missing child.
		return ((TextView) shown(list, pos).findViewById(field)).getText().toString();
	}

	private static void pick(Activity a, int spinner, String label) {
		Spinner s = (Spinner) a.findViewById(spinner);
		// Scans every entry and selects each one whose label matches. If none matched, the assert
		// below fails and names the label, instead of the old selection staying silently.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(label))
				s.setSelection(i);
		assertEquals(label, s.getSelectedItem().toString());
	}

	private static void addChannel(Activity a, String fps, String size, String quality) {
		pick(a, R.id.spinner_fps, fps);
		pick(a, R.id.spinner_size, size);
		pick(a, R.id.spinner_quality, quality);
		// Each click adds one row to the channel list, holding the three picked values.
		a.findViewById(R.id.btnAdd).performClick();
	}

	@Test
	public void twoChannelsAndDiskSizeGiveDaysAndMbytesOnRecordingTimeRow() {
		EstimateActivity est = start();
		ListView list = (ListView) est.findViewById(R.id.estimateList);

		tap(list, VIDEO_TYPE);
		// Item 1 is PAL in the video type dialog and Medium in the complexity dialog, as the two
		// asserts below confirm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tap(list, COMPLEXITY);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("PAL", row(est, VIDEO_TYPE, R.id.dataItem02));
		assertEquals("Medium", row(est, COMPLEXITY, R.id.dataItem02));

		tap(list, CHANNEL);
		// The channel row starts the channel screen for a result. The test builds that screen
		// itself from the recorded intent.
		ShadowActivity.IntentForResult next = shadowOf(est).getNextStartedActivityForResult();
		assertEquals(estimate_channel_activity.class.getName(), next.intent.getComponent().getClassName());
		estimate_channel_activity ch = Robolectric.buildActivity(estimate_channel_activity.class, next.intent).setup().get();
		addChannel(ch, "15", "1920x1080", "High");
		addChannel(ch, "30", "3840x2160", "Highest");
		addChannel(ch, "5", "720x576", "Highest");
		ListView chList = (ListView) ch.findViewById(R.id.channel_list);
		assertEquals(3, chList.getCount());
		// New channels go on top, so after three adds the first row is channel 03.
		assertTrue(chList.getItemAtPosition(0).toString().startsWith("03"));
		// the user ticks the middle row (channel 02) and deletes it
		chList.performItemClick(shown(chList, 1), 1, 1);
		ch.findViewById(R.id.btnDelete).performClick();
		// Deleting the ticked channel 02 leaves 03 (720x576) above 01 (1920x1080).
		assertEquals(2, chList.getCount());
		assertTrue(chList.getItemAtPosition(0).toString().contains("720x576"));
		assertTrue(chList.getItemAtPosition(1).toString().contains("1920x1080"));
		ch.onBackPressed();
		// Hands the channel screen's result code and data back to the estimate screen as if it had
		// returned, using the request intent recorded above.
		shadowOf(est).receiveResult(next.intent, shadowOf(ch).getResultCode(), shadowOf(ch).getResultIntent());
		assertEquals("Total channel number : 2", row(est, CHANNEL, R.id.dataItem02));

		tap(list, DISK);
		Dialog dia = ShadowDialog.getLatestDialog();
		((EditText) dia.findViewById(R.id.editText1)).setText("500");
		((Button) dia.findViewById(R.id.cbutton1)).performClick();
		idle();
		// The typed 500 comes back on the disk row with its unit.
		assertEquals("500 GB", row(est, DISK, R.id.dataItem02));

		// PAL, complexity Medium (sub_channel 1), dual stream; per channel
		// main: table × (factor − 0.1) × fps × 86400, sub: PAL_720x576/PAL_360x288[12fps][1] × 0.8 × 12 × 86400
		// ch 0: 20.25 × 0.7 × 15 × 86400 = 18370800, + 8.98 × 0.8 × 12 × 86400 -> 25819171
		// ch 1: 24.55 × 0.88 × 5 × 86400 = 9332928 -> 35152099, + 4.49 × 0.8 × 12 × 86400 -> 38876284
		// days = 500 × 1024 / (38876284 / 1024 = 37965) = 13.486; MB/s = (38876284 / 86400 = 449) / 1024 = 0.438
		assertEquals("Recording Time", row(est, RESULT, R.id.dataItem01));
		assertEquals("13.49  Day(s)         0.44  Mbytes/second", row(est, RESULT, R.id.dataItem02));
	}

	@Test
	public void commaDecimalLocaleGivesTheSameResult() {
		Locale before = Locale.getDefault();
		// The expected strings use a decimal point, so this passes only if the screen's parsing
		// and formatting ignore the default locale's decimal comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			twoChannelsAndDiskSizeGiveDaysAndMbytesOnRecordingTimeRow();
		} finally {
			// Restored in finally so that a failed assert can't leave the comma locale in place
			// for later tests.
			Locale.setDefault(before);
		}
	}

	@Test
	public void noChannelSetUpShowsZeroResult() {
		EstimateActivity est = start();
		assertEquals("Total channel number : 0", row(est, CHANNEL, R.id.dataItem02));
		assertEquals("Recording Time", row(est, RESULT, R.id.dataItem01));
		// With no channels the totals are zero, and the result row still formats them.
		assertEquals("0.0  Day(s)         0.0  Mbytes/second", row(est, RESULT, R.id.dataItem02));
	}
}
