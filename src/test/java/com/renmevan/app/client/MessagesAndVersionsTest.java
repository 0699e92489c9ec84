/*
 * Pins down the formats client and server share: MessageBundleLocal text built from
 * LocalAppMessage with arguments, ApplicationVersion ordering, and the JSON form of Date.
 */
package com.renmevan.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;

public class MessagesAndVersionsTest
{
	@Test
	public void messagesComeFromTheBundleWithTheirArguments()
	{
		MessageBundle expired = new MessageBundleLocal(LocalAppMessage.SUBSCRIPTION_EXPIRED, "Jan 2, 2026");
		assertEquals("SUBSCRIPTION_EXPIRED", expired.getUtdStatus());
		assertTrue(expired.getMessage().contains("Jan 2, 2026"));
		assertTrue(expired.getTitle().length() > 0);
		// Every LocalAppMessage constant must give a non-empty short message. The constant's name
		// is the assertion message, so a missing entry is named on failure.
		for (LocalAppMessage message : LocalAppMessage.values())
			assertTrue(message.name(), new MessageBundleLocal(message, "x").getShortMessage().length() > 0);
	}

	@Test
	public void versionsCompareByNumberNotByText()
	{
		// Parts compare as numbers. 74 is greater than 9, so 3.74.2 is newer, although as text
		// "3.7" sorts before "3.9".
		assertTrue(new ApplicationVersion("3.74.2").compareTo(new ApplicationVersion("3.9.10")) > 0);
		// A suffix after the numbers does not affect ordering.
		assertTrue(new ApplicationVersion("3.74.2-beta").compareTo(new ApplicationVersion("3.74.2")) == 0);
	}

	@Test
	public void datesTravelAsEpochMilliseconds()
	{
		// A Date travels as a bare number of epoch milliseconds, and is read back from one.
		assertEquals("1754317648322", JsonTool.toJson(new Date(1754317648322L)));
		assertEquals(new Date(42), JsonTool.fromJson("42", Date.class));
	}
}
