package be.cysanex.singleapp;

/**
 * Automatically generated file. DO NOT MODIFY 
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "be.cysanex.singleapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.12.2";
  public static final int VERSION_CODE = 61202;
}
