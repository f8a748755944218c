// Stand-in for Baidu OCR (recognition service, not rebuilt): one recognised line with its position.
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {
}
