/*
 * Asks for one or more runtime permissions behind an explanatory dialog and runs a callback once
 * all are granted. A static request builds the requester, whose constructor prepares a rationale
 * dialog and a settings dialog. checkAndRun then either runs the callback at once or shows the
 * rationale dialog, whose confirm button issues the system request. The hosting Activity must
 * forward its onRequestPermissionsResult to the returned instance: a full grant runs the callback,
 * and anything else shows the settings dialog, which offers to open the app's details screen.
 */
package com.pelbelor.livelib.e;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.livelib.R;

import java.util.Locale;

public class PermissionRequester {

    /**
     * Compared with the code in onRequestPermissionsResult so that results for other requests are
     * ignored.
     */
    private int requestCode;
    private String[] permissions;
    private Runnable onGranted;
    private Activity activity;

    private AlertDialog settingsDialog;
    private AlertDialog rationaleDialog;

    /**
     * @param permission 申请权限标识
     * @param permissionName 名称
     * @param reason 申请原因
     * @param onGranted 同意后回调
     */
    public static PermissionRequester request(Activity activity,
                                              String permission,
                                              String permissionName,
                                              String reason,
                                              Runnable onGranted) {
        // Wraps the single permission in a one-element array so both overloads share the same
        // path.
        return new PermissionRequester(activity,
                onGranted,
                new String[]{permission},
                permissionName,
                reason)
                .checkAndRun();
    }

    /**
     * @param permissions 权限标识
     * @param permissionName 权限名称
     * @param reason 申请原因
     */
    public static PermissionRequester request(Activity activity,
                                              String[] permissions,
                                              String permissionName,
                                              String reason,
                                              Runnable onGranted) {
        return new PermissionRequester(activity,
                onGranted,
                permissions,
                permissionName,
                reason)
                .checkAndRun();
    }

    private PermissionRequester(Activity activity,
                                Runnable onGranted,
                                String[] permissions,
                                String permissionName,
                                String reason) {

        this.activity = activity;

        this.permissions = permissions;
        this.onGranted = onGranted;

        // Uses the array's identity hash, masked to its low 16 bits so the code stays within
        // 0..65535. Each requester instance therefore usually gets its own code.
        this.requestCode = permissions.hashCode() & 0xffff;

        buildDialogs(permissionName,
                reason);
    }


    /**
     * Below Android 6.0 (API 23), permissions are granted at install time, so the callback runs
     * directly. An empty permission array also passes the check and runs the callback.
     */
    public PermissionRequester checkAndRun() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            boolean granted = true;
            //检查权限
            for (String permission : permissions){
                // A single missing permission is enough to stop checking and fall back to the
                // dialog.
                if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
                    granted = false;
                    break;
                }
            }

            if (granted){
                //已授予权限
                this.onGranted.run();
            }else{
                //未授权
                if (rationaleDialog != null)rationaleDialog.show();

            }
        }else {
            //6.0之前默认已授权
            this.onGranted.run();
        }

        return this;
    }

    private void buildDialogs(String permissionName, String reason){

        //创建申请dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so the user can leave the rationale only through its confirm button,
        // which always goes on to the system request.
        builder.setCancelable(false);

        String message = "%s想要使用您的%s用于%s，拒绝您将无法使用此功能";

        // Fills the app name, permission name and reason into the template, which reads roughly
        // "app wants to use your X for Y; refusing disables this feature".
        builder.setMessage(String.format(Locale.CHINA,
                message,
                activity.getString(R.string.live_app_name),
                permissionName,
                reason));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The dialog fields are assigned after these listeners are built, but clicks only
                // happen after buildDialogs returns, so the fields are set by then.
                rationaleDialog.dismiss();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        rationaleDialog = builder.create();


        //创建设置dialog
        builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        message = "使用%s需要您到设置中点击权限，%s，允许";
        builder.setMessage(String.format(Locale.CHINA,
                message,
                permissionName,
                permissionName
        ));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                // Opens this app's details page in system settings, where the user can grant the
                // permission by hand.
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        settingsDialog = builder.create();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == this.requestCode) {
            //权限申请回调

            boolean granted = grantResults.length > 0;

            for (int permissionGrantResult : grantResults){
                if (permissionGrantResult != PackageManager.PERMISSION_GRANTED){
                    granted = false;
                    break;
                }
            }

            if (granted){
                //同意
                this.onGranted.run();
            }else {
                //拒绝
                settingsDialog.show();
            }
        }
    }
}
