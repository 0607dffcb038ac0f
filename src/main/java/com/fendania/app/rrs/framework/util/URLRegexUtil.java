/*
 * Finds http and https addresses inside free text; each call returns a fresh Matcher, which the
 * caller steps through with find().
 */
package com.fendania.app.rrs.framework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 匹配文本中的网址(http/https 开头)
 */
public class URLRegexUtil {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "https?://[\\w\\-]+(\\.[\\w\\-]+)+(:\\d+)?([\\w\\-.,@?^=%&:/~+#!*'();\\[\\]$]*[\\w\\-@?^=%&/~+#])?");

    public static Matcher matcher(CharSequence input) {
        return URL_PATTERN.matcher(input);
    }
}
