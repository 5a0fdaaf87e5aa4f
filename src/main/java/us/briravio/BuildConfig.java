package us.briravio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "us.briravio";
  public static final String BUILD_TYPE = "release";
  public static final String PDF_BASE_URL = "http://books.example/uploads/web/copticbooks/";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "3.8.1";
  public static final String GCMPROJECTNUMBER = "YOUR_GCM_PROJECT_NUMBER";
}
