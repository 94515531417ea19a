/*
 * Builds the notifications screen. It inflates the layout and decides whether a one-time help
 * panel covers the top and bottom layouts. It lists recent notifications from VehicleDao through
 * NotificationListAdapter, shows the stored wallet balance and wires the contact, edit-profile and
 * invite buttons. Stored settings live in the UserPreferences singleton, which is reloaded from
 * preferences before its fields are read. The view-building method uses the activity field for the
 * DAO, the preferences and the contact, edit and invite listeners, so it relies on a(Activity)
 * having stored that field first.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.h;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.UserRegistration;
import com.evvorix.pitcrew.adapter.NotificationListAdapter;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Document;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.util.List;

public class NotificationsFragment extends h {
	private android.support.v4.app.i activity;
	private ListView notificationsList;
	private NotificationListAdapter notificationsAdapter;
	
	private Button contactUsButton;
	private Button editProfileButton;
	private Button inviteButton;
	
	/**
	 * Filled once, when the view is built, so later notifications show only after the view is
	 * built again.
	 */
	private List<Document> notifications;
	private VehicleDao vehicleDao;
	private TextView walletBalanceView;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.notifications_fragment_layout, container, false);

		View emptyView = rootView.findViewById(R.id.empty);		
		vehicleDao = new VehicleDao(activity);	
		UserPreferences.getInstance().loadFromPreferences(activity);
		
		// The help layout is only kept for users in India who have not seen it yet
		if (UserPreferences.getInstance().isNotificationHelpShown || !UserPreferences.getInstance().countryCode.contains("India")) {
			// When the panel is hidden here, the top and bottom layouts are shown at once;
			// otherwise they keep their inflated visibility until the tutorial button is pressed.
			rootView.findViewById(R.id.notificationHelpLayout).setVisibility(View.GONE);	
			rootView.findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
		}
		// Repeats the three visibility changes of the branch above, so pressing the button swaps
		// the help panel for the normal content without rebuilding the view.
		rootView.findViewById(R.id.gotTutorialBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rootView.findViewById(R.id.notificationHelpLayout).setVisibility(View.GONE);	
				rootView.findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
			}
		});
		
		UserPreferences.getInstance().loadFromPreferences(activity);
		// The flag is set and saved every time the view is built, not when the button is pressed,
		// so the help panel can appear at most on the first build, even if the user leaves without
		// pressing the button.
		UserPreferences.getInstance().isNotificationHelpShown = true;
		UserPreferences.getInstance().saveToPreferences(activity);
		
		PitcrewApplication application = (PitcrewApplication) this.activity.getApplication();
		com.google.android.gms.analytics.h tracker = application.getTracker(TrackerType.APP_TRACKER);
		
		tracker.a("Notifications");
		tracker.a(new com.google.android.gms.analytics.e.c().a());
		
		notificationsList = (ListView) rootView.findViewById(R.id.notificationList);
		// With an empty adapter the ListView shows emptyView in place of rows.
		notificationsList.setEmptyView(emptyView);
		notifications = vehicleDao.getRecentNotifications();
		notificationsAdapter = new NotificationListAdapter(activity, notifications);
		notificationsList.setAdapter(notificationsAdapter);
			
		UserPreferences.getInstance().loadFromPreferences(activity);
		walletBalanceView = (TextView) rootView.findViewById(R.id.walletBalV);
		// The label joins a fixed prefix, the Rs string resource and walletBalance as stored, so a
		// balance of 150 ends the text with "150".
		walletBalanceView.setText("Wallet Balance: " + n().getString(R.string.Rs) + UserPreferences.getInstance().walletBalance);
		
		contactUsButton = (Button) rootView.findViewById(R.id.contactUsBtn);
		contactUsButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				TextView tv = new TextView(activity);
				tv.setPadding(12, 12, 12, 12);
				tv.setTextColor(Color.parseColor("#FFFFFF"));
				SpannableString contactText = new SpannableString("You can get in touch with us on Phone : +91-0000-0000-00 /01/02 and Email - care@carservice.example");
			    tv.setText(contactText);
			    // Linkify turns the phone numbers and email address in the text into link spans,
			    // and LinkMovementMethod makes those spans react to taps; without it the links
			    // would show but not open.
			    Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
			    tv.setMovementMethod(LinkMovementMethod.getInstance());
				
				// The positive button has no listener, so pressing Ok only closes the dialog, and
				// setCancelable(true) also lets the back key close it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Contact Us")
				.setCancelable(true)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("Ok", null)
				.setView(tv);
				
				AlertDialog dialog = builder.create();
				dialog.show();
				// The dismiss listener is empty, so closing the dialog has no further effect.
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				
			}
		});
		editProfileButton = (Button) rootView.findViewById(R.id.editProfileBtn);
		editProfileButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, UserRegistration.class);
				intent.putExtra("LAUNCH_ACTIVITY", "Notifications");
				a(intent);
			}
		});

		inviteButton = (Button) rootView.findViewById(R.id.inviteBtn);
		inviteButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reloaded on each tap so the subject, body and clipboard text use the current
				// referral code and bonus.
				UserPreferences.getInstance().loadFromPreferences(activity);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download app - Earn Rs " + UserPreferences.getInstance().downloadBonus);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Download Motorly app to request door step car services. Use referral code " + UserPreferences.getInstance().referralCode + " and get Rs " + UserPreferences.getInstance().downloadBonus + " in your Motorly wallet. Download here: https://play.google.com/store/apps/details?id=com.example.app");
				sharingIntent.setType("text/plain");
				// createChooser wraps the plain-text ACTION_SEND intent so that a picker titled
				// "Refer a friend" lists the apps that can handle it.
				a(Intent.createChooser(sharingIntent, "Refer a friend"));
				
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Download Motorly", "Hey! Download Motorly app to request door step car services. Use referral code " + UserPreferences.getInstance().referralCode + " and get Rs " + UserPreferences.getInstance().downloadBonus + " in your Motorly wallet. Download here: https://play.google.com/store/apps/details?id=com.example.app");
				// The same message body also goes on the clipboard, replacing its current primary
				// clip.
				clipboard.setPrimaryClip(clip);
			}
		});
		
		
		// contains matches any country value with "India" in it; for other values the invite
		// button and the wallet balance are hidden after the invite listener was set, so that
		// listener stays attached to a hidden view.
		if (!UserPreferences.getInstance().countryCode.contains("India")) {
			inviteButton.setVisibility(View.GONE);
			walletBalanceView.setVisibility(View.GONE);
		}
		
		
		return rootView;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		// Keeps the activity for the view-building code; the cast throws ClassCastException if the
		// activity is not an android.support.v4.app.i.
		this.activity = (android.support.v4.app.i) activity;
	}
}
