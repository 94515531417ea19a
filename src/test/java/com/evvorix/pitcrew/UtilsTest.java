/*
 * Checks DecimalDigitsInputFilter with two decimals, the unit and currency symbols AppUtils
 * derives from stored preferences, and AppUtils.getMonthAbbreviation under two locales.
 */
package com.evvorix.pitcrew;

import static org.junit.Assert.*;

import android.text.InputFilter;
import android.widget.EditText;

import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.DecimalDigitsInputFilter;
import com.evvorix.pitcrew.utils.UserPreferences;

import org.junit.Test;

import java.util.GregorianCalendar;
import java.util.Locale;

/** The input filter on amounts and the unit symbols the screens show. */
public class UtilsTest extends AppTest {

	private static String typed(String keys) {
		EditText field = new EditText(org.robolectric.RuntimeEnvironment.getApplication());
		field.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		for (char key : keys.toCharArray()) {
			// Each character is inserted at the cursor on its own, so the filter judges every
			// keystroke as typing would.
			field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
		}
		return field.getText().toString();
	}

	@Test
	public void amountsKeepTwoDecimalsAndOneSeparator() {
		// The third decimal and the second separator are refused, a comma counts as the separator,
		// and whole numbers have no length limit.
		assertEquals("12.34", typed("12.345"));
		assertEquals("12.5", typed("12..5"));
		assertEquals("7,25", typed("7,25,1"));
		assertEquals("1200", typed("1200"));
	}

	@Test
	public void unitSymbolsFollowTheStoredUnits() throws Exception {
		prefs(() -> {
			UserPreferences.getInstance().distanceUnit = "Miles";
			UserPreferences.getInstance().volumeUnit = "Imperial Gallon";
			return UserPreferences.getInstance().currencyUnit = "$";
		});
		// Miles with Imperial Gallon gives mipIG. Below, an empty distance unit falls back to Km
		// and gives KmpG, an "Other" currency gives no symbol, and an empty currency gives the
		// rupee sign.
		assertEquals("mipIG", AppUtils.getEfficiencyUnit(app));
		assertEquals("$", AppUtils.getCurrencySymbol(app));
		prefs(() -> {
			UserPreferences.getInstance().distanceUnit = "";
			UserPreferences.getInstance().volumeUnit = "Gallon";
			return UserPreferences.getInstance().currencyUnit = "Other";
		});
		assertEquals("KmpG", AppUtils.getEfficiencyUnit(app));
		assertEquals("", AppUtils.getCurrencySymbol(app));
		prefs(() -> UserPreferences.getInstance().currencyUnit = "");
		assertEquals("\u20B9", AppUtils.getCurrencySymbol(app));
	}

	@Test
	public void monthNamesShorterThanThreeLettersAreKeptWhole() {
		Locale before = Locale.getDefault();
		// This default locale gives a two-character month name, too short for a three-letter cut,
		// and the finally block restores the locale even if the assertion fails.
		Locale.setDefault(Locale.CHINESE);
		try {
			assertEquals("\u4E00\u6708", AppUtils.getMonthAbbreviation(new GregorianCalendar(2026, 0, 15).getTime()));
		} finally {
			Locale.setDefault(before);
		}
		// Under the restored locale, a full month name is cut to its first three letters.
		assertEquals("Sep", AppUtils.getMonthAbbreviation(new GregorianCalendar(2026, 8, 15).getTime()));
	}
}
