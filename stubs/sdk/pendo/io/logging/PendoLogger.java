/*
 * Stand-in for the Pendo SDK (sdk.pendo.io:pendoIO), which no registry reachable here serves.
 * Written from this app's calls only (sdk/pendo/io/views/PendoWindowCallback): d(tag, message).
 */
package sdk.pendo.io.logging;

import android.util.Log;

public class PendoLogger {

	private PendoLogger() {
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
