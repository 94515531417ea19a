package com.evvorix.pitcrew;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Challan;
import com.evvorix.pitcrew.model.Insurance;
import com.evvorix.pitcrew.model.ServiceRecord;
import com.evvorix.pitcrew.model.Trip;
import com.evvorix.pitcrew.model.Vehicle;

import org.junit.Test;

import java.util.List;

import server.AppServer;

/** The Add tab's pages, each saving a row and posting it to the server. */
public class AddRecordsTest extends AppTest {

	/**
	 * A full vehicle save with brand, model, fuel type, registration number and purchase date,
	 * followed by a second save on the same page and a press of setDefaultBtn.
	 */
	@Test
	public void addVehicleCascadesAndSaves() throws Exception {
		String userId = registeredUser("asha@example.com", "PUNE");
		Home home = home(null, 0);
		View page = page(home, R.id.fragment_pager);
		assertEquals("Add your vehicles here", text(page, R.id.fragText));
		select(page, R.id.vehicleBrandV, "Hyundai");
		select(page, R.id.vehicleModelV, "Creta");
		select(page, R.id.fuelTypeV, "Diesel");
		// Typed in lower case; both the local row and the server copy are asserted in upper case
		// below.
		type(page, R.id.registnNumV, "hr26ab1234");
		// pickDate takes the calendar month, here 8, and subtracts one for the dialog, so the
		// stored date comes out as "2025-08-20".
		pickDate(page, R.id.showDatePickrBtn, 2025, 8, 20);
		click(page, R.id.saveDetailsBtn);
		assertEquals("Vehicle successfully added!", toast());
		List<Vehicle> vehicles = new VehicleDao(app).getUserVehicles();
		assertEquals(1, vehicles.size());
		// The vehicle id expected for this first saved vehicle is "6".
		assertEquals("6", vehicles.get(0).getVehicleId());
		// getBrand holds brand and model joined by a space, and getRegState holds the registration
		// number.
		assertEquals("Hyundai Creta", vehicles.get(0).getBrand());
		assertEquals("HR26AB1234", vehicles.get(0).getRegState());
		// The server copy exists only once the queued request has been answered on the main
		// looper, so this polls instead of reading at once.
		waitFor(() -> AppServer.customer(userId).records.containsKey("addUserVehicle"));
		assertEquals("HR26AB1234", AppServer.customer(userId).records.get("addUserVehicle").get(0).get("registrationNumber"));
		assertEquals("2025-08-20", AppServer.customer(userId).records.get("addUserVehicle").get(0).get("purchaseDate"));
		// After saving, the page asks Home to start again with DASHBOARD_NAVIGATE set to 3.
		assertEquals(3, nextStarted(home).getIntExtra("DASHBOARD_NAVIGATE", -1));

		// The next vehicle, saved without picking a date, has none.
		select(page, R.id.vehicleBrandV, "Honda");
		select(page, R.id.vehicleModelV, "City");
		select(page, R.id.fuelTypeV, "CNG");
		click(page, R.id.saveDetailsBtn);
		assertEquals("", new VehicleDao(app).getUserVehicleDetails().get(1).getFuelType());

		click(page, R.id.setDefaultBtn);
		assertEquals("Please add a vehicle!", toast());
	}

	@Test
	public void vehicleWithoutFuelTypeIsRefused() throws Exception {
		registeredUser("asha@example.com", "PUNE");
		View page = page(home(null, 0), R.id.fragment_pager);
		select(page, R.id.vehicleBrandV, "Honda");
		select(page, R.id.vehicleModelV, "City");
		click(page, R.id.saveDetailsBtn);
		assertEquals("Please provide valid inputs!", toast());
		assertTrue(new VehicleDao(app).getUserVehicleDetails().isEmpty());
	}

	@Test
	public void addFuelWorksOutTheVolumeAndSaves() throws Exception {
		String userId = registeredUser("asha@example.com", "GURGAON");
		String vehicle = hondaCity();
		// Seeds an earlier fill at odometer 9600 on 2026-03-01, so the page has a previous reading
		// to check new ones against.
		new VehicleDao(app).insertFuelRecord(vehicle, "2026-03-01", "100", "2000", "9600", "20", "true", "", "");
		Home home = home("DASHBOARD_NAVIGATE", 0);
		View page = page(home, R.id.fragment_pager);
		// With every field empty, the save stops at the blank-field check.
		click(page, R.id.saveFillUpBtn);
		assertEquals("No field can be left blank!", toast());

		// A price of zero, typed before or after the amount, gives no volume.
		type(page, R.id.amtSpentV, "2090");
		type(page, R.id.fuelPriceV, "0");
		type(page, R.id.fuelPriceV, ".");
		type(page, R.id.amtSpentV, "2090");
		type(page, R.id.fuelPriceV, "104.5");
		// Volume is the amount over the price: 2090 / 104.5 = 20.0. It is filled in once both
		// fields hold usable numbers.
		assertEquals("20.0", text(page, R.id.volumeLtrsV));
		type(page, R.id.meterReadingV, "10000");
		// Clicking the label ticks the full-tank box, and its "true" comes back through
		// getVendorPhone.
		click(page, R.id.fuelCheckBoxLabel);
		pickDate(page, R.id.showDatePickrBtn, 2026, 3, 5);
		click(page, R.id.saveFillUpBtn);
		assertEquals("Record added successfully!", toast());
		List<ServiceRecord> fills = new VehicleDao(app).getFuelRecords(vehicle);
		// The seeded fill plus the new one make two, newest first. So get(0) is the 2026-03-05
		// fill, with its date read through getCost and its volume through getVendorName.
		assertEquals(2, fills.size());
		assertEquals("2026-03-05", fills.get(0).getCost());
		assertEquals("20.0", fills.get(0).getVendorName());
		assertEquals("true", fills.get(0).getVendorPhone());
		// A fuel save asks Home to reopen with DASHBOARD_NAVIGATE 5, the fuel page that
		// DashboardTest opens.
		assertEquals(5, nextStarted(home).getIntExtra("DASHBOARD_NAVIGATE", -1));
		waitFor(() -> AppServer.customer(userId).records.containsKey("addFuelRecord"));
		assertEquals("2026-03-05", AppServer.customer(userId).records.get("addFuelRecord").get(0).get("fillDate"));

		// These give a volume of 1000 / 100 = 10.0, so only the reading can fail the next save.
		type(page, R.id.fuelPriceV, "100");
		type(page, R.id.amtSpentV, "1000");
		// Readings compare as numbers: 9999 is below 10000.
		type(page, R.id.meterReadingV, "9999");
		pickDate(page, R.id.showDatePickrBtn, 2026, 3, 9);
		click(page, R.id.saveFillUpBtn);
		// The reading is compared with the 10000 just saved, not the seeded 9600.
		assertEquals("Odometer reading can't be less than previous value", toast());
	}

