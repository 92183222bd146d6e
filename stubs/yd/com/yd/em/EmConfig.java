/*
 * Stand-in for the news SDK's settings (com.yd.em.EmConfig): the user and channel that the
 * delegates set and the detail page reads, and the image loader the detail page uses.
 */
package com.yd.em;

public class EmConfig {
    public static String userId;
    public static String channelId;

    /** 1 is Glide, 2 is Picasso, anything else the SDK's own loader (EmHttpUtils), used here. */
    public static int getImageLoaderFactoryType() {
        return 0;
    }
}
