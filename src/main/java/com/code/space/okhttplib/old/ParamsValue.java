/*
 * Writes one parameter value under a key into a form body, a multipart body, or a query string.
 */
package com.code.space.okhttplib.old;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public interface ParamsValue {

    void add2Builder(FormBody.Builder builder, String key);

    void add2Builder(MultipartBody.Builder builder, String key);

    void toGet(String key, StringBuilder sb);
}
