/*
 * Checks how UtdRestClient.toException turns an HTTP status, together with a response's UTD_STATUS
 * header and its assets, into the client's exception types. The answer helper builds those
 * responses.
 */
package com.renmevan.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import com.renmevan.app.client.exceptions.UtdRedirectException;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.UtdHttpHeader;
import com.renmevan.web.api.UtdRestResponseLocal;
import com.renmevan.web.exceptions.UtdForbiddenException;
import com.renmevan.web.exceptions.UtdLoginFailedException;
import com.renmevan.web.exceptions.UtdMustHandshakeException;
import com.renmevan.web.exceptions.UtdRemoteServerException;
import com.renmevan.web.exceptions.UtdRuntimeException;

public class UtdRestClientTest
{
	/**
	 * Builds a response from the two inputs toException reads. The UTD_STATUS header is set only
	 * when utdStatus is non-null, and the assets are added in the order given.
	 */
	private static UtdRestResponseLocal answer(String utdStatus, Asset... assets)
	{
		UtdRestResponseLocal response = new UtdRestResponseLocal();
		if (utdStatus != null)
			response.addHeader(UtdHttpHeader.UTD_STATUS, utdStatus);
		for (Asset asset : assets)
			response.addAsset(asset);
		return response;
	}

	@Test
	public void errorStatusesBecomeTheClientsExceptions()
	{
		// A 401 with no status header still yields a must-handshake exception whose bundle says
		// HANDSHAKE_REQUIRED.
		UtdRuntimeException e = UtdRestClient.toException(401, answer(null));
		assertTrue(e instanceof UtdMustHandshakeException);
		assertEquals("HANDSHAKE_REQUIRED", e.getMessageBundle().getUtdStatus());

		// A 403 keeps the server's own status in the bundle.
		e = UtdRestClient.toException(403, answer("SUBSCRIPTION_EXPIRED_NO_DATE"));
		assertTrue(e instanceof UtdLoginFailedException);
		assertEquals("SUBSCRIPTION_EXPIRED_NO_DATE", e.getMessageBundle().getUtdStatus());

		Asset bundle = new Asset(AssetKey.TWO_FACTOR_BUNDLE, Collections.emptySet(), "{}");
		// A 403 carries its assets on a UtdForbiddenException, so the two-factor bundle reaches
		// the caller. The cast also asserts the type.
		e = UtdRestClient.toException(403, answer("TWO_FACTOR_AUTHENTICATION_REQUIRED", bundle));
		assertEquals(bundle, ((UtdForbiddenException) e).getAssets().get(0));

		Asset redirect = new Asset(AssetKey.LOCAL_APP_WEB_SERVICE_REDIRECT_URL, Collections.emptySet(), "other.example");
		// A 406 becomes a redirect exception that holds the redirect URL asset.
		e = UtdRestClient.toException(406, answer(null, redirect));
		assertEquals(redirect, ((UtdRedirectException) e).getAssets().get(0));

		// A status string that is not a known message falls back to REMOTE_SERVER_ERROR on a 500.
		e = UtdRestClient.toException(500, answer("NOT_A_MESSAGE"));
		assertTrue(e instanceof UtdRemoteServerException);
		assertEquals("REMOTE_SERVER_ERROR", e.getMessageBundle().getUtdStatus());
	}
}
