package zhl.common.utils;

/**
 * The server environment: envType / serverType / environment 1 is release, 2 developer, 3 debug.
 * Hosts come from {@link UrlConfig}; a web host set for the current envType replaces the default.
 */
public class ServerHost {

    public static int envType = 1;
    public static int serverType = 1;
    public static int environment = 1;
    public static boolean isDebug = false;
    public static boolean isInnerNet = false;
    public static String releaseHost = UrlConfig.getDefaultUrl();
    public static String devHost = releaseHost;
    public static String releaseWebHost;
    public static String developerWebHost;
    public static String debugWebHost;

    /** The API server, no trailing slash. */
    public static String getHost() {
        return UrlConfig.getDefaultUrl();
    }

    /** The server with a trailing slash, for pages under it. */
    public static String getBaseUrl() {
        return getHost() + "/";
    }

    public static String getWebHost() {
        String webHost = envType == 1 ? releaseWebHost : envType == 2 ? developerWebHost : debugWebHost;
        return webHost == null || webHost.isEmpty() ? getBaseUrl() : webHost;
    }

    /** Where the analytics SDK reports. */
    public static String getSensorsServerUrl() {
        return getBaseUrl() + "sa";
    }
}
