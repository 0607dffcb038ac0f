package com.code.space.androidlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.debug.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * @Description bitmap工具类
 */

public class Bitmaps {

    /**
     * 将bitmap写入文件
     *
     * @param bitmap   bmp
     * @param fileName 文件名
     */
    @SuppressWarnings("all")
    public static File bitmap2File(Bitmap bitmap, String fileName) {
        // Writes into the shared public Pictures directory, not app-private storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        return bitmap2File(bitmap, file);
    }

    /**
     * 将bitmap写入
     *
     * @param bitmap bmp
     * @param file   文件
     */
    public static File bitmap2File(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            Ex.throwE(e);
        } finally {
            // Runs on both the success path and the failure path, so the file handle is always
            // released.
            Closer.close(out);
        }
        return null;
    }

    /**
     * bitmap转byte[]
     *
     * @param bm
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency is lost in the returned bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 回收
     *
     * @param bitmap bmp
     */
    public static void recycle(Bitmap bitmap) {
        // Tolerates null and swallows any error from recycle, so it can be called freely from
        // cleanup code.
        if (bitmap != null) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
            }
        }
    }

    /**
     * change the size of the bitmap to a specify , orig will be compressed.
     * </p>
     * <b>notice :</b> i just compress the bitmap to a proper width value ,whatever
     * its orign size is ...
     *
     * @param deskWidth     the orig size would be compress to that num
     * @param deskHeight     the orig size would be compress to that num
     * @param orig          orig bitmap
     * @param isOrigRecycle should orig be recycle after compress
     */
    public static Bitmap compressSize(int deskWidth, int deskHeight, Bitmap orig, boolean isOrigRecycle) {
        int origWidth = orig.getWidth();
        int origHeight = orig.getHeight();
        // A non-positive limit means no bound on that side.
        if (deskWidth <= 0) {
            deskWidth = Integer.MAX_VALUE;
        }
        if (deskHeight <= 0) {
            deskHeight = Integer.MAX_VALUE;
        }
        // Bitmaps already inside the box are returned as-is. In that case nothing is scaled or
        // recycled.
        if (origWidth <= deskWidth && origHeight <= deskHeight) {
            return orig;
        } else {
            float wr = origWidth * 1.0f / deskWidth;
            float hr = origHeight * 1.0f / deskHeight;
            // Keeps the aspect ratio and fits the tighter side. For example, 2000x1000 into
            // 500x500 gives wr 4 and hr 2, so the height becomes 1000*500/2000 = 250 and the
            // result is 500x250.
            if (wr > hr) {
                //bitmap is wider than desk so , change height
                deskHeight = origHeight * deskWidth / origWidth;
            } else {
                //bitmap is higher than desk so , change width
                deskWidth = origWidth * deskHeight / origHeight;
            }
        }
        Bitmap compressed = Bitmap.createScaledBitmap(orig, deskWidth, deskHeight, true);
        // createScaledBitmap may hand back the same instance, and recycling that would destroy the
        // result.
        if (isOrigRecycle && compressed != orig) {
            //orig and compressed is not the same object so , recycle orig
            recycle(orig);
        }
        return compressed;
    }

    /**
     * 压缩位图
     *
     * @param maxSize 尽量满足该大小
     */
    public static Bitmap compressQuality(int maxSize, Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩，如果options=0，则压缩后字节最小
            // maxSize is in KB, so 200 gives a threshold of 204800 bytes.
            int sizeThreshold = maxSize * 1024;
            // Quality steps down by 10 from 100 and stops at 10, even if the output is still over
            // the threshold.
            while (baos.toByteArray().length > sizeThreshold && options > 10) {
                baos.reset();// 重置baos即清空baos
                // 每次都减少10
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中
            }
            byte[] datas = baos.toByteArray();
            // The input bitmap is recycled here, so callers must use only the returned bitmap
            // afterwards.
            bitmap.recycle();//回收，避免大图oom
            Logs.d("bitmap getSize after compress", datas.length / 1024 + "kb");
            // Returns a newly decoded bitmap built from the JPEG bytes.
            return BitmapFactory.decodeByteArray(datas, 0, datas.length);
        } catch (Exception e) {
            Ex.throwE(e);
        } finally {
            Closer.close(baos);
        }
        return bitmap;
    }
}
