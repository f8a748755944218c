package zhl.common.utils;

/**
 * The app's API hosts. All of them are the one server named by the system property
 * {@code zhl.server.url} (no trailing slash), {@code http://localhost:8080} when it is unset.
 */
public class UrlConfig {

    public static final String SERVER_URL_PROPERTY = "zhl.server.url";

    public static String getDefaultUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8080");
    }

    public static String getSecondaryUrl() {
        return getDefaultUrl();
    }

    public static String getQuaternaryUrl() {
        return getDefaultUrl();
    }

    public static String getQuinaryUrl() {
        return getDefaultUrl();
    }

    public static String getSenaryUrl() {
        return getDefaultUrl();
    }

    public static String getSeptenaryUrl() {
        return getDefaultUrl();
    }

    public static String getOctonaryUrl() {
        return getDefaultUrl();
    }

    public static String getNonaryUrl() {
        return getDefaultUrl();
    }

    public static String getRetainUrl() {
        return getDefaultUrl();
    }

    public static String getPassthroughUrl() {
        return getDefaultUrl();
    }

    public static String getAuxiliaryUrl() {
        return getDefaultUrl();
    }
}
