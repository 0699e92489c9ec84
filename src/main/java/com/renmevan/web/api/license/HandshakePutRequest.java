package com.renmevan.web.api.license;

import com.renmevan.web.api.UtdRestRequest;

// Takes our metadata and creates a new handshake file
public class HandshakePutRequest extends UtdRestRequest {
    private static String SERVICE_URL_BASE = "/services/local/handshake";
    private LoginInfo loginInfo;
    private boolean isDVD;


    private boolean supportsHandshakeRedirect;

	private boolean handshakeRedirected;

    public HandshakePutRequest() {
        super(RequestType.PUT, true,true);
    }

    /**
     *
     * @param loginInfo
     * @param isDVD
     */
    public HandshakePutRequest(LoginInfo loginInfo, boolean isDVD) {
        // Both redirect flags default to false for callers that know nothing of redirection.
        this(loginInfo,isDVD,false, false);
    }

    /**
     *
     *
     * @param loginInfo
     * @param isDVD
     * @param supportsHandshakeRedirect whether the client supports handshake redirection
     * @param handshakeRedirected whether the handshake has been redirected
     */
    public HandshakePutRequest(LoginInfo loginInfo, boolean isDVD, boolean supportsHandshakeRedirect, boolean handshakeRedirected) {
        // Chaining to the no-argument constructor keeps the request type PUT and the base flags
        // the same for every way of building it.
        this();
        this.isDVD = isDVD;
        this.loginInfo = loginInfo;
		this.supportsHandshakeRedirect = supportsHandshakeRedirect;
		this.handshakeRedirected = handshakeRedirected;
    }

    public LoginInfo getLoginInfo() {
        return this.loginInfo;
    }

    /* (non-Javadoc)
     * @see com.renmevan.web.api.UtdRestRequest#getResourceUrl()
     */
    @Override
    public String getResourceUrl() {
            // The same path as the delete request; only the request type differs.
            return SERVICE_URL_BASE;
    }

    public boolean isDVD() {
            return isDVD;
    }

	public boolean isHandshakeRedirected() {
		return this.handshakeRedirected;
	}

	public boolean isSupportsHandshakeRedirect() {
		return supportsHandshakeRedirect;
	}

}
