/*
 * Process-wide singleton built on the first getInstance call. The constructor creates
 * httpRequestQueue from the context with a new DefaultHttpClient, requestQueue from the context
 * alone, and imageLoader on top of requestQueue; getRequestQueue hands out requestQueue.
 */
package com.evvorix.pitcrew.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.i.g;

import com.a.a.a.k;
import com.a.a.n;

import org.apache.http.impl.client.DefaultHttpClient;

public class RequestManager {

	private static RequestManager instance;

	private n requestQueue;
	private k imageLoader;
	private n httpRequestQueue;

	private RequestManager(Context context) {
		httpRequestQueue = com.a.a.a.n.a(context, new com.a.a.a.f(new DefaultHttpClient()));
		requestQueue = com.a.a.a.n.a(context);

		imageLoader = new k(requestQueue,
				new k.a() {
					private final g<String, Bitmap> imageCache = new g<String, Bitmap>(
							10);

				});
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static RequestManager getInstance(Context context) {

		if (instance == null)
			instance = new RequestManager(context);

		return instance;
	}

	public n getRequestQueue() {
		return requestQueue;
	}

	

}
