/*
 * ClientInfo subtype for web-app clients, holding browser and device details, app and content
 * versions, locale, licensee and login settings, and the signed-in UserInfo as bean properties.
 * Two setters normalize their input by removing spaces. toString gathers most of the fields into
 * one line.
 */
package com.renmevan.web.api;

import com.renmevan.tools.StringTool;
import com.renmevan.web.api.user.UserInfo;

public class WebAppInfo extends ClientInfo
{
	/**
	 * Like loginUrl, searchEngineUrl and hideNavBar, this field has a setter but is read in this
	 * class only by toString.
	 */
	private String angularAppReleaseVersion;
	private String appContentVersion;
	private String appReleaseVersion;
	private String browserType;
	private String country;
	private String deviceOs;
	private String deviceOsVersion;
	private String environment;
	private boolean isChromeInUserAgentString;
	private boolean isCustomer;
	private boolean hideNavBar;
    /**
     * Exposed as the bean property mfa through isMfa and setMfa.
     */
    private boolean isMfa;
	private String language;
	/**
	 * A plain long that stays 0 until set.
	 */
	private long lastContentUpdate;
	private String licensee;
	private String loginUrl;
	private String mobileBrowser;
	private String mobileBrowserVendor;
	private String mobileBrowserVersion;
	private String oidcPartnerName;
	private String productName;
	private String searchEngineUrl;
	/**
	 * Held by reference; toString prints it through its own toString.
	 */
	private UserInfo userInfo;

	public String getAppContentVersion()
	{
		return appContentVersion;
	}

	public String getAppReleaseVersion()
	{
		return appReleaseVersion;
	}

	public String getBrowserType()
	{
		return this.browserType;
	}

	public String getCountry()
	{
		return this.country;
	}

	public String getDeviceOs()
	{
		return this.deviceOs;
	}

	public String getDeviceOsVersion()
	{
		return this.deviceOsVersion;
	}

	public String getEnvironment()
	{
		return this.environment;
	}

	public String getLanguage()
	{
		return this.language;
	}

	public long getLastContentUpdate()
	{
		return this.lastContentUpdate;
	}

	public String getLicensee()
	{
		return licensee;
	}

	public String getMobileBrowser()
	{
		return this.mobileBrowser;
	}

	public String getMobileBrowserVendor()
	{
		return this.mobileBrowserVendor;
	}

	public String getMobileBrowserVersion()
	{
		return this.mobileBrowserVersion;
	}

	public String getOidcPartnerName()
	{
		return oidcPartnerName;
	}

	public String getProductName()
	{
		return this.productName;
	}

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public boolean isChromeInUserAgentString()
	{
		return this.isChromeInUserAgentString;
	}

	public boolean isCustomer()
	{
		return isCustomer;
	}

    public boolean isMfa()
    {
        return isMfa;
    }

	/**
	 * The parameter name differs from the field, but this sets angularAppReleaseVersion.
	 */
	public void setAngularAppReleaseVersion(String version)
	{
		angularAppReleaseVersion = version;
	}

	public void setAppContentVersion(String appContentVersion)
	{
		this.appContentVersion = appContentVersion;
	}

	public void setAppReleaseVersion(String appReleaseVersion)
	{
		this.appReleaseVersion = appReleaseVersion;
	}

	public void setBrowserType(String browserType)
	{
		this.browserType = browserType;
	}

	public void setChromeInUserAgentString(boolean isChromeInUserAgentString)
	{
		this.isChromeInUserAgentString = isChromeInUserAgentString;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setCustomer(boolean isCustomer)
	{
		this.isCustomer = isCustomer;
	}

	public void setDeviceOs(String deviceOs)
	{
		// Removes every space, so "Mac OS X" is stored as "MacOSX". When StringTool.isEmpty
		// reports the input empty, the field becomes an empty string rather than null. Only the
		// space character is matched, not tabs or other whitespace.
		this.deviceOs = !StringTool.isEmpty(deviceOs) ? deviceOs.replaceAll(" ", "") : "";
	}

	public void setDeviceOsVersion(String deviceOsVersion)
	{
		this.deviceOsVersion = deviceOsVersion;
	}

	public void setEnvironment(String environment)
	{
		this.environment = environment;
	}

	public void setHideNavBar(boolean hideNavBar)
	{
		this.hideNavBar = hideNavBar;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setLastContentUpdate(long lastContentUpdate)
	{
		this.lastContentUpdate = lastContentUpdate;
	}

	public void setLicensee(String licensee)
	{
		this.licensee = licensee;
	}

    public void setLoginUrl(String loginUrl)
    {
       this.loginUrl=loginUrl;
    }

    public void setMfa(boolean isMfa)
    {
        this.isMfa = isMfa;
    }

	public void setMobileBrowser(String mobileBrowser)
	{
		// Follows the same rule as setDeviceOs: "My Browser" becomes "MyBrowser", and empty input
		// is stored as "".
		this.mobileBrowser = !StringTool.isEmpty(mobileBrowser) ? mobileBrowser.replaceAll(" ", "") : "";
	}

	/**
	 * Vendor and version are stored as given, with no space removal.
	 */
	public void setMobileBrowserVendor(String mobileBrowserVendor)
	{
		this.mobileBrowserVendor = mobileBrowserVendor;
	}

	public void setMobileBrowserVersion(String mobileBrowserVersion)
	{
		this.mobileBrowserVersion = mobileBrowserVersion;
	}

	public void setOidcPartnerName(String oidcPartnerName)
	{
		this.oidcPartnerName = oidcPartnerName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setSearchEngineUrl(String searchEngineUrl)
	{
		this.searchEngineUrl = searchEngineUrl;
	}

	/**
	 * Replaces the reference, and passing null clears it.
	 */
	public void setUserInfo(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	@Override
	public String toString()
	{
		// String fields are wrapped in single quotes, and null fields print as null; isMfa and
		// oidcPartnerName are left out.
		return "WebAppInfo{" +
				"browserType='" + browserType + '\'' +
				", deviceOs='" + deviceOs + '\'' +
				", deviceOsVersion='" + deviceOsVersion + '\'' +
				", mobileBrowser='" + mobileBrowser + '\'' +
				", mobileBrowserVersion='" + mobileBrowserVersion + '\'' +
				", mobileBrowserVendor='" + mobileBrowserVendor + '\'' +
				", productName='" + productName + '\'' +
				", userInfo=" + userInfo +
				", licensee='" + licensee + '\'' +
				", appContentVersion='" + appContentVersion + '\'' +
				", appReleaseVersion='" + appReleaseVersion + '\'' +
				", angularAppReleaseVersion='" + angularAppReleaseVersion + '\'' +
				", language='" + language + '\'' +
				", country='" + country + '\'' +
				", loginUrl='" + loginUrl + '\'' +
				", isCustomer=" + isCustomer +
				", isChromeInUserAgentString=" + isChromeInUserAgentString +
				", searchEngineUrl='" + searchEngineUrl + '\'' +
				", lastContentUpdate=" + lastContentUpdate +
				", hideNavBar=" + hideNavBar +
				", environment='" + environment + '\'' +
				'}';
	}
}
