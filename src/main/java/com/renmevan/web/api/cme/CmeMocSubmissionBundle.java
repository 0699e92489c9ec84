package com.renmevan.web.api.cme;

import java.util.Date;

/**
 * One submission of CME credits to a MOC authority: the authority, the credits sent, when, and
 * the status the authority reported.
 */
public class CmeMocSubmissionBundle {

	private String authorityCode;
	private double credits;
	private Date dateSubmitted;
	private String status;

	public String getAuthorityCode() {
		return authorityCode;
	}

	public double getCredits() {
		return credits;
	}

	public Date getDateSubmitted() {
		return dateSubmitted;
	}

	public String getStatus() {
		return status;
	}

	public void setAuthorityCode(String authorityCode) {
		this.authorityCode = authorityCode;
	}

	public void setCredits(double credits) {
		this.credits = credits;
	}

	public void setDateSubmitted(Date dateSubmitted) {
		this.dateSubmitted = dateSubmitted;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
