/*
 * A form for recording one vehicle service, saved to a local store and then posted to a server.
 * a(Activity) keeps the host activity, and the view-building method a(LayoutInflater, ...) uses
 * it, so that call must come first. The view-building method fills the vehicle and vendor spinners
 * and sets the unit prefixes, the date picker, the label-toggled checkboxes and the image buttons.
 * On save it checks the input, joins the checked services, inserts the record through VehicleDao
 * and, only when that succeeds, resets the form, sends the request and opens Home. The date picker
 * and the image callback share state through serviceDate and chosenImagePath, and
 * d(Bundle)/e(Bundle) carry chooserType and mediaPath across recreation.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddServiceFragment extends android.support.v4.app.h implements com.b.a.a.g {

	// UI references
	private Spinner vehicleModelSpinner;
	private Spinner vendorTypeSpinner;
	private EditText vendorNameField;
	private PrefixedEdittext amountField;
	private PrefixedEdittext meterReadingField;
	private EditText commentsField;

	private CheckBox engineOil, breakOil, oilFilter, airFilter, twentyFivePoint, wheelAlignment, carWash, interior,
			batteryChange, tyre;

	private TextView engineOilV, breakOilV, oilFilterV, airFilterV, twentyFivePointV, wheelAlignmentV, carWashV,
			interiorV, batteryChangeV, tyreV;

	private ImageView attachImageView, takeImageView;
	private Button dateButton, saveButton;
	private TextView infoText;

	private android.support.v4.app.i hostActivity;

	/**
	 * Shown in infoText when the view is built.
	 */
	private String placeholderText = "Add service records here.";

	private ArrayAdapter<String> modelAdapter;
	private List<Vehicle> vehicles;

	/**
	 * Entry 0 is a prompt, and resetForm returns the spinner to it; on save, whichever label is
	 * selected is stored as the vendor type.
	 */
	private String[] vendorTypes = { "Select Service Type", "Authorized", "Fulfilled by ExampleGarage", "Other" };
	/**
	 * Position of the vehicle whose brand matches the saved default. It stays 0 when nothing
	 * matches, and resetForm reuses it so the same vehicle stays selected.
	 */
	int selectedModelIndex = 0;
	/**
	 * Seeds for the date picker; the month is zero-based, as both Calendar and DatePickerDialog
	 * use it.
	 */
	private int selectedYear, selectedMonth, selectedDay;
	/**
	 * Empty until a date is picked, and save refuses to run while it is empty. After a successful
	 * save it is cleared, since resetForm leaves it alone. It holds a yyyy-MM-dd string.
	 */
	private String serviceDate = "";

	// Variables related to image chooser
	private String chosenImagePath = "";
	private com.b.a.a.h imageChooser;
	/**
	 * chooserType and mediaPath are written to the bundle in e(Bundle) and read back in d(Bundle),
	 * so reinitImageChooser can rebuild the chooser with the same mode and path.
	 */
	private int chooserType;
	private String mediaPath;

	/**
	 * The request only goes out after the local insert has succeeded. Its form fields come from
	 * l() when the queue builds the body, so userId is whatever the preferences hold at that
	 * moment.
	 */
	private void addServiceRecord(final String vehicleId, final String date, final String amountSpent,
			final String odometerReading, final String comments) {
		com.a.a.n rQueue = RequestManager.getInstance(hostActivity).getRequestQueue();

		com.a.a.a.m sr = new com.a.a.a.m(Request.Method.POST,
				"http://examplegarage.example:8080/ExampleGarageServer/rest/service/addServiceRecord", new o.b<String>() {
					@Override
					public void a(String response) {
						try {
							debugPrint();
							// A malformed response raises JSONException, which is caught and
							// printed, so the listener never throws.
							JSONObject json = new JSONObject(response);
							System.out.println(json.toString());

							if (json.has("errorCode")) {
								json.getString("errorCode").equals("0");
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
				// Preferences are reloaded before userId is read, so a changed login is picked up.
				UserPreferences.getInstance().loadFromPreferences(hostActivity);

				Map<String, String> params = new HashMap<String, String>();
				params.put("amountSpent", amountSpent);
				params.put("comments", comments);
				params.put("date", date);
				params.put("odometerReading", odometerReading);
				params.put("userId", UserPreferences.getInstance().userId);
				params.put("vehicleId", vehicleId);

				return params;
			}

		};

		sr.a(new com.a.a.e(25000, 3, 1.0F));

		// With no network the request is never queued; the local record still exists.
		if (AppUtils.isNetworkAvailable(hostActivity)) {
			rQueue.a(sr);
		}
	}

	private void debugPrint() {
		System.out.println("abc");
	}

	/**
	 * chooserType is set before the chooser is built, so state saved afterwards records gallery
	 * mode. mediaPath keeps the result of d(), and any exception from d() is only printed.
	 */
	private void chooseImage() {
		chooserType = com.b.a.a.h.PICK_PICTURE;
		imageChooser = new com.b.a.a.h(this, chooserType);
		imageChooser.a(this);
		imageChooser.c();
		try {
			mediaPath = imageChooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as chooseImage with CAPTURE_PICTURE, except that c() is not called; this is
	 * reached only after the camera check in the view-building method.
	 */
	private void takePhoto() {
		chooserType = com.b.a.a.h.CAPTURE_PICTURE;

		imageChooser = new com.b.a.a.h(this, chooserType);
		imageChooser.a(this);
		try {
			mediaPath = imageChooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the chooser from the saved chooserType and mediaPath. It is used when a result
	 * arrives while imageChooser is null, meaning neither chooser method ran on this instance.
	 */
	private void reinitImageChooser() {
		imageChooser = new com.b.a.a.h(this, chooserType, true);
		imageChooser.a(this);
		imageChooser.a(mediaPath);
	}

	private void resetForm() {
		// Reload vehicles and refresh the adapter if it exists
		vehicles = new VehicleDao(PitcrewApplication.getAppContext()).getUserVehicles();
		String[] modelNames = new String[vehicles.size()];

		for (int i = 0; i < vehicles.size(); i++) {
			modelNames[i] = vehicles.get(i).getBrand();
		}

		// modelAdapter is null until the view has been built, so the spinner is refreshed only
		// after that.
		if (modelAdapter != null) {
			modelAdapter.clear();
			modelAdapter.addAll(modelNames);
			vehicleModelSpinner.setAdapter(modelAdapter);
			vehicleModelSpinner.setSelection(selectedModelIndex);
		}

		// reset form
		chosenImagePath = "";

		// All the form widgets are assigned in the view-building method, so a non-null dateButton
		// means every field below exists.
		if (dateButton != null) {
			// This exact text also marks "no date chosen" in the date button listener, so both
			// strings must stay identical.
			dateButton.setText("Date of Service *");

			vendorTypeSpinner.setSelection(0);
			vendorNameField.setText("");
			// Puts back the text colour the button has before a date is picked; onDateSet sets the
			// other colour.
			dateButton.setTextColor(Color.parseColor("#808080"));
			amountField.setText("");
			meterReadingField.setText("");
			commentsField.setText("");
			
			engineOil.setChecked(false);
			breakOil.setChecked(false);
			oilFilter.setChecked(false);
			airFilter.setChecked(false);
			twentyFivePoint.setChecked(false);
			wheelAlignment.setChecked(false);
			carWash.setChecked(false);
			interior.setChecked(false);
			batteryChange.setChecked(false);
			tyre.setChecked(false);
			
			vendorNameField.requestFocus();			
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the form first appears.
		hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		View rootView = inflater.inflate(R.layout.add_service_frag_layout, container, false);
		// get the tracker and send a screename
		com.google.android.gms.analytics.h tracker = ((PitcrewApplication) hostActivity.getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		tracker.a("Add Service");
		tracker.a(new com.google.android.gms.analytics.e.c().a());

		final VehicleDao vehicleDao = new VehicleDao(hostActivity);

		infoText = (TextView) rootView.findViewById(R.id.fragText);
		infoText.setText(placeholderText);

		vehicleModelSpinner = (Spinner) rootView.findViewById(R.id.vehicleModelSpinner);
		modelAdapter = new ArrayAdapter<String>(hostActivity,R.layout.simple_spinner_item,android.R.id.text1);
		modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The spinner positions follow this list's order, and save indexes this list by spinner
		// position, so both must be built from the same list.
		vehicles = vehicleDao.getUserVehicles();
		String[] modelNames = new String[vehicles.size()];

		UserPreferences.getInstance().loadFromPreferences(hostActivity);

		// There is no break, so the last match wins. For example, with brands [A, B, B] and
		// default "B", the index ends at 2.
		for (int i = 0; i < vehicles.size(); i++) {
			if (vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle))
				selectedModelIndex = i;
			modelNames[i] = vehicles.get(i).getBrand();
		}

		// Clearing first keeps entries from an earlier view from piling up in the same adapter.
		modelAdapter.clear();
		modelAdapter.addAll(modelNames);

		vehicleModelSpinner.setAdapter(modelAdapter);
		vehicleModelSpinner.setSelection(selectedModelIndex);

		vendorTypeSpinner = (Spinner) rootView.findViewById(R.id.vendorTypeSpinner);
		ArrayAdapter<String> vendorTypeAdapter = new ArrayAdapter<String>(hostActivity,
				R.layout.simple_spinner_item, android.R.id.text1);
		vendorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vendorTypeAdapter.addAll(vendorTypes);
		vendorTypeSpinner.setAdapter(vendorTypeAdapter);

		vendorNameField = (EditText) rootView.findViewById(R.id.vendorName);
		amountField = (PrefixedEdittext) rootView.findViewById(R.id.amtSpentV);

		// Preferences are reloaded before the currency unit is read and placed on the left of the
		// amount.
		UserPreferences.getInstance().loadFromPreferences(m());
		amountField.setPrefix(UserPreferences.getInstance().currencyUnit, "left");
		// setFilters replaces every filter the field had, including any set in the layout.
		amountField.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

		meterReadingField = (PrefixedEdittext) rootView.findViewById(R.id.meterReadingV);

		meterReadingField.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		commentsField = (EditText) rootView.findViewById(R.id.addCommentsV);
		// Set postfix depending on unit preferences

		UserPreferences.getInstance().loadFromPreferences(m());

		// "Kilometers" gives a "Km." suffix and "Miles" gives "mi."; any other value leaves the
		// field without a suffix.
		if (UserPreferences.getInstance().distanceUnit.equals("Kilometers")) {
			meterReadingField.setPrefix("Km.", "right");
		} else if (UserPreferences.getInstance().distanceUnit.equals("Miles")) {
			meterReadingField.setPrefix("mi.", "right");
		}

		// Date picker button
		dateButton = (Button) rootView.findViewById(R.id.showDatePickrBtn);
        // If the button still shows the placeholder, the picker opens on today. Otherwise the date
        // on the button is parsed and the picker reopens on it.
        dateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Date thatDay = null;
                Calendar cal;
                if (!dateButton.getText().toString().equals("Date of Service *")) {
                    String text = dateButton.getText().toString();
                    // This pattern must match the one used to write the button text in onDateSet.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        thatDay = df.parse(text);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    cal = Calendar.getInstance();
                    cal.setTimeInMillis(thatDay.getTime());

                    selectedYear = cal.get(Calendar.YEAR);
                    selectedMonth = cal.get(Calendar.MONTH);
                    selectedDay = cal.get(Calendar.DAY_OF_MONTH);
                } else {
                    cal = Calendar.getInstance();
                    selectedYear = cal.get(Calendar.YEAR);
                    selectedMonth = cal.get(Calendar.MONTH);
                    selectedDay = cal.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dpd = new DatePickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Time.set takes the month zero-based, the same as the picker. For
                        // example, month index 0 and day 4 are written as "-01-04" in the
                        // yyyy-MM-dd string.
                        Time chosenDate = new Time();
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dateMillis = chosenDate.toMillis(true);
                        dateButton.setText(DateFormat.format(("yyyy-MM-dd"), dateMillis).toString());
                        // The button text and serviceDate hold the same string; the text reseeds
                        // the picker and serviceDate is what save sends.
                        serviceDate = DateFormat.format(("yyyy-MM-dd"), dateMillis).toString();

                        dateButton.setTextColor(Color.parseColor("#000000"));
                    }
                }, selectedYear, selectedMonth, selectedDay);
                dpd.setTitle("Date of Service");
                dpd.show();
            }
        });

		/*-------------------HANDLING CHECKBOXES WITH PROMPT TEXT--------------*/

		engineOil = (CheckBox) rootView.findViewById(R.id.engineOil);
		breakOil = (CheckBox) rootView.findViewById(R.id.breakOil);
		airFilter = (CheckBox) rootView.findViewById(R.id.airFilter);
		twentyFivePoint = (CheckBox) rootView.findViewById(R.id.twentyFivePoint);
		wheelAlignment = (CheckBox) rootView.findViewById(R.id.wheelAlignment);
		carWash = (CheckBox) rootView.findViewById(R.id.carWash);
		interior = (CheckBox) rootView.findViewById(R.id.interior);
		batteryChange = (CheckBox) rootView.findViewById(R.id.batteryChange);
		tyre = (CheckBox) rootView.findViewById(R.id.tyre);
		oilFilter = (CheckBox) rootView.findViewById(R.id.oilFilter);

		engineOilV = (TextView) rootView.findViewById(R.id.engineOilV);
		breakOilV = (TextView) rootView.findViewById(R.id.breakOilV);
		airFilterV = (TextView) rootView.findViewById(R.id.airFilterV);
		twentyFivePointV = (TextView) rootView.findViewById(R.id.twentyFivePointV);
		wheelAlignmentV = (TextView) rootView.findViewById(R.id.wheelAlignmentV);
		carWashV = (TextView) rootView.findViewById(R.id.carWashV);
		interiorV = (TextView) rootView.findViewById(R.id.interiorV);
		batteryChangeV = (TextView) rootView.findViewById(R.id.batteryChangeV);
		tyreV = (TextView) rootView.findViewById(R.id.tyreV);
		oilFilterV = (TextView) rootView.findViewById(R.id.oilFilterV);

		// Tapping a label flips its checkbox, so the whole row responds. Each pair below works the
		// same way.
		engineOilV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				engineOil.setChecked(engineOil.isChecked() ? false : true);
			}
		});

		breakOilV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				breakOil.setChecked(breakOil.isChecked() ? false : true);
			}
		});

		oilFilterV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				oilFilter.setChecked(oilFilter.isChecked() ? false : true);
			}
		});

		airFilterV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				airFilter.setChecked(airFilter.isChecked() ? false : true);
			}
		});

		twentyFivePointV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				twentyFivePoint.setChecked(twentyFivePoint.isChecked() ? false : true);
			}
		});

		wheelAlignmentV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				wheelAlignment.setChecked(wheelAlignment.isChecked() ? false : true);
			}
		});

		carWashV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				carWash.setChecked(carWash.isChecked() ? false : true);
			}
		});

		interiorV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				interior.setChecked(interior.isChecked() ? false : true);
			}
		});

		batteryChangeV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				batteryChange.setChecked(batteryChange.isChecked() ? false : true);
			}
		});

		tyreV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tyre.setChecked(tyre.isChecked() ? false : true);
			}
		});

		// A view keeps only one click listener, so this one replaces the oilFilterV listener set
		// above; it does the same thing.
		oilFilterV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				oilFilter.setChecked(oilFilter.isChecked() ? false : true);
			}
		});
		/*-------------------End HANDLING CHECKBOXES WITH PROMPT TEXT--------------*/

		/*------------------- Handling image attach -------------------------------*/
		attachImageView = (ImageView) rootView.findViewById(R.id.attachImageV);
		attachImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseImage();
			}
		});

		takeImageView = (ImageView) rootView.findViewById(R.id.takeImageV);
		takeImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Devices without a camera get a toast instead of the capture flow.
				if (m().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					takePhoto();
				} else {
					AppUtils.showToast(m(), "Camera feature not supported on your phone.");
				}
			}
		});
		/*------------------- End: Handling image attach -------------------------------*/

		/*----------------- Handle save button click -------------------------------------*/
		saveButton = (Button) rootView.findViewById(R.id.saveRecordBtn);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no vehicles, the spinner lookup below has nothing to index, so save stops
				// here.
				if (!vehicles.isEmpty()) {

					AppUtils.hideKeyboard(hostActivity);

					// The spinner position indexes straight into vehicles, which relies on the
					// adapter having been filled from this list in the same order.
					String vehicleId = vehicles.get(vehicleModelSpinner.getSelectedItemPosition()).getVehicleId();
					String amountSpent = amountField.getText().toString();
					String odometerReading = meterReadingField.getText().toString();
					String comments = commentsField.getText().toString();
					String vendorType = vendorTypeSpinner.getSelectedItem().toString();
					String vendorName = vendorNameField.getText().toString();

					// Prefix a leading zero to values such as ".45"
					if (amountSpent.startsWith(".")) {
						amountSpent = "0" + amountSpent;
					}

					if (odometerReading.startsWith(".")) {
						odometerReading = "0" + odometerReading;
					}
					
					// A vehicle id of "0" is treated the same as having no model selected.
					if (!vehicleModelSpinner.getSelectedItem().toString().equals("") && !vehicleId.equals("0")) {
						
						// Amount, odometer and date are required; vendor name, vendor type and
						// comments may be left blank.
						if (!amountSpent.equals("") && !odometerReading.equals("") && !serviceDate.equals("")) {
							if (airFilter.isChecked() || oilFilter.isChecked() || breakOil.isChecked() || engineOil.isChecked()
									|| twentyFivePoint.isChecked() || interior.isChecked() || wheelAlignment.isChecked()
									|| carWash.isChecked() || batteryChange.isChecked() || tyre.isChecked()) {
								// Joins the hints of the checked labels, each followed by ", ",
								// and keeps the trailing separator. For example, engine oil and
								// tyre give "<engine oil hint>, <tyre hint>, ". The order comes
								// from this if-chain, not from the screen layout.
								String serviceArr = "";

								if (engineOil.isChecked()) {
									serviceArr += engineOilV.getHint().toString() + ", ";
								}

								if (breakOil.isChecked()) {
									serviceArr += breakOilV.getHint().toString() + ", ";
								}

								if (oilFilter.isChecked()) {
									serviceArr += oilFilterV.getHint().toString() + ", ";
								}

								if (airFilter.isChecked()) {
									serviceArr += airFilterV.getHint().toString() + ", ";
								}

								if (twentyFivePoint.isChecked()) {
									serviceArr += twentyFivePointV.getHint().toString() + ", ";
								}

								if (wheelAlignment.isChecked()) {
									serviceArr += wheelAlignmentV.getHint().toString() + ", ";
								}

								if (carWash.isChecked()) {
									serviceArr += carWashV.getHint().toString() + ", ";
								}

								if (interior.isChecked()) {
									serviceArr += interiorV.getHint().toString() + ", ";
								}

								if (batteryChange.isChecked()) {
									serviceArr += batteryChangeV.getHint().toString() + ", ";
								}

								if (tyre.isChecked()) {
									serviceArr += tyreV.getHint().toString() + ", ";
								}

								// The local insert decides success; the server call happens only
								// when it returns true.
								VehicleDao vd = new VehicleDao(hostActivity);
								System.out.println("vehicle id: " + vehicleId);
								boolean insertReturnStatus = vd.insertServiceRecord(vehicleId, serviceDate, amountSpent,
										odometerReading, serviceArr, comments, vendorType, vendorName,
										chosenImagePath);

								if (insertReturnStatus) {
									// resetForm runs before the request, but the request uses the
									// local strings read above, so clearing the fields does not
									// change what is sent.
									resetForm();
									addServiceRecord(vehicleId, serviceDate, amountSpent, odometerReading, comments);
									serviceDate = "";
									AppUtils.showToast(hostActivity, "Record added successfully!");
									
									Intent i;
									// The branch uses isFirstLaunch from the preferences as last
									// loaded and only changes the extra: 1 on first launch, 7
									// otherwise.
									if(UserPreferences.getInstance().isFirstLaunch){
										i = new Intent(hostActivity, Home.class);
										i.putExtra("DASHBOARD_NAVIGATE", 1);
									}else{
										i = new Intent(hostActivity, Home.class);
										i.putExtra("DASHBOARD_NAVIGATE", 7);
									}
									
									a(i);

								} else {
									AppUtils.showToast(hostActivity, "Error adding record!");
								}

							} else {
								AppUtils.showToast(hostActivity, "Atleast one service needs to be selected!");
							}
						} else {
							AppUtils.showToast(hostActivity, "No field can be left blank!");
						}
					} else {
						AppUtils.showToast(m(), "Please select a model.");
						
					}
				} else {
					AppUtils.showToast(hostActivity, "Please add a vehicle first.");
				}
			}
		});
		/*----------------- End Handle save button click -------------------------------------*/

		return rootView;
	}

	/**
	 * Acts only on the two chooser request codes. With RESULT_OK the data goes to the chooser,
	 * rebuilt first if it is null; any other result shows an error. Results for other request
	 * codes are ignored.
	 */
	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		System.out.println("OnActivityResult");
		System.out.println("File Path : " + mediaPath);
		System.out.println("request code : " + requestCode);
		System.out.println("result code : " + resultCode);

		if (resultCode == Activity.RESULT_OK && (requestCode == com.b.a.a.h.CAPTURE_PICTURE || requestCode == com.b.a.a.h.PICK_PICTURE)) {
			if (imageChooser == null) {
				reinitImageChooser();
			}
			imageChooser.a(requestCode, data);

			AppUtils.showToast(hostActivity, "Image has been linked");
		} else if (requestCode == com.b.a.a.h.CAPTURE_PICTURE || requestCode == com.b.a.a.h.PICK_PICTURE) {
			AppUtils.showToast(hostActivity, "Error attaching image!");
		}

	}

	@Override
	public void a(Activity activity) {
		super.a(activity);

		// The cast means the host must be an android.support.v4.app.i. The stored reference is
		// used for the DAOs, the toasts, the request queue and the intents.
		hostActivity = (android.support.v4.app.i) activity;
	}

	/*-------------------Image chooser implemented methods----------------------*/
	@Override
	public void a(com.b.a.a.d images) {

	}

	@Override
	public void a_(String message) {

	}

	/**
	 * Keeps the chosen path for the next save; a save without a chosen image sends an empty path.
	 */
	@Override
	public void a(final com.b.a.a.c image) {
		System.out.println("Chosen Image: " + image.a());

		chosenImagePath = image.a();
		if (image != null) {
			System.out.println("Chosen Image: Is not null");
		}
	}
	/*-------------------End: Image chooser implemented methods----------------------*/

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
	public void e(Bundle out) {
		super.e(out);
		out.putInt("chooser_type", chooserType);
		out.putString("media_path", mediaPath);
	}
	
	/**
	 * Each time the fragment becomes visible, the vehicle count is read again from a new DAO, so
	 * vehicles added elsewhere stop the warning.
	 */
	@Override
	public void e(final boolean isVisibleToUser) {
		super.e(isVisibleToUser);
		
		if(isVisibleToUser){
	
			VehicleDao vehicleDao = new VehicleDao(hostActivity);
			if(vehicleDao.getUserVehicles().size() == 0){
				AppUtils.showToast(hostActivity, "You need to add a vehicle before adding a service");
			}	
		}
	}
}
