package com.lanvarel.best;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yqlumao.catz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xx_1516_catz_tt";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1";
}
