/*
 * Mutable bean describing a site visitor: identity, session, account and practice details, and
 * status flags, filled through setters and read through getters. The one derived value is the
 * number of days until the account expires. It is recomputed from the expiration date string
 * whenever that date is set and again on each read, so it follows the current day. Parse errors on
 * that date are logged through a per-instance commons-logging Log.
 */
package com.renmevan.web.api;

import com.renmevan.tools.DateTool;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Contains information about the visitor to the site.
 */
public class VisitorProfile
{
	private String accountIdSource;
	/**
	 * Kept as a string and never parsed, unlike expirationDate.
	 */
	private String accountStartDate;
	/**
	 * May be null; getActiveAccountIds then hands out a fresh empty set.
	 */
	private Set<Integer> activeAccountIds;
	/**
	 * Like the other int ids, this stays 0 until set.
	 */
	private int appInstallId;
	/**
	 * Boxed, so unlike the int ids these can be null when never set.
	 */
	private Double cmeCredits;
	private Integer cmeType;
	// Updated in getDaysUntilExpiration based on expirationDate.
	private int daysUntilExpiration;
	private String environment;
	private String expirationDate;
	private int expiredAccountId;
	private String geoIpCountry;
	private boolean icgContent;
	private String id;
	private int individualAccountId;
	private boolean internalUser;
	private String ipAddress;
	private boolean isEMRAuthenticated;
	private boolean isGuestUser;
	private boolean isLegacy;
	private boolean isLoggedIn;
	private boolean isProspect;
	private boolean isRegistered;
	private boolean isRunCampaigns;
	private boolean labI;
	private String localeLanguage;
	private int onsiteId;
	private String practiceSetting;
	private String practiceType;
	private int remoteAccessId;
	private String sessionId;
	private String ssrLapsedDate;
	private String userCountry;
	private List<String> userFeatures;
	private String userName;
	private String userSpecialty;
	private int userUtdId;

	/**
	 * Transient, so Java serialization does not write it; the logger is named after the runtime
	 * class.
	 */
	protected transient Log log = LogFactory.getLog(getClass());

	/**
	 * A null or blank date yields 0. Otherwise the day count runs from today to the parsed date,
	 * and Math.max floors whatever DateTool.daysBetween returns at 0, so a date already past also
	 * yields 0.
	 */
	private void updateDaysUntilExpiration()
	{
		// trim() makes a date of only spaces count as missing.
		if (expirationDate == null || expirationDate.trim().equals(""))
		{
			daysUntilExpiration = 0;
		}
		else
		{
			Date today = DateTool.getTodayDateWithoutTime();
			Date endDate = new Date();
			try
			{
				endDate = DateTool.getParsedDateTime(expirationDate);
			}
			catch (ParseException e)
			{
				daysUntilExpiration = 0;
				log.error("Error parsing expirationDate: " + expirationDate + "."
						+ " This is due to setting the expirationDate with an incorrectly formatted date string");
			}
			daysUntilExpiration = Math.max(DateTool.daysBetween(today, endDate), 0);
		}
	}

	public String getAccountIdSource()
	{
		return accountIdSource;
	}

	public String getAccountStartDate()
	{
		return accountStartDate;
	}

	public Set<Integer> getActiveAccountIds()
	{
		// The empty set is not stored, so adding to it leaves the profile unchanged; use
		// setActiveAccountIds instead.
		return (activeAccountIds == null) ? new HashSet<>() : activeAccountIds;
	}

	public int getAppInstallId()
	{
		return appInstallId;
	}

	/**
	 * @return the cmeCredits
	 */
	public Double getCmeCredits()
	{
		return cmeCredits;
	}

	/**
	 * @return the cmeType
	 */
	public Integer getCmeType()
	{
		return cmeType;
	}

	/**
	 * Recomputes before returning, so the value stays current across days for a long-lived
	 * profile.
	 */
	public int getDaysUntilExpiration()
	{
		updateDaysUntilExpiration();
		return daysUntilExpiration;
	}

	public String getEnvironment()
	{
		return environment;
	}

	public String getExpirationDate()
	{
		return expirationDate;
	}

	public int getExpiredAccountId()
	{
		return expiredAccountId;
	}

	public String getId()
	{
		return id;
	}

