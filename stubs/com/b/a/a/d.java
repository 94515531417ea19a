// Stand-in for the image chooser library's set of chosen images under its shortened name (the
// library is not served; this app chooses one image at a time, so nothing hands one on).
package com.b.a.a;

public class d {
}
