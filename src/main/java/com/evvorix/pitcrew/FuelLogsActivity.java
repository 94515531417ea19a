/*
 * Builds one text row per fill-up for the vehicle whose id arrives in VEHICLE_ID and shows the
 * rows in a list titled with VEHICLE_MODEL. Unit symbols come from AppUtils while each row is
 * built. The list is filled once, on creation, so a fill-up added elsewhere appears only when the
 * screen is created again.
 */
package com.evvorix.pitcrew;

import android.os.Bundle;
import android.support.v7.app.c;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.ServiceRecord;
import com.evvorix.pitcrew.utils.AppUtils;

/**
 * A vehicle's fill-ups, newest first. getFuelRecords carries fill_date in cost, amount_spent in
 * partsChanged, volume_litre in vendorName, odometer_reading in nextServiceDate, is_tank_full in
 * vendorPhone and fuel_economy in workshop.
 */
public class FuelLogsActivity extends c {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logs);
		h().a(R.drawable.top_logo_icon);
		((TextView) findViewById(R.id.logsTitle)).setText(getIntent().getStringExtra("VEHICLE_MODEL"));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, android.R.id.text1);
		for (ServiceRecord fill : new VehicleDao(this).getFuelRecords(getIntent().getStringExtra("VEHICLE_ID"))) {
			// A row has the fill field, the currency and amount, and the volume with its unit. A
			// second line has the odometer and "Full tank" only when vendorPhone is exactly
			// "true"; anything else, null included, reads "Partial fill".
			String line = fill.getCost() + "   " + AppUtils.getCurrencySymbol(this) + fill.getPartsChanged()
					+ "   " + fill.getVendorName() + " " + AppUtils.getVolumeUnitSymbol(this)
					+ "\nOdometer: " + fill.getNextServiceDate() + " " + AppUtils.getDistanceUnitSymbol(this)
					+ ("true".equals(fill.getVendorPhone()) ? "   Full tank" : "   Partial fill");
			// When the economy value is null the row simply ends after the fill type, with no
			// economy figure.
			if (fill.getWorkshop() != null) {
				line += "   " + fill.getWorkshop() + " " + AppUtils.getEfficiencyUnit(this);
			}
			adapter.add(line);
		}
		ListView list = (ListView) findViewById(R.id.logRecords);
		// Shown instead of the list when the DAO returns no fill-ups for this vehicle.
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(adapter);
	}
}
