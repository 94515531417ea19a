/*
 * Holds ten String fields with plain getters and setters; each starts as null and is stored
 * unchecked.
 */
package com.evvorix.pitcrew.model;

/**
 * ServiceLogsActivity receives service records in this type from VehicleDao.getServiceRecords, so
 * there the fields carry service columns rather than what their names say. For example, premium
 * holds the service date and startDate the amount spent. Check the mapping in that class before
 * reading or renaming a field.
 */
public class Insurance {

	private String agentName;
	private String claimStatus;
	private String coverageType;
	private String endDate;
	private String insurer;
	private String nominee;
	private String policyNo;
	private String premium;
	private String remarks;
	private String startDate;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getClaimStatus() {
		return claimStatus;
	}

	public void setClaimStatus(String claimStatus) {
		this.claimStatus = claimStatus;
	}

	public String getCoverageType() {
		return coverageType;
	}

	public void setCoverageType(String coverageType) {
		this.coverageType = coverageType;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getInsurer() {
		return insurer;
	}

	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getNominee() {
		return nominee;
	}

	public void setNominee(String nominee) {
		this.nominee = nominee;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
