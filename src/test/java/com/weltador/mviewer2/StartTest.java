package com.weltador.mviewer2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsThroughPasswordFormToMenu() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(PasswordForm.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		PasswordForm form = Robolectric.buildActivity(PasswordForm.class, next).setup().get();
		Intent menu = shadowOf(form).getNextStartedActivity();
		assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
		Robolectric.buildActivity(Menu.class, menu).setup();
	}
}
