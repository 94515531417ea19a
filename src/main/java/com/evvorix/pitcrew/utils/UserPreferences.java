/*
 * Keeps the user's session flags, profile, chosen units and a few counters in one shared object,
 * mirrored to a private SharedPreferences file. Callers get the single instance, call
 * loadFromPreferences to refresh its public fields from disk, read or change fields, then call
 * saveToPreferences to write every field back. Fields hold whatever was last loaded or assigned,
 * so a reader that skips loading sees Java defaults or older values.
 */
package com.evvorix.pitcrew.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

	/**
	 * After a load, each flag missing from storage reads false except isFirstLaunch, which reads
	 * true.
	 */
	public boolean isLoggedIn, isRegistered, isFirstLaunch, isVehicleAdded,
			isAlarmScheduled, isNotificationHelpShown;
	/**
	 * After a load, missing strings read as "", except userImageUrl and country, which read null,
	 * and downloadBonus, which reads "200".
	 */
	public String userName, userEmail, userId, userMobile, userImageUrl,
			distanceUnit, volumeUnit, currencyUnit, gcmRegistrationId,
			defaultVehicle, referralCode, country, city, countryCode,
			downloadBonus;
	/**
	 * Reads 0 when nothing has been stored.
	 */
	public int walletBalance;

	private static UserPreferences instance = null;
	/**
	 * Loading and saving both open this file name, so changing it leaves earlier stored values
	 * unread.
	 */
	private String prefsFileName = "com.evvorix.epitcrew";
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Keys for most fields; IS_LOGGED_IN, IS_REGISTERED, isFirstLaunch, isVehicleAdded and
	 * IS_NOTIFICATION_HELP_SHOWN are written inline in both load and save, so renaming one of
	 * those means changing both places.
	 */
	private final String keyUserName = "USER_NAME", keyUserEmail = "USER_EMAIL",
			keyUserId = "USER_ID", keyUserMobile = "USER_MOBILE",
			keyUserImageUrl = "USER_IMAGE_URL",
			keyDistanceUnit = "DISTANCE_UNIT", keyVolumeUnit = "VOLUME_UNIT",
			keyCurrencyUnit = "CURRENCY_UNIT", keyCountry = "COUNTRY",
			keyCity = "CITY", keyCountryCode = "COUNTRY_CODE",
			keyGcmRegistrationId = "GCM_REGISTRATION_ID",
			keyDefaultVehicle = "DEFAULT_VEHICLE",
			keyReferralCode = "REFERRAL_CODE",
			keyWalletBalance = "WALLET_BALANCE",
			keyDownloadBonus = "DOWNLOAD_BONUS",
			keyIsAlarmScheduled = "IS_ALARM_SCHEDULED";

	private UserPreferences() {
	}

	/**
	 * Synchronized, so threads racing on the first call still share one instance.
	 */
	public static synchronized UserPreferences getInstance() {
		if (instance == null) {
			instance = new UserPreferences();
		}
		return instance;
	}

	/**
	 * Overwrites every public field with the stored value, discarding any field changes not yet
	 * saved.
	 */
	public void loadFromPreferences(Context context) {
		preferences = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		isLoggedIn = preferences.getBoolean("IS_LOGGED_IN", false);
		isRegistered = preferences.getBoolean("IS_REGISTERED", false);
		isFirstLaunch = preferences.getBoolean("isFirstLaunch", true);
		isVehicleAdded = preferences.getBoolean("isVehicleAdded", false);
		userName = preferences.getString(keyUserName, "");
		userEmail = preferences.getString(keyUserEmail, "");
		userId = preferences.getString(keyUserId, "");
		userMobile = preferences.getString(keyUserMobile, "");
		userImageUrl = preferences.getString(keyUserImageUrl, null);
		distanceUnit = preferences.getString(keyDistanceUnit, "");
		volumeUnit = preferences.getString(keyVolumeUnit, "");
		currencyUnit = preferences.getString(keyCurrencyUnit, "");
		country = preferences.getString(keyCountry, null);
		city = preferences.getString(keyCity, "");
		countryCode = preferences.getString(keyCountryCode, "");
		gcmRegistrationId = preferences.getString(keyGcmRegistrationId, "");
		defaultVehicle = preferences.getString(keyDefaultVehicle, "");
		walletBalance = preferences.getInt(keyWalletBalance, 0);
		referralCode = preferences.getString(keyReferralCode, "");
		downloadBonus = preferences.getString(keyDownloadBonus, "200");
		isNotificationHelpShown = preferences.getBoolean(
				"IS_NOTIFICATION_HELP_SHOWN", false);
		isAlarmScheduled = preferences.getBoolean(keyIsAlarmScheduled, false);
	}

	/**
	 * Writes all fields through one editor; commit runs on the calling thread and applies the
	 * whole batch together.
	 */
	public void saveToPreferences(Context context) {

		preferences = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("IS_LOGGED_IN", isLoggedIn);
		preferencesEditor.putBoolean("IS_REGISTERED", isRegistered);
		preferencesEditor.putBoolean("isFirstLaunch", isFirstLaunch);
		preferencesEditor.putString(keyUserName, userName);
		preferencesEditor.putString(keyUserEmail, userEmail);
		preferencesEditor.putString(keyUserId, userId);
		preferencesEditor.putString(keyUserMobile, userMobile);
		preferencesEditor.putString(keyUserImageUrl, userImageUrl);
		preferencesEditor.putString(keyDistanceUnit, distanceUnit);
		preferencesEditor.putString(keyVolumeUnit, volumeUnit);
		preferencesEditor.putString(keyCurrencyUnit, currencyUnit);
		preferencesEditor.putString(keyCountry, country);
		preferencesEditor.putString(keyCity, city);
		preferencesEditor.putString(keyCountryCode, countryCode);
		preferencesEditor.putString(keyGcmRegistrationId, gcmRegistrationId);
		preferencesEditor.putString(keyDefaultVehicle, defaultVehicle);
		preferencesEditor.putBoolean("isVehicleAdded", isVehicleAdded);
		preferencesEditor.putString(keyReferralCode, referralCode);
		preferencesEditor.putInt(keyWalletBalance, walletBalance);
		preferencesEditor.putString(keyDownloadBonus, downloadBonus);
		preferencesEditor.putBoolean("IS_NOTIFICATION_HELP_SHOWN",
				isNotificationHelpShown);
		preferencesEditor.putBoolean(keyIsAlarmScheduled, isAlarmScheduled);
		preferencesEditor.commit();
	}

}
