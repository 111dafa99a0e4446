package com.huawei.hwproviderfallback;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.hwproviderfallback";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 50300300;
  public static final String VERSION_NAME = "5.3.0.300";
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hwproviderfallback";
}
