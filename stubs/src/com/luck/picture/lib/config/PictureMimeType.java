/*
 * Stand-in for PictureSelector (com.luck.picture.lib), whose served build needs androidx at run
 * time: the kind of media the gallery lists.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
