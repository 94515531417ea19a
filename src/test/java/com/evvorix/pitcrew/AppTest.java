package com.evvorix.pitcrew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;

/**
 * Shared set-up for the app's tests: the server stand-in and the app's own screens on Robolectric.
 * Every test runs in one sandbox (same modes), so the one server in this JVM keeps one state.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected Context app;
	/** The controller of the activity start() started last. */
	protected ActivityController<?> controller;

	@Before
	public void startServer() throws Exception {
		AppServer.start();
		// The server lives for the whole JVM; reset drops what earlier tests left on it.
		AppServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Replies still on their way belong to this test's screens: none reaches the next test. */
	@After
	public void cancelRequests() {
		RequestManager.getInstance(app).getRequestQueue().cancelAll(request -> true);
	}

	/** A signed-in user, registered with the server under the given name and city. */
	protected String registeredUser(String email, String city) {
		// Registering through the server's handler gives an id the server knows.
		String reply = AppServer.answer("registerCustomer", AppServer.parse("name=Asha+Rao&email=" + email + "&mobile=9876543210&city=" + city));
		// Keeps only the digits of userId; a reply without that field comes back whole.
		String userId = reply.replaceAll(".*\"userId\":\"(\\d+)\".*", "$1");
		UserPreferences p = UserPreferences.getInstance();
		// Loading first keeps stored fields this method does not set.
		p.loadFromPreferences(app);
		p.isLoggedIn = true;
		p.isRegistered = true;
		p.userId = userId;
		p.userName = "Asha Rao";
		p.userEmail = email;
		p.userMobile = "9876543210";
		p.countryCode = "91 ( India )";
		p.city = city;
		p.distanceUnit = "Kilometers";
		p.volumeUnit = "Litres";
		p.currencyUnit = "\u20B9";
		// Saved so screens started afterwards read this user.
		p.saveToPreferences(app);
		return userId;
	}

	/**
	 * Load, change, save: the next screen sees the change, and an exception from change skips the
	 * save.
	 */
	protected void prefs(Callable<?> change) throws Exception {
		UserPreferences.getInstance().loadFromPreferences(app);
		change.call();
		UserPreferences.getInstance().saveToPreferences(app);
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// A given intent is retargeted at type and keeps its extras.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent.setClass(app, type));
		this.controller = controller;
		T activity = controller.setup().get();
		// The looper is paused, so work posted during setup runs only when idled.
		idle();
		return activity;
	}

	protected Home home(String extra, int value) {
		Intent intent = new Intent();
		if (extra != null) intent.putExtra(extra, value);
		return start(Home.class, intent);
	}

	/** A vehicle of the user's (vehicle_master id 7, Honda City Petrol, a SEDAN). */
	protected String hondaCity() throws Exception {
		// Vehicle 7 with a purchase date and registration DL01AB1234; the same id is returned.
		new VehicleDao(app).insertUserVehicle("7", "2024-01-15", "", "", "", "", "DL01AB1234", "", "", "");
		// Without this flag the screens treat the user as having no vehicle.
		prefs(() -> UserPreferences.getInstance().isVehicleAdded = true);
		return "7";
	}

	/** The view of the page a pager shows now. */
	protected static View page(FragmentActivity activity, int pagerId) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>.
		return find(activity.getSupportFragmentManager(), "android:switcher:" + pagerId + ":" + pager.getCurrentItem()).getView();
	}

	private static Fragment find(FragmentManager manager, String tag) {
		Fragment found = manager.findFragmentByTag(tag);
		// Searches nested fragment managers depth first and keeps the first match; no match
		// returns null and getView throws.
		if (found == null && manager.getFragments() != null) {
			for (Fragment child : manager.getFragments()) {
				if (child != null && found == null) found = find(child.getChildFragmentManager(), tag);
			}
		}
		return found;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (server replies arrive on it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 1000 rounds of 10 ms, about ten seconds, before failing.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Runs what the click handler posted before the test looks.
		idle();
	}

	protected static void select(View root, int id, String item) {
		Spinner spinner = (Spinner) root.findViewById(id);
		// Matches on the item's toString; the first exact match wins, and no match fails the test.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(item)) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(item + " is not offered");
	}

	/** Taps a date button and picks the date in the dialog it opens. */
	protected static void pickDate(View root, int id, int year, int month, int day) {
		click(root, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so callers pass 1 to 12.
		dialog.updateDate(year, month - 1, day);
		// The positive button hands the date to the screen's listener.
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		idle();
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call takes one started intent off the queue, so calls return them in order.
		return shadowOf(activity).getNextStartedActivity();
	}
}
