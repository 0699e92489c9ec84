package com.renmevan.web.api.user;

/**
 * Pojo containing configured text for partner modal confirmation.
 */
public class OidcPartnerModalConfig {

    /**
     * All texts are null until set, and nothing here supplies defaults.
     */
    private String registerOrSubscribeButton;
    private String welcomeMessage;
    /**
     * This is the welcome text for the register-or-subscribe case, shown with
     * registerOrSubscribeButton.
     */
    private String welcomeMessageRegOrSubscribe;

    /**
     * @return String the register or subscribe button text
     */
    public String getRegisterOrSubscribeButton() {
        return registerOrSubscribeButton;
    }

    /**
     * The main welcome message
     * @return String the text
     */
    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    /**
     * @return String the welcome message for registering or subscribing
     */
    public String getWelcomeMessageRegOrSubscribe() {
        return welcomeMessageRegOrSubscribe;
    }

    /**
     * @param registerOrSubscribeButton the register or subscribe button text
     */
    public void setRegisterOrSubscribeButton(String registerOrSubscribeButton) {
        this.registerOrSubscribeButton = registerOrSubscribeButton;
    }

    /**
     * @param welcomeMessage the main welcome message
     */
    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    /**
     * @param welcomeMessageRegOrSubscribe the welcome message for registering or subscribing
     */
    public void setWelcomeMessageRegOrSubscribe(String welcomeMessageRegOrSubscribe) {
        this.welcomeMessageRegOrSubscribe = welcomeMessageRegOrSubscribe;
    }

    /**
     * Prints every field quoted, and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "OidcPartnerModalConfig{" +
                "registerOrSubscribeButton='" + registerOrSubscribeButton + '\'' +
                ", welcomeMessage='" + welcomeMessage + '\'' +
                ", welcomeMessageRegOrSubscribe='" + welcomeMessageRegOrSubscribe + '\'' +
                '}';
    }

}
