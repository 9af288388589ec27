/*
 * Checks the swipeable picture screens (help pages and saved snapshots) under native graphics,
 * judging them by what is drawn or stored: runs of dots in the navigator, the centre pixels of the
 * shown pictures, and the files left on storage. The snapshot test builds a folder tree of
 * single-colour JPEGs under the app's external directory. It then walks Menu, the folder list,
 * Snapshot and back, building each next screen from the intent the previous one started. idle()
 * runs before each check, because Gallery scrolling and long-press timers only move on as the main
 * looper runs.
 */
package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper a frame at a time (a Gallery's scroll posts itself without delay) until it is done. */
	static void idle() {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		// Stops once no task is scheduled, or after 300 rounds. Each 16 ms SystemClock.sleep
		// advances the clock like one frame so animations reach their end, which caps the wait at
		// 4.8 s of clock time.
		for (int i = 0; i < 300 && !l.getNextScheduledTaskTime().isZero(); i++) {
			l.runOneTask();
			SystemClock.sleep(16);
		}
	}

	/** The navigator as drawn: {number of dots, index of the white one or -1}. */
	static int[] dots(View navi) {
		Bitmap b = Bitmap.createBitmap(navi.getWidth(), navi.getHeight(), Bitmap.Config.ARGB_8888);
		navi.draw(new Canvas(b));
		int count = 0, marked = -1;
		boolean in = false;
		// Counts edges from transparent to drawn along the middle row, so each run of drawn pixels
		// is one dot. A white pixel marks the current run, so marked is zero-based: runs at x 2–6
		// and 10–14, with white in the second, give {2, 1}.
		for (int x = 0; x < b.getWidth(); x++) {
			int c = b.getPixel(x, b.getHeight() / 2);
			if (Color.alpha(c) > 0 && !in)
				count++;
			if (c == Color.WHITE)
				marked = count - 1;
			in = Color.alpha(c) > 0;
		}
		return new int[] {count, marked};
	}

	/** Centre pixel of the picture an item view shows. */
	static int shown(View item) {
		Bitmap b = ((BitmapDrawable) ((ImageView) item).getDrawable()).getBitmap();
		// Alpha is forced to opaque so that the value compares as a colour whatever the bitmap's
		// alpha.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xff000000;
	}

	static Gallery pages(android.app.Activity a) {
		return (Gallery) ((ViewGroup) a.findViewById(R.id.galleyLayout)).getChildAt(0);
	}

	static void touch(View v, int action, float x, long down) {
		// Every event carries the same down time, so the Gallery treats them as one gesture. y is
		// always the view's middle.
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0));
	}

	static void longPress(View v, float y) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no UP, so the idle lets the long-press timer fire while
		// the finger stays down.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
		idle();
	}

	@Test
	public void helpPagesMoveOnePerFlingAndTheNavigatorFollows() {
		HelpPageViewer help = Robolectric.buildActivity(HelpPageViewer.class,
				new Intent(app, HelpPageViewer.class)).setup().get();
		idle();
		Gallery g = pages(help);
		View navi = help.findViewById(R.id.navi);
		// Ten help pages, with the first dot white at the start.
		assertArrayEquals(new int[] {10, 0}, dots(navi));
		Set<Integer> colours = new HashSet<Integer>();
		for (int page = 0; page < 10; page++) {
			assertEquals(page, g.getSelectedItemPosition());
			assertArrayEquals(new int[] {10, page}, dots(navi));
			colours.add(shown(g.getSelectedView()));
			// a fast fling to the left: a plain Gallery would run past several pages
			long t = SystemClock.uptimeMillis();
			touch(g, MotionEvent.ACTION_DOWN, g.getWidth() - 10, t);
			SystemClock.sleep(10);
			// From 10 px inside the right edge to x 10 in about 20 ms is a fast fling, yet the
			// asserts at the top of the loop require exactly one page per fling.
			touch(g, MotionEvent.ACTION_MOVE, g.getWidth() - 110, t);
			SystemClock.sleep(10);
			touch(g, MotionEvent.ACTION_UP, 10, t);
			idle();
		}
		// The tenth fling happens on the last page and leaves the Gallery there.
		assertEquals(9, g.getSelectedItemPosition());
		// Ten different centre colours show that each fling brought up a different picture.
		assertEquals(10, colours.size());
	}

	static void jpeg(File f, int colour) throws Exception {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The whole picture is one colour, so any pixel identifies it, allowing for JPEG's small
		// colour shifts.
		b.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	static View row(ListView lv, String name) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View r = lv.getChildAt(i);
			// Only the visible children are searched, so null means no shown row has that name;
			// the deletion check at the end relies on this.
			if (((TextView) r.findViewById(R.id.dataItem01)).getText().toString().equals(name))
				return r;
		}
		return null;
	}

	static String count(ListView lv, String name) {
		return ((TextView) row(lv, name).findViewById(R.id.dataItem02)).getText().toString();
	}

	static void ok() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirms the latest dialog, which is the delete question in both places this is used.
		d.findViewById(R.id.connectDiagOK).performClick();
		idle();
	}

	@Test
	public void snapshotFoldersListOpenShowAndDelete() throws Exception {
		// Mounted storage and the write permission let the app list the files under the external
		// directory and delete them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		File root = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
		File a = new File(root, "CamA"), b = new File(root, "CamB");
		a.mkdirs();
		b.mkdirs();
		// a picture's name is its colour
		jpeg(new File(a, "ff0000.jpeg"), Color.RED);
		jpeg(new File(a, "0000ff.jpeg"), Color.BLUE);
		jpeg(new File(b, "00ff00.jpeg"), Color.GREEN);
		// A .jpg next to the .jpeg, yet CamB is expected to count as 1 image, so only one of its
		// two files is counted.
		jpeg(new File(b, "00ff00.jpg"), Color.GREEN);

		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.btnsnapshot).performClick();
		// The folder list is built from the intent that the snapshot button started.
		GalleryForderList folders = Robolectric.buildActivity(GalleryForderList.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		idle();
		ListView lv = folders.findViewById(R.id.gellryforderlist);
		assertEquals(2, lv.getChildCount());
		assertEquals("2 Images", count(lv, "CamA"));
		assertEquals("1 Images", count(lv, "CamB"));

		View camA = row(lv, "CamA");
		lv.performItemClick(camA, lv.getPositionForView(camA), 0);
		Intent open = shadowOf(folders).getNextStartedActivity();
		assertEquals(Snapshot.class.getName(), open.getComponent().getClassName());
		Snapshot snap = Robolectric.buildActivity(Snapshot.class, open).setup().get();
		idle();
		Gallery big = pages(snap), thumbs = snap.findViewById(R.id.thuGallery);
		View navi = snap.findViewById(R.id.navi);
		assertArrayEquals(new int[] {2, 0}, dots(navi));
		int first = shown(big.getSelectedView());

		// a tap on the second thumbnail brings its picture up, named in a toast
		View thumb = thumbs.getChildAt(1 - thumbs.getFirstVisiblePosition());
		thumbs.performItemClick(thumb, 1, 1);
		idle();
		assertEquals(1, big.getSelectedItemPosition());
		assertArrayEquals(new int[] {2, 1}, dots(navi));
		String name = ShadowToast.getTextOfLatestToast().toString();
		int second = shown(big.getSelectedView());
		assertNotEquals(first, second);
		// The toast begins with the file name, whose six hex digits are the picture's colour. The
		// shown picture must be red exactly when that name is ff0000, and the tapped thumbnail
		// must agree.
		assertEquals(Color.parseColor("#" + name.substring(0, 6)) == Color.RED, Color.red(second) > 128);
		assertEquals(Color.red(second) > 128, Color.red(shown(thumb)) > 128);

		// a long press on the picture asks, then deletes that file
		longPress(big, big.getHeight() / 2f);
		TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
		// The question quotes the file name, tying the dialog to the picture on screen.
		assertTrue(ask.getText().toString().endsWith("\"" + name + "\""));
		ok();
		assertFalse(new File(a, name).exists());
		// Only the other picture is left, so the navigator drops to one dot and the first picture
		// shows again.
		assertEquals(1, a.list().length);
		assertEquals(1, dots(navi)[0]);
		assertEquals(first, shown(big.getSelectedView()));

		// Back to the folders; a long press on one deletes its files and the folder
		snap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		folders = Robolectric.buildActivity(GalleryForderList.class,
				shadowOf(snap).getNextStartedActivity()).setup().get();
		idle();
		lv = folders.findViewById(R.id.gellryforderlist);
		assertEquals("1 Images", count(lv, "CamA"));
		View camB = row(lv, "CamB");
		// The press lands in the middle of CamB's row, so the list resolves it to that row.
		longPress(lv, camB.getTop() + camB.getHeight() / 2f);
		ok();
		// The whole folder is gone, its .jpg included, and the list is down to one row.
		assertFalse(b.exists());
		assertEquals(1, lv.getChildCount());
		assertNull(row(lv, "CamB"));
	}
}
