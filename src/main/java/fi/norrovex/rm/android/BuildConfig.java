package fi.norrovex.rm.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "fi.norrovex.rm.android";
  public final static String BUILD_TYPE = "release";
  public final static int VERSION_CODE = 3;
  public final static String VERSION_NAME = "1.0";
}
