// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): there is no licence or engine here: init and the licence check always refuse.
package com.sinovoice.hcicloudsdk.api;

import android.content.Context;

import com.sinovoice.hcicloudsdk.common.AuthExpireTime;

public class HciCloudSys {
    /** Error code: the engine is not available in this build. */
    public static final int ERR_NOT_AVAILABLE = 1;

    private HciCloudSys() {
    }

    public static int hciInit(String config, Context context) {
        return ERR_NOT_AVAILABLE;
    }

    public static int hciRelease() {
        return 0;
    }

    public static int hciCheckAuth() {
        return ERR_NOT_AVAILABLE;
    }

    public static int hciGetAuthExpireTime(AuthExpireTime expireTime) {
        return ERR_NOT_AVAILABLE;
    }
}
