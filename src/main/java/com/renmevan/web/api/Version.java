/*
 * Three-part version number (major.minor.increment), parsed from strings such as 3.2.1-beta,
 * compared field by field and printed back in dotted form. getSafeVersion pads or trims looser
 * strings to three parts before handing them to the strict constructor.
 */
package com.renmevan.web.api;

import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Version implements Serializable, Comparable<Version>
{
	private static final long serialVersionUID = 1L;

	private int major;
	private int minor;
	private int increment;

	protected Version()
	{
	}

	public Version(int i, int j, int k)
	{
		this();

		init(i, j, k);
	}

	public Version(String v)
	{
		// If a dash-separated suffix is present, truncate it and proceed.
		if (v.contains("-"))
			v = v.substring(0, v.indexOf("-"));

		// Commas, spaces and dots all separate parts, so "1,2 3" parses like 1.2.3; a non-numeric
		// part makes parseInt throw NumberFormatException.
		StringTokenizer strtok = new StringTokenizer(v, ", .");
		if (strtok.countTokens() != 3)
			throw new UtdRuntimeException("Cannot construct Version: invalid string '" + v + "'");

		init(Integer.parseInt(strtok.nextToken()), Integer.parseInt(strtok.nextToken()), Integer.parseInt(strtok.nextToken()));
	}

	public static Version getSafeVersion(String v)
	{
		if (v.contains("-"))
			v = v.substring(0, v.indexOf("-"));

		StringTokenizer strtok = new StringTokenizer(v, ", .");
		if (strtok.countTokens() == 2)
		{
			v += ".0";
		}
		else if (strtok.countTokens() == 1)
		{
			v += ".0.0";
		}
		else if (strtok.countTokens() > 3)
		{
			// Rejoins the first three parts with dots and drops the rest.
			StringBuilder sb = new StringBuilder();
			int i = 0;
			while (strtok.hasMoreElements())
			{
				if (sb.length() > 0)
				{
					sb.append(".");
				}
				sb.append(strtok.nextToken());
				i++;
				if (i >= 3)
				{
					break;
				}
			}
			v = sb.toString();
		}
		return new Version(v);
	}

	private void init(int major, int minor, int increment)
	{
		this.major = major;
		this.minor = minor;
		this.increment = increment;
	}

	public static Version max(Version v1, Version v2)
	{
		// When the versions are equal, v2 is returned.
		return (v1.isAfter(v2)) ? v1 : v2;
	}

	@Override
	public int compareTo(Version v)
	{
		// Compares major first, then minor, then increment. The result is only ever -1, 0 or 1,
		// which isAfter and isBefore depend on. For example, 2.0.5 against 2.1.0 returns -1 at the
		// minor step.
		if (this == v)
			return 0;

		if (this.major > v.major)
			return 1;
		else if (this.major < v.major)
			return -1;
		else
		{
			if (this.minor > v.minor)
				return 1;
			else if (this.minor < v.minor)
				return -1;
			else
			{
				if (this.increment > v.increment)
					return 1;
				else if (this.increment < v.increment)
					return -1;
				else
					return 0;
			}
		}
	}

	public String encoded()
	{
		return this.getMajor() + "." + this.getMinor() + "." + this.getIncrement();
	}

	public String encodedWithMajorMinor()
	{
		return this.getMajor() + "." + this.getMinor();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Version other = (Version) obj;
		if (major != other.major)
			return false;
		if (minor != other.minor)
			return false;
		if (increment != other.increment)
			return false;
		return true;
	}

	public int getIncrement()
	{
		return increment;
	}

	public int getMajor()
	{
		return major;
	}

	public int getMinor()
	{
		return minor;
	}

	@Override
	public int hashCode()
	{
		// Built from the same three fields as equals, so equal versions hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + major;
		result = prime * result + minor;
		result = prime * result + increment;
		return result;
	}

	public boolean isAfter(Version v)
	{
		return this.compareTo(v) == 1;
	}

	public boolean isBefore(Version v)
	{
		return this.compareTo(v) == -1;
	}

	@Override
	public String toString()
	{
		return this.encoded();
	}
}
