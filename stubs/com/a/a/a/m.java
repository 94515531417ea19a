// Stand-in for Volley's StringRequest under its shortened name: the real
// com.android.volley.toolbox.StringRequest (com.mcxiaoke.volley:library:1.0.19) does the work;
// l() is getParams.
package com.a.a.a;

import com.a.a.e;
import com.a.a.o;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class m extends StringRequest {

	public m(int method, String url, o.b<String> listener, o.a errorListener) {
		super(method, url, listener, errorListener);
	}

	/** getParams */
	protected Map<String, String> l() {
		return null;
	}

	@Override
	protected Map<String, String> getParams() {
		return l();
	}

	/** setRetryPolicy */
	public void a(e retryPolicy) {
		setRetryPolicy(retryPolicy);
	}
}
