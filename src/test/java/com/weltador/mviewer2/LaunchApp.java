package com.weltador.mviewer2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way its host does, under Robolectric: the manifest's launcher activity, then each
 * activity it starts, printing every screen reached, until a screen waits for the user. Not part of the
 * plain test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			System.out.println("screen: " + screen.getSimpleName());
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			intent = shadowOf(controller.get()).getNextStartedActivity();
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
			}
		}
		System.out.println("waiting for the user");
	}
}
