/*
 * Keeps the Application object in a static field when it starts, so classes without a Context can
 * reach one. It also creates analytics trackers lazily, one per TrackerType, and keeps them in an
 * EnumMap.
 */
package com.evvorix.pitcrew;

import android.app.Application;
import android.content.Context;

import com.evvorix.pitcrew.utils.TrackerType;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * The application: gives the app context to classes without one, and one analytics tracker per
 * tracker type.
 */
public class PitcrewApplication extends Application {

	private static PitcrewApplication instance;
	private final Map<TrackerType, Tracker> trackers = new EnumMap<>(TrackerType.class);

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static PitcrewApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		// A call made before onCreate, while instance is still null, throws NullPointerException.
		return instance.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads asking for the same type share one Tracker instead of each
	 * creating its own.
	 */
	public synchronized Tracker getTracker(TrackerType type) {
		if (!trackers.containsKey(type)) {
			trackers.put(type, new Tracker());
		}
		return trackers.get(type);
	}
}
