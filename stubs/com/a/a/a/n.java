// Stand-in for Volley's Volley (newRequestQueue) under its shortened name: builds and starts a
// request queue the way com.android.volley.toolbox.Volley does (com.mcxiaoke.volley:library:1.0.19).
package com.a.a.a;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class n {

	public static com.a.a.n a(Context context) {
		return a(context, null);
	}

	public static com.a.a.n a(Context context, HttpStack stack) {
		File cacheDir = new File(context.getCacheDir(), "volley");
		// Volley picks HttpClientStack below API 9 when no stack is given; this stub never does.
		com.a.a.n queue = new com.a.a.n(new DiskBasedCache(cacheDir),
				new BasicNetwork(stack != null ? stack : new HurlStack()));
		queue.start();
		return queue;
	}
}
