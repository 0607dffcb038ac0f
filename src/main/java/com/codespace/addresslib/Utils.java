/*
 * Both public pinyin methods send Han text through one lazily built, shared transliterator.
 * getPingYinOfFirst builds on getPingYin, so any change to getPingYin's output also changes the
 * grouping letter.
 */
package com.codespace.addresslib;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音，用于通讯录、院系列表按拼音排序和按首字母分组。
 * 转换用系统 ICU 的 "Han-Latin" 规则，再去掉声调（"Latin-ASCII"），结果为小写拼音；非汉字原样保留。
 */
public class Utils {

    private static Transliterator transliterator;

    /**
     * synchronized so that two threads calling at the same time cannot both build the
     * transliterator; later calls return the cached one.
     */
    private static synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * 整个字符串的拼音，音节之间不留空格，例如 "张三" 得到 "zhangsan"，"Tom李" 得到 "Tomli"
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        boolean hasHan = false;
        for (int i = 0; i < text.length() && !hasHan; i++) {
            hasHan = isHan(text.charAt(i));
        }
        // Text with no Han character skips ICU entirely and only loses its spaces, so "Tom Lee"
        // gives "TomLee".
        if (!hasHan) {
            return text.replace(" ", "");
        }
        // 整句转换，多音字可以按词选读音（如 "重庆" 读 chong）
        return transliterator().transliterate(text).replace(" ", "");
    }

    /**
     * 首字的拼音首字母（大写），用于按字母分组，例如 "北京大学" 得到 "B"；
     * 不是字母开头时得到 "#"，空串得到 ""
     */
    public static String getPingYinOfFirst(String text) {
        String pinyin = getPingYin(text);
        if (pinyin.isEmpty()) {
            return "";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        // Example: "123" has no Han, stays "123", and its '1' falls outside A to Z, so the result
        // is "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * 单个汉字的拼音，例如 '张' 得到 "zhang"；不是汉字时得到 null
     */
    public static String getPoint(char c) {
        if (!isHan(c)) {
            return null;
        }
        return transliterator().transliterate(String.valueOf(c)).trim().toLowerCase(Locale.ENGLISH);
    }
}
