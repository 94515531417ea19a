// Stand-in for Google Sign-In (sign-in services are not rebuilt): signs in with the first account
// of type com.google that the device holds, as AccountManager lists them; with none it fails.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleSignIn {

	public static final String ACCOUNT_TYPE = "com.google";

	/** The signed-in account, or null when the device holds no Google account. */
	public static GoogleSignInAccount signIn(Context context) {
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			return null;
		}
		String name = manager.getUserData(accounts[0], "name");
		if (name == null) {
			// Never null in this stub; Google Sign-In's display name can be null.
			name = accounts[0].name.split("@")[0];
		}
		return new GoogleSignInAccount(name, accounts[0].name);
	}
}
