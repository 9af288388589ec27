package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weltador.mviewer2.archive.archive_activity;
import com.weltador.mviewer2.archive.archive_calendar;
import com.weltador.mviewer2.archive.archive_time;
import com.weltador.mviewer2.vo.ConnectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import dvrstandin.DvrStandIn;

/** Archive of a recording to AVI, tapped through against the stand-in DVR. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
	static final int CHANNEL_ROW = 0, DATE_ROW = 1, TIME_ROW = 2, LENGTH_ROW = 3;
	DvrStandIn dvr;
	ActivityController<archive_activity> ctl;
	archive_activity act;

	@Before
	public void setUp() throws Exception {
		dvr = new DvrStandIn(0, 0, "admin", "1234");
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600); // 100 MiB free
	}

	@After
	public void tearDown() {
		if (act != null) {
			act.DisconnectAll();
			ctl.pause().stop().destroy();
		}
		dvr.close();
	}

	@Test
	public void archivesChosenSpanToAvi() throws Exception {
		LocalDate day = LocalDate.now().minusDays(2);
		open();
		assertEquals("dvr1", ((TextView) act.findViewById(R.id.archiveDVRName)).getText().toString());
		tapRow(CHANNEL_ROW);
		pick(R.id.dialog_number_picker, 3);
		pickDate(day);
		awaitMinute(3, 10, 0, true);
		pickTime(10, 0);
		tapRow(LENGTH_ROW);
		pick(R.id.numberPicker1, 2);
		act.findViewById(R.id.btn_archive).performClick();
		until(() -> "Archive Complete !!".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(dvr.awaitLog(String.format("0x0501 PLAY mask=0x0004 time=%s 10:00:00 fsec=1313", slash(day)), 0));
		assertNotNull(dvr.awaitLog("0x0502 STOP", 0));
		assertAvi(day + "_10_00_00", 120);
	}

	@Test
	public void startWithNothingRecordedIsRefused() throws Exception {
		LocalDate today = LocalDate.now();
		open();
		pickDate(today.minusDays(2));
		awaitMinute(1, 12, 30, true);
		pickTime(12, 30);
		pickDate(today.minusDays(1)); // 12:00 to 13:00 yesterday is not recorded
		awaitMinute(1, 12, 30, false);
		act.findViewById(R.id.btn_archive).performClick();
		idle();
		assertEquals("No saved history.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(dvr.log().stream().noneMatch(s -> s.startsWith("0x0501")));
	}

	@Test
	public void startOnLastDayOfMonthEndsOneMinuteLater() throws Exception {
		LocalDate now = LocalDate.now(), oct31 = LocalDate.of(now.getYear() - (now.getMonthValue() > 10 ? 0 : 1), 10, 31);
		dvr.recFrom = oct31.toEpochDay() * 86400; // recorded from that day on
		open();
		pickDate(oct31);
		awaitMinute(1, 10, 0, true);
		pickTime(10, 0);
		tapRow(LENGTH_ROW);
		pick(R.id.numberPicker1, 1);
		act.findViewById(R.id.btn_archive).performClick();
		until(() -> "Archive Complete !!".equals(ShadowToast.getTextOfLatestToast()));
		assertAvi(oct31 + "_10_00_00", 60);
	}

	// Starts archive_activity with the intent Search.setArchiveButton builds (channel 1 current).
	void open() throws Exception {
		dvr.start();
		ConnectInfo info = new ConnectInfo(1, "127.0.0.1", "" + dvr.getCmdPort(), "" + dvr.getStreamPort(), "dvr1", "admin", "1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), archive_activity.class);
		intent.putExtra("connectInfo", info);
		intent.putExtra("currentCam", 1);
		ctl = Robolectric.buildActivity(archive_activity.class, intent).setup();
		act = ctl.get();
		until(() -> dvr.log().stream().anyMatch(s -> s.startsWith("0x0510")));
	}

	void tapRow(int pos) {
		ListView list = act.findViewById(R.id.archiveList);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	// Sets the picker dialog's number and presses Done.
	void pick(int pickerId, int value) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(pickerId)).setValue(value);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// archive_calendar: back month by month from the current one, then the (red) day and OK.
	void pickDate(LocalDate d) throws Exception {
		Intent req = started(DATE_ROW);
		ActivityController<archive_calendar> c = Robolectric.buildActivity(archive_calendar.class, req).setup();
		LocalDate m = LocalDate.now().withDayOfMonth(1);
		while (m.isAfter(d)) {
			m = m.minusMonths(1);
			c.get().findViewById(R.id.btnPrevMonth_archive).performClick();
			assertNotNull(dvr.awaitLog(String.format("0x0509 recday %04d/%02d", m.getYear(), m.getMonthValue()), 5000));
		}
		Button day = null;
		for (int i = 1; day == null; i++) {
			Button b = c.get().findViewById(c.get().getResources().getIdentifier("day" + i + "_archive", "id", c.get().getPackageName()));
			if (b.getText().toString().equals("" + d.getDayOfMonth()))
				day = b;
		}
		Button found = day; // red: the DVR's day mask has it recorded
		until(() -> found.getCurrentTextColor() == Color.RED);
		day.performClick();
		c.get().findViewById(R.id.btngosearch_archive).performClick();
		finish(req, c);
		c.get().m_PingTimer.cancel(); // the calendar leaves its ping timer running
	}

	// archive_time: a recorded hour, then a recorded minute of it, then OK.
	void pickTime(int h, int min) {
		Intent req = started(TIME_ROW);
		ActivityController<archive_time> c = Robolectric.buildActivity(archive_time.class, req).setup();
		Activity t = c.get();
		t.findViewById(t.getResources().getIdentifier("archive_btnhour" + h, "id", t.getPackageName())).performClick();
		idle();
		t.findViewById(t.getResources().getIdentifier("archive_time_btnmin" + min, "id", t.getPackageName())).performClick();
		t.findViewById(R.id.btngosearch_archive_time).performClick();
		finish(req, c);
	}

	Intent started(int row) {
		tapRow(row);
		return shadowOf(act).getNextStartedActivityForResult().intent;
	}

	// Hands the finished screen's result back to archive_activity and destroys the screen.
	void finish(Intent req, ActivityController<? extends Activity> c) {
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		shadowOf(act).receiveResult(req, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
		c.pause().stop().destroy();
	}

	// Waits until the DVR's minute map for the picked day has reached the app.
	void awaitMinute(int cam, int h, int min, boolean recorded) throws Exception {
		until(() -> archive_activity.m_Cmd != null
				&& (archive_activity.m_Cmd.m_CmdRecordOneDayMinute[(cam - 1) * 1440 + h * 60 + min] == 'C') == recorded);
	}

	// The AVI, once closed: H.264 frames at the DVR's 1 fps, as many as the span has seconds. The app
	// looks at the stream time every 300 ms and the stand-in sends a frame every 10 ms, so about 30
	// more may follow, never a minute's worth.
	void assertAvi(String name, int seconds) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), act.getString(R.string.app_name) + "/dvr1/Archive/" + name.replace('-', '_') + ".avi");
		until(() -> f.length() > 328 && frames(f) > 0);
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(b.array(), 0, 4));
		assertEquals(1000000, b.getInt(32)); // microseconds per frame
		int n = b.getInt(48);
		assertTrue("frames: " + n, n >= seconds && n < seconds + 60);
		assertEquals("00dc", new String(b.array(), 328, 4));
		assertEquals(0x01000000, b.getInt(336)); // Annex-B start code, then the SPS of an I-frame
		assertEquals(0x67, b.get(340));
	}

	static int frames(File f) {
		try {
			return ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(48);
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	static String slash(LocalDate d) {
		return d.toString().replace('-', '/');
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Idles the main looper until cond holds (the client's threads post to it), for at most 20 s.
	void until(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (cond.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
