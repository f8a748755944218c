// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): one candidate.
package com.sinovoice.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
