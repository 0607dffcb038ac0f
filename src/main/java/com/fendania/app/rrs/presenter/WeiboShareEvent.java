/*
 * Holds a title and a URL, given to the constructor, in public fields.
 */
package com.fendania.app.rrs.presenter;

public class WeiboShareEvent {
    public String title;
    public String url;

    public WeiboShareEvent(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
