// Stand-in for AppCompatActivity under its shortened name (AppCompat is not served): a
// FragmentActivity whose h() gives the window's action bar.
package android.support.v7.app;

import android.support.v4.app.i;

public class c extends i {

	/** getSupportActionBar */
	public a h() {
		// Never null in this stub, unlike AppCompat, which gives null when the window has no
		// action bar.
		return new a(getActionBar());
	}
}
