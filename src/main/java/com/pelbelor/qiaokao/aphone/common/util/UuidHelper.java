/*
 * Supplies one device identifier string for the whole process and keeps it in a static field and
 * in preferences. setContext must be called before the first getUuid, because every lookup and
 * write goes through that stored context.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import zhl.common.utils.DeviceIdUtil;
import zhl.common.utils.FileKeyUtils;

public class UuidHelper {

    public static void setContext(Context context) {
        UuidHelper.context = context;
    }

    private static Context context;

    private static String uuid;

    /**
     * Tries, in order, the cached field, the saved preference, the platform device id, an encoded
     * random UUID, and finally a plain random UUID. A non-empty value is cached, so later calls
     * skip the lookups.
     */
    public static String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = PrefsUtil.getString(context, "GetValidateCode_getRegister_UUID");
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceIdUtil.getDeviceId(context);
                if (TextUtils.isEmpty(uuid)) {
                    try {
                        uuid = FileKeyUtils.encode(UUID.randomUUID().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        uuid = UUID.randomUUID().toString();
                    }
                }
            }
            // Writes back the resolved value on each first resolution, even when it was just read
            // from preferences, so the stored key always matches the cached field.
            PrefsUtil.putString(context, "GetValidateCode_getRegister_UUID", uuid);
        }
        return uuid;
    }

}
