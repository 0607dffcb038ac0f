/*
 * Writes an indexed array value as repeated "key[]" pairs, one per element, and leaves subclasses
 * to supply the length and each element's text. Every output form walks indices 0 to size()-1 in
 * order.
 */
package com.code.space.okhttplib.old.params;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public abstract class ArrayParamsValue<E> extends ForEachParamsValue<E> {

    public ArrayParamsValue(E value) {
        super(value);
    }

    @Override
    public void add2Builder(FormBody.Builder builder, String key) {
        final int size = size();
        for (int i = 0; i < size; i++) {
            builder.add(formatKey(key), arrayElement2String(i));
        }
    }

    @Override
    public void add2Builder(MultipartBody.Builder builder, String key) {
        final int size = size();
        for (int i = 0; i < size; i++) {
            builder.addFormDataPart(formatKey(key), arrayElement2String(i));
        }
    }

    /**
     * Pairs are joined by "&" with none before the first, so long[]{1, 2} under "ids" gives
     * "ids[]=1&ids[]=2", and an empty array appends nothing.
     */
    @Override
    public void toGet(String key, StringBuilder sb) {
        final int size = size();
        for (int i = 0; i<size; i++) {
            if (i > 0) {
                sb.append("&");
            }
            sb.append(formatKey(key))
                    .append("=").append(arrayElement2String(i));
        }
    }

    protected abstract String arrayElement2String(int index);

    protected abstract int size();
}
