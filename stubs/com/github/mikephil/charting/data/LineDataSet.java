// Stand-in for MPAndroidChart's LineDataSet (the chart library is not served): the entries with
// their line colour (c), point colour (g) and value formatter (a).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

	private final List<Entry> entries;
	private final String label;
	/**
	 * Black by default in this stub; MPAndroidChart's data sets start light blue.
	 */
	private int lineColor = 0xFF000000, pointColor = 0xFF000000;
	private com.github.mikephil.charting.e.e formatter;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void c(int color) {
		lineColor = color;
	}

	public void g(int color) {
		pointColor = color;
	}

	public void a(com.github.mikephil.charting.e.e formatter) {
		this.formatter = formatter;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public int getLineColor() {
		return lineColor;
	}

	public int getPointColor() {
		return pointColor;
	}
}
