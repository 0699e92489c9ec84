/*
 * Classifies a client into a tree of application types, each constant pointing at its parent and
 * optionally carrying a display format, user-agent substrings, an event-log flag and a tablet
 * flag. getInstanceByUserAgent scans the constants in declaration order and returns the first
 * whose substring occurs in the agent, ignoring case, so earlier and more specific constants must
 * stay above broader ones. When nothing matches, a DeviceDetector picks an Android phone, Android
 * tablet or email type, else BROWSER_DEFAULT. Display format and the event-log type are inherited
 * by climbing parent links.
 */
package com.renmevan.vo;

import com.renmevan.services.devicedetect.DeviceDetector;

import java.util.Set;

public enum AppType {
  /**
    The base class for all apps
   */
  APP,

  /**
    All first-party apps (does not include apps built by external developers)
   */
  UTD_APP(APP),


  /**
    Everything but Web browser apps. Includes desktop and mobile apps
   */
  CLIENT_APP(UTD_APP),

  /**
   All Local apps that do not belong to parent types specified below
   */
  LOCAL_DESKTOP(CLIENT_APP,DisplayFormat.LOCAL_DESKTOP, new String[] {"LOCAL_DESKTOP"}, true),

  LOCAL_LINUX_DESKTOP(LOCAL_DESKTOP, new String[] {"LOCAL_LINUX_DESKTOP"}, true),
  LOCAL_MAC_DESKTOP(LOCAL_DESKTOP, new String[] {"LOCAL_MAC_DESKTOP"}, true),
  LOCAL_WINDOWS_DESKTOP(LOCAL_DESKTOP, new String[] {"LOCAL_WINDOWS_DESKTOP"}, true),

  /**
   * Sets its own LOCAL_WEBKIT format, so getDisplayFormat stops here instead of inheriting
   * LOCAL_DESKTOP from the parent.
   */
  LOCAL_MAC_PC(LOCAL_DESKTOP, DisplayFormat.LOCAL_WEBKIT, new String[] {"LOCAL_MAC_PC"}, true),
  LOCAL_WINDOWS_PC(LOCAL_DESKTOP, DisplayFormat.LOCAL_WEBKIT, new String[] {"LOCAL_WINDOWS_PC"}, true),

  // Use local webkit for all mobile displays
  MOBILE_APP(CLIENT_APP, DisplayFormat.LOCAL_WEBKIT),

  /**
   * Grouping node without agent strings; it is reached only as the parent of the two local Android
   * types, which inherit LOCAL_WEBKIT through MOBILE_APP.
   */
  ANDROID_APP(MOBILE_APP),
  LOCAL_ANDROID_PHONE(ANDROID_APP, new String[] {"LOCAL_ANDROID_PHONE"}, true),
  LOCAL_ANDROID_TABLET(ANDROID_APP, new String[] {"LOCAL_ANDROID_TABLET"}, true),

  IOS_APP(MOBILE_APP),
  // Local iOS apps also match their wrapped agent strings
  LOCAL_IPHONE(IOS_APP, new String[] {"LOCAL_IPHONE", "SampleVendor Local iPhone"}, true),
  LOCAL_IPAD(IOS_APP, new String[] {"LOCAL_IPAD", "SampleVendor Local iPad"}, true),
  LOCAL_IPOD(IOS_APP, new String[] {"LOCAL_IPOD", "SampleVendor Local iPod"}, true),


  /**
   * Sits under MOBILE_APP but sets LOCAL_DESKTOP, so its format differs from the LOCAL_WEBKIT its
   * siblings inherit.
   */
  LOCAL_WINDOWS8(MOBILE_APP, DisplayFormat.LOCAL_DESKTOP, new String[] {"LOCAL_WINDOWS8"}, true),

  LOCAL_WINDOWS_PHONE(MOBILE_APP, new String[] {"LOCAL_WINDOWS_PHONE"}, true),


  /**
   All browsers, both desktop and mobile
   */
  WEB_APP(UTD_APP, DisplayFormat.BROWSER_DEFAULT),

  /**
   Mobile browsers
   */
  WEB_APP_MOBILE(WEB_APP,DisplayFormat.BROWSER_WEBKIT),

  /**
   Windows Phone 8 OS
   */
  BROWSER_WINDOWS_PHONE8(WEB_APP_MOBILE, new String[] {"Windows Phone 8."}, true),
  
