package de.jalderel.areader;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.nnn.areader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "publisher";
  public static final int VERSION_CODE = 2012313479;
  public static final String VERSION_NAME = "12.14.0";
}
