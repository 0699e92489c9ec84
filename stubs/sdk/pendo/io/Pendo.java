/*
 * Stand-in for the Pendo SDK (sdk.pendo.io:pendoIO), which no registry reachable here serves.
 * Written from this app's calls only (tools/PendoManager): startSession. The session is only logged.
 */
package sdk.pendo.io;

import java.util.Map;

import sdk.pendo.io.logging.PendoLogger;

public class Pendo {

	private Pendo() {
	}

	public static void startSession(String visitorId, String accountId,
									Map<String, Object> visitorData, Map<String, Object> accountData) {
		PendoLogger.d("Pendo", "startSession visitor=" + visitorId + " account=" + accountId
				+ " visitorData=" + (visitorData == null ? 0 : visitorData.size()) + " keys"
				+ " accountData=" + (accountData == null ? 0 : accountData.size()) + " keys");
	}
}
