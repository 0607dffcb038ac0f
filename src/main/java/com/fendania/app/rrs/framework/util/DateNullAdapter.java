/*
 * Converts Date values for Gson. Writing produces text in the second-precision pattern, or JSON
 * null. Reading accepts JSON null, a number of epoch milliseconds, or text in that pattern.
 */
package com.fendania.app.rrs.framework.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器的时间为 "yyyy-MM-dd HH:mm:ss" 文本或毫秒数; null, 空串和无法解析的文本都解析为 null
 */
public class DateNullAdapter extends TypeAdapter<Date> {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A new formatter is made per call because SimpleDateFormat holds parse state and is
            // not thread-safe. Milliseconds are dropped, so a written date reads back rounded down
            // to the second.
            out.value(new SimpleDateFormat(PATTERN, Locale.CHINA).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.NUMBER) {
            // A number is taken as milliseconds since the epoch; for example, 1000 becomes one
            // second after the epoch.
            return new Date(in.nextLong());
        }
        String text = in.nextString();
        try {
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // into the next year instead of throwing ParseException.
            return text.isEmpty() ? null : new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
