package com.code.space.androidlib.utils;

import java.io.File;

/**
 * @Description 文件工具类
 */

public class FileUtils {

    /**
     * 删除文件
     *
     * @param fileName 要删除的文件名
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Only regular files are deleted; a directory or a missing path gives false.
        return file.exists() && file.isFile() && file.delete();
    }

    /**
     * 删除文件
     *
     * @param file 要删除的文件
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteFile(File file) {
        return file.exists() && file.isFile() && file.delete();
    }

    /**
     * 创建目录
     *
     * @param dirPath 要创建的目录的目录名
     * @return 目录创建成功返回true，否则返回false
     */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing path gives false even when it is already a directory.
        if (dir.exists())
            return false;
        if (!dirPath.endsWith(File.separator))
            dirPath = dirPath + File.separator;
        // mkdirs also creates any missing parent directories.
        return dir.mkdirs();
    }

}
