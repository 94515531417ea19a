// Stand-in for Volley's Response under its shortened name: b is Response.Listener and a is
// Response.ErrorListener (com.mcxiaoke.volley:library:1.0.19).
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class o {

	public interface b<T> extends Response.Listener<T> {
		void a(T response);

		@Override
		default void onResponse(T response) {
			a(response);
		}
	}

	public interface a extends Response.ErrorListener {
		void a(t error);

		@Override
		default void onErrorResponse(VolleyError error) {
			a(error instanceof t ? (t) error : new t(error));
		}
	}
}
