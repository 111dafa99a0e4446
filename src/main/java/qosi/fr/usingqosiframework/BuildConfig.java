package qosi.fr.usingqosiframework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelrolor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qosi5gmark";
  public static final int VERSION_CODE = 154;
  public static final String VERSION_NAME = "4.4.21";
}
