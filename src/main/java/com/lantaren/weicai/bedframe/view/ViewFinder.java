/*
 * Looks up child views by id and caches them in a SparseArray stored as the parent view's tag, so
 * repeated lookups skip findViewById.
 */
package com.lantaren.weicai.bedframe.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 用于缓存子view的View查找工具,缓存已查找过的view
 */
public class ViewFinder {

    public static <T extends View> T findView(View view, int viewId) {
        // The tag must be null or a SparseArray of views, since any other tag object makes this
        // cast throw.
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            // A missing id stores null, so the next call searches for it again.
            viewSparseArray.put(viewId, childView);
        }
        return (T) childView;
    }
}
