// Stand-in for the SingSound speech evaluation engine (recognition service, not rebuilt): audio format of the recording.
package com.constraint;

public enum AudioTypeEnum {
    WAV, MP3
}
