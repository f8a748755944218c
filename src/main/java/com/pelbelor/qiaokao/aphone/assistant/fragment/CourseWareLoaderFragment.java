/*
 * Opens a courseware item published to the activity-scoped CourseWareViewModel, downloading its
 * local files first when needed. show attaches a single view-less instance to the activity under a
 * fixed tag. Once its activity is created, the fragment observes courseWare and, for each value,
 * checks whether the data and resource URLs already exist at the paths
 * DownloadManager.buildPath(6, 0L, url) builds. Missing files go to a ResourceDownloader behind a
 * loading indicator. On success, or at once when nothing is missing, CoursewareLauncher receives
 * both local paths and an info object carrying courseware_id.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CourseWareViewModel;
import com.pelbelor.qiaokao.aphone.common.activity.CoursewareLauncher;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;

import java.util.ArrayList;
import java.util.List;

public class CourseWareLoaderFragment extends BaseRefreshFragment {


    public static void show(FragmentActivity activity) {
        FragmentManager childFragmentManager = activity.getSupportFragmentManager();
        // The fragment is added only when no fragment with TAG exists. executePendingTransactions
        // runs the add at once, so a second show call right after finds the instance and adds no
        // duplicate.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            childFragmentManager.beginTransaction().add(new CourseWareLoaderFragment(), TAG).commitAllowingStateLoss();
            childFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeCourseWare();
    }


    private void observeCourseWare() {
        // The view model is scoped to the activity, so whatever posts courseWare on the same
        // activity's view model drives this fragment.
        viewModel = ViewModelProviders.of(this.getActivity()).get(CourseWareViewModel.class);
        viewModel.courseWare.observe(this, this::onCourseWareChanged);
    }

    private void onCourseWareChanged(CourseWareTemp courseWare) {
        downloadResources(courseWare, this.getContext());
    }

    /**
     * 下载缺失的课件资源后打开课件
     *
     * @param context
     */
    private void downloadResources(CourseWareTemp courseWare, Context context) {
        final List<ResourceFileEn> resourceFileEns = new ArrayList<>();
        // A null value is ignored; any other value leads either to a download or to a direct
        // launch.
        if (courseWare != null) {
            try {
                final CourseExtraInfoEntity info = new CourseExtraInfoEntity();
                info.courseware_id = courseWare.courseware_id;
                resourceFileEns.clear();
                // Each URL is queued only when it is non-empty and its computed local path does
                // not exist yet. Example: if the data file is present and the resource file is
                // missing, the list has one entry, so loading is shown and the launch waits for
                // onSuccess.
                if (!TextUtils.isEmpty(courseWare.courseware_data_url)
                        && !FileUtils.exists(DownloadManager.buildPath(6, 0L, courseWare.courseware_data_url))) {
                    ResourceFileEn coreDataFile = new ResourceFileEn();
                    // id 0 and type 6 match the buildPath(6, 0L, …) arguments used for the
                    // existence check and for the launch paths.
                    coreDataFile.id = 0L;
                    coreDataFile.type = 6;
                    coreDataFile.url = courseWare.courseware_data_url;
                    resourceFileEns.add(coreDataFile);
                }
                if (!TextUtils.isEmpty(courseWare.courseware_resource_url)
                        && !FileUtils.exists(DownloadManager.buildPath(6, 0L, courseWare.courseware_resource_url))) {
                    ResourceFileEn resourceFile = new ResourceFileEn();
                    resourceFile.id = 0L;
                    resourceFile.type = 6;
                    resourceFile.url = courseWare.courseware_resource_url;
                    resourceFileEns.add(resourceFile);
                }
                if (!resourceFileEns.isEmpty()) {
                    showDefaultLoading();
                    ResourceDownloader resourceDownloader = new ResourceDownloader(
                            1,
                            context,
                            resourceFileEns,
                            new ResourceDownloader.DownloadCallback() {
                                @Override
                                public void onDownloadStart() {

                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onSuccess() {
                                    dismissLoading();
                                    // The paths are rebuilt from the same URLs, so the launcher
                                    // gets the locations that were checked before the download.
                                    final String webEnter = DownloadManager.buildPath(6, 0L, courseWare.courseware_data_url);
                                    final String webLocale = DownloadManager.buildPath(6, 0L, courseWare.courseware_resource_url);
                                    CoursewareLauncher.start(
                                            context,
                                            webEnter,
                                            webLocale,
                                            info
                                    );
                                }

                                @Override
                                public void onDownloadFailed() {
                                    // Hides the loader, and shows the toast only if the context
                                    // captured when the value arrived is non-null.
                                    dismissLoading();
                                    if (context != null) {
                                        Toast.makeText(context, "资源获取失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onDownloadPaused() {

                                }
                            });
                    resourceDownloader.startDownload();
                } else {
                    // Both files already exist locally, so the courseware opens with no loading
                    // indicator.
                    final String webEnter = DownloadManager.buildPath(6, 0L, courseWare.courseware_data_url);
                    final String webLocale = DownloadManager.buildPath(6, 0L, courseWare.courseware_resource_url);
                    CoursewareLauncher.start(
                            context,
                            webEnter,
                            webLocale,
                            info
                    );
                }
            } catch (Exception e) {
                // Exceptions are only printed; the user sees no message for them.
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned in observeCourseWare.
     */
    private CourseWareViewModel viewModel;
    /**
     * Tag show uses to find an existing instance.
     */
    private static final String TAG = "QK_COURSE_WARE";
}
