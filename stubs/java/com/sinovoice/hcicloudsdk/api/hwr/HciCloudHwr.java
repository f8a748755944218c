// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): sessions can't start, so recognition reports an error code;
// only a test's own call to setNextCandidates lets the next session start and its recognition return those candidates.
package com.sinovoice.hcicloudsdk.api.hwr;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;

public class HciCloudHwr {
    private static String[] nextCandidates;

    private HciCloudHwr() {
    }

    /** For tests only: the candidates the next recognition returns, best first. */
    public static void setNextCandidates(String... candidates) {
        nextCandidates = candidates;
    }

    public static int hciHwrInit(String config) {
        return HciCloudSys.ERR_NOT_AVAILABLE;
    }

    public static int hciHwrRelease() {
        return 0;
    }

    public static int hciHwrSessionStart(String config, Session session) {
        return nextCandidates == null ? HciCloudSys.ERR_NOT_AVAILABLE : 0;
    }

    public static int hciHwrSessionStop(Session session) {
        return 0;
    }

    public static int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
        String[] candidates = nextCandidates;
        nextCandidates = null;
        if (candidates == null) {
            return HciCloudSys.ERR_NOT_AVAILABLE;
        }
        for (String candidate : candidates) {
            HwrRecogResultItem item = new HwrRecogResultItem();
            item.setResult(candidate);
            result.getResultItemList().add(item);
        }
        return 0;
    }
}
