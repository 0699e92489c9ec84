/*
 * Loads build information once from buildversion.properties beside the class and caches it as a
 * synchronized lazy singleton. getInstance reads the resource twice: first as text, taking the
 * second line as the date, then as Properties for buildNumber. Both fields start as "unknown" and
 * keep that when the resource is absent.
 */
package com.renmevan.vo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Build {

	public static final String UNKNOWN_BUILD_NUMBER="unknown", UNKNOWN_BUILD_DATE = "unknown";
	private static transient Log log = LogFactory.getLog(Build.class);

	private static Build build;

	private String buildNumber;
	private String buildDate;

	public static synchronized Build getInstance() {
		if (build == null) {
			build = new Build();
			build.buildNumber = UNKNOWN_BUILD_NUMBER;
			build.buildDate = UNKNOWN_BUILD_DATE;

			Properties props = new Properties();
			InputStream in = null;
			InputStream in1 = null;
			DataInputStream dataInputStream = null;
			BufferedReader reader = null;
			try {
				// The name is relative, so it resolves next to this class in the com/renmevan/vo
				// package.
				in1 = Build.class.getResourceAsStream("buildversion.properties");
				if (in1 != null) {
					in = in1;
					dataInputStream = new DataInputStream(in1);
					reader = new BufferedReader(new InputStreamReader(dataInputStream));
					String strLine;
					int lineNumber = 0;
					// The build date is the second line, written as a comment
				    while ((strLine = reader.readLine()) != null)
				    {
				    	// lineNumber counts from zero, so 1 is the second line, and the loop stops
				    	// right after it.
				    	if (lineNumber == 1)
				    	{
				    		// Removes every '#' character in the line, not just a leading one.
				    		build.buildDate = strLine.replace("#", "");
				    		break;
				    	}
				    	lineNumber++;
				    }
				    in1.close();
				    // The first stream has been partly consumed, so a fresh one is opened for
				    // Properties.load.
				    in1 = Build.class.getResourceAsStream("buildversion.properties");

					props.load(in1);
					// Null if the resource has no buildNumber key, replacing the unknown default.
					build.buildNumber = props.getProperty("buildNumber");
				}
			} catch (IOException e) {
				// A read failure leaves whatever fields were already set, and the instance is
				// still cached.
				log.info("Could not read buildversion.properties");
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (in1 != null) {
						in1.close();
					}
					if (dataInputStream != null)  {
						dataInputStream.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
				}

			}
		}
		return build;
	}

	public String getBuildNumber() {
		return buildNumber;
	}

	public String getBuildDate() {
		return buildDate;
	}

	private Build() {
		super();
	}
}
