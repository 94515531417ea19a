// Stand-in for Google Analytics' Tracker (Play services are not served): the same object as h,
// with the real member names.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker extends h {

	public void setScreenName(String name) {
		a(name);
	}

	public void send(Map<String, String> hit) {
		a(hit);
	}
}
