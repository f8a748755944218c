// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): a recognition session handle.
package com.sinovoice.hcicloudsdk.common;

public class Session {
}
