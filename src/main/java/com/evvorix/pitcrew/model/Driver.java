/*
 * Holds seven String fields with plain getters and setters; each starts as null and is stored
 * without validation.
 */
package com.evvorix.pitcrew.model;

/**
 * ShippingDetails stores a shipping address in this type with its fields used for other meanings,
 * such as phone for the user id and name for the address text. Read its values by that mapping,
 * not by the field names.
 */
public class Driver {

	private String address;
	private String city;
	private String email;
	private String licenseNumber;
	private String name;
	private String phone;
	private String state;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
