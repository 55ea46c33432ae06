/*
 * Checks MainActivity's start and the push path around it: building the activity hands it to
 * JWBilling, JWNetwork and DallaRiaInApp and asks the push service to register, a REGISTRATION
 * answer stores the key that JWNetwork.JniGetGcmKey reads, and a RECEIVE message becomes a
 * notification. push() plays the push service, turning a broadcast into a run of GCMIntentService.
 */
package com.dallaria.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dallaria.DallaRiaInApp;
import com.jang.footballist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	// delivers a push intent as the push service would, and runs the GCM service it starts
	private void push(Intent intent) {
		// The package name as category is what GCMRegistrar.checkManifest queries the app's
		// receivers with; running the looper then delivers the broadcast.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records the service start, so the service is built from that intent and
		// handleIntent runs it on the test thread.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void startHandsContextOnAndAsksForPushRegistration() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(main, JWBilling.mainApp);
		assertSame(main, JWNetwork.mainApp);
		assertSame(main, DallaRiaInApp.m_Activity);
		// With no key stored, the start sends a REGISTER intent whose sender extra is
		// MainActivity.GCM_SENDER_ID.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(MainActivity.GCM_SENDER_ID, register.getStringExtra("sender"));
	}

	@Test
	public void pushRegistrationStoresTheKey() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Drops the REGISTER start so the next started service is the one push() expects.
		shadowOf(app).clearStartedServices();
		// GCMBaseIntentService stores the registration_id in GCMRegistrar's preferences, where
		// JniGetGcmKey reads it.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-key"));
		assertEquals("APA91-key", JWNetwork.JniGetGcmKey());

		Robolectric.buildActivity(MainActivity.class).setup();
		// Once a key is stored, a new start asks for no registration, and the key stays the same.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("APA91-key", JWNetwork.JniGetGcmKey());
	}

	@Test
	public void pushMessagePostsANotificationThatOpensTheUrlOrTheGame() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Match day")
				.putExtra("msg", "Kick-off soon").putExtra("url", "http://example.com/event"));
		// The title and msg extras become the notification's title and text, and a url extra makes
		// tapping it open a view of that URL.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Match day", shadowOf(notification).getContentTitle());
		assertEquals("Kick-off soon", shadowOf(notification).getContentText());
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/event", open.getDataString());

		// cancelAll empties the manager so get(0) is the new notification.
		manager.cancelAll();
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Match day").putExtra("msg", "Hi"));
		notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Hi", shadowOf(notification).getContentText());
		open = shadowOf(notification.contentIntent).getSavedIntent();
		// Without a url extra the notification opens MainActivity instead.
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}
}
