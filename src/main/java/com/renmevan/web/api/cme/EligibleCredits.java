/*
 * Pairs an authority code with a credit amount.
 */
package com.renmevan.web.api.cme;

public class EligibleCredits {
    private String authorityCode;
    /**
     * A boxed Double, so it may be null; a caller that unboxes it to double would then throw
     * NullPointerException.
     */
    private Double credits;

    public EligibleCredits(String authorityCode, Double credits) {
        this.authorityCode = authorityCode;
        this.credits = credits;
    }

	public String getAuthorityCode() {
		return authorityCode;
	}

	public Double getCredits() {
		return credits;
	}

	public void setAuthorityCode(String authorityCode) {
		this.authorityCode = authorityCode;
	}

	public void setCredits(Double credits) {
		this.credits = credits;
	}
    
}
