// Stand-in for MPAndroidChart's value formatter base under its shortened name (the chart library
// is not served); nothing in it is abstract.
package com.github.mikephil.charting.e;

public class e {
}
