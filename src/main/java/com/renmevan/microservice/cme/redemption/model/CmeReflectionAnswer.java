/*
 * One reflection response: the ID of the question answered and the IDs of the answers the user
 * chose, with validation rules on both.
 */
package com.renmevan.microservice.cme.redemption.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;
import com.renmevan.microservice.core.validation.annotation.CoreNotNull;
import com.renmevan.microservice.core.validation.annotation.CoreSize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "The user's answers to the reflection question")
public class CmeReflectionAnswer {
	/**
	 * Violations are reported under questionId, the same element that
	 * REDEEM_INVALID_REFLECTION_QUESTION uses.
	 */
	@CoreNotBlank(name = CmeRedemptionValidationConstants.QUESTION_ID)
	@ApiModelProperty(value = "The ID of the question that was answered")
	private String questionId;

	/**
	 * At least one answer ID is required. A null or empty list fails here under answerId, the
	 * element that REDEEM_INVALID_REFLECTION_ANSWER also reports against.
	 */
	@CoreNotNull(name = CmeRedemptionValidationConstants.ANSWER_ID)
	@CoreSize(min = 1, name = CmeRedemptionValidationConstants.ANSWER_ID)
	@ApiModelProperty(value = "The IDs of the answers that the user selected")
	private List<String> answerIds;

	public CmeReflectionAnswer() {
	}

	public CmeReflectionAnswer(final String questionId, final List<String> answerIds) {
		this.questionId = questionId;
		this.answerIds = answerIds;
	}

	public String getQuestionId() {
		return questionId;
	}

	public List<String> getAnswerIds() {
		return answerIds;
	}

	@Override
	public String toString() {
		return "CmeReflectionAnswer [questionId=" + questionId + ", answerIds=" + answerIds + "]";
	}
}
