/*
 * Fills the form from the stored SHIPPING address, or from the CITY extra and the saved mobile
 * number when none is stored. When the button is pressed it checks that no field is blank, stores
 * the address only if the user has none yet, then POSTs the order built from Checkout's extras,
 * the form values and the user id. The reply is parsed as JSON; its errorMessage is shown as a
 * toast, and errorCode "0" returns to Home.
 */
package com.evvorix.pitcrew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.a.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.a.a.t;
import com.android.volley.Request;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Driver;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The step after Checkout: the delivery address, kept for the next order, and placing the order
 * on the server. The DAO keeps the address in a Driver: phone holds the user id, name the address,
 * address the address type, licenseNumber the city, city the state, state the country and email
 * the pin.
 */
public class ShippingDetails extends c {

	/**
	 * Type key under which this screen stores and looks up the user's address.
	 */
	private static final String ADDRESS_TYPE = "SHIPPING";

	private EditText addressField, cityField, stateField, pinField, mobileField;
	private VehicleDao vehicleDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_details);
		h().a(R.drawable.top_logo_icon);
		UserPreferences.getInstance().loadFromPreferences(this);
		vehicleDao = new VehicleDao(this);

		addressField = (EditText) findViewById(R.id.addressV);
		cityField = (EditText) findViewById(R.id.cityV);
		stateField = (EditText) findViewById(R.id.stateV);
		pinField = (EditText) findViewById(R.id.pinV);
		mobileField = (EditText) findViewById(R.id.mobileV);

		// The mobile number always comes from preferences, not from the stored address.
		String userId = UserPreferences.getInstance().userId;
		// Set from the extra first and replaced below when a stored address exists, so a stored
		// city takes precedence.
		cityField.setText(getIntent().getStringExtra("CITY"));
		mobileField.setText(UserPreferences.getInstance().userMobile);
		if (vehicleDao.hasUserAddress(userId, ADDRESS_TYPE)) {
			Driver address = vehicleDao.getUserAddress(userId, ADDRESS_TYPE);
			addressField.setText(address.getName());
			cityField.setText(address.getLicenseNumber());
			stateField.setText(address.getCity());
			pinField.setText(address.getEmail());
		}

		Button placeOrderButton = (Button) findViewById(R.id.placeOrderBtn);
		placeOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exactly empty text blocks the order; a field holding only spaces passes.
				if (addressField.getText().toString().equals("") || cityField.getText().toString().equals("")
						|| stateField.getText().toString().equals("") || pinField.getText().toString().equals("")
						|| mobileField.getText().toString().equals("")) {
					AppUtils.showToast(ShippingDetails.this, "No field can be left blank!");
					return;
				}
				// The address is saved before the request is made, so it is kept even when the
				// order fails or there is no network.
				saveAddress();
				placeOrder();
			}
		});
	}

	private void saveAddress() {
		String userId = UserPreferences.getInstance().userId;
		// An existing address is never replaced. Edits made here go into this order only, and the
		// stored values are shown again next time.
		if (vehicleDao.hasUserAddress(userId, ADDRESS_TYPE)) {
			return;
		}
		Driver address = new Driver();
		address.setPhone(userId);
		address.setName(addressField.getText().toString());
		address.setAddress(ADDRESS_TYPE);
		address.setLicenseNumber(cityField.getText().toString());
		address.setCity(stateField.getText().toString());
		address.setState(UserPreferences.getInstance().countryCode);
		address.setEmail(pinField.getText().toString());
		vehicleDao.insertUserAddress(address);
	}

	private void placeOrder() {
		n requestQueue = RequestManager.getInstance(this).getRequestQueue();
		m orderRequest = new m(Request.Method.POST, "http://backend.example:8080/AppServer/rest/service/placeServiceRequest", new o.b<String>() {

			@Override
			public void a(String response) {
				try {
					// A body that is not JSON, or that lacks errorMessage or errorCode, throws
					// JSONException. The exception is only printed, so the user gets no message
					// and stays on the form.
					JSONObject jsonObject = new JSONObject(response);
					System.out.println(jsonObject.toString());
					AppUtils.showToast(ShippingDetails.this, jsonObject.getString("errorMessage"));
					// Only errorCode "0" leaves this screen; any other code keeps the form open
					// for another try.
					if (jsonObject.getString("errorCode").equals("0")) {
						startActivity(new Intent(ShippingDetails.this, Home.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new o.a() {

			@Override
			public void a(t volleyError) {
				// The form stays filled, so pressing the button again resends the same order.
				AppUtils.showToast(ShippingDetails.this, "Error placing the order, please try after sometime!");
			}
		}) {

			@Override
			protected Map<String, String> l() {
				// Any extra that Checkout did not set goes into the map as a null value.
				Bundle extras = getIntent().getExtras();
				Map<String, String> params = new HashMap<String, String>();
				params.put("selectedServices", extras.getString("CHECKOUT_SELECTED_SERVICES"));
				params.put("vehicleId", extras.getString("VEHICLE_ID"));
				params.put("vehicleCategory", extras.getString("CHECKOUT_VEHICLE_CATEGORY"));
				params.put("serviceType", extras.getString("CHECKOUT_SERVICE_TYPE"));
				params.put("city", cityField.getText().toString());
				params.put("couponCode", extras.getString("CHECKOUT_COUPON_CODE"));
				params.put("totalPrice", extras.getString("CHECKOUT_TOTAL_PRICE"));
				params.put("discountedPrice", extras.getString("CHECKOUT_DISCOUNTED_PRICE"));
				params.put("walletUsed", extras.getString("WALLET_BALANCE_USED"));
				params.put("address", addressField.getText().toString());
				params.put("state", stateField.getText().toString());
				params.put("pin", pinField.getText().toString());
				params.put("mobile", mobileField.getText().toString());
				params.put("userId", UserPreferences.getInstance().userId);
				return params;
			}
		};
		orderRequest.a(new com.a.a.e(25000, 3, 1.0f));

		// Without a network the request is never queued and only a toast is shown, but the address
		// saved above stays.
		if (AppUtils.isNetworkAvailable(this)) {
			requestQueue.a(orderRequest);
		} else {
			AppUtils.showToast(this, "Unable to fetch data, kindly enable internet settings!");
		}
	}
}
