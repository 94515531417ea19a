// Stand-in for Volley's VolleyError under its shortened name (com.mcxiaoke.volley:library:1.0.19).
package com.a.a;

import com.android.volley.VolleyError;

public class t extends VolleyError {

	public t(VolleyError cause) {
		super(cause.networkResponse);
		initCause(cause);
	}
}
