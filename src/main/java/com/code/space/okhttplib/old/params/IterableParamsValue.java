/*
 * Writes each non-null element of an Iterable as its own "key[]" pair through arrayElement2String,
 * which defaults to toString() and may be overridden.
 */
package com.code.space.okhttplib.old.params;

import android.net.Uri;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public class IterableParamsValue<E> extends ForEachParamsValue<Iterable<E>> {

    public IterableParamsValue(Iterable<E> value) {
        super(value);
    }

    @Override
    public void add2Builder(FormBody.Builder builder, String key) {
        // Null elements are skipped in every output form of this class.
        for (E e : value) {
            if (e == null)
                continue;
            builder.add(formatKey(key), arrayElement2String(e));
        }
    }

    @Override
    public void add2Builder(MultipartBody.Builder builder, String key) {
        for (E e : value) {
            if (e == null)
                continue;
            builder.addFormDataPart(formatKey(key), arrayElement2String(e));
        }
    }

    @Override
    public void toGet(String key, StringBuilder sb) {
        // index counts only the elements actually written, so skipped nulls never leave a stray
        // "&". For example, ["a", null, "b c"] under "q" gives "q[]=a&q[]=b%20c", with values
        // encoded by Uri.encode.
        int index = 0;
        for (E e : value) {
            if (e == null)
                continue;
            if (index++ > 0) {
                sb.append("&");
            }
            sb.append(formatKey(key))
                    .append("=").append(Uri.encode(arrayElement2String(e)));
        }
    }

    public String arrayElement2String(E e) {
        return e.toString();
    }
}
