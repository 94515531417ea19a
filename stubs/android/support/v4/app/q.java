// Stand-in for the support library's FragmentPagerAdapter under its shortened name. It is held as
// the shortened PagerAdapter (android.support.v4.view.q), so it extends that and hands the pager's
// calls on to a real android.support.v4.app.FragmentPagerAdapter (support-v4 19.1.0).
package android.support.v4.app;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class q extends android.support.v4.view.q {

	private final FragmentPagerAdapter pages;

	public q(m fm) {
		pages = new FragmentPagerAdapter(fm.manager) {
			@Override
			public Fragment getItem(int position) {
				return a(position);
			}

			@Override
			public int getCount() {
				return b();
			}
		};
	}

	/** getItem */
	public abstract h a(int position);

	/** getCount */
	public abstract int b();

	/** getPageTitle */
	public CharSequence c(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		pages.startUpdate(container);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return pages.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		pages.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		pages.setPrimaryItem(container, position, object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		pages.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return pages.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return pages.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		pages.restoreState(state, loader);
	}
}
