/*
 * Prepares and runs a live room where the teacher's pen strokes are replayed over page images. The
 * first step is an auth task, which runs in the background; on success, the subclass loads the
 * live data and passes it to handleQuestionMapping. That method either finds every mapped image in
 * the local cache or downloads the images one at a time through Volley. After that,
 * BitmapSliceTask crops each image to the template's print area and adds it as a page of
 * liveRecordView. It then sets up the drawing surface and the default pen and calls
 * onResourcesReady. The path lists and counts are shared fields: the cache check or the download
 * queue fills them, and the slice task reads them.
 */
package com.pelbelor.qiaokao.aphone.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.android.volley.ProgressListener;
import com.android.volley.Response;
import com.android.volley.toolbox.DownloadRequest;
import com.pelbelor.livelib.recording.BosUploader;
import com.pelbelor.livelib.d.AppGlobals;
import com.pelbelor.livelib.core.player.BaseLivePlayer;
import com.pelbelor.livelib.baidurtc.BaiduRtcPlayer;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.entity.LiveConfig;
import com.pelbelor.livelib.host.LiveRoomHost;
import com.pelbelor.livelib.listener.RoomEventListener;
import com.pelbelor.livelib.view.LiveRecordPlayView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.entity.DownLoadEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.VolleyManager;
import com.pelbelor.qiaokao.aphone.home.entity.TemplateConfigInfo;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.ServerHost;

public abstract class BasePointLiveActivity extends BaseIMLiveActivity implements LiveRoomHost {
    /**
     * Pen widths stored as strings and picked by penSizeIndex through getPenSizeOption, which
     * clamps the index. The default index 1 selects "3".
     */
    public static final String[] PEN_SIZES = {"1", "3", "5", "10", "20"};

    private LiveAuthTask authTask;
    private BitmapSliceTask bitmapTask;
    /**
     * Held as a long and cast to int when applied; 0xffff0000 is opaque red in ARGB.
     */
    private long penColor = 0xffff0000L;
    private int penSizeIndex = 1;
    private int penWidthLevel;
    protected LiveRecordPlayView liveRecordView; // 主要的绘制和互动区域视图
    // 主题和答案图片的异步加载集合
    private ArrayList<DownLoadEntity> pendingDownloads = new ArrayList<>();
    /**
     * One callback instance serves as the success, error and progress listener for every download
     * request.
     */
    private DownloadCallback downloadCallback = new DownloadCallback();
    /**
     * The request most recently handed to the queue, kept so onDestroy can cancel it.
     */
    private DownloadRequest currentRequest;
    /**
     * Paths of type-1 images, in the order of the mapping list; the list position becomes the page
     * index in BitmapSliceTask.
     */
    private List<String> primaryImagePaths;
    /**
     * Paths of type-2 images, added as pages with the secondary flag set.
     */
    private List<String> secondaryImagePaths;
    /**
     * Sizes of the two path lists, taken once the lists are complete and passed to
     * liveRecordView.initPages.
     */
    private int primaryImageCount;
    private int secondaryImageCount;

    protected BaseLivePlayer liveEngine; // 直播引擎
    protected TemplateConfigInfo templateConfig;


    /**
     * 画笔同步
     */
    @Override
    public void onPointReceived(LiveBezierPointEntity LiveBezierPointEntity) {
        liveRecordView.drawPoint(LiveBezierPointEntity);
    }

    @Override
    public void onPointReceivedWithId(LiveBezierPointEntity LiveBezierPointEntity, long liveId) {
        // Stamps the live id onto the received entity itself before drawing it.
        LiveBezierPointEntity.lId = liveId;
        liveRecordView.drawPoint(LiveBezierPointEntity);
    }


    protected void startAuthTask() {
        // Only one auth task runs at a time; a finished task is replaced by a new one, which also
        // makes retries possible.
        if (authTask == null || authTask.getStatus() != AsyncTask.Status.RUNNING) {
            authTask = new LiveAuthTask();
            authTask.execute();
        }
    }

