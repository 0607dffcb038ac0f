/*
 * String helpers with null-safe conversion, where a null becomes a given default or the empty
 * string. Also covers emptiness checks, building a query string from a map, Locale.CHINA
 * formatting, URL scheme checks and prefixing, mainland mobile number validation, and repetition.
 * Most methods accept null and return EMPTY or null rather than throwing. appendHttp and
 * validatePhoneNumber are the exceptions.
 */
package com.code.space.androidlib.utils;

import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.code.space.androidlib.collection.CollectionUtil;
import com.code.space.androidlib.debug.Debugs;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @Description 字符串处理
 */

public class Strings {

    public static final String EMPTY = "";
    /**
     * Eleven digits in total: a leading 1, then one of the listed two-digit prefixes, then exactly
     * eight digits.
     */
    private final static String PHONE_NUMBER = "^1(3[0-9]|4[57]|5[0-35-9]|7[01678]|8[0-9])\\d{8}$";

    public static String toString(Object obj, String def) {
        // A null object gives def. A toString() that returns null also falls through to def.
        return toString(obj != null ? obj.toString() : null, def);
    }

    public static String toString(Object obj) {
        return toString(obj != null ? obj.toString() : null);
    }

    public static String toString(String str) {
        // A null string becomes EMPTY, never null.
        return toString(str, EMPTY);
    }

    public static String toString(String str, String def) {
        return str != null ? str : def;
    }

    /**
     * map转 ?&&
     */
    public static void map2Get(StringBuilder sbd, Map<?, ?> params) {
        if (sbd == null) {
            // A null builder throws only in debug builds. In release builds the call silently does
            // nothing.
            if (Debugs.isDebug())
                throw new NullPointerException("Your StringBuilder is null or empty");
            return;
        }
        // A null or empty map appends nothing, not even "?".
        if (!CollectionUtil.notEmpty(params)) {
            return;
        }
        // "?" is appended before any key is checked. A map whose keys are all skipped still leaves
        // a bare "?".
        sbd.append("?");
        int i = 0;
        for (Map.Entry<?, ?> eo : params.entrySet()) {
            //key 为空 忽略
            if (!TextUtils.isEmpty(toString(eo.getKey(), null))) {
                // i counts the pairs already written, so "&" goes only between pairs. For example,
                // {a=1, ""=2, b=null} yields "?a=1&b=". Keys are appended raw; only values are
                // URI-encoded, and a null value becomes empty.
                if (i++ > 0) {
                    sbd.append("&");
                }
                sbd.append(eo.getKey());
                sbd.append("=");
                sbd.append(Uri.encode(toString(eo.getValue())));
            }
        }
    }

    public static boolean notEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean notEmptyTrim(String text) {
        // Whitespace-only text counts as empty here, unlike notEmpty.
        return text != null && text.trim().length() > 0;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    public static boolean isEmptyTrim(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String splice(Object... objects) {
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            // Null elements contribute nothing to the result.
            builder.append(toString(object));
        }
        return builder.toString();
    }

    public static StringBuilder clean(StringBuilder builder) {
        if (builder == null) {
            return new StringBuilder();
        }
        if (builder.length() == 0) {
            // A non-null builder is cleared in place and the same instance is returned, so callers
            // may rely on reuse.
            return builder;
        }
        try {
            return builder.delete(0, builder.length());
        } catch (Exception e) {
            return new StringBuilder();
        }
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * @param replace 源字符串
     * @param args    参数
     * @return 一个字符串
     */
    public static String format(String replace, Object... args) {
        // Locale.CHINA fixes digit and separator formatting regardless of the device locale.
        return String.format(Locale.CHINA, replace, args);
    }

    public static String format(@StringRes int res,Object... args){
        return String.format(Locale.CHINA,Views.getString(res), args);
    }

    public static String charAt(String text, int index) {
        if (text == null)
            return null;
        // An index past the end returns null. A negative index is not checked and makes charAt
        // throw StringIndexOutOfBoundsException.
        if (index >= text.length()) {
            return null;
        }
        return Character.toString(text.charAt(index));
    }

    /**
     * 试验check字符串头是否有http,https
     */
    public static boolean startWithHttp(Object url) {
        if (url == null)
            return false;
        String str = url.toString().trim().toLowerCase();
        if (str.length() < 7)
            return false;
        if (str.startsWith("http://"))
            return true;
        if (str.startsWith("https://"))
            return true;
        return false;
    }

    public static String trim(String text) {
        if (text == null) {
            return EMPTY;
        }
        if (text.length() == 0) {
            return EMPTY;
        }
        // A lone space short-circuits to EMPTY. All other input goes through String.trim.
        if (text.length() == 1 && text.charAt(0) == ' ') {
            return EMPTY;
        }
        return text.trim();
    }

    /**
     * 校验手机号码
     *
     * @param phoneNumber 手机号码
     * @return 手机号码输入正确返回true
     */
    public static boolean validatePhoneNumber(String phoneNumber) {
        // The pattern is recompiled on every call. A null argument throws NullPointerException
        // from matcher.
        Pattern pattern = Pattern.compile(PHONE_NUMBER);
        return pattern.matcher(phoneNumber).matches();
    }

    /**
     *  复制字符串
     *
     * @param origin 源字符串
     * @param copy 由于考虑到常用性，只实现了 0,2或其他..的情况
     */
    public static String copy(Object origin, int copy) {
        if (origin == null) {
            return null;
        }
        String aim = origin.toString();
        if (aim.length() == 0)
            return EMPTY;
        // A copy of 0 returns the text once, not empty. A negative count skips the loop and gives
        // "". For example, copy("ab", 3) gives "ababab".
        if (copy == 0)
            return aim;
        else if (copy == 2)
            return aim + aim;
        else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < copy; i++) {
                sb.append(aim);
            }
            return sb.toString();
        }
    }

    public static String appendHttp(String url) {
        // url must not be null: startWithHttp returns false for null, and the next startsWith
        // would then throw.
        if (Strings.startWithHttp(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return Strings.format("http:%s", url);
        }
        if (url.startsWith("/")) {
            return Strings.format("http:/%s", url);
        }
        return Strings.format("http://%s", url);
    }
}
