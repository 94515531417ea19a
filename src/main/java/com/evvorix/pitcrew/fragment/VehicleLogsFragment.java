/*
 * Lists the user's vehicles from the DAO, one row each, and opens ViewVehicle with that vehicle's
 * values as extras when a row is tapped. The view and click handler are set up once in
 * a(LayoutInflater, ...). The list and adapter are rebuilt in v(). The host activity kept by
 * a(Activity) is the Context for both.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.ViewVehicle;
import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Vehicle;

import java.util.List;

/**
 * The Dashboard's Vehicle tab: the user's vehicles; a row opens it in ViewVehicle. The extras are
 * read from the Vehicle properties that getUserVehicleDetails fills for each column.
 */
public class VehicleLogsFragment extends h {
	/**
	 * Host activity, stored by a(Activity) and null until then; both the reload and the click
	 * handler use it.
	 */
	private android.support.v4.app.i activity;
	private ListView vehicleList;
	/**
	 * Replaced on every reload. The click handler looks rows up by position, which works because
	 * the adapter is built from this same list in the same order.
	 */
	private List<Vehicle> vehicles;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		View rootView = inflater.inflate(R.layout.vehicle_logs_fragment_layout, container, false);
		vehicleList = (ListView) rootView.findViewById(R.id.vehicleRecords);
		vehicleList.setEmptyView(rootView.findViewById(R.id.empty));
		vehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Vehicle vehicle = vehicles.get(position);
				Intent intent = new Intent(activity, ViewVehicle.class);
				intent.putExtra("RECORD_ID", vehicle.getRecordId());
				intent.putExtra("VEHICLE_ID", vehicle.getVehicleId());
				intent.putExtra("VEHICLE_BRAND", vehicle.getOwnerType());
				intent.putExtra("VEHICLE_MODEL", vehicle.getBrand());
				intent.putExtra("VEHICLE_OWNER_NAME", vehicle.getRcImage());
				intent.putExtra("VEHICLE_OWNER_TYPE", vehicle.getUseCity());
				intent.putExtra("VEHICLE_PURCHASE_DATE", vehicle.getFuelType());
				intent.putExtra("VEHICLE_REG_CITY", vehicle.getPurchaseDate());
				intent.putExtra("VEHICLE_REG_STATE", vehicle.getOwnerName());
				intent.putExtra("VEHICLE_USE_CITY", vehicle.getRegCity());
				intent.putExtra("VEHICLE_REG_NO", vehicle.getRegState());
				intent.putExtra("VEHICLE_RC_IMAGE", vehicle.getModel());
				intent.putExtra("VEHICLE_FUEL_TYPE", vehicle.getFuelTypeName());
				intent.putExtra("VEHICLE_USE_TYPE", vehicle.getRegNo());
				a(intent);
			}
		});
		return rootView;
	}

	/** Reloads the list, so edits made in ViewVehicle show when the tab is shown again. */
	@Override
	public void v() {
		super.v();
		// A new DAO is created on each reload; the list it returns is the one the click handler
		// reads from then on.
		vehicles = new VehicleDao(activity).getUserVehicleDetails();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.simple_list_item_1, android.R.id.text1);
		for (Vehicle vehicle : vehicles) {
			// Example: brandModel "X" with regState "Y" shows as "X", a line break, then "Regn.
			// No: Y". regState is also the value sent as VEHICLE_REG_NO.
			adapter.add(vehicle.getBrandModel() + "\nRegn. No: " + vehicle.getRegState());
		}
		vehicleList.setAdapter(adapter);
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		// Throws ClassCastException if the host is not of the cast type.
		this.activity = (android.support.v4.app.i) activity;
	}
}
