/*
 * Lists the redemption validation failures. Each constant ties together a readable message, a
 * machine code and the request element it concerns, taken from CmeRedemptionValidationConstants.
 * The constants cover time-range checks, CME track lookups, accrual lookups and type checks,
 * reflection checks, redemption timestamp bounds, and credit, expiry and start-date rules. Each of
 * the three values has a getter.
 */
package com.renmevan.microservice.cme.redemption.model;

public enum CmeRedemptionValidationError {

  /**
   * Codes in this first group are lower case and differ from the constant names, so a client
   * matching on code must use strings such as endtime_less_than_start.
   */
  END_TIME_LESS_THAN_START("End time is less than start time",
	                "endtime_less_than_start",
	                CmeRedemptionValidationConstants.UNREDEEMED_END_TIME),
  START_TIME_IN_FUTURE("Start time is in the future",
	                     "start_time_in_future",
	                     CmeRedemptionValidationConstants.UNREDEEMED_START_TIME),
  END_TIME_IN_FUTURE("End time is in the future",
	                "end_time_in_future",
	                CmeRedemptionValidationConstants.UNREDEEMED_END_TIME),
  UNKNOWN_CME_TRACK("Unknown CME Track",
	                  "unknown_cme_track",
	                  CmeRedemptionValidationConstants.CME_TRACK_CODE),
  INACTIVE_CME_TRACK("Inactive CME Track",
	                "inactive_cme_track",
	                CmeRedemptionValidationConstants.CME_TRACK_CODE),

  /**
   * From here on most codes repeat the constant name, with some exceptions.
   * REDEEM_MISSING_REFLECTIONS uses REDEEM_MISSING_REFLECTION,
   * REDEEM_TYPE_INCOMPATIBLE_WITH_CME_TRACK uses REDEEM_TYPE_INCOMPATIBLE_WITH_TRACK, and
   * REDEEM_INVALID_REFLECTION_QUESTION uses REDEEM_INVALID_REFLECT_QUESTION. The two timestamp
   * errors use codes that begin with REDEMPTION_.
   */
  REDEEM_ACCRUAL_DOC_NOT_FOUND(
          "AccrualEntity not found for fullyQualifiedAccrualID",
          "REDEEM_ACCRUAL_DOC_NOT_FOUND",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  REDEEM_SEARCH_ID_NOT_FOUND(
          "fullyQualifiedSearchID being redeemed is not found",
          "REDEEM_SEARCH_ID_NOT_FOUND",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  REDEEM_CV_ID_NOT_FOUND(
          "fullyQualifiedCvID being redeemed is not found",
          "REDEEM_CV_ID_NOT_FOUND",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  /**
   * According to the messages, this error applies to time-based redemption, where an ID may be a
   * search or a content view, and the next one applies to search-based redemption, where only a
   * search is allowed.
   */
  REDEEM_ID_MUST_BE_SEARCH_OR_CV(
          "fullyQualifiedID being redeemed is neither search nor contentview for time based redemption",
          "REDEEM_ID_MUST_BE_SEARCH_OR_CV",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  REDEEM_ID_MUST_BE_SEARCH(
          "fullyQualifiedID must be search type for search based redemption",
          "REDEEM_ID_MUST_BE_SEARCH",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  REDEEM_MISSING_REFLECTIONS(
          "Reflection questions missing for searchAccrual",
          "REDEEM_MISSING_REFLECTION",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  /**
   * Reported against CmeTrack.type instead of the track code, because the conflict is between the
   * track's type and the kind of redemption.
   */
  REDEEM_TYPE_INCOMPATIBLE_WITH_CME_TRACK(
          "CME Track incompatible with redemption type (search, time)",
          "REDEEM_TYPE_INCOMPATIBLE_WITH_TRACK",
          CmeRedemptionValidationConstants.CME_TRACK_TYPE),

  REDEEM_INVALID_REFLECTION_QUESTION(
          "Missing or inactive reflection questionId",
          "REDEEM_INVALID_REFLECT_QUESTION",
          CmeRedemptionValidationConstants.QUESTION_ID),
  REDEEM_INVALID_REFLECTION_ANSWER(
          "Missing reflection answer for questionId",
          "REDEEM_INVALID_REFLECTION_ANSWER",
          CmeRedemptionValidationConstants.ANSWER_ID),
  /**
   * Both timestamp errors share the redemptionTimestamp element, so only the code and message tell
   * too far in the future apart from too far in the past.
   */
  REDEEM_TIMESTAMP_IN_FUTURE(
          "redemption timeStamp too far in future",
          "REDEMPTION_TIMESTAMP_IN_FUTURE",
          CmeRedemptionValidationConstants.REDEMPTION_TIMESTAMP),
  REDEEM_TIMESTAMP_IN_PAST(
          "redemption timeStamp too far in past",
          "REDEMPTION_TIMESTAMP_IN_PAST",
          CmeRedemptionValidationConstants.REDEMPTION_TIMESTAMP),

  REDEEM_NOT_ENOUGH_CREDITS(
          "Redeeming less than track's minCreditsPerSubmission",
          "REDEEM_NOT_ENOUGH_CREDITS",
          CmeRedemptionValidationConstants.CME_TRACK_CODE),
  REDEEM_ALREADY_REDEEMED(
          "Accrual is already redeemed",
          "REDEEM_ALREADY_REDEEMED",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  REDEEM_EXPIRED(
          "Accrual expired based on Track.CreditsExpireAfterMonths ",
          "REDEEM_EXPIRED",
          CmeRedemptionValidationConstants.ACCRUAL_ID),
  REDEEM_BEFORE_REDEMPTION_START_DATE(
          "Accrual is before Track.redemptionStartDate",
          "REDEEM_BEFORE_REDEMPTION_START_DATE",
          CmeRedemptionValidationConstants.ACCRUAL_ID);

  /**
   * Assigned only in the constructor, and no method changes them afterwards.
   */
  private String message;
  private String code;
  private String elementName;

  CmeRedemptionValidationError(final String message, final String code, final String elementName) {
    this.message = message;
    this.code = code;
    this.elementName = elementName;
  }

  public String getMessage() {
    return message;
  }

  public String getCode() {
    return code;
  }

  public String getElementName() { return elementName; }
}
