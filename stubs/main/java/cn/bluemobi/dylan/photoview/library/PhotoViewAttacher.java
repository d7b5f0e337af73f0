// Stand-in for the PhotoView library (cn.bluemobi.dylan fork, not served by any registry): only
// the tap listener type is used, as PhotoViewAttacher.OnPhotoTapListener.
package cn.bluemobi.dylan.photoview.library;

import android.view.View;

public class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    /** A single tap that landed on the photo. */
    public interface OnPhotoTapListener {
        /**
         * @param view the PhotoView
         * @param x    where the tap landed, as a fraction 0..1 of the shown photo's width
         * @param y    the same for the height
         */
        void onPhotoTap(View view, float x, float y);
    }
}
