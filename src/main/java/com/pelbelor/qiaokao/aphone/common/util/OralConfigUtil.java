package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.App;

/**
 * The app-wide scale of read-aloud scores, kept as a percentage (100 unless set).
 */
public final class OralConfigUtil {

    public static final String KEY_ORAL_COEFFICIENT = "KEY_ORAL_COEFFICIENT";

    private OralConfigUtil() {
    }

    public static float getCoefficient() {
        return PrefsUtil.getInt(App.getContext(), KEY_ORAL_COEFFICIENT, 100) / 100f;
    }
}
