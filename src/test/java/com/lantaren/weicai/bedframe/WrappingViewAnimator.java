package com.lantaren.weicai.bedframe;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Host piece, not part of the app: Robolectric's ViewAnimator takes an index past either end as it
 * is, where Android wraps it round (past the last child to the first, below the first to the
 * last). ViewAnimator.addView asks for such an index, so without this the only child of a
 * ViewFlipper is hidden. Registered for every run in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class WrappingViewAnimator extends ShadowViewAnimator {

    @Implementation
    @Override
    protected void setDisplayedChild(int whichChild) {
        int count = realViewGroup.getChildCount();
        super.setDisplayedChild(whichChild >= count ? 0 : whichChild < 0 ? count - 1 : whichChild);
    }
}
