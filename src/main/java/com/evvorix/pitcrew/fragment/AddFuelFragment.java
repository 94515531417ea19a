/*
 * Runs a form for recording one fuel fill-up for one of the user's vehicles. The view setup loads
 * the vehicles into a spinner, labels the numeric fields with units from user preferences, and
 * fills in volume as amount divided by price whenever either of those changes. The date button
 * opens a picker that cannot go earlier than the vehicle's last fill date. Saving checks the
 * fields, writes the record through VehicleDao, and only after that succeeds sends the same values
 * as a POST and opens Home. Attaching or taking an image goes through a media chooser whose type
 * and mediaPath are kept in the saved instance state, so the chooser can be rebuilt when a result
 * arrives.
 */
package com.evvorix.pitcrew.fragment;

import static com.evvorix.pitcrew.utils.AppUtils.hideKeyboard;
import static com.evvorix.pitcrew.utils.AppUtils.isNetworkAvailable;
import static com.evvorix.pitcrew.utils.AppUtils.showToast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.a.a.o;
import com.a.a.t;
import com.android.volley.Request;
import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.UserPreferences;
import com.evvorix.pitcrew.utils.DecimalDigitsInputFilter;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.widgets.PrefixedEdittext;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFuelFragment extends android.support.v4.app.h implements com.b.a.a.g {
	/**
	 * Together with month and year, this holds the date the picker opens on, and each click on the
	 * date button overwrites it; month is zero-based, as Calendar.MONTH and DatePicker both use
	 * it.
	 */
	private int day;
	private int month;

	private ArrayAdapter<String> vehicleAdapter;
	private PrefixedEdittext amountSpent;
	private PrefixedEdittext price;
	private EditText comments;

	private Button datePickerButton;

	/**
	 * Holds the chosen date as yyyy-MM-dd text. Save refuses the form while it is empty, and
	 * resetForm does not clear it.
	 */
	private String fillDate = "";
	private CheckBox tankFullCheck;
	private android.support.v4.app.i activity;

	private List<Vehicle> vehicles;
	private Spinner vehicleSpinner;
	private TextView headerText;

	private String[] vehicleNames;

	private int year;

	private PrefixedEdittext volume;
	private Button saveButton;

	private PrefixedEdittext meterReading;

	/**
	 * Empty means no image. The image callback sets it, it is passed unchanged to
	 * insertFuelRecord, and resetForm empties it again.
	 */
	private String attachedImagePath = "";

	private String placeholderText = "Add Fuel Records here.";
	/**
	 * Index into both vehicles and vehicleNames. It stays at its old value unless some brand
	 * equals the stored default vehicle, and if several brands match, the last one wins.
	 */
	int selectedVehicleIndex = 0;
	private ImageView attachImageView;
	private ImageView takeImageView;

	private com.b.a.a.h mediaChooser;

	/**
	 * These two codes are the only results the result handler acts on; results with any other
	 * request code are ignored.
	 */
	private static final int ATTACH_IMAGE_REQUEST_CODE = 291;
	private static final int CAPTURE_IMAGE_REQUEST_CODE = 294;

	/**
	 * Kept across instance-state saves so recreateChooser can give the same string to a new
	 * chooser after the fragment is recreated.
	 */
	private String mediaPath;

	private int chooserType;

	private boolean busy;

	/**
	 * Builds and wires up the whole form. Every listener set here reads the view fields assigned
	 * in this method, and the method relies on activity having already been set by a(Activity).
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.add_fuel_frag_layout,
				container, false);

		final com.google.android.gms.analytics.h t = ((PitcrewApplication) activity
				.getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.a("Add Fuel");
		t.a(new com.google.android.gms.analytics.e.c().a());

		VehicleDao vehicleDao = new VehicleDao(activity);
		// With no vehicles, only a toast appears and the form still builds with an empty spinner;
		// the save handler later catches this. On first creation the views are still null, so
		// resetForm only reloads the vehicle list and clears the image path.
		if (vehicleDao.getUserVehicles().size() == 0) {
			showToast(activity,
					"You need to add a vehicle before adding a fuel record");
		} else {
			if (i().getInt("PAGE_NUM") == -1) {
				resetForm();
			}
		}
		resetBusy();
		// Names are built in the same order as vehicles, so a spinner position can be used
		// directly as an index into vehicles.
		this.vehicles = vehicleDao.getUserVehicles();
		vehicleNames = new String[this.vehicles.size()];
		UserPreferences.getInstance().loadFromPreferences(activity);
		for (int i = 0; i < this.vehicles.size(); i++) {
			if (this.vehicles.get(i).getBrand()
					.equals(UserPreferences.getInstance().defaultVehicle)) {
				selectedVehicleIndex = i;
			}
			vehicleNames[i] = this.vehicles.get(i).getBrand();
		}

		headerText = (TextView) rootView
				.findViewById(R.id.fragText);
		headerText.setText(placeholderText);

		vehicleSpinner = (Spinner) rootView
				.findViewById(R.id.vehicleModelV);

		vehicleAdapter = new ArrayAdapter<String>(activity,
				R.layout.simple_spinner_item, android.R.id.text1);
		vehicleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		vehicleAdapter.clear();
		vehicleAdapter.addAll(vehicleNames);
		vehicleSpinner.setAdapter(vehicleAdapter);
		// The selection is set after the adapter, so the index of the default vehicle refers to
		// the list that was just added.
		vehicleSpinner.setSelection(selectedVehicleIndex);

		tankFullCheck = (CheckBox) rootView
				.findViewById(R.id.fuelCheckV);
		price = (PrefixedEdittext) rootView
				.findViewById(R.id.fuelPriceV);

		price.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		UserPreferences.getInstance().loadFromPreferences(
				m());
		// The currency unit goes on the left of both money fields, while distance and volume units
		// go on the right of their fields.
		price.setPrefix(UserPreferences.getInstance().currencyUnit, "left");

		amountSpent = (PrefixedEdittext) rootView
				.findViewById(R.id.amtSpentV);

		amountSpent
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		amountSpent.setPrefix(UserPreferences.getInstance().currencyUnit, "left");
		meterReading = (PrefixedEdittext) rootView
				.findViewById(R.id.meterReadingV);

		meterReading
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		volume = (PrefixedEdittext) rootView
				.findViewById(R.id.volumeLtrsV);

		volume.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		comments = (EditText) rootView.findViewById(R.id.commentsV);

		datePickerButton = (Button) rootView
				.findViewById(R.id.showDatePickrBtn);

		UserPreferences.getInstance().loadFromPreferences(
				m());

		// Only the exact values "Kilometers" and "Miles" (and, below, "Litres", "Gallon" and
		// "Imperial Gallon") get a label; any other stored value leaves the field without one.
		if (UserPreferences.getInstance().distanceUnit.equals("Kilometers")) {
			meterReading.setPrefix("Km.", "right");
		} else if (UserPreferences.getInstance().distanceUnit.equals("Miles")) {
			meterReading.setPrefix("mi.", "right");
		}

		if (UserPreferences.getInstance().volumeUnit.equals("Litres")) {
			volume.setPrefix("L", "right");
		} else if (UserPreferences.getInstance().volumeUnit.equals("Gallon")) {
			volume.setPrefix("G", "right");
		} else if (UserPreferences.getInstance().volumeUnit.equals("Imperial Gallon")) {
			volume.setPrefix("IG", "right");
		}

		final TextView checkBoxLabel = (TextView) rootView
				.findViewById(R.id.fuelCheckBoxLabel);
		// Tapping the label flips the checkbox, so the text behaves as part of the control.
		checkBoxLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tankFullCheck.isChecked()) {
					tankFullCheck.setChecked(false);
				} else {
					tankFullCheck.setChecked(true);
				}

			}
		});
		attachImageView = (ImageView) rootView
				.findViewById(R.id.attachImageV);
		attachImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickImage();

			}
		});

		takeImageView = (ImageView) rootView
				.findViewById(R.id.takeImageV);
		takeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Capture starts only on devices that report a camera; otherwise a toast is shown
				// instead.
				if (m().getApplicationContext()
						.getPackageManager()
						.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

					captureImage();
				} else {
					showToast(
							m(),
							"Camera feature not supported on your phone.");
				}
			}
		});

		UserPreferences.getInstance().loadFromPreferences(
				m());

		// Derives volume as amount divided by price, rounded to two decimals. For example, amount
		// 50 and price 1.6 give 31.25, and amount 10 and price 3 give 3.333…, shown as 3.33. Any
		// volume the user typed is overwritten.
		amountSpent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressWarnings("unused")
			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals("")) {
					if (!price.getText().toString().equals("")) {
						String priceAmt = price.getText().toString();
						if (priceAmt.startsWith(".")) {
							// A leading dot gets a 0 in front, so ".5" becomes "0.5" before it is
							// parsed.
							priceAmt = "0" + priceAmt;
						}
						// A zero price would make the quotient infinite, and new BigDecimal would
						// throw on it, so the method returns without touching volume.
						if (Double.parseDouble(priceAmt) == 0) {
							return;
						}

						String text = s.toString();
						if (text.startsWith(".")) {
							text = "0" + text;
						}

						double vol = Double.parseDouble(text)
								/ Double.parseDouble(priceAmt);

						// setScale rounds the binary value half-up to two places. Writing to
						// volume does not start another recalculation, because only amount and
						// price have watchers.
						BigDecimal dd = new BigDecimal(vol);
						dd = dd.setScale(2, BigDecimal.ROUND_HALF_UP);

						Double resulted = dd.doubleValue();
						volume.setText(Double.toString(resulted));
					}
				}

			}
		});

		price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressWarnings("unused")
			@Override
			public void afterTextChanged(Editable s) {
				// Same calculation as the amount watcher with the roles swapped: the new price is
				// the divisor, and the zero check is folded into the condition.
				if (!s.toString().equals("")) {

					String priceAmt = s.toString();
					if (priceAmt.startsWith(".")) {
						priceAmt = "0" + priceAmt;
					}

					if (!amountSpent.getText().toString().equals("") && Double.parseDouble(priceAmt) != 0) {

						String text = amountSpent.getText().toString();
						if (text.startsWith(".")) {
							text = "0" + text;
						}

						double vol = Double.parseDouble(text)
								/ Double.parseDouble(priceAmt);

						BigDecimal dd = new BigDecimal(vol);
						dd = dd.setScale(2, BigDecimal.ROUND_HALF_UP);
						Double resulted = dd.doubleValue();

						volume.setText(Double.toString(resulted));
					}
				}

			}
		});

		datePickerButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				VehicleDao vehicleDao = new VehicleDao(activity);
				// Stays "" when there are no vehicles or the DAO returns ""; otherwise it is the
				// selected vehicle's last fill date, parsed below as yyyy-MM-dd.
				String max = "";
				if (vehicles.size() > 0) {
					max = vehicleDao.getLastFillDate(vehicles.get(
							vehicleSpinner.getSelectedItemPosition())
							.getVehicleId());
				}

				// If a date was already chosen, it is parsed first but then replaced by max
				// whenever max is non-empty. So with a fill history the picker always opens on the
				// last fill date, and the earlier choice only seeds it when there is no history.
				if (!datePickerButton.getText().toString()
						.equals("Select date *")) {
					String txtDate = datePickerButton.getText().toString();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;
					try {
						date = sdf.parse(txtDate);
					} catch (ParseException e1) {

						e1.printStackTrace();
					}

					Calendar myCalendar = Calendar.getInstance();
					if (!max.equals("")) {
						try {
							date = sdf.parse(max);
						} catch (ParseException e) {

							e.printStackTrace();
						}
					}
					myCalendar.setTimeInMillis(date.getTime());
					year = myCalendar.get(Calendar.YEAR);
					month = myCalendar.get(Calendar.MONTH);
					day = myCalendar.get(Calendar.DAY_OF_MONTH);
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;

					Calendar myCalendar = Calendar.getInstance();
					// With no date chosen and no history, the picker opens on today.
					if (max.equals("")) {
						Calendar today = Calendar.getInstance();
						year = today.get(Calendar.YEAR);
						month = today.get(Calendar.MONTH);
						day = today.get(Calendar.DAY_OF_MONTH);
					} else {
						try {
							date = sdf.parse(max);
						} catch (ParseException e) {

							e.printStackTrace();
						}

						myCalendar.setTimeInMillis(date.getTime());
						year = myCalendar.get(Calendar.YEAR);
						month = myCalendar.get(Calendar.MONTH);
						day = myCalendar.get(Calendar.DAY_OF_MONTH);
					}

				}

				DatePickerDialog dpDialog = new DatePickerDialog(activity,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								Time chosenDate = new Time();
								// Time.set takes day, month, year, with the month zero-based as
								// the picker delivers it. The same yyyy-MM-dd text goes to the
								// button and to fillDate, so the next click can parse it back.
								chosenDate.set(dayOfMonth, monthOfYear, year);
								long dateMillis = chosenDate
										.toMillis(true);

								CharSequence strDate = DateFormat.format(
										"yyyy-MM-dd", dateMillis);
								datePickerButton.setText(strDate.toString());
								datePickerButton.setTextColor(Color.BLACK);
								fillDate = DateFormat.format("yyyy-MM-dd", dateMillis)
										.toString();
							}
						}, year, month, day);

				// No fill date earlier than the vehicle's last recorded one
				if (max != null && !max.equals("")) {
					// Whenever max is non-empty, year, month and day came from max in both
					// branches above. The minimum is therefore the last fill date at the current
					// time of day minus one second, which keeps that date itself selectable.
					Calendar mycal = Calendar.getInstance();
					mycal.set(Calendar.YEAR, year);
					mycal.set(Calendar.DAY_OF_MONTH, day);
					mycal.set(Calendar.MONTH, month);
					dpDialog.getDatePicker().setMinDate(
							mycal.getTimeInMillis() - 1000);
				}

				dpDialog.setTitle("Select Date");
				dpDialog.show();

			}
		});

		saveButton = (Button) rootView.findViewById(R.id.saveFillUpBtn);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!vehicles.isEmpty()) {
					hideKeyboard(activity);

					// Reads the vehicle at the spinner's position, which lines up with vehicles
					// because both lists were built in the same order.
					String vehicleId = vehicles.get(
							vehicleSpinner.getSelectedItemPosition())
							.getVehicleId();
					String price = AddFuelFragment.this.price.getText()
							.toString();
					String amnt = amountSpent.getText().toString();
					String mReading = meterReading.getText().toString();
					String volume = AddFuelFragment.this.volume.getText()
							.toString();
					String addlComments = comments.getText().toString();
					boolean fullTank = tankFullCheck.isChecked();

					VehicleDao vehicleDao = new VehicleDao(activity);
					// A vehicle id of "0" is treated the same as having no model selected.
					if (vehicleSpinner.getSelectedItem().toString().equals("")
							|| vehicleId.equals("0")) {
						showToast(m(), "Please select a model.");
					} else if (price.equals("")
							|| amnt.equals("")
							|| volume.equals("")
							|| mReading.equals("")
							|| fillDate.equals("")

					) {
						showToast(activity, "No field can be left blank!");
					} else if (vehicleDao.getMaxOdometer(vehicleId) != null
							&& (Double.parseDouble(mReading.toString()) < Double
									.parseDouble(vehicleDao
											.getMaxOdometer(vehicleId)))) {

						// Reached when the new reading is below the stored maximum. For example,
						// with a maximum of 12500, an entry of 12000 is refused and 12500 is
						// accepted; if the DAO returns null, this check is skipped.
						showToast(activity,
								"Odometer reading can't be less than previous value");
					} else {
						// Leading-dot values get a 0 in front only after validation, so the stored
						// and sent values read, for example, "0.5" rather than ".5".
						if (amnt.startsWith(".")) {
							amnt = "0" + amnt;
						}

						if (mReading.startsWith(".")) {
							mReading = "0" + mReading;
						}

						if (volume.startsWith(".")) {
							volume = "0" + volume;
						}

						if (price.startsWith(".")) {
							price = "0" + price;
						}

						System.out.println("vehicle id: " + vehicleId);
						// Everything after the local insert depends on it succeeding. resetForm
						// clears the fields, but the values are already held in local strings, and
						// addFuelRecord reads fillDate from the field, which resetForm leaves
						// unchanged.
						if (vehicleDao.insertFuelRecord(vehicleId,
								fillDate, price, amnt, mReading,
								volume, Boolean.toString(fullTank),
								addlComments, attachedImagePath)) {

							resetForm();

							addFuelRecord(vehicleId, price, amnt,
									mReading, volume,
									Boolean.toString(fullTank), addlComments);

							showToast(activity, "Record added successfully!");
							Intent intent = new Intent(activity, Home.class);
							// Home is opened with DASHBOARD_NAVIGATE set to 5.
							intent.putExtra("DASHBOARD_NAVIGATE", 5);
							a(intent);
						} else {
							showToast(activity, "Error adding record!");
						}
					}

				} else {
					showToast(activity, "Please add a vehicle first.");
				}

			}
		});

		return rootView;
	}

	/**
	 * Rebuilds the vehicle list and clears the inputs. Its null checks let it run before the views
	 * exist, as happens during view setup, in which case only the list reload and the image-path
	 * reset take effect.
	 */
	private void resetForm() {
		vehicles = new VehicleDao(PitcrewApplication.getInstance())
				.getUserVehicles();
		vehicleNames = new String[vehicles.size()];
		UserPreferences.getInstance().loadFromPreferences(activity);
		for (int i = 0; i < vehicles.size(); i++) {
			if (vehicles.get(i).getBrand()
					.equals(UserPreferences.getInstance().defaultVehicle)) {
				selectedVehicleIndex = i;
			}
			vehicleNames[i] = vehicles.get(i).getBrand();
		}

		if (vehicleAdapter != null) {
			vehicleAdapter.clear();
			vehicleAdapter.addAll(vehicleNames);
			vehicleSpinner.setAdapter(vehicleAdapter);
			vehicleSpinner.setSelection(selectedVehicleIndex);
		}

		attachedImagePath = "";

		if (datePickerButton != null) {
			datePickerButton.setText("Select date *");
			datePickerButton.setTextColor(Color.parseColor("#808080"));
			price.setText("");
			amountSpent.setText("");
			meterReading.setText("");
			tankFullCheck.setChecked(false);
			volume.setText("");
			comments.setText("");
			// Focus goes back to price, the first money field, ready for the next entry.
			price.setFocusable(true);
			price.requestFocus();
		}
	}

	private void logDebugMessage() {
		System.out.println("abc");

	}

	/**
	 * Sends the saved record as a POST with form parameters, and parses the response as JSON. The
	 * request is only added to the queue when isNetworkAvailable is true; otherwise nothing is
	 * sent and the record exists only in the local store.
	 */
	private void addFuelRecord(final String vehicleId, final String price,
			final String amnt, final String mReading, final String volume,
			final String fullTank, final String addlComments) {

		com.a.a.n requestQueue = RequestManager.getInstance(activity)
				.getRequestQueue();
		com.a.a.a.m jsObjRequest = new com.a.a.a.m(
				Request.Method.POST,
				"http://service.example:8080/server/rest/service/addFuelRecord",

				new o.b<String>() {

					@Override
					public void a(String response) {

						try {
							logDebugMessage();
							JSONObject object = new JSONObject(response);
							System.out.println(object.toString());

							String error;
							if (object.has("errorCode")) {
								error = object.getString("errorCode");

								if (error.equals("0")) {

								}
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				}, new o.a() {

					@Override
					public void a(t error) {

					}
				}) {
			@Override
			protected Map<String, String> l() {
				// Preferences are reloaded when the parameters are built, so userId reflects the
				// stored value at that moment. fillDate comes from the field rather than from an
				// argument.
				UserPreferences.getInstance().loadFromPreferences(activity);

				Map<String, String> params = new HashMap<String, String>();

				params.put("amountSpent", amnt);
				params.put("comments", addlComments);
				params.put("fillDate", fillDate);
				params.put("isTankFull", fullTank);
				params.put("odometerReading", mReading);
				params.put("price", price);
				params.put("userId", UserPreferences.getInstance().userId);
				params.put("vehicleId", vehicleId);
				params.put("volumeInLitres", volume);
				return params;
			}

		};

		jsObjRequest.a(new com.a.a.e(25000, 3, 1f));

		if (isNetworkAvailable(activity)) {
			requestQueue.a(jsObjRequest);
		}
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {

		super.a(requestCode, resultCode, data);

		System.out.println("OnActivityResult");
		System.out.println("File Path : " + mediaPath);
		System.out.println("request code : " + requestCode);
		System.out.println("result code : " + resultCode);

		// A successful result hands the returned data to the chooser. If the chooser was lost, for
		// example after the fragment was recreated, it is first rebuilt from chooserType and
		// mediaPath.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == CAPTURE_IMAGE_REQUEST_CODE || requestCode == ATTACH_IMAGE_REQUEST_CODE)) {
			if (mediaChooser == null) {
				recreateChooser();
			}

			mediaChooser.a(requestCode, data);
			showToast(activity, "Image has been linked");
		} else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE
				|| requestCode == ATTACH_IMAGE_REQUEST_CODE) {
			showToast(activity, "Error attaching image!");
		}

	}

	@Override
	public void a(Activity activity) {

		super.a(activity);
		// Stored as the host for the Context used throughout; it must be set before the view setup
		// uses it.
		this.activity = (android.support.v4.app.i) activity;
	}

	@Override
	public void a(com.b.a.a.c image) {
		System.out.println("Chosen Image: " + image.a());
		// The path is stored as it is returned, and the record saved next will carry it.
		attachedImagePath = image.a();

		if (image != null) {
			System.out.println("Chosen Image: Is not null");
		}

	}

	/**
	 * Helper to Pick Image
	 */
	private void pickImage() {

		// chooserType is set before the chooser is created, so a state save made while the chooser
		// is open records the right type. Unlike captureImage, this method also calls c() before
		// d().
		chooserType = ATTACH_IMAGE_REQUEST_CODE;

		mediaChooser = new com.b.a.a.h(this, ATTACH_IMAGE_REQUEST_CODE);
		mediaChooser.a(this);

		mediaChooser.c();

		try {
			mediaPath = mediaChooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void captureImage() {

		// Same as pickImage but with the capture request code, and without the c() call.
		chooserType = CAPTURE_IMAGE_REQUEST_CODE;
		mediaChooser = new com.b.a.a.h(this, CAPTURE_IMAGE_REQUEST_CODE);
		mediaChooser.a(this);

		try {

			mediaPath = mediaChooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Helper to recreate Media Chooser
	 */
	private void recreateChooser() {

		// Passing the saved mediaPath lets the new chooser continue from the request started
		// before recreation.
		mediaChooser = new com.b.a.a.h(this, chooserType, true);
		mediaChooser.a(this);
		mediaChooser.a(mediaPath);

	}

	@Override
	public void a(com.b.a.a.d images) {

	}

	@Override
	public void d(Bundle savedInstanceState) {

		super.d(savedInstanceState);

		// Reads back the two keys that e(Bundle) writes; a missing key leaves the current value as
		// it is.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type")) {
				chooserType = savedInstanceState.getInt("chooser_type");
			}

			if (savedInstanceState.containsKey("media_path")) {
				mediaPath = savedInstanceState.getString("media_path");
			}
		}
	}

	@Override
	public void e(Bundle outState) {

		super.e(outState);

		// Saved so the result handler can rebuild the chooser if the fragment was recreated while
		// the chooser was open.
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", mediaPath);
	}

	@Override
	public void a_(String message) {

	}

	@Override
	public void e(boolean isVisibleToUser) {

		super.e(isVisibleToUser);

	}

	/**
	 * Only ever sets busy to false; the view setup calls it once.
	 */
	private void resetBusy() {
		busy = false;
	}
}
