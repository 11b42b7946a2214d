package com.pellabex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sdp_shiji";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "f_shiji";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "4.07.00";
  public static final String BUILD_NUMBER = "001";
  public static final String BUILD_LOGINE_ID = "";
  public static final String BUILD_LOGINE_PWD = "";
  public static final String BUILD_LOGIN_NAME = "";
  public static final String BUILD_SYS_HOST = "ReHost";
}
