/*
 * Turns a map of string keys to EligibleCredits lists into one response object per key.
 */
package com.renmevan.web.api.cme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MocEligibleRedemptionsResponse {
    private String year;
    private List<CmeAccrualDetail> cmeAccrualDetails;
    /**
     * Starts as an empty list, but setEligibleCredits replaces it with whatever value the map
     * holds.
     */
    private List<EligibleCredits> eligibleCredits = new ArrayList<>();

    /**
     * Used as an instance-level factory: for the keys "A" and "B" it yields two responses in the
     * map's key order, and an empty map gives an empty list.
     */
    public List<MocEligibleRedemptionsResponse> createResponse(Map<String, List<EligibleCredits>> map) {
        return map.keySet().stream().map(key -> createResponse(key, map)).collect(Collectors.toList());
    }

    private MocEligibleRedemptionsResponse createResponse(String key, Map<String, List<EligibleCredits>> credits) {
        MocEligibleRedemptionsResponse response = new MocEligibleRedemptionsResponse();
        response.setYear(key);
        // cmeAccrualDetails is left null on each response built here; a key mapped to null gives a
        // null credits list.
        response.setEligibleCredits(credits.get(key));
        return response;
    }

	public List<CmeAccrualDetail> getCmeAccrualDetails() {
		return cmeAccrualDetails;
	}

	public List<EligibleCredits> getEligibleCredits() {
		return this.eligibleCredits;
	}

	public String getYear() {
		return year;
	}

	public void setCmeAccrualDetails(List<CmeAccrualDetail> cmeAccrualDetails) {
		this.cmeAccrualDetails = cmeAccrualDetails;
	}

	public void setEligibleCredits(List<EligibleCredits> eligibleCredits) {
		this.eligibleCredits = eligibleCredits;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
