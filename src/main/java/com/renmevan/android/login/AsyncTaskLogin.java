/*
 * Runs the login handshake in the background and turns its outcome into events. exec handshakes
 * with the given login details and optionally polls until a merged registration is complete. It
 * then refreshes the hostname and client initialisation and handshakes again. onSuccess records
 * the account id in preferences, and onError maps known server statuses to flags on a
 * LoginFailedEvent.
 */
package com.renmevan.android.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.usage.AppInfoEventLogger;
import com.renmevan.app.client.exceptions.UtdRedirectException;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.license.LoginInfo;
import com.renmevan.web.exceptions.UtdForbiddenException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import org.h2.util.StringUtils;

public class AsyncTaskLogin extends AsyncMessageTask2<LoginInfo, LoginSuccessEvent> {

	private static final String TAG = AsyncTaskLogin.class.getSimpleName();

	/**
	 * Passed with the login details to every handshake that uses them.
	 */
	boolean shouldRedirect;
	/**
	 * Polling in regMergeVerification runs only when this is set; nothing in this class sets it.
	 */
	boolean isRegMerge = false;
	int maxAttempts = 0;

	public AsyncTaskLogin(final Context aContext, boolean shouldRedirect) {
		super(aContext, R.string.logging_in);
		this.shouldRedirect = shouldRedirect;
	}

	@Override
	protected LoginSuccessEvent exec(final LoginInfo... asynParams) {
		utdClient.performHandshake(asynParams[0], shouldRedirect);
		regMergeVerification(asynParams);

		// Update the hostname if needed
		final UtdApplication application = UtdApplication.getApplication();

		if (application != null) {
			application.hostnameUpdate();
		}

		utdClient.submitUtdClientInitRunnable();
		utdClient.performHandshake();

		// Returns null, so onSuccess receives a null result.
		return null;
	}

	@Override
	protected void onSuccess(LoginSuccessEvent result) {
		// Clear AI welcome page if the UTDId changed
		SharedPreferences preferences = context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
		// A stored id of -1 means none was saved yet. The first login on a device, or a login to a
		// different account, therefore clears the AI welcome page flag before the current id is
		// saved.
		int lastUtdId = preferences.getInt("UTD_ID", -1);
		if (lastUtdId != utdClient.getDeviceInfo().getUtdId()) {
			preferences.edit().remove("SHOW_AI_WELCOME_PAGE").apply();
		}
		preferences.edit().putInt("UTD_ID", utdClient.getDeviceInfo().getUtdId()).apply();
		super.onSuccess(result);
	}

	static boolean isEmailVerificationRequiredStatus(final String status) {
		return "EMAIL_VERIFICATION_REQUIRED_MOBILE".equals(status);
	}

	private void regMergeVerification(LoginInfo... asynParams) {
		if (isRegMerge) {
			// Handshakes again while the name is empty, CME is disabled or the id is still -1. It
			// stops after six attempts with a two second sleep after each, about twelve seconds in
			// all; an interrupt restores the flag and stops early.
			while (StringUtils.isNullOrEmpty(utdClient.getDeviceInfo().getName()) || !utdClient.getDevicePermission().isCmeEnabled() ||
					utdClient.getDeviceInfo().getUtdId() == -1) {
				if (maxAttempts >= 6) {
					break;
				} else {
					utdClient.performHandshake(asynParams[0], shouldRedirect);
					maxAttempts++;
				}
				try {
					// Wait 2 seconds before checking again
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			// Resetting the counter gives the next call a fresh budget of six attempts.
			maxAttempts = 0;
		}
	}

	@Override
	protected void onError(final Throwable exception) {
		final LoginFailedEvent loginFailedEvent = new LoginFailedEvent(context, AsyncStateEnum.ERROR);
		Throwable errorToUse = exception;

		// Redirects carry their exception and assets. Exceptions that are neither redirects nor
		// UtdRuntimeException reach the superclass with no error set on the event.
		if (exception instanceof UtdRedirectException) {
			loginFailedEvent.setError(exception);
			loginFailedEvent.setAssets(((UtdRedirectException) exception).getAssets());
		} else if (exception instanceof UtdRuntimeException) {
			final UtdRuntimeException ex = (UtdRuntimeException) exception;
			final MessageBundle messageBundle = ex.getMessageBundle();

			// Each recognised status sets its flag and clears the error. An unrecognised status or
			// a null bundle keeps the original exception.
			if (null != messageBundle) {
				final String status = messageBundle.getUtdStatus();
				if (LocalAppMessage.TWO_FACTOR_AUTHENTICATION_REQUIRED.name().equals(status)) {
					if (exception instanceof UtdForbiddenException) {
						final UtdForbiddenException forbiddenException = (UtdForbiddenException) exception;
						loginFailedEvent.setAssets(forbiddenException.getAssets());
					}
					// If the client requires two-phase login, cue up that workflow.
					loginFailedEvent.setTwoPhaseLoginRequired(true);
					errorToUse = null;
				}

				if (LocalAppMessage.TOO_MANY_MOBILES.name().equals(status) ||
						LocalAppMessage.TOO_MANY_MOBILES_SINGLE.name().equals(status)) {
					loginFailedEvent.setTooManyDevicesError(true);

					errorToUse = null;
				}
				if (isEmailVerificationRequiredStatus(status)) {
					AppInfoEventLogger.logLoginHandshakeFailure(utdClient.getEventService());
					loginFailedEvent.setEmailVerificationRequired(true);
					errorToUse = null;
				}
			}
			loginFailedEvent.setError(errorToUse);
		}
		super.onError(loginFailedEvent);
	}
}
