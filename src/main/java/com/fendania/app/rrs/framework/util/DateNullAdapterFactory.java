/*
 * A Gson factory that supplies a DateNullAdapter for java.util.Date and leaves every other type to
 * the rest of Gson.
 */
package com.fendania.app.rrs.framework.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class DateNullAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != Date.class) {
            // Returning null tells Gson this factory does not handle the type, so Gson tries its
            // other adapters.
            return null;
        }
        return (TypeAdapter<T>) new DateNullAdapter();
    }
}
