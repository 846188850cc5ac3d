/*
 * Draws a bitmap through an image matrix that pinches scale and one-finger drags move. Each touch
 * goes to the scale detector first. onScale clamps the running scale to 1..10 and applies only the
 * allowed ratio around the focus point, while onTouchEvent pans by the distance from the last
 * touch point.
 */
package com.dalletia.hylitesproject.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap that pinch-zooms between 1x and 10x and pans on drag.
 */
public class ZoomableImageView extends ImageView
{
    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 10f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_ZOOM;

    public ZoomableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Example: at scale 8 a gesture factor of 1.5 clamps to 10, so the matrix scales
                // by 10/8 = 1.25, keeping scale equal to the matrix's total zoom.
                float newScale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap)
    {
        setImageBitmap(bitmap);
        scale = MIN_ZOOM;
        // Resetting the matrix together with scale keeps the two in step for the next image.
        matrix.reset();
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are ignored during a pinch or with several fingers down, but last is still
                // updated so the next drag doesn't jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1)
                {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger becomes the anchor: if index 0 lifts, index 1 is used,
                // otherwise index 0.
                int up = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(up), event.getY(up));
                break;
        }
        return true;
    }
}
