// Stand-in for MPAndroidChart's Description (the chart library is not served).
package com.github.mikephil.charting.components;

public class Description {

	private String text = "";

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
