/*
 * Runs a form for adding a pollution check record to one of the user's stored vehicles: a vehicle
 * spinner, an amount, comments, a check date, an expiry date and an optional picked or captured
 * image. The date pickers write startDate and expiryDate, and the image callback writes imagePath.
 * The save handler reads all three, checks them, inserts the record through VehicleDao, posts the
 * same fields to the server, resets the form and hands a Home intent to a(Intent). chooserType and
 * mediaPath go into the state Bundle and come back from it, so an image result that arrives after
 * the fragment is re-created can still reach a chooser. The host is stored by a(Activity) and used
 * as the context everywhere else, so it must be set before the view is built.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the overrides taking a String, a com.b.a.a.c and a com.b.a.a.d, only the com.b.a.a.c one does
 * anything: it stores the image path.
 */
public class PollutionCheckFragment extends android.support.v4.app.h implements com.b.a.a.g{
	
	private Spinner vehicleSpinner;
	private ArrayAdapter<String> vehicleAdapter;
	/**
	 * Kept in the same order as vehicleNames, so a spinner position indexes straight into this
	 * list when saving.
	 */
	private List<Vehicle> vehicles;
	private PrefixedEdittext amountField;
	private EditText commentsField;
	private ImageView attachImageView;
	private ImageView takeImageView;
	private Button saveButton;
	private Button dateButton;
	/**
	 * Filled only while the view is built, with one brand per entry of vehicles.
	 */
	private String[] vehicleNames;

