/*
 * Holds the field names used as the name attribute of validation annotations and as the element
 * names of CmeRedemptionValidationError. A failure can then point at the request field that caused
 * it.
 */
package com.renmevan.microservice.cme.redemption.model;

public class CmeRedemptionValidationConstants {
  public static final String ACCRUAL_ID = "accrualId";
	public static final String ACCRUAL_IDS = "accrualIds";
	public static final String ANSWER_ID = "answerId";
	public static final String CME_TRACK_CODE = "cmeTrackCode";
	public static final String CME_TRACK_TYPE = "CmeTrack.type";
	public static final String CME_USER = "cmeUser";
  /**
   * These values, like CME_TRACK_TYPE, are dotted paths into a nested object, for example
   * cmeUser.fullName, not top-level field names.
   */
  public static final String FULLNAME = "cmeUser.fullName";
  public static final String USER_UTD_ID = "cmeUser.utdId";
  public static final String UTD_ID = "utdId";

  public static final String FULLY_QUALIFIED_ID = "FULLY_QUALIFIED_ID";
	public static final String ID = "id";
  public static final String INVALID_FULLY_QUALIFIED_ID = "INVALID_FULLY_QUALIFIED_ID";
	public static final String QUESTION_ID = "questionId";
	public static final String REDEMPTION_ID = "redemptionId";
	public static final String REDEMPTION_NOT_FOUND = "redemptionNotFound";
	public static final String REDEMPTION_TIMESTAMP = "redemptionTimestamp";
	public static final String REFLECTED_SEARCH_ACCRUALS = "reflectedSearchAccruals";
	public static final String REFLECTION = "reflection";
  public static final String REFLECTION_RESPONSES = "reflectionResponses";
	public static final String SURVEY_ID = "surveyId";
	/**
	 * The constant names differ from their values: UNREDEEMED_END_TIME is reported as
	 * endTimeMillis and UNREDEEMED_START_TIME as startTimeMillis.
	 */
	public static final String UNREDEEMED_END_TIME = "endTimeMillis";
	public static final String UNREDEEMED_START_TIME = "startTimeMillis";
  /**
   * The private constructor stops the class from being instantiated.
   */
  private CmeRedemptionValidationConstants() {}
}
