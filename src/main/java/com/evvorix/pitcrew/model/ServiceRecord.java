/*
 * Holds String fields for one record; each starts as null and is stored as given.
 */
package com.evvorix.pitcrew.model;

/**
 * FuelLogsActivity reads fill-ups through this type with its fields reused: cost holds the fill
 * date, partsChanged the amount and vendorName the volume, among others. Go by the mapping there,
 * not by the names.
 */
public class ServiceRecord {

	private String cost;
	private String invoiceNo;
	private String mileage;
	private String nextServiceDate;
	private String partsChanged;
	private String remarks;
	private String serviceDate;
	private String serviceType;
	private String status;
	private String technician;
	private String vendorName;
	/**
	 * For fill-ups, FuelLogsActivity counts only the exact text "true" as a full tank; "TRUE", "1"
	 * and null all count as a partial fill.
	 */
	private String vendorPhone;
	/**
	 * A null value here makes FuelLogsActivity leave the economy figure off the row.
	 */
	private String workshop;

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getNextServiceDate() {
		return nextServiceDate;
	}

	public void setNextServiceDate(String nextServiceDate) {
		this.nextServiceDate = nextServiceDate;
	}

	public String getPartsChanged() {
		return partsChanged;
	}

	public void setPartsChanged(String partsChanged) {
		this.partsChanged = partsChanged;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTechnician(String technician) {
		this.technician = technician;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorPhone() {
		return vendorPhone;
	}

	public void setVendorPhone(String vendorPhone) {
		this.vendorPhone = vendorPhone;
	}

	public String getWorkshop() {
		return workshop;
	}

	public void setWorkshop(String workshop) {
		this.workshop = workshop;
	}
}
