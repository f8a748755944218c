package zhl.common.utils;

/** The app's key-value settings, as {@link DeviceIdUtil}. */
public class PrefsUtil extends DeviceIdUtil {
}
