// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): sessions can't start, so recognition reports an error code.
package com.sinovoice.hcicloudsdk.api.hwr;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;

public class HciCloudHwr {
    private HciCloudHwr() {
    }

    public static int hciHwrInit(String config) {
        return HciCloudSys.ERR_NOT_AVAILABLE;
    }

    public static int hciHwrRelease() {
        return 0;
    }

    public static int hciHwrSessionStart(String config, Session session) {
        return HciCloudSys.ERR_NOT_AVAILABLE;
    }

    public static int hciHwrSessionStop(Session session) {
        return 0;
    }

    public static int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
        return HciCloudSys.ERR_NOT_AVAILABLE;
    }
}
