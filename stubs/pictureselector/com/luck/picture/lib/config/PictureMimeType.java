/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): the kinds of media
 * to pick.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
