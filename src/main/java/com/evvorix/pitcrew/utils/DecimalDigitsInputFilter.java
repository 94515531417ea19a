package com.evvorix.pitcrew.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects input that would put more than maxDecimals digits after the first '.' or ','.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final int maxDecimals;

	public DecimalDigitsInputFilter(int maxDecimals) {
		this.maxDecimals = maxDecimals;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		int length = dest.length();
		// Find the decimal separator in the current text
		int pointIndex = -1;
		for (int i = 0; i < length; i++) {
			if (dest.charAt(i) == '.' || dest.charAt(i) == ',') {
				pointIndex = i;
				break;
			}
		}
		boolean hasSeparator = pointIndex >= 0;
		if (hasSeparator) {
			if (source.equals(".") || source.equals(",")) {
				return ""; // Having a '.' or ',' twice. Not allowed to enter.
			}
			// Edits at or before the separator are always accepted.
			if (dend <= pointIndex) {
				return null;
			}
			// count includes the separator: "12.5" gives 2, so with maxDecimals 2 one more digit
			// is allowed and "12.55" (count 3) blocks the next.
			int count = length - pointIndex;
			if (count > maxDecimals) {
				return ""; // More than maxDecimals digits. No.
			}
		}
		return null;
	}
}