	public int getIndividualAccountId()
	{
		return individualAccountId;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String getLocaleLanguage()
	{
		return localeLanguage;
	}

	public int getOnsiteId()
	{
		return onsiteId;
	}

	public String getPracticeSetting()
	{
		return practiceSetting;
	}

	public String getPracticeType()
	{
		return practiceType;
	}

	public int getRemoteAccessId()
	{
		return remoteAccessId;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	public String getSsrLapsedDate()
	{
		return ssrLapsedDate;
	}

	public String getUserCountry()
	{
		return userCountry;
	}

	/**
	 * @return the userName
	 */
	public String getUserName()
	{
		return userName;
	}

	public String getUserSpecialty()
	{
		return userSpecialty;
	}

	public int getUserUtdId()
	{
		return userUtdId;
	}

	/**
	 * Boolean fields named isX are exposed as bean properties without the prefix, as with
	 * isGuestUser() and setGuestUser().
	 */
	public boolean isEMRAuthenticated()
	{
		return isEMRAuthenticated;
	}

	public boolean isGuestUser()
	{
		return isGuestUser;
	}

	public boolean isIcgContent()
	{
		return icgContent;
	}

	/**
	 * @return the internalUser
	 */
	public boolean isInternalUser()
	{
		return internalUser;
	}

	public boolean isLabI()
	{
		return labI;
	}

	public boolean isLegacy()
	{
		return isLegacy;
	}

	public boolean isLoggedIn()
	{
		return isLoggedIn;
	}

	public boolean isProspect()
	{
		return isProspect;
	}

	public boolean isRegistered()
	{
		return isRegistered;
	}

	public boolean isRunCampaigns()
	{
		return isRunCampaigns;
	}

	public void setAccountIdSource(String accountIdSource)
	{
		this.accountIdSource = accountIdSource;
	}

	public void setAccountStartDate(String accountStartDate)
	{
		this.accountStartDate = accountStartDate;
	}

	public void setActiveAccountIds(Set<Integer> ids)
	{
		// Keeps the caller's set itself, so later changes to that set show through here.
		this.activeAccountIds = ids;
	}

	public void setAppInstallId(int appInstallId)
	{
		this.appInstallId = appInstallId;
	}

	/**
	 * @param cmeCredits
	 *            the cmeCredits to set
	 */
	public void setCmeCredits(Double cmeCredits)
	{
		this.cmeCredits = cmeCredits;
	}

	/**
	 * @param cmeType
	 *            the cmeType to set
	 */
	public void setCmeType(Integer cmeType)
	{
		this.cmeType = cmeType;
	}

	public void setEMRAuthenticated(boolean isEMRAuthenticated)
	{
		this.isEMRAuthenticated = isEMRAuthenticated;
	}

	public void setEnvironment(String environment)
	{
		this.environment = environment;
	}

	/**
	 * Setting the date refreshes the cached day count at once.
	 */
	public void setExpirationDate(String expirationDate)
	{
		this.expirationDate = expirationDate;
		this.updateDaysUntilExpiration();

	}

	public void setExpiredAccountId(int expiredAccountId)
	{
		this.expiredAccountId = expiredAccountId;
	}

	public void setGeoIpCountry(String geoIpCountry)
	{
		this.geoIpCountry = geoIpCountry;
	}

	/**
	 * Like the other boolean setters, this only stores the flag; nothing here keeps the guest,
	 * registered, prospect and logged-in states consistent with one another.
	 */
	public void setGuestUser(boolean isGuestUser)
	{
		this.isGuestUser = isGuestUser;
	}

	public void setIcgContent(boolean icgContent)
	{
		this.icgContent = icgContent;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIndividualAccountId(int individualAccountId)
	{
		this.individualAccountId = individualAccountId;
	}

	/**
	 * @param internalUser
	 *            the internalUser to set
	 */
	public void setInternalUser(boolean internalUser)
	{
		this.internalUser = internalUser;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public void setLabI(boolean labI)
	{
		this.labI = labI;
	}

	public void setLegacy(boolean isLegacy)
	{
		this.isLegacy = isLegacy;
	}

	public void setLocaleLanguage(String localeLanguage)
	{
		this.localeLanguage = localeLanguage;
	}

	public void setLoggedIn(boolean isLoggedIn)
	{
		this.isLoggedIn = isLoggedIn;
	}

	public void setOnsiteId(int onsiteId)
	{
		this.onsiteId = onsiteId;
	}

	public void setPracticeSetting(String practiceSetting)
	{
		this.practiceSetting = practiceSetting;
	}

	public void setPracticeType(String practiceType)
	{
		this.practiceType = practiceType;
	}

	public void setProspect(boolean isProspect)
	{
		this.isProspect = isProspect;
	}

	public void setRegistered(boolean isRegistered)
	{
		this.isRegistered = isRegistered;
	}

	public void setRemoteAccessId(int remoteAccessId)
	{
		this.remoteAccessId = remoteAccessId;
	}

	public void setRunCampaigns(boolean isRunCampaigns)
	{
		this.isRunCampaigns = isRunCampaigns;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setSsrLapsedDate(String ssrLapsedDate)
	{
		this.ssrLapsedDate = ssrLapsedDate;
	}

	public void setUserCountry(String userCountry)
	{
		this.userCountry = userCountry;
	}

	/**
	 * Takes a raw List, so the elements are not checked to be Strings when stored.
	 */
	public void setUserFeatures(List features)
	{
		this.userFeatures = features;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setUserSpecialty(String userSpecialty)
	{
		this.userSpecialty = userSpecialty;
	}

	public void setUserUtdId(int userUtdId)
	{
		this.userUtdId = userUtdId;
	}
}
