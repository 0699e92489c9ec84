package com.renmevan.web.api.license;

/*
 * An object to hold login credentials - normally, a username and password, or
 * an SSO token when authenticating via SSO
 */
public class LoginInfo {

    private String accountAccessMethod;
    private String password;
    private String secondaryAccountAccessMethod;
    private String ssoToken;
    private String twoFactorOneTimeCode;
    private String username;

    /**
     * Private, so every instance comes from one of the public constructors: either username and
     * password, or an SSO token.
     */
    private LoginInfo() {
        super();

    }

    /**
     *
     * @param userName
     * @param password
     */
    public LoginInfo(String userName, String password) {
        // Leaves the SSO token null. The username and password have no setters, so they stay fixed
        // after this.
        this();
        this.username = userName;
        this.password = password;
    }

    /**
     *
     * @param accessToken
     */
    public LoginInfo(String accessToken) {
    	// Leaves the username and password null. The token has no setter and cannot be replaced
    	// later.
    	this();
    	this.ssoToken = accessToken;
	}

    /**
     * @return the accountAccessMethod
     */
    public String getAccountAccessMethod() {
        return this.accountAccessMethod;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * @return the secondaryAccountAccessMethod
     */
    public String getSecondaryAccountAccessMethod() {
        return this.secondaryAccountAccessMethod;
    }

    /**
     * @return the ssoToken
     */
    public String getSsoToken() {
        return this.ssoToken;
    }

    /**
     * @return the twoFactorOneTimeCode
     */
    public String getTwoFactorOneTimeCode() {
        return this.twoFactorOneTimeCode;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * @param accountAccessMethod
     *            the accountAccessMethod to set
     */
    public void setAccountAccessMethod(String accountAccessMethod) {
        // Only the access methods and the two-factor code can change after construction.
        this.accountAccessMethod = accountAccessMethod;
    }

    /**
     * @param secondaryAccountAccessMethod
     *            the secondaryAccountAccessMethod to set
     */
    public void setSecondaryAccountAccessMethod(
            String secondaryAccountAccessMethod) {
        this.secondaryAccountAccessMethod = secondaryAccountAccessMethod;
    }

    /**
     * @param twoFactorOneTimeCode
     *            the twoFactorOneTimeCode to set
     */
    public void setTwoFactorOneTimeCode(String twoFactorOneTimeCode) {
        this.twoFactorOneTimeCode = twoFactorOneTimeCode;
    }

}
