/*
 * Shows an image through its own matrix. The image starts fitted and centred, and a two-finger
 * pinch scales it between the fitted scale and four times that. Once zoomed in, a single-finger
 * move pans it. Every scale or pan is followed by keepInside, which centres or clamps the image
 * edges and applies the matrix. fitCenter runs on each new drawable and each size change, and
 * records the fitted scale as baseScale. baseScale is both the zoom floor and the threshold for
 * panning. startDrag and stopDrag bracket each pan for the listener.
 */
package com.lantaren.weicai.bedframe.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片：双指缩放，放大后单指拖动；拖动期间通知 OnMovingListener，以免 ViewPager 抢走手势
 */
public class MatrixImageView extends ImageView {

    public interface OnMovingListener {
        void startDrag();

        void stopDrag();
    }

    /**
     * The upper zoom limit, as a multiple of baseScale.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private OnMovingListener movingListener;
    /**
     * The scale of the fitted image. It is 1 until fitCenter has run with a drawable and a size.
     */
    private float baseScale = 1f;
    private float lastX, lastY;
    private boolean dragging;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale() * factor;
                // The factor is replaced so that the result lands exactly on a bound. At current
                // scale 1.5 with baseScale 0.5 and raw factor 2, the result would be 3, above 0.5
                // * 4 = 2. The factor becomes 2 / 1.5, about 1.33.
                if (scale < baseScale) {
                    factor = baseScale / currentScale();
                } else if (scale > baseScale * MAX_SCALE) {
                    factor = baseScale * MAX_SCALE / currentScale();
                }
                // Scaling about the pinch focus keeps the point under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    public void setOnMovingListener(OnMovingListener listener) {
        this.movingListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so isInProgress below already reflects
        // this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pan needs one finger, no pinch in progress, and a scale above the fitted one.
                // The listener gets startDrag once per drag.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale() > baseScale) {
                    if (!dragging) {
                        dragging = true;
                        if (movingListener != null) {
                            movingListener.startDrag();
                        }
                    }
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                // The last position is updated on every move, panned or not, so a drag that starts
                // later does not jump by the distance moved before it.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (movingListener != null) {
                        movingListener.stopDrag();
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only scaling and translation are applied, so the X scale entry is the uniform scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片按比例缩放到控件内并居中
     */
    private void fitCenter() {
        Drawable drawable = getDrawable();
        // Before layout, or for an image without an intrinsic size, the matrix and baseScale stay
        // as they are.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales uniformly to fit and centres the image. For example, 2000x1000 in a
        // 1000x1000 view becomes 1000x500 at top 250, with scale 0.5.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        baseScale = currentScale();
        setImageMatrix(matrix);
    }

    /**
     * 放大后的图片不留出空边：比控件小的一边居中，大的一边贴边
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The drawable bounds are mapped into view coordinates to find where the scaled image now
        // lies.
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // A side no larger than the view is centred. A larger side is pulled back so no gap shows:
        // with left at 30 it moves by -30, and if right falls short of the width it moves until
        // right meets the edge.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
