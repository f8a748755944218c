// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): session/recognition settings.
package com.sinovoice.hcicloudsdk.common.hwr;

import com.sinovoice.hcicloudsdk.common.BaseConfig;

public class HwrConfig extends BaseConfig {
}
