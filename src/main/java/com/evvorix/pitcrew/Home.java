/*
 * Works out which tab to open from the launch intent and makes sure the repeating reminder alarm
 * is set. It then builds the tab pager and styles its strip. The page number and navigate type
 * also go to HomeTabsAdapter, which uses them to choose a page inside a tab. Results from
 * activities started by the tabs' fragments arrive here and are passed on to each fragment.
 */
package com.evvorix.pitcrew;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c;

import com.astuetz.PagerSlidingTabStrip;
import com.evvorix.pitcrew.adapter.HomeTabsAdapter;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.util.List;

/**
 * The main screen: Add, Book Service, Dashboard and Notifications tabs. DASHBOARD_NAVIGATE 0-4
 * opens that page of the Add tab and 5-9 the Dashboard tab; DASHBOARD_NAVIGATE_TYPE "ServiceLogs"
 * opens Book Service and NOTIFICATION_NAVIGATE 3 the Notifications tab.
 */
public class Home extends c {

	private ViewPager pager;
	private m fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		h().a(R.drawable.top_logo_icon);

		// -1 when the extra is absent, which leaves tab 0.
		int pageNum = getIntent().getIntExtra("DASHBOARD_NAVIGATE", -1);
		String navigateType = getIntent().getStringExtra("DASHBOARD_NAVIGATE_TYPE");
		int tab = 0;
		// Later checks override earlier ones. DASHBOARD_NAVIGATE 7 together with navigate type
		// ServiceLogs opens tab 1, and NOTIFICATION_NAVIGATE 3 beats both.
		if (pageNum >= 5) {
			tab = 2;
			// Preferences are loaded first so that the save writes back the stored values along
			// with the cleared first-launch flag.
			UserPreferences.getInstance().loadFromPreferences(this);
			UserPreferences.getInstance().isFirstLaunch = false;
			UserPreferences.getInstance().saveToPreferences(this);
		}
		if ("ServiceLogs".equals(navigateType)) {
			tab = 1;
		}
		if (getIntent().getIntExtra("NOTIFICATION_NAVIGATE", -1) == 3) {
			tab = 3;
		}

		// Called on every creation; the saved flag makes each call after the first return early.
		scheduleAlarm();

		fragmentManager = new m(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.home_pager);
		pager.setAdapter(new HomeTabsAdapter(fragmentManager, pageNum, navigateType));
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.home_pager_title_strip);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(0);
		tabStrip.setAllCaps(false);
		// Active and inactive text share one colour, so the selected tab is not marked by its text
		// colour.
		tabStrip.setActivateTextColor(Color.parseColor("#000000"));
		tabStrip.setDeactivateTextColor(Color.parseColor("#000000"));
		tabStrip.setShouldExpand(true);
		tabStrip.setTabSwitch(true);
		tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
		tabStrip.a(pager, tab);
	}

	/** Schedules the daily expiry reminders once. */
	private void scheduleAlarm() {
		UserPreferences.getInstance().loadFromPreferences(this);
		// The flag is kept in preferences, so once set it also stops the alarm being scheduled
		// again on later launches of the app.
		if (UserPreferences.getInstance().isAlarmScheduled) {
			return;
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending broadcast rather than
		// adding a second one. Recent Android releases require a mutability flag such as
		// FLAG_IMMUTABLE.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first delivery is due now and later ones about a day apart; the inexact form lets
		// the system move deliveries to batch wakeups.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				AlarmManager.INTERVAL_DAY, alarmIntent);
		UserPreferences.getInstance().isAlarmScheduled = true;
		UserPreferences.getInstance().saveToPreferences(this);
	}

	/** Hands results (such as the image chooser's) on to the tabs, which pass them to their pages. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = fragmentManager.c();
		// A null list and null entries are skipped, so only live fragments receive the result.
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
