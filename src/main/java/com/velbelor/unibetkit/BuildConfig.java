package com.velbelor.unibetkit;

public final class BuildConfig {
  public static final String FLAVOR = "cdn";
  public static final Boolean ENABLE_TRACKING = true;
  public static final boolean ENABLE_TOURNAMENT = true;
  public static final boolean APPLY_NEW_ENDPOINT_SOLUTION = true;
}
