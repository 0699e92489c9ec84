package com.renmevan.web.api.content;

public class SupportFeedbackBundle implements ServiceBundle {

    private String statusMessage;
    /**
     * error and success are independent flags, both false by default. Nothing here keeps them
     * exclusive.
     */
    private boolean error;
    private boolean success;

    /**
     * @return the statusMessage
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * @return the error flag
     */
    public boolean isError() {
        return error;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param error the error flag to set
     */
    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * @param statusMessage the statusMessage to set
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * @param success the success flag to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
