/*
 * Shows a stored insurance record for editing and writes the edited values back through
 * VehicleDao.updateInsuranceRecord. onCreate reads the record from intent extras, fills the
 * spinners, text fields, check box and date buttons, and wires a click listener on each control.
 * The fields selectedImage, startDate and expiryDate are shared state: the image callback and the
 * two date dialogs write them, and the save listener reads them. An image request goes out from
 * startAttachImage or startTakeImage, comes back through onActivityResult and reaches the callback
 * a, which sets selectedImage. chooserType and mediaPath are kept across recreation so the image
 * request can still be handled.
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

import java.util.Calendar;
import java.util.List;

public class ViewInsuranceLogRecord extends c implements 
g {
	
	private h imageChooser;
	/**
	 * Holds the string returned by d() when an image request starts; it is saved in
	 * onSaveInstanceState and handed back in recreateImageChooser.
	 */
	private String mediaPath;
	/**
	 * Holds the request constant of the last image request, so the object can be rebuilt with the
	 * same type after the activity is recreated.
	 */
	private int chooserType;
	/**
	 * Path of the image saved with the record; onCreate seeds it from the intent, so saving
	 * without linking a new image keeps the old one.
	 */
	private String selectedImage = "";
	/**
	 * Both dates are yyyy-MM-dd strings, set from the intent in onCreate and replaced by the date
	 * dialogs; the save listener reads them instead of the button text.
	 */
	private String startDate = "";
	private String expiryDate = "";
	/**
	 * Refilled with today's date on each date button click, so each dialog opens on today and not
	 * on the stored date.
	 */
	private int pickerYear;
	private int pickerMonth;
	private int pickerDay;
	private ImageView attachImageView;
	private ImageView takeImageView;
	private Button showDatePickerButton;
	private Button expiryDateButton;
	private Button saveButton;
	private ArrayAdapter<String> insuranceAdapter;
	private ArrayAdapter<String> vehicleAdapter;
	private String[] insuranceProviders;
	private Spinner insuranceCompanySpinner;
	private Spinner vehicleModelSpinner;
	private EditText policyNumberView;
	private EditText depValueView;
	private PrefixedEdittext premiumPaidView;
	private PrefixedEdittext kmsDrivenView;
	private CheckBox claimBonusCheckBox;
	private TextView viewImageLabel;
	/**
	 * Same order as the vehicle spinner items, which lets the save listener map the spinner
	 * position straight to a Vehicle.
	 */
	private List<Vehicle> vehicles;
	private int selectedVehicleIndex;
	
	/**
	 * Values received in the intent; the agent name, agent contact, claim contact and insured name
	 * have no view here and are written back unchanged.
	 */
	private String recordId;
	private String vehicleId;
	private String vehicleModel;
	private String insuranceAgentName;
	private String insuranceAgentContact;
	private String insuranceClaimContact;
	private String insuranceCompany;
	private String insuranceDeprValue;
	private String insuranceEndDate;
	private String insuranceStartDate;
	private String gotClaimBonus;
	private String insuranceImage;
	private String insuredName;
	private String odometerReading;
	private String premiumPaid;
	private String policyNumber;
	
	//Image Related Method
	
		private void startAttachImage(){
			// chooserType is set before the request starts so onSaveInstanceState can store it if
			// the activity is destroyed while the picker is open.
			chooserType = h.PICK_PICTURE;
			imageChooser  = new h(this, h.PICK_PICTURE);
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
		 * Same steps as startAttachImage, but with CAPTURE_PICTURE; the click listener only calls
		 * it when the device reports a camera.
		 */
		private void startTakeImage(){

			chooserType = h.CAPTURE_PICTURE;
			imageChooser = new h(this, h.CAPTURE_PICTURE);
			imageChooser.a(this);
			try {
				mediaPath = imageChooser.d();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Rebuilds the chooser from the saved chooser type and media path
		private void recreateImageChooser(){
			// Runs only from onActivityResult when imageChooser is null, as after the activity is
			// recreated; chooserType and mediaPath then come from onRestoreInstanceState.
			imageChooser = new h(this, chooserType, true);
			imageChooser.a(this);
			imageChooser.a(mediaPath);
		}
		
		/**
		 * Keeps the value returned by the result's a() in selectedImage; the view label opens that
		 * value and the save listener passes it to the DAO.
		 */
		@Override
		public void a(com.b.a.a.c chosenImage) {
			System.out.println("Chosen Image: " + chosenImage.a());
			selectedImage = chosenImage.a();
			if(chosenImage != null){

				System.out.println("Chosen Image: Is not null");
			}
		}

		/**
		 * Left empty, so these two callbacks change no state in this activity.
		 */
		@Override
		public void a(com.b.a.a.d images) {
			
		}
		@Override
		public void a_(String message) {
			
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			String message = "";
			
			// Only a successful result for one of the two image request codes reaches the chooser.
			// A result for any other request code returns before a toast is shown.
			if (resultCode == RESULT_OK && (requestCode == h.CAPTURE_PICTURE || requestCode == h.PICK_PICTURE)) {

				// The field is null after recreation, because only chooserType and mediaPath
				// survive in the saved bundle.
				if (imageChooser == null){
					recreateImageChooser();
				
				}
				imageChooser.a(requestCode, data);
				message +=  "Image has been linked";
				
			} else if(requestCode != h.CAPTURE_PICTURE && requestCode != h.PICK_PICTURE) {
				return;
			}else{
				// Reached only for a cancelled or failed result with one of the two image request
				// codes.
				message += "Error attaching image!";
			}
			AppUtils.showToast(this, message);

		}
		//End Image Methods
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or each lookup would return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_insurance_log_record);
		
		h().a(R.drawable.top_logo_icon);
		
		//Google Analytics
		PitcrewApplication application = (PitcrewApplication) getApplication();
		com.google.android.gms.analytics.h tracker = application
				.getTracker(TrackerType.APP_TRACKER);
		// Set screen name.
		tracker.a("View Insurance Logs");

		// Send a screen view.
		tracker.a(new com.google.android.gms.analytics.e.c().a());
		//End Google Analytics
		
		showDatePickerButton = (Button) findViewById(R.id.showDatePickrBtn);
		expiryDateButton = (Button) findViewById(R.id.expiryDateV);
		saveButton = (Button) findViewById(R.id.saveInsRecordBtn);
		policyNumberView = (EditText) findViewById(R.id.policyNumV);
		depValueView = (EditText) findViewById(R.id.depValueV);
		// The same filter with argument 2 is applied to the depreciation, premium and odometer
		// fields.
		depValueView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		insuranceCompanySpinner = (Spinner) findViewById(R.id.insuranceCompV);
		claimBonusCheckBox = (CheckBox) findViewById(R.id.claimBonus);
		premiumPaidView = (PrefixedEdittext) findViewById(R.id.premiumPaidV);
		premiumPaidView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		kmsDrivenView = (PrefixedEdittext)findViewById(R.id.kmsDrivenV);
		kmsDrivenView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		attachImageView = (ImageView) findViewById(R.id.attachImageV);
		takeImageView = (ImageView) findViewById(R.id.takeImageV);
		viewImageLabel = (TextView) findViewById(R.id.viewImage);
		
		
		//Get Values from previous Intent
		recordId = getIntent().getExtras().getString("RECORD_ID");
		vehicleId = getIntent().getExtras().getString("VEHICLE_ID");
		vehicleModel = getIntent().getExtras().getString("VEHICLE_MODEL");
		insuranceAgentName = getIntent().getExtras().getString("INSURANCE_AGENT_NAME");
		insuranceAgentContact = getIntent().getExtras().getString("INSURANCE_AGENT_CONTACT");
		insuranceClaimContact = getIntent().getExtras().getString("INSURANCE_CLAIM_CONTACT");
		insuranceCompany = getIntent().getExtras().getString("INSURANCE_COMPANY");
		insuranceDeprValue = getIntent().getExtras().getString("INSURANCE_DEPR_VALUE");
		insuranceEndDate = getIntent().getExtras().getString("INSURANCE_END_DATE");
		insuranceStartDate = getIntent().getExtras().getString("INSURANCE_START_DATE");
		gotClaimBonus = getIntent().getExtras().getString("INSURANCE_GOT_CLAIM_BONUS");
		insuranceImage = getIntent().getExtras().getString("INSURANCE_IMAGE");
		insuredName = getIntent().getExtras().getString("INSURANCE_INSURED_NAME");
		odometerReading = getIntent().getExtras().getString("INSURANCE_ODOMETER_READING");
		premiumPaid = getIntent().getExtras().getString("INSURANCE_PREMIUM_PAID");
		policyNumber = getIntent().getExtras().getString("INSURANCE_POLICY_NO");
		System.out.println("polno: "+ policyNumber);
		selectedImage = insuranceImage;
		
		//Load Combo
				
				insuranceProviders = getResources().getStringArray(R.array.insurance_providers);
				insuranceAdapter = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, android.R.id.text1);
				insuranceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				insuranceAdapter.addAll(insuranceProviders);
				insuranceCompanySpinner.setAdapter(insuranceAdapter);
				
				VehicleDao dao = new VehicleDao(ViewInsuranceLogRecord.this);
				vehicleModelSpinner = (Spinner) findViewById(R.id.vehicleModelSpinner);
				vehicleAdapter = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, android.R.id.text1);
				vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A vehicle whose id equals the record's vehicleId sets selectedVehicleIndex; with
				// no match it stays 0, and with several matches the last one wins.
				vehicles = dao.getUserVehicles();
				String[] items = new String[vehicles.size()];
				UserPreferences.getInstance().loadFromPreferences(this);
				for(int i = 0; i<vehicles.size(); i++){
					if(vehicles.get(i).getVehicleId().equals(vehicleId)){
						selectedVehicleIndex = i;
					}
					// The spinner shows only the brand, so two vehicles of one brand appear as
					// identical entries.
					items[i] = vehicles.get(i).getBrand();
				}
				
				vehicleAdapter.clear();
				vehicleAdapter.addAll(items);
				vehicleModelSpinner.setAdapter(vehicleAdapter);
				
				vehicleModelSpinner.setSelection(selectedVehicleIndex);
		
		
		 //Set Values from previous Intent
		
		policyNumberView.setText(policyNumber);
		depValueView.setText(insuranceDeprValue);
		premiumPaidView.setText(premiumPaid);
		// Matches the text the save listener writes with Boolean.toString, so "true" checks the
		// box and any other text leaves it unchecked.
		if(gotClaimBonus.equals("true")){
			claimBonusCheckBox.setChecked(true);
		}
		kmsDrivenView.setText(odometerReading);
		// The stored dates are shown on the buttons as they are and copied into startDate and
		// expiryDate, so saving without opening a dialog keeps them.
		showDatePickerButton.setText(insuranceStartDate);
		startDate = insuranceStartDate;
		expiryDateButton.setText(insuranceEndDate);
		expiryDate = insuranceEndDate;
		int i;
		// Stops at the first provider equal to the stored company; for a three-entry array with
		// the company second, i ends at 1.
		for(i = 0; i<insuranceProviders.length; i++){
			if(insuranceProviders[i].equals(insuranceCompany))
				break;
		}
		// Fall back to the first entry when the company is not in the list
		if(i >= insuranceProviders.length){
			i = 0;
		}
		insuranceCompanySpinner.setSelection(i);
		
		//End Values from previous intent
		
		//Logic to launch image view
		
		viewImageLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This opens the image chosen last, or else the one that came with the intent.
				if(selectedImage != null && !selectedImage.equals(""))
				{
					Intent intent = new Intent(ViewInsuranceLogRecord.this, RCBook.class);
					intent.putExtra("VEHICLE_RC_IMAGE", selectedImage);
					startActivity(intent);	
				}else{
					AppUtils.showToast(ViewInsuranceLogRecord.this,"No Image Linked");
				}
				
			}
		});
		
		
		//Set Prefixes
		UserPreferences.getInstance().loadFromPreferences(this);
		// The currency unit from the preferences is shown on the left of the premium field.
		premiumPaidView.setPrefix(UserPreferences.getInstance().currencyUnit,"left");
		
		UserPreferences.getInstance().loadFromPreferences(this);
		// Only the exact values "Kilometers" and "Miles" set a suffix; any other unit leaves the
		// odometer field without one.
		if(UserPreferences.getInstance().distanceUnit.equals("Kilometers")){
			kmsDrivenView.setPrefix("Km.","right");
		}else if(UserPreferences.getInstance().distanceUnit.equals("Miles")){
			kmsDrivenView.setPrefix("mi.","right");
		}
		
		TextView claimCheckBoxLabel = (TextView) findViewById(R.id.claimCheckBoxLabel);
		
		// Tapping the label flips the check box, so the label works as part of the check box.
		claimCheckBoxLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(claimBonusCheckBox.isChecked()) {
					claimBonusCheckBox.setChecked(false);
				}
				else {
					claimBonusCheckBox.setChecked(true);
				}
				
			}
		});
		
		//Attach Image Logic
		attachImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startAttachImage();
				
			}
		});
		
		//Take Image Logic
		
		takeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Without the camera feature no request starts, so chooserType and mediaPath keep
				// their earlier values.
				if(getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
					startTakeImage();
				}else{
					AppUtils.showToast(ViewInsuranceLogRecord.this,"Camera feature not supported on your phone.");
				}
				
				
			}
		});
		
		//Logic to handle 12 months or 1 year by default
		
		showDatePickerButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				final Calendar c = Calendar.getInstance();
				pickerYear = c.get(Calendar.YEAR);
				pickerMonth = c.get(Calendar.MONTH);
				pickerDay = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog d = new DatePickerDialog(ViewInsuranceLogRecord.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Time time = new Time();
						time.set(day, month, year);
						
						// Time.set takes the 0-based month from the dialog, so the millisecond
						// value and the formatted text show the date the user picked.
						long dt = time.toMillis(true);
						showDatePickerButton.setText(DateFormat.format("yyyy-MM-dd", dt).toString());
						
						final Calendar c = Calendar.getInstance();
						showDatePickerButton.setTextColor(Color.BLACK);
						
						c.setTimeInMillis(dt);
						// The expiry date is set to 12 months after the start date; a start on day
						// 15 of month 3 gives an expiry on day 15 of month 3 of the next year.
						c.add(Calendar.MONTH,12);
						expiryDateButton.setText(DateFormat.format("yyyy-MM-dd", c.getTimeInMillis()).toString());
						// startDate and expiryDate are updated together with the buttons, because
						// the save listener reads these fields.
						startDate = DateFormat.format("yyyy-MM-dd", dt).toString();
						expiryDate = DateFormat.format("yyyy-MM-dd", c.getTimeInMillis()).toString();
						expiryDateButton.setTextColor(Color.BLACK);
					}
				}, pickerYear, pickerMonth, pickerDay);
				d.setTitle("Insurance Date");
				d.show();
			}
		});
		
		expiryDateButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				// The expiry dialog changes only expiryDate; picking a new start date later
				// replaces it again with start plus 12 months.
				final Calendar c = Calendar.getInstance();
				pickerYear = c.get(Calendar.YEAR);
				pickerMonth = c.get(Calendar.MONTH);
				pickerDay = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog d = new DatePickerDialog(ViewInsuranceLogRecord.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Time time = new Time();
						time.set(day, month, year);
						
						long dt = time.toMillis(true);
						expiryDateButton.setText(DateFormat.format("yyyy-MM-dd", dt).toString());
						
						final Calendar c = Calendar.getInstance();
						expiryDateButton.setTextColor(Color.BLACK);
						// The Calendar set on the next line is not read after this, so only the
						// formatted expiryDate has an effect.
						expiryDate = DateFormat.format("yyyy-MM-dd", dt).toString();
						c.setTimeInMillis(dt);
					}
				}, pickerYear, pickerMonth, pickerDay);
				d.setTitle("Insurance Expiry Date");
				d.show();
			}
		});
		
		//Save Data to DB
		
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.hideKeyboard(ViewInsuranceLogRecord.this);
				// The provider placeholder is a real spinner item, so this text can be "Select
				// Insurance Provider"; that case is caught after the blank check.
				String insComp = insuranceCompanySpinner.getSelectedItem().toString();
				String polNo = policyNumberView.getText().toString();
				String depValue = depValueView.getText().toString();
				String premPaid = premiumPaidView.getText().toString();
				String kmsDriven = kmsDrivenView.getText().toString();
				// The dates come from the fields, not from the button text, so both the intent
				// values and the dialog picks are saved the same way.
				String sDate = startDate;
				String eDate = expiryDate;
				String gotCBonus = Boolean.toString(claimBonusCheckBox.isChecked());
				// The spinner position indexes vehicles directly, which holds because the items
				// were built from this list in the same order.
				Vehicle selectedVehicle = vehicles.get(vehicleModelSpinner.getSelectedItemPosition());
				String vehId =  selectedVehicle.getVehicleId();
				System.out.println("vehicle id: "+ vehId);
				System.out.println("Premium Paid: "+ premPaid);
				VehicleDao dao = new VehicleDao(ViewInsuranceLogRecord.this);
				
				// A vehicle id of "0" shows a warning and stops the save.
				if(vehId.equals("0")){
					AppUtils.showToast(ViewInsuranceLogRecord.this, "Please select a model.");
				}
				
				else if(insComp.equals("") || premPaid.equals("") || sDate.equals("")){
					
					AppUtils.showToast(ViewInsuranceLogRecord.this, "No field can be left blank!");
				}else if(insComp.equals("Select Insurance Provider"))
				{
					AppUtils.showToast(ViewInsuranceLogRecord.this, "Please select an insurance provider!");
				}else{
		
						// The agent name, agent contact, claim contact and insured name keep the
						// values received in the intent.
						if(dao.updateInsuranceRecord(recordId,vehId, sDate, depValue, eDate, insuranceAgentContact, insuranceAgentName, insuranceClaimContact, gotCBonus, selectedImage,premPaid,insComp, insuredName, polNo, kmsDriven))
						{	
							AppUtils.showToast(ViewInsuranceLogRecord.this, "Record added successfully!");
							// finish returns to the previous screen only after a successful
							// update; on failure the user stays here with the edited values.
							finish();
						}
						else{
							AppUtils.showToast(ViewInsuranceLogRecord.this, "Error adding record!");
						}
							
					
				}
			}
		});

	}

	/**
	 * Returns true without inflating a menu resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The settings item is consumed here with no action; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Each key is read only if present, so a bundle without it keeps the field's current value.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type")) {
				chooserType = savedInstanceState.getInt("chooser_type");
			}
			if (savedInstanceState.containsKey("media_path")) {
				mediaPath = savedInstanceState.getString("media_path");
			}
		}
	}

	/**
	 * Stores the two values needed to rebuild the image object in onActivityResult if the activity
	 * is destroyed during an image request.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", mediaPath);
	}

}
