/*
 * Holds an application version, its status, a minimum content version and an expiration time in
 * epoch milliseconds. Status is forced to EXPIRED whenever the expiration time has passed. The
 * check runs in the constructor and again in getApplicationStatus and toString, so a status read
 * through the getter tracks the current clock. equals compares the stored status field without
 * re-checking it. hashCode leaves out the expiration time, which still keeps equal objects hashing
 * alike because equals checks every field hashCode uses.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.Version;

import java.io.Serializable;
import java.util.Date;

public class ApplicationInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ApplicationVersion applicationVersion;
	private ApplicationStatus applicationStatus;
	private ContentVersion minimumContentVersion;
	/**
	 * Boxed but filled from a primitive long in the only assigning constructor, so it is never
	 * null here.
	 */
	private Long expirationDateMs;

	public ApplicationInfo(ApplicationVersion applicationVersion, ApplicationStatus applicationStatus,
			ContentVersion minimumContentVersion, long expirationDateMs)
	{
		this.applicationVersion = applicationVersion;
		this.applicationStatus = applicationStatus;
		this.minimumContentVersion = minimumContentVersion;
		this.expirationDateMs = expirationDateMs;
		// if the expiration date has passed, set the status to EXPIRED.
		adjustApplicationStatus();
	}

	public ApplicationInfo(ApplicationVersion applicationVersion, ApplicationStatus applicationStatus,
			ContentVersion minimumContentVersion, Date expirationDate)
	{
		// Converts the Date to epoch milliseconds; a null Date throws NullPointerException at
		// getTime.
		this(applicationVersion, applicationStatus, minimumContentVersion, expirationDate.getTime());
	}

	/**
	 * If we have passed the expiration date, adjust the application status by setting it to EXPIRED.
	 */
	public void adjustApplicationStatus()
	{
		// Strictly less-than, so an expiry equal to the current millisecond is not yet expired;
		// with expirationDateMs 1000 and a clock of 1001 the status becomes EXPIRED. Status is
		// only ever moved to EXPIRED, never back.
		if (expirationDateMs < System.currentTimeMillis())
		{
			applicationStatus = ApplicationStatus.EXPIRED;
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		ApplicationInfo other = (ApplicationInfo) obj;
		if (applicationStatus == null)
		{
			if (other.applicationStatus != null)
			{
				return false;
			}
		}
		else if (!applicationStatus.equals(other.applicationStatus))
		{
			return false;
		}
		Version applicationVersion = this.applicationVersion;
		if (applicationVersion == null)
		{
			if (other.applicationVersion != null)
			{
				return false;
			}
		}
		else if (!applicationVersion.equals(other.applicationVersion))
		{
			return false;
		}
		// Long.equals compares values, whereas == on two boxed Longs could compare references and
		// fail for equal times.
		if (!expirationDateMs.equals(other.expirationDateMs))
		{
			return false;
		}
		if (minimumContentVersion == null)
		{
			if (other.minimumContentVersion != null)
			{
				return false;
			}
		}
		else if (!minimumContentVersion.equals(other.minimumContentVersion))
		{
			return false;
		}
		return true;
	}

	public ApplicationStatus getApplicationStatus()
	{
		// Re-checks on every read, so an object created before expiry reports EXPIRED once the
		// time passes, and the stored field is changed as a side effect.
		adjustApplicationStatus();
		return applicationStatus;
	}

	public ApplicationVersion getApplicationVersion()
	{
		return applicationVersion;
	}

	/**
	 * Returns epoch milliseconds, not a Date, despite the name.
	 */
	public long getExpirationDate()
	{
		return expirationDateMs;
	}

	public ContentVersion getMinimumContentVersion()
	{
		return minimumContentVersion;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((applicationStatus == null) ? 0 : applicationStatus.hashCode());
		result = prime * result + ((applicationVersion == null) ? 0 : applicationVersion.hashCode());
		result = prime * result + ((minimumContentVersion == null) ? 0 : minimumContentVersion.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		adjustApplicationStatus();

		Date expirationDate = new Date(expirationDateMs);
		StringBuilder builder = new StringBuilder();
		builder.append("[Status: ");
		builder.append(getApplicationStatus().name());
		builder.append("; Application Version: ");
		// applicationVersion must be non-null here, while the minimum content version below is
		// optional and skipped when null.
		builder.append(applicationVersion.toString());
		if (minimumContentVersion != null)
		{
			builder.append("; Minimum Content Version: ");
			builder.append(minimumContentVersion.toString());
		}
		builder.append("; Expiration Date: ");
		// Prints the raw milliseconds followed by the Date's default text form in parentheses.
		builder.append(expirationDateMs);
		builder.append("(");
		builder.append(expirationDate.toString());
		builder.append(")");
		builder.append("]");
		return builder.toString();
	}
}
