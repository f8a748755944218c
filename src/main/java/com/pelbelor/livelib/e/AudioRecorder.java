/*
 * Records microphone audio to an AMR narrowband file on external storage and, while recording,
 * polls the recorder's peak amplitude to report amplitude, decibels and a coarse level to a
 * listener. startRecording creates the file and starts both the recorder and the polling loop;
 * stopRecording releases the recorder, cancels the loop and returns the file.
 */
package com.pelbelor.livelib.e;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class AudioRecorder {

	private MediaRecorder recorder;
	private File outputFile;
	/**
	 * Bound to the Looper of the thread that constructs this object, so polling callbacks run on
	 * that thread.
	 */
	private final Handler handler = new Handler();
	private OnAmplitudeListener listener;
	private Runnable amplitudePoller = new Runnable() {

		private int divisor = 500;
		private int levelDivisor = 5;
		private int pollDelayMs = 200;

		@Override
		public void run() {
			// Worked example: a peak of 5000 gives amplitude 10, dBs 20*log10(10)=20 and level
			// 20/5=4. A peak under 500 gives amplitude 0; log10(0) is negative infinity, the int
			// cast yields Integer.MIN_VALUE, and the level is clamped to 0.
			int amplitude = recorder.getMaxAmplitude() / divisor;
			int dBs = (int) (20 * Math.log10(Math.abs(amplitude)));
			int level = dBs / levelDivisor;
			level = level < 0 ? 0 : level;
			if (null != listener) {
				listener.onAmplitude(amplitude, dBs, level);
				// The loop reschedules itself every 200 ms only while a listener is set, so
				// clearing the listener ends the loop.
				handler.postDelayed(amplitudePoller, pollDelayMs);
			}
		}
	};

	public void startRecording() throws IOException {
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// Returns without recording when storage is not mounted, leaving outputFile as it was.
			return;
		}

		String path = Environment.getExternalStorageDirectory() + File.separator
				+ "1" + File.separator
				+ new DateFormat().format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".amr";
		outputFile = new File(path);
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputFile.getAbsolutePath());

			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			outputFile.createNewFile();
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// On failure the recorder is released and nulled before rethrowing, and the poller is
			// never posted.
			recorder.release();
			recorder = null;
			throw e;
		}
		handler.post(amplitudePoller);
	}

	public File stopRecording() {
		if (null != recorder) {
            try {
                recorder.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
                handler.removeCallbacks(amplitudePoller);
            }
        }
		return outputFile;
	}

	public void setListener(OnAmplitudeListener listener){
		this.listener = listener;
	}

	public interface OnAmplitudeListener{
		void onAmplitude(int amplitude, int dBs, int level);
	}
}
