package com.code.space.androidlib.utils;

import android.os.Environment;

import com.code.space.androidlib.collection.ArrayUtil;
import com.code.space.androidlib.debug.Ex;

import java.io.File;

/**
 * @Description 文件处理工具
 */

public class Files {

    public static final int MAGNITUDE = 1024;
    private static String[] sizeRange = {"B", "K", "M", "G", "T"};

    public static String size2String(long size) {
        return size2String(size, sizeRange);
    }

    /**
     * 左边是数量 , 右边的是单位 , 倍率是1024
     *
     * @param size    要转换的文件大小
     * @param ranges  B K M G T的转换为一个数组传入,user understandable
     * @return :"32M", "14K"  or "238B"
     */
    public static String size2String(long size, String... ranges) {
        // Without units, the raw byte count is returned as a plain number.
        if (ArrayUtil.isEmpty(ranges)) {
            return Long.toString(size);
        }
        int i = 0;
        // stop at the last unit so the index stays inside ranges
        while (i < ranges.length - 1) {
            // Integer division truncates at each step. For example, 5000000 becomes 4882 and then
            // 4, giving "4M". Negative sizes stay in the first unit.
            if (size < 1024) {
                break;
            } else {
                size = size / 1024;
            }
            ++i;
        }
        return size + ranges[i];
    }


    public static File getCacheDir() {
        return Contexts.getContext().getCacheDir();
    }

    public static File getExternalCacheDir() {
        try {
            return Contexts.getContext().getExternalCacheDir();
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return null;
    }

    public static long getCacheSize() {
        // A null external cache dir counts as 0, so this works without external storage.
        return getSize(getCacheDir()) + getSize(getExternalCacheDir());
    }

    public static void deleteCache() {
        // This removes the cache directories themselves, not only their contents.
        delete(getCacheDir());
        delete(getExternalCacheDir());
    }

    /**
     * 删除文件
     *
     * @param file 文件
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are deleted first because File.delete fails on a non-empty directory.
            // listFiles can return null.
            File[] files = file.listFiles();
            if (ArrayUtil.notEmpty(files)) {
                for (File temp : files) {
                    delete(temp);
                }
            }
        }
        file.delete();
    }


    public static long getSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        if (!file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (ArrayUtil.notEmpty(files)) {
                for (File temp : files) {
                    size += getSize(temp);
                }
            }
            // A directory's size is the sum of the lengths of the files beneath it.
            return size;
        } else {
            return file.length();
        }
    }

    public static boolean exists(File dir) {
        return dir != null && dir.exists();
    }


    public static boolean isDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    /**
     * 如果文件存在且不是目录，则删除并返回true；
     * 否则返回该文件是否为已存在的目录
     *
     * @param file dir + filename
     * @return 见上
     */
    public static boolean file2Dir(File file) {
        if (exists(file)) {
            if (!isDirectory(file)) {
                file.delete();
                return true;
            } else {
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        return isDirectory(file);
    }

    /**
     * external storage is available only when the device has a SD card and not remove is True
     *
     * @return false is no sd card , or sd card is remove
     */
    public static boolean isExternalStorageAvailable() {
        // Only a mounted, writable state counts, so a read-only card gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
