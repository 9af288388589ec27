/*
 * Drives the calendar and playback screens under Robolectric against a local DvrStandIn server,
 * and checks the results both in the server's command log and in the views. setUp starts the
 * server and saves its address as a DVR row in the app's databases before any activity runs. Each
 * test builds its activities through start, which keeps their controllers so tearDown can
 * disconnect and destroy them, close the server and wait for client threads to end. Replies come
 * in on background threads, so most checks poll with until, which pumps the main looper between
 * tries, instead of asserting once.
 */
package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltador.mviewer2.archive.archive_activity;
import com.weltador.mviewer2.db.SetupDBAdapter;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.SearchTime;

import dvrstandin.DvrStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** CalendarForSearch and Search against the stand-in DVR on free loopback ports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
	DvrStandIn dvr;
	ConnectInfo info;
	List<ActivityController<? extends Activity>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Both ports are passed as 0 and the real ones are read back afterwards through getCmdPort
		// and getStreamPort.
		dvr = new DvrStandIn(0, 0, "admin", "1234");
		dvr.start();
		// ConnectInfo takes the ports as strings, hence the concatenation with an empty string.
		info = new ConnectInfo(1, "127.0.0.1", "" + dvr.getCmdPort(), "" + dvr.getStreamPort(), "dvr1", "admin", "1234");
		// what the app has done before: PasswordForm made the setup tables, DeviceInfoForm saved the DVR
		new SetupDBAdapter(RuntimeEnvironment.getApplication()).open().close();
		// The DVR row has to be in the database before any test activity starts.
		mViewerDBAdapter db = new mViewerDBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertEntry(info);
		db.close();
	}

	@After
	public void tearDown() {
		// Each activity's DVR connections are dropped explicitly before its lifecycle is run down
		// to destroy.
		for (ActivityController<? extends Activity> c : started) {
			Activity a = c.get();
			if (a instanceof Search)
				((Search) a).DisconnectAll();
			else if (a instanceof CalendarForSearch)
				((CalendarForSearch) a).DisconnectAll();
			c.pause().stop().destroy();
		}
		// The test only ends once no thread of a com.weltador class is alive, so client threads
		// from one test are gone before the next test's server starts.
		dvr.close();
		until("the client's threads end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.weltador")));
	}

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start and resume; the controller is kept so tearDown can reach the
		// activity.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	// Runs the main looper until the condition holds; fails after 10 s.
	static void until(String what, BooleanSupplier cond) {
		// Idling the looper before each check lets UI updates posted by network threads reach the
		// views; the loop sleeps 20 ms between tries.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt while waiting becomes a test failure rather than being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	boolean logged(String prefix) {
		// Matches by prefix because log lines carry trailing fields such as masks and times.
		return dvr.log().stream().anyMatch(s -> s.startsWith(prefix));
	}

	static Button view(Activity a, String id) {
		// Ids are looked up by name because tests build names from numbers, such as "btnhour07" or
		// "day12".
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// The DVR clock as calendar fields: local wall-clock time, as the client and the DVR use it.
	static Calendar dvrNow() {
		// Reading the millis in UTC keeps the fields as dvrNowMs encodes them, with no offset from
		// the test machine's zone added.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(DvrStandIn.dvrNowMs());
		return c;
	}

	@Test
	public void calendarMarksRecordedDaysAndOpensSearchAtTheChosenTime() {
		CalendarForSearch cal = start(CalendarForSearch.class, new Intent().putExtra("connectInfo", info));
		Calendar now = dvrNow();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH), today = now.get(Calendar.DATE);
		// Waits for the month query, logged with a 1-based month, and for today's cell to turn
		// red.
		until("the day mask", () -> logged(String.format("0x0509 recday %04d/%02d", y, m + 1)) && dayCell(cal, today).getCurrentTextColor() == Color.RED);
		Calendar d = (Calendar) now.clone();
		for (int day = 1; day <= now.getActualMaximum(Calendar.DATE); day++) {
			d.set(y, m, day, 0, 0, 0);
			// A day is recorded when its end (midnight plus 86400 s) is after recFrom and its
			// midnight is not after now. Example: with recFrom at noon of some day, that day ends
			// after noon and is red, while the day before ends at that midnight, before noon, and
			// is black.
			boolean recorded = d.getTimeInMillis() / 1000 + 86400 > dvr.recFrom && d.getTimeInMillis() <= DvrStandIn.dvrNowMs();
			assertEquals("day " + day, recorded ? Color.RED : Color.BLACK, dayCell(cal, day).getCurrentTextColor());
			// Clicking the black days must select nothing, so the following go-search still
			// refuses.
			if (!recorded)
				dayCell(cal, day).performClick(); // a day without recordings can't be chosen
		}
		view(cal, "btngosearch").performClick();
		assertEquals("Please touch the recorded date of the calendar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(cal).getNextStartedActivity());

		int hour = now.get(Calendar.HOUR_OF_DAY), min = now.get(Calendar.MINUTE);
		dayCell(cal, today).performClick();
		// Hour and minute buttons are named with two digits, e.g. btnhour09 and btnmin05.
		view(cal, String.format("btnhour%02d", hour)).performClick();
		view(cal, String.format("btnmin%02d", min)).performClick();
		view(cal, "btngosearch").performClick();
		Intent next = shadowOf(cal).getNextStartedActivity();
		assertEquals(Search.class.getName(), next.getComponent().getClassName());
		SearchTime t = next.getParcelableExtra("searchTime");
		// SearchTime carries the month 0-based, as Calendar gives it, so m is compared as is.
		assertEquals(String.format("%d/%d/%d %d:%d", y, m, today, hour, min),
				t.getnYear() + "/" + t.getnMonth() + "/" + t.getnDay() + " " + t.getnHour() + ":" + t.getnMin());
		// The calendar closes its own DVR session before Search opens one.
		until("the calendar's session ends", () -> logged("session end"));

		// Search asks the DVR for the chosen time and shows its frames in the 4-split grid
		Search search = start(Search.class, next);
		// The PLAY request uses the chosen minute plus one second, with the month 1-based and
		// zero-padded.
		String when = String.format("%04d/%02d/%02d %02d:%02d:01", y, m + 1, today, hour, min);
		until("PLAY", () -> logged("0x0501 PLAY mask=0x000f time=" + when));
		until("frames in the four tiles", () -> tile(search, 0) != null && tile(search, 1) != null && tile(search, 2) != null && tile(search, 3) != null);
		// The same pixel differs between channels 0 and 1.
		assertNotEquals(tile(search, 0).getPixel(350, 2), tile(search, 1).getPixel(350, 2)); // each channel its own picture
		// The time view shows the date unpadded and the time padded, with the seconds still under
		// ten.
		assertTrue(text(search, R.id.time), text(search, R.id.time).startsWith(String.format("%d/%d/%d %02d:%02d:0", y, m + 1, today, hour, min)));
	}

	@Test
	public void playPauseAndFastForwardReachTheDvrAndTheTimeFollows() {
		Calendar t = yesterday();
		Search s = openSearch(t);
		String day = String.format("%tY/%<tm/%<td ", t);
		assertTrue(logged("0x0501 PLAY mask=0x000f time=" + day + "10:30:01"));
		// 10:30:01 is 37801 seconds of the day; a larger seek value means playback has moved on.
		until("the time moves on", () -> progress(s) > 10 * 3600 + 30 * 60 + 1);

		click(s, R.id.search_play, "STOP");
		until("STOP", () -> logged("0x0502 STOP"));
		int stopped = progress(s);
		click(s, R.id.search_play, "PLAY");
		// Playback resumes from the seek bar's second, turned back into hh:mm:ss. Example: 37815
		// becomes 10:30:15.
		until("PLAY from the shown time", () -> logged(String.format("0x0501 PLAY mask=0x000f time=%s%02d:%02d:%02d", day, stopped / 3600, stopped / 60 % 60, stopped % 60)));
		until("the time moves on", () -> progress(s) > stopped + 1);

		click(s, R.id.search_ff, "FF x1");
		until("FF x1", () -> dvr.log().stream().anyMatch(l -> l.startsWith("0x0503 FF mask=0x000f") && l.endsWith("fsec=1")));
		// Tapping searchSpeed while at FF x1 moves the state to FF x2, logged with fsec=2.
		click(s, R.id.searchSpeed, "FF x2");
		until("FF x2", () -> dvr.log().stream().anyMatch(l -> l.startsWith("0x0503 FF mask=0x000f") && l.endsWith("fsec=2")));
		int ff = progress(s);
		until("the time moves on", () -> progress(s) > ff + 4);
	}

	@Test
	public void firstAndLastFrameOfTheDay() {
		Calendar t = yesterday();
		Search s = openSearch(t);
		String day = String.format("%tY/%<tm/%<td ", t);
		click(s, R.id.search_bend, "FIRST FRAME");
		// FIRST is sent with 00:00:01 of the day, while the screen then shows 00:00:00 with the
		// seek bar at 0.
		until("FIRST", () -> logged("0x0507 FIRST mask=0x000f time=" + day + "00:00:01"));
		// The time view writes the date unpadded and with a 1-based month, e.g. 2024/3/5.
		String date = String.format("%d/%d/%d ", t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DATE));
		until("the day's first frame", () -> text(s, R.id.time).equals(date + "00:00:00") && progress(s) == 0);
		click(s, R.id.search_fend, "LAST FRAME");
		until("END", () -> logged("0x0508 END mask=0x000f time=" + day + "23:59:59"));
		// 86399 is 23·3600 + 59·60 + 59, the last second of the day.
		until("the day's last frame", () -> text(s, R.id.time).equals(date + "23:59:59") && progress(s) == 86399);
	}

	@Test
	public void liveButtonOpensLiveForThisDvr() {
		Search s = openSearch(yesterday());
		s.findViewById(R.id.btnliveonsearch).performClick();
		Intent[] next = new Intent[1];
		// The lambda stores the intent in a one-element array, because a captured local must be
		// effectively final.
		until("the next screen", () -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
		assertEquals(ForwaringActivity.class.getName(), next[0].getComponent().getClassName());
		ForwaringActivity f = start(ForwaringActivity.class, next[0]);
		// Five seconds of looper time let ForwaringActivity run its delayed step and start Live.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent live = shadowOf(f).getNextStartedActivity();
		assertEquals(Live.class.getName(), live.getComponent().getClassName());
		ConnectInfo c = live.getParcelableExtra("connectInfo");
		// Live must get the same name, IP and ports as the saved DVR.
		assertEquals("dvr1 127.0.0.1 " + info.getCmdPort() + " " + info.getStreamPort(),
				c.getDvrName() + " " + c.getIp() + " " + c.getCmdPort() + " " + c.getStreamPort());
	}

	@Test
	public void archiveButtonOpensTheArchiveForThisDvrAndChannel() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage and the write permission are set before Search opens, and the test then
		// checks that the archive button is shown.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Search s = openSearch(yesterday());
		assertTrue(s.findViewById(R.id.btn_archive).isShown());
		s.findViewById(R.id.btn_archive).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(archive_activity.class.getName(), next.getComponent().getClassName());
		// The fallback is 0, so reading 1 proves the extra was set.
		assertEquals(1, next.getIntExtra("currentCam", 0));
		assertEquals("dvr1", ((ConnectInfo) next.getParcelableExtra("connectInfo")).getDvrName());
	}

	@Test
	public void disconnectSavesTheSearchThumbnailAndReturnsToTheDvrList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
		Search s = openSearch(yesterday());
		// openSearch only waits for tile 0; the other three are awaited here so the thumbnail
		// holds all four.
		until("four tiles", () -> tile(s, 1) != null && tile(s, 2) != null && tile(s, 3) != null);
		s.findViewById(R.id.btnsearchdisconnect).performClick();
		Intent[] next = new Intent[1];
		until("the next screen", () -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
		assertEquals(DeviceListForSearch.class.getName(), next[0].getComponent().getClassName());
		until("the DVR session ends", () -> logged("session end"));
		Bitmap thumb;
		// Search saves the thumbnail under external storage, in a folder and file named after the
		// DVR.
		try (FileInputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + "/mViewer Pro2/dvr1/dvr1search.jpeg")) {
			thumb = BitmapFactory.decodeStream(in);
		}
		// the grid as it was: camera 1 top left, camera 2 top right
		assertColor(tile(s, 0).getPixel(350, 2), thumb.getPixel(thumb.getWidth() * 45 / 100, thumb.getHeight() / 100));
		assertColor(tile(s, 1).getPixel(350, 2), thumb.getPixel(thumb.getWidth() * 95 / 100, thumb.getHeight() / 100));
	}

	static void assertColor(int expected, int actual) {
		// Shifts 0, 8 and 16 compare the blue, green and red bytes, each within 24 levels because
		// JPEG is lossy; alpha is ignored.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(String.format("%06x vs %06x", expected & 0xffffff, actual & 0xffffff), expected >> shift & 0xff, actual >> shift & 0xff, 24);
	}

	// Yesterday 10:30 on the DVR's clock: recorded all day but 12:00 to 13:00.
	static Calendar yesterday() {
		// The seconds field keeps the current value; openSearch reads the time only down to the
		// minute.
		Calendar t = dvrNow();
		t.add(Calendar.DATE, -1);
		t.set(Calendar.HOUR_OF_DAY, 10);
		t.set(Calendar.MINUTE, 30);
		return t;
	}

	// Search as CalendarForSearch starts it for that minute; returns once the first tile shows a frame.
	Search openSearch(Calendar t) {
		// The month is stored 0-based, the same way CalendarForSearch passes it.
		SearchTime st = new SearchTime();
		st.setnYear(t.get(Calendar.YEAR));
		st.setnMonth(t.get(Calendar.MONTH));
		st.setnDay(t.get(Calendar.DATE));
		st.setnHour(t.get(Calendar.HOUR_OF_DAY));
		st.setnMin(t.get(Calendar.MINUTE));
		Search s = start(Search.class, new Intent(RuntimeEnvironment.getApplication(), Search.class)
				.putExtra("searchTime", st).putExtra("connectInfo", info));
		until("a frame", () -> tile(s, 0) != null);
		return s;
	}

	// Taps the control until the playback state shows it was taken (a tap within the app's 0.5 s guard is dropped).
	static void click(Search s, int id, String state) {
		until(state, () -> {
			// Taps only while the label differs, and re-checks on the next round after the looper
			// has idled; a dropped tap is simply tried again.
			if (!state.equals(s.m_SpeedText.getText().toString()))
				s.findViewById(id).performClick();
			return state.equals(s.m_SpeedText.getText().toString());
		});
	}

	// The seek bar: seconds of the day of the shown frame.
	static int progress(Search s) {
		return ((SeekBar) s.findViewById(R.id.seekBar1)).getProgress();
	}

	static Bitmap tile(Search s, int ch) {
		// No drawable yet means the channel has not shown a frame.
		BitmapDrawable d = (BitmapDrawable) s.m_Screen[ch].getDrawable();
		return d == null ? null : d.getBitmap();
	}

	// The cell of the shown month that holds the day.
	static Button dayCell(Activity a, int day) {
		// 42 cells make six weeks of seven days; only cells tagged 1 count, so a day number from a
		// neighbouring month is skipped.
		for (int i = 1; i <= 42; i++) {
			Button b = view(a, "day" + i);
			if (b.getText().toString().equals("" + day) && (Integer) b.getTag() == 1)
				return b;
		}
		throw new AssertionError("no cell for day " + day);
	}
}
