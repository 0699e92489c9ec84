/*
 * Abstract base for an accrual that carries an ID, a credit value and the user's reflection
 * answers, while each subclass decides which time the accrual stands for through
 * getAccrualTimestamp. Callers can therefore handle search and content-view accruals in one list.
 * Values are set only through the constructors and read through getters, since there are no
 * setters.
 */
package com.renmevan.microservice.cme.redemption.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotNull;
import com.renmevan.microservice.core.validation.annotation.CoreSize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

@ApiModel(description="Represents an item that earned a CME credit value, such as a search or content view. A redemption contains one or more of these.")
public abstract class CmeAccrual {
	@ApiModelProperty(value = "The ID of this CME accrual", example = "577757775")
	protected String id;

	@ApiModelProperty(value = "The credit value of this CME accrual. This credit was redeemed under a specific track, "
												+ "and that track was used to calculate this value.", example = "3.5")
	protected Float creditValue;

	@CoreNotNull(name = CmeRedemptionValidationConstants.REFLECTION_RESPONSES)
	@CoreSize(min = 1, name = CmeRedemptionValidationConstants.REFLECTION_RESPONSES)
	@ApiModelProperty(value = "The user's reflection on this particular CME accrual.",
	    example = "[{\"questionId\" : 1, \"answerIds\" : [1,2]}]")
	@Valid
	List<CmeReflectionAnswer> reflection;

	public CmeAccrual() {
	}

	public CmeAccrual(final String id,
	                  final Float creditValue,
	                  final List<CmeReflectionAnswer> reflection) {
		this.id = id;
		this.creditValue = creditValue;
		this.reflection = reflection;
	}

	public String getId() {
		return id;
	}

	public Float getCreditValue() {
		return creditValue;
	}

	public List<CmeReflectionAnswer> getReflection() {
		return reflection;
	}

	/**
	 * CmeSearchAccrual returns its search time and CmeContentViewAccrual returns its content
	 * view's time.
	 */
	public abstract long getAccrualTimestamp();

	@Override
	public String toString() {
		// Subclasses embed this string inside their own toString.
		return "CmeAccrual [id=" + id + ", creditValue=" + creditValue + ", reflection=" + reflection + "]";
	}
}
