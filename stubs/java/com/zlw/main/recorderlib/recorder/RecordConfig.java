// Stand-in for ZlwAudioRecorder's RecordConfig (library not served by Maven Central): format and folder of the
// recording (16 kHz mono 16-bit).
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public static final int SAMPLE_RATE = 16000;
    private RecordFormat format = RecordFormat.WAV;
    private String recordDir;

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    /** MP3 needs an encoder the stand-in lacks: an MP3 request is written as WAV. */
    public enum RecordFormat {
        MP3(".wav"), WAV(".wav"), PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
