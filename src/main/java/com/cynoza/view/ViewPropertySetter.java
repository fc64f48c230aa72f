/*
 * Sets alpha, pivot, scale, rotation and translation X on a View in a way that works on both old
 * and new API levels. When ViewTransformAnimation.legacyMode is true (below Honeycomb), each
 * setter stores the value in the view's ViewTransformAnimation, which applies it as a persistent
 * animation transform at draw time. Otherwise it calls the matching View setter directly. Legacy
 * setters skip the work when the stored value already matches, except that a pivot is always
 * applied the first time.
 */
package com.cynoza.view;

import android.view.View;

import com.cynoza.view.animation.ViewTransformAnimation;

/**
 * Provides utilities similar to View.set*() methods added in API v11 (Honeycomb).
 */
public final class ViewPropertySetter {

    public static void setViewAlpha(View view, float alpha) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            // Alpha does not change the area the view covers, so only the view itself is
            // invalidated, not a region of the parent.
            if (anim.alpha != alpha) {
                anim.alpha = alpha;
                View target = anim.viewRef.get();
                if (target != null) {
                    target.invalidate();
                }
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void setViewPivotX(View view, float pivotX) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            // pivotSet starts false and the stored pivot starts at 0, so the first call always
            // applies. For example, setViewPivotX(view, 0) still moves the pivot away from the
            // default centre.
            if (!anim.pivotSet || (anim.pivotX != pivotX)) {
                // The order matters. updateBounds records the area covered before the change, the
                // field is changed, then invalidateBounds repaints the union of the old and new
                // areas in the parent so no stale pixels remain.
                anim.updateBounds();
                anim.pivotSet = true;
                anim.pivotX = pivotX;
                anim.invalidateBounds();
            }
        } else {
            view.setPivotX(pivotX);
        }
    }

    public static void setViewPivotY(View view, float pivotY) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            // Setting either pivot axis sets pivotSet. From then on the other axis also stops
            // defaulting to the view centre and uses its stored value, which is 0 unless it was
            // set.
            if (!anim.pivotSet || (anim.pivotY != pivotY)) {
                anim.updateBounds();
                anim.pivotSet = true;
                anim.pivotY = pivotY;
                anim.invalidateBounds();
            }
        } else {
            view.setPivotY(pivotY);
        }
    }

    public static void setViewScaleX(View view, float scaleX) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            if (anim.scaleX != scaleX) {
                anim.updateBounds();
                anim.scaleX = scaleX;
                anim.invalidateBounds();
            }
        } else {
            view.setScaleX(scaleX);
        }
    }

    public static void setViewScaleY(View view, float scaleY) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            if (anim.scaleY != scaleY) {
                anim.updateBounds();
                anim.scaleY = scaleY;
                anim.invalidateBounds();
            }
        } else {
            view.setScaleY(scaleY);
        }
    }

    public static void setViewRotation(View view, float rotation) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            if (anim.rotationZ != rotation) {
                anim.updateBounds();
                anim.rotationZ = rotation;
                anim.invalidateBounds();
            }
        } else {
            view.setRotation(rotation);
        }
    }

    public static void setViewRotationY(View view, float rotationY) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            if (anim.rotationY != rotationY) {
                anim.updateBounds();
                anim.rotationY = rotationY;
                anim.invalidateBounds();
            }
        } else {
            view.setRotationY(rotationY);
        }
    }

    public static void setViewTranslationX(View view, float translationX) {
        if (ViewTransformAnimation.legacyMode) {
            ViewTransformAnimation anim = ViewTransformAnimation.forView(view);
            if (anim.translationX != translationX) {
                anim.updateBounds();
                anim.translationX = translationX;
                anim.invalidateBounds();
            }
        } else {
            view.setTranslationX(translationX);
        }
    }
}
