/*
 * Static helpers for local files. They move, delete, test and measure files or directory trees,
 * read the usable external storage space, and format byte counts as megabyte or gigabyte text.
 * Deletion and size work by walking a directory tree recursively. Every method builds fresh File
 * objects from the given paths and keeps no state.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Moves the file into desPath under its existing name using renameTo, which returns false
     * instead of throwing; it can fail across file systems or when the target directory is
     * missing.
     */
    public static boolean moveFile(String src, String desPath) {
        File file = new File(src);
        File dir = new File(desPath);
        return file.renameTo(new File(dir, file.getName()));
    }

    /**
     * Returns false for a path that does not exist; otherwise dispatches to the file or the
     * directory deletion and returns its result.
     */
    public static boolean deleteFileOrDirectory(String fileName) {
        // 判断是文件还是文件夹
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {// 为文件时调用删除文件方法
            return deleteFile(fileName);
        } else {// 为目录时调用删除目录方法
            return deleteDirectory(fileName);
        }
    }

    /* 删除单个文件 */
    public static boolean deleteFile(String fileName) {
        boolean flag = false;
        File file = new File(fileName);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /* 删除目录及目录下的文件 */
    public static boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // Adding the separator only normalizes the path string; new File() treats "a/b" and
            // "a/b/" as the same directory.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Deletes depth-first: files directly, subdirectories by recursion, so a directory is
        // always emptied before its own delete below, which fails on a non-empty directory.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    // Stops at the first failure and leaves the rest of the tree in place, so a
                    // false result can mean the directory was only partly deleted.
                    break;
                }
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean exists(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * Sums file lengths recursively through subdirectories; a plain file or an unreadable
     * directory returns 0 because listFiles gives null for them.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null) {
            File[] children = file.listFiles();

            for (File aFileList : children) {
                if (aFileList.isFile()) {
                    size += aFileList.length();
                } else {
                    size += getFolderSize(aFileList);
                }
            }
        }
        return size;
    }

    /**
     * Reads usable bytes on the primary external storage volume, not the app's internal storage.
     */
    public static long getAvailableSpace() {
        File file = Environment.getExternalStorageDirectory();
        return file.getUsableSpace();
    }

    public static String getAvailableSpaceText() {
        long result = getAvailableSpace();
        // Below 1 GiB (1073741824 bytes) the value is shown in MiB, for example 536870912 bytes
        // gives "512.00M"; from 1 GiB up it is shown in GiB, for example 2147483648 gives "2.00G".
        // String.format uses the default locale, so the decimal separator can be a comma.
        if (result < 1024 * 1024 * 1024) {
            return String.format("%.2f", result * 1.0f / (1024 * 1024)) + "M";
        } else {
            return String.format("%.2f", result * 1.0f / (1024 * 1024 * 1024))
                    + "G";
        }
    }

    /**
     * Same formatting rule as getAvailableSpaceText, applied to any byte count given by the
     * caller.
     */
    public static String formatSize(long result) {
        if (result < 1024 * 1024 * 1024) {
            return String.format("%.2f", result * 1.0f / (1024 * 1024)) + "M";
        } else {
            return String.format("%.2f", result * 1.0f / (1024 * 1024 * 1024))
                    + "G";
        }
    }

    /**
     * Returns the size reported by MediaCacheUtil.getCacheSize() and does not query the device's
     * storage.
     */
    public static long getStorageCapacity() {
        return MediaCacheUtil.getCacheSize();
    }

    public static File getFilesDirectory(Context activity) {
        return activity.getFilesDir();
    }

    // 资源大小是否小于可用空间
    public static boolean hasEnoughSpace(long resourceSize, long semiCost) {
        // The semiCost amount is added to the free space before comparing, so with resourceSize
        // 100, free space 80 and semiCost 30, 100 < 110 gives true. Equal values give false.
        if (resourceSize < getAvailableSpace() + semiCost) {
            return true;
        } else {
            return false;
        }
    }

}
