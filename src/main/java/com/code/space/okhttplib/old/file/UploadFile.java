package com.code.space.okhttplib.old.file;

import okhttp3.MultipartBody;

/**
 * A file that adds its own part to a multipart body under the server key.
 */
public interface UploadFile {

    /**
     * 上传到多媒体
     * @param key 服务器端Key
     * @param builder multipart builder
     */
    void addToBuilder(String key, MultipartBody.Builder builder);

}
