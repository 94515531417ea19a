/*
 * Shows service figures for one vehicle picked from a spinner of the user's vehicles: the service
 * count, the total spent with the currency symbol, and the days since the last service. All three
 * are queried from VehicleDao when the spinner reports a selection. The selection listener also
 * stores selectedVehicleId, which the View Logs button passes with the model name in an intent for
 * ServiceLogsActivity, so that button depends on a selection having been reported first.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvorix.pitcrew.Home;
import com.evvorix.pitcrew.PitcrewApplication;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.ServiceLogsActivity;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;
import com.evvorix.pitcrew.utils.AppUtils;
import com.evvorix.pitcrew.utils.TrackerType;
import com.evvorix.pitcrew.utils.UserPreferences;

import java.util.List;

public class ServiceLogsFragment extends h {
	private android.support.v4.app.i activity;
	private Spinner vehicleSpinner;
	private String[] vehicleModels;	

	private TextView serviceCountView;
	private TextView serviceTotalView;
	private TextView serviceDueDaysView;
	private Button addServiceButton, viewLogsButton;
	
	private VehicleDao vehicleDao;
	private List<Vehicle> vehicles;
	/**
	 * Set only by the selection listener, and null until it runs.
	 */
	private String selectedVehicleId;
	
	private int selectedPosition = 0;

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.service_logs_fragment_layout, container, false);
		activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		PitcrewApplication application = (PitcrewApplication) activity.getApplication();
		com.google.android.gms.analytics.h tracker = application.getTracker(TrackerType.APP_TRACKER);
		
		tracker.a("Service Logs");
		tracker.a(new com.google.android.gms.analytics.e.c().a());
		
		vehicleDao = new VehicleDao(PitcrewApplication.getAppContext());		
		// An empty vehicle list only triggers a toast; the spinner is then empty and the View Logs
		// button does nothing.
		if(vehicleDao.getUserVehicles().size()==0){			
			AppUtils.showToast(activity, "You need to add a vehicle before viewing service logs");
		}
		vehicles = vehicleDao.getUserVehicles();
		vehicleModels = new String[vehicles.size()];
		
		UserPreferences.getInstance().loadFromPreferences(activity);
		
		// With several brands equal to the stored default, the last match sets selectedPosition;
		// with none it stays 0.
		for (int i=0; i<vehicles.size(); i++) {
			if(vehicles.get(i).getBrand().equals(UserPreferences.getInstance().defaultVehicle)) {
				selectedPosition = i;
			}
			vehicleModels[i]=vehicles.get(i).getBrand();
		}
		
		vehicleSpinner = (Spinner) rootView.findViewById(R.id.vehicleModelV);
		
		serviceCountView=(TextView)rootView.findViewById(R.id.serviceCount);
		serviceTotalView=(TextView)rootView.findViewById(R.id.serviceTotal);
		serviceDueDaysView=(TextView)rootView.findViewById(R.id.serviceDueDays);
		addServiceButton=(Button)rootView.findViewById(R.id.addService);
		addServiceButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Home.class);				
				intent.putExtra("DASHBOARD_NAVIGATE", -1);
				intent.putExtra("DASHBOARD_NAVIGATE_TYPE", "ServiceLogs");
				a(intent);
			}
		});
		
		// Registered before the adapter is set; the spinner reports the initial selection when it
		// lays out, which is what first fills the three figures.
		vehicleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if (vehicles.size()>0){
					VehicleDao vehicleDao=new VehicleDao(activity);
					serviceCountView.setText(Integer.toString(vehicleDao.getServiceCount(vehicles.get(position).getVehicleId())));
					// The currency symbol comes first, then the integer total, so 2500 shows the
					// symbol followed by "2500".
					serviceTotalView.setText(AppUtils.getCurrencySymbol(activity)
							+Integer.toString(vehicleDao.getServiceTotal(vehicles.get(position).getVehicleId())));
					// A value of 45 from the DAO shows "45 days".
					serviceDueDaysView.setText(Long.toString(vehicleDao.getDaysSinceLastService(vehicles.get(position).getVehicleId()))+" days");
					selectedVehicleId=vehicles.get(position).getVehicleId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}			
		});
		
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity , R.layout.simple_spinner_item, android.R.id.text1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.clear();
		adapter.addAll(vehicleModels);
		vehicleSpinner.setAdapter(adapter);
		vehicleSpinner.setSelection(selectedPosition);
		
		viewLogsButton=(Button)rootView.findViewById(R.id.viewLogs);
		viewLogsButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no vehicles getSelectedItem is null, so the tap does nothing; otherwise the
				// intent carries the id stored by the last selection.
				if(vehicleSpinner.getSelectedItem() != null && !vehicleSpinner.getSelectedItem().toString().equals("")){
					Intent intent=new Intent(activity, ServiceLogsActivity.class);
					intent.putExtra("VEHICLE_ID",selectedVehicleId);
					intent.putExtra("VEHICLE_MODEL",vehicleSpinner.getSelectedItem().toString());
					a(intent);
				}
			}
		});
		return rootView;
	}	
		
	
	@Override
	public void a(Activity activity) {
		super.a(activity);
		// Stores the activity used by the listeners; the cast throws if it is not an
		// android.support.v4.app.i.
		this.activity = (android.support.v4.app.i) activity;
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void e(boolean isVisibleToUser) {
	   	super.e(isVisibleToUser);
	}
}
