// Stand-in for MPAndroidChart's XAxis (the chart library is not served).
package com.github.mikephil.charting.components;

public class XAxis extends a {

	public enum XAxisPosition { TOP, BOTTOM }

	private XAxisPosition position = XAxisPosition.TOP;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}
}
