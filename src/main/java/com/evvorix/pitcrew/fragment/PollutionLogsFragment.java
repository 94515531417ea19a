/*
 * Shows the pollution records of one vehicle picked from a spinner of the user's vehicles. The
 * view-building method loads the vehicles and preselects the one whose brand equals the stored
 * default. The spinner's selection listener then fills a days-to-expiry label and a list of
 * Challan records through the inner PollutionRecordAdapter. The fields selectedPosition,
 * selectedVehicleId and records hold the current selection and are read by the list click handler,
 * the adapter rows and v(). Tapping a record builds an intent for ViewPollutionLogRecord from its
 * fields, and a row's button builds one for RCBook with the stored image.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.RCBook;
import com.evvorix.pitcrew.ViewPollutionLogRecord;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Challan;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PollutionLogsFragment extends h{
	
	private android.support.v4.app.i activity;
	private Spinner vehicleSpinner;
	private String[] vehicleModels;
	

	private TextView daysCountView;
	private Button addPollutionButton;
	private ListView recordsList;

	private VehicleDao vehicleDao;
	private List<Vehicle> vehicles;
	/**
	 * Null until the spinner reports a selection; v() queries records with whatever value it
	 * holds.
	 */
	private String selectedVehicleId;
	private List<Challan> records;
	/**
	 * Starts at 0, so the first vehicle is picked when no brand matches the stored default.
	 */
	private int selectedPosition = 0;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.pollution_logs_fragment_layout, container, false);
		activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		PitcrewApplication application = (PitcrewApplication) activity.getApplication();
		com.google.android.gms.analytics.h tracker = application.getTracker(TrackerType.APP_TRACKER);
		
		tracker.a("Pollution Logs");
		tracker.a(new com.google.android.gms.analytics.e.c().a());
		
		// Built with the application context, so this DAO does not hold the activity.
		vehicleDao = new VehicleDao(PitcrewApplication.getAppContext());
		// An empty vehicle list only triggers a toast; building goes on with empty arrays, so the
		// spinner has no items.
		if(vehicleDao.getUserVehicles().size()==0){			
			AppUtils.showToast(activity, "You need to add a vehicle before viewing pollution logs");
		}
		vehicles = vehicleDao.getUserVehicles();
		vehicleModels = new String[vehicles.size()];
		
		UserPreferences.getInstance().loadFromPreferences(activity);
		
		// Brands A, B, C with default B give selectedPosition 1; with several matches the last one
		// wins, since the loop keeps overwriting.
		for (int i=0; i<vehicles.size(); i++) {
			if(vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle)) {
				selectedPosition = i;
			}
			vehicleModels[i]=vehicles.get(i).getBrand();
		}
		
		vehicleSpinner = (Spinner) rootView.findViewById(R.id.vehicleModelV);
		daysCountView=(TextView)rootView.findViewById(R.id.daysCount);
		recordsList=(ListView)rootView.findViewById(R.id.pollutionRecords);
		addPollutionButton=(Button)rootView.findViewById(R.id.addPollution);
		addPollutionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, Home.class);
				intent.putExtra("DASHBOARD_NAVIGATE", 1);
				a(intent);
			}
		});
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity,R.layout.simple_spinner_item , android.R.id.text1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.clear();
		adapter.addAll(vehicleModels);
		vehicleSpinner.setAdapter(adapter);
		// The listener is attached after setSelection, but the spinner still reports the initial
		// selection to it when it lays out, and that call is what first fills the label and the
		// list.
		vehicleSpinner.setSelection(selectedPosition);
		vehicleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				selectedPosition = position;
				// This local DAO, made on the activity for each selection, shadows the field built
				// on the application context.
				VehicleDao vehicleDao=new VehicleDao(activity);
				
				long daysUntilExpiry=vehicleDao.getDaysUntilPollutionExpiry(vehicles.get(position).getVehicleId());
				// A result of -1000000 hides the label but keeps its space. Otherwise -5 shows "5
				// days overdue", while 0 and 12 show "expires in 0 days" and "expires in 12 days".
				if (daysUntilExpiry==-1000000){
					daysCountView.setVisibility(View.INVISIBLE);
				}else{
					if (daysUntilExpiry<0) {
						daysCountView.setVisibility(View.VISIBLE);
						daysCountView.setText("Pollution record is " + (-daysUntilExpiry) + " days overdue");
					} else {
						daysCountView.setVisibility(View.VISIBLE);
						daysCountView.setText("Pollution record expires in " + daysUntilExpiry + " days");
					}
				}
				
				if (vehicles.size()>0){
					// Replacing the records field keeps the click handler and v() on the current
					// vehicle's list, and a new adapter is installed for each selection.
					selectedVehicleId=vehicles.get(position).getVehicleId();
					records=vehicleDao.getPollutionRecords(selectedVehicleId);
					PollutionRecordAdapter adapter=new PollutionRecordAdapter(activity, records);
					recordsList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}			
		});
		
		recordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(activity, ViewPollutionLogRecord.class);
				// The extra keys do not follow the getter names. RECORD_ID takes challanNo,
				// VEHICLE_ID offence, POLLUTION_AMOUNT date, POLLUTION_COMMENTS paidStatus,
				// POLLUTION_END_DATE location, POLLUTION_IMAGE officer and POLLUTION_START_DATE
				// amount; the adapter reads those last three as expiry date, image and start date.
				intent.putExtra("RECORD_ID",records.get(position).getChallanNo() );
				intent.putExtra("VEHICLE_ID",records.get(position).getOffence() );
				intent.putExtra("VEHICLE_MODEL", vehicleModels[vehicleSpinner.getSelectedItemPosition()]);
				intent.putExtra("POLLUTION_AMOUNT",records.get(position).getDate() );
				intent.putExtra("POLLUTION_COMMENTS",records.get(position).getPaidStatus() );
				intent.putExtra("POLLUTION_END_DATE",records.get(position).getLocation() );
				intent.putExtra("POLLUTION_IMAGE",records.get(position).getOfficer() );
				intent.putExtra("POLLUTION_START_DATE",records.get(position).getAmount() );
				a(intent);
			}
			
		});
		return rootView;
	}	
		
	
	@Override
	public void a(Activity activity) {
		super.a(activity);
		// Stores the activity used by the listeners and adapters; the cast throws if it is not an
		// android.support.v4.app.i.
		this.activity = (android.support.v4.app.i) activity;
	}
	
	@Override
	public void e(boolean isVisibleToUser) {
	   super.e(isVisibleToUser);
	}
	
	@Override
	public void v(){
		super.v();		
		// Reloads records for the last selected vehicle, prints them to standard output and
		// installs a new adapter, replacing the records field that the click handler reads.
		records=vehicleDao.getPollutionRecords(selectedVehicleId);
		System.out.println(records);
		PollutionRecordAdapter adapter=new PollutionRecordAdapter(activity, records);
		recordsList.setAdapter(adapter);
	}
	
	private class PollutionRecordAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<Challan> records;
		
		
		public PollutionRecordAdapter(Context context, List<Challan> records) {
			this.context = context;
			this.records = records;
			inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 1;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PollutionRecordHolder holder;
			// A new row looks up its views once and keeps them in a holder stored as its tag, and
			// a recycled row reuses that holder instead of searching again.
			if (convertView == null) {
			    holder=new PollutionRecordHolder();
				convertView = inflater.inflate(R.layout.pollution_record_item_layout, null);
				holder.modelView=(TextView) convertView.findViewById(R.id.vehicleModel);
				holder.dateView=(TextView) convertView.findViewById(R.id.recordDateV);
				holder.monthYearView=(TextView) convertView.findViewById(R.id.recordMonthYearV);	
				holder.registrationView=(TextView) convertView.findViewById(R.id.registrationNoPol);
				holder.imageButton = (Button) convertView.findViewById(R.id.viewImageRecord);
				convertView.setTag(holder);
			} else {
			    holder =(PollutionRecordHolder) convertView.getTag();
			}
			
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			SimpleDateFormat in2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date expiryDate,startDate;
			try {
				// location and amount must be yyyy-MM-dd strings. Any other form throws
				// ParseException, which is caught below, and the row keeps whatever text it held:
				// its recycled values or the inflated defaults.
				expiryDate = in.parse(records.get(position).getLocation());
				startDate=in2.parse(records.get(position).getAmount());	
				SimpleDateFormat format = new SimpleDateFormat("dd Mmm,yyyy", Locale.US);
				
				String expiryDateStamp=format.format(expiryDate).toString();
				
				// Only the text before the first space of the stamp is used, which is the
				// two-digit dd day, so day 7 shows "07"; month and year come from AppUtils.
				String expiryDay=expiryDateStamp.substring(0,expiryDateStamp.indexOf(" "));
		        holder.dateView.setText(expiryDay);
		        holder.monthYearView.setText(AppUtils.getMonthAbbreviation(expiryDate) + ", " + AppUtils.getYear(expiryDate));
				// Model and registration come from the spinner selection and
				// vehicles[selectedPosition], so every row shows the selected vehicle and not data
				// from its record.
				holder.modelView.setText(vehicleSpinner.getSelectedItem().toString());
				holder.registrationView.setText("Regn. No: "+vehicles.get(selectedPosition).getRegState());
				
				// The listener is set on each bind and captures position, so a recycled row's
				// button acts on the record it now shows.
				holder.imageButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null or empty officer value means no image, and a toast is shown
						// instead of building the RCBook intent.
						if (records.get(position).getOfficer() == null || records.get(position).getOfficer().equals("")) {
							AppUtils.showToast(m(), "No Pollution Image Uploaded");
						} else {
							Intent intent = new Intent(activity, RCBook.class);
							intent.putExtra("VEHICLE_RC_IMAGE", records.get(position).getOfficer());
							a(intent);
						}
						
					}
				});
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}
	
	static class PollutionRecordHolder{
		public TextView dateView;
		public TextView monthYearView;
		public TextView modelView;
		public TextView registrationView;
		public Button imageButton;
	}
	
}
