// Stand-in for Volley's RequestQueue under its shortened name: the real
// com.android.volley.RequestQueue (com.mcxiaoke.volley:library:1.0.19) does the work.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class n extends RequestQueue {

	public n(Cache cache, Network network) {
		super(cache, network);
	}

	/** add */
	public <T> Request<T> a(Request<T> request) {
		return add(request);
	}
}
