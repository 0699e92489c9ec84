package com.renmevan.android.login;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.web.api.Asset;

import java.util.List;

/**
 * Result of a failed login. The single status string can match only one case, so at most one flag
 * is true per event. Assets may be null.
 */
public class LoginFailedEvent extends AsyncMessageTaskEvent {

	/**
	 * The assets associated with the failed login attempt.
	 */
	private List<Asset> assets;
	/**
	 * The login failed because email verification is required by the user
	 */
	private boolean emailVerificationRequired;
	/**
	 * The login failed because of too many devices being logged in.
	 */
	private boolean tooManyDevicesError;
	/**
	 * The login failed because of the two phase login requirements.
	 */
	private boolean twoPhaseLoginRequired;

	public LoginFailedEvent(Context context, AsyncStateEnum type) {
		super(context, type);
	}

	public LoginFailedEvent(Context context, AsyncStateEnum type, String title, String message) {
		super(context, type, title, message);
	}

	public List<Asset> getAssets() {
		return assets;
	}

	public boolean isEmailVerificationRequired() {
		return emailVerificationRequired;
	}

	public boolean isTooManyDevicesError() {
		return tooManyDevicesError;
	}

	public boolean isTwoPhaseLoginRequired() {
		return twoPhaseLoginRequired;
	}

	public void setAssets(List<Asset> assets) {
		this.assets = assets;
	}

	public void setEmailVerificationRequired(boolean emailVerificationRequired) {
		this.emailVerificationRequired = emailVerificationRequired;
	}

	public void setTooManyDevicesError(boolean tooManyDevicesError) {
		this.tooManyDevicesError = tooManyDevicesError;
	}

	public void setTwoPhaseLoginRequired(boolean twoPhaseLoginRequired) {
		this.twoPhaseLoginRequired = twoPhaseLoginRequired;
	}

}
