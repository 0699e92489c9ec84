/*
 * The stand-in server's own small data set (see StandInServer): sign-in users with their devices
 * and sign-in steps, institutions with their single sign-on paths, and single sign-on tokens it knows.
 */
package com.renmevan.stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

	/** How a user's sign-in goes past the password. */
	enum Step
	{
		PASSWORD, TWO_FACTOR, UNVERIFIED_EMAIL, MERGE_ACCOUNT
	}

	static final class Device
	{
		final int id;
		final String type;
		final String appVersion;
		final long lastUsedMs;

		Device(int id, String type, String appVersion, long lastUsedMs)
		{
			this.id = id;
			this.type = type;
			this.appVersion = appVersion;
			this.lastUsedMs = lastUsedMs;
		}
	}

	static final class User
	{
		final int utdId;
		final String name;
		final String password;
		final Step step;
		final int maxMobiles;
		final String phone;
		final List<Device> devices = new ArrayList<Device>();

		User(int utdId, String name, String password, Step step, int maxMobiles, String phone)
		{
			this.utdId = utdId;
			this.name = name;
			this.password = password;
			this.step = step;
			this.maxMobiles = maxMobiles;
			this.phone = phone;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();

	StandInData()
	{
		add(new User(7, "jdoe", "correct-horse", Step.PASSWORD, 2, null)).devices.add(new Device(101, "iPhone", "3.70.0", 1760000000000L));
		add(new User(8, "asmith", "battery-staple", Step.PASSWORD, 2, null));
		User mlee = add(new User(9, "mlee", "tide-pool", Step.PASSWORD, 2, null));
		mlee.devices.add(new Device(201, "Android Phone", "3.72.1", 1755000000000L));
		mlee.devices.add(new Device(202, "iPad", "3.71.0", 1758000000000L));
		add(new User(10, "bchen", "open-sesame", Step.TWO_FACTOR, 2, "555-0199"));
		add(new User(11, "cdavis", "maple-leaf", Step.UNVERIFIED_EMAIL, 2, null));
		add(new User(12, "dlopez", "river-stone", Step.MERGE_ACCOUNT, 2, null));
	}

	private User add(User user)
	{
		users.put(user.name, user);
		return user;
	}

	User user(String name)
	{
		return name == null ? null : users.get(name);
	}

	Iterable<User> users()
	{
		return users.values();
	}

	/** The user of an account id, else null. */
	User user(int utdId)
	{
		for (User user : users.values())
			if (user.utdId == utdId)
				return user;
		return null;
	}

	/** The user whose password this is, else null. */
	User signIn(String name, String password)
	{
		User user = user(name);
		return user != null && user.password.equals(password) ? user : null;
	}

	/** One-time codes sent for a two-factor sign-in, by the device fingerprint that asked. */
	final Map<String, String> pendingCodes = new HashMap<String, String>();
	/** The user each pending code is for, by device fingerprint. */
	final Map<String, User> pendingUsers = new HashMap<String, User>();

	private final List<String> ssoTokens = Arrays.asList("northfield-7f3a", "lakeside-19c2");

	boolean isKnownSsoToken(String token)
	{
		return ssoTokens.contains(token);
	}

	/** The institution whose e-mail domain the user name has, if any. */
	Institution institutionOfUser(String userName)
	{
		if (userName == null || !userName.contains("@") || user(userName) != null)
			return null;
		String domain = userName.substring(userName.indexOf('@') + 1);
		for (Institution institution : institutions)
			if (institution.emailDomain.equalsIgnoreCase(domain))
				return institution;
		return null;
	}
}
