// Stand-in for ZlwAudioRecorder's RecordHelper (library not served by Maven Central): records the microphone with
// android.media.AudioRecord on its own thread into <dir>/record_<time><ext> (PCM, or WAV with its header), skips
// what comes while paused, and reports state, spectrum and the finished file on the main thread.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHelper {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftListener;

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftListener = listener;
    }

    public void start(RecordConfig config) {
        if (state != RecordState.IDLE && state != RecordState.FINISH) {
            return;
        }
        File dir = new File(config.getRecordDir() == null ? "." : config.getRecordDir());
        dir.mkdirs();
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date());
        File file = new File(dir, name + config.getFormat().getExtension());
        boolean wav = config.getFormat() != RecordConfig.RecordFormat.PCM;
        setState(RecordState.RECORDING);
        new Thread(() -> record(file, wav), "RecordHelper").start();
    }

    public void pause() {
        if (state == RecordState.RECORDING) {
            setState(RecordState.PAUSE);
        }
    }

    public void resume() {
        if (state == RecordState.PAUSE) {
            setState(RecordState.RECORDING);
        }
    }

    public void stop() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            setState(RecordState.STOP);
        }
    }

    private void record(File file, boolean wav) {
        int bufferSize = AudioRecord.getMinBufferSize(RecordConfig.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            if (wav) {
                out.write(new byte[44]);
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RecordConfig.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
            audioRecord.startRecording();
            byte[] buffer = new byte[Math.max(bufferSize, 2048)];
            long dataLength = 0;
            while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    if (read < 0) {
                        break;
                    }
                    Thread.sleep(10);
                    continue;
                }
                if (state != RecordState.RECORDING) {
                    continue;
                }
                out.write(buffer, 0, read);
                dataLength += read;
                if (fftListener != null) {
                    byte[] spectrum = spectrum(buffer, read);
                    main.post(() -> {
                        if (fftListener != null) {
                            fftListener.onFftData(spectrum);
                        }
                    });
                }
            }
            if (wav) {
                out.seek(0);
                out.write(wavHeader(dataLength));
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            main.post(() -> {
                if (stateListener != null) {
                    stateListener.onError(message);
                }
            });
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        main.post(() -> {
            if (resultListener != null) {
                resultListener.onResult(file);
            }
        });
        setState(RecordState.FINISH);
    }

    private void setState(RecordState newState) {
        state = newState;
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(newState);
            }
        });
    }

    /** Magnitudes of the first 64 frequency bins over the chunk's first 128 samples, scaled to 0-127. */
    private static byte[] spectrum(byte[] pcm, int length) {
        int n = Math.min(128, length / 2);
        byte[] result = new byte[64];
        if (n == 0) {
            return result;
        }
        for (int k = 0; k < result.length; k++) {
            double re = 0;
            double im = 0;
            for (int t = 0; t < n; t++) {
                short sample = (short) ((pcm[2 * t] & 0xff) | (pcm[2 * t + 1] << 8));
                double angle = 2 * Math.PI * k * t / n;
                re += sample * Math.cos(angle);
                im -= sample * Math.sin(angle);
            }
            double magnitude = Math.sqrt(re * re + im * im) / n;
            result[k] = (byte) Math.min(127, magnitude / 64);
        }
        return result;
    }

    private static byte[] wavHeader(long dataLength) {
        int rate = RecordConfig.SAMPLE_RATE;
        int byteRate = rate * 2;
        long riffLength = dataLength + 36;
        return new byte[]{'R', 'I', 'F', 'F', (byte) riffLength, (byte) (riffLength >> 8), (byte) (riffLength >> 16),
                (byte) (riffLength >> 24), 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                (byte) rate, (byte) (rate >> 8), (byte) (rate >> 16), (byte) (rate >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                2, 0, 16, 0, 'd', 'a', 't', 'a', (byte) dataLength, (byte) (dataLength >> 8), (byte) (dataLength >> 16),
                (byte) (dataLength >> 24)};
    }
}
