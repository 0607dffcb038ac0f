/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API: the
 * text to share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
