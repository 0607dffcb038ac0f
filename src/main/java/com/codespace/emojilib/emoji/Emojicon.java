/*
 * Builds emojicons from a fixed code point table for each group and compares them by their string,
 * so two separately built emojicons for the same character are equal and hash alike.
 */
package com.codespace.emojilib.emoji;

import java.io.Serializable;

/**
 * 一个表情：Unicode emoji 字符串（可能占两个 UTF-16 单元），由系统字体显示
 */
public class Emojicon implements Serializable {

    /**
     * 表情分组：人物和手势
     */
    public static final int TYPE_PEOPLE = 1;

    private static final int[] PEOPLE = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614,
            0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621,
            0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629, 0x1F62A, 0x1F62D,
            0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635, 0x1F637, 0x1F60C, 0x1F634,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F389, 0x1F339};

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    /**
     * @param type 分组，目前只有 {@link #TYPE_PEOPLE}；其他分组没有表情
     */
    public static Emojicon[] getEmojicons(int type) {
        // Any type other than TYPE_PEOPLE gets an empty array instead of null, so callers can loop
        // over the result without a check.
        int[] codePoints = type == TYPE_PEOPLE ? PEOPLE : new int[0];
        Emojicon[] emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            // Character.toChars yields two chars for a code point above 0xFFFF and one otherwise,
            // so each string has length 1 or 2.
            emojicons[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }
        return emojicons;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
