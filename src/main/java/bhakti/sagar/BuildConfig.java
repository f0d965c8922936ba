package bhakti.sagar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bhakti.sagar.tumbi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tumbi";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "3.1";
}
