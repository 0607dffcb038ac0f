package com.fendania.app.rrs.framework.model;

import android.os.Environment;

import java.io.File;

/**
 *
 *  文件路径常量池
 */
public interface FileConstant {

    /**
     *  整个APP的文件储存跟路径
     */
    String APP_ROOT_FILE = Environment.getExternalStorageDirectory()
            .getPath() + File.separator + "XYB"+File.separator;

    /**
     * 图片的名称前缀
     */
    String BITMAP_ROOT_NAME = "xyb_photo_";

}
