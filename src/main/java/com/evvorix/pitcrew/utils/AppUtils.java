/*
 * Static helpers shared by screens: date parts, toasts, a network check, keyboard hiding and unit
 * labels. Each unit helper reloads UserPreferences from storage and maps the saved unit name to a
 * short symbol, falling back to the rupee sign, L or Km when the saved value matches nothing.
 * getEfficiencyUnit joins the distance and volume symbols, so it reloads preferences twice.
 */
package com.evvorix.pitcrew.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

	@SuppressLint("SimpleDateFormat")
	public static String getMonthAbbreviation(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Cuts the full month name from the default locale to three characters, e.g. "September"
		// gives "Sep"; a shorter name is kept whole.
		String monthString = new SimpleDateFormat("MMMM").format(cal.getTime());
		return monthString.substring(0, Math.min(3, monthString.length()));
	}

	public static void showToast(Context context, String message) {

		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Counts only a network that is both present and connected; with no active network the result
	 * is false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Year as seen in the default time zone, via Calendar.getInstance.
	 */
	public static int getYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * The context must be an Activity, since it is cast directly; when no view has focus nothing
	 * happens.
	 */
	public static void hideKeyboard(Context context) {

		Activity activity = (Activity) context;

		View currentView = activity.getCurrentFocus();
		if (currentView != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(currentView.getWindowToken(), 0);

	}

	/**
	 * Reloads preferences on every call. The stored unit is the symbol VehicleRegistration saves
	 * and must match exactly. "Other" gives "", and any unmatched or empty unit gets the INR symbol.
	 */
	public static String getCurrencySymbol(Context context) {

		UserPreferences.getInstance().loadFromPreferences(context);
		String unit = "";

		if (UserPreferences.getInstance().currencyUnit
				.equals("\u20b9")) {
			unit = "\u20b9";
		} else if (UserPreferences.getInstance().currencyUnit
				.equals("$")) {
			unit = "$";
		} else if (UserPreferences.getInstance().currencyUnit
				.equals("\u20ac")) {
			unit = "\u20ac";
		} else if (UserPreferences.getInstance().currencyUnit
				.equals("\u00a3")) {
			unit = "\u00a3";
		} else if (UserPreferences.getInstance().currencyUnit
				.equals("Other")) {
			unit = "";
		} else {
			unit = "\u20b9";
		}

		return unit;

	}

	/**
	 * Matches the saved name exactly, so "litres" in lower case or an empty value falls to the
	 * default L.
	 */
	public static String getVolumeUnitSymbol(Context context) {

		UserPreferences.getInstance().loadFromPreferences(context);
		String unit = "";

		if (UserPreferences.getInstance().volumeUnit
				.equals("Litres")) {
			unit = "L";
		} else if (UserPreferences.getInstance().volumeUnit
				.equals("Gallon")) {
			unit = "G";
		} else if (UserPreferences.getInstance().volumeUnit
				.equals("Imperial Gallon")) {
			unit = "IG";
		} else {
			unit = "L";
		}

		return unit;

	}

	/**
	 * "Miles" gives "mi"; "Kilometers", an empty value or any other text gives "Km".
	 */
	public static String getDistanceUnitSymbol(Context context) {

		UserPreferences.getInstance().loadFromPreferences(context);
		String unit = "";

		if (UserPreferences.getInstance().distanceUnit
				.equals("Kilometers")) {
			unit = "Km";
		} else if (UserPreferences.getInstance().distanceUnit
				.equals("Miles")) {
			unit = "mi";
		} else {
			unit = "Km";
		}

		return unit;

	}

	/**
	 * Example: Miles and Gallon give "mipG"; with nothing saved the result is "KmpL".
	 */
	public static String getEfficiencyUnit(Context context) {

		return getDistanceUnitSymbol(context) + "p"
				+ getVolumeUnitSymbol(context);
	}

}
