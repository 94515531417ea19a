/*
 * Decides where the app starts. When both the stored login flag and the registration flag are set,
 * it forwards to Home at once and never shows its layout. Otherwise its button signs in, saves the
 * account's name and email with the logged-in flag, and opens UserRegistration.
 */
package com.evvorix.pitcrew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.Button;

import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.UserPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Launcher: a signed-in, registered user goes straight to Home; anyone else signs in with a Google
 * account and then registers.
 */
public class Login extends c {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserPreferences.getInstance().loadFromPreferences(this);
		// A user who signed in but never finished registering fails this check and sees the
		// sign-in button again.
		if (UserPreferences.getInstance().isLoggedIn && UserPreferences.getInstance().isRegistered) {
			startActivity(new Intent(this, Home.class));
			// Finishing here means Back from Home does not come back to this screen.
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		h().a(R.drawable.top_logo_icon);

		Button signInButton = (Button) findViewById(R.id.signInBtn);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleSignInAccount account = GoogleSignIn.signIn(Login.this);
				// A null account means nothing is stored and the user stays on this screen.
				if (account == null) {
					AppUtils.showToast(Login.this, "Sign-in failed: no Google account on this device!");
					return;
				}
				// Preferences are reloaded before writing so that the save keeps the other stored
				// settings.
				UserPreferences.getInstance().loadFromPreferences(Login.this);
				UserPreferences.getInstance().isLoggedIn = true;
				UserPreferences.getInstance().userName = account.getDisplayName();
				UserPreferences.getInstance().userEmail = account.getEmail();
				UserPreferences.getInstance().saveToPreferences(Login.this);
				Intent intent = new Intent(Login.this, UserRegistration.class);
				intent.putExtra("LAUNCH_ACTIVITY", "Login");
				startActivity(intent);
				finish();
			}
		});
	}
}
