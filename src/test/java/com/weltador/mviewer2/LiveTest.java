/*
 * Runs the Live screen against DvrStandIn, a DVR server started on loopback with ports 0 so that
 * it takes free ones. The app is checked two ways: through the lines the server logs for each
 * command it receives, and through the pixels of the frames drawn into the tiles. Socket threads
 * post their results to the main looper, so every wait goes through waitFor, which idles that
 * looper while it polls. Each started Live is kept in lives so that tearDown can cancel its timers
 * and destroy it before the server closes. The mask in the 0x0710 lines has one bit per channel:
 * 0x000f asks for channels 1 to 4, 0x01ff for 1 to 9, and 0x0004 for channel 3 alone.
 */
package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltador.mviewer2.db.SetupDBAdapter;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gallery.CoverFlow;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.LandVO;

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
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Live against the stand-in DVR on free loopback ports, started as DeviceList starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {
	private DvrStandIn dvr;
	private final List<ActivityController<Live>> lives = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// the app's start (PasswordForm) creates setupDB, which holds the background timer
		new SetupDBAdapter(RuntimeEnvironment.getApplication()).open().close();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
		// Ports 0 let the server pick free ports, which are read back through getCmdPort and
		// getStreamPort. It accepts the user admin with the password 1234.
		dvr = new DvrStandIn(0, 0, "admin", "1234");
		dvr.start();
	}

	@After
	public void tearDown() {
		try {
			for (ActivityController<Live> c : lives) {
				Live live = c.get();
				// the timers of a Live that never disconnected must not fire into the next test
				for (Timer t : new Timer[] { live.m_PingTimer, live.m_DelayTimer, live.m_PauseTimer })
					if (t != null)
						t.cancel();
				// Pause, stop and destroy, in the order the activity lifecycle requires.
				c.pause().stop().destroy();
			}
		} finally {
			dvr.close(); // ends the sessions: the client's socket threads end with them
		}
	}

	private ConnectInfo dvrInfo(String name, String pass) {
		// The ports go in as strings read from the running server, so they match whichever free
		// ports it took.
		return new ConnectInfo(1, "127.0.0.1", "" + dvr.getCmdPort(), "" + dvr.getStreamPort(), name, "admin", pass);
	}

	private Live start(Intent intent) {
		ActivityController<Live> c = Robolectric.buildActivity(Live.class, intent);
		// Registered before setup, so tearDown also reaches a Live whose setup threw.
		lives.add(c);
		return c.setup().get();
	}

	private Live start(ConnectInfo info) {
		return start(new Intent(RuntimeEnvironment.getApplication(), Live.class).putExtra("connectInfo", info));
	}

	// Connected, with the first frames of channels 1 to 4 in their tiles.
	private Live watch() throws Exception {
		Live live = start(dvrInfo("Shop", "1234"));
		// Bitmaps in tiles 0 and 3 mean frames have arrived for the first and last of the four
		// default tiles.
		assertTrue(waitFor(() -> shown(live.m_Screen[0]) != null && shown(live.m_Screen[3]) != null));
		return live;
	}

	private static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		// The 15 s deadline is wall-clock time, because the network threads run in real time
		// whatever Robolectric's clock says.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Runs the posted UI tasks before each check, so state set from socket-thread
			// callbacks becomes visible.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	private boolean received(String line) throws InterruptedException {
		return waitFor(() -> dvr.log().contains(line));
	}

	// Repeats the user's action until the DVR receives line (actions within the touch delay are dropped).
	private boolean retryUntil(Runnable action, String line) throws InterruptedException {
		return waitFor(() -> {
			// The action runs again on every poll, about every 20 ms, until the line appears or 15
			// s pass.
			action.run();
			return dvr.log().contains(line);
		});
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action, float x) {
		// Every event has down time 0 and y 20; only x varies between calls.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 20, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// A finger moving from x0 to x1 over the view (the same x: a tap).
	private static void swipe(View v, float x0, float x1) {
		touch(v, MotionEvent.ACTION_DOWN, x0);
		// There is no ACTION_MOVE in between, so the app sees only where the finger went down and
		// where it came up.
		touch(v, MotionEvent.ACTION_UP, x1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap shown(ImageView v) {
		// Null until a frame has been set on the tile as a bitmap drawable.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	// The stand-in marks channel n with n+1 bright ticks near its picture's bottom left (rows 120 to 136
	// of 144); a bright bar moving with the time runs down from row 40 and hides the ticks it crosses.
	private static int ticks(Bitmap b) {
		// For a 176x144 frame, y is row 128 inside the tick band, above is row 100, and the scan
		// covers the first 100 columns. A column counts as a tick only if it is bright at row 128
		// and dark at row 100, so the bar, bright at both rows where it passes, is never counted.
		// Each edge into a tick adds one.
		int y = b.getHeight() * 128 / 144, above = b.getHeight() * 100 / 144, n = 0;
		boolean in = false;
		for (int x = 0; x < b.getWidth() * 100 / 176; x++) {
			boolean tick = bright(b.getPixel(x, y)) && !bright(b.getPixel(x, above));
			if (tick && !in)
				n++;
			in = tick;
		}
		return n;
	}

	private static boolean bright(int c) {
		// Luma with the weights 0.299, 0.587 and 0.114 scaled by 1000, so the threshold is a
		// brightness of 170 out of 255.
		return Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 > 170000;
	}

	// Each tile shows its own channel (the bar may hide some ticks for a while).
	private static boolean ownChannels(Live live, int from, int to) {
		for (int ch = from; ch < to; ch++) {
			Bitmap b = shown(live.m_Screen[ch]);
			// ch is zero-based, so tile ch must show ch + 1 ticks. A tile with no frame fails too.
			if (b == null || ticks(b) != ch + 1)
				return false;
		}
		return true;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// (BitmapFactory.decodeFile needs java.io opened to Robolectric on Java 17)
	private static Bitmap jpeg(File f) throws IOException {
		try (FileInputStream in = new FileInputStream(f)) {
			// Decodes from an open stream, which the try closes afterwards.
			return BitmapFactory.decodeStream(in);
		}
	}

	private static File dvrFolder(String dvrName) {
		// The app's folder under external storage, with one subfolder per DVR name.
		return new File(Environment.getExternalStorageDirectory(), "mViewer Pro2/" + dvrName);
	}

	@Test
	public void connectShowsEachChannelInItsTileWithCameraNameAndDvrTime() throws Exception {
		Live live = watch();
		// The first 0x0710 line asks for the four default tiles.
		assertEquals("0x0710 mask=0x000f", dvr.awaitLog("0x0710", 0));
		for (int ch = 0; ch < 4; ch++)
			assertEquals(View.VISIBLE, live.m_Screen[ch].getVisibility());
		assertTrue(waitFor(() -> ownChannels(live, 0, 4)));
		assertEquals(View.GONE, live.m_Screen[4].getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Now connecting." is gone
		assertEquals("Cam1~4", text(live, R.id.camname));
		SimpleDateFormat f = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		long shownMs = f.parse(text(live, R.id.time)).getTime();
		// The shown time is parsed as UTC and compared with the server's clock, allowing 5 s for
		// frame and poll delays. The message argument shows the text on failure.
		assertTrue(text(live, R.id.time), Math.abs(shownMs - DvrStandIn.dvrNowMs()) < 5000);
		assertEquals("Shop", text(live, R.id.textdvrname));
		assertEquals("127.0.0.1", text(live, R.id.textIP));
	}

	@Test
	public void loginFailuresShowTheAppsOwnMessagesAndReturnToTheList() throws Exception {
		// The password 9999 against the server's 1234.
		Live live = start(dvrInfo("Shop", "9999"));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Invalid user password.", shadowOf(alert).getMessage().toString());
		assertNotNull(dvr.awaitLog("login bad-password", 0));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the alert starts DeviceList and finishes Live.
		assertEquals(DeviceList.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
		assertTrue(live.isFinishing());

		// The port is read before close, so nothing listens on it when the next Live connects.
		int closedPort = dvr.getCmdPort();
		dvr.close(); // nothing listens there any more
		// Cleared so that getLatestAlertDialog finds only the new Live's alert, not the one above.
		ShadowAlertDialog.reset();
		Live unreachable = start(new ConnectInfo(2, "127.0.0.1", "" + closedPort, "" + closedPort, "Gone", "admin", "1234"));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("Please confirm network status and ip address and cmd port.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DeviceList.class.getName(), shadowOf(unreachable).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splitButtonsSwipesAndTapsChangeTheGridAndTheChannelsAsked() throws Exception {
		Live live = watch();
		click(live, R.id.btnSplit9);
		// btnSplit9 asks for nine channels.
		assertTrue(received("0x0710 mask=0x01ff"));
		assertEquals("Cam1~9", text(live, R.id.camname));
		for (int ch = 0; ch < 9; ch++)
			assertEquals(View.VISIBLE, live.m_Screen[ch].getVisibility());
		assertTrue(waitFor(() -> ownChannels(live, 0, 9)));

		// next page (finger to the left): the channels after the nine; swipes wait out the touch delay
		assertTrue(retryUntil(() -> swipe(live.m_Screen[0], 60, 20), "0x0710 mask=0xfe00"));
		assertEquals("Cam10~16", text(live, R.id.camname));
		assertEquals(View.VISIBLE, live.m_Screen[9].getVisibility());
		assertEquals(View.GONE, live.m_Screen[0].getVisibility());
		assertTrue(waitFor(() -> ownChannels(live, 9, 16)));
		assertTrue(waitFor(() -> {
			swipe(live.m_Screen[9], 20, 60);
			// 0x01ff is already in the log from btnSplit9, so the check looks for one logged after
			// the 0xfe00 request.
			return dvr.log().lastIndexOf("0x0710 mask=0x01ff") > dvr.log().indexOf("0x0710 mask=0xfe00");
		}));
		assertEquals("Cam1~9", text(live, R.id.camname));

		// a tap on a tile opens that channel alone, drawn by the GL view
		swipe(live.m_Screen[2], 40, 40);
		assertTrue(received("0x0710 mask=0x0004"));
		assertEquals("Cam3", text(live, R.id.camname));
		assertEquals(View.VISIBLE, live.m_glView.getVisibility());
		// In single view the GL view is attached under Line_1 and is visible.
		assertSame(live.findViewById(R.id.Line_1), live.m_glView.getParent());

		// Retried because a click soon after the tap falls within the touch delay and is dropped.
		assertTrue(retryUntil(() -> click(live, R.id.btnSplit16), "0x0710 mask=0xffff"));
		assertEquals(View.VISIBLE, live.m_Screen[15].getVisibility());
		assertEquals(View.GONE, live.m_glView.getVisibility());
	}

	@Test
	public void osdAudioAndStreamQuality() throws Exception {
		Live live = watch();
		click(live, R.id.btnosd);
		// btnosd hides the camera name and the time, and a second click shows them again.
		assertEquals(View.GONE, live.findViewById(R.id.camname).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.time).getVisibility());
		click(live, R.id.btnosd);
		assertEquals(View.VISIBLE, live.findViewById(R.id.time).getVisibility());

		// the single view of camera 2 plays that camera's audio (the stand-in's tone: 300 + 100 x 2 Hz)
		swipe(live.m_Screen[1], 40, 40);
		assertTrue(received("0x0710 mask=0x0002"));
		List<byte[]> pcm = new CopyOnWriteArrayList<>();
		// Collects every PCM buffer written to any AudioTrack while the listener is registered.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> pcm.add(data);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			click(live, R.id.btnaudio);
			assertTrue(received("0x0800 audio=2"));
			assertTrue(waitFor(() -> pcm.size() >= 4));
		} finally {
			// Removed in finally because the listener is registered on the class, not on one
			// track.
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
		int crossings = 0, samples = 0, last = 0;
		for (byte[] b : pcm)
			for (int i = 0; i + 1 < b.length; i += 2, samples++) {
				// Little-endian signed 16-bit samples.
				int v = (short) ((b[i] & 0xFF) | b[i + 1] << 8);
				if ((v >= 0) != (last >= 0))
					crossings++;
				last = v;
			}
		// A tone crosses zero twice per period, so frequency is crossings / 2 / (samples / 8000),
		// taking 8000 samples per second. It must be within 30 Hz of 500.
		assertEquals(500.0, crossings * 8000.0 / 2 / samples, 30.0);

		// High / Low: the option dialog of a dual-stream DVR
		Button option = live.findViewById(R.id.btnoption);
		assertEquals(View.VISIBLE, option.getVisibility());
		// Starts as Low, and reads High after High Quality is chosen.
		assertEquals("Low", option.getText().toString());
		click(live, R.id.btnoption);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0); // High Quality
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Choosing item 0 and OK sends 0x0703 with dual=0 and 0x0704 with an empty mask.
		assertTrue(received("0x0703 dual=0"));
		assertTrue(received("0x0704 mask=0x0000"));
		assertEquals("High", option.getText().toString());
	}

	@Test
	public void ptzPresetsAndAlarmOutputsReachTheDvr() throws Exception {
		Live live = watch();
		swipe(live.m_Screen[2], 40, 40); // camera 3 alone
		click(live, R.id.ptzbtn);
		View top = live.findViewById(R.id.imageButton_ptzTop);
		assertTrue(top.isShown());
		touch(top, MotionEvent.ACTION_DOWN, 10);
		// Camera 3 is ch=2, because the logged channel numbers start at 0.
		assertTrue(received("0x0400 ptz=0x0402 ch=2"));
		touch(top, MotionEvent.ACTION_UP, 10);
		assertTrue(received("0x0400 ptz=0x0417 ch=2")); // stop
		touch(live.findViewById(R.id.imageButton_ptzZoomIn), MotionEvent.ACTION_DOWN, 10);
		assertTrue(received("0x0400 ptz=0x0409 ch=2"));
		touch(live.findViewById(R.id.imageButton_goPreset2), MotionEvent.ACTION_DOWN, 10);
		// Preset button 2 sends preset 2 for the same channel.
		assertTrue(received("0x0400 preset=2 ch=2"));

		click(live, R.id.btnAlarm); // model 213: 16 alarm outputs, 2 relays
		int[] outputs = { R.id.a1, R.id.a16, R.id.r1, R.id.r2 };
		// The first and last alarm outputs and both relays are shown and enabled.
		for (int id : outputs)
			assertTrue(live.findViewById(id).isShown() && live.findViewById(id).isEnabled());
		click(live, R.id.a3);
		// a3 is out=2, so alarm outputs are numbered from 0. A second click turns it off.
		assertTrue(received("0x4000 out=2 on"));
		click(live, R.id.a3);
		assertTrue(received("0x4000 out=2 off"));
		click(live, R.id.r2);
		// The relays follow the 16 outputs, so r2 is out=17.
		assertTrue(received("0x4000 out=17 on"));
	}

	@Test
	public void captureSavesTheShownPictureUnderTheDvrsFolder() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Live live = watch();
		assertTrue(waitFor(() -> ownChannels(live, 0, 4)));
		click(live, R.id.btnCapture);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.editText1);
		assertTrue(name.getText().toString().matches("\\d{4}_\\d+_\\d+ \\d\\d_\\d\\d_\\d\\d")); // the DVR's time
		name.setText("door");
		dialog.findViewById(R.id.btnsave).performClick();
		// Saving writes door.jpeg into the Shop folder. Its size equals the display's, so the
		// whole display is captured.
		Bitmap jpeg = jpeg(new File(dvrFolder("Shop"), "door.jpeg"));
		View display = live.findViewById(R.id.display);
		assertEquals(display.getWidth(), jpeg.getWidth());
		assertEquals(display.getHeight(), jpeg.getHeight());
		// cameras 2 and 4 (right column), compared where their pictures are plain background
		assertColour(shown(live.m_Screen[1]), jpeg.getPixel(jpeg.getWidth() * 3 / 4, jpeg.getHeight() / 8));
		assertColour(shown(live.m_Screen[3]), jpeg.getPixel(jpeg.getWidth() * 3 / 4, jpeg.getHeight() * 5 / 8));
	}

	private static void assertColour(Bitmap tile, int seen) {
		// Row 36 of 144 is a quarter of the tile's height, the same spot as the JPEG points above.
		// Each channel may differ by less than 24, to allow for JPEG loss and scaling.
		int want = tile.getPixel(tile.getWidth() / 2, tile.getHeight() * 36 / 144);
		assertTrue(Integer.toHexString(seen), Math.abs(Color.red(want) - Color.red(seen)) < 24
				&& Math.abs(Color.green(want) - Color.green(seen)) < 24 && Math.abs(Color.blue(want) - Color.blue(seen)) < 24);
	}

	@Test
	public void dvrListReconnectsToAnotherSavedDvr() throws Exception {
		mViewerDBAdapter db = new mViewerDBAdapter(RuntimeEnvironment.getApplication()).open();
		// Two saved entries, Shop and Home, both reach the same server, so the reconnect shows up
		// as a second login line.
		db.insertEntry(dvrInfo("Shop", "1234"));
		db.insertEntry(dvrInfo("Home", "1234"));
		db.close();
		Live live = watch();
		click(live, R.id.drlistbtn);
		ViewGroup list = live.findViewById(R.id.coverFlowImage);
		assertTrue(list.isShown());
		CoverFlow flow = (CoverFlow) list.getChildAt(0);
		assertEquals(2, flow.getCount());
		// getView builds an item view for position 1, Home, to pass as the clicked view.
		flow.performItemClick(flow.getAdapter().getView(1, null, flow), 1, 1);
		assertTrue(waitFor(live::isFinishing));
		Intent forward = shadowOf(live).getNextStartedActivity();
		assertEquals(ForwaringActivity.class.getName(), forward.getComponent().getClassName());

		ForwaringActivity forwarding = Robolectric.buildActivity(ForwaringActivity.class, forward).setup().get();
		// Five seconds of looper time let the forwarding screen start the next Live.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Live home = start(shadowOf(forwarding).getNextStartedActivity());
		assertTrue(waitFor(() -> shown(home.m_Screen[0]) != null));
		assertEquals("Home", text(home, R.id.textdvrname));
		// Two logins: first Shop, then Home.
		assertEquals(2, dvr.log().stream().filter(l -> l.startsWith("login ok")).count());
	}

	@Test
	public void landscapeKeepsTheConnectionAndShowsItsButtons() throws Exception {
		Live live = watch();
		// Portrait is locked at the start; btnlock switches to sensor and back again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		click(live, R.id.btnlock);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, live.getRequestedOrientation());

		RuntimeEnvironment.setQualifiers("+land");
		// The configuration change goes through the same controller, and assertSame confirms the
		// activity wasn't recreated.
		lives.get(0).configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(live, lives.get(0).get());
		assertEquals(View.GONE, live.findViewById(R.id.linearLayoutWeek).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.bottom_2).getVisibility());
		// a tap opens camera 2 alone, a tap on its picture shows the landscape buttons
		swipe(live.m_Screen[1], 40, 40);
		assertTrue(received("0x0710 mask=0x0002"));
		swipe(live.m_glView, 40, 40);
		View split9 = live.findViewById(R.id.btnlandsplit9);

		assertTrue(split9.isShown());
		click(live, R.id.btnlandsplit9);
		assertTrue(received("0x0710 mask=0x01ff"));
		assertTrue(waitFor(() -> ownChannels(live, 0, 9)));
		// Still one login, so the rotation kept the connection.
		assertEquals(1, dvr.log().stream().filter(l -> l.startsWith("login ok")).count());

		click(live, R.id.btnlock);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
	}

	@Test
	public void searchButtonOpensTheCalendarForThisDvr() throws Exception {
		Live live = watch();
		click(live, R.id.searchbtnonlive);
		assertTrue(waitFor(live::isFinishing));
		Intent calendar = shadowOf(live).getNextStartedActivity();
		assertEquals(CalendarForSearch.class.getName(), calendar.getComponent().getClassName());
		// The calendar receives this DVR's ConnectInfo.
		assertEquals("Shop", ((ConnectInfo) calendar.getParcelableExtra("connectInfo")).getDvrName());
	}

	@Test
	public void disconnectAndBackSaveTheThumbnailAndReturnToTheList() throws Exception {
		// The thumbnail is named after the DVR and sits inside its folder.
		File thumb = new File(dvrFolder("Shop"), "Shop.jpeg");
		Live live = watch();
		click(live, R.id.btnlivedisconnect);
		assertTrue(waitFor(live::isFinishing));
		assertEquals(DeviceList.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dvr.log().toString(), received("session end")); // the client closed its sockets, after stopping the video:
		// The last request with mask 0 comes after the last request for the four tiles.
		assertTrue(dvr.log().lastIndexOf("0x0710 mask=0x0000") > dvr.log().lastIndexOf("0x0710 mask=0x000f"));
		Bitmap saved = jpeg(thumb);
		// The saved thumbnail has the display's width.
		assertEquals(live.findViewById(R.id.display).getWidth(), saved.getWidth());

		// Deleted so that the Back path is seen writing it again.
		assertTrue(thumb.delete());
		Live again = watch();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(again::isFinishing));
		assertEquals(DeviceList.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(jpeg(thumb));
	}

	@Test
	public void leavingTheAppWithTheTimerOffDisconnects() throws Exception {
		Live live = watch(); // SetupDelay's default background timer: Off
		lives.get(0).pause(); // the user leaves the app
		assertTrue(waitFor(live::isFinishing));
		// The pause alone ends the connection and finishes Live.
		assertFalse(live.isConnected());
	}

	@Test
	public void landscapeActivityAndMViewerProActivityOpenFromAnIntent() {
		// LandscapeActivity gets the ConnectInfo and a LandVO built with 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class)
				.putExtra("connectInfo", dvrInfo("Shop", "1234")).putExtra("landVO", new LandVO(1));
		LandscapeActivity landscape = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
		// Half a second of looper time lets LandscapeActivity start Live.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent live = shadowOf(landscape).getNextStartedActivity();
		assertEquals(Live.class.getName(), live.getComponent().getClassName());
		assertEquals("Shop", ((ConnectInfo) live.getParcelableExtra("connectInfo")).getDvrName());
		// The forwarded intent carries the same DVR, and its land extra has getLand() equal to 0.
		assertEquals(0, ((LandVO) live.getParcelableExtra("land")).getLand());
		// MViewerProActivity only has to stay open after setup.
		assertFalse(Robolectric.buildActivity(MViewerProActivity.class).setup().get().isFinishing());
	}
}
