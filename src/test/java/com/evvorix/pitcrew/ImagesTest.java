/*
 * Checks picture attaching on two screens, the vehicle page of the Add tab and the insurance edit
 * screen. Each starts a content pick for a result, which the test answers through Robolectric's
 * activity shadow. A picked picture leaves a file path on the saved vehicle, and RCBook loads that
 * path. A missing file and a cancelled pick each end in an error toast.
 */
package com.evvorix.pitcrew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.evvorix.pitcrew.dao.VehicleDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A picture chosen on an add screen is saved with the record, and RCBook shows it. */
public class ImagesTest extends AppTest {

	/**
	 * Writes a 20 by 10 PNG into the cache directory, so the pick result's Uri points at a real
	 * file. RCBook's width check later expects that 20.
	 */
	private Uri picture() throws Exception {
		File file = new File(app.getCacheDir(), "rc.png");
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2E7D32);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	@Test
	public void aPickedPictureIsSavedWithTheVehicleAndShown() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		Home home = home(null, 0);
		View page = page(home, R.id.fragment_pager);
		click(page, R.id.attachImageV);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The request code the page uses is asserted as it stands.
		assertEquals(291, pick.requestCode);
		// The result is handed to Home through its shadow, and idle lets the page handle it.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
		idle();
		assertEquals("Image has been linked", toast());

		select(page, R.id.vehicleBrandV, "Honda");
		select(page, R.id.vehicleModelV, "City");
		select(page, R.id.fuelTypeV, "Petrol");
		click(page, R.id.saveDetailsBtn);
		// getModel holds the path saved with the vehicle, and that path must name an existing
		// file.
		String saved = new VehicleDao(app).getUserVehicleDetails().get(0).getModel();
		assertTrue(new File(saved).isFile());

		RCBook book = start(RCBook.class, new Intent().putExtra("VEHICLE_RC_IMAGE", saved));
		ImageView shown = (ImageView) book.findViewById(R.id.rcImage);
		// An intrinsic width of 20 shows the picture itself was loaded, not some other drawable.
		assertEquals(20, shown.getDrawable().getIntrinsicWidth());

		// A path with no file behind it ends in the error toast.
		start(RCBook.class, new Intent().putExtra("VEHICLE_RC_IMAGE", "/no/such/file.jpg"));
		assertEquals("Unable to open the image!", toast());
	}

	@Test
	public void aCancelledPickOnTheInsuranceScreenSaysSo() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		hondaCity();
		Intent record = new Intent().putExtra("RECORD_ID", "1").putExtra("VEHICLE_ID", "7").putExtra("VEHICLE_MODEL", "Honda City")
				.putExtra("INSURANCE_COMPANY", "Tata AIG").putExtra("INSURANCE_START_DATE", "2026-01-01")
				.putExtra("INSURANCE_END_DATE", "2026-12-31").putExtra("INSURANCE_PREMIUM_PAID", "9000")
				.putExtra("INSURANCE_GOT_CLAIM_BONUS", "false").putExtra("INSURANCE_IMAGE", "");
		ViewInsuranceLogRecord screen = start(ViewInsuranceLogRecord.class, record);
		click(screen.getWindow().getDecorView(), R.id.attachImageV);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// A cancelled result with no data ends in the error toast.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Error attaching image!", toast());
	}
}
