// Stand-in for Volley's ImageLoader under its shortened name: the real
// com.android.volley.toolbox.ImageLoader (com.mcxiaoke.volley:library:1.0.19). Its cache a keeps
// nothing unless an implementation overrides it.
package com.a.a.a;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class k extends ImageLoader {

	public interface a extends ImageLoader.ImageCache {
		@Override
		default Bitmap getBitmap(String url) {
			return null;
		}

		@Override
		default void putBitmap(String url, Bitmap bitmap) {
		}
	}

	public k(com.a.a.n queue, a cache) {
		super(queue, cache);
	}
}