    /**
     * 初始化直播引擎
     */
    protected void initLiveEngine() {
        // The engine gets the activity only through a WeakReference.
        liveEngine = new BaiduRtcPlayer(new WeakReference<>(this));
        liveEngine.registerListener(new RoomEventListener() {
            @Override
            public void onJoinSuccess() {
                // Read by LiveActivity when leaving, to decide whether to stop the engine instead
                // of finishing at once.
                joinedRoom = true;
            }

            @Override
            public void onStreamEnd() {
                // The stop is posted to the UI thread so it runs there whichever thread delivers
                // the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (liveEngine != null) {
                            liveEngine.stop();
                        }
                    }
                });
            }

            @Override
            public void onStreamStart() {

            }

            @Override
            public void onRoomClose() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The IM group is left only if it was joined, before the screen closes.
                        if (imGroupJoined) {
                            leaveTeacherGroup(liveInfo.teacher_uid);
                        }
                        finish();
                    }
                });

            }

            @Override
            public void onUsersChanged(long[] uids, long[] streamIds) {

            }

            @Override
            public void onMessage(String action, String msg) {

            }

            @Override
            public void onError(String action, String msg) {

            }
        });
        // The join starts right after the listener is registered, so onJoinSuccess is observed.
        joinLiveRoom();
    }


    @Override
    protected void releaseLive() {
            stopLiveEngine();

    }


    protected void stopLiveEngine() {
        if (liveEngine != null) {
            liveEngine.stop();
        }
    }


    private void startBitmapTask() {
        // 二次裁剪图片
        if (bitmapTask != null && bitmapTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        bitmapTask = new BitmapSliceTask();
        bitmapTask.execute();
    }


    /**
     * Decodes each image file in the background and crops the rectangle starting at
     * (calibrate_coor_x, calibrate_coor_y) with the print width and height. For example, x=10,
     * y=20, width 800 and height 600 keep pixels 10–809 across and 20–619 down.
     * Bitmap.createBitmap throws if that rectangle runs past the decoded image. templateConfig
     * must therefore be set before this task starts.
     */
    private class BitmapSliceTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute on the main thread.
         */
        private boolean decodeFailed;

        @Override
        protected Void doInBackground(Void... voids) {
            if (primaryImagePaths != null) {
                for (int i = 0; i < primaryImagePaths.size(); i++) {
                    Bitmap layer1Bitmap = BitmapFactory.decodeFile(primaryImagePaths.get(i));
                    // A file that fails to decode ends the whole loop. onPostExecute then reports
                    // failure.
                    if (layer1Bitmap == null) {
                        decodeFailed = true;
                        return null;
                    }
                    Bitmap myBitmap = Bitmap.createBitmap(layer1Bitmap,
                            templateConfig.calibrate_coor_x, templateConfig.calibrate_coor_y,
                            templateConfig.print_content_width, templateConfig.print_content_height);

                    // false marks a primary page; i is the position within the primary list.
                    liveRecordView.addPageBitmap(liveSkipEntity.live_id, myBitmap, false, i);
                }
            }
            // Secondary images are handled only after every primary image decoded; their indexes
            // restart at 0.
            if (secondaryImagePaths != null) {
                for (int i = 0; i < secondaryImagePaths.size(); i++) {
                    Bitmap layer2Bitmap = BitmapFactory.decodeFile(secondaryImagePaths.get(i));
                    if (layer2Bitmap == null) {
                        decodeFailed = true;
                        return null;
                    }
                    Bitmap myBitmap = Bitmap.createBitmap(layer2Bitmap,
                            templateConfig.calibrate_coor_x, templateConfig.calibrate_coor_y,
                            templateConfig.print_content_width, templateConfig.print_content_height);

                    liveRecordView.addPageBitmap(liveSkipEntity.live_id, myBitmap, true, i);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (decodeFailed) {
                onResourcesFailed();
                return;
            }
            // The drawing layer is twice the print size in each direction. An 800x600 print area
            // gives a 1600x1200 ARGB_8888 bitmap, which is 7,680,000 bytes at 4 bytes per pixel.
            Bitmap drawingBitmap = Bitmap.createBitmap(templateConfig.print_content_width * 2, templateConfig.print_content_height * 2, Bitmap.Config.ARGB_8888);
            liveRecordView.initPages(liveSkipEntity.live_id,
                    primaryImageCount,
                    secondaryImageCount,
                    drawingBitmap);
            liveRecordView.setShowPencil(true);

            // The pen is reset to red at size 3 every time pages are set up.
            applyDefaultPen();

            onResourcesReady();
        }
    }

    /**
     * 同步资源
     *
     * @param res 直播数据
     */
    protected void handleQuestionMapping(RspLiveEntity res){

        // 检查缓存资源
        if (allImagesCached(res.question_mapping_list)) {
            // A full cache hit goes straight to slicing with the path lists just filled by
            // allImagesCached.
            startBitmapTask();
        } else {
            // A miss leaves the lists partly filled by allImagesCached, so they are emptied here.
            // Otherwise queueImageDownloads would add the cached paths a second time and shift the
            // page indexes.
            if (primaryImagePaths != null) {
                primaryImagePaths.clear();
            }
            if (secondaryImagePaths != null) {
                secondaryImagePaths.clear();
            }

            queueImageDownloads(res);
        }

    }

    /**
     * 判断图片是否已经存在
     */
    private boolean allImagesCached(List<SubjectAndAnswerImage> images) {
        // A null list counts as not cached, so queueImageDownloads then reports failure.
        if (images == null) {
            return false;
        }

        // Stops at the first missing file. For example, with [type 1 cached, type 2 missing], the
        // primary list gets one path and false is returned, leaving the counts untouched. Items of
        // other types are skipped. An empty list returns true with both counts 0.
        for (SubjectAndAnswerImage item : images) {
            if (item.type == 1) {
                if (primaryImagePaths == null) {
                    primaryImagePaths = new ArrayList<>();
                }
                // The same URL-to-path mapping is used as the download save path, so a finished
                // download is found here on the next check.
                String path = MediaCacheUtil.getGlobalImagePath(item.combine_image_url);
                File file = new File(path);
                if (file.exists()) {
                    primaryImagePaths.add(path);
                } else {
                    return false;
                }
            } else if (item.type == 2) {
                if (secondaryImagePaths == null) {
                    secondaryImagePaths = new ArrayList<>();
                }
                String path = MediaCacheUtil.getGlobalImagePath(item.combine_image_url);
                File file = new File(path);
                if (file.exists()) {
                    secondaryImagePaths.add(path);
                } else {
                    return false;
                }
            }
        }

        // The counts are only updated when every file was found.
        primaryImageCount = primaryImagePaths == null ? 0 : primaryImagePaths.size();
        secondaryImageCount = secondaryImagePaths == null ? 0 : secondaryImagePaths.size();
        return true;
    }


    private void queueImageDownloads(RspLiveEntity res) {
        // Without a mapping list there is nothing to load, so failure is reported at once.
        if (res.question_mapping_list == null) {
            onResourcesFailed();
            return;
        }
        // Every type-1 and type-2 item is queued, even if its file already exists. Downloads
        // follow the mapping-list order, interleaving both types.
        for (SubjectAndAnswerImage item : res.question_mapping_list) {
            if (item.type == 1) {
                if (primaryImagePaths == null) {
                    primaryImagePaths = new ArrayList<>();
                }
                String path = MediaCacheUtil.getGlobalImagePath(item.combine_image_url);

                primaryImagePaths.add(path);
                pendingDownloads.add(new DownLoadEntity(item.combine_image_url, path));
            } else if (item.type == 2) {
                if (secondaryImagePaths == null) {
                    secondaryImagePaths = new ArrayList<>();
                }
                String path = MediaCacheUtil.getGlobalImagePath(item.combine_image_url);
                secondaryImagePaths.add(path);
                pendingDownloads.add(new DownLoadEntity(item.combine_image_url, path));
            }

        }

        // The counts come from the full lists before any download runs, so they are already set
        // when slicing starts.
        primaryImageCount = primaryImagePaths == null ? 0 : primaryImagePaths.size();
        secondaryImageCount = secondaryImagePaths == null ? 0 : secondaryImagePaths.size();

        // Only the first download is started here; each later one is started from DownloadCallback
        // when the previous one finishes.
        downloadNextImage();
    }

    /**
     * 开始图片下载
     */
    private void downloadNextImage() {
        // Downloads run strictly one at a time: the head entry is queued and then removed. On an
        // empty queue nothing is requested.
        if (pendingDownloads != null && pendingDownloads.size() > 0) {
            currentRequest = buildDownloadRequest(pendingDownloads.get(0));
            VolleyManager.getInstance().addToRequestQueue(currentRequest);
            pendingDownloads.remove(0);
        }
    }

    private DownloadRequest buildDownloadRequest(DownLoadEntity download) {
        // The file is saved to the cache path that allImagesCached and BitmapSliceTask read.
        DownloadRequest request = new DownloadRequest(download.url, download.savePath, downloadCallback, downloadCallback);
        // The cast matches the ProgressListener that DownloadCallback implements; its progress
        // method does nothing.
        request.setProgressListener((ProgressListener) downloadCallback);
        return request;
    }


    /**
     * 资源下载回调
     */
    private class DownloadCallback implements Response.Listener<File>, Response.ErrorListener, ProgressListener {


        @Override
        public void onResponse(File response) {
            onDownloadFinished(response);
        }

        @Override
        public void onProgress(boolean downloading, long xferedBytes, long totalBytes) {

        }

        /**
         * The head entry is removed when it is queued, so an empty list here means the file that
         * just arrived was the last. With three entries, A is queued (2 left), then B (1 left),
         * then C (0 left); when C completes, slicing starts.
         */
        public void onDownloadFinished(File response) {
            if (pendingDownloads.size() == 0) {
                startBitmapTask();
            } else {
                downloadNextImage();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // One failed download ends the whole load. The entries still in pendingDownloads are
            // not requested.
            onResourcesFailed();
        }
    }

    /**
     * 全部资源加载完成
     */
    protected abstract void onResourcesReady();

    /**
     * 资源加载失败
     */
    protected abstract void onResourcesFailed();

    /**
     * 直播授权检查
     */
    private class LiveAuthTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // The auth check runs off the main thread because it goes through the network host.
            return checkLiveAuth();
        }

        @Override
        protected void onPostExecute(Boolean authorized) {
            onAuthChecked(authorized);
        }

        protected Boolean checkLiveAuth() {
            // The check takes the server host and the current user's access token, and its boolean
            // result decides the rest of startup.
            boolean authorized = BosUploader.checkAuth(ServerHost.getHost(),
                    App.getToken().access_token);
            return authorized;
        }

        protected void onAuthChecked(Boolean authorized) {
            if (authorized) {
                // The user globals are set before the subclass continues with onLiveInitSucceeded.
                setupLiveUser();
                onLiveInitSucceeded();
            } else {
                onLiveInitFailed();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // cancel(true) also keeps the callbacks of a cancelled AsyncTask from reaching
        // onPostExecute, so no UI work runs after destruction.
        if (authTask != null) {
            authTask.cancel(true);
        }

        if (bitmapTask != null) {
            bitmapTask.cancel(true);
        }

        // Only the latest request can still be in flight, because downloads run one after another.
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        super.onDestroy();
    }

    /**
     * 恢复默认画笔状态
     */
    private void applyDefaultPen() {
        resetPenDefaults();
        liveRecordView.setPenColor((int) penColor);
        // Integer.valueOf turns the chosen string into a width; index 1 gives 3.
        liveRecordView.setPenSize(Integer.valueOf(getPenSizeOption(penSizeIndex)));
    }

    private void resetPenDefaults() {
        penSizeIndex = 1;
        penWidthLevel = 1;
        penColor = 0xffff0000L;
    }

    private String getPenSizeOption(int index) {
        // The index is clamped to the ends: 7 becomes 4, giving "20", and -2 becomes 0, giving
        // "1".
        if (index >= PEN_SIZES.length) {
            index = PEN_SIZES.length - 1;
        }
        if (index < 0) {
            index = 0;
        }
        return PEN_SIZES[index];
    }

    protected abstract void onLiveInitFailed();

    protected abstract void onLiveInitSucceeded();

    /**
     * 加入直播
     */
    protected void joinLiveRoom() {
        // Joins as a viewer, not a speaker, using fields of liveInfo and liveSkipEntity. Both must
        // be loaded before the engine is started.
        LiveConfig config = new LiveConfig();
        config.roomName =liveInfo.room_name;
        config.isSpeaker = false;
        config.objKey =liveInfo.bos_object_key;
        config.rtcToken =liveInfo.rtc_token;
        config.liveId =liveSkipEntity.live_id;
        // The engine draws the room's content into liveRecordView.
        liveEngine.start(liveRecordView, config);
    }


    protected void setupLiveUser() {
        // The library's globals get the application context and the current user's id and real
        // name.
        AppGlobals.init(App.get());
        AppGlobals.setUserInfo(new AppGlobals.UserInfo(App.getUserInfo().user_id, App.getUserInfo().real_name));
    }


}
