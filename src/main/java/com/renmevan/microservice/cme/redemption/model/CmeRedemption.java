/*
 * Describes one redemption: the total credit value, the CME track code, a millisecond timestamp
 * and the redeeming user's ID, together with the accruals it includes. All values are set once
 * through the constructor and read through getters.
 */
package com.renmevan.microservice.cme.redemption.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "Information about a particular CME redemption")
public class CmeRedemption {

	@ApiModelProperty(value = "The unique ID for this redemption", example = "122212221")
	private String id;

	@ApiModelProperty(value = "The total credits earned in this redemption", example = "14.5")
	private Float creditValue;

	@ApiModelProperty(value = "The CME track code", example = "AMA")
	private String cmeTrackCode;

	/**
	 * Milliseconds since the epoch. REDEEM_TIMESTAMP_IN_FUTURE and REDEEM_TIMESTAMP_IN_PAST report
	 * errors against this field's name, redemptionTimestamp. The no-arg constructor leaves it at
	 * 0.
	 */
	@ApiModelProperty(value = "The time of this redemption, as a Unix timestamp in milliseconds", example = "1520282638129")
	private long redemptionTimestamp;

  @ApiModelProperty(example = "123444", value = "The user Id of the redeemer.")
  private String utdId;

	/**
	 * Typed as the base CmeAccrual, so one redemption can mix search and content-view accruals,
	 * each reporting its own time through getAccrualTimestamp.
	 */
	@ApiModelProperty(value = "All of the CME accrual items included in this particular redemption.")
	private List<CmeAccrual> cmeAccruals;

  public CmeRedemption() {
  }

	public CmeRedemption(final String id,
	                     final Float creditValue,
	                     final String cmeTrackCode,
	                     final long redemptionTimestamp,
                       final String utdId,
	                     final List<CmeAccrual> cmeAccruals) {
		this.id = id;
		this.creditValue = creditValue;
		this.cmeTrackCode = cmeTrackCode;
		this.redemptionTimestamp = redemptionTimestamp;
		this.utdId = utdId;
		this.cmeAccruals = cmeAccruals;
	}

	public String getId() {
		return id;
	}

	public String getCmeTrackCode() {
		return cmeTrackCode;
	}

	public long getRedemptionTimestamp() {
		return redemptionTimestamp;
	}

	public Float getCreditValue() {
		return creditValue;
	}

  public String getUtdId() {
    return utdId;
  }

	public List<CmeAccrual> getCmeAccruals() {
		return cmeAccruals;
	}

	@Override
	public String toString() {
		// Leaves out utdId and cmeAccruals, so a logged redemption shows only its header fields,
		// and CmeRedemptions.toString prints no accruals either.
		return "CmeRedemption [id=" + id + ", creditValue=" + creditValue
				+ ", cmeTrackCode=" + cmeTrackCode + ", redemptionTimestamp="
				+ redemptionTimestamp + "]";
	}
}
