/*
 * Keeps the skin list in memory and in preferences as JSON, and fetches background images for
 * image-type skins into a local folder. saveSkins fills each skin's local paths, persists the
 * list, replaces the in-memory copy and queues downloads. getSkins reloads from preferences when
 * the memory copy is empty, and getSkinById looks up a skin or falls back to a plain white
 * default. Downloads land in a temporary file that the callback renames to the final path, so a
 * present final file means a finished download.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.android.volley.VolleyError;
import com.android.volley.ProgressListener;
import com.android.volley.Response;
import com.android.volley.toolbox.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.tsdvideo.entity.RspSkin;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import zhl.common.utils.DensityUtil;

public class SkinCache {
    /**
     * Shared by all static methods and filled only by saveSkins or getSkins; null means not yet
     * loaded.
     */
    private static List<RspSkin> cachedSkins;

    public static void saveSkins(List<RspSkin> skins) {
        for (RspSkin skin : skins) {
            // Both local paths are set before serializing, so the persisted JSON already holds
            // them and the download step computes the same paths.
            skin.back_img_local_path = getLocalImagePath(skin.back_img_url);
            skin.back_img_local_path_landspace = getLocalImagePath(skin.back3_img_url);
        }
        Gson gson = new Gson();
        String cacheStr = gson.toJson(skins);
        PrefsUtil.putString(BaseApplication.get(), "cache_skin", cacheStr);
        cachedSkins = skins;

        downloadSkinImages(skins);
    }

    public static List<RspSkin> getSkins() {
        if (cachedSkins == null) {
            Gson gson = new Gson();
            String cacheStr = PrefsUtil.readString(BaseApplication.get(), "cache_skin");
            if (cacheStr != null) {
                Type listType = new TypeToken<List<RspSkin>>() {
                }.getType();
                cachedSkins = gson.fromJson(cacheStr, listType);
            }
        }
        return cachedSkins;
    }

    /**
     * Reads the field directly rather than calling getSkins, so after a restart it returns the
     * default until getSkins or saveSkins has filled the cache. Id 0, an empty list or an unknown
     * id all give the default.
     */
    public static RspSkin getSkinById(int skinId) {
        if (cachedSkins == null || cachedSkins.size() == 0) {
            return createDefaultSkin();
        }
        if (skinId == 0) {
            return createDefaultSkin();
        }
        for (RspSkin skin : cachedSkins) {
            if (skin.id == skinId) {
                return skin;
            }
        }
        return createDefaultSkin();
    }

    public static RspSkin createDefaultSkin() {
        RspSkin defalutSkin = new RspSkin();
        defalutSkin.type = RspSkin.SKIN_TYPE_COLOR;
        defalutSkin.back_img_color = "#ffffff";
        // An id of -1 marks the fallback skin for callers that compare ids.
        defalutSkin.id = -1;
        return defalutSkin;
    }

    private static void downloadSkinImages(List<RspSkin> skins) {
        for (RspSkin skin : skins) {
            if (skin.type != RspSkin.SKIN_TYPE_IMAGE) {
                continue;
            }
            String localPath = getLocalImagePath(skin.back_img_url);
            File skinFile = new File(localPath);
            // Both images of a skin resolve to this same folder, so creating it here also covers
            // the second download below.
            if (!skinFile.getParentFile().exists()) {
                skinFile.getParentFile().mkdirs();
            }
            // Only missing final files are requested, so an image whose download failed is
            // requested again on the next saveSkins.
            if (!skinFile.exists()) {
                String tempFileLocalPath = skinFile.getPath() + AppConstants.TEMP_FILE_SUFFIX;
                VolleyManager.getInstance().addToRequestQueue(new DownloadRequest(skin.back_img_url, tempFileLocalPath, new SkinDownloadCallback(), null));
            }
            String localPath3 = getLocalImagePath(skin.back3_img_url);
            File skinFile3 = new File(localPath3);
            if(!skinFile3.exists()){
                String tempFileLocalPath = skinFile3.getPath() + AppConstants.TEMP_FILE_SUFFIX;
                VolleyManager.getInstance().addToRequestQueue(new DownloadRequest(skin.back3_img_url, tempFileLocalPath, new SkinDownloadCallback(), null));
            }
        }
    }

    /**
     * Takes the text after the last slash and cuts at the last dot only when that dot comes after
     * the slash: ".../skin/bg.png" gives "bg", and ".../v1.2/bg" also gives "bg". Two URLs with
     * the same base name map to the same local file.
     */
    private static String getFileBaseName(String url) {
        int lastDot = url.lastIndexOf(".");
        if (lastDot <= url.lastIndexOf("/")) {
            lastDot = url.length();
        }
        return url.substring(url.lastIndexOf("/") + 1, lastDot);
    }

    public static String getLocalImagePath(String backImgUrl) {
        return DensityUtil.getStorageRoot()+"/zhljjqkstu/tsd/skin/" + getFileBaseName(backImgUrl);
    }


    private static class SkinDownloadCallback implements Response.Listener, Response.ErrorListener, ProgressListener {
        @Override
        public void onResponse(Object response) {
            File file = (File) response;
            renameTempFile(file);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onProgress(boolean userCanceled, long position, long total) {

        }

        public void renameTempFile(File file) {
            String filePath = file.getPath();
            // Assumes the temp suffix is exactly five characters long; a suffix of another length
            // would yield a wrong target path.
            File desFile = new File(filePath.substring(0, filePath.length() - 5)); // ".temp" is length 5, so minus 5.
            file.renameTo(desFile);
        }
    }
}
