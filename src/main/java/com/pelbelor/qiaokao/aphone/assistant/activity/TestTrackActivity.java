/*
 * Test screen for TsdVideoPlayView. onCreate sets the layout, binds the views and installs a
 * player controller. Its buttons then pause or resume the player or apply a fixed colour skin, and
 * the activity lifecycle pauses the player and finally releases it. A separate chain turns a
 * blocking Volley request into an RxJava Flowable: loadAudioPage subscribes to deferAudioPage,
 * which defers to fetchAudioPage, which calls requestAudioPage and maps its checked exceptions to
 * error signals.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.tsdvideo.TsdVideoPlayView;
import com.pelbelor.tsdvideo.ZHLDYVideoPlayerController;
import com.pelbelor.tsdvideo.entity.RspSkin;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TestTrackActivity extends QKBaseActivity {
	private CompositeDisposable disposables2 = new CompositeDisposable();
	/**
	 * Assigned by ButterKnife.bind in onCreate; onPause, onDestroy and the click handler all
	 * dereference it, so none may run before binding.
	 */
	@BindView(R.id.trackView)
	TsdVideoPlayView trackView;
	/**
	 * randomDuration indexes this array with nextInt(7), so it must keep at least seven entries. One
	 * entry is 0.
	 */
	private long[] durations = {1868, 2418, 3960, 4386, 6666, 0, 18869};
	private Random random = new Random();

	/**
	 * Starts this activity with a plain intent that carries no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, TestTrackActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.test_traceview_activity);
		// Binding has to follow setContentView so that trackView can be found, and the controller
		// is set afterwards because trackView is still null before binding.
		ButterKnife.bind(this);
		ZHLDYVideoPlayerController zhlytVideoPlayerController = new ZHLDYVideoPlayerController(getApplicationContext());
		this.trackView.setVideoPlayerController(zhlytVideoPlayerController);
	}

	private void initViews() {
		HashMap<String, String> params = new HashMap();
	}

	/**
	 * btn_start runs initViews, btn_change_pent_color applies a newly built skin, and pause and
	 * continue drive the player from getZhlVideoPlayer(); btn_seek and btn_change_clear fall
	 * through with no effect.
	 */
	@OnClick({R.id.btn_seek, R.id.btn_start, R.id.btn_change_pause, R.id.btn_change_continue, R.id.btn_change_pent_color, R.id.btn_change_clear})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_seek: //跳转
				break;
			case R.id.btn_start:
				initViews();
				break;
			case R.id.btn_change_pent_color:
				trackView.updateSkin(createColorSkin());
				break;
			case R.id.btn_change_pause: //暂停
				trackView.getZhlVideoPlayer().pause();
				break;
			case R.id.btn_change_continue: //连续
				trackView.getZhlVideoPlayer().resume();
				break;
			case R.id.btn_change_clear: //清空

				break;
		}
	}

	private long randomDuration() {
		// nextInt(7) yields 0 to 6 inclusive; for example, 5 returns 0 and 6 returns 18869.
		return durations[random.nextInt(7)];
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here keeps playback from continuing while the screen is not in the foreground.
		this.trackView.getZhlVideoPlayer().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is released after super.onDestroy, so it is the last step on this activity's
		// shutdown path.
		this.trackView.release();
	}

	private RspSkin createColorSkin() {
		// Every call builds a new colour-type skin with id 1; the colours are "#RRGGBB" hex
		// strings for the background, three note colours and five shades of grey.
		RspSkin rspSkin = new RspSkin();
		rspSkin.id = 1;
		rspSkin.type = RspSkin.SKIN_TYPE_COLOR;
		rspSkin.back_img_color = "#146C80";
		rspSkin.notes1_color_rgb = "#F393F9";
		rspSkin.notes2_color_rgb = "#FCC812";
		rspSkin.notes3_color_rgb = "#04D15B";
		rspSkin.similar1_color_rgb = "#4F4F4F";
		rspSkin.similar2_color_rgb = "#666666";
		rspSkin.similar3_color_rgb = "#828282";
		rspSkin.similar4_color_rgb = "#989898";
		rspSkin.similar5_color_rgb = "#BABABA";
		return rspSkin;
	}

	private void loadAudioPage() {

		io.reactivex.observers.DisposableObserver<JSONObject> observer = new io.reactivex.observers.DisposableObserver<JSONObject>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(JSONObject recommendPageRsp) {

			}

			@Override
			public void onError(Throwable error) {

			}
		};
		// deferAudioPage is used without a scheduler, so the deferred request runs on the thread
		// that subscribes.
		deferAudioPage().subscribe(new Subscriber<JSONObject>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onSubscribe(Subscription subscription) {

			}

			@Override
			public void onNext(JSONObject audioPageRspResult) {
				// Each item that arrives is passed to the local handleResult.
				handleResult(audioPageRspResult);
			}

			@Override
			public void onError(Throwable error) {

			}

			private void handleResult(JSONObject audioPageRspResult) {

			}
		});
	}

	private Flowable<JSONObject> deferAudioPage() {
		// defer runs fetchAudioPage again for each subscription instead of once when the Flowable
		// is built, so every subscriber triggers its own request.
		return Flowable.defer((Callable<Publisher<? extends JSONObject>>) () -> fetchAudioPage());
	}

	/**
	 * Only ExecutionException and InterruptedException are caught and passed to Flowable.error; any
	 * other exception from the request leaves through the deferred callable.
	 */
	private Publisher fetchAudioPage() throws Exception {
		JSONObject audioPageRspResult = null;
		try {
			// requestAudioPage blocks until the future finishes; the two exceptions it declares
			// are the only ones mapped to an error Flowable below.
			audioPageRspResult = requestAudioPage();
		} catch (ExecutionException e) {
			e.printStackTrace();
			return Flowable.error(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return Flowable.error(e);
		}
		// On success the response is wrapped as a Flowable with one item.
		return Flowable.just(audioPageRspResult);
	}

	private JSONObject requestAudioPage() throws ExecutionException, InterruptedException {
		// The RequestFuture serves as both the response listener and the error listener, so it
		// receives whichever outcome Volley delivers.
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		String url = "http://www.xxxxx.xxxx";
		JSONObject jsonRequest = null;
		// the request is built but never added to a request queue
		JsonObjectRequest request = new JsonObjectRequest(0, url, jsonRequest, future, future);
		// get() blocks the calling thread with no timeout; a Volley error arrives wrapped in an
		// ExecutionException.
		return future.get();
	}


}
