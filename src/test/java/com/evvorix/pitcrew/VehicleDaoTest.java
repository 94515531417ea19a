/*
 * Checks VehicleDao's arithmetic and date rules on fuel fills, expiry reminders and empty-table
 * defaults, with each test writing rows for a vehicle id and reading them back. Fuel rows come
 * back as ServiceRecord. Its cost field holds the fill date, while its workshop and service-type
 * fields hold distance per litre and spend per distance. economy() formats those two values for
 * the fill on a given date.
 */
package com.evvorix.pitcrew;

import static org.junit.Assert.*;

import com.evvorix.pitcrew.dao.VehicleDao;
import com.evvorix.pitcrew.model.Document;
import com.evvorix.pitcrew.model.ServiceRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the dashboards and reminders rest on. */
public class VehicleDaoTest extends AppTest {

	/**
	 * Parsing and reprinting makes a stored "16" and "16.0" compare alike, and a missing value
	 * prints as null.
	 */
	private static String number(String stored) {
		return stored == null ? "null" : String.valueOf(Double.parseDouble(stored));
	}

	private static String economy(List<ServiceRecord> fills, String date) {
		for (ServiceRecord fill : fills) {
			if (fill.getCost().equals(date)) return number(fill.getWorkshop()) + "/" + number(fill.getServiceType());
		}
		throw new AssertionError(date);
	}

	@Test
	public void fullFillsRecalculateTheEconomy() throws Exception {
		VehicleDao dao = new VehicleDao(app);
		dao.insertFuelRecord("7", "2026-01-01", "100", "4000", "9600", "40", "true", "", "");
		dao.insertFuelRecord("7", "2026-01-11", "100", "4500", "10050", "30", "true", "", "");
		// Full after full: 400 km on the 25 L just filled, 2500 spent over 10 days.
		dao.insertFuelRecord("7", "2026-01-21", "100", "2500", "10450", "25", "true", "", "");
		List<ServiceRecord> fills = dao.getFuelRecords("7");
		// Odometer 9600 to 10050 is 450 km on the next fill's 30 L with 4500 spent, which gives
		// 15.0 and 10.0 on the earlier fill. The latest fill has no next one, so it reads null.
		assertEquals("15.0/10.0", economy(fills, "2026-01-01"));
		assertEquals("16.0/6.25", economy(fills, "2026-01-11"));
		assertEquals("null/null", economy(fills, "2026-01-21"));
		// This average is spend per day: 4500 over 10 days is 450, 2500 over 10 days is 250, and
		// their mean is 350.
		assertEquals("350.0", dao.getAverageDistanceEconomy("7"));

		// 50 km on 20 L is 2.5, outside 5 to 25: the stored averages stand in.
		dao.insertFuelRecord("7", "2026-01-22", "100", "2000", "10500", "20", "true", "", "");
		// 15.5 and 8.125 are the means of the earlier 15 and 16 and of 10 and 6.25. The per-day
		// mean adds 2000 over one day: (450 + 250 + 2000) / 3 = 900.
		assertEquals("15.5/8.125", economy(dao.getFuelRecords("7"), "2026-01-21"));
		assertEquals("900.0", dao.getAverageDistanceEconomy("7"));

		// A fill on the same day spends nothing per day.
		dao.insertFuelRecord("7", "2026-01-22", "100", "1000", "10700", "10", "true", "", "");
		// 200 km on 10 L with 1000 spent gives 20.0 and 5.0. Zero days counts as 0 per day, so the
		// next mean is (450 + 250 + 2000 + 0) / 4 = 675.
		assertEquals("20.0/5.0", economy(dao.getFuelRecords("7"), "2026-01-22"));

		// These are means over the four filled-in fills: (15 + 16 + 15.5 + 20) / 4 = 16.625 and
		// (10 + 6.25 + 8.125 + 5) / 4 = 7.34375.
		assertEquals(16.625, dao.getAverageFuelEconomy("7"), 0.001);
		assertEquals(7.34375, dao.getAveragePriceEconomy("7"), 0.001);
		assertEquals("675.0", dao.getAverageDistanceEconomy("7"));
	}

