/*
 * Carries an account number, the IP address ranges tied to it, and a found flag that defaults to
 * false. addIpRange creates the list lazily, so getIpAddressRanges returns null until a range is
 * added or a list is set. After setIpAddressRanges, later addIpRange calls append to that same
 * caller-supplied list.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationBundle
{
	private String accountNumber;
	private List<InetAddressRange> ipAddressRanges;
	private boolean found = false;

	public void addIpRange(String from, String to)
	{
		if (ipAddressRanges == null)
		{
			ipAddressRanges = new ArrayList<InetAddressRange>();
		}
		InetAddressRange range = new InetAddressRange(from, to);
		ipAddressRanges.add(range);
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public List<InetAddressRange> getIpAddressRanges()
	{
		return ipAddressRanges;
	}

	public boolean isFound()
	{
		return found;
	}

	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public void setFound(boolean found)
	{
		this.found = found;
	}

	public void setIpAddressRanges(List<InetAddressRange> ipAddressRanges)
	{
		this.ipAddressRanges = ipAddressRanges;
	}

	/**
	 * Stores both bounds as the given strings, with no parsing and no check that from precedes to.
	 */
	public static class InetAddressRange
	{
		public InetAddressRange(String from, String to)
		{
			this.from = from;
			this.to = to;
		}
		
		String from;
		String to;
		public String getFrom()
		{
			return from;
		}
		public String getTo()
		{
			return to;
		}
		
	}
}
