/*
 * Parameter that carries an upload. Only the multipart path writes it, handing the raw key to the
 * UploadFile, while the form path calls Ex.throwE instead.
 */
package com.code.space.okhttplib.old.params;

import com.code.space.androidlib.debug.Ex;
import com.code.space.okhttplib.old.file.UploadFile;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public class FileParamsValue extends TypedParamsValue<UploadFile> {

    public FileParamsValue(UploadFile value) {
        super(value);
    }

    @Override
    public void add2Builder(FormBody.Builder builder, String key) {
        Ex.throwE("File upload must use multipart");
    }

    @Override
    public void add2Builder(MultipartBody.Builder builder, String key) {
        value.addToBuilder(key, builder);
    }
}
