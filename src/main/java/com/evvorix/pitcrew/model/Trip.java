/*
 * Holds fifteen String fields for one trip: ids, driver, start and end places and times, distance,
 * fuel, costs, status and notes. Each starts as null and is stored as given.
 */
package com.evvorix.pitcrew.model;

public class Trip {

	private String createdBy;
	/**
	 * Distance and fuel used are text, so parse them before doing any maths. Added as Strings,
	 * "12.5" and "7" join into "12.57".
	 */
	private String distance;
	private String driverName;
	private String endLocation;
	/**
	 * The start and end times are separate Strings; nothing checks that the end comes after the
	 * start or that either follows a set format.
	 */
	private String endTime;
	/**
	 * The fuel, parking and toll costs are kept separately and no total is stored. A caller must
	 * parse each one, treat null as absent, and add them up.
	 */
	private String fuelCost;
	private String fuelUsed;
	private String notes;
	private String parkingCost;
	private String startLocation;
	private String startTime;
	/**
	 * Free text; no set of allowed statuses is enforced.
	 */
	private String status;
	private String tollCost;
	private String tripId;
	private String vehicleNo;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFuelCost() {
		return fuelCost;
	}

	public void setFuelCost(String fuelCost) {
		this.fuelCost = fuelCost;
	}

	public String getFuelUsed() {
		return fuelUsed;
	}

	public void setFuelUsed(String fuelUsed) {
		this.fuelUsed = fuelUsed;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getParkingCost() {
		return parkingCost;
	}

	public void setParkingCost(String parkingCost) {
		this.parkingCost = parkingCost;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTollCost() {
		return tollCost;
	}

	public void setTollCost(String tollCost) {
		this.tollCost = tollCost;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
}
