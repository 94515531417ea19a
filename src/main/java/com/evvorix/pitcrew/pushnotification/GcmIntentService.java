/*
 * Turns an incoming push intent into a saved record and a status-bar notification. onHandleIntent
 * reads the message and title extras, reloads UserPreferences to decide whether a tap opens Home
 * or Login, and passes them to showNotification, which stores the message through VehicleDao as a
 * Document and then posts it. Each intent that gets past reading its extras ends with
 * GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.evvorix.pitcrew.pushnotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.z;
import android.text.format.DateFormat;

import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.Login;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Document;
import com.evvorix.pitcrew.utils.UserPreferences;

public class GcmIntentService extends IntentService {

	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private void showNotification(String intentType, String message,
			String title) {
		
		notificationManager = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The current time as request code keeps this PendingIntent apart from earlier ones, which
		// FLAG_UPDATE_CURRENT would otherwise update in place.
		int requestCode = (int) (System.currentTimeMillis());
		Intent notificationIntent;
		
		if (intentType.equals("notification")) {
			notificationIntent = new Intent(getApplicationContext(),
					Home.class);
			notificationIntent.putExtra("NOTIFICATION_NAVIGATE", 3);
		} else
			notificationIntent = new Intent(getApplicationContext(),
					Login.class);

		PendingIntent intent = PendingIntent.getActivity(this, requestCode,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);		
		
		// Save the notification
		if (message != null) {

			// With a null message nothing is saved or shown. The Document carries the push:
			// issuing authority holds the day as yyyy-MM-dd, document type the message, document
			// number the title or "Pitcrew Update", and expiry date "Push" followed by the current
			// milliseconds.
			String todayDate = DateFormat.format("yyyy-MM-dd",
					System.currentTimeMillis()).toString();

			Document document = new Document();
			document.setIssuingAuthority(todayDate);
			document.setDocumentType(message);

			if (title != null)
				document.setDocumentNo(title);
			else
				document.setDocumentNo("Pitcrew Update");

			document.setDocumentUrl("0");
			document.setExpiryDate("Push" + System.currentTimeMillis());

			VehicleDao vehicleDao = new VehicleDao(
					PitcrewApplication.getAppContext());
			vehicleDao.saveNotification(document);

			z.c builder = new z.c(this)
					.a(R.drawable.ic_launcher)
					.a(title != null ? title : "Pitcrew notification")
					.c(title != null ? title : "Pitcrew notification")
					.a(new z.b().a(message));

			builder.a(Settings.System.DEFAULT_NOTIFICATION_URI);
			builder.a(intent);
			builder.a(true);
			Notification n = builder.b();

			// The fixed id 1 makes each new push replace the notification already showing instead
			// of adding another.
			notificationManager.notify(1, n);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		String message = extras.getString("message");
		String title = extras.getString("title");

		UserPreferences.getInstance().loadFromPreferences(
				getApplicationContext());

		// Read only after the reload above, so a login or logout since the last load decides where
		// a tap leads.
		String intentType = (UserPreferences.getInstance().isLoggedIn) ? "notification"
				: "login";

		if (!extras.isEmpty()) {
			showNotification(intentType, message, title);
		}

		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
