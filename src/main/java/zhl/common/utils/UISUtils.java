package zhl.common.utils;

/** The storage root, as {@link DensityUtil#getStorageRoot()}. */
public class UISUtils {

    public static String getRootDir() {
        return DensityUtil.getStorageRoot();
    }
}
