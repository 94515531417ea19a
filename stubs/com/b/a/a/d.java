// Stand-in for the image chooser library's set of chosen images under its shortened name (the
// library is not served; this app chooses one image at a time).
package com.b.a.a;

import java.util.List;

public class d {

	private final List<c> images;

	public d(List<c> images) {
		this.images = images;
	}

	public List<c> a() {
		return images;
	}
}
