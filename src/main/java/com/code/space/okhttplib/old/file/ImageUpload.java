/*
 * Upload whose media type, when none was set, is inferred from the file name's extension. The
 * names .png, .jpg, .gif and .bmp map to the matching image type, and any other name leaves the
 * type unset.
 */
package com.code.space.okhttplib.old.file;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;

/**
 * 上传图片到服务器，
 * 未指定MediaType时根据文件后缀推断
 */
public class ImageUpload extends UploadImpl {
    public ImageUpload() {

    }

    public ImageUpload(String path) {
        super(path);
    }

    public ImageUpload(File file) {
        super(file);
    }

    @Override
    public MediaType getMediaType() {
        // A type already present is returned untouched, and with no file there is nothing to infer
        // from.
        if(super.getMediaType()!=null || getFile()==null){
            return super.getMediaType();
        }
        // Names are lowercased with Locale.US, so "Photo.PNG" becomes "photo.png" and matches
        // whatever the device locale is.
        if (getFile().getName().toLowerCase(Locale.US).endsWith(".png")) {
            setMediaType("image/png");
        } else if (getFile().getName().toLowerCase(Locale.US).endsWith(".jpg")) {
            setMediaType("image/jpg");
        } else if (getFile().getName().toLowerCase(Locale.US).endsWith(".gif")) {
            setMediaType("image/gif");
        } else if (getFile().getName().toLowerCase(Locale.US).endsWith(".bmp")) {
            setMediaType("image/bmp");
        }
        return super.getMediaType();
    }
}
