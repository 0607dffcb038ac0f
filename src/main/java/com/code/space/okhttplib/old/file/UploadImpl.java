/*
 * Holds one file and an optional media type and adds the file to a multipart body as a named form
 * part; the media type stays null until setMediaType parses one.
 */
package com.code.space.okhttplib.old.file;

import com.code.space.androidlib.debug.Ex;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传一个文件：以服务器端 key 和文件名作为 multipart 的一部分，
 * 内容类型由 {@link #getMediaType()} 给出，子类可以按文件推断。
 */
public class UploadImpl implements UploadFile {
    private File      file;
    private MediaType mediaType;

    public UploadImpl() {

    }

    public UploadImpl(String path) {
        this(new File(path));
    }

    public UploadImpl(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * @param mediaType 例如 "image/png"；无法解析时为 null
     */
    public void setMediaType(String mediaType) {
        // MediaType.parse gives null for a string it cannot parse.
        this.mediaType = MediaType.parse(mediaType);
    }

    @Override
    public void addToBuilder(String key, MultipartBody.Builder builder) {
        if (file == null) {
            Ex.throwE("No file to upload for " + key);
            // Keeps the part from being added if throwE returns without throwing.
            return;
        }
        // The part's filename is the file's name; a null media type gives a part without a content
        // type.
        builder.addFormDataPart(key, file.getName(), RequestBody.create(getMediaType(), file));
    }
}
