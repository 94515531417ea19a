// Stand-in for MPAndroidChart's Entry (the chart library is not served): a value at an x index.
package com.github.mikephil.charting.data;

public class Entry {

	private final float value;
	private final int xIndex;

	public Entry(float value, int xIndex) {
		this.value = value;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return value;
	}
}
