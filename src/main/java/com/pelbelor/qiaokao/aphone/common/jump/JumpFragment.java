/*
 * Runs jump operations for an activity from a fragment without a view that addTo attaches at most
 * once. It observes two view models scoped to the activity. Each JumpOpEntity posted to
 * JumpOpViewModel is routed by op_type: some types start a courseware or audio request on
 * CourseWareViewModel, and one type opens a video directly. Results come back through LiveData to
 * handleCourseWareResource and handleAudioResource. These open the player or courseware, or show
 * the error message. A loading indicator is shown before each request and dismissed on the result,
 * download callback or launch.
 */
package com.pelbelor.qiaokao.aphone.common.jump;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.qiaokao.aphone.common.activity.CoursewareLauncher;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base2.CourseWareViewModel;
import com.pelbelor.qiaokao.aphone.common.base2.JumpOpViewModel;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that handles jump operations (video, audio, courseware).
 */
public class JumpFragment extends BaseRefreshFragment {
    /**
     * addTo looks the fragment up by this tag, so repeated calls do not add a second instance.
     */
    private static final String FRAGMENT_TAG = "QK_JUMP_CON";
    
    /**
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     * executePendingTransactions then runs the add at once, so an immediate second call finds the
     * fragment by tag.
     */
    public static void addTo(FragmentActivity activity) {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fm.beginTransaction().add(new JumpFragment(), FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }
    
    private JumpOpViewModel jumpModel;
    private CourseWareViewModel resourceModel;
    /**
     * Main-thread handler; onDestroy clears its queue and then drops it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModels();
    }
    
    /**
     * The providers are scoped to the activity, so these are the same view-model instances the
     * activity and its other fragments get. The observers are tied to this fragment's lifecycle
     * and are removed when it is destroyed.
     */
    private void initViewModels() {
        jumpModel = ViewModelProviders.of(getActivity()).get(JumpOpViewModel.class);
        jumpModel.jumpOpData.observe(this, this::dispatchJump);
        
        resourceModel = ViewModelProviders.of(getActivity()).get(CourseWareViewModel.class);
        resourceModel.courseWareTemp.observe(this, this::handleCourseWareResource);
        
        resourceModel.getAudioInfo().observe(this, this::handleAudioResource);
    }
    
    /**
     * Routes by op_type. 117 loads courseware by source_id and subject_id. 115 goes to
     * openCourseEdition. 10020 goes to openByGuid. 114 opens a video. Any other code does nothing.
     * jumpOpEntity must not be null.
     */
    private void dispatchJump(JumpOpEntity jumpOpEntity) {
        switch (jumpOpEntity.op_type) {
            case 117:
                showDefaultLoading();
                resourceModel.loadCourseWareTempPage(jumpOpEntity.source_id, jumpOpEntity.subject_id);
                break;
            case 115:
                openCourseEdition(jumpOpEntity);
                break;
            case 10020:
                openByGuid(jumpOpEntity);
                break;
            case 114:
                // videoUrl wins over redirect_url, and remark is the title for both. If both URLs
                // are empty, nothing opens and no message is shown.
                if (!TextUtils.isEmpty(jumpOpEntity.videoUrl)) {
                    VideoActivity.startWithUrlAndTitle(getContext(), jumpOpEntity.videoUrl, jumpOpEntity.remark);
                } else if (!TextUtils.isEmpty(jumpOpEntity.redirect_url)) {
                    VideoActivity.startWithUrlAndTitle(getContext(), jumpOpEntity.redirect_url, jumpOpEntity.remark);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Only a success whose data has both URLs non-empty reaches openCourseWare. The loading
     * indicator stays up in that case until openCourseWare dismisses it on launch or in a download
     * callback. Any other outcome dismisses loading and shows a toast.
     */
    private void handleCourseWareResource(Resource resource) {
        if (resource.status == Resource.Status.SUCCESS) {
            final CourseWareTemp courseWareTemp = (CourseWareTemp) resource.data;
            if (!TextUtils.isEmpty(courseWareTemp.courseware_data_url) && !TextUtils.isEmpty(courseWareTemp.courseware_resource_url)) {
                openCourseWare(courseWareTemp, getContext(), false, false);
            } else {
                dismissLoading();
                ToastUtil.showCenteredToast("加载资源出错");
            }
        } else {
            dismissLoading();
            ToastUtil.showCenteredToast(resource.message);
        }
    }
    
    /**
     * Loading is dismissed first, whatever the status. On success, the single audio_url and
     * disc_name become a one-item list in a MusicEntity typed UNKNOWN, and that entity is handed
     * to the player screen.
     */
    private void handleAudioResource(Resource resource) {
        dismissLoading();
        if (resource.status == Resource.Status.SUCCESS) {
            AudioInfoEntity audioInfoEntity = (AudioInfoEntity) resource.data;
            ArrayList<MusicEntity.MusicData> musicList = new ArrayList<>();
            musicList.add(new MusicEntity.MusicData().setUrl(audioInfoEntity.audio_url).setTitle(audioInfoEntity.disc_name));
            MusicEntity musicEntity = new MusicEntity();
            musicEntity.setList(musicList).setMusicType(MusicType.UNKNOWN);
            MusicPlayActivity.startWithEntity(getContext(), musicEntity);
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }
    
    /**
     * An edition_id of exactly 1 calls loadAudioInfoPage; any other value calls loadAudioInfo.
     * Both pass source_id and subject_id and show loading first.
     */
    private void openCourseEdition(JumpOpEntity jumpOpEntity) {
        if (jumpOpEntity.edition_id == 1) {
            showDefaultLoading();
            resourceModel.loadAudioInfoPage(jumpOpEntity.source_id, jumpOpEntity.subject_id);
        } else {
            showDefaultLoading();
            resourceModel.loadAudioInfo(jumpOpEntity.source_id, jumpOpEntity.subject_id);
        }
    }
    
    /**
     * An empty guid never reaches the view model and no loading is shown; the user only sees a
     * parameter-error toast.
     */
    private void openByGuid(JumpOpEntity jumpOpEntity) {
        if (!TextUtils.isEmpty(jumpOpEntity.guid)) {
            showDefaultLoading();
            resourceModel.loadCourseWareTempById(jumpOpEntity.guid);
        } else {
            ToastUtil.showCenteredToast("参数错误");
        }
    }
    
    /**
     * Collects each of the two courseware URLs whose local file, built with type 6 and id 0, does
     * not exist yet. For example, if the data file is cached but the resource file is not, one
     * entry is queued. With nothing queued it launches at once; otherwise it downloads the queued
     * files and launches from onSuccess. Any exception is caught and printed.
     */
    private void openCourseWare(CourseWareTemp courseWareTemp, Context context, boolean fromCourse, boolean startSingleCourse) {
        List<ResourceFileEn> tmpFileEns = new ArrayList<>();
        try {
            if (courseWareTemp != null) {
                String courseDataPath = null;
                String courseResourcePath = null;
    
                // Created before the branch so both launch paths, immediate and after download,
                // pass the same courseware_id.
                final CourseExtraInfoEntity extraInfoEntity = new CourseExtraInfoEntity();
                extraInfoEntity.courseware_id = courseWareTemp.courseware_id;
                
                tmpFileEns.clear();
                if (!TextUtils.isEmpty(courseWareTemp.courseware_data_url)) {
                    // The same buildPath(6, 0, url) arguments are used again in both launch
                    // branches, so the existence check and the launch refer to the same file.
                    final String path = DownloadManager.buildPath(6, 0, courseWareTemp.courseware_data_url);
                    if (!FileUtils.exists(path)) {
                        ResourceFileEn resInfo = new ResourceFileEn();
                        resInfo.id = 0;
                        resInfo.type = 6;
                        resInfo.url = courseWareTemp.courseware_data_url;
                        tmpFileEns.add(resInfo);
                    }
                }
                // Same check for the resource URL. An empty URL is never queued, but the launch
                // still builds a path from it.
                if (!TextUtils.isEmpty(courseWareTemp.courseware_resource_url)) {
                    final String path = DownloadManager.buildPath(6, 0, courseWareTemp.courseware_resource_url);
                    if (!FileUtils.exists(path)) {
                        ResourceFileEn resInfo = new ResourceFileEn();
                        resInfo.id = 0;
                        resInfo.type = 6;
                        resInfo.url = courseWareTemp.courseware_resource_url;
                        tmpFileEns.add(resInfo);
                    }
                }
                // 下载的方法
                if (!tmpFileEns.isEmpty()) {
                    // Launch waits for onSuccess, so the launcher never gets a path whose file is
                    // still missing.
                    ResourceDownloader resourceDownloader = new ResourceDownloader(1, context, tmpFileEns, new ResourceDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadPaused() {
                        }
                        
                        @Override
                        public void onDownloadFailed() {
                            // On failure, loading is dismissed and a toast is shown if a context
                            // is available; nothing is launched.
                            dismissLoading();
                            if (context != null) {
                                Toast.makeText(context, "资源获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        
                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            // 下载成功，准备加载
                            String newCourseDataPath = DownloadManager.buildPath(6, 0, courseWareTemp.courseware_data_url);
                            String newCourseResourcePath = DownloadManager.buildPath(6, 0, courseWareTemp.courseware_resource_url);
                            CoursewareLauncher.start(context, newCourseDataPath, newCourseResourcePath, extraInfoEntity);
                        }
                        
                        @Override
                        public void onProgress(int count) {
                        }
                        
                        @Override
                        public void onDownloadStart() {
                        }
                    });
                    resourceDownloader.startDownload();
                } else {
                    // Both files already exist, so loading is dismissed and the launcher starts
                    // with no download.
                    dismissLoading();
                    
                    courseDataPath = DownloadManager.buildPath(6, 0, courseWareTemp.courseware_data_url);
                    courseResourcePath = DownloadManager.buildPath(6, 0, courseWareTemp.courseware_resource_url);
                    CoursewareLauncher.start(context, courseDataPath, courseResourcePath, extraInfoEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onDestroy() {
        // Removes any queued messages or callbacks before the handler reference is dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
