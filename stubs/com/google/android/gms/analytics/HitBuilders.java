// Stand-in for Google Analytics' HitBuilders (Play services are not served).
package com.google.android.gms.analytics;

import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder extends e.c {
		public Map<String, String> build() {
			return a();
		}
	}
}
