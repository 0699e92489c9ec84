/*
 * Describes one CME accrual as a mutable bean. It records the application, the credits earned,
 * when the search ran and when it was redeemed, the search term and goal, and the topics reviewed.
 */
package com.renmevan.web.api.cme;

import java.util.Date;
import java.util.List;

/**
 * Logical Representation of a CME Accrual.
 */
public class CmeAccrualDetail {

	private String application;
	/**
	 * A primitive double, so an accrual whose credits were never set reads as 0.0 rather than
	 * null.
	 */
	private double credits;
	/**
	 * Date is mutable, and the setters and getters pass the same instance through, so changing a
	 * returned Date changes this record.
	 */
	private Date dateRedeemed;
	private Date dateSearched;
	private String searchGoal;
	private String searchTerm;
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach the list
	 * without the accessors; the list is stored by reference.
	 */
	List<TopicReviewed> topicsReviewed;

	public String getApplication() {
		return application;
	}

	public double getCredits() {
		return credits;
	}

	public Date getDateRedeemed() {
		return dateRedeemed;
	}

	public Date getDateSearched() {
		return dateSearched;
	}

	public String getSearchGoal() {
		return searchGoal;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public List<TopicReviewed> getTopicsReviewed() {
		return topicsReviewed;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setCredits(double credits) {
		this.credits = credits;
	}

	public void setDateRedeemed(Date dateRedeemed) {
		this.dateRedeemed = dateRedeemed;
	}

	public void setDateSearched(Date dateSearched) {
		this.dateSearched = dateSearched;
	}

	public void setSearchGoal(String searchGoal) {
		this.searchGoal = searchGoal;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public void setTopicsReviewed(List<TopicReviewed> topicsReviewed) {
		this.topicsReviewed = topicsReviewed;
	}

}
