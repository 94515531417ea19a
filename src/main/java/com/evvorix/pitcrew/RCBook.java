/*
 * Decodes the image file named by VEHICLE_RC_IMAGE at full size and shows it, or shows a toast
 * when nothing can be decoded.
 */
package com.evvorix.pitcrew;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.c;
import android.widget.ImageView;

import com.evvorix.pitcrew.utils.AppUtils;

/**
 * Shows the picture whose file path is in VEHICLE_RC_IMAGE.
 */
public class RCBook extends c {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rcbook);
		h().a(R.drawable.top_logo_icon);
		Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("VEHICLE_RC_IMAGE"));
		// decodeFile gives null when the file is missing or is not a decodable image; the image
		// view is then left empty.
		if (picture == null) {
			AppUtils.showToast(this, "Unable to open the image!");
		} else {
			((ImageView) findViewById(R.id.rcImage)).setImageBitmap(picture);
		}
	}
}
