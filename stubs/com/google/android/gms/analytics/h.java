// Stand-in for Google Analytics' Tracker under its shortened name (Play services are not served):
// it records the screen name and the hits it is sent, and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h {

	private String screenName;
	private final List<Map<String, String>> hits = new ArrayList<>();

	/** setScreenName */
	public void a(String name) {
		screenName = name;
	}

	/** send: the hit is recorded under the current screen name. */
	public void a(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<>(hit);
		sent.put("screenName", screenName);
		hits.add(sent);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
