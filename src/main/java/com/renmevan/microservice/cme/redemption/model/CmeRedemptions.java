/*
 * Pairs a user ID with that user's redemptions. toString prints every redemption through
 * CmeRedemption.toString, which omits accruals.
 */
package com.renmevan.microservice.cme.redemption.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "A list of a user's CME redemptions")
public class CmeRedemptions {

	/**
	 * Both fields are package-private, so classes in this package can read and set them without
	 * going through the constructor.
	 */
	@ApiModelProperty(value = "The UTD user ID", example = "22122359")
	String utdId;

	@ApiModelProperty(value = "A list of CME redemptions")
	List<CmeRedemption> cmeRedemptions;

	public CmeRedemptions() {
	}

	public CmeRedemptions(final String utdId, final List<CmeRedemption> cmeRedemptions) {
		this.utdId = utdId;
		this.cmeRedemptions = cmeRedemptions;
	}

	public String getUtdId() {
		return utdId;
	}

	public List<CmeRedemption> getCmeRedemptions() {
		return cmeRedemptions;
	}

	@Override
	public String toString() {
		return "CmeRedemptions [utdId=" + utdId + ", cmeRedemptions="
				+ cmeRedemptions + "]";
	}
}
