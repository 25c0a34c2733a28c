package dk.velrotor.demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "dk.velrotor.demo";

  public static final String BUILD_TYPE = "release";

  public static final String BRANCH = "mhn_piano_project_generic";

  public static final String VERSION_NAME = "cs_3.22.03.2_mhn_custom_19";
}
