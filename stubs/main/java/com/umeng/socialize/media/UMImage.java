// Stand-in for the Umeng Share SDK (not served by any registry): a thumbnail for a shared link,
// here always a drawable resource of the app. Nothing is uploaded, so the image is not loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int drawableRes) {
    }
}