  /**
   * Declared after "Windows Phone 8." and before BROWSER_WINMOBILE's broader "Windows Phone";
   * since the first match wins, an agent containing "Windows Phone 8.0" resolves to
   * BROWSER_WINDOWS_PHONE8.
   */
  BROWSER_WINPHONE(WEB_APP_MOBILE, new String[] {"Windows Phone OS"}, true),

  BROWSER_BLACKBERRY_WEBKIT(WEB_APP_MOBILE, new String[] {"BlackBerry 9800"}, true),

  /**
    Blackberry 10 (BB10) Browsers.
   */
  BROWSER_BB10_PHONE(WEB_APP_MOBILE, new String[] {"BB10"}, true),

  /**
   Standard PDAs
   */
  WEB_APP_PDA(WEB_APP_MOBILE, DisplayFormat.BROWSER_WEBKIT),

  /**
    Blackberry browsers
   */
  BROWSER_BLACKBERRY(WEB_APP_PDA, new String[] {"BlackBerry"}, true),

  BROWSER_SYMBIAN(WEB_APP_PDA, new String[] {"SymbianOS", "Symbian OS"}, true),

  BROWSER_WINMOBILE(WEB_APP_PDA, new String[] {"Windows CE","Windows Phone"}, true),

  BROWSER_PDA(WEB_APP_PDA, new String[] {"MIDP","J2ME","CLDC","Brew","Opera Mobi","Opera Mini", "ZuneHD"}, true),

  BLAZER(BROWSER_PDA, new String[] {"BLAZER"}, true),

  BROWSER_WEBOS(WEB_APP_MOBILE, new String[] {"webOS"}, true),
  
  /**
   * Has no agent strings, so it is returned only by determineAndroidOrTablet when the detector
   * reports a phone.
   */
  BROWSER_ANDROID(WEB_APP_MOBILE, true),
  WEB_APP_IOS(WEB_APP_MOBILE),
  BROWSER_IPOD(WEB_APP_IOS, new String[] {"iPod"}, true),
  /**
   * Declared after LOCAL_IPHONE, whose strings also contain "iPhone" ignoring case, so an agent
   * containing LOCAL_IPHONE is claimed by the local type first.
   */
  BROWSER_IPHONE(WEB_APP_IOS, new String[] {"iPhone"}, true),

  /**
   Desktop compliant browsers
   */
  BROWSER_DEFAULT(WEB_APP, true),
  
  PRERENDER(BROWSER_DEFAULT, new String[] {"Prerender (+https://github.com/prerender/prerender)"}),
  
  IE(BROWSER_DEFAULT),
  /**
   * Declared before IE_7, so any agent carrying Trident/7.0 resolves here before the MSIE 7.0
   * check runs.
   */
  IE_11(IE, new String[] {"Trident/7.0"}),
  IE_10(IE, new String[] {"MSIE 10.0"}),
  IE_9(IE, new String[] {"MSIE 9.0"}),

  IE_8(IE, new String[] {"MSIE 8.0"}),

  /**
   * A match here is passed to processIeUserAgent, so an agent with MSIE 7.0 and Trident/5.0 comes
   * back as IE_9.
   */
  IE_7(IE, new String[] {"MSIE 7.0"}),
  /**
   Internet Explorer 6
   */
  IE_6(IE, new String[] {"MSIE 6.0"}),
  /**
   * Without a minor version this matches both MSIE 5.0 and MSIE 5.5 agents.
   */
  IE_5(IE, new String[] {"MSIE 5"}),
  /**
   * The test is a substring, so Safari/312 also qualifies; isSupportedUserAgent reports false only
   * for this type.
   */
  SAFARI_3(BROWSER_DEFAULT, new String[] {"SAFARI/3"}),

  // Tablets are always treated as WEB_APP_MOBILE
  WEB_APP_TABLET(WEB_APP_MOBILE, DisplayFormat.BROWSER_WEBKIT, true, true),

  BROWSER_BLACKBERRY_TABLET(WEB_APP_TABLET, new String[] {"PlayBook"}, true, true),
  BROWSER_IPAD(WEB_APP_TABLET, new String[] {"iPad"}, true, true),
  BROWSER_KINDLE_FIRE(WEB_APP_TABLET, new String[] {"Silk", "Kindle Fire"}, true, true),
  /**
   * Has no agent strings, so it is returned only when the detector reports mobile but not phone.
   */
  BROWSER_ANDROID_TABLET(WEB_APP_TABLET, true, true),

  EMAIL(UTD_APP, DisplayFormat.EMAIL, true), // mark email as loggable

