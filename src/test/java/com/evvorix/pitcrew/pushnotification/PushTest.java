/*
 * Delivers a push to the app as a receive broadcast, then runs GcmIntentService on the intent it
 * was started with and reads the notification posted under id 1. The tests check the title, the
 * activity the notification opens, and that the message is stored among the notifications.
 */
package com.evvorix.pitcrew.pushnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvorix.pitcrew.AppTest;
import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.Login;
import com.evvorix.pitcrew.dao.VehicleDao;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push is handed to the service, stored and shown. */
public class PushTest extends AppTest {

	private Notification push(String title, String message) {
		Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("message", message);
		// Setting the package keeps the broadcast to this app's receivers, and idle() lets the
		// receiver run and start the service.
		app.sendOrderedBroadcast(received.setPackage(app.getPackageName()), null);
		idle();
		Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The service is created and onHandleIntent is called directly with the started intent, so
		// its work finishes before the notification is read.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void aPushIsStoredAndShown() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		Notification shown = push("Monsoon offer", "20% off on car wash this week");
		assertEquals("Monsoon offer", shadowOf(shown).getContentTitle());
		assertEquals(Home.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("20% off on car wash this week", new VehicleDao(app).getRecentNotifications().get(0).getDocumentType());
	}

	@Test
	public void aPushWhileSignedOutOpensLogin() throws Exception {
		Notification shown = push(null, "Welcome");
		// With no title a default one is shown, and with no signed-in user the tap opens Login
		// instead of Home.
		assertEquals("Pitcrew notification", shadowOf(shown).getContentTitle());
		assertEquals(Login.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
