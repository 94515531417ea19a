// Stand-in for the support library's FragmentManager under its shortened name: wraps the real
// android.support.v4.app.FragmentManager (support-v4 19.1.0).
package android.support.v4.app;

import java.util.List;

public class m {

	final FragmentManager manager;

	public m(FragmentManager manager) {
		this.manager = manager;
	}

	/** findFragmentByTag */
	public h a(String tag) {
		return (h) manager.findFragmentByTag(tag);
	}

	/** getFragments */
	public List<Fragment> c() {
		return manager.getFragments();
	}
}
