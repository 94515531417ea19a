// Stand-in for Google Analytics' HitBuilders under its shortened name (Play services are not
// served): c builds a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

	public static class c {
		/** build */
		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<>();
			// Google Analytics keys the hit type as "&t", not "hitType".
			hit.put("hitType", "screenview");
			return hit;
		}
	}
}
