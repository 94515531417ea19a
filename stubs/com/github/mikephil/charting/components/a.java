// Stand-in for MPAndroidChart's component base under a shortened name (the chart library is not
// served; this is a renderer's stand-in). It keeps the on/off switches the app sets; c is
// setEnabled.
package com.github.mikephil.charting.components;

public class a {

	private final boolean[] flags = {true, true, true, true};

	public void a(boolean on) {
		flags[0] = on;
	}

	public void b(boolean on) {
		flags[1] = on;
	}

	public void c(boolean enabled) {
		flags[2] = enabled;
	}

	public void d(boolean on) {
		flags[3] = on;
	}
}
