// Stand-in for the support library's FragmentActivity under its shortened name; the real
// android.support.v4.app.FragmentActivity (support-v4 19.1.0) does the work.
package android.support.v4.app;

public class i extends FragmentActivity {
}
