/*
 * Builds a per-user local save path from a download URL, checks whether that URL's file is fully
 * downloaded, and merges per-file progress into one percentage per task. The static progress map
 * is shared state, guarded by the class lock of its two synchronized methods, and a task's entries
 * stay until removeProgress is called.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.download2;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.breakpoints.db.impl.SqliteDownloadDao;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.utils.UISUtils;

public class DownloadFiles {

    private static Map<String, Map<String, Integer>> progressByTask = new HashMap<>();

    public static String getFileName(String url){
        if (url != null) {
            int start = url.lastIndexOf("/");
            String name = url.substring(start+1);
            int end = name.lastIndexOf(".");
            String nameWithoutSuffix = end == -1 ? name : name.substring(0, end);
            return nameWithoutSuffix;
        }
        return "null";
    }

    public static String getSavePath(String url){
        // The replaceAll applies only to the name part; the path ends in the extensionless name,
        // which findDownloadedFile may treat as a directory.
        String path= UISUtils.getRootDir() + "/zhljjqkstu/file/"
                + App.getUserId() + "/resv/" + getFileName(url).replaceAll("//","/");
        return path;
    }

    /**
     * 返回已下载完成的文件路径；目录不存在、为空或仍有未完成的下载记录时返回null
     */
    public static String findDownloadedFile(String url){
        String path = getSavePath(url);
        File dir = new File(path);
        if(dir.exists()){
            // Descends by taking the first entry of each directory until a plain file is reached;
            // listFiles has no guaranteed order, so with several entries the pick is arbitrary.
            while (dir.isDirectory()){
                File[] files = dir.listFiles();
                if(files != null && files.length != 0){
                    dir = files[0];
                    path = dir.getAbsolutePath();
                }else {
                    return null;
                }
            }

            // A file exists on disk, but any remaining database row for this URL marks the
            // download as unfinished.
            List<?> beans = SqliteDownloadDao.getInstance().queryByUrl(url);
            if(beans.isEmpty())
                return path;
            else
                return null;
        }
        return null;
    }

    /**
     * 记录某个文件的下载量，返回整个任务相对totalBytes的下载百分比(0到100)
     */
    public synchronized static int updateProgress(String taskKey, String fileName, int percentage, long totalBytes){
        // Returns before anything is stored, which also avoids dividing by zero below.
        if (totalBytes == 0) {
            return 0;
        }

        Map<String, Integer> progress = progressByTask.get(taskKey);
        if (progress == null) {
            progress = new HashMap<>();
            progressByTask.put(taskKey, progress);
        }

        progress.put(fileName, percentage);
        int totalPercent = 0;
        for (Integer per : progress.values()) {
            totalPercent += per;
        }

        // Sums all stored percentages of the task and scales by totalBytes, then clamps: files at
        // 50 and 30 with totalBytes 200 give 80 / 200 * 100 = 40.
        totalPercent = (int)(totalPercent * 1.0 / totalBytes * 100);
        if(totalPercent < 0) {
            totalPercent = 0;
        } else if(totalPercent > 100) {
            totalPercent = 100;
        }

        return totalPercent;
    }

    /**
     * 删除某个任务的下载进度
     *
     * @param taskKey
     */
    public synchronized static void removeProgress(String taskKey) {
        progressByTask.remove(taskKey);
    }

}
