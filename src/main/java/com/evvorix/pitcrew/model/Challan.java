/*
 * Holds a challan's number, date, location, offence, officer, amount and paid status. Each is a
 * String that starts as null and is stored as given, with no checks or parsing.
 */
package com.evvorix.pitcrew.model;

public class Challan {

	/**
	 * The amount is text, so sums and comparisons need parsing first: as text, "90" sorts after
	 * "150".
	 */
	private String amount;
	private String challanNo;
	private String date;
	private String location;
	private String offence;
	private String officer;
	/**
	 * Any text is accepted; this class enforces no fixed set of statuses.
	 */
	private String paidStatus;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getChallanNo() {
		return challanNo;
	}

	public void setChallanNo(String challanNo) {
		this.challanNo = challanNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getOffence() {
		return offence;
	}

	public void setOffence(String offence) {
		this.offence = offence;
	}

	public String getOfficer() {
		return officer;
	}

	public void setOfficer(String officer) {
		this.officer = officer;
	}

	public String getPaidStatus() {
		return paidStatus;
	}

	public void setPaidStatus(String paidStatus) {
		this.paidStatus = paidStatus;
	}
}
