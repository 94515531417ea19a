/*
 * Holds a document's number, type, URL, expiry date and issuing authority as Strings. Each starts
 * as null and is stored without checks.
 */
package com.evvorix.pitcrew.model;

public class Document {

	private String documentNo;
	private String documentType;
	/**
	 * Stored as given; nothing here checks that it is a well-formed URL.
	 */
	private String documentUrl;
	/**
	 * The expiry date is text, so expiry checks must parse it; no date format is enforced here.
	 */
	private String expiryDate;
	private String issuingAuthority;

	public String getDocumentNo() {
		return documentNo;
	}

	public void setDocumentNo(String documentNo) {
		this.documentNo = documentNo;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getIssuingAuthority() {
		return issuingAuthority;
	}

	public void setIssuingAuthority(String issuingAuthority) {
		this.issuingAuthority = issuingAuthority;
	}
}
