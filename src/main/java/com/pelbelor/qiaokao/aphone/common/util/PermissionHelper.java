/*
 * Requests runtime permissions through RxPermissions. When they are granted, it runs the given
 * action. When refused, it shows a non-cancelable prompt that can open this app's system settings
 * page. The RxPermissions instance is created on first request and reused, and the prompt is kept
 * so that a second one is not stacked over a visible one.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;

import zhl.common.base.BaseActivity;

/**
 * 描述: 权限申请帮助类
 */
public class PermissionHelper {

    private BaseActivity activity;

    //Rx权限请求
    private RxPermissions permissionRequester;
    //授权提示弹窗
    private CommonCenterDialog dialog;

    public PermissionHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 申请单个权限
     *
     * @param permissionName 权限中文名称，用于弹窗提示
     * @param permission     申请的权限，如android.Manifest.permission.*
     * @param runnable       申请权限成功后，执行的Runnable接口
     */
    public void requestPermission(String permissionName, String permission, Runnable runnable) {
        // Created lazily with the held activity and shared by both request methods.
        if (null == permissionRequester) {
            permissionRequester = new RxPermissions(activity);
        }

        // The action runs only when the emitted result is true; a denial leads to the settings
        // prompt.
        permissionRequester
                .request(permission)
                .subscribe(isGranted -> handleSingleResult(runnable, permissionName, isGranted));
    }

    /**
     * permissionName is used only in the prompt text.
     */
    private void handleSingleResult(Runnable runnable, String permissionName, Boolean isGranted) throws Exception {
        if (isGranted) {//全部通过
            runnable.run();
        } else {//没有通过
            showSettingDialog(permissionName);
        }
    }

    /**
     * 申请多个权限，多个权限只需提示一次即可
     *
     * @param permissionName 权限申请中文名称，用于弹窗提示
     * @param permissions    申请的权限，如android.Manifest.permission.*
     * @param runnable       申请权限成功后，执行的Runnable接口
     */
    public void requestPermissions(String permissionName, String[] permissions, Runnable runnable) {
        if (null == permissionRequester) {
            permissionRequester = new RxPermissions(activity);
        }

        // For several permissions, RxPermissions emits one Boolean that is true only when all are
        // granted. A denial therefore shows one prompt, however many were refused.
        permissionRequester
                .request(permissions)
                .subscribe(isGranted -> handleMultiResult(runnable, permissionName, isGranted));
    }

    private void handleMultiResult(Runnable runnable, String permissionName, Boolean isGranted) throws Exception {
        if (isGranted) {//全部通过
            runnable.run();
        } else {//没有通过
            showSettingDialog(permissionName);
        }
    }

    private void showSettingDialog(String permissionName) {
        // A new prompt is built unless one exists and is currently showing.
        if (null == dialog || null == dialog.getDialog() || !dialog.getDialog().isShowing()) {
            ComDialog comDialog = new ComDialog();
            comDialog.title = "提示";
            comDialog.content = activity.getString(R.string.request_permission_setting, activity.getString(R.string.app_name), permissionName);
            comDialog.left = "取消";
            comDialog.right = "设置";
            dialog = CommonCenterDialog.newInstance(comDialog);
            dialog.setItemClickListener((v, fragment1) -> onDialogClick(v, fragment1));
            // Not cancelable, so the prompt closes only through its two buttons.
            dialog.setCancelable(false);
            // Using the current time as the tag gives each shown fragment its own tag.
            dialog.show(activity.getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }


    }

    private void onDialogClick(View view, DialogFragment fragment) {

        // The left button just closes. The right button closes and opens this app's details page
        // in system settings, where the user can grant permissions by hand.
        if (view.getId() == R.id.tv_left) {
            fragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            fragment.dismiss();
            // 跳转系统设置权限设置页面
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            activity.startActivity(intent);
        }
    }


}
