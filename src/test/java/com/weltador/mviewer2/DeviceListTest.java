/*
 * Robolectric tests of the DVR list screens, each run once per list (l = 0 from btnmonitor, l = 1
 * from btnbluetooth), starting from a fresh Menu. The shadow only records the intent a screen
 * starts, so each test moves on by taking that intent with next and building its activity with
 * start. The app's database mViewer.db is shared state: seed writes it through mViewerDBAdapter,
 * and rows reads it back directly. Passes run in order, and each sees what the pass before it
 * changed.
 */
package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Add, edit, delete a DVR in both lists, and pick one to connect. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	/**
	 * Order matters: index i lines up with the values array in the add test and with blank[i], so
	 * blanking field 2 expects "Command port is blank.".
	 */
	static final int[] FIELDS = { R.id.editDeviceName, R.id.editIPAddr, R.id.editAdminPort,
			R.id.editStreamPort, R.id.editUser, R.id.editPassword };
	/**
	 * Index l here is the l of every loop, so MENU_BUTTONS[l] pairs with names[l], ips[l],
	 * colors[l] and targets[l].
	 */
	static final int[] MENU_BUTTONS = { R.id.btnmonitor, R.id.btnbluetooth };

	@Test
	public void addRefusesEachBlankFieldThenStoresAndLists() {
		String[] blank = { "Device name is blank.", "IP address is blank.", "Command port is blank.",
				"Stream port is blank.", "User ID is blank.", "Password is blank." };
		String[] names = { "Shop", "Home" };
		// Both passes add to the same table, so pass l expects l + 1 rows with its own entry at
		// index l.
		for (int l = 0; l < 2; l++) {
			Activity list = fromMenu(MENU_BUTTONS[l]);
			list.findViewById(R.id.btnAdd).performClick();
			Intent toForm = next(list);
			// Back from the form opens the list again and closes the form.
			Activity left = start(toForm);
			left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(list.getClass().getName(), next(left).getComponent().getClassName());
			assertTrue(left.isFinishing());
			Activity form = start(toForm);
			String[] values = { names[l], "127.0.0.1", "9000", "9001", "admin", "1234" };
			// Every field is refilled before one is cleared, so exactly one field is blank on each
			// try.
			for (int i = 0; i < FIELDS.length; i++) {
				fill(form, values);
				((EditText) form.findViewById(FIELDS[i])).setText("");
				form.findViewById(R.id.deviceInfoFormBtnOK).performClick();
				assertEquals(blank[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
				// A refused OK starts no screen, so the form stays open for the next try.
				assertNull(next(form));
			}
			fill(form, values);
			form.findViewById(R.id.deviceInfoFormBtnOK).performClick();
			Intent toList = next(form);
			Activity back = start(toList);
			assertSame(list.getClass(), back.getClass());
			// The row count and values are checked in the table itself, then in the text the list
			// shows.
			assertEquals(l + 1, rows().size());
			assertEquals(String.join("|", values), rows().get(l));
			assertEquals(names[l] + " 127.0.0.1 9000 9001", rowText(back, l));
			// A turned screen builds the list again from the same intent and saved state: no second row.
			Robolectric.buildActivity(back.getClass(), toList).setup(new Bundle());
			// Still l + 1 rows, so setting the list up again did not store the entry a second
			// time.
			assertEquals(l + 1, rows().size());
		}
		// The playback list lists the entries added from either list.
		assertEquals(2, ((ListView) fromMenu(R.id.btnbluetooth).findViewById(R.id.deviceListView)).getCount());
	}

	@Test
	public void editChangesTheSameRow() {
		seed("Shop", "Home");
		// Pass 0 sets Home to ips[0], so pass 1 expects ips[0] in the form before it writes
		// ips[1].
		String[] ips = { "10.0.0.1", "10.0.0.2" };
		for (int l = 0; l < 2; l++) {
			Activity list = fromMenu(MENU_BUTTONS[l]);
			// Position 1 is Home, the second seeded entry; popup item 0 opens the edit form.
			longPress(list, 1);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Activity form = start(next(list));
			EditText ip = form.findViewById(R.id.editIPAddr);
			assertEquals("Home", ((EditText) form.findViewById(R.id.editDeviceName)).getText().toString());
			assertEquals(l == 0 ? "127.0.0.1" : ips[0], ip.getText().toString());
			ip.setText(ips[l]);
			form.findViewById(R.id.deviceInfoFormBtnOK).performClick();
			Activity back = start(next(form));
			assertSame(list.getClass(), back.getClass());
			// Shop is checked too, and the count stays at two, so an edit changes the row in
			// place.
			assertEquals(Arrays.asList("Shop|127.0.0.1|9000|9001|admin|1234",
					"Home|" + ips[l] + "|9000|9001|admin|1234"), rows());
			assertEquals("Home " + ips[l] + " 9000 9001", rowText(back, 1));
		}
	}

	@Test
	public void deleteRemovesTheRowAfterConfirm() {
		// Three rows, so that each pass deletes the entry at position 0: Shop in pass 0, then
		// Home, leaving Work.
		seed("Shop", "Home", "Work");
		for (int l = 0; l < 2; l++) {
			Activity list = fromMenu(MENU_BUTTONS[l]);
			longPress(list, 0);
			// Popup item 1 asks for deletion; it deletes only after the confirm dialog's button is
			// pressed.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure want to delete?", shadowOf(confirm).getMessage().toString());
			// DeviceList confirms with its positive button, the playback list with its neutral one.
			confirm.getButton(l == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
			// Runs the main-thread work queued by the click, so the table and list are checked
			// after the delete.
			ShadowLooper.idleMainLooper();
			assertEquals(l == 0 ? Arrays.asList("Home", "Work") : Arrays.asList("Work"), names());
			// The shown list shrinks with the table: 2 rows after pass 0, 1 after pass 1.
			assertEquals(2 - l, ((ListView) list.findViewById(R.id.deviceListView)).getCount());
			assertEquals(names().get(0) + " 127.0.0.1 9000 9001", rowText(list, 0));
		}
	}

	@Test
	public void pickingARowStartsLiveOrCalendarWithTheEntry() {
		seed("Shop", "Home");
		String[] targets = { Live.class.getName(), CalendarForSearch.class.getName() };
		for (int l = 0; l < 2; l++) {
			Activity list = fromMenu(MENU_BUTTONS[l]);
			list.findViewById(R.id.btnHelp).performClick();
			// The help button starts HelpPageViewer; next consumes that intent, so the later next
			// sees only the connect intent.
			assertEquals(HelpPageViewer.class.getName(), next(list).getComponent().getClassName());
			// A popup closed without a choice leaves the next tap to open the connect dialog.
			longPress(list, 0);
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			ShadowLooper.idleMainLooper();
			shadowOf((ListView) list.findViewById(R.id.deviceListView)).performItemClick(1);
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals("DEVICE : Home", ((TextView) ask.findViewById(R.id.textdiagDVRName)).getText().toString());
			ask.findViewById(R.id.connectDiagOK).performClick();
			Intent go = next(list);
			assertEquals(targets[l], go.getComponent().getClassName());
			ConnectInfo info = go.getParcelableExtra("connectInfo");
			assertEquals(Arrays.asList("Home", "127.0.0.1", "9000", "9001", "admin", "1234"), Arrays.asList(
					info.getDvrName(), info.getIp(), info.getCmdPort(), info.getStreamPort(), info.getUser(), info.getPass()));
			// Once the connect is confirmed, the list finishes itself.
			assertTrue(list.isFinishing());
		}
	}

	@Test
	public void rowsShowTheThumbnailElseTheListIcon() throws Exception {
		seed("Shop", "Home");
		// Only Shop gets pictures, so row 0 shows a thumbnail and row 1 (Home) falls back to
		// list_icon.
		File dir = new File(Environment.getExternalStorageDirectory(), "mViewer Pro2/Shop");
		dir.mkdirs();
		Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Bitmap blue = red.copy(Bitmap.Config.ARGB_8888, true);
		blue.eraseColor(Color.BLUE);
		// The live list (pass 0) is expected to show Shop.jpeg (red), the playback list (pass 1)
		// Shopsearch.jpeg (blue).
		try (FileOutputStream o = new FileOutputStream(new File(dir, "Shop.jpeg"))) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		try (FileOutputStream o = new FileOutputStream(new File(dir, "Shopsearch.jpeg"))) {
			blue.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		int[] colors = { Color.RED, Color.BLUE };
		for (int l = 0; l < 2; l++) {
			Activity list = fromMenu(MENU_BUTTONS[l]);
			Bitmap thumb = icon(list, 0);
			// The 64-pixel picture comes back 16 wide; pixel (8, 8) is near its middle.
			assertEquals(16, thumb.getWidth());
			int p = thumb.getPixel(8, 8);
			// A margin of 40 per channel, because JPEG does not keep the colour exactly.
			assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - Color.red(colors[l])) < 40
					&& Math.abs(Color.blue(p) - Color.blue(colors[l])) < 40);
			assertTrue(icon(list, 1).sameAs(((BitmapDrawable) list.getDrawable(R.drawable.list_icon)).getBitmap()));
		}
	}

	private static Activity fromMenu(int button) {
		// A new Menu each time, so every pass begins from the menu screen.
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(button).performClick();
		return start(next(menu));
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			// The recorded intent names its target class, which is looked up and built with that
			// intent as its extras.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent next(Activity a) {
		// Takes the oldest recorded intent off the shadow's queue; null once none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void fill(Activity form, String[] values) {
		for (int i = 0; i < FIELDS.length; i++)
			((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
	}

	private static void longPress(Activity list, int position) {
		ListView lv = list.findViewById(R.id.deviceListView);
		// Calls the listener directly with a null row view, so a listener that used the view would
		// fail here.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
	}

	private static void seed(String... names) {
		mViewerDBAdapter db = new mViewerDBAdapter(RuntimeEnvironment.getApplication()).open();
		for (String n : names)
			db.insertEntry(new ConnectInfo(0, "127.0.0.1", "9000", "9001", n, "admin", "1234"));
		db.close();
	}

	/** The stored entries, "name|ip|cmd|stream|user|pass", in row order. */
	private static List<String> rows() {
		// Opened read-only from the database path, without the app's adapter, so the checks see
		// what was actually written.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("mViewer.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> out = new ArrayList<>();
		// Ordered by _id, so entries come back in the order they were stored.
		try (Cursor c = db.rawQuery("SELECT dvrName, ip, cmdPort, streamPort, userName, pass FROM TBL_DVR_INFO ORDER BY _id", null)) {
			while (c.moveToNext())
				out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|"
						+ c.getString(4) + "|" + c.getString(5));
		}
		db.close();
		return out;
	}

	private static List<String> names() {
		List<String> out = new ArrayList<>();
		// Everything before the first '|' is the device name.
		for (String r : rows())
			out.add(r.substring(0, r.indexOf('|')));
		return out;
	}

	/** The texts the list's row shows, joined by spaces. */
	private static String rowText(Activity list, int position) {
		ListView lv = list.findViewById(R.id.deviceListView);
		// A new row view (null convertView) for each call, so no recycled row can hold an older
		// value.
		android.view.View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(R.id.dataItem01)).getText() + " "
				+ ((TextView) row.findViewById(R.id.dataItem02)).getText() + " "
				+ ((TextView) row.findViewById(R.id.dataItem03)).getText();
	}

	private static Bitmap icon(Activity list, int position) {
		ListView lv = list.findViewById(R.id.deviceListView);
		ImageView icon = lv.getAdapter().getView(position, null, lv).findViewById(R.id.iconItem);
		// The cast fails the test if the icon is not a bitmap drawable.
		return ((BitmapDrawable) icon.getDrawable()).getBitmap();
	}
}
