// Stand-in for the image chooser library's chosen image under its shortened name (the library is
// not served): a() is the image file's path.
package com.b.a.a;

public class c {

	private final String path;

	public c(String path) {
		this.path = path;
	}

	public String a() {
		return path;
	}
}
