/*
 * Holds one set of reflection answers. It applies the same non-null, at-least-one rule as
 * CmeAccrual's reflection list and reports under the same reflectionResponses name.
 */
package com.renmevan.microservice.cme.redemption.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotNull;
import com.renmevan.microservice.core.validation.annotation.CoreSize;

import java.util.List;

import javax.validation.Valid;

public class CmeReflection {
	@CoreNotNull(name = CmeRedemptionValidationConstants.REFLECTION_RESPONSES)
	@CoreSize(min = 1, name = CmeRedemptionValidationConstants.REFLECTION_RESPONSES)
	@Valid
	private List<CmeReflectionAnswer> reflectionResponses;

	public CmeReflection() {
	}

	public CmeReflection(final List<CmeReflectionAnswer> reflectionResponses) {
		this.reflectionResponses = reflectionResponses;
	}

	public List<CmeReflectionAnswer> getReflectionResponses() {
		return reflectionResponses;
	}

	@Override
	public String toString() {
		return "CmeReflection [reflectionResponses=" + reflectionResponses
				+ "]";
	}
}
