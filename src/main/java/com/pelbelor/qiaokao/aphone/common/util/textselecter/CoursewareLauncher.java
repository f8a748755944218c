/*
 * Loads a courseware for a learning-menu model and opens it in the courseware activity. A
 * ModelInfoRequest first fetches the model info. A background thread then downloads the first
 * courseware's JSON descriptor and parses its "data" field into a CourseWareTemp. Back on the UI
 * thread, any data or resource file not yet on disk is downloaded, and the activity is started
 * with the local paths. A single static loading dialog is shared by all calls: showLoading
 * replaces any earlier one, and the request and fetch failure paths clear it with dismissLoading.
 */
package com.pelbelor.qiaokao.aphone.common.util.textselecter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.api.ModelInfoRequest;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import com.pelbelor.qiaokao.aphone.common.entity.ModelInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.base.LoadingDialog;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

public class CoursewareLauncher {

    /**
     * Static and shared by every launch, so only one dialog is tracked at a time and a new launch
     * replaces the previous one.
     */
    private static LoadingDialog loadingDialog;

    /**
     * 主入口：根据 Model 信息加载并启动课件
     */
    public static void launchCourseware(LearnMenuEntity.Model model, Context context, int imageStory) {
        // Shown before the request so it covers the network round trip. Every non-success branch
        // below dismisses it, and the success branch leaves that job to fetchCourseware.
        showLoading(context);

        // imageStory goes to the request builder along with the model id, and the callback decides
        // whether to continue or give up.
        RequestSender.send(new ModelInfoRequest()
                .build(model.model_id, imageStory), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    ModelInfoEntity data = (ModelInfoEntity) response.getData();
                    if (data != null) {
                        // A non-null body continues off the main thread because fetchCourseware
                        // does blocking network I/O.
                        loadCoursewareAsync(data, context);
                    } else {
                        // Null data ends quietly: the dialog closes and no toast is shown.
                        dismissLoading();
                    }
                } else {
                    ToastUtil.showCenteredToast(response.getMsg());
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Request request, String errorMsg) {
                ToastUtil.showCenteredToast(errorMsg);
                dismissLoading();
            }
        });
    }

    /**
     * Starts a new plain thread on each call, with no pooling and no cancellation hook.
     */
    private static void loadCoursewareAsync(ModelInfoEntity data, Context context) {
        new Thread(() -> fetchCourseware(data, context)).start();
    }

    /**
     * Runs on the worker thread; a null or empty courseware list stops early with a "resource
     * missing" toast.
     */
    private static void fetchCourseware(ModelInfoEntity data, Context context) {
        try {
            if (data == null || data.getCourseware_list() == null || data.getCourseware_list().isEmpty()) {
                dismissLoading();
                ToastUtil.showCenteredToast("资源不存在");
                return;
            }

            // Only the first courseware entry is used, and any further entries in the list are
            // ignored.
            String url = data.getCourseware_list().get(0).getCourseware_url();
            InputStream inputStream = ((HttpURLConnection) new URL(url).openConnection()).getInputStream();
            String result = IOUtils.readStreamAsString(inputStream, "utf-8");

            JSONObject json = new JSONObject(result);
            // Any exception goes to the catch below and shows a generic load error. That includes
            // a bad URL, an HTTP error, malformed JSON, or getString throwing because "data" is
            // absent.
            String dataJson = json.getString("data");

            CourseWareTemp temp = JsonHp.getGson().fromJson(dataJson, CourseWareTemp.class);

            // Opening hops back to the UI thread because it may start a download and an activity.
            App.runOnUIThread(() -> openCourseware(temp, context));

        } catch (Exception e) {
            dismissLoading();
            ToastUtil.showCenteredToast("资源加载异常");
        }
    }

    /**
     * Proceeds only when both URLs are present; otherwise nothing opens and no message appears.
     * The dialog is dismissed as soon as downloadAndOpen returns, even while a download it started
     * is still running.
     */
    private static void openCourseware(CourseWareTemp temp, Context context) {
        if (temp != null && !TextUtils.isEmpty(temp.courseware_data_url) &&
                !TextUtils.isEmpty(temp.courseware_resource_url)) {
            // Both flags are false here, so the launching context is not finished from this path.
            downloadAndOpen(temp, context, false, false);
        }
        dismissLoading();
    }

    /**
     * isEnhance decides whether a BaseActivity context finishes once the courseware starts;
     * isRemem is not read. Files are cached at DownloadManager.buildPath(6, 0L, url), so a file
     * already on disk is skipped. Exceptions are only printed.
     */
    private static void downloadAndOpen(CourseWareTemp coursewareEntity, Context context, boolean isEnhance, boolean isRemem) {
        List<ResourceFileEn> resourceFiles = new ArrayList<>();
        try {
            if (coursewareEntity != null) {
                CourseExtraInfoEntity courseExtraInfoEntity = new CourseExtraInfoEntity();
                courseExtraInfoEntity.courseware_id = coursewareEntity.courseware_id;

                resourceFiles.clear();

                // Queues the data file only if its URL is set and nothing exists yet at its cached
                // path.
                if (!TextUtils.isEmpty(coursewareEntity.courseware_data_url) &&
                        !FileUtils.exists(DownloadManager.buildPath(6, 0L, coursewareEntity.courseware_data_url))) {

                    ResourceFileEn courseResources = new ResourceFileEn();
                    courseResources.id = 0L;
                    courseResources.type = 6;
                    courseResources.url = coursewareEntity.courseware_data_url;
                    resourceFiles.add(courseResources);
                }

                // The same check for the resource file. Both entries share type 6 and id 0, so
                // their cache paths differ only by URL.
                if (!TextUtils.isEmpty(coursewareEntity.courseware_resource_url) &&
                        !FileUtils.exists(DownloadManager.buildPath(6, 0L, coursewareEntity.courseware_resource_url))) {

                    ResourceFileEn resourceFile = new ResourceFileEn();
                    resourceFile.id = 0L;
                    resourceFile.type = 6;
                    resourceFile.url = coursewareEntity.courseware_resource_url;
                    resourceFiles.add(resourceFile);
                }

                // Example: if the data file is cached and the resource file is missing, one entry
                // is downloaded before opening. If both are cached, the list is empty and the else
                // branch opens at once.
                if (!resourceFiles.isEmpty()) {
                    ResourceDownloader downLoader = new ResourceDownloader(1
                            , context, resourceFiles, new ResourceDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            // Paths are rebuilt with the same arguments used for the existence
                            // checks, so they point at the files just downloaded.
                            String coursePath = DownloadManager.buildPath(6, 0L, coursewareEntity.courseware_data_url);
                            String resourcePath = DownloadManager.buildPath(6, 0L, coursewareEntity.courseware_resource_url);

                            // Fully qualified to reach the same-named class in the activity
                            // package rather than this utility.
                            com.pelbelor.qiaokao.aphone.common.activity.CoursewareLauncher.start(context, coursePath, resourcePath, courseExtraInfoEntity);

                            if (isEnhance && context instanceof BaseActivity) {
                                ((BaseActivity) context).finish();
                            }

                        }

                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onProgress(int i) {

                        }

                        @Override
                        public void onDownloadPaused() {

                        }

                        @Override
                        public void onDownloadFailed() {
                            if (context != null) {
                                // The loading dialog is not touched here, because openCourseware
                                // already dismissed it after starting the download.
                                Toast.makeText(context, "资源获取失败，请重新进入", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    downLoader.startDownload();
                } else {
                    // Every needed file is already cached, so the activity starts with no
                    // download.
                    com.pelbelor.qiaokao.aphone.common.activity.CoursewareLauncher.start(context, DownloadManager.buildPath(6, 0L, coursewareEntity.courseware_data_url), DownloadManager.buildPath(6, 0L, coursewareEntity.courseware_resource_url), courseExtraInfoEntity);

                    if (isEnhance && context instanceof BaseActivity) {
                        ((BaseActivity) context).finish();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI 工具
     */
    public static void showLoading(Context context) {
        // Clears any earlier dialog first so the static field never loses track of an open one.
        if (loadingDialog != null) {
            dismissLoading();
        }
        // Contexts that are not a FragmentActivity get no dialog, so the field stays null and
        // later dismissLoading calls do nothing.
        if (context instanceof FragmentActivity) {
            loadingDialog = new LoadingDialog.Builder((FragmentActivity) context, R.layout.loading_request_default)
                    .setCancelable(false).build();
        }
    }

    public static void dismissLoading() {
        // The null check makes repeated calls harmless, and clearing the field lets the next
        // showLoading build a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
