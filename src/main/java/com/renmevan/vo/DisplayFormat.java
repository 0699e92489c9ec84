/*
 * Lists the rendering formats that AppType constants inherit, with a case-insensitive lookup by
 * name that returns null for unknown or null names, plus one equality test per format of interest.
 */
package com.renmevan.vo;

public enum DisplayFormat {
  BROWSER_DEFAULT,
  BROWSER_WEBKIT,              // Tablets and mobile devices use webkit
  LOCAL_DESKTOP,
  LOCAL_WEBKIT,
  RESPONSIVE, WEBSERVICE_CLIENT, CMS,
  EMAIL;

  public static DisplayFormat getDisplayFormat(String paramName) {
    for (DisplayFormat fmt : values()) {
      if (fmt.name().equalsIgnoreCase(paramName)) {
        return fmt;
      }
    }
    return null;
  }

  public boolean isCMS() {
    return this.equals(CMS);
  }

  public boolean isDefault() {
    return this.equals(BROWSER_DEFAULT);
  }

  public boolean isEmail() {
    return this.equals(EMAIL);
  }

  /**
   * Alias of isWebKit, true only for BROWSER_WEBKIT.
   */
  @Deprecated
  public boolean isMobile() {
    return isWebKit();
  }

  public boolean isWebKit() {
    return this.equals(BROWSER_WEBKIT);
  }

  public boolean isWebserviceClient() {
    return this.equals(WEBSERVICE_CLIENT);
  }
}
