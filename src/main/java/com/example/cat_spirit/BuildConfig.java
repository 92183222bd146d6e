package com.example.cat_spirit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ex.cat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "http";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.0.17";
}
