// Stand-in for Volley's DefaultRetryPolicy under its shortened name
// (com.mcxiaoke.volley:library:1.0.19).
package com.a.a;

import com.android.volley.DefaultRetryPolicy;

public class e extends DefaultRetryPolicy {

	public e(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
	}
}
