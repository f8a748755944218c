/*
 * Wraps one shared Android MediaPlayer and tracks playback time itself rather than asking the
 * player. Position is accumulatedPosition plus the wall-clock time since startTimestamp, capped at
 * duration. Each play method resets or recreates the player and sets a data source: a local file,
 * an asset descriptor, or a URL prepared asynchronously. It then installs error and completion
 * listeners that call the PlaybackListener's onFinish and the per-call FinishCallback, and records
 * STARTED with a fresh timestamp. pause, resume, stop and seekTo move elapsed time between the
 * timestamp and the accumulator, and state decides which of them act.
 */
package com.pelbelor.qiaokao.aphone.learn.offlinebook;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import zhl.common.utils.Logger;

public class MediaPlayerController implements AudioCallbacks {
	/**
	 * A single listener is shared by every play call. release sets it to null, so it has to be set
	 * again after a release.
	 */
	private PlaybackListener listener;
	public MediaPlayer player;

	// 正常播放下startTimestamp是最后一次start、resume时间戳
	private long accumulatedPosition = 0L;
	/**
	 * Kept apart from the MediaPlayer's own internal state and used to decide what pause, resume,
	 * stop, isActive and getPosition do.
	 */
	private PlayerState state = PlayerState.MEDIA_IDE;
	private long startTimestamp = 0L;
	/**
	 * Stays -1 until a play method sets it. getDuration treats 0 as unknown and asks the player;
	 * getPosition and seekTo use this field as the upper bound.
	 */
	private int duration = -1;

	/**
	 * Private so the only instance comes from SingletonHolder.
	 */
	private MediaPlayerController() {
		player = new MediaPlayer();
	}


	public static final MediaPlayerController getInstance() {
		return SingletonHolder.INSTANCE;
	}

	@Override
	public void setEventListener(PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void release() {
		// The player reference is set to null here. The play methods check for that and build a
		// new MediaPlayer, so playback can start again after release.
		if (player != null) {
			player.release();
			player = null;
		}
		state = PlayerState.MEDIA_IDE;

		accumulatedPosition = 0L;
		startTimestamp = 0L;
		listener = null;
	}

	@Override
	public void pause() {
		try {
			if (player != null && player.isPlaying()) {
				player.setOnPreparedListener(null);
				player.pause();
				// Adds the time played since the last start or resume. For example, a start at
				// timestamp 10000 and a pause at 13000 add 3000 ms. Zeroing startTimestamp lets
				// stop tell that no running segment is left to add.
				accumulatedPosition += System.currentTimeMillis() - startTimestamp;
				startTimestamp = 0L;
				state = PlayerState.MEDIA_PAUSED;

				if (listener != null)
					listener.onPause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		// Acts only after a pause that this class recorded. A new timestamp starts the next
		// running segment.
		if (player != null && state.equals(PlayerState.MEDIA_PAUSED)) {
			player.start();
			startTimestamp = System.currentTimeMillis();
			state = PlayerState.MEDIA_STARTED;

			if (listener != null)
				listener.onStart();
		}
	}

	@Override
	public void stop() {
		// 如果正在进行播放或者暂停状态，则停止播放,（不能停止播放完毕的媒体）
		if (player != null
				&& (state.equals(PlayerState.MEDIA_STARTED)
						|| state.equals(PlayerState.MEDIA_PAUSED)
						|| state.equals(PlayerState.MEDIA_FINISHED) || state
							.equals(PlayerState.MEDIA_PREPARED))) {
			player.setOnPreparedListener(null);
			// The native stop is called only from STARTED or PAUSED. From PREPARED or FINISHED,
			// only the recorded state changes.
			if(state.equals(PlayerState.MEDIA_STARTED) || state.equals(PlayerState.MEDIA_PAUSED)) {
				player.stop();
			}
			state = PlayerState.MEDIA_STOPED;
			// After a pause, startTimestamp is 0, so nothing is added twice. After a play, the
			// running segment is added.
			accumulatedPosition += startTimestamp == 0L ? 0L : System.currentTimeMillis() - startTimestamp;

			if (listener != null)
				listener.onStop();
		}
	}

	@Override
	public void playLocal(String path, final FinishCallback callback) {

		if (player != null) {
			player.reset();
			state = PlayerState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			player.reset();
			state = PlayerState.MEDIA_IDE;
		}

		try {
			File file = new File(path);
			// The finally block closes the stream whether or not setDataSource throws.
			final FileInputStream inputStream = new FileInputStream(file);
			try {
				player.setDataSource(inputStream.getFD());
			} finally {
				inputStream.close();
			}
			// Recorded before prepare, so isActive reports true while the file is being prepared.
			state = PlayerState.MEDIA_PREPARED;
			this.attachErrorHandler();

			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					if (listener != null) {
						listener.onFinish();
					}
					if (callback != null) {
						callback.finishCallback();
					}
					return true;
				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onFinish();
					}
					if (callback != null) {
						callback.finishCallback();
					}
					state = PlayerState.MEDIA_FINISHED;
				}
			});

			player.prepare();
			player.start();
			duration = player.getDuration();
			state = PlayerState.MEDIA_STARTED;
			accumulatedPosition = 0L;
			startTimestamp = System.currentTimeMillis();

			if (listener != null) {
				Logger.d("start","start11");
				listener.onStart();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if (listener != null) {
				listener.onFinish();
			}
			if (callback != null) {
				callback.finishCallback();
			}
			state = PlayerState.MEDIA_FINISHED;
			e.printStackTrace();
		}

	}

