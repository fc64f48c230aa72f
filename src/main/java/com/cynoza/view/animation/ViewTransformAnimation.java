/*
 * Reproduces View transform properties on pre-Honeycomb devices with a zero-duration Animation
 * that stays applied through fillAfter. On each draw it supplies the alpha and a matrix built from
 * rotation, scale, pivot and translation. forView keeps one instance per View in a weak map and
 * reuses it only while it is still the view's current animation. ViewPropertySetter writes the
 * public fields and surrounds each change with updateBounds and invalidateBounds so the parent
 * repaints both the old and new areas.
 */
package com.cynoza.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    public static final boolean legacyMode =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private static final WeakHashMap<View, ViewTransformAnimation> instances =
            new WeakHashMap<View, ViewTransformAnimation>();

    public static ViewTransformAnimation forView(View view) {
        ViewTransformAnimation anim = instances.get(view);
        // If the view's animation was replaced by another, a fresh instance is created and
        // attached. Earlier field values are then lost and every property starts from its default.
        if (anim != null && anim == view.getAnimation()) {
            return anim;
        }
        anim = new ViewTransformAnimation(view);
        instances.put(view, anim);
        return anim;
    }

    private final Camera camera = new Camera();

    public float alpha = 1;

    public float rotationX;
    public float rotationY;
    public float rotationZ;

    public float scaleX = 1;
    public float scaleY = 1;

    public float translationX;
    public float translationY;

    private final RectF currentBounds = new RectF();
    private final RectF tmpBounds = new RectF();

    private ViewTransformAnimation(View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<View>(view);
    }

    private void applyMatrix(Matrix inOutMat, View view) {
        final float viewWidth = view.getWidth();
        final float viewHeight = view.getHeight();

        boolean pivotSet = this.pivotSet;
        final float pivotX = pivotSet ? this.pivotX : viewWidth / 2;
        final float pivotY = pivotSet ? this.pivotY : viewHeight / 2;

        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;
        if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            // getMatrix overwrites inOutMat, so rotation has to come first. The pivot shifts
            // around it make the rotation turn about the pivot, and scale and translation are
            // appended afterwards. rotationZ is passed negated.
            camera.getMatrix(inOutMat);
            camera.restore();

            inOutMat.preTranslate(-pivotX, -pivotY);
            inOutMat.postTranslate(pivotX, pivotY);
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (scaleX != 1 || scaleY != 1) {
            inOutMat.postScale(scaleX, scaleY);
            // After postScale scales about the origin, this shift keeps the pivot fixed. For
            // example, width 100, pivotX 50 and scaleX 2 give -(0.5)*(200-100) = -50, so point 50
            // scales to 100 and shifts back to 50.
            inOutMat.postTranslate(-(pivotX / viewWidth) * ((viewWidth * scaleX) - viewWidth),
                    -(pivotY / viewHeight) * ((viewHeight * scaleY) - viewHeight));
        }

        inOutMat.postTranslate(this.translationX, this.translationY);
    }

    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        // Offsets by the view's left and top so the bounds are in the parent's coordinates, which
        // parent.invalidate expects.
        bounds.offset(view.getLeft(), view.getTop());
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    /**
     * Held weakly so the animation does not keep its view reachable. Each method that uses the
     * view checks for null first.
     */
    public final WeakReference<View> viewRef;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(this.alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }

    public void invalidateBounds() {
        View view = viewRef.get();
        if (view == null) return;
        View parent = (View) view.getParent();
        if (parent == null) return;

        final RectF tmpBounds = this.tmpBounds;
        computeBounds(tmpBounds, view);
        // The union with the bounds saved by updateBounds covers both where the view was drawn and
        // where it will be drawn. Rounding with floor and ceil widens the rectangle outward so
        // partly covered pixels are included.
        tmpBounds.union(this.currentBounds);

        parent.invalidate(
                (int) Math.floor(tmpBounds.left),
                (int) Math.floor(tmpBounds.top),
                (int) Math.ceil(tmpBounds.right),
                (int) Math.ceil(tmpBounds.bottom));
    }

    public void updateBounds() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(currentBounds, view);
        }
    }

    public boolean pivotSet;
    private final Matrix matrix = new Matrix();
    public float pivotX;
    public float pivotY;
}
