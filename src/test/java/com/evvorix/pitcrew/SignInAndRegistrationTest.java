/*
 * Walks the sign-in and registration path: Login, then the profile form in UserRegistration, then
 * the units form in VehicleRegistration, which registers with the server in the server package.
 * Each test seeds preferences through prefs, starts an activity, types and clicks. It then checks
 * the toast, the next started intent and the preferences reloaded from storage. profileForm and
 * unitsForm set up a signed-in user for the two forms. Steps that reach the server are checked
 * with waitFor or waitForToast, while local validation toasts are read right after the click.
 */
package com.evvorix.pitcrew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.evvorix.pitcrew.utils.UserPreferences;

import org.junit.Test;

import server.AppServer;

/** Sign-in, the profile form and registering with the server. */
public class SignInAndRegistrationTest extends AppTest {

	@Test
	public void signInNeedsAGoogleAccountThenOpensRegistration() throws Exception {
		// With no account on the device, sign-in shows a toast and starts no activity.
		Login login = start(Login.class, null);
		View root = login.getWindow().getDecorView();
		click(root, R.id.signInBtn);
		assertEquals("Sign-in failed: no Google account on this device!", toast());
		assertNull(nextStarted(login));

		// Once an account of type com.google exists, sign-in uses it: the email is stored whole
		// and the user name is the part before the @.
		shadowOf(AccountManager.get(app)).addAccount(new Account("asha.rao@example.com", "com.google"));
		click(root, R.id.signInBtn);
		Intent next = nextStarted(login);
		assertEquals(UserRegistration.class.getName(), next.getComponent().getClassName());
		assertEquals("Login", next.getStringExtra("LAUNCH_ACTIVITY"));
		UserPreferences.getInstance().loadFromPreferences(app);
		assertTrue(UserPreferences.getInstance().isLoggedIn);
		assertEquals("asha.rao@example.com", UserPreferences.getInstance().userEmail);
		assertEquals("asha.rao", UserPreferences.getInstance().userName);
	}

	@Test
	public void aRegisteredUserGoesStraightHome() throws Exception {
		// A user who is already registered is sent on to Home with no click, and Login finishes
		// itself.
		registeredUser("asha@example.com", "PUNE");
		Login login = start(Login.class, null);
		assertEquals(Home.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	/**
	 * LAUNCH_ACTIVITY names the screen the form was opened from: "Login" is the first-time path
	 * and "Notifications" is the edit path.
	 */
	private UserRegistration profileForm(String launchedFrom) throws Exception {
		prefs(() -> {
			UserPreferences.getInstance().isLoggedIn = true;
			UserPreferences.getInstance().userName = "Asha Rao";
			return UserPreferences.getInstance().userEmail = "asha@example.com";
		});
		return start(UserRegistration.class, new Intent().putExtra("LAUNCH_ACTIVITY", launchedFrom));
	}

	@Test
	public void profileIsValidatedThenSaved() throws Exception {
		UserRegistration form = profileForm("Login");
		View root = form.getWindow().getDecorView();
		// The checks run in turn, and each step clears one fault to reach the next: first blank
		// fields, then a 5-digit mobile number, then a country not in the list.
		click(root, R.id.validate);
		assertEquals("No field can be left blank!", toast());

		type(root, R.id.userPhone, "98765");
		type(root, R.id.cityAutoComplete, "GURGAON");
		click(root, R.id.validate);
		assertEquals("Please enter a valid mobile number!", toast());

		type(root, R.id.userPhone, "9876543210");
		type(root, R.id.countryAutoComplete, "Atlantis");
		click(root, R.id.validate);
		assertEquals("Please enter a valid country!", toast());

		type(root, R.id.countryAutoComplete, "91 ( India )");
		// The referral code is passed to the next screen as typed, with lower case kept and no
		// verification here.
		type(root, R.id.referralCode, "ravi1001");
		click(root, R.id.validate);
		Intent next = nextStarted(form);
		assertEquals(VehicleRegistration.class.getName(), next.getComponent().getClassName());
		assertEquals("ravi1001", next.getStringExtra("REFERRAL_CODE"));
		// The profile is saved to preferences before the units form opens, ahead of any server
		// call.
		UserPreferences.getInstance().loadFromPreferences(app);
		assertEquals("9876543210", UserPreferences.getInstance().userMobile);
		assertEquals("91 ( India )", UserPreferences.getInstance().countryCode);
		assertEquals("GURGAON", UserPreferences.getInstance().city);
	}

	@Test
	public void editProfileOutsideIndiaNeedsNoCity() throws Exception {
		// With a stored United States country code the city field is hidden, and the form
		// validates without a city.
		prefs(() -> {
			UserPreferences.getInstance().userMobile = "5551234567";
			return UserPreferences.getInstance().countryCode = "1 ( United States )";
		});
		UserRegistration form = profileForm("Notifications");
		View root = form.getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.cityLayout).getVisibility());
		click(root, R.id.validate);
		assertEquals(VehicleRegistration.class.getName(), nextStarted(form).getComponent().getClassName());
	}

