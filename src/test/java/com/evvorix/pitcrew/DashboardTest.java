/*
 * Opens each Dashboard page through Home's DASHBOARD_NAVIGATE extra (5 fuel, 6 pollution, 7
 * service, 8 insurance, 9 vehicles) after seeding records through VehicleDao. It checks the
 * figures, charts and lists each page shows. From a page's list or button it follows the started
 * Intent into the log or edit screen, changes one field and reads the row back to see the edit
 * saved. Dates are built relative to the run day, so day counts like "10 days" hold whenever the
 * tests run.
 */
package com.evvorix.pitcrew;

import static org.junit.Assert.*;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;

/** The Dashboard tab's pages and the log and edit screens they open. */
public class DashboardTest extends AppTest {

	/**
	 * Shifts the current time by whole days of 86400000 ms; the long constant keeps the product
	 * from overflowing int, and the result is formatted as yyyy-MM-dd.
	 */
	static String daysFromToday(int days) {
		return DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() + days * 86400000L).toString();
	}

	/**
	 * Lists are only filled with child rows once laid out, so this measures and lays the list out
	 * at 480 by 2000 before it is used.
	 */
	private static ListView list(View root, int id) {
		ListView list = (ListView) root.findViewById(id);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	@Test
	public void fuelDashboardShowsAveragesChartsAndLogs() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		String vehicle = hondaCity();
		VehicleDao dao = new VehicleDao(app);
		// Three fills at price 100, with odometer readings 1000, 1300 and 1500 and volumes 40, 30
		// and 20 litres.
		dao.insertFuelRecord(vehicle, "2026-01-01", "100", "4000", "1000", "40", "true", "", "");
		dao.insertFuelRecord(vehicle, "2026-01-11", "100", "3000", "1300", "30", "true", "", "");
		dao.insertFuelRecord(vehicle, "2026-01-21", "100", "2000", "1500", "20", "true", "", "");
		Home home = home("DASHBOARD_NAVIGATE", 5);
		View page = page(home, R.id.dashboard_fragment_pager);
		// 300 km on 30 L and 200 km on 20 L each give 10.0 Km/L.
		assertEquals("10.0", text(page, R.id.fuelEconomy));
		assertEquals("KmpL", text(page, R.id.fuelEconomySymbol));
		// At 100 per litre and 10 km per litre, each km costs 10.
		assertEquals("\u20B910.0", text(page, R.id.priceEconomy));
		assertEquals("\u20B9250", text(page, R.id.fuelSpend));
		LineChart economy = (LineChart) page.findViewById(R.id.chart1);
		// Three fills give two entries, the first of them 10.
		assertEquals(2, economy.getData().getDataSet().getEntries().size());
		assertEquals(10f, economy.getData().getDataSet().getEntries().get(0).getVal(), 0.001);
		assertEquals("Fuel Economy (Km/L)", economy.getDescription().getText());
		assertEquals("Price Economy (\u20B9/Km)", ((LineChart) page.findViewById(R.id.chart2)).getDescription().getText());

		click(page, R.id.viewFuelLogs);
		Intent logs = nextStarted(home);
		assertEquals(vehicle, logs.getStringExtra("VEHICLE_ID"));
		FuelLogsActivity fuelLogs = start(FuelLogsActivity.class, logs);
		ListView fills = list(fuelLogs.getWindow().getDecorView(), R.id.logRecords);
		// The log has one row per fill with the newest first. A full fill shows "Full tank", and
		// at 480 px wide the first row wraps to two lines.
		assertEquals(3, fills.getCount());
		assertTrue(fills.getItemAtPosition(0).toString().startsWith("2026-01-21"));
		assertTrue(fills.getItemAtPosition(1).toString().contains("Full tank"));
		assertEquals(2, ((TextView) fills.getChildAt(0)).getLineCount());
	}

	@Test
	public void fuelLogsOpenEmptyBeforeAVehicleIsAdded() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		Home home = home("DASHBOARD_NAVIGATE", 5);
		click(page(home, R.id.dashboard_fragment_pager), R.id.viewFuelLogs);
		FuelLogsActivity fuelLogs = start(FuelLogsActivity.class, nextStarted(home));
		assertEquals(0, list(fuelLogs.getWindow().getDecorView(), R.id.logRecords).getCount());
	}

	@Test
	public void pollutionLogsListAndEditARecord() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		String vehicle = hondaCity();
		// The record started 170 days ago and ends 10 days from today, which the page reports as
		// expiring in 10 days.
		new VehicleDao(app).insertPollutionRecord(vehicle, daysFromToday(-170), daysFromToday(10), "80", "", "");
		Home home = home("DASHBOARD_NAVIGATE", 6);
		View page = page(home, R.id.dashboard_fragment_pager);
		assertEquals("Pollution record expires in 10 days", text(page, R.id.daysCount));
		ListView records = list(page, R.id.pollutionRecords);
		assertEquals(1, records.getCount());
		// An item click starts the edit screen with the record's end date in the Intent.
		records.performItemClick(records.getChildAt(0), 0, 0);
		Intent edit = nextStarted(home);
		assertEquals(daysFromToday(10), edit.getStringExtra("POLLUTION_END_DATE"));

		ViewPollutionLogRecord screen = start(ViewPollutionLogRecord.class, edit);
		View root = screen.getWindow().getDecorView();
		type(root, R.id.amtSpentV, "120");
		click(root, R.id.savePollRecordBtn);
		assertEquals("Record added successfully!", toast());
		// After the edit, getDate holds the amount.
		assertEquals("120", new VehicleDao(app).getPollutionRecords(vehicle).get(0).getDate());
	}

	@Test
	public void serviceLogsShowFiguresListAndEdit() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		String vehicle = hondaCity();
		VehicleDao dao = new VehicleDao(app);
		// Two services 40 and 12 days ago. Their total of 2500 + 1500.75 = 4000.75 shows as ₹4000.
		dao.insertServiceRecord(vehicle, daysFromToday(-40), "2500", "9000", "Engine Oil, ", "", "Authorized", "City Motors", "");
		dao.insertServiceRecord(vehicle, daysFromToday(-12), "1500.75", "10000", "Car Wash, Tyre Change, ", "", "Fulfilled by ExampleGarage", "Quick Fix", "");
		Home home = home("DASHBOARD_NAVIGATE", 7);
		View page = page(home, R.id.dashboard_fragment_pager);
		assertEquals("2", text(page, R.id.serviceCount));
		assertEquals("\u20B94000", text(page, R.id.serviceTotal));
		// 12 days is how long ago the newer record was.
		assertEquals("12 days", text(page, R.id.serviceDueDays));

		click(page, R.id.viewLogs);
		ServiceLogsActivity logs = start(ServiceLogsActivity.class, nextStarted(home));
		ListView services = list(logs.getWindow().getDecorView(), R.id.logRecords);
		assertEquals(2, services.getCount());
		// Row 0 is the newer record, the one from 12 days ago.
		services.performItemClick(services.getChildAt(0), 0, 0);
		Intent edit = nextStarted(logs);
		assertEquals("Fulfilled by ExampleGarage", edit.getStringExtra("VENDOR_TYPE"));
		assertEquals("Car Wash, Tyre Change, ", edit.getStringExtra("SERVICES_AVAILED"));

		ViewServiceLogRecord screen = start(ViewServiceLogRecord.class, edit);
		View root = screen.getWindow().getDecorView();
		// The edit screen preselects the vendor type it was given.
		assertEquals("Fulfilled by ExampleGarage", ((android.widget.Spinner) root.findViewById(R.id.vendorTypeSpinner)).getSelectedItem());
		type(root, R.id.amtSpentV, "1800");
		click(root, R.id.saveRecordBtn);
		assertEquals("Record added successfully!", toast());
		com.evvorix.pitcrew.model.Insurance saved = dao.getServiceRecords(vehicle).get(0);
		// Only the amount changes; the vendor type and the services string are kept as they were.
		assertEquals("1800", saved.getStartDate());
		assertEquals("Fulfilled by ExampleGarage", saved.getNominee());
		assertEquals("Car Wash, Tyre Change, ", saved.getAgentName());
	}

	@Test
	public void insuranceLogsShowDaysLeftListAndEdit() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		String vehicle = hondaCity();
		// The policy ran from 370 days ago to 5 days ago, shown as 5 days overdue.
		new VehicleDao(app).insertInsuranceRecord(vehicle, daysFromToday(-370), "", daysFromToday(-5), "", "R. Mehta", "", "false", "", "9000", "Tata AIG", "", "P-1", "");
		Home home = home("DASHBOARD_NAVIGATE", 8);
		View page = page(home, R.id.dashboard_fragment_pager);
		assertEquals("Insurance is 5 days overdue", text(page, R.id.daysCount));
		ListView records = list(page, R.id.insuranceRecords);
		assertEquals(1, records.getCount());
		records.performItemClick(records.getChildAt(0), 0, 0);
		Intent edit = nextStarted(home);
		assertEquals("Tata AIG", edit.getStringExtra("INSURANCE_COMPANY"));

		ViewInsuranceLogRecord screen = start(ViewInsuranceLogRecord.class, edit);
		View root = screen.getWindow().getDecorView();
		type(root, R.id.premiumPaidV, "9500");
		click(root, R.id.saveInsRecordBtn);
		assertEquals("Record added successfully!", toast());
		// getTollCost holds the edited premium and getDriverName holds the agent, which the edit
		// keeps.
		assertEquals("9500", new VehicleDao(app).getInsuranceRecords(vehicle).get(0).getTollCost());
		assertEquals("R. Mehta", new VehicleDao(app).getInsuranceRecords(vehicle).get(0).getDriverName());
	}

	@Test
	public void vehiclesListOpensAndEditsAVehicle() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		hondaCity();
		Home home = home("DASHBOARD_NAVIGATE", 9);
		// start() replaces controller, so Home's controller is saved here for the pause and resume
		// at the end.
		org.robolectric.android.controller.ActivityController<?> homeScreen = controller;
		View page = page(home, R.id.dashboard_fragment_pager);
		ListView vehicles = list(page, R.id.vehicleRecords);
		// Each row is brand and model, a newline, then the registration.
		assertEquals("Honda City\nRegn. No: DL01AB1234", vehicles.getItemAtPosition(0));
		vehicles.performItemClick(vehicles.getChildAt(0), 0, 0);
		Intent edit = nextStarted(home);
		assertEquals("Honda", edit.getStringExtra("VEHICLE_BRAND"));
		assertEquals("City", edit.getStringExtra("VEHICLE_MODEL"));
		assertEquals("DL01AB1234", edit.getStringExtra("VEHICLE_REG_NO"));
		assertEquals("2024-01-15", edit.getStringExtra("VEHICLE_PURCHASE_DATE"));

		// A vehicle saved without a purchase date opens the picker on today.
		click(start(ViewVehicle.class, new Intent(edit).putExtra("VEHICLE_PURCHASE_DATE", "")).getWindow().getDecorView(), R.id.showDatePickrBtn);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);

		ViewVehicle screen = start(ViewVehicle.class, edit);
		View root = screen.getWindow().getDecorView();
		select(root, R.id.vehicleBrandV, "Hyundai");
		select(root, R.id.vehicleModelV, "Creta");
		click(root, R.id.saveDetailsBtn);
		// Changing brand and model without a fuel type is refused.
		assertEquals("Please provide valid inputs!", toast());
		select(root, R.id.fuelTypeV, "Diesel");
		type(root, R.id.ownerNameV, "Asha Rao");
		type(root, R.id.registnNumV, "DL02CD5678");
		click(root, R.id.saveDetailsBtn);
		assertEquals("Vehicle successfully added!", toast());
		assertTrue(screen.isFinishing());
		// The saved owner name comes back through getRcImage.
		assertEquals("Asha Rao", new VehicleDao(app).getUserVehicleDetails().get(0).getRcImage());

		// Pausing and resuming Home makes its vehicle list show the edited vehicle.
		homeScreen.pause().resume();
		idle();
		assertEquals("Hyundai Creta\nRegn. No: DL02CD5678", list(page, R.id.vehicleRecords).getItemAtPosition(0));
	}
}
