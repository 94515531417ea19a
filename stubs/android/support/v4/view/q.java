// Stand-in for the support library's PagerAdapter under its shortened name: the real
// android.support.v4.view.PagerAdapter (support-v4 19.1.0) does the work.
package android.support.v4.view;

public abstract class q extends PagerAdapter {
}
