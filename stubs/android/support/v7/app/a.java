// Stand-in for AppCompat's ActionBar under its shortened name: wraps the platform action bar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {

	private final ActionBar bar;

	a(ActionBar bar) {
		this.bar = bar;
	}

	/** setIcon / setLogo */
	public void a(int resId) {
		if (bar != null) {
			bar.setIcon(resId);
			bar.setLogo(resId);
			bar.setDisplayShowHomeEnabled(true);
			bar.setDisplayUseLogoEnabled(true);
		}
	}
}
