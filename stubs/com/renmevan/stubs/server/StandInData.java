/*
 * The stand-in server's own small data set (see StandInServer): sign-in users, institutions with
 * their single sign-on paths, and single sign-on tokens it knows.
 */
package com.renmevan.stubs.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StandInData
{
	static final class Institution
	{
		final String name;
		final String url;
		final String emailDomain;

		Institution(String name, String url, String emailDomain)
		{
			this.name = name;
			this.url = url;
			this.emailDomain = emailDomain;
		}
	}

	final List<Institution> institutions = Arrays.asList(
			new Institution("Northfield General Hospital", "/sso/northfield", "northfield.test"),
			new Institution("Northfield University Medical Center", "/sso/northfield-umc", "umc.northfield.test"),
			new Institution("Lakeside Clinic", "/sso/lakeside", "lakeside.test"),
			new Institution("Riverside Children's Hospital", "/sso/riverside", "riverside.test"));

	private final Map<String, String> passwords = new HashMap<String, String>();

	StandInData()
	{
		passwords.put("jdoe", "correct-horse");
		passwords.put("asmith", "battery-staple");
	}

	String passwordOf(String user)
	{
		return passwords.get(user);
	}

	private final List<String> ssoTokens = Arrays.asList("northfield-7f3a", "lakeside-19c2");

	boolean isKnownSsoToken(String token)
	{
		return ssoTokens.contains(token);
	}

	/** The institution whose e-mail domain the user name has, if any. */
	Institution institutionOfUser(String userName)
	{
		if (userName == null || !userName.contains("@"))
			return null;
		String domain = userName.substring(userName.indexOf('@') + 1);
		for (Institution institution : institutions)
			if (institution.emailDomain.equalsIgnoreCase(domain))
				return institution;
		return null;
	}
}
