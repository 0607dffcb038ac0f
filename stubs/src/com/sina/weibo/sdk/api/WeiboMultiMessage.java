/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API: what
 * one share posts, text and/or picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
