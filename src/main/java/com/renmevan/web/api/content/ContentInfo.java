/*
 * Describes the state of a content set: its status, its version, the lowest application version
 * that supports it, an expiration time and a literature-review date. The status is checked against
 * the clock at construction and again on each status read or toString, so an expired content set
 * reports EXPIRED even if it was built or set with another status. Equality and hashing look only
 * at status, version, minimum application version and, for equality, the expiration time.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.ApplicationVersion;

import java.io.Serializable;
import java.util.Date;

public class ContentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private ContentStatus contentStatus;
	private ContentVersion contentVersion;
	private ApplicationVersion minimumApplicationVersion;
	/**
	 * Expiration time in epoch milliseconds. It is compared directly against
	 * System.currentTimeMillis().
	 */
	private long expirationDateMs;
	private String litReviewDateString;
	private long litReviewDateMs;

	public ContentInfo(ContentStatus contentStatus, ContentVersion contentVersion,
			ApplicationVersion minimumApplicationVersion, long expirationDateMs, String litReviewDateString,
			long litReviewDateMs) {
		this.contentStatus = contentStatus;
		this.contentVersion = contentVersion;
		this.minimumApplicationVersion = minimumApplicationVersion;
		this.expirationDateMs = expirationDateMs;
		this.litReviewDateString = litReviewDateString;
		this.litReviewDateMs = litReviewDateMs;

		// Runs last, after every field is assigned, so a past expirationDateMs overrides whatever
		// status the caller passed in.
		adjustContentStatus();
	}

	public ContentInfo(ContentStatus contentStatus, ContentVersion contentVersion,
			ApplicationVersion minimumApplicationVersion, Date expirationDate, String litReviewDateString,
			Date litReviewDate) {
		// Both Date arguments are dereferenced through getTime(), so either one being null throws
		// NullPointerException here.
		this(contentStatus, contentVersion, minimumApplicationVersion, expirationDate.getTime(), litReviewDateString,
				litReviewDate.getTime());
	}

	/**
	 * Checks whether the status of this ContentInfo object no longer agrees with the expiration date and adjusts the
	 * status accordingly. For example, if the expiration date has passed and the status is still not "Expired", change
	 * the status to "Expired".
	 */
	public void adjustContentStatus() {
		long now = System.currentTimeMillis();
		// The comparison is strict: an expiration equal to the current millisecond keeps the
		// current status. The status only ever moves to EXPIRED and is never restored.
		if (expirationDateMs < now) {
			contentStatus = ContentStatus.EXPIRED;
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ContentInfo other = (ContentInfo) obj;
		// The fields are compared directly without calling adjustContentStatus, so a stored status
		// that is out of date takes part in the comparison as it is.
		if (this.contentStatus == null) {
			if (other.contentStatus != null) {
				return false;
			}
		} else if (!this.contentStatus.equals(other.contentStatus)) {
			return false;
		}
		if (this.contentVersion == null) {
			if (other.contentVersion != null) {
				return false;
			}
		} else if (!this.contentVersion.equals(other.contentVersion)) {
			return false;
		}
		// The literature-review fields are never compared, so two objects that differ only in
		// those dates are equal.
		if (this.expirationDateMs != other.expirationDateMs) {
			return false;
		}
		if (this.minimumApplicationVersion == null) {
			if (other.minimumApplicationVersion != null) {
				return false;
			}
		} else if (!this.minimumApplicationVersion.equals(other.minimumApplicationVersion)) {
			return false;
		}
		return true;
	}

	public ContentStatus getContentStatus() {
		// Re-evaluates expiry on every read, so the same object can return CURRENT now and EXPIRED
		// once its expiration time has passed.
		adjustContentStatus();
		return contentStatus;
	}

	public ContentVersion getContentVersion() {
		return contentVersion;
	}

	public long getExpirationDate() {
		return this.expirationDateMs;
	}

	public long getLitReviewDateMs() {
		return litReviewDateMs;
	}

	public String getLitReviewDateString() {
		return litReviewDateString;
	}

	public ApplicationVersion getMinimumApplicationVersion() {
		return minimumApplicationVersion;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// expirationDateMs is left out of the hash. Equal objects still hash alike, because
		// equality compares that field as well.
		result = prime * result + ((this.contentStatus == null) ? 0 : this.contentStatus.hashCode());
		result = prime * result + ((this.contentVersion == null) ? 0 : this.contentVersion.hashCode());
		result = prime * result + ((this.minimumApplicationVersion == null) ? 0 : this.minimumApplicationVersion.hashCode());
		return result;
	}

	/**
	 * A status set here is replaced by EXPIRED on the next getContentStatus or toString if the
	 * expiration time has already passed.
	 */
	public void setContentStatus(ContentStatus contentStatus) {
		this.contentStatus = contentStatus;
	}

	public String toString() {
		adjustContentStatus();
		StringBuilder sb = new StringBuilder();
		Date expiration = new Date(expirationDateMs);
		sb.append("[Status: ").append(getContentStatus()).append("; ");
		sb.append("Content Version: ").append(contentVersion).append("; ");
		sb.append("Minimum Application Version: ").append(minimumApplicationVersion).append("; ");
		sb.append("Expiration Date: ").append(expirationDateMs);
		// The raw milliseconds are followed by Date.toString(), which formats in the JVM default
		// time zone. For example, expirationDateMs 0 prints as "Expiration Date: 0(" followed by
		// the epoch in local time and ")]".
		sb.append("(").append(expiration.toString()).append(")]");
		return sb.toString();
	}
}
