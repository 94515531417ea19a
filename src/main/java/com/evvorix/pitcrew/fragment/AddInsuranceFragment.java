/*
 * Collects an insurance record for one of the user's vehicles, saves it locally through VehicleDao
 * and then sends it to a REST endpoint as a Volley POST. The view-building method fills two
 * spinners with the vehicles and the insurance providers. It also wires the date pickers, the
 * camera and gallery buttons and the save button. Picking a start date also fills in an expiry
 * date one year later, less one day. The image chooser's type and media path live in fields and in
 * saved instance state, so the result handler can rebuild the chooser after the host is recreated.
 * The host stored by a(Activity) is the context for almost every call, so it must be attached
 * before the view is built.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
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
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.DecimalDigitsInputFilter;
import com.evvorix.pitcrew.utils.RequestManager;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;
import com.evvorix.pitcrew.widgets.PrefixedEdittext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with each chooser it builds through chooser.a(this) and receives results
 * through the a_, a(d) and a(c) callbacks below, of which only a(c) keeps anything.
 */
public class AddInsuranceFragment extends android.support.v4.app.h implements
		com.b.a.a.g {

	private Button saveButton;
	private Button startDateButton;
	private Button expiryDateButton;
	private PrefixedEdittext premiumPaidField;
	private Spinner providerSpinner;
	private PrefixedEdittext kmsDrivenField;
	private CheckBox claimBonusCheck;
	/**
	 * Brand names, index-aligned with vehicles when built in the view method; the save handler
	 * uses the vehicle spinner's position to index back into vehicles.
	 */
	private String[] vehicleNames;

	private ArrayAdapter<String> providerAdapter;
	private Spinner vehicleSpinner;
	/**
	 * Shared by both date buttons: each click overwrites these three fields before opening its
	 * picker, and the month is zero-based as Calendar returns it.
	 */
	private int pickerYear;
	private int pickerMonth;
	private int pickerDay;
	private android.support.v4.app.i activity;
	/**
	 * Empty means no image attached; whatever it holds is saved locally and sent as imageURL.
	 */
	private String imagePath = "";
	private ImageView attachImage, takeImage;
	private com.b.a.a.h chooser;
	/**
	 * Kept with chooserType in the saved instance state so restoreChooser can hand it back to a
	 * rebuilt chooser.
	 */
	private String mediaPath;
	private int chooserType;
	private TextView headerText;
	private String headerHint = "Add Insurance details here.";
	/**
	 * Index of the user's default vehicle, left at 0 when no brand matches, and reapplied by
	 * resetForm.
	 */
	private int selectedVehicleIndex = 0;

	private ArrayAdapter<String> vehicleAdapter;
	private List<Vehicle> vehicles;

	/**
	 * Every argument is a string; callers pass "" for fields the form does not show. Nothing is
	 * returned, and the response is only parsed and printed.
	 */
	private void postInsuranceRecord(final String vehicleId, final String startDate, final String depreciatedValue,
			final String expiryDate, final String agentContact, final String agentName, final String claimContactNumber,
			final String claimBonus, final String imageUrl, final String isPremiumPaid, final String insuranceProvider,
			final String insuredName, final String policyNumber, final String kmDriven) {

		com.a.a.n queue = RequestManager.getInstance(activity)
				.getRequestQueue();

		o.b<String> listener = new o.b<String>() {

			@Override
			public void a(String response) {
				try {
					onRecordPosted();
					// A body that is not JSON raises JSONException, which is caught and printed,
					// so a bad response does not crash the screen.
					JSONObject jsonObject = new JSONObject(response);
					System.out.println(jsonObject.toString());
					if (jsonObject.has("errorCode")) {
						if (jsonObject.getString("errorCode").equals("0")) {
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		o.a errorListener = new o.a() {

			@Override
			public void a(t error) {
			}
		};
		String url = "http://api.example:8080/AppServer/rest/service/addInsuranceRecord";

		com.a.a.a.m jsonObjectRequest = new com.a.a.a.m(Request.Method.POST, url,
				listener, errorListener) {

			// Returns the form parameters. The values come from the captured final arguments,
			// fixed when postInsuranceRecord was called, while userId is reloaded from preferences
			// each time the map is built.
			@Override
			protected Map<String, String> l() {

				UserPreferences.getInstance().loadFromPreferences(activity);
				Map<String, String> _params = new HashMap<String, String>();
				_params.put("agentContact", agentContact);
				_params.put("agentName", agentName);
				_params.put("claimContactNumber", claimContactNumber);

				_params.put("comments", "");
				_params.put("expiryDate", expiryDate);
				_params.put("userId", UserPreferences.getInstance().userId);
				_params.put("vehicleId", vehicleId);
				_params.put("insuranceProvider", insuranceProvider);

				_params.put("insuredName", insuredName);
				_params.put("isGotnoClaimBonus", claimBonus);
				_params.put("isPremiumPaid", isPremiumPaid);
				_params.put("policyNumber", policyNumber);
				_params.put("startDate", startDate);
				_params.put("imageURL", imageUrl);
				// An empty kms field is sent as kmDriven=0; a non-empty value such as "0.5" passes
				// through unchanged. depreciatedValue follows the same rule under the server key
				// depriciatedValue.
				if(kmDriven.equals(""))
					_params.put("kmDriven", "0");
				else
					_params.put("kmDriven", kmDriven);
				if(depreciatedValue.equals(""))
					_params.put("depriciatedValue", "0");
				else
					_params.put("depriciatedValue", depreciatedValue);
				return _params;
			}

			
		};
		// 25 s timeout, 3 retries, backoff multiplier 1.
		jsonObjectRequest.a(new com.a.a.e(25000, 3, 1.0F));

		// The request is queued only when AppUtils.isNetworkAvailable is true; otherwise nothing
		// is sent, while the row the save handler already inserted locally stays.
		if (AppUtils.isNetworkAvailable(activity)) {
			queue.a(jsonObjectRequest);
		}

	}

	private void onRecordPosted() {
		System.out.println("abc");
	}

	// Cameraa and Image Manip.
	private void chooseImage() {

		// chooserType is set before the chooser is built so that e(Bundle) saves the right type
		// and restoreChooser rebuilds the same kind.
		chooserType = com.b.a.a.h.PICK_PICTURE;
		chooser = new com.b.a.a.h(this, com.b.a.a.h.PICK_PICTURE);
		chooser.a(this);
		chooser.c();

		try {
			// The string from chooser.d() is kept in mediaPath; if it throws, the exception is
			// printed and mediaPath keeps its previous value.
			mediaPath = chooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as chooseImage but for CAPTURE_PICTURE and without the c() call; it is only reached
	 * when the device reports a camera.
	 */
	private void takePhoto() {
		chooserType = com.b.a.a.h.CAPTURE_PICTURE;
		chooser = new com.b.a.a.h(this, com.b.a.a.h.CAPTURE_PICTURE);
		chooser.a(this);
		try {
			mediaPath = chooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the chooser with the saved type and a true third argument, reattaches this listener
	 * and passes back mediaPath; the result handler calls it when the chooser field is null.
	 */
	private void restoreChooser() {

		chooser = new com.b.a.a.h(this, this.chooserType, true);
		chooser.a(this);
		chooser.a(mediaPath);

	}

	/**
	 * The null checks let this run before the views exist. The placeholder texts it restores are
	 * the exact strings the date click handlers compare against to decide where their picker
	 * opens.
	 */
	private void resetForm() {
		vehicles = new VehicleDao(PitcrewApplication.getAppContext()) .getUserVehicles();
		if (vehicleAdapter != null) {
			vehicleAdapter.clear();
			vehicleAdapter.addAll(vehicleNames);
			vehicleSpinner.setAdapter(vehicleAdapter);
			vehicleSpinner.setSelection(selectedVehicleIndex);
		}
		imagePath = "";
		if (startDateButton != null) {
			startDateButton.setText("Insurance Start Date *");
			startDateButton.setTextColor(Color.parseColor("#808080"));

			premiumPaidField.setText("");
			kmsDrivenField.setText("");
			expiryDateButton.setText("Insurance Expiry Date *");
			expiryDateButton.setTextColor(Color.parseColor("#808080"));
			providerSpinner.setSelection(0);
			claimBonusCheck.setChecked(false);
		}
	}

	@Override
	public View a(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps the soft keyboard hidden when the screen opens.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View v = inflater.inflate(R.layout.add_insurance_frag_layout, container,
				false);

		// Update analytics.
		com.google.android.gms.analytics.h t = ((PitcrewApplication) activity.getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		t.a("Add Insurance");
		t.a(new com.google.android.gms.analytics.e.c().a());
		
		VehicleDao dao = new VehicleDao(activity);

		headerText = (TextView) v.findViewById(R.id.fragText);
		headerText.setText(headerHint);
		vehicleSpinner = (Spinner) v.findViewById(R.id.vehicleModelSpinner);

		vehicleAdapter = new ArrayAdapter<String>(activity,
				R.layout.simple_spinner_item, android.R.id.text1);
		vehicleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		vehicles = dao.getUserVehicles();
		vehicleNames = new String[vehicles.size()];

		UserPreferences.getInstance().loadFromPreferences(activity);
		// A later match overwrites an earlier one, so brands [A, B, A] with default A select index
		// 2.
		for (int i = 0; i < vehicles.size(); i++) {

			if (vehicles.get(i).getBrand()
					.equals(UserPreferences.getInstance().defaultVehicle)) {

				selectedVehicleIndex = i;
			}
			vehicleNames[i] = vehicles.get(i).getBrand();
		}
		vehicleAdapter.clear();
		vehicleAdapter.addAll(vehicleNames);
		vehicleSpinner.setAdapter(vehicleAdapter);
		vehicleSpinner.setSelection(selectedVehicleIndex);

		providerSpinner = (Spinner) v.findViewById(R.id.insuranceCompV);

		providerAdapter = new ArrayAdapter<String>(activity,
				R.layout.simple_spinner_item, android.R.id.text1);
		providerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String[] providers = n().getStringArray(
				R.array.insurance_providers);
		providerAdapter.addAll(providers);
		providerSpinner.setAdapter(providerAdapter);

		// Set up edittext fields.

		claimBonusCheck = (CheckBox) v.findViewById(R.id.claimBonus);

		premiumPaidField = (PrefixedEdittext) v.findViewById(R.id.premiumPaidV);
		premiumPaidField
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

		// Preferences are reloaded before currencyUnit is read as the premium field's left prefix.
		UserPreferences.getInstance().loadFromPreferences(m());
		premiumPaidField.setPrefix(UserPreferences.getInstance().currencyUnit,
				"left");

		kmsDrivenField = (PrefixedEdittext) v.findViewById(R.id.kmsDrivenV);
		kmsDrivenField
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

		// Image Fields

		attachImage = (ImageView) v.findViewById(R.id.attachImageV);
		takeImage = (ImageView) v.findViewById(R.id.takeImageV);

		expiryDateButton = (Button) v.findViewById(R.id.expiryDateV);

		UserPreferences.getInstance().loadFromPreferences(m());

		// Kilometers gives a "Km." suffix and Miles gives "mi."; any other stored unit leaves the
		// field without one.
		if (UserPreferences.getInstance().distanceUnit.equals("Kilometers"))
			kmsDrivenField.setPrefix("Km.", "right");
		else if (UserPreferences.getInstance().distanceUnit.equals("Miles"))
			kmsDrivenField.setPrefix("mi.", "right");

		TextView claimBonusLabel = (TextView) v
				.findViewById(R.id.claimCheckBoxLabel);
		// Tapping the label flips the checkbox, so the text acts as part of the box.
		claimBonusLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (claimBonusCheck.isChecked())
					claimBonusCheck.setChecked(false);
				else
					claimBonusCheck.setChecked(true);
			}
		});

		attachImage = (ImageView) v.findViewById(R.id.attachImageV);
		attachImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseImage();
			}
		});

		takeImage = (ImageView) v.findViewById(R.id.takeImageV);
		takeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without the camera feature only a toast is shown and no chooser is built.
				if (m().getApplicationContext().getPackageManager()
						.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					takePhoto();
				} else {
					AppUtils.showToast(m(),
							"Camera feature not supported on your phone.");
				}

			}
		});

		startDateButton = (Button) v.findViewById(R.id.showDatePickrBtn);
		startDateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A chosen date is parsed back with the same yyyy-MM-dd pattern so the picker
				// reopens on it; the placeholder text makes the picker start at today.
				if (!startDateButton.getText().toString()
						.equals("Insurance Start Date *")) {

					// get the fromdate entered by user on start date button
					String startDateString = startDateButton.getText()
							.toString();

					// convert string from date into dateobject
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date date = null;
					try {
						date = dateFormat.parse(startDateString);

					} catch (ParseException e) {

						e.printStackTrace();
					}
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(date.getTime());
					pickerYear = c.get(Calendar.YEAR); // get the year from
														// calendar
					pickerMonth = c.get(Calendar.MONTH); // get the month from
															// calendar
					pickerDay = c.get(Calendar.DAY_OF_MONTH); // get the date
																// from calendar
				} else {
					// get the currents date month and year
					Calendar c = Calendar.getInstance();
					pickerYear = c.get(Calendar.YEAR);
					pickerMonth = c.get(Calendar.MONTH);
					pickerDay = c.get(Calendar.DAY_OF_MONTH);
				}

				DatePickerDialog dpd = new DatePickerDialog(activity,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int month, int date) {

								// Time.set takes day, month, year in that order, with the month
								// zero-based as the picker supplies it; toMillis(true) ignores
								// daylight saving.
								Time time = new Time();
								time.set(date, month, year);
								long millis = time.toMillis(true);
								startDateButton.setText(DateFormat.format(
										"yyyy-MM-dd", millis).toString());
								Calendar calendar = Calendar.getInstance();
								startDateButton
										.setTextColor(Color.parseColor("#000000"));

								// Every new start date overwrites the expiry, even one set by
								// hand. Example: a start on the 15th gives an expiry on the 14th
								// of the same month a year later. A start on 29 February is
								// clamped to 28 February by the month add, then becomes 27
								// February.
								calendar.setTimeInMillis(millis);
								calendar.add(Calendar.MONTH, 12); // default
																	// duration
								calendar.add(Calendar.DATE, -1); // duration to
																	// endin same
																	// day
								expiryDateButton.setText(DateFormat.format(
										"yyyy-MM-dd",
										calendar.getTimeInMillis()).toString());
								expiryDateButton
										.setTextColor(Color.parseColor("#000000"));

							}
						}, pickerYear, pickerMonth, pickerDay);
				dpd.setTitle("Insurance Date");
				dpd.show();
			}
		});

		expiryDateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the start-date handler, but reads and writes only the expiry button.
				if (!expiryDateButton.getText().toString()
						.equals("Insurance Expiry Date *")) {
					String startDateString = expiryDateButton.getText()
							.toString();
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date date = null;
					try {
						date = dateFormat.parse(startDateString);

					} catch (ParseException e) {

						e.printStackTrace();
					}
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(date.getTime());
					pickerYear = c.get(Calendar.YEAR);
					pickerMonth = c.get(Calendar.MONTH);
					pickerDay = c.get(Calendar.DAY_OF_MONTH);
				} else {
					// get the currents date month and year
					Calendar c = Calendar.getInstance();
					pickerYear = c.get(Calendar.YEAR);
					pickerMonth = c.get(Calendar.MONTH);
					pickerDay = c.get(Calendar.DAY_OF_MONTH);
				}

				DatePickerDialog dpd = new DatePickerDialog(activity,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int month, int date) {

								// Setting the expiry leaves the start date untouched.
								Time time = new Time();
								time.set(date, month, year);
								long millis = time.toMillis(true);
								expiryDateButton.setText(DateFormat.format(
										"yyyy-MM-dd", millis).toString());
								Calendar calendar = Calendar.getInstance();
								expiryDateButton
										.setTextColor(Color.parseColor("#000000"));

								calendar.setTimeInMillis(millis);

							}
						}, pickerYear, pickerMonth, pickerDay);
				dpd.setTitle("Insurance Expiry Date");
				dpd.show();
			}
		});

		saveButton = (Button) v.findViewById(R.id.saveInsRecordBtn);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no vehicles, the form values are never read and only a toast is shown.
				if (!vehicles.isEmpty()) {
					AppUtils.hideKeyboard(activity);
					String providerString = providerSpinner.getSelectedItem()
							.toString();
					String premiumText = premiumPaidField.getText().toString();
					String kmsText = kmsDrivenField.getText().toString();
					String startDateString = startDateButton.getText()
							.toString();
					String expiryDateString = expiryDateButton.getText()
							.toString();

					// The checkbox is sent as the string "true" or "false".
					String claimBonusChecked = Boolean
							.toString(claimBonusCheck.isChecked());
					// The spinner position indexes vehicles directly, relying on it having the
					// same order as vehicleNames.
					String vehicleId = vehicles.get(
							vehicleSpinner.getSelectedItemPosition())
							.getVehicleId();
					// Copied before resetForm clears imagePath, so the POST still carries the
					// attached image path.
					String uploadedImage = imagePath;

					// A leading dot gets a zero, so ".5" becomes "0.5"; the same applies to the
					// kms text below.
					if (premiumText.startsWith(".")) {

						premiumText = "0" + premiumText;

					}
					if (kmsText.startsWith(".")) {

						kmsText = "0" + kmsText;

					}
					System.out.println("vehicle id: " + vehicleId);
					System.out.println("Premium Paid: " + premiumText);
					VehicleDao vehicleDao = new VehicleDao(activity);

					// A vehicle id of "0" counts as no vehicle selected.
					if (vehicleSpinner.getSelectedItem().toString()
							.equals("")
							|| vehicleId.equals("0")) {
						AppUtils.showToast(m(), "Please select a model.");
						return;
					}

					// An untouched start button holds its placeholder, not "", so it passes these
					// checks. It then fails to parse below and shows "Please enter a valid date!";
					// an untouched expiry button ends the same way.
					if (providerString.equals("") || startDateString.equals("")) {
						AppUtils.showToast(activity,
								"No field can be left blank!");
						return;
					} else if (providerString
							.equals("Select Insurance Provider")) {
						AppUtils.showToast(m(),
								"Please select an insurance provider!");

						return;
					}
					else if (startDateString.equals("")) {
						return;
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						Date startDate, endDate;
							try {
								startDate = sdf.parse(startDateButton.getText().toString());
								endDate = sdf.parse(expiryDateButton.getText().toString());
								// Equal start and expiry dates are accepted, because before() is
								// false for equal dates.
								if(endDate.before(startDate)){
									AppUtils.showToast(activity, "Please enter a valid date!");
								}
								else
								{
								// Save locally first, then send to the server.
									System.out.println("ins vehicle id: " + vehicleId);
									System.out.println("ins start date: " + startDateString);
									System.out.println("ins end date: " + expiryDateString);
									// The local insert comes first; the server is only contacted
									// when it returns true.
									if (vehicleDao.insertInsuranceRecord(vehicleId, startDateString, "",
											expiryDateString, "", "", "", claimBonusChecked, imagePath, premiumText, providerString,"", "",
											kmsText)) {
										// Resetting before posting does not change the request,
										// which uses the strings already captured.
										resetForm();
										postInsuranceRecord(vehicleId, startDateString, "",
												expiryDateString, "", "", "", claimBonusChecked,
												uploadedImage, premiumText, providerString, "","", kmsText);

										AppUtils.showToast(activity,
												"Record added successfully!");
										Intent intent;
										// The DASHBOARD_NAVIGATE extra is 2 on first launch and 8
										// otherwise, and either intent to Home is passed to
										// a(intent).
										if (UserPreferences.getInstance().isFirstLaunch) {
											intent = new Intent(activity,
													Home.class);
											intent.putExtra(
													"DASHBOARD_NAVIGATE",
													2);


											a(intent);
										} else {
											intent = new Intent(activity,
													Home.class);
											intent.putExtra(
													"DASHBOARD_NAVIGATE",
													8);
											a(intent);
										}
									} else {
										AppUtils.showToast(activity,
												"Error adding record!");
									}
								}
							} catch (ParseException e) {
								AppUtils.showToast(activity, "Please enter a valid date!");
								e.printStackTrace();
							}
					}

				} else {
					AppUtils.showToast(activity, "Please add a vehicle first.");
				}

			}

		});
		return v;
	}

	/**
	 * Acts only on the two chooser request codes: RESULT_OK hands the data to the chooser, and any
	 * other result for them shows an error toast; other requests get only the superclass handling.
	 */
	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		System.out.println("OnActivityResult");
		System.out.println("File Path : " + mediaPath);
		System.out.println("request code : " + requestCode);
		System.out.println("result code : " + resultCode);
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == com.b.a.a.h.CAPTURE_PICTURE || requestCode == com.b.a.a.h.PICK_PICTURE)) {

			// The chooser field is null when the host was recreated while the picker was open;
			// restoreChooser rebuilds it from the type and path restored in d(Bundle).
			if (chooser == null) {

				restoreChooser();

			}

			chooser.a(requestCode, data);

			AppUtils.showToast(activity, "Image has been linked");

		} else if (requestCode == com.b.a.a.h.CAPTURE_PICTURE
				|| requestCode == com.b.a.a.h.PICK_PICTURE) {

			AppUtils.showToast(activity, "Error attaching image!");

		}
	}

	/**
	 * The cast throws ClassCastException if the host is not an android.support.v4.app.i.
	 */
	@Override
	public void a(Activity activity) {
		super.a(activity);
		this.activity = (android.support.v4.app.i) activity;
	}

	@Override
	public void a_(String message) {
		// Do nothing.

	}

	@Override
	public void a(com.b.a.a.d images) {
		// Do nothing.

	}

	/**
	 * The string from image.a() becomes imagePath, which the save handler stores locally and sends
	 * as imageURL.
	 */
	@Override
	public void a(com.b.a.a.c image) {
		System.out.println("Chosen Image: " + image.a());
		imagePath = image.a();

		if (image != null) {

			System.out.println("Chosen Image: " + "Is not null");

		}
	}

	/**
	 * Each value is restored only when its key exists, using the same keys that e(Bundle) writes.
	 */
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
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
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", mediaPath);
	}

	/**
	 * Each time the screen becomes visible, the vehicle table is queried again and a toast warns
	 * when it is empty; the form itself stays usable.
	 */
	@Override
	public void e(boolean visible) {
		super.e(visible);
		if (visible) {
			VehicleDao dao = new VehicleDao(activity);
			int vSize = dao.getUserVehicles().size();
			if (vSize == 0) {
				AppUtils.showToast(
						activity,
						"You need to add a vehicle before adding a insurance record");

			}

		}
	}

}
