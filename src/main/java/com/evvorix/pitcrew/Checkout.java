/*
 * Checkout screen that prices the selected services and applies wallet and coupon discounts before
 * handing the order to ShippingDetails. onCreate reads the services JSON from the intent, sums the
 * prices into amount and starts fetchMaximumDiscount. That response sets maxDiscount and applies
 * wallet balance up to that cap. The verify button calls applyCoupon, whose response trims
 * walletUsed so that couponAmount plus walletUsed stays within maxDiscount. Both callbacks write
 * the shared amount fields and refresh the labels. Placing the order forwards the displayed
 * prices, coupon code and wallet usage as extras.
 */
package com.evvorix.pitcrew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.a.a.t;
import com.android.volley.Request;
import com.google.android.gms.analytics.h;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends c {

	private TextView totalPrice, netPrice, couponDiscount, walletDiscount,
			walletBalance;
	private EditText couponInput;
	private LinearLayout servicesList;
	private Button verifyButton;
	public ProgressDialog progressDialog;
	/**
	 * Set from the input on verify and reset to empty when the server rejects the coupon or its
	 * amount exceeds maxDiscount. Its value at order time is what ShippingDetails receives.
	 */
	private String couponCode = "";
	private JSONArray selectedServices;
	private String vehicleCategory, serviceType, vehicleId;
	private Button placeOrderButton;
	/**
	 * Whole-unit amounts. amount is the sum of service prices, netAmount is amount minus
	 * couponAmount and walletUsed, and walletUsed is the part of the stored wallet balance applied
	 * to this order.
	 */
	private int amount = 0, netAmount = 0, couponAmount = 0, walletUsed = 0;
	/**
	 * Server-supplied cap on couponAmount plus walletUsed. It stays 0 until fetchMaximumDiscount
	 * succeeds, so a positive coupon verified before then is dropped by the check in applyCoupon.
	 */
	private int maxDiscount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_checkout);
		UserPreferences.getInstance().loadFromPreferences(Checkout.this);
		h().a(R.drawable.top_logo_icon);
		// Analytics Tracking
		h tracker = ((PitcrewApplication) getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		tracker.a("Checkout");
		tracker.a(new com.google.android.gms.analytics.e.c().a());

		progressDialog = new ProgressDialog(Checkout.this);
		progressDialog.setMessage("Verifying Coupon...");
		progressDialog.setCancelable(false);

		walletBalance = (TextView) findViewById(R.id.walletBalV);
		walletBalance.setText("Wallet Balance: "
				+ Checkout.this.getResources().getString(R.string.Rs)
				+ UserPreferences.getInstance().walletBalance);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		netPrice = (TextView) findViewById(R.id.netPrice);
		couponDiscount = (TextView) findViewById(R.id.couponDiscount);
		walletDiscount = (TextView) findViewById(R.id.walletDiscount);

		couponInput = (EditText) findViewById(R.id.couponInput);
		verifyButton = (Button) findViewById(R.id.verifyBtn);
		verifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				couponCode = couponInput.getText().toString();
				// Only a completely empty field is refused; whitespace-only text is still sent.
				if (!couponCode.equals("")) {
					progressDialog.show();
					applyCoupon(couponCode);
				} else {
					AppUtils.showToast(Checkout.this,
							"Please enter coupon code");
				}
			}
		});

		// The service type extra is required, since serviceType is compared without a null check
		// here and in later handlers.
		serviceType = getIntent().getExtras().getString("CHECKOUT_SERVICE_TYPE");
		if(serviceType.equals("Fulfilled by ServiceCo")) {
			(findViewById(R.id.authorizedServiceOrderNote)).setVisibility(View.INVISIBLE);
		}
		
		placeOrderButton = (Button) findViewById(R.id.placeServiceRequest);
		
		placeOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				AlertDialog alertDialog = null;	
				// The credit notice appears only for authorized service centers with a non-zero
				// combined discount. For example, wallet 300 plus coupon 0 shows a notice for 300.
				boolean isAuthorizedCenter = serviceType.equals("Authorized Service Center");

				if (isAuthorizedCenter && (walletUsed + couponAmount) > 0) {
					alertDialog = new AlertDialog.Builder(Checkout.this)
							.setCancelable(true)
							.setPositiveButton("Ok", null)
							.setMessage(AppUtils.getCurrencySymbol(Checkout.this) 
									+ " " + (walletUsed + couponAmount) + " will be credited in your Bank, Paytm, Mobikwik account. T&C Apply.").create();
					alertDialog.show();
				}
				
				// When the notice was shown, navigation waits for its dismissal so the message is
				// seen first. Otherwise ShippingDetails opens at once with the same extras.
				if(alertDialog != null) {
					alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Intent i = new Intent(Checkout.this,
									ShippingDetails.class);
							i.putExtra(
									"CHECKOUT_SELECTED_SERVICES",
									getIntent()
											.getExtras()
											.getString(
													"CHECKOUT_SELECTED_SERVICES"));
							i.putExtra(
									"CHECKOUT_VEHICLE_CATEGORY",
									getIntent()
											.getExtras()
											.getString(
													"CHECKOUT_VEHICLE_CATEGORY"));
							i.putExtra(
									"CHECKOUT_SERVICE_TYPE",
									getIntent()
											.getExtras()
											.getString(
													"CHECKOUT_SERVICE_TYPE"));
							// Prices are forwarded as label text, currency prefix included. For
							// authorized service centers netPrice is never updated after
							// discounts, so this text equals the full amount.
							i.putExtra("CHECKOUT_DISCOUNTED_PRICE",
									netPrice.getText().toString());
							i.putExtra("CHECKOUT_COUPON_CODE", couponCode);
							i.putExtra("CHECKOUT_TOTAL_PRICE", totalPrice
									.getText().toString());
							i.putExtra("VEHICLE_ID", vehicleId);
							i.putExtra("WALLET_BALANCE_USED",
									Integer.toString(walletUsed));
							i.putExtra("CITY", getIntent().getExtras().getString("CITY"));
							startActivity(i);
						}
					});
				} else{
					Intent i = new Intent(Checkout.this,
							ShippingDetails.class);
					i.putExtra(
							"CHECKOUT_SELECTED_SERVICES",
							getIntent()
									.getExtras()
									.getString(
											"CHECKOUT_SELECTED_SERVICES"));
					i.putExtra(
							"CHECKOUT_VEHICLE_CATEGORY",
							getIntent()
									.getExtras()
									.getString(
											"CHECKOUT_VEHICLE_CATEGORY"));
					i.putExtra(
							"CHECKOUT_SERVICE_TYPE",
							getIntent()
									.getExtras()
									.getString(
											"CHECKOUT_SERVICE_TYPE"));
					i.putExtra("CHECKOUT_DISCOUNTED_PRICE",
							netPrice.getText().toString());
					i.putExtra("CHECKOUT_COUPON_CODE", couponCode);
					i.putExtra("CHECKOUT_TOTAL_PRICE", totalPrice
							.getText().toString());
					i.putExtra("VEHICLE_ID", vehicleId);
					i.putExtra("WALLET_BALANCE_USED",
							Integer.toString(walletUsed));
					i.putExtra("CITY", getIntent().getExtras().getString("CITY"));
					startActivity(i);
				}
			
			}
		});	
		try {
			selectedServices = (new JSONArray(getIntent().getExtras().getString(
					"CHECKOUT_SELECTED_SERVICES")));
			vehicleCategory = getIntent().getExtras().getString(
					"CHECKOUT_VEHICLE_CATEGORY");
			vehicleId = getIntent().getExtras().getString("VEHICLE_ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		servicesList = (LinearLayout) findViewById(R.id.servicesList);
		// An empty selection shows a placeholder row and leaves amount at 0, which also skips the
		// pick-and-drop dialog.
		if (selectedServices.length() == 0) {
			TextView t = new TextView(this);
			LinearLayout.LayoutParams noItemsLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			noItemsLayoutParams.setMargins(5, 5, 5, 5);
			t.setLayoutParams(noItemsLayoutParams);
			t.setText("No items selected");
			t.setBackgroundResource(R.drawable.text_field);
			t.setPadding(10, 10, 10, 10);
			servicesList.addView(t);
		} else {
			servicesList = (LinearLayout) findViewById(R.id.servicesList);
			for (int i = 0; i < selectedServices.length(); i++) {
				try {
					View service = getLayoutInflater().inflate(
							R.layout.selected_items_layout, servicesList, false);

					TextView serviceName = (TextView) service
							.findViewById(R.id.serviceName);
					TextView servicePrice = (TextView) service
							.findViewById(R.id.servicePrice);

					serviceName.setText(selectedServices.getJSONObject(i)
							.getString("serviceName"));
					servicePrice.setText(selectedServices.getJSONObject(i)
							.getString("servicePrice"));
					// The first character of each price string is dropped before parsing, so a
					// one-symbol prefix followed by 1200 adds 1200. Any other non-digit text
					// throws NumberFormatException, which the JSONException catch does not handle.
					amount += Integer.valueOf(selectedServices.getJSONObject(i)
							.getString("servicePrice").substring(1));

					servicesList.addView(service);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Before the discount response arrives, net equals total.
		netAmount = amount;
		
		// The fee notice shows only for totals strictly between 0 and 2500. For example, 2499
		// shows it and 2500 does not.
		if (amount < 2500 && amount > 0)
			showPickDropFeeDialog();

		totalPrice.setText(Checkout.this.getResources().getString(R.string.Rs)
				+ Integer.toString(amount));
		netPrice.setText(Checkout.this.getResources().getString(R.string.Rs)
				+ Integer.toString(netAmount));
		couponDiscount.setText("-"
				+ Checkout.this.getResources().getString(R.string.Rs)
				+ Integer.toString(couponAmount));
		walletDiscount.setText("-"
				+ Checkout.this.getResources().getString(R.string.Rs)
				+ Integer.toString(walletUsed));

		// The request is asynchronous, so the labels set above show zero discounts until its
		// response updates them.
		fetchMaximumDiscount(Integer.toString(amount));
	}

	/*
	 * 
	 * Method to show Alert Dialog with Pick and Drop fee message for orders
	 * lesser than Rs. 2500
	 */
	private void showPickDropFeeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Checkout.this);

		builder.setMessage(Checkout.this.getResources().getString(R.string.Rs)
				+ " 150" + " Pick & Drop Fee maybe applied on orders below "
				+ Checkout.this.getResources().getString(R.string.Rs) + " 2,500");

		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});

		builder.show();

	}

	/*
	 * 
	 * Method to apply Coupon Code and obtain final amount details.
	 */
	private void applyCoupon(final String couponCode) {
		n queue = RequestManager.getInstance(this)
				.getRequestQueue();
		String url = "http://backend.example:8080/AppServer/rest/service/applyCouponUpdated";

		// Posts the coupon with the current amount, service type and cap. The success handler
		// applies the server's coupon amount, and both handlers dismiss the progress dialog shown
		// by the verify button.
		m jsObjRequest = new m(
				Request.Method.POST, url, new o.b<String>() {
					private void printDebugMessage() {
						System.out.println("aaa");
					}

					@Override
					public void a(String responseString) {
						try {
							printDebugMessage();
							JSONObject response = new JSONObject(responseString);
							System.out.println(response.toString());

							// errorCode "0" means the call itself succeeded. Only resultCode "6"
							// inside responseObject applies the coupon; any other result shows the
							// server message and clears the stored code.
							if (response.has("errorCode")
									&& (response.getString("errorCode")
											.equals("0"))) {

								progressDialog.dismiss();
								if (response.getJSONObject("responseObject").getString("resultCode").equals("6")) {
									AppUtils.showToast(
											Checkout.this,
											response.getString("errorMessage"));
									UserPreferences.getInstance().loadFromPreferences(Checkout.this);
									couponAmount = Integer.parseInt(response.getJSONObject("responseObject").getString("couponAmount"));
									
									// Worked case: maxDiscount 500 and walletUsed 500 with coupon
									// 200. Since 200 is within 500 and 500 is at least 300,
									// walletUsed becomes 300 and netAmount becomes amount minus
									// 500. With coupon 600 instead, the coupon is zeroed and
									// wallet usage is unchanged.
									if(couponAmount > maxDiscount) {
										couponAmount = 0;
										Checkout.this.couponCode = "";
									} else {
										if((walletUsed) >= (maxDiscount - couponAmount)) {
											walletUsed = maxDiscount - couponAmount;
										}
									}
									
									netAmount = amount - couponAmount
												- walletUsed;
									couponDiscount
											.setText("-"
													+ Checkout.this
															.getResources()
															.getString(
																	R.string.Rs)
													+ Integer
															.toString(couponAmount));
									walletDiscount
											.setText("-"
													+ Checkout.this
															.getResources()
															.getString(
																	R.string.Rs)
													+ Integer.toString(walletUsed));
									// The shown balance is the stored balance, reloaded just
									// above, minus the wallet amount applied to this order.
									walletBalance.setText("Wallet Balance: "
											+ Checkout.this.getResources()
													.getString(R.string.Rs)
											+ (UserPreferences.getInstance().walletBalance - walletUsed));
									// Authorized service centers keep the full price on screen;
									// their discount is described instead by the credit notice at
									// order time.
									if (!serviceType.equals("Authorized Service Center")) {
										netPrice.setText(Checkout.this
												.getResources().getString(
														R.string.Rs)
												+ Integer
														.toString(netAmount));
									}
									// Fires only when the two discounts together exactly reach the
									// cap.
									if (maxDiscount == (couponAmount + walletUsed)) {
										AppUtils.showToast(
												Checkout.this,
												"Maximum possible discount applied on cart!");
									}
								} else {
									Checkout.this.couponCode = "";
									AppUtils.showToast(
											Checkout.this,
											response.getString("errorMessage"));
								}
							} else {
								progressDialog.dismiss();
								Checkout.this.couponCode = "";
								AppUtils.showToast(Checkout.this,
										"Invalid coupon code.");
							}
						} catch (JSONException e) {
							progressDialog.dismiss();
							e.printStackTrace();
						}
					}

				}, new o.a() {

					@Override
					public void a(t error) {
						progressDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> l() {
				UserPreferences.getInstance().loadFromPreferences(Checkout.this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("couponCode", couponCode);
				params.put("amount", Integer.toString(amount));
				params.put("serviceType", serviceType);
				params.put("maximumDiscountAllowed", Integer.toString(maxDiscount));
				return params;
			}
		};
		/*
		 * Initializing TimeOut
		 */
		jsObjRequest.a(new com.a.a.e(25000, 3, 1.0F));
		/*
		 * Adding a Request to the RequestQueue
		 */
		if (AppUtils.isNetworkAvailable(Checkout.this)) {
			queue.a(jsObjRequest);
		} else {
			// The caller already showed the progress dialog, so it must be dismissed here when
			// nothing is queued.
			progressDialog.dismiss();
			AppUtils.showToast(Checkout.this,
					"Unable to fetch data, kindly enable internet settings!");
		}
	}

	private void fetchMaximumDiscount(final String amount) {
		n queue = RequestManager.getInstance(this)
				.getRequestQueue();
		String url = "http://backend.example:8080/AppServer/rest/service/getMaximumAllowedDiscount";

		m jsObjRequest = new m(
				Request.Method.POST,
				url,
				new o.b<String>() {
					private void printDebugMessage() {
						System.out.println("aaa");
					}

					@Override
					public void a(String response) {
						try {
							printDebugMessage();
							JSONObject partsAndServicesDetails = new JSONObject(
									response);
							System.out.println(partsAndServicesDetails
									.toString());

							if (partsAndServicesDetails.has("errorCode")
									&& (partsAndServicesDetails.getString(
											"errorCode").equals("0"))) {

								UserPreferences.getInstance().loadFromPreferences(Checkout.this);
								// responseObject is expected to be a plain integer string.
								// Non-numeric text throws NumberFormatException, which the
								// JSONException catch does not cover.
								maxDiscount = Integer
										.parseInt(partsAndServicesDetails
												.getString("responseObject"));
								
								// Check the wallet balance required and wallet
								// balance available

								walletUsed = UserPreferences.getInstance().walletBalance; // wallet balance available
								if (walletUsed > maxDiscount) {
									walletUsed = maxDiscount;
								}

								netAmount = Checkout.this.amount - walletUsed;
								walletDiscount
										.setText("-"
												+ Checkout.this
														.getResources()
														.getString(R.string.Rs)
												+ Integer
														.toString(walletUsed));
								walletBalance.setText("Wallet Balance: "
										+ Checkout.this.getResources()
												.getString(R.string.Rs)
										+ (UserPreferences.getInstance().walletBalance - walletUsed));
								if (!serviceType.equals("Authorized Service Center")) {
									netPrice.setText(Checkout.this
											.getResources().getString(
													R.string.Rs)
											+ Integer
													.toString(netAmount));
								}
								if (maxDiscount == (couponAmount + walletUsed)) {
									AppUtils.showToast(
											Checkout.this,
											"Maximum possible discount applied on cart!");
								}
							} else {
								// On a non-zero errorCode, maxDiscount stays 0 and no wallet
								// discount is applied.
								AppUtils.showToast(Checkout.this,
										"Error fetching services. Please try after sometime");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new o.a() {

					@Override
					public void a(t error) {
						// On a network error maxDiscount also stays 0, so a later coupon with any
						// positive amount is dropped in applyCoupon.
						AppUtils.showToast(Checkout.this,
								"Error fetching services. Please try after sometime");
					}
				}) {
			@Override
			protected Map<String, String> l() {
				UserPreferences.getInstance().loadFromPreferences(Checkout.this);
				Map<String, String> params = new HashMap<String, String>();
				// The body uses the amount field, which onCreate finished summing before this
				// request was built.
				params.put("amount", Integer.toString(Checkout.this.amount));
				params.put("serviceType", serviceType);
				return params;
			}
		};
		/*
		 * Initializing TimeOut
		 */
		jsObjRequest.a(new com.a.a.e(25000, 3, 1.0F));
		/*
		 * Adding a Request to the RequestQueue
		 */
		if (AppUtils.isNetworkAvailable(Checkout.this)) {
			queue.a(jsObjRequest);
		} else {
			// No progress dialog is shown for this request, so only the toast is needed when the
			// network is down.
			AppUtils.showToast(Checkout.this,
					"Unable to fetch data, kindly enable internet settings!");
		}

	}
}
