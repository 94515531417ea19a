/*
 * Holds fifteen String fields with plain getters and setters; each starts as null and is stored as
 * given.
 */
package com.evvorix.pitcrew.model;

/**
 * VehicleLogsFragment shows brandModel and regState in each row and passes every field to
 * ViewVehicle as an extra, under keys that differ from the field names. VEHICLE_MODEL comes from
 * brand, VEHICLE_RC_IMAGE from model and VEHICLE_REG_NO from regState. The fields hold whatever
 * getUserVehicleDetails put in them, so check that method and the fragment together before
 * renaming a field.
 */
public class Vehicle {

	private String brand;
	private String brandModel;
	private String fuelType;
	private String fuelTypeName;
	private String model;
	private String ownerName;
	private String ownerType;
	private String purchaseDate;
	private String rcImage;
	/**
	 * recordId and vehicleId are separate values; the fragment sends them as RECORD_ID and
	 * VEHICLE_ID.
	 */
	private String recordId;
	private String regCity;
	private String regNo;
	private String regState;
	private String useCity;
	private String vehicleId;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrandModel() {
		return brandModel;
	}

	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getFuelTypeName() {
		return fuelTypeName;
	}

	public void setFuelTypeName(String fuelTypeName) {
		this.fuelTypeName = fuelTypeName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getRcImage() {
		return rcImage;
	}

	public void setRcImage(String rcImage) {
		this.rcImage = rcImage;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRegCity() {
		return regCity;
	}

	public void setRegCity(String regCity) {
		this.regCity = regCity;
	}

	public String getRegNo() {
		return regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public String getRegState() {
		return regState;
	}

	public void setRegState(String regState) {
		this.regState = regState;
	}

	public String getUseCity() {
		return useCity;
	}

	public void setUseCity(String useCity) {
		this.useCity = useCity;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
}
