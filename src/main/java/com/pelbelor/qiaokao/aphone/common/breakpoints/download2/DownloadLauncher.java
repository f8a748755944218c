/*
 * Starts, pauses and deletes downloads by sending commands to DownloadService. Each method packs a
 * FileBean into an Intent under the extra key "FileBean", sets an action string and calls
 * startService. The bean always carries the URL and task key; the start methods also set a
 * directory, file name and type, and some add an optional Parcelable payload.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.download2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.FileBean;
import com.pelbelor.qiaokao.aphone.common.breakpoints.services.DownloadService;

import zhl.common.utils.Logger;

public class DownloadLauncher {
    /**
     * 启动service开始下载
     */
    public static void startDownload(Context ctx, String url, String path, String subPath, int type, String taskKey) {
        // The caller chooses the type here, while every other start method fixes it at 1.
        FileBean fileBean = new FileBean(0, path, subPath, url, 0, taskKey, null);
        fileBean.setType(type);
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("FileBean", fileBean);
        ctx.startService(intent);
    }

    /**
     * 根据url计算保存路径和文件名后启动下载
     */
    public static void startDownloadByUrl(Context ctx, String url, String taskKey, Parcelable downloadInfo){
        String path = DownloadFiles.getSavePath(url);
        String name = DownloadFiles.getFileName(url);
        // The save path ends in the file name, so it is cut back to its directory with the
        // trailing slash kept: ".../resv/b" becomes ".../resv/" with name "b".
        if(path.endsWith("/"+name)){
            path = path.substring(0, path.lastIndexOf("/")+1);
        }

        Logger.log("downLoad-path:"+path+";name:"+name);

            FileBean fileBean = new FileBean(0, path, name, url, 0, taskKey, downloadInfo);
            fileBean.setType(1);
            Intent intent = new Intent(ctx, DownloadService.class);
            intent.setAction("ACTION_START");
            intent.putExtra("FileBean", fileBean);
            ctx.startService(intent);
    }

    /**
     * 按完整路径(目录+文件名)启动下载
     */
    public static void startDownloadWithPath(Context ctx, String url, String pathName, String taskKey, Parcelable downloadInfo){
        // Splits at the last slash and drops it from the directory: "/sd/x/a.zip" gives "/sd/x"
        // and "a.zip". A trailing slash leaves an empty name, and with no slash both parts are the
        // whole string.
        int index = pathName.lastIndexOf("/");
        String path = pathName;
        String name = pathName;
        if(index>=0){
            path = pathName.substring(0,index);
            if(index+1<pathName.length()){
                name=pathName.substring(index+1);
            }
            else {
                name="";
            }
        }

        Logger.log("pathName="+pathName);
        Logger.log("path+Name="+path+name);

        FileBean fileBean = new FileBean(0, path, name, url, 0, taskKey, downloadInfo);
        fileBean.setType(1);
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("FileBean", fileBean);
        ctx.startService(intent);
    }

    public static void startDownloadToPath(Context ctx, String url, String path, String name, String taskKey) {
        // Path and name are used exactly as given, with no payload.
        FileBean fileBean = new FileBean(0, path, name, url, 0, taskKey, null);
        fileBean.setType(1);
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("FileBean", fileBean);
        ctx.startService(intent);
    }

    /**
     * 启动service暂停下载
     */
    public static void pauseDownload(Context ctx, String url, String taskKey) {
        // Only the URL and task key are set; path, name and payload stay null.
        FileBean fileBean = new FileBean(0, null, null, url, 0, taskKey, null);
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.setAction("ACTION_PAUSE");
        intent.putExtra("FileBean", fileBean);
        ctx.startService(intent);
    }

    /**
     * 删除
     */
    public static void deleteDownload(Context ctx, String url, String taskKey){
        FileBean fileBean = new FileBean(0, null, null, url, 0, taskKey, null);
        Intent intent = new Intent(ctx, DownloadService.class);
        // Same minimal bean as for pausing, differing only in the action.
        intent.setAction("ACTION_DELETE");
        intent.putExtra("FileBean", fileBean);
        ctx.startService(intent);
    }

}
