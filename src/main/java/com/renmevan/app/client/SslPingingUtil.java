/*
 * Checks whether an HTTPS server presents a certificate whose public key matches a pinned SHA-256
 * hash kept for one of two fixed URLs. isSslPingAvailable tells callers whether a URL has a pin.
 * sslPing connects to the URL and hashes each X.509 certificate's encoded public key. It then
 * turns the hash into hex through bytesToHex and compares it with the pin, ignoring case.
 */
package com.renmevan.app.client;

import java.net.URL;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

@SuppressWarnings({"StaticMethodOnlyUsedInOneClass", "StaticVariableMayNotBeInitialized"})
public class SslPingingUtil {


	public static String PROD_UTD_URL = "https://www.prod-host.example";

	private static final String PROD_UTD_PUBLIC_KEY =
			"0dbdeb7644f18dd9c26610db2dcd4051e6d3027028f16df5621ad94f8c524c0a";

	public static String QA_UTD_URL = "https://qa.lab-host.example";

	private static final String QA_UTD_PUBLIC_KEY = "e6cfea521e96f3e50a36d7099348e6faa09bffed67d229b9eeece931371dff74";


	// Writes two lowercase hex digits per byte, so a 32-byte SHA-256 digest becomes 64 characters.
	// A negative byte such as -1 still formats as ff.
	private static String bytesToHex(byte[] in) {
		StringBuilder builder = new StringBuilder();
		for (byte b : in) {
			builder.append(String.format("%02x", b));
		}

		return builder.toString();
	}

	public static boolean isSslPingAvailable(String url) {
		return (url.equals(SslPingingUtil.QA_UTD_URL) || url.equals(SslPingingUtil.PROD_UTD_URL));
	}

	public static boolean sslPing(String url) {

		String publicKey;
		// Any URL other than the QA one is checked against the production pin, including URLs that
		// isSslPingAvailable rejects.
		if (url.equals(SslPingingUtil.QA_UTD_URL)) {
			publicKey = QA_UTD_PUBLIC_KEY;
		}
		else {
			publicKey = PROD_UTD_PUBLIC_KEY;
		}

		HttpsURLConnection httpsConn = null;
		try {
			httpsConn = (HttpsURLConnection)(new URL(url).openConnection());
			httpsConn.setConnectTimeout(5000);
			httpsConn.connect();

			Certificate[] certificates = httpsConn.getServerCertificates();
			// The whole chain is scanned, not only the first certificate, and a match on any one
			// of them returns true.
			for (Certificate certificate : certificates) {

				if (certificate instanceof X509Certificate) {
					X509Certificate x509cert = (X509Certificate)certificate;
					PublicKey pubKey = x509cert.getPublicKey();
					byte[] encodedPubKey = pubKey.getEncoded();
					byte[] shaDigest = MessageDigest.getInstance("SHA-256").digest(encodedPubKey);
					String shaStr = SslPingingUtil.bytesToHex(shaDigest);

					if (shaStr.equalsIgnoreCase(publicKey)) {
						return true;
					}
				}
			}
		}
		catch (Exception e) {
			// no use because this logic should not break the program.
		}
		finally {
			if (httpsConn != null) {
				httpsConn.disconnect();
			}
		}

		// Reached when no key matches, when the chain is empty, or after any caught exception.
		// These include a timeout and the cast failing for a non-HTTPS URL.
		return false;
	}

}
