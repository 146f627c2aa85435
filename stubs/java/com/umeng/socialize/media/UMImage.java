// Stand-in for the UMeng share SDK (com.umeng.socialize): an image to share, from a drawable resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
