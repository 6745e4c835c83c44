package com.talvaro.main;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvaro.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "studio_dev";
  public static final int VERSION_CODE = 436;
  public static final String VERSION_NAME = "4.3.6";
  public static final String FLAVOR_NAME = "studiodev";
}