  /**
   * Hangs off APP rather than UTD_APP, so UTD_APP.isAncestorOf is false for it and its two
   * children, and its own display format is null.
   */
  EXTERNAL_APP(APP),
  WEBSERVICE_CLIENT(EXTERNAL_APP, DisplayFormat.WEBSERVICE_CLIENT, true),
  CMS(EXTERNAL_APP, DisplayFormat.CMS, true);

  /**
   * Null only for APP; every other constant names a parent, and methods that climb the chain stop
   * at APP.
   */
  private AppType parent;
  private DisplayFormat displayFormat;
  /**
   * Case-insensitive substrings tested by getInstanceByUserAgent; null for types chosen only by
   * detector or by name.
   */
  private String[] agents;
  private boolean isForEventLog; // flag to indicate to event log handler if the event logging should be done for the current appType or of it's parent
  /**
   * Stored per constant and not inherited; true only for WEB_APP_TABLET and its four children.
   */
  private boolean isTablet;

  /**
   * True when any type in the set is the descendant or one of its ancestors; an empty set gives
   * false.
   */
  public static boolean isAncestorOf(Set<AppType> ancestors, AppType descendant) {
    for (AppType ancestor : ancestors) {
      if (ancestor.isAncestorOf(descendant)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reflexive: walks from descendant up its parent links, e.g.
   * WEB_APP.isAncestorOf(BROWSER_IPHONE) passes WEB_APP_IOS and WEB_APP_MOBILE to reach WEB_APP
   * and returns true; a null descendant gives false.
   */
  public boolean isAncestorOf(AppType descendant) {
    if (descendant == this) {
      return true;
    }
    if (descendant != null && descendant.parent != null) {
      if (descendant.parent == this) {
        return true;
      }
      return isAncestorOf(descendant.parent);
    }
    return false;
  }


  public DisplayFormat getDisplayFormat() {
    return getDisplayFormat(this);
  }

  /**
   * Returns the first non-null format on the chain upward, e.g. IE_9 to IE to BROWSER_DEFAULT to
   * WEB_APP yields DisplayFormat.BROWSER_DEFAULT. Reaching UTD_APP or passing APP yields null, so
   * APP, UTD_APP, CLIENT_APP and EXTERNAL_APP have no format.
   */
  private DisplayFormat getDisplayFormat(AppType appType) {
    if (appType == null || appType == UTD_APP) return null;
    DisplayFormat fmt = appType.displayFormat;
    if (fmt != null) return fmt;
    else return getDisplayFormat(appType.parent);
  }

  /**
   * Used only by APP, leaving parent null, no format or agents, and both flags false.
   */
  AppType() {
  }

  AppType(AppType commonAppType) {
    this(commonAppType, false);
  }

  AppType(AppType commonAppType, boolean forEventLoggingOnly) {
    this(commonAppType, null, null, forEventLoggingOnly);
  }

  AppType(AppType commonAppType, DisplayFormat fmt, boolean forEventLoggingOnly) {
    this(commonAppType, fmt, null, forEventLoggingOnly);
  }

  AppType(AppType commonAppType, DisplayFormat fmt) {
    this(commonAppType, fmt, false);
  }

  AppType(AppType commonAppType, DisplayFormat fmt, boolean forEventLoggingOnly, boolean isTablet) {
    this(commonAppType, fmt, null, forEventLoggingOnly, isTablet);
  }

  AppType(AppType commonAppType, String[] agents) {
    this(commonAppType, null, agents, false);
  }

  AppType(AppType commonAppType, boolean forEventLoggingOnly, boolean isTablet) {
    this(commonAppType, null, null, forEventLoggingOnly, isTablet);
  }

  AppType(AppType commonAppType, String[] agents, boolean forEventLoggingOnly) {
    this(commonAppType, null, agents, forEventLoggingOnly);
  }

  AppType(AppType parent, String[] agents, boolean isForEventLog, boolean isTablet) {
    this(parent,null,agents, isForEventLog, isTablet);
  }

  AppType(AppType parent, DisplayFormat fmt, String[] agents, boolean isForEventLog) {
    this(parent, fmt, agents, isForEventLog, false);
  }

  /**
   * Every other constructor delegates here, defaulting omitted arguments to a null format, null
   * agents and false flags.
   */
  AppType(AppType parent, DisplayFormat fmt, String[] agents, boolean isForEventLog, boolean isTablet) {
    this.parent = parent;
    this.displayFormat = fmt;
    this.agents = agents;
    this.isForEventLog = isForEventLog;
    this.isTablet = isTablet;
  }

  /**
   * Phone is checked before mobile and mobile before email, so the first true answer wins; with a
   * null detector or all false, the passed type comes back unchanged.
   */
  private static AppType determineAndroidOrTablet(DeviceDetector detector, AppType appType) {

    if (detector != null) {
      if (detector.isPhone()) {
        return BROWSER_ANDROID;
      }
      else if (detector.isMobile()) {
        return BROWSER_ANDROID_TABLET;
      }
      else if (detector.isEmail()) {
        return EMAIL;
      }
    }
    return appType;
  }

  /**
   * Matches the constant name ignoring case; an unknown or null name returns null.
   */
  public static AppType getAppTypeByName(String paramName) {
    for (AppType appType : values()) {
      if (appType.name().equalsIgnoreCase(paramName)) {
        return appType;
      }
    }
    return null;
  }

  /**
   * Agent matching takes precedence: the detector is consulted only when no constant's substring
   * occurs, and a null userAgent skips matching entirely.
   */
  public static AppType getInstanceByUserAgent(String userAgent, DeviceDetector detector) {
    AppType appType = BROWSER_DEFAULT;
    if (userAgent != null) {
      for (AppType type : values()) {
        if (type.agents != null) {
          for (int i=0;i < type.agents.length; i++) {
            if (userAgent.toUpperCase().indexOf(type.agents[i].toUpperCase()) != -1) {
              if(type == IE_7) {
                // An IE7 agent may be a newer IE; refine it by its Trident token
                type = processIeUserAgent(userAgent);
              }
              return type;
            }
          }
        }
      }
    }
    return determineAndroidOrTablet(detector, appType);
  }

  /**
   * Maps the Trident token for agents that reported MSIE 7.0, e.g. Trident/6.0 gives IE_10;
   * without a listed token the type stays IE_7. These checks are case-sensitive, unlike the
   * caller's.
   */
  private static AppType processIeUserAgent(String userAgent) {
    AppType returnType = IE_7;

    if(userAgent.contains("Trident/4.0")) {
      returnType = IE_8;
    } else if(userAgent.contains("Trident/5.0")) {
      returnType = IE_9;
    } else if(userAgent.contains("Trident/6.0")) {
      returnType = IE_10;
    } else if(userAgent.contains("Trident/7.0")) {
      returnType = IE_11;
    }

    return returnType;
  }

  /**
   * Returns the constant's own array, not a copy; null for types without agent strings.
   */
  public String[] getAgents() {
    return this.agents;
  }

  /**
   * Climbs to the nearest type, itself included, whose isForEventLog is true, e.g. IE_9 to IE to
   * BROWSER_DEFAULT; if none on the chain has it, as for WEB_APP_IOS, the root APP is returned.
   */
  public AppType getSysInfoAppType() {
    if (!this.isForEventLog && this.parent != null) {
      return this.parent.getSysInfoAppType();
    }
    return this;
  }

  /**
   * True for exactly the six constants IE_5 to IE_10; the IE grouping type and IE_11 give false.
   */
  public boolean isIeLessThan11() {
    if (this == IE_10 || this == IE_9 || this == IE_8 || this == IE_7 || this == IE_6 || this == IE_5){
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Whether this is an iPhone browser whose Safari version is exactly 525.20.
   * 
   * @param userAgent The ua of the browser
   */
  public boolean isMobileSafari2(String userAgent) {
    // No constant has BROWSER_IPHONE as parent, so this holds only for BROWSER_IPHONE itself; only
    // then is userAgent read, and it must be non-null.
    if (BROWSER_IPHONE.isAncestorOf(this)) {
      String safariString = "Safari/";
      int safariIndex = userAgent.indexOf(safariString);
      if (safariIndex != -1) {
        int index = safariIndex + safariString.length();
        int endIndex = userAgent.indexOf(' ', index);
        // The version runs from after "Safari/" to the next space or the end, e.g. "Safari/525.20
        // X" gives 525.20 and true, while 525.20.1 gives false.
        String version = (endIndex != -1) ? userAgent.substring(index, endIndex) : userAgent.substring(index);
        if (version.compareTo("525.20") == 0) {
          return true;
        }
      }
    }
    return false;

  }

  public boolean isSupportedUserAgent() {
    return (this == AppType.SAFARI_3) ? false: true;
  }

  public boolean isTablet() {
		return this.isTablet;
	}
  
}
