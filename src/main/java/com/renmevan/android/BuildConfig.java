package com.renmevan.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renmevan.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ucc";
  public static final int VERSION_CODE = 172;
  public static final String VERSION_NAME = "3.74.2";
  public static final long TIMESTAMP = 1754317648322L;
  public static final String ENVIRONMENT = "production";
}
