/*
 * Holds a pattern that groups thousands and keeps one decimal, so 1234.56 gives 1,234.6.
 */
package com.evvorix.pitcrew.utils;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends com.github.mikephil.charting.e.e {

	private DecimalFormat decimalFormat;

	public DecimalValueFormatter() {
		this.decimalFormat = new DecimalFormat("###,###,##0.0");
	}
}
