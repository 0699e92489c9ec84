package com.renmevan.web.api.content;

public class CmeUserTrackBundle implements ServiceBundle
{
	// boolean("true" or "false")
	private boolean isNewUser;
	// string: the code for the new tracking number
	private String trackCode;

	public String getTrackCode()
	{
		return trackCode;
	}

	/**
	 * Accessors use the bean name newUser while the field is named isNewUser; defaults to false.
	 */
	public boolean isNewUser()
	{
		return isNewUser;
	}

	public void setNewUser(boolean isNewUser)
	{
		this.isNewUser = isNewUser;
	}

	public void setTrackCode(String trackCode)
	{
		this.trackCode = trackCode;
	}
}
