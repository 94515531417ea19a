package com.evvorix.pitcrew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Insurance;
import com.evvorix.pitcrew.utils.AppUtils;

import java.util.List;

/**
 * A vehicle's services; a row opens ViewServiceLogRecord. getServiceRecords carries the row id in
 * policyNo, vehicle_id in insurer, vendor_type in nominee, vendor_name in claimStatus, amount in
 * startDate, comments in coverageType, date in premium, services in agentName, odometer_reading
 * in endDate and image in remarks.
 */
public class ServiceLogsActivity extends c {

	private ListView list;
	/**
	 * This backs the adapter, so a row position indexes it directly. onResume replaces it.
	 */
	private List<Insurance> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logs);
		h().a(R.drawable.top_logo_icon);
		((TextView) findViewById(R.id.logsTitle)).setText(getIntent().getStringExtra("VEHICLE_MODEL"));
		list = (ListView) findViewById(R.id.logRecords);
		list.setEmptyView(findViewById(R.id.empty));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position matches records because the adapter is built from the same list in
				// the same order.
				Insurance record = records.get(position);
				Intent intent = new Intent(ServiceLogsActivity.this, ViewServiceLogRecord.class);
				// Each extra reads the Insurance property that getServiceRecords fills for that
				// column, as listed above.
				intent.putExtra("RECORD_ID", record.getPolicyNo());
				intent.putExtra("VEHICLE_ID", record.getInsurer());
				// The model comes from this screen's intent, not from the record.
				intent.putExtra("VEHICLE_MODEL", getIntent().getStringExtra("VEHICLE_MODEL"));
				intent.putExtra("VENDOR_TYPE", record.getNominee());
				intent.putExtra("VENDOR_NAME", record.getClaimStatus());
				intent.putExtra("AMOUNT_SPENT", record.getStartDate());
				intent.putExtra("COMMENTS", record.getCoverageType());
				intent.putExtra("SERVICE_DATE", record.getPremium());
				intent.putExtra("SERVICES_AVAILED", record.getAgentName());
				intent.putExtra("ODOMETER_READING", record.getEndDate());
				intent.putExtra("IMAGE", record.getRemarks());
				startActivity(intent);
			}
		});
	}

	/** Reloads the list, so an edit shows when ViewServiceLogRecord closes. */
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate sets records before the list can be clicked and
		// picks up edits on return.
		records = new VehicleDao(this).getServiceRecords(getIntent().getStringExtra("VEHICLE_ID"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, android.R.id.text1);
		for (Insurance record : records) {
			// Row: date, currency and amount, vendor name, then services on a second line.
			adapter.add(record.getPremium() + "   " + AppUtils.getCurrencySymbol(this) + record.getStartDate()
					+ "   " + record.getClaimStatus() + "\n" + record.getAgentName());
		}
		list.setAdapter(adapter);
	}
}
