package fi.belsanor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fi.belsanor";
  public static final String BUILD_TYPE = "release";
  public static final String SENTRY_DSN = "YOUR_SENTRY_DSN";
  public static final String BYPASS_TOKEN = "YOUR_BYPASS_TOKEN";
  public static final String POSTHOG_API_KEY = "YOUR_POSTHOG_API_KEY";
  public static final String POSTHOG_HOST = "https://us.i.posthog.com";
  public static final String VERSION_NAME = "1.5.1";
  public static final int VERSION_CODE = 125;
}
