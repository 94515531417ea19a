// Stand-in for MPAndroidChart's LineData (the chart library is not served): one data set.
package com.github.mikephil.charting.data;

public class LineData {

	private final LineDataSet set;

	public LineData(LineDataSet set) {
		this.set = set;
	}

	public LineDataSet getDataSet() {
		return set;
	}
}
