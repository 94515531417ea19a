/*
 * Shows one saved service record for editing and writes the edited values back through
 * VehicleDao.updateServiceRecord. onCreate copies the intent extras into fields, fills the
 * spinners, inputs and service checkboxes from them, and wires up the click handlers. The save
 * handler reads the widgets back, validates them and rebuilds the comma-separated service list
 * from the checkbox label hints. An image chosen from the gallery or camera comes back through
 * onActivityResult, and the a(...) callback then replaces selectedImagePath. chooserType and
 * mediaPath go into the saved instance state, so a recreated activity can rebuild the chooser
 * before it handles the result.
 */
package com.evvorix.pitcrew;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.c;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b.a.a.g;
import com.b.a.a.h;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.DecimalDigitsInputFilter;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;
import com.evvorix.pitcrew.widgets.PrefixedEdittext;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ViewServiceLogRecord extends c implements g {
	
	//Service list checkboxes
	private CheckBox engineOilCheck, breakOilCheck, oilFilterCheck, airFilterCheck, twentyFivePointCheck, wheelAlignmentCheck,
	carWashCheck, interiorCheck, batteryChangeCheck, tyreCheck;
	
	//Label for service list options
	private TextView engineOilLabel, breakOilLabel, oilFilterLabel, airFilterLabel, twentyFivePointLabel, wheelAlignmentLabel,
	carWashLabel, interiorLabel, batteryChangeLabel, tyreLabel;
	
	//Data to be saved
	private String recordId, vehicleId, vendorType, vendorNameText, amountSpentText, commentsText, serviceDateText, servicesAvailed, 
			odometerReadingText, vehicleModelText, imageLink;
		
	/**
	 * Position in vehicles whose id equals the intent's VEHICLE_ID. It stays 0 when nothing
	 * matches, so the first vehicle is preselected. If ids repeat, the last match wins because the
	 * loop never breaks.
	 */
	private int selectedModelIndex;
	
	private h mediaChooser;
	/**
	 * Value returned by mediaChooser.d() when a pick or capture starts. It is kept in the instance
	 * state and handed back to the chooser by restoreMediaChooser.
	 */
	private String mediaPath;
	/**
	 * Holds h.PICK_PICTURE or h.CAPTURE_PICTURE and is set just before the chooser is built. It is
	 * also saved and restored with the instance state, so restoreMediaChooser can rebuild the same
	 * kind of chooser.
	 */
	private int chooserType;
	
	private TextView imagePathText, viewImageLink;
	private Button serviceDateButton, saveRecordButton;
	private EditText commentsInput, vendorNameInput;
	private PrefixedEdittext amountSpentInput, meterReadingInput;
	private Spinner vendorTypeSpinner, vehicleModelSpinner;
	/**
	 * Vehicles from VehicleDao in the same order as the model spinner entries, so a spinner
	 * position indexes straight into this list at save time.
	 */
	private List<Vehicle> vehicles;

	//The adapter for vehicle spinner
	private ArrayAdapter<String> modelAdapter;
	
	private int initialMode = 1, secondaryMode = 2;
	/**
	 * Image path sent on save. onCreate seeds it with the intent's IMAGE value and only the a(...)
	 * callback replaces it, so a record saved without picking a new image keeps its old link.
	 */
	private String selectedImagePath = "";
	/**
	 * Date string passed to the DAO, in yyyy-MM-dd form when set by the picker. An empty value
	 * blocks saving.
	 */
	private String selectedServiceDate = "";
	
	//For date picker
	private int pickYear, pickMonth, pickDay;
	
	private ImageView attachImageView, takeImageView;
	
	private String helpText = "Add service records here.";
	/**
	 * Spinner positions follow this array's order. onCreate maps the saved vendor text back to an
	 * index here. Save stores the selected text itself, so if index 0 is left selected its text is
	 * stored as written.
	 */
	private String[] vendorTypeOptions = {"Select Service Type", "Authorized", "Fulfilled by ExampleGarage", "Other"};
	private String[] serviceItems = {"Engine Oil Change", "Break Oil Change/Topup", "Oil Filter Change",
			"Air Filter Change", "Wheel Alignment/balancing", "Car wash/Vacuum clean", "Interior/Dry clean",
			"Battery change", "Tyre replacement"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_service_log_record);

		// Customize the action bar
		h().a(R.drawable.top_logo_icon);

		// Obtain the shared Tracker instance.
		PitcrewApplication application = (PitcrewApplication) getApplication();
		com.google.android.gms.analytics.h mTracker = application.getTracker(TrackerType.APP_TRACKER);
        mTracker.a("View Service Logs");
        mTracker.a(new com.google.android.gms.analytics.e.c().a());
		
		//initialize layout components
		vendorNameInput = (EditText) findViewById(R.id.vendorName);
		serviceDateButton = (Button) findViewById(R.id.showDatePickrBtn);
		
		//Set the input filers for entering 2 decimal places in all cases
		meterReadingInput = (PrefixedEdittext) findViewById(R.id.meterReadingV);
		InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalDigitsInputFilter(2);
		meterReadingInput.setFilters(filters);
		
		engineOilCheck = (CheckBox) findViewById(R.id.engineOil);
		breakOilCheck = (CheckBox) findViewById(R.id.breakOil);
		oilFilterCheck = (CheckBox) findViewById(R.id.oilFilter);
		airFilterCheck = (CheckBox) findViewById(R.id.airFilter);
		twentyFivePointCheck = (CheckBox) findViewById(R.id.twentyFivePoint);
		wheelAlignmentCheck = (CheckBox) findViewById(R.id.wheelAlignment);
		carWashCheck = (CheckBox) findViewById(R.id.carWash);
		interiorCheck = (CheckBox) findViewById(R.id.interior);
		batteryChangeCheck = (CheckBox) findViewById(R.id.batteryChange);
		tyreCheck = (CheckBox) findViewById(R.id.tyre);
		
		amountSpentInput = (PrefixedEdittext) findViewById(R.id.amtSpentV);
		InputFilter[] amountFilters = new InputFilter[1];
        amountFilters[0] = new DecimalDigitsInputFilter(2);
		amountSpentInput.setFilters(amountFilters);
		
		commentsInput = (EditText) findViewById(R.id.addCommentsV);
		takeImageView = (ImageView) findViewById(R.id.takeImageV);
		attachImageView = (ImageView) findViewById(R.id.attachImageV);
		imagePathText = (TextView) findViewById(R.id.imgPath);
		
		saveRecordButton = (Button) findViewById(R.id.saveRecordBtn);
		viewImageLink = (TextView) findViewById(R.id.viewImage);
		
		engineOilLabel = (TextView) findViewById(R.id.engineOilV);
		breakOilLabel = (TextView) findViewById(R.id.breakOilV);
		airFilterLabel = (TextView) findViewById(R.id.airFilterV);
		twentyFivePointLabel = (TextView) findViewById(R.id.twentyFivePointV);
		wheelAlignmentLabel = (TextView) findViewById(R.id.wheelAlignmentV);
		carWashLabel = (TextView) findViewById(R.id.carWashV);
		interiorLabel = (TextView) findViewById(R.id.interiorV);
		batteryChangeLabel = (TextView) findViewById(R.id.batteryChangeV);
		tyreLabel = (TextView) findViewById(R.id.tyreV);
		oilFilterLabel = (TextView) findViewById(R.id.oilFilterV);
		
		//Get the currently selected service record details from the intent
		recordId = getIntent().getExtras().getString("RECORD_ID");
		// Each value comes from the launching intent's extras, which must be present. getString
		// returns null for a missing key, and a null SERVICES_AVAILED makes the split below throw
		// a NullPointerException.
		vehicleId = (getIntent().getExtras().getString("VEHICLE_ID"));
		vehicleModelText = (getIntent().getExtras().getString("VEHICLE_MODEL"));
		vendorType = (getIntent().getExtras().getString("VENDOR_TYPE"));
		vendorNameText = (getIntent().getExtras().getString("VENDOR_NAME"));
		amountSpentText = (getIntent().getExtras().getString("AMOUNT_SPENT"));
		commentsText = (getIntent().getExtras().getString("COMMENTS"));
		serviceDateText = (getIntent().getExtras().getString("SERVICE_DATE"));
		servicesAvailed = (getIntent().getExtras().getString("SERVICES_AVAILED"));
		odometerReadingText = (getIntent().getExtras().getString("ODOMETER_READING"));
		imageLink = getIntent().getExtras().getString("IMAGE");
		selectedImagePath = imageLink;
		
		vendorTypeSpinner = (Spinner) findViewById(R.id.vendorTypeSpinner);

		ArrayAdapter<String> vendorTypeAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, android.R.id.text1);
		vendorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vendorTypeAdapter.addAll(vendorTypeOptions);
		vendorTypeSpinner.setAdapter(vendorTypeAdapter);
		
		VehicleDao vdm = new VehicleDao(this);
		vehicleModelSpinner = (Spinner) findViewById(R.id.vehicleModelSpinner);

		modelAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, android.R.id.text1);
		modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// One brand per vehicle is added in list order, which keeps the spinner positions and the
		// vehicles indexes aligned for the save handler.
		vehicles = vdm.getUserVehicles();
		String[] models = new String[vehicles.size()];
		UserPreferences.getInstance().loadFromPreferences(ViewServiceLogRecord.this);

		for (int i = 0; i < vehicles.size(); i++) {
			if (vehicles.get(i).getVehicleId().equals(vehicleId)){
			 selectedModelIndex = i;
			}
			models[i] = vehicles.get(i).getBrand();
		}
		modelAdapter.clear();
		modelAdapter.addAll(models);
		vehicleModelSpinner.setAdapter(modelAdapter);
		// The selection is applied after the adapter is attached, because the spinner has no
		// positions to select until then.
		vehicleModelSpinner.setSelection(selectedModelIndex);
		
		//Reset all checkboxes before select service types 
		clearServiceChecks();
		
		//Parse the list of services availed and tick check these services
		List<String> availedList = Arrays.asList(servicesAvailed.split(", "));
		
		// servicesAvailed was split on ", ", the same separator that save appends after every
		// hint. String.split drops the trailing empty piece, so "A, B, " yields [A, B].
		System.out.println("availed list:" + availedList);

		// Falls back to the first option when the saved vendor type is not listed
		int vendorTypeIndex = 0;
		for (int i = 0; i < vendorTypeOptions.length; i++) {
			if (vendorTypeOptions[i].equals(vendorType)) {
				vendorTypeIndex = i;
				break;
			}
		}
		System.out.println("pas"+vendorTypeIndex);
		vendorTypeSpinner.setSelection(vendorTypeIndex);
		
		//Populate the submitted data into the layout fields
		vendorNameInput.setText(vendorNameText);
		// The button shows the stored text and selectedServiceDate takes the same value, so saving
		// without reopening the picker keeps the original date.
		serviceDateButton.setText(serviceDateText);
		selectedServiceDate = serviceDateText;
		meterReadingInput.setText(odometerReadingText);
		amountSpentInput.setText(amountSpentText);
		commentsInput.setText(commentsText);
		
		//Tick the checkboxes for the services saved earlier
		for (int i = 0; i < availedList.size(); i++) {
			
			// A saved entry ticks a checkbox only if it equals that label's hint exactly, and
			// entries that match no hint are ignored. Changing a hint in the layout therefore
			// changes both what is saved and what is recognised here.
			if (availedList.get(i).equals(engineOilLabel.getHint().toString())) {
				engineOilCheck.setChecked(true);
			} else if (availedList.get(i).equals(breakOilLabel.getHint().toString())) {
				breakOilCheck.setChecked(true);
			} else if (availedList.get(i).equals(oilFilterLabel.getHint().toString())) {
				oilFilterCheck.setChecked(true);
			} else if (availedList.get(i).equals(airFilterLabel.getHint().toString())) {
				airFilterCheck.setChecked(true);
			} else if (availedList.get(i).equals(twentyFivePointLabel.getHint().toString())) {
				twentyFivePointCheck.setChecked(true);
			} else if (availedList.get(i).equals(wheelAlignmentLabel.getHint().toString())) {
				wheelAlignmentCheck.setChecked(true);
			} else if (availedList.get(i).equals(carWashLabel.getHint().toString())) {
				carWashCheck.setChecked(true);
			} else if (availedList.get(i).equals(interiorLabel.getHint().toString())) {
				interiorCheck.setChecked(true);
			} else if (availedList.get(i).equals(batteryChangeLabel.getHint().toString())) {
				batteryChangeCheck.setChecked(true);
			} else if (availedList.get(i).equals(tyreLabel.getHint().toString())) {
				tyreCheck.setChecked(true);
			}
		}
		
		viewImageLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens RCBook with imageLink from the intent. An image picked in this session
				// updates only selectedImagePath, so this link still shows the stored image.
				if (imageLink != null && !imageLink.equals("")) {
						Intent intent = new Intent(ViewServiceLogRecord.this, RCBook.class);
						intent.putExtra("VEHICLE_RC_IMAGE", imageLink);
						startActivity(intent);
				} else {
					AppUtils.showToast(ViewServiceLogRecord.this, "No Image Linked");
				}
			}
		});
		
		UserPreferences.getInstance().loadFromPreferences(ViewServiceLogRecord.this);
		// The amount gets the user's currency unit on the left. The odometer gets "Km." or "mi."
		// on the right, and any other distanceUnit value leaves it without a prefix.
		amountSpentInput.setPrefix(UserPreferences.getInstance().currencyUnit,"left");
		if (UserPreferences.getInstance().distanceUnit.equals("Kilometers")) {
			meterReadingInput.setPrefix("Km.","right");
		} else if (UserPreferences.getInstance().distanceUnit.equals("Miles")) {
			meterReadingInput.setPrefix("mi.","right");
			}
		
		serviceDateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Get Current Date
				final Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the stored service date.
                pickYear = c.get(Calendar.YEAR);
                pickMonth = c.get(Calendar.MONTH);
                pickDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ViewServiceLogRecord.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {
                                Time date = new Time();
                                // Time.set takes day, month and year with a zero-based month, the
                                // same convention the picker reports, so monthOfYear is passed
                                // through unchanged (0 means the first month).
                                date.set(dayOfMonth, monthOfYear, year);
                                long dateInMillis = date.toMillis(true);
                                // The button text and selectedServiceDate get the same yyyy-MM-dd
                                // string, so what the user sees is what save sends. The text is
                                // then turned black.
                                serviceDateButton.setText(DateFormat.format("yyyy-MM-dd", dateInMillis).toString());
                                selectedServiceDate = DateFormat.format("yyyy-MM-dd", dateInMillis).toString();
                                serviceDateButton.setTextColor(Color.BLACK);
                            }
                        }, pickYear, pickMonth, pickDay);
                datePickerDialog.setTitle("Date of Service");
                datePickerDialog.show();
			}
		});
		
		// Tapping a label flips its paired checkbox, the same as tapping the box itself. Each
		// handler below repeats this for its own service.
		engineOilLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (engineOilCheck.isChecked()){
					engineOilCheck.setChecked(false);
				} else {
					engineOilCheck.setChecked(true);
				}
			}
		});
		
		breakOilLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (breakOilCheck.isChecked()){
					breakOilCheck.setChecked(false);
				} else {
					breakOilCheck.setChecked(true);
				}
			}
		});
		
		oilFilterLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (oilFilterCheck.isChecked()){
					oilFilterCheck.setChecked(false);
				} else {
					oilFilterCheck.setChecked(true);
				}
			}
		});
		
		airFilterLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (airFilterCheck.isChecked()){
					airFilterCheck.setChecked(false);
				} else {
					airFilterCheck.setChecked(true);
				}
			}
		});
		
		twentyFivePointLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (twentyFivePointCheck.isChecked()){
					twentyFivePointCheck.setChecked(false);
				} else {
					twentyFivePointCheck.setChecked(true);
				}
			}
		});
		
		wheelAlignmentLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wheelAlignmentCheck.isChecked()){
					wheelAlignmentCheck.setChecked(false);
				} else {
					wheelAlignmentCheck.setChecked(true);
				}
			}
		});
		
		carWashLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (carWashCheck.isChecked()){
					carWashCheck.setChecked(false);
				} else {
					carWashCheck.setChecked(true);
				}
			}
		});
		
		interiorLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (interiorCheck.isChecked()){
					interiorCheck.setChecked(false);
				} else {
					interiorCheck.setChecked(true);
				}
			}
		});
		
		batteryChangeLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (batteryChangeCheck.isChecked()){
					batteryChangeCheck.setChecked(false);
				} else {
					batteryChangeCheck.setChecked(true);
				}
			}
		});
		
		tyreLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tyreCheck.isChecked()){
					tyreCheck.setChecked(false);
				} else {
					tyreCheck.setChecked(true);
				}
			}
		});
		
		// A view keeps only one click listener, so this registration replaces the earlier
		// oilFilterLabel handler. Both flip the same checkbox.
		oilFilterLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (oilFilterCheck.isChecked()){
					oilFilterCheck.setChecked(false);
				} else {
					oilFilterCheck.setChecked(true);
				}
			}
		});
		
		attachImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseImageFromGallery();
			}
		});
		
		takeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Capture is offered only when the device reports a camera. Otherwise a toast is
				// shown and no chooser is built.
				if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					captureImageFromCamera();
				} else {
					AppUtils.showToast(ViewServiceLogRecord.this, "Camera feature not supported on your phone.");
				}
			}
		});
		
		saveRecordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppUtils.hideKeyboard(ViewServiceLogRecord.this);
				// The vehicle id comes from the spinner position, not from the intent, so choosing
				// another model saves the record under that vehicle's id.
				String vehicleId = vehicles.get(vehicleModelSpinner.getSelectedItemPosition()).getVehicleId();
				String amountSpentText = amountSpentInput.getText().toString();
				String odMeterReadingText = meterReadingInput.getText().toString();
				String commentsText = commentsInput.getText().toString();
				String vendorTypeText = vendorTypeSpinner.getSelectedItem().toString();
				String vendorNameText = vendorNameInput.getText().toString();

				// Check for blanks before Saving
				if (!vehicleId.equals("0")) {
				if (!amountSpentText.equals("") && !odMeterReadingText.equals("") && !selectedServiceDate.equals("")) {
					if (engineOilCheck.isChecked() || breakOilCheck.isChecked() || oilFilterCheck.isChecked()
								|| airFilterCheck.isChecked() || twentyFivePointCheck.isChecked() || wheelAlignmentCheck.isChecked()
								|| carWashCheck.isChecked() || interiorCheck.isChecked() || batteryChangeCheck.isChecked()
								|| tyreCheck.isChecked()){
						// Each ticked service appends its label hint plus ", " in checkbox order,
						// so two ticked boxes give "hintA, hintB, " with the trailing separator
						// kept. The split in onCreate relies on this format.
						String finalServiceList = "";
						if (engineOilCheck.isChecked()) {
							finalServiceList = finalServiceList + engineOilLabel.getHint().toString() + ", ";
						}
						if (breakOilCheck.isChecked()) {
							finalServiceList = finalServiceList + breakOilLabel.getHint().toString() + ", ";
						}
						if (oilFilterCheck.isChecked()) {
							finalServiceList = finalServiceList + oilFilterLabel.getHint().toString() + ", ";
						}
						if (airFilterCheck.isChecked()) {
							finalServiceList = finalServiceList + airFilterLabel.getHint().toString() + ", ";
						}
						if (twentyFivePointCheck.isChecked()) {
							finalServiceList = finalServiceList + twentyFivePointLabel.getHint().toString() + ", ";
						}
						if (wheelAlignmentCheck.isChecked()) {
							finalServiceList = finalServiceList + wheelAlignmentLabel.getHint().toString() + ", ";
						}
						if (carWashCheck.isChecked()) {
							finalServiceList = finalServiceList + carWashLabel.getHint().toString() + ", ";
						}
						if (interiorCheck.isChecked()) {
							finalServiceList = finalServiceList + interiorLabel.getHint().toString() + ", ";
						}
						if (batteryChangeCheck.isChecked()) {
							finalServiceList = finalServiceList + batteryChangeLabel.getHint().toString() + ", ";
						}
						if (tyreCheck.isChecked()) {
							finalServiceList = finalServiceList + tyreLabel.getHint().toString() + ", ";
						}
						
						VehicleDao vdm = new VehicleDao(ViewServiceLogRecord.this);
						System.out.println("vehicle id: " + vehicleId);
						
						// recordId from the intent picks the row to update. On success the
						// activity closes; on failure it stays open with the edits intact.
						if (vdm.updateServiceRecord(recordId, vehicleId, selectedServiceDate, amountSpentText, odMeterReadingText,
								finalServiceList, commentsText, vendorTypeText, vendorNameText, selectedImagePath)) {
							AppUtils.showToast(ViewServiceLogRecord.this, "Record added successfully!");
							ViewServiceLogRecord.this.finish();
						} else {
							AppUtils.showToast(ViewServiceLogRecord.this, "Error adding record!");
						}
					} else {
						AppUtils.showToast(ViewServiceLogRecord.this, "Atleast one service needs to be selected!");
					}
				} else {
					AppUtils.showToast(ViewServiceLogRecord.this, "No field can be left blank!");
				}
				} else {
					AppUtils.showToast(ViewServiceLogRecord.this, "Please select a model.");
				}
				
			}
		});
	}
	
	private void chooseImageFromGallery() {
		
		// chooserType is set before h is constructed, so the same value is written by
		// onSaveInstanceState and reused by restoreMediaChooser.
		chooserType = h.PICK_PICTURE;
		mediaChooser = new h(this, chooserType);
		mediaChooser.a(this);
		try {
			// Exceptions from d() are only printed. mediaPath keeps its previous value and the
			// activity keeps running.
			mediaPath = mediaChooser.d();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
	private void captureImageFromCamera() {
			
		// Same sequence as chooseImageFromGallery, with h.CAPTURE_PICTURE as the type.
		chooserType = h.CAPTURE_PICTURE;
		mediaChooser = new h(this, chooserType);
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
	 * Rebuilds the chooser from the saved chooserType and mediaPath, passing true as the third
	 * constructor argument. onActivityResult calls this only when mediaChooser is null, for
	 * example in an activity instance that never started a pick itself.
	 */
	private void restoreMediaChooser() {
		mediaChooser = new h(this, chooserType, true);
		mediaChooser.a(this);
		mediaChooser.a(mediaPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void a(final com.b.a.a.c image) {
		System.out.println("Chosen Image: " + image.a());
		// Takes image.a() as the new selectedImagePath, which the next save passes to
		// updateServiceRecord.
		selectedImagePath = image.a();
		if (image != null) {
			System.out.println("Chosen Image: Is not null");
		}
		
	}

	@Override
	public void a(final com.b.a.a.d images) {
	}

	@Override
	public void a_(final String message) {
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("OnActivityResult");
		System.out.println("File Path : " + mediaPath);
		System.out.println("request code : " + requestCode);
		System.out.println("result code : " + resultCode);
		// Only the two chooser request codes are handled. On RESULT_OK the data goes to
		// mediaChooser.a(requestCode, data). Any other result code shows an error toast and leaves
		// selectedImagePath unchanged, and other request codes get only the superclass handling.
		if (resultCode == RESULT_OK) {
			if (requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE) {
				if (mediaChooser == null) {
					restoreMediaChooser();
				}
				mediaChooser.a(requestCode, data);
				AppUtils.showToast(ViewServiceLogRecord.this, "Image has been linked");
			}
		} else {
			if (requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE) {
				AppUtils.showToast(ViewServiceLogRecord.this, "Error attaching image!");
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Each key is read only when present, so a bundle without them leaves chooserType at 0 and
		// mediaPath null.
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
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys that onRestoreInstanceState reads, so a recreated activity can
		// rebuild the chooser through restoreMediaChooser.
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", mediaPath);
	}
	
	/**
	 * Unticks all ten service boxes. onCreate calls it before applying the saved list, so only the
	 * services named in SERVICES_AVAILED end up ticked.
	 */
	public void clearServiceChecks() {
		engineOilCheck.setChecked(false);
		breakOilCheck.setChecked(false);
		oilFilterCheck.setChecked(false);
		airFilterCheck.setChecked(false);
		twentyFivePointCheck.setChecked(false);
		wheelAlignmentCheck.setChecked(false);
		carWashCheck.setChecked(false);
		interiorCheck.setChecked(false);
		batteryChangeCheck.setChecked(false);
		tyreCheck.setChecked(false);
	}
	
}
