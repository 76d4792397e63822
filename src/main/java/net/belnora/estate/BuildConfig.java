package net.belnora.estate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.belnora.estate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2021082901;
  public static final String VERSION_NAME = "2.2.8";
  // Fields from build type: release
  /**
   * API地址
   */
  public static final String BASE_URL = "https://pm.example/api/";
  public static final boolean USE_MOCK_DATA = false;
}
