// Stand-in for the UMeng share SDK (com.umeng.socialize): an image to share, from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, int resId) {
    }
}
