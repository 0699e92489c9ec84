/*
 * Groups a user's unredeemed accruals under one CME track code. The list uses the base CmeAccrual
 * type, so search and content-view accruals can sit together.
 */
package com.renmevan.microservice.cme.redemption.model;

import java.util.List;

public class CmeUnredeemedAccruals {
	private String utdId;
	private String cmeTrackCode;

	private List<CmeAccrual> accruals;

	public CmeUnredeemedAccruals() {}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public CmeUnredeemedAccruals(final String utdId, final String cmeTrackCode, final List<CmeAccrual> accruals) {
		this.utdId = utdId;
		this.cmeTrackCode = cmeTrackCode;
		this.accruals = accruals;
	}

	public List<CmeAccrual> getAccruals() {
		return accruals;
	}

	public String getUtdId() {
		return utdId;
	}

	public String getCmeTrackCode() {
		return cmeTrackCode;
	}

	@Override
	public String toString() {
		return "CmeUnredeemedAccruals [utdId=" + utdId + ", cmeTrackCode="
				+ cmeTrackCode + ", accruals=" + accruals + "]";
	}
}
