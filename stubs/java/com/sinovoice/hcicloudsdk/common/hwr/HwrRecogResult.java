// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): the candidates.
package com.sinovoice.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {
    private final ArrayList<HwrRecogResultItem> resultItemList = new ArrayList<>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return resultItemList;
    }
}
