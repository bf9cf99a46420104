package com.velbelor.casino;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velbelor.casino";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cdn";
  public static final int VERSION_CODE = 13386;
  public static final String VERSION_NAME = "3.0.9";
  public static final Boolean ENABLE_TRACKING = true;
  public static final String REVISION = "13386-xi1";
}