	private Button expiryButton;
	/**
	 * Set in a(Activity) by casting the host; it is the context for the DAO, toasts, dialogs and
	 * preferences.
	 */
	private android.support.v4.app.i activity;
	/**
	 * Scratch values that seed each DatePickerDialog. The month is zero-based, as Calendar.MONTH
	 * returns it.
	 */
	private int selectedYear,selectedMonth,selectedDay;
	private int defaultFirst=7;
	private int defaultSecond=8;
	/**
	 * Stays empty until the image callback fills it. It is saved locally and sent as imageURL, and
	 * resetForm empties it.
	 */
	private String imagePath =""; 
	/**
	 * Both dates are "yyyy-MM-dd" strings, and empty means not chosen. The save handler only tests
	 * startDate for emptiness.
	 */
	private String startDate	=	"";
	private String expiryDate	=	"";
	private TextView infoText;
	private String placeholderText = "Add Pollution check records here.";
	/**
	 * Index of the vehicle whose brand equals the stored default vehicle. It stays 0 when nothing
	 * matches.
	 */
	private int selectedIndex = 0;
	private com.b.a.a.h imageChooser;
	/**
	 * chooserType and mediaPath are written to the state Bundle by e(Bundle) and read back by
	 * d(Bundle).
	 */
	private int chooserType;
	private String mediaPath;
	/**
	 * POSTs one record's fields to the server. The parameter map is built inside the l() override,
	 * so the values come from the final arguments captured here.
	 */
	private void sendPollutionRecord(final String vehicleId,final String amountSpent,final String comments,final String startDate,final String expiryDate,final String imageUrl){
		com.a.a.n queue		=	RequestManager.getInstance(activity).getRequestQueue();
		String requestUrl			=	"http://backend.example:8080/AppServer/rest/service/addPollutionRecord";
		com.a.a.a.m pollRequest		=	new com.a.a.a.m(Request.Method.POST,requestUrl,new o.b<String>() {
			@Override
			public void a(String response) {
				// The reply is only parsed and printed; a reply that is not JSON just prints its
				// stack trace.
				try {
					printDebugMarker();
					JSONObject obj=new JSONObject(response);
					System.out.println(obj.toString());
					if(obj.has("errorCode")){
						obj.getString("errorCode").equals("0");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

		}, new o.a() {

			@Override
			public void a(t error) {
				
			}
		}){
			// Reloads preferences first, so userId is the stored value at the moment l() is
			// called. Seven keys are sent, and imageURL may be an empty string.
			@Override
			protected Map<String,String> l() { 
				UserPreferences.getInstance().loadFromPreferences(activity);
				Map<String,String> params = new HashMap<String, String>();  
				params.put("amountSpent", amountSpent);
				params.put("comments", comments);  
				params.put("expiryDate", expiryDate);  
				params.put("imageURL",imageUrl);
				params.put("startDate", startDate); 
				params.put("userId", UserPreferences.getInstance().userId);
				params.put("vehicleId", vehicleId);
				return params;

			}
		};
		pollRequest.a(new com.a.a.e(
				25000, 
				3, 
				1.0F));
		// With no network the request is never queued, so only the local copy inserted by the
		// caller exists.
		if(AppUtils.isNetworkAvailable(activity))
			queue.a(pollRequest);
	}
	
	private void printDebugMarker(){
		System.out.println("abc");
	}
	
	/**
	 * Sets chooserType before building the chooser, so a state save keeps the type that matches
	 * the pending request. The value returned by d() is kept in mediaPath, and exceptions are only
	 * printed.
	 */
	private void pickImage()
	{
		chooserType=com.b.a.a.h.PICK_PICTURE;
		imageChooser = new com.b.a.a.h(PollutionCheckFragment.this, com.b.a.a.h.PICK_PICTURE);
		imageChooser.a(PollutionCheckFragment.this);
		imageChooser.c();
		try{
			mediaPath = imageChooser.d();
		}catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same steps as pickImage with CAPTURE_PICTURE, except that c() is not called on
	 * the chooser.
	 */
	private void captureImage()
	{
		chooserType=com.b.a.a.h.CAPTURE_PICTURE;
		imageChooser = new com.b.a.a.h(PollutionCheckFragment.this, com.b.a.a.h.CAPTURE_PICTURE);
		imageChooser.a(PollutionCheckFragment.this);
		try{
			mediaPath = imageChooser.d();
		}catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new chooser from the chooserType and mediaPath restored out of the Bundle. It is
	 * used when a result arrives but imageChooser is null.
	 */
	private void createImageChooser(){
		imageChooser = new com.b.a.a.h(PollutionCheckFragment.this, chooserType,true);
		imageChooser.a(this);
		imageChooser.a(mediaPath);
	}
	
	/**
	 * Puts the form back to its empty state after a save. The null checks let it run before any
	 * view exists. startDate and expiryDate are left alone here; the save handler clears startDate
	 * itself.
	 */
	private void resetForm(){
		vehicles =	new VehicleDao(activity).getUserVehicles();

		if(vehicleAdapter!=null){
			vehicleAdapter.clear();
			vehicleAdapter.addAll(vehicleNames);
			vehicleSpinner.setAdapter(vehicleAdapter);
			vehicleSpinner.setSelection(selectedIndex);
		}
		imagePath	=	"";
		if (dateButton!=null) {
			// These labels must match the strings the two date listeners and the save path compare
			// against; otherwise a label would be parsed as a date.
			dateButton.setText("Pollution Check Date *");
			dateButton.setTextColor(Color.parseColor("#808080"));
			expiryButton.setText("Pollution Expiry Date *");
			expiryButton.setTextColor(Color.parseColor("#808080"));
			amountField.setText("");
			commentsField.setText("");
			amountField.requestFocus();
		}



	}
	/**
	 * Builds the form view, fills the spinner, and wires the image, date and save listeners.
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the form opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.add_pollcheck_frag_layout, container, false);
		PitcrewApplication application  = (PitcrewApplication) activity.getApplication();
		com.google.android.gms.analytics.h tracker = application.getTracker(TrackerType.APP_TRACKER);
		tracker.a("Add Pollution Check");
		tracker.a(new com.google.android.gms.analytics.e.c().a());
		VehicleDao vehicleDao = new VehicleDao(activity);
		infoText = (TextView) rootView.findViewById(R.id.fragText);
		infoText.setText(placeholderText);
		vehicleSpinner = (Spinner) rootView.findViewById(R.id.vehicleModelSpinner);
		vehicleAdapter  =  new ArrayAdapter<String>(activity, R.layout.simple_spinner_item,android.R.id.text1);
		vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vehicles =	vehicleDao.getUserVehicles();
		vehicleNames = new String[vehicles.size()];
		UserPreferences.getInstance().loadFromPreferences(activity);
		// The last match wins. With brands [A, B, A] and default A, selectedIndex ends at 2.
		// Brands that repeat show twice in the spinner, and each entry keeps its own position.
		for(int i=0;i<vehicles.size();i++){
			if(vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle))
				selectedIndex = i;
			vehicleNames[i] = vehicles.get(i).getBrand();
		}
		vehicleAdapter.clear();
		vehicleAdapter.addAll(vehicleNames);
		vehicleSpinner.setAdapter(vehicleAdapter);
		vehicleSpinner.setSelection(selectedIndex);
		amountField=(PrefixedEdittext)rootView.findViewById(R.id.amtSpentV);
		UserPreferences.getInstance().loadFromPreferences(m());
		// Shows the stored currency unit on the left of the amount field.
		amountField.setPrefix(UserPreferences.getInstance().currencyUnit, "left");
		amountField.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
		commentsField=(EditText)rootView.findViewById(R.id.addCommentsV);
		expiryButton		=	(Button) rootView.findViewById(R.id.expiryDateV);
		attachImageView		=	(ImageView) rootView.findViewById(R.id.attachImageV);
		attachImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickImage();
			}
		});
		takeImageView	=	(ImageView) rootView.findViewById(R.id.takeImageV);
		takeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offers capture only on devices that report a camera; other devices get a toast.
				if(m().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
					captureImage();
				}
				else{
					AppUtils.showToast(m(), "Camera feature not supported on your phone.");
				}
			}
		});
		dateButton=(Button)rootView.findViewById(R.id.showDatePickrBtn);
		dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A button that already shows a chosen date seeds the picker with that date.
				// Otherwise the picker opens on today.
				if (!dateButton.getText().toString().equals("Pollution Check Date *")) {
					String dateString = dateButton.getText().toString();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date convertedDate = null;    
					try {
						convertedDate = sdf.parse(dateString);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(convertedDate.getTime());
					selectedYear=c.get(Calendar.YEAR);
					selectedMonth=c.get(Calendar.MONTH);
					selectedDay=c.get(Calendar.DAY_OF_MONTH);
				}else{
					Calendar c=Calendar.getInstance();
					selectedYear=c.get(Calendar.YEAR);
					selectedMonth=c.get(Calendar.MONTH);
					selectedDay=c.get(Calendar.DAY_OF_MONTH);	
				}
				DatePickerDialog d=new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						// Time.set takes the month zero-based, the same value the picker returns.
						Time chosenDate = new Time();
						chosenDate.set(dayOfMonth, monthOfYear, year);
						long dateMillis = chosenDate.toMillis(true);
						dateButton.setText(DateFormat.format("yyyy-MM-dd", dateMillis).toString());
						// The expiry is the check date plus three months minus one day. Day 10 of
						// month 1 gives day 9 of month 4. Calendar.add clamps to the end of the
						// month, so day 30 of month 11 becomes the last day of month 2 and then
						// the day before it. Picking a check date overwrites any expiry chosen
						// earlier.
						startDate = DateFormat.format("yyyy-MM-dd", dateMillis).toString();
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(dateMillis);
						dateButton.setTextColor(Color.BLACK);
						c.add(Calendar.MONTH, 3);
						c.add(Calendar.DATE, -1);
						expiryButton.setText(DateFormat.format("yyyy-MM-dd", c.getTimeInMillis()).toString());
						expiryButton.setTextColor(Color.BLACK);
						expiryDate	=	DateFormat.format("yyyy-MM-dd", c.getTimeInMillis()).toString();

					}
				},selectedYear,selectedMonth,selectedDay);
				d.setTitle("Pollution Check Date");
				d.show();
			}
		});
		expiryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same seeding rule as the check-date button. A date picked here replaces only the
				// expiry and leaves startDate as it is.
				if (!expiryButton.getText().toString().equals("Pollution Expiry Date *")) {
					String dateString = expiryButton.getText().toString();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date convertedDate = null;    
					try {
						convertedDate = sdf.parse(dateString);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(convertedDate.getTime());
					selectedYear=c.get(Calendar.YEAR);
					selectedMonth=c.get(Calendar.MONTH);
					selectedDay=c.get(Calendar.DAY_OF_MONTH);
				}
				else{
					Calendar c=Calendar.getInstance();
					selectedYear=c.get(Calendar.YEAR);
					selectedMonth=c.get(Calendar.MONTH);
					selectedDay=c.get(Calendar.DAY_OF_MONTH);	
				}
				DatePickerDialog d=new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						Time chosenDate = new Time();
						chosenDate.set(dayOfMonth, monthOfYear, year);
						long dateMillis = chosenDate.toMillis(true);
						expiryButton.setText(DateFormat.format("yyyy-MM-dd", dateMillis).toString());
						expiryDate	=	DateFormat.format("yyyy-MM-dd", dateMillis).toString();
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(dateMillis);
						expiryButton.setTextColor(Color.BLACK);
						System.out.println("Expiry Date "+expiryDate);

					}
				},selectedYear,selectedMonth,selectedDay);
				d.setTitle("Pollution Expiry Date");
				d.show();	
			}
		});


		saveButton=(Button)rootView.findViewById(R.id.savePollRecordBtn);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: a vehicle exists, a real vehicle is selected, a check
				// date is set, then both button texts parse and the expiry is not before the check
				// date. A matching day passes.
				if(vehicles.isEmpty()==false){
					AppUtils.hideKeyboard(activity);
					String amountValue		=	amountField.getText().toString();
					String comments			=	commentsField.getText().toString();
					String vehicleId	=	vehicles.get(vehicleSpinner.getSelectedItemPosition()).getVehicleId();
					String imageUrl			=	imagePath;

					// Adds a leading zero, so ".5" becomes "0.5".
					if(amountValue.startsWith(".")) {
						amountValue	= "0".concat(amountValue);
					}
					// A vehicle id of "0" or an empty label counts as no selection.
					if(vehicleSpinner.getSelectedItem().toString().equals("") || vehicleId.equals("0")){
						AppUtils.showToast(m(), "Please select a model.");
					}
					else if(!startDate.equals("")){
						if(!startDate.equals("")){

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
							try {
								
								Date checkDate = sdf.parse(dateButton.getText().toString());
								// If the expiry button still shows its placeholder, parse throws
								// and the catch shows the invalid-date toast.
								Date endDate =	sdf.parse(expiryButton.getText().toString());
								if(endDate.before(checkDate)){
									AppUtils.showToast(activity,"Please enter a valid date!");
								}
								else{
									
									System.out.println("poll vehicle id: "+vehicleId);
									System.out.println("poll start date: "+startDate);
									System.out.println("poll end date: "+expiryDate);
									VehicleDao vehicleDao = new VehicleDao(activity);
									// Inserts locally first; the server is contacted only when the
									// insert reports success.
									boolean success	=	vehicleDao.insertPollutionRecord(vehicleId, startDate, expiryDate, amountValue, commentsField.getText().toString(), imageUrl);
									if(success){
										// Safe to reset before sending, because the send uses the
										// local copies taken above rather than the fields.
										resetForm();
										//Send to server
										sendPollutionRecord(vehicleId,amountValue,comments,startDate,expiryDate,imageUrl);
										startDate = "";
										AppUtils.showToast(activity, "Record added successfully!");
										Intent gotoDashboardIntent;
										// The DASHBOARD_NAVIGATE extra is 0 on first launch and 6
										// otherwise.
										if(UserPreferences.getInstance().isFirstLaunch){
											gotoDashboardIntent = new Intent(activity, Home.class);
											gotoDashboardIntent.putExtra("DASHBOARD_NAVIGATE", 0);
										}
										else{
											gotoDashboardIntent = new Intent(activity, Home.class);
											gotoDashboardIntent.putExtra("DASHBOARD_NAVIGATE", 6);
										}
										PollutionCheckFragment.this.a(gotoDashboardIntent);
									}
									else{
										AppUtils.showToast(activity, "Error adding record!");
									}
								}
							} catch (ParseException e) {
								AppUtils.showToast(activity,"Please enter a valid date!");
								e.printStackTrace();
							}


						}
					}
					else{
						AppUtils.showToast(activity,"Date field can't be empty!");
					}
				}
				else{
					AppUtils.showToast(activity,"Please add a vehicle first");
				}
			}
		});
		return rootView;
	}
	/**
	 * Only results for the two chooser request codes are handled. With RESULT_OK the data goes to
	 * the chooser, which is rebuilt from the restored state if needed. Any other result code for
	 * those requests shows the error toast, and other request codes are ignored.
	 */
	@Override
	public void a(int requestCode, int resultCode,Intent data) {
		super.a(requestCode, resultCode, data);
		System.out.println("OnActivityResult");
		System.out.println("File Path : "+mediaPath);
		System.out.println("request code : "+requestCode);
		System.out.println("result code : "+resultCode);
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == com.b.a.a.h.CAPTURE_PICTURE || requestCode == com.b.a.a.h.PICK_PICTURE)) {
			if (imageChooser == null) {
				createImageChooser();
			}
			imageChooser.a(requestCode, data);
			// This toast appears as soon as the data is handed over, before a(com.b.a.a.c) sets
			// imagePath.
			AppUtils.showToast(activity, "Image has been linked");
		} else if (requestCode == com.b.a.a.h.CAPTURE_PICTURE
				|| requestCode == com.b.a.a.h.PICK_PICTURE) {
			AppUtils.showToast(activity, "Error attaching image!");

		}
	}
	/**
	 * The cast throws ClassCastException if the host is not an android.support.v4.app.i.
	 */
	@Override public void a(Activity activity) {
		super.a(activity);
		this.activity=(android.support.v4.app.i)activity;
	}
	@Override
	public void a_(String message) {

	}
	/**
	 * Stores the chosen image's a() value, which the next save uses as the image path.
	 */
	@Override
	public void a(com.b.a.a.c image) {

		System.out.println("Chosen Image: " + image.a());
		imagePath = image.a();
		if (image != null) {
			System.out.println("Chosen Image: Is not null");
		}

	}

	@Override
	public void a(com.b.a.a.d images) {

	}

	/**
	 * Restores only the keys that e(Bundle) wrote; an absent key leaves its field unchanged.
	 */
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type")) {
				chooserType = savedInstanceState
						.getInt("chooser_type");
			}
			if (savedInstanceState.containsKey("media_path")) {
				mediaPath = savedInstanceState.getString("media_path");
			}
		}
	}

	/**
	 * Saves the chooser type and path so a later image result can rebuild the chooser.
	 */
	@Override
	public void e(Bundle outState) {
		super.e(outState);
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", mediaPath);
	}

	/**
	 * Queries the DAO each time the form becomes visible and reminds the user when no vehicle is
	 * stored.
	 */
	@Override
	public void e(boolean isVisibleToUser) {
		super.e(isVisibleToUser);
		if(isVisibleToUser){
			VehicleDao vehicleDao = new VehicleDao(activity);
			if(vehicleDao.getUserVehicles().size()==0){
				AppUtils.showToast(activity, "You need to add a vehicle before adding a pollution record");
			}
		}
	}
}
