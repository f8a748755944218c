/*
 * Receives Tinker's patch-merge result, logs it, kills the patch service process and saves the
 * result's patch version in preferences. On success it deletes the raw patch file. When
 * checkIfNeedKill says the new patch still needs loading, it kills this process if the app is in
 * the background, or leaves it to AppLifecycle when in the foreground.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.lifecycle.AppLifecycle;

import java.io.File;

import zhl.common.base.BaseActivity;

/**
 * Tinker 补丁合成结果处理服务
 */

public class ZHLTinkerResultService extends DefaultTinkerResultService {
    private static final String TAG ="Tinker.ZHLTinkerResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "ZHLTinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "ZHLTinkerResultService receive result: %s", result.toString());
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // 记录补丁版本号
        PrefsUtil.putString(this,"KEY_TINKER_PACKAGE_VERSION", result.patchVersion);
        if (result.isSuccess) {
            // 删除原始补丁文件
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // 后台则直接杀死进程
            if (checkIfNeedKill(result)) {
                if (!BaseActivity.isAppForeground) {
                    exitInBackground();
                } else {
                    AppLifecycle.handlePatchInForeground();
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    private void exitInBackground() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Ends this process at once, since Tinker applies a merged patch only when the app starts
        // again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
