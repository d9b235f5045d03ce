package de.cyverix.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.cyverix.goteborgsvarvet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "goteborgsvarvet";
  public static final int VERSION_CODE = 1567;
  public static final String VERSION_NAME = "goteborgsvarvet-A-1-329ed6ac-1567";
}
