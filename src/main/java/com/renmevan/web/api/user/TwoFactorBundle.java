package com.renmevan.web.api.user;

import com.renmevan.web.api.content.ServiceBundle;

/**
 * Pojo for the TWOFACTOR service.
 *
 */
public class TwoFactorBundle implements ServiceBundle {

    /**
     * An error message.
     */
    private String errorMessage;

    /**
     * URL to forward to after the two-factor step.
     */
    private String forwardUrl;

    /**
     * One-time authorization code used to validate user.
     */
    private String oneTimeCode;

    /**
     * Duration interval in seconds when the One-Time Code is valid.
     */
    private int timeoutInterval;

    /**
     * Message stating the One-Time Code was sent in the context of seconds.
     */
    private String validForSecondsMessage;

    /**
     * Message stating the One-Time Code was sent to the user.
     */
    private String verificationCodeMessage;

    /**
     * Whether the One-Time Authentication process is complete and validation was successful.
     */
    private boolean isValid = false;

    /**
     * Whether to allow One-Time Code Generation
     */
    private boolean isAllowOtcGeneration = true;

    /**
     * Whether to allow One-Time Code Entry
     */
    private boolean isAllowOtcEntry = true;


    public String getErrorMessage() {
        return errorMessage;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    /**
     * This is the one-time code value itself, not a message about it.
     */
    public String getOneTimeCode() {
        return oneTimeCode;
    }

    /**
     * This is 0 when it has never been set.
     */
    public int getTimeoutInterval() {
        return timeoutInterval;
    }

    public String getValidForSecondsMessage() {
        return validForSecondsMessage;
    }

    public String getVerificationCodeMessage() {
        return verificationCodeMessage;
    }

    /**
     * Entry and generation both default to allowed. isValid defaults to false.
     */
    public boolean isAllowOtcEntry() {
        return isAllowOtcEntry;
    }

    public boolean isAllowOtcGeneration() {
        return isAllowOtcGeneration;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setAllowOtcEntry(boolean isAllowOtcEntry) {
        this.isAllowOtcEntry = isAllowOtcEntry;
    }

    public void setAllowOtcGeneration(boolean isAllowOtcGeneration) {
        this.isAllowOtcGeneration = isAllowOtcGeneration;
    }

    public void setErrorMessage(String errorMessage) {

        this.errorMessage = errorMessage;
    }

    public void setForwardUrl(String forwardUrl) {

        this.forwardUrl = forwardUrl;
    }

    public void setOneTimeCode(String oneTimeCode) {

        this.oneTimeCode = oneTimeCode;
    }

    /**
     * The value is in seconds. There is no range check, so zero or a negative number is stored as
     * given.
     */
    public void setTimeoutInterval(int timeoutInterval) {

        this.timeoutInterval = timeoutInterval;
    }

    /**
     * Only this setter marks the two-factor step complete. Nothing in this class checks the code
     * or the timeout.
     */
    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public void setValidForSecondsMessage(String validForSecondsMessage) {

        this.validForSecondsMessage = validForSecondsMessage;
    }

    public void setVerificationCodeMessage(String verificationCodeMessage) {

        this.verificationCodeMessage = verificationCodeMessage;
    }

}
