package com.teldalix.weborderapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teldalix.weborderapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 551;
  public static final String VERSION_NAME = "10.2";
}
