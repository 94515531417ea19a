// Stand-in for the image chooser library's listener under its shortened name (the library is not
// served): a(c) one image chosen, a(d) several chosen, a_(String) an error.
package com.b.a.a;

public interface g {
	void a(c image);

	void a(d images);

	void a_(String reason);
}
