package com.soldelia.mine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soldelia.mine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mine";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean featureFlag1 = false;
  public static final boolean featureFlag2 = false;
  public static final boolean featureFlag3 = false;
  public static final boolean featureFlag4 = false;
  public static final boolean featureFlag5 = true;
  public static final boolean featureFlag6 = true;
  public static final boolean featureFlag7 = false;
  public static final boolean featureFlag8 = false;
}