	@Test
	public void referralCodeIsVerifiedOnTheServer() throws Exception {
		// A user registered on the server supplies a real referral code to verify against.
		registeredUser("ravi@example.com", "DELHI");
		String code = AppServer.customerByEmail("ravi@example.com").referralCode;
		UserRegistration form = profileForm("Login");
		View root = form.getWindow().getDecorView();
		Button verify = (Button) root.findViewById(R.id.verifyReferralCode);
		// An unknown code leaves the button reading Verify after the toast, while a known one
		// changes it to Verified.
		type(root, R.id.referralCode, "NOSUCH1");
		click(root, R.id.verifyReferralCode);
		waitForToast("This referral code is not valid.");
		assertEquals("Verify", verify.getText().toString());

		type(root, R.id.referralCode, code);
		click(root, R.id.verifyReferralCode);
		waitFor(() -> verify.getText().toString().equals("Verified"));
	}

	/**
	 * The user is signed in but not registered, with every profile field filled, so the units form
	 * has all it needs to register.
	 */
	private VehicleRegistration unitsForm(String referralCode) throws Exception {
		prefs(() -> {
			UserPreferences p = UserPreferences.getInstance();
			p.isLoggedIn = true;
			p.isRegistered = false;
			p.userName = "Meera Iyer";
			p.userEmail = "meera@example.com";
			p.userMobile = "9123456780";
			p.countryCode = "91 ( India )";
			return p.city = "NOIDA";
		});
		return start(VehicleRegistration.class, new Intent().putExtra("REFERRAL_CODE", referralCode));
	}

	@Test
	public void registeringStoresTheServersAnswerAndUnits() throws Exception {
		registeredUser("ravi@example.com", "DELHI");
		AppServer.Customer referrer = AppServer.customerByEmail("ravi@example.com");
		// The code is lower-cased, yet the referral still credits both sides, so the match ignores
		// case.
		VehicleRegistration form = unitsForm(referrer.referralCode.toLowerCase());
		View root = form.getWindow().getDecorView();
		select(root, R.id.distanceSpinner, "Miles");
		select(root, R.id.volumeSpinner, "Gallon");
		select(root, R.id.currencySpinner, "\u20AC (EURO)");
		click(root, R.id.saveBtn);
		// isRegistered turns true only once the server's answer is handled, so the test polls for
		// it.
		waitFor(() -> UserPreferences.getInstance().isRegistered);

		AppServer.Customer customer = AppServer.customerByEmail("meera@example.com");
		// The referral credits 200 to the new customer and 200 to the referrer.
		assertEquals(200, customer.walletBalance);
		assertEquals(200, referrer.walletBalance);
		UserPreferences p = UserPreferences.getInstance();
		p.loadFromPreferences(app);
		assertEquals(customer.userId, p.userId);
		assertEquals(customer.referralCode, p.referralCode);
		assertEquals(200, p.walletBalance);
		assertEquals("Miles", p.distanceUnit);
		assertEquals("Gallon", p.volumeUnit);
		// Only the symbol of the chosen currency entry is stored, not its label.
		assertEquals("\u20AC", p.currencyUnit);
		Intent home = nextStarted(form);
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		// After registering, Home is opened with DASHBOARD_NAVIGATE set to -1.
		assertEquals(-1, home.getIntExtra("DASHBOARD_NAVIGATE", 0));
		// Edit Profile opens on the stored units.
		View again = unitsForm("").getWindow().getDecorView();
		assertEquals("\u20AC (EURO)", ((Spinner) again.findViewById(R.id.currencySpinner)).getSelectedItem());
	}

	@Test
	public void registrationWithoutNetworkSaysSo() throws Exception {
		VehicleRegistration form = unitsForm("");
		View root = form.getWindow().getDecorView();
		// With no active network the save stops with a toast that can be read right after the
		// click, and nothing is registered.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(root, R.id.saveBtn);
		assertEquals("Unable to fetch data, kindly enable internet settings!", toast());
		assertFalse(UserPreferences.getInstance().isRegistered);
	}

	@Test
	public void registrationReportsAServerError() throws Exception {
		// Only the email is set, to empty, and the form is started directly, so the server call
		// fails: the error toast follows and registration stays false after reload.
		prefs(() -> UserPreferences.getInstance().userEmail = "");
		VehicleRegistration form = start(VehicleRegistration.class, new Intent().putExtra("REFERRAL_CODE", ""));
		click(form.getWindow().getDecorView(), R.id.saveBtn);
		waitForToast("Error fetching data, please try after sometime!");
		UserPreferences.getInstance().loadFromPreferences(app);
		assertFalse(UserPreferences.getInstance().isRegistered);
	}
}
