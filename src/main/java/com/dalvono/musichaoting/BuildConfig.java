package com.dalvono.musichaoting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvono.musichaoting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "V3.0";
  public static final String adSparkChannel = "vivo";
  public static final Long expireTime = 1739852128000L;
}
