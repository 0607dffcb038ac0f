/*
 * Decodes an image file into a Bitmap that is downsampled while loading, using either a sample
 * size computed from a target box or one the caller gives.
 */
package com.fendania.app.rrs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * 图片缩放，返回指定大小的Bitmap（采样率可能不同）
     *
     * @param outWidth  指定大小的图片最大宽度
     * @param outHeight 指定大小的图片最大高度
     */
    public static Bitmap getBitmap(String fileName, int outWidth, int outHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass only reads the dimensions into opt, so no pixel memory is allocated.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opt);

        int originWidth = opt.outWidth;
        int originHeight = opt.outHeight;

        // 根据图片大小计算采样率（采样率必须是2的幂次方）
        int scale = 1;
        // Doubles scale until both dimensions fit the box; for example, 4000x3000 into 1000x1000
        // goes 1, 2, 4 and decodes at 1000x750.
        while (true) {
            if ((originHeight / scale > outHeight) || (originWidth / scale > outWidth)) {
                scale *= 2;
            } else {
                break;
            }
        }

        opt.inJustDecodeBounds = false;
        opt.inSampleSize = scale;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(fileName, opt);
    }

    /**
     * 图片缩放，返回指定大小的Bitmap（采样率可能不同）
     *
     * @param sample 采样率
     */
    public static Bitmap getBitmap(String fileName, int sample) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opt);

        int originWidth = opt.outWidth;
        int originHeight = opt.outHeight;

        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        // RGB_565 uses two bytes per pixel and has no alpha, which is half the cost of ARGB_8888
        // above.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(fileName, opt);
    }
}