	@Test
	public void fullAfterPartialFillsMeasuresFromTheLastFullFill() throws Exception {
		VehicleDao dao = new VehicleDao(app);
		dao.insertFuelRecord("3", "2026-02-01", "100", "3000", "500", "30", "false", "", "");
		// No full fill before it: nothing to measure from.
		dao.insertFuelRecord("3", "2026-02-05", "100", "3000", "700", "30", "true", "", "");
		assertEquals(0.0, dao.getAverageFuelEconomy("3"), 0.0);
		dao.insertFuelRecord("3", "2026-02-10", "100", "1000", "800", "10", "false", "", "");
		dao.insertFuelRecord("3", "2026-02-15", "100", "2000", "1000", "20", "true", "", "");
		List<ServiceRecord> fills = dao.getFuelRecords("3");
		assertEquals("null/null", economy(fills, "2026-02-01"));
		// From the full fill at 700 to the next full fill at 1000 is 300 km, on 10 + 20 = 30 L
		// with 1000 + 2000 = 3000 spent. So 10.0/10.0 goes on every fill in that span.
		assertEquals("10.0/10.0", economy(fills, "2026-02-05"));
		assertEquals("10.0/10.0", economy(fills, "2026-02-10"));
		assertEquals("null/null", economy(fills, "2026-02-15"));
	}

	@Test
	public void remindersCoverFifteenDaysEitherSide() throws Exception {
		VehicleDao dao = new VehicleDao(app);
		dao.insertUserVehicle("7", "", "", "", "", "", "DL01AB1234", "", "", "");
		dao.insertPollutionRecord("7", "", DashboardTest.daysFromToday(15), "", "", "");
		dao.insertPollutionRecord("7", "", DashboardTest.daysFromToday(16), "", "", "");
		dao.insertInsuranceRecord("7", "", "", DashboardTest.daysFromToday(-15), "", "", "", "", "", "", "", "", "", "");
		dao.insertInsuranceRecord("7", "", "", DashboardTest.daysFromToday(-16), "", "", "", "", "", "", "", "", "", "");
		// This record is left out although it is one day away: unlike vehicle 7, vehicle 5 has no
		// insertUserVehicle row.
		dao.insertPollutionRecord("5", "", DashboardTest.daysFromToday(1), "", "", "");
		List<String> texts = new ArrayList<>();
		for (Document d : dao.getExpiryReminders()) {
			texts.add(d.getDocumentNo() + ": " + d.getDocumentType());
		}
		assertEquals(2, texts.size());
		// Fifteen days on either side is in and sixteen is out, for both future and past expiry.
		assertTrue(texts.contains("Pollution Expiry: Pollution check due for City, 15 day(s) left."));
		assertTrue(texts.contains("Insurance Renewal: Insurance due for City, 15 day(s) overdue."));
	}

	@Test
	public void daysCountsWithoutRecords() throws Exception {
		VehicleDao dao = new VehicleDao(app);
		// With no rows, the expiry counts come back as -1000000 and the service counts as 0.
		assertEquals(-1000000, dao.getDaysUntilInsuranceExpiry("7"));
		assertEquals(-1000000, dao.getDaysUntilPollutionExpiry("7"));
		assertEquals(0, dao.getDaysSinceLastService("7"));
		assertEquals(0, dao.getServiceTotal("7"));
		dao.insertPollutionRecord("7", "", DashboardTest.daysFromToday(30), "", "", "");
		dao.insertPollutionRecord("7", "", DashboardTest.daysFromToday(3), "", "", "");
		// The record 30 days out is reported, not the 3-day record inserted after it.
		assertEquals(30, dao.getDaysUntilPollutionExpiry("7"));
	}
}
