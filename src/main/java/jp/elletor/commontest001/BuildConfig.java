package jp.elletor.commontest001;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.elletor.commontest001";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.00";
  public static final int VERSION_CODE = 20;
}