	@Override
	public void playLocalFrom(String path, final int startDuration,
			final FinishCallback callback) {

		if (player != null) {
			player.reset();
			state = PlayerState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			player.reset();
			state = PlayerState.MEDIA_IDE;
		}

		try {
			File file = new File(path);
			final FileInputStream inputStream = new FileInputStream(file);
			try {
				player.setDataSource(inputStream.getFD());
			} finally {
				inputStream.close();
			}
			state = PlayerState.MEDIA_PREPARED;
			// No error listener is set after this one, so errors here go only to
			// stopOnNetworkError and FinishCallback is not called for them.
			this.attachErrorHandler();

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onFinish();
					}
					if (callback != null) {
						callback.finishCallback();
					}
					state = PlayerState.MEDIA_FINISHED;
				}
			});

			player.prepare();
			player.start();

			if (startDuration == 0) {
				this.duration = player.getDuration();
			}else{
				this.duration = startDuration;
			}
			state = PlayerState.MEDIA_STARTED;
			accumulatedPosition = 0L;
			startTimestamp = System.currentTimeMillis();

			if (listener != null) {
				Logger.d("start","start11");
				listener.onStart();
			}
		} catch (IllegalArgumentException e) {
			Logger.d("IllegalArgumentException","IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Logger.d("IllegalStateException","IllegalStateException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.d("IOException","IOException");
			if (listener != null) {
				listener.onFinish();
			}
			if (callback != null) {
				callback.finishCallback();
			}
			state = PlayerState.MEDIA_FINISHED;
			e.printStackTrace();
		}

	}

	@Override
	public void attachErrorHandler() {
		// 设置有关错误信息的监听器
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.d("MediaPlayerController", "Media Player error  " + what);
				stopOnNetworkError(what);
				return true;
			}
		});
	}

	/**
	 * Only that single error code shows a toast and calls stop; any other code is ignored here.
	 */
	private void stopOnNetworkError(int what) {
		// 当没有网络是，播放网络音频时，停止计时停止播放
		if (what == 261) {
			PathUtils.showToast(App.getOauthApplicationContext(),
					"网络连接失败,请检查网络设置");
			stop();
		}
	}

	@Override
	public void playPath(final String path, final FinishCallback callback,
			final int startDuration) {

		// 离线音频的播放，在此判断

		if (FileUtils.exists(DownloadManager.buildPath(2,
				0L, path))) {
			this.playLocalFrom(DownloadManager.buildPath(2,
					0L, path), startDuration, callback);
		} else {
			if (player != null) {
				player.reset();
				state = PlayerState.MEDIA_IDE;
			} else {
				player = new MediaPlayer();
				state = PlayerState.MEDIA_IDE;
			}

			// Checked only after the offline lookup. An empty path skips the player and reports a
			// finished playback at once through both callbacks.
			if (TextUtils.isEmpty(path)) {
				if (listener != null) {
					listener.onFinish();
				}
				if (callback != null) {
					callback.finishCallback();
				}
				return;
			}

			try {
				// startDuration is used the same way as in playLocalFrom: 0 is replaced by the
				// real length once prepared.
				this.duration = startDuration;
				player.setDataSource(path);

				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					// Runs after the asynchronous prepare finishes. Position tracking starts here,
					// not when the method returns.
					public void onPrepared(MediaPlayer mp) {
						player.start();// 开始播放。
						// 统计部分=====================
						accumulatedPosition = 0L;
						// 统计部分=====================
						if (duration == 0) {
							duration = player.getDuration();
						}
						Logger.d("prepare", player.getDuration()+"");
						startTimestamp = System.currentTimeMillis();
						state = PlayerState.MEDIA_STARTED;
						if (listener != null) {
							listener.onStart();
						}
					}
				});

				// 记录播放器当前状态
				state = PlayerState.MEDIA_PREPARED;

				player.prepareAsync();// 异步准备

				// 设置有关错误信息的监听器
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Only the code checked in stopOnNetworkError also stops and toasts; every
						// error then fires both finish callbacks.
						stopOnNetworkError(what);
						if (listener != null) {
							listener.onFinish();
						}
						if (callback != null) {
							callback.finishCallback();
						}
						return true;
					}
				});

				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (listener != null) {
							listener.onFinish();
						}
						if (callback != null) {
							callback.finishCallback();
						}
					}
				});

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				if (listener != null) {
					listener.onFinish();
				}
				if (callback != null) {
					callback.finishCallback();
				}
				state = PlayerState.MEDIA_FINISHED;
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Reads only the slice of the asset file given by the descriptor's start offset and length.
	 * The player is prepared synchronously, and duration is taken before playback starts.
	 */
	public void playAsset(AssetFileDescriptor afd, final FinishCallback callback){
		if (player != null) {
			player.reset();
			state = PlayerState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			state = PlayerState.MEDIA_IDE;
		}
		
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
			duration = player.getDuration();
			state = PlayerState.MEDIA_PREPARED;
			this.attachErrorHandler();

			// 设置有关错误信息的监听器
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (listener != null) {
						listener.onFinish();
					}
					if (callback != null) {
						callback.finishCallback();
					}
					return true;
				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Setting the accumulator to the full length makes position-based bookkeeping
					// see the clip as played to the end.
					accumulatedPosition = duration;
					if (listener != null) {
						listener.onFinish();
					}
					if (callback != null) {
						callback.finishCallback();
					}
				}
			});

			player.start();
			accumulatedPosition = 0L;
			startTimestamp = System.currentTimeMillis();
			state = PlayerState.MEDIA_STARTED;
			
			if (listener != null) {
				listener.onStart();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void replay() {
		seekTo(0);
		player.start();
		state = PlayerState.MEDIA_STARTED;
		accumulatedPosition = 0L;
		duration = getDuration();
		startTimestamp = System.currentTimeMillis();
	}

	@Override
	public void reset() {
		// Leaves duration and startTimestamp unchanged; the next play call sets them again.
		player.reset();
		state = PlayerState.MEDIA_IDE;
		accumulatedPosition = 0L;
	}
	
	@Override
	public int getDuration() {
		// 0 means unknown, so the player is asked. The initial -1 is returned as it is.
		if (duration != 0) {
			return duration;
		} else {
			return player.getDuration();
		}
	}

	@Override
	public boolean isActive() {
		// True while a prepare is pending (PREPARED) or while the player reports playing. If the
		// player throws IllegalStateException, the answer is false.
		if (player != null) {
			try {
				return state == PlayerState.MEDIA_PREPARED || player
						.isPlaying();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public PlayerState getState() {
		return state;
	}

	@Override
	public int getPosition() {
		try {
			// For example, 3000 ms accumulated, a resume at 10000 and now at 12500 give min(5500,
			// duration). A stopped, finished or idle player reports 0.
			if (player != null && player.isPlaying()) {
				return (int) Math.min(accumulatedPosition
						+ System.currentTimeMillis() - startTimestamp, duration);
			} else if (state == PlayerState.MEDIA_PAUSED) {
				return (int) Math.min(accumulatedPosition, duration);
			} else {
				return 0;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public void seekTo(int position) {
		if (player != null) {
			// Positions at or past duration are ignored. Example: with duration 20000,
			// seekTo(25000) does nothing. While duration is still -1, every seek is ignored.
			if (position < duration) {
				player.seekTo(position);
				accumulatedPosition = position;
				startTimestamp = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void setSpeed(float speed) {
		new UnsupportedOperationException("MediaPlayer no support");
	}

	/**
	 * INSTANCE is created when getInstance first loads this holder class. The JVM's class
	 * initialization makes that happen exactly once.
	 */
	private static class SingletonHolder {
		private static final MediaPlayerController INSTANCE = new MediaPlayerController();
	}
}
