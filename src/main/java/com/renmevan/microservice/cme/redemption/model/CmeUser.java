/*
 * Holds the redeeming user's ID and full name, both of which must not be blank.
 */
package com.renmevan.microservice.cme.redemption.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;
import com.renmevan.microservice.core.validation.annotation.CoreRange;

public class CmeUser {
	/**
	 * Besides the non-blank rule, the ID is checked against a range of 1 to Long.MAX_VALUE. Both
	 * rules report under cmeUser.utdId.
	 */
	@CoreNotBlank(name = CmeRedemptionValidationConstants.USER_UTD_ID)
	@CoreRange(max = Long.MAX_VALUE, min=1L, name = CmeRedemptionValidationConstants.USER_UTD_ID)
	private String utdId;
	@CoreNotBlank(name = CmeRedemptionValidationConstants.FULLNAME)
	private String fullName;

	public CmeUser() {
	}

	public CmeUser(final String utdId, final String fullName) {
		this.utdId = utdId;
		this.fullName = fullName;
	}

	public String getUtdId() {
		return utdId;
	}

	public String getFullName() {
		return fullName;
	}

	@Override
	public String toString() {
		return "CmeUser [utdId=" + utdId + ", fullName=" + fullName + "]";
	}
}
