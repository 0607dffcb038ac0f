/*
 * Holds one value and writes it as a single pair. Subclasses change the key through formatKey or
 * the query text through value2String, and ForEachParamsValue builds its array forms on this
 * class.
 */
package com.code.space.okhttplib.old.params;

import android.net.Uri;

import com.code.space.okhttplib.old.ParamsValue;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public class TypedParamsValue<E> implements ParamsValue {
    public final E value;

    public TypedParamsValue(E value) {
        this.value = value;
    }

    /**
     * A null value fails here with a NullPointerException from toString(), and the same holds for
     * each of this class's output methods.
     */
    @Override
    public void add2Builder(FormBody.Builder builder, String key) {
        builder.add(formatKey(key), value.toString());
    }

    @Override
    public void add2Builder(MultipartBody.Builder builder, String key) {
        builder.addFormDataPart(formatKey(key), value.toString());
    }

    @Override
    public void toGet(String key, StringBuilder sb) {
        // The query form uses the key unchanged and value2String(), URL-encoded. The body builders
        // use formatKey() and toString().
        sb.append(key).append("=").append(Uri.encode(value2String()));
    }

    public String value2String() {
        return value.toString();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public String formatKey(String key) {
        return key;
    }
}
