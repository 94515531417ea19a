// Stand-in for the image chooser library's manager under its shortened name (the library is not
// served). Type 291 picks a picture from the gallery, 294 takes one with the camera; the type is
// also the request code. The result, handed in through a(int, Intent), becomes an image file in
// the app's storage, which the listener gets.
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class h {

	public static final int PICK_PICTURE = 291;
	public static final int CAPTURE_PICTURE = 294;

	private Fragment fragment;
	private Activity activity;
	private final int type;
	private g listener;
	private String mediaPath;

	public h(Fragment fragment, int type) {
		this(fragment, type, false);
	}

	/**
	 * The thumbnails flag is ignored in this stub, so no thumbnail files are made.
	 */
	public h(Fragment fragment, int type, boolean thumbnails) {
		this.fragment = fragment;
		this.type = type;
	}

	public h(Activity activity, int type) {
		this(activity, type, false);
	}

	public h(Activity activity, int type, boolean thumbnails) {
		this.activity = activity;
		this.type = type;
	}

	private Activity host() {
		return activity != null ? activity : fragment.getActivity();
	}

	private File folder(String name) {
		File dir = new File(host().getFilesDir(), "chooser/" + name);
		dir.mkdirs();
		return dir;
	}

	/** Sets the listener. */
	public void a(g listener) {
		this.listener = listener;
	}

	/** Reinitialises with a media path saved before the screen was recreated. */
	public void a(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	/** Clears files left in the capture folder by earlier, unfinished captures. */
	public void c() {
		File[] files = folder("capture").listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** Starts the picker for result and returns the media path (the capture file for 294). */
	public String d() {
		Intent intent;
		if (type == CAPTURE_PICTURE) {
			File file = new File(folder("capture"), "IMG_" + System.currentTimeMillis() + ".jpg");
			mediaPath = file.getAbsolutePath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		} else if (type == PICK_PICTURE) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			throw new IllegalArgumentException("Unknown chooser type " + type);
		}
		host().startActivityForResult(intent, type);
		return mediaPath;
	}

	/** Submits the picker's result: the image is stored and handed to the listener. */
	public void a(int requestCode, Intent data) {
		// This stub copies the image and calls the listener on the calling thread; the library
		// does this on a worker thread, so its listeners must post to the UI thread.
		try {
			File image = new File(folder("images"), "IMG_" + System.currentTimeMillis() + ".jpg");
			InputStream in;
			if (requestCode == CAPTURE_PICTURE) {
				in = new java.io.FileInputStream(mediaPath);
			} else {
				in = host().getContentResolver().openInputStream(data.getData());
			}
			try (InputStream source = in; OutputStream out = new FileOutputStream(image)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = source.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			}
			if (requestCode == CAPTURE_PICTURE) {
				new File(mediaPath).delete();
			}
			if (listener != null) listener.a(new c(image.getAbsolutePath()));
		} catch (Exception e) {
			if (listener != null) listener.a_("Could not read the image: " + e.getMessage());
		}
	}
}
