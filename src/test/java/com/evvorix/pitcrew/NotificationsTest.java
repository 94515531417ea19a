/*
 * Drives the Notifications tab of Home and the daily expiry-reminder alarm under Robolectric,
 * using the AppTest helpers for preferences, activities and clicks. The first test seeds
 * preferences and one stored notification. It then checks the list row, the wallet line, the
 * invite share and clipboard, the Contact Us dialog theme and the Edit Profile form. The second
 * test seeds pollution and insurance records, checks that Home schedules a daily alarm, and runs
 * AlarmReceiver twice to show that reminders are stored once.
 */
package com.evvorix.pitcrew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Document;
import com.evvorix.pitcrew.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Notifications tab and the daily expiry reminders. */
public class NotificationsTest extends AppTest {

	@Test
	public void notificationsTabListsWalletProfileAndInvite() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		// The block returns an assignment's value, since the lambda that prefs takes must yield a
		// result.
		prefs(() -> {
			UserPreferences.getInstance().walletBalance = 200;
			return UserPreferences.getInstance().referralCode = "ASHA1001";
		});
		// The notification reuses Document's fields under other names: document number holds the
		// title, document type holds the message shown in the list, and expiry date holds the kind
		// of reminder.
		Document reminder = new Document();
		reminder.setDocumentNo("Insurance Renewal");
		reminder.setDocumentType("Insurance due for City, 3 day(s) left.");
		reminder.setIssuingAuthority("2026-03-01");
		reminder.setExpiryDate("Insurance");
		reminder.setDocumentUrl("7");
		new VehicleDao(app).saveNotification(reminder);

		Home home = home("NOTIFICATION_NAVIGATE", 3);
		View page = page(home, R.id.home_pager);
		ListView list = (ListView) page.findViewById(R.id.notificationList);
		// ListView builds its row views only during layout, so without measure and layout
		// getChildAt(0) would return null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1000);
		assertEquals(1, list.getCount());
		assertEquals("Insurance due for City, 3 day(s) left.", text(list.getChildAt(0), R.id.notificationTextV));
		assertEquals("Wallet Balance: \u20B9200", text(page, R.id.walletBalV));
		// Reloading from storage shows that opening the tab saved the help flag, not only set it
		// in memory.
		UserPreferences.getInstance().loadFromPreferences(app);
		assertTrue(UserPreferences.getInstance().isNotificationHelpShown);

		click(page, R.id.inviteBtn);
		Intent chooser = nextStarted(home);
		// Invite starts a chooser whose EXTRA_INTENT wraps the share intent with the referral
		// code, and the same text also goes to the clipboard.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA1001"));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("ASHA1001"));

		// Contact Us: its white text sits on a dark dialog.
		click(page, R.id.contactUsBtn);
		TypedValue background = new TypedValue();
		ShadowDialog.getLatestDialog().getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		// Relative luminance runs from 0 for black to 1 for white, so a value below 0.3 means a
		// dark background.
		assertTrue(Color.luminance(background.data) < 0.3f);

		click(page, R.id.editProfileBtn);
		Intent profile = nextStarted(home);
		// This LAUNCH_ACTIVITY value marks the form as an edit, so it hides the referral entry and
		// shows the user's own code.
		assertEquals("Notifications", profile.getStringExtra("LAUNCH_ACTIVITY"));
		UserRegistration edit = start(UserRegistration.class, profile);
		View root = edit.getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.referralCode).getVisibility());
		assertEquals("ASHA1001", text(root, R.id.userReferralCode));
	}

	@Test
	public void expiryRemindersAreStoredAndShown() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		String vehicle = hondaCity();
		VehicleDao dao = new VehicleDao(app);
		dao.insertPollutionRecord(vehicle, DashboardTest.daysFromToday(-360), DashboardTest.daysFromToday(5), "80", "", "");
		dao.insertPollutionRecord(vehicle, DashboardTest.daysFromToday(-300), DashboardTest.daysFromToday(40), "80", "", "");
		dao.insertInsuranceRecord(vehicle, DashboardTest.daysFromToday(-368), "", DashboardTest.daysFromToday(-3), "", "", "", "false", "", "9000", "Tata AIG", "", "P-1", "");

		home(null, 0);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Opening Home with no navigation extra registers exactly one alarm, repeating every day.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());

		new AlarmReceiver().onReceive(app, new Intent());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pollution due in 5 days and insurance 3 days past fall inside the reminder window, but
		// the pollution record 40 days out does not, so there are two notifications.
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		List<Document> stored = dao.getRecentNotifications();
		assertEquals(2, stored.size());
		// The stored order is not fixed here, so each row is picked by its kind.
		assertEquals("Pollution check due for City, 5 day(s) left.", stored.get(stored.get(0).getExpiryDate().equals("Pollution") ? 0 : 1).getDocumentType());
		assertEquals("Insurance due for City, 3 day(s) overdue.", stored.get(stored.get(0).getExpiryDate().equals("Insurance") ? 0 : 1).getDocumentType());

		// A second run leaves the count at two, so reminders already stored are not added again.
		new AlarmReceiver().onReceive(app, new Intent());
		assertEquals(2, dao.getRecentNotifications().size());
	}
}
