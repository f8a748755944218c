// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): system init settings.
package com.sinovoice.hcicloudsdk.common;

public class InitParam extends BaseConfig {
}