	@Test
	public void addPollutionCheckSaves() throws Exception {
		String userId = registeredUser("asha@example.com", "GURGAON");
		String vehicle = hondaCity();
		Home home = home("DASHBOARD_NAVIGATE", 1);
		View page = page(home, R.id.fragment_pager);
		// Without a start date, the save stops at the first check.
		click(page, R.id.savePollRecordBtn);
		assertEquals("Date field can't be empty!", toast());

		pickDate(page, R.id.showDatePickrBtn, 2026, 6, 10);
		// An expiry of 2026-06-01 falls before the 2026-06-10 start, so the next save is refused.
		pickDate(page, R.id.expiryDateV, 2026, 6, 1);
		click(page, R.id.savePollRecordBtn);
		assertEquals("Please enter a valid date!", toast());

		pickDate(page, R.id.expiryDateV, 2026, 12, 10);
		type(page, R.id.amtSpentV, "80");
		click(page, R.id.savePollRecordBtn);
		assertEquals("Record added successfully!", toast());
		List<Challan> checks = new VehicleDao(app).getPollutionRecords(vehicle);
		assertEquals(1, checks.size());
		// getAmount holds the start date and getLocation holds the expiry.
		assertEquals("2026-06-10", checks.get(0).getAmount());
		assertEquals("2026-12-10", checks.get(0).getLocation());
		waitFor(() -> AppServer.customer(userId).records.containsKey("addPollutionRecord"));
	}

	@Test
	public void addServiceSavesTheCheckedServices() throws Exception {
		String userId = registeredUser("asha@example.com", "GURGAON");
		String vehicle = hondaCity();
		Home home = home("DASHBOARD_NAVIGATE", 2);
		View page = page(home, R.id.fragment_pager);
		click(page, R.id.saveRecordBtn);
		assertEquals("No field can be left blank!", toast());
		select(page, R.id.vendorTypeSpinner, "Fulfilled by ExampleGarage");
		type(page, R.id.vendorName, "Quick Fix");
		type(page, R.id.amtSpentV, "3500");
		type(page, R.id.meterReadingV, "15000");
		pickDate(page, R.id.showDatePickrBtn, 2026, 4, 2);
		click(page, R.id.saveRecordBtn);
		// Vendor, name, amount, reading and date are all filled, yet the save is refused until at
		// least one service box is ticked.
		assertEquals("Atleast one service needs to be selected!", toast());

		((CheckBox) page.findViewById(R.id.engineOil)).setChecked(true);
		((CheckBox) page.findViewById(R.id.carWash)).setChecked(true);
		click(page, R.id.saveRecordBtn);
		assertEquals("Record added successfully!", toast());
		List<Insurance> services = new VehicleDao(app).getServiceRecords(vehicle);
		assertEquals(1, services.size());
		// Each ticked service name is followed by ", ", including the last one.
		assertEquals("Engine Oil, Car Wash, ", services.get(0).getAgentName());
		// The vendor type is read back through getNominee and the amount through getStartDate.
		assertEquals("Fulfilled by ExampleGarage", services.get(0).getNominee());
		assertEquals("3500", services.get(0).getStartDate());
		waitFor(() -> AppServer.customer(userId).records.containsKey("addServiceRecord"));
	}

	@Test
	public void addInsuranceSaves() throws Exception {
		String userId = registeredUser("asha@example.com", "GURGAON");
		String vehicle = hondaCity();
		Home home = home("DASHBOARD_NAVIGATE", 3);
		View page = page(home, R.id.fragment_pager);
		pickDate(page, R.id.showDatePickrBtn, 2026, 1, 1);
		pickDate(page, R.id.expiryDateV, 2026, 12, 31);
		type(page, R.id.premiumPaidV, "12000");
		click(page, R.id.saveInsRecordBtn);
		// Dates and premium alone are not enough; the provider spinner must also be set.
		assertEquals("Please select an insurance provider!", toast());

		select(page, R.id.insuranceCompV, "ICICI Lombard");
		click(page, R.id.saveInsRecordBtn);
		assertEquals("Record added successfully!", toast());
		List<Trip> policies = new VehicleDao(app).getInsuranceRecords(vehicle);
		assertEquals(1, policies.size());
		// getParkingCost holds the provider and getEndTime holds the expiry.
		assertEquals("ICICI Lombard", policies.get(0).getParkingCost());
		assertEquals("2026-12-31", policies.get(0).getEndTime());
		waitFor(() -> AppServer.customer(userId).records.containsKey("addInsuranceRecord"));
	}
}
