/*
 * getFileType maps a path's extension through a fixed table to a MediaFileType and falls back to
 * one shared UNKNOWN instance. isImageWithoutGifFileTye then tests the resulting number against
 * the image range.
 */
package com.fendania.app.rrs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 根据文件扩展名判断媒体文件类型
 */
public class MediaFileUtil {

    public static final int FILE_TYPE_UNKNOWN = 0;

    // Image file types
    public static final int FILE_TYPE_JPEG = 31;
    public static final int FILE_TYPE_GIF = 32;
    public static final int FILE_TYPE_PNG = 33;
    public static final int FILE_TYPE_BMP = 34;
    public static final int FILE_TYPE_WBMP = 35;
    public static final int FILE_TYPE_WEBP = 36;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    /**
     * The range check below depends on the image constants staying consecutive from JPEG to WEBP.
     */
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_WEBP;

    public static class MediaFileType {
        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    private static final Map<String, MediaFileType> sFileTypeMap = new HashMap<>();

    static {
        sFileTypeMap.put("JPG", new MediaFileType(FILE_TYPE_JPEG));
        sFileTypeMap.put("JPEG", new MediaFileType(FILE_TYPE_JPEG));
        sFileTypeMap.put("GIF", new MediaFileType(FILE_TYPE_GIF));
        sFileTypeMap.put("PNG", new MediaFileType(FILE_TYPE_PNG));
        sFileTypeMap.put("BMP", new MediaFileType(FILE_TYPE_BMP));
        sFileTypeMap.put("WBMP", new MediaFileType(FILE_TYPE_WBMP));
        sFileTypeMap.put("WEBP", new MediaFileType(FILE_TYPE_WEBP));
    }

    private static final MediaFileType UNKNOWN = new MediaFileType(FILE_TYPE_UNKNOWN);

    /**
     * 没有扩展名或扩展名不认识(视频, 日志等文件)时返回 FILE_TYPE_UNKNOWN 类型
     */
    public static MediaFileType getFileType(String path) {
        // A dot in a directory name, as in "a.d/file", gives the key "D/FILE", which misses the
        // table and returns UNKNOWN.
        int lastDot = path.lastIndexOf('.');
        if (lastDot < 0) {
            return UNKNOWN;
        }
        // ROOT keeps the upper-casing independent of locale, so "photo.Jpg" gives "JPG" and
        // FILE_TYPE_JPEG. A trailing dot gives an empty key and UNKNOWN.
        MediaFileType type = sFileTypeMap.get(path.substring(lastDot + 1).toUpperCase(Locale.ROOT));
        return type == null ? UNKNOWN : type;
    }

    /**
     * 除 gif 之外的图片(gif 压缩后就不会动了, 所以不压缩)
     */
    public static boolean isImageWithoutGifFileTye(int fileType) {
        // Example: PNG is 33, which is inside 31 to 36 and not 32, so the result is true; GIF (32)
        // and UNKNOWN (0) give false.
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE && fileType != FILE_TYPE_GIF;
    }
}
