/*
 * Checks runtime permissions for an Activity and runs a callback once all of them are held.
 * Otherwise it asks the system for them and, if one is denied, shows a dialog that opens the app's
 * settings page. Each static factory builds a helper, which prepares its denial dialog and request
 * code, then calls checkPermissions at once and returns the helper. The caller must keep that
 * helper and forward the Activity's onRequestPermissionsResult to it, because after a system
 * request the callback runs only from there. showNetworkSettingsDialog is a separate static dialog
 * that needs no helper.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    /**
     * Each helper's own code, so each matches only its own results in onRequestPermissionsResult.
     */
    private int requestCode;
    /**
     * Built in the constructor but shown only from onRequestPermissionsResult, when some
     * permission is denied.
     */
    private AlertDialog dialog;

    private Activity activity;
    /**
     * Runs directly from checkPermissions when nothing is missing, or later from
     * onRequestPermissionsResult after a full grant.
     */
    private Runnable callback;
    private String[] permissions;

    public static PermissionHelper requestPermission(Activity activity, String permission, String tipLabel, String tipContent, Runnable after) {
        PermissionHelper helper = new PermissionHelper(activity, after, new String[]{permission}, tipLabel, tipContent);
        return helper.checkPermissions();
    }

    /**
     * Same steps as requestPermission: the single permission is wrapped in a one-element array and
     * checked at once.
     */
    public static PermissionHelper requestPermissionOrExit(Activity activity, String permission, String tipLabel, String tipContent, Runnable after) {
        PermissionHelper helper = new PermissionHelper(activity, after, new String[]{permission}, tipLabel, tipContent);
        return helper.checkPermissions();
    }

    public static PermissionHelper requestPermissions(Activity activity, String[] permissions, String tipLabel, String tipContent, Runnable after) {
        PermissionHelper helper = new PermissionHelper(activity, after, permissions, tipLabel, tipContent);
        return helper.checkPermissions();
    }

    private PermissionHelper(Activity activity, Runnable callback, String[] permissions, String tipLabel, String tipContent) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;

        // The array's hashCode is per instance and may be negative, and the mask keeps only the
        // low 16 bits, which the support Activity requires for permission request codes. For
        // example, a hash of 0x12345678 gives 0x5678, which is 22136.
        requestCode = permissions.hashCode() & 0xFFFF;
        buildDialog(tipLabel, tipContent);
    }


    public PermissionHelper checkPermissions() {
        // Below API 23, permissions are granted at install time, so the callback runs immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = true;
            for (String permission : permissions) {
                granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                if (granted) continue;
                // At the first missing permission, the whole array is requested, including entries
                // already granted, and the method returns without running the callback.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return this;
            }
            // Reached when every permission is granted, or when the array is empty.
            callback.run();
        } else {
            callback.run();
        }
        return this;
    }

    //构建提示弹窗
    private void buildDialog(String labelName, String tipContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);

        // labelName appears twice in the message: once as the denied item and once as the step in
        // the settings path.
        builder.setMessage("该功能需要使用到“" + labelName + "”已被您禁止，权限开启方法：\n点击设置--> 权限--> " + labelName + "--> 点击允许");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads the dialog field, which is assigned below at the end of buildDialog,
                // before any button can be clicked.
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                // A package: URI naming this app makes ACTION_APPLICATION_DETAILS_SETTINGS open
                // this app's details screen.
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
            }
        });

        dialog = builder.create();
    }

    /**
     * Builds and shows a fresh dialog on every call, so it has no field. Its buttons dismiss
     * through dialogInterface, and Settings opens the app's details screen.
     */
    public static void showNetworkSettingsDialog(Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setMessage("使用网络需要您到设置中打开网络开关并允许使用网络");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Uri packageURI = Uri.parse("package:" + ctx.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                ctx.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //监听权限是否拒绝
    public void onRequestPermissionsResult(int requestPermissionCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that carry another helper's code, or the code of an unrelated request, are
        // ignored.
        if (requestCode == requestPermissionCode) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // One denied entry is enough to show the settings dialog and skip the
                    // callback.
                    dialog.show();
                    return;
                }
            }
            // The callback runs here once every permission is granted. An empty grantResults array
            // counts as all granted.
            callback.run();
        }
    }
}
