// Stand-in for the support library's LruCache under its shortened name: the real
// android.support.v4.util.LruCache (support-v4 19.1.0) does the work.
package android.support.v4.i;

import android.support.v4.util.LruCache;

public class g<K, V> extends LruCache<K, V> {

	public g(int maxSize) {
		super(maxSize);
	}
}
