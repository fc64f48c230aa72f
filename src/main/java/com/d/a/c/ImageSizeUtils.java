package com.d.a.c;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Provides bitmap sampling and scaling computations.
 */
public final class ImageSizeUtils{

    private static ImageSize maxBitmapSize;

    static {
        // Reads the GL maximum texture size once, when the class loads.
        int[] maxTextureSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        // Never goes below 2048, so a query that returns 0 or a small value still leaves a usable
        // limit.
        int maxTextureSize = Math.max(maxTextureSizeArray[0], 2048);

        maxBitmapSize = new ImageSize(maxTextureSize, maxTextureSize);
    }

    /**
     * Computes the downscale factor that makes an image fit into the maximum OpenGL texture size.
     *
     * @param imageSize original image size
     * @return downscale factor needed so the image can be used as a texture in OpenGL.
     */
    public static int computeMinImageSampleSize(ImageSize imageSize){
        // Rounds each ratio up so the result always fits. Example: a 5000x3000 image with a 2048
        // limit gives ceil(2.44)=3 and ceil(1.46)=2, so the factor is 3.
        return Math.max((int)Math.ceil(imageSize.getWidth() / (float)maxBitmapSize.getWidth()),
            (int)Math.ceil(imageSize.getHeight() / (float)maxBitmapSize.getHeight()));
    }
    /**
     * Computes sample size for subsampling an image depending on the view scale type
     * when decoding to the size of the target view.
     *
     * @param imageSize original image size.
     * @param targetSize Target (required) size of view.
     * @param viewScaleType view scale type for which sample size you want to compute.
     * @param powerOf2Scale Whether to return power-of-2-based scale.
     * @return sample size, at least 1 and large enough to fit the maximum texture size. Power-of-2 values are
     * returned only when <b>powerOf2Scale</b> is set to <b>true</b>.
     */
    public static int computeImageSampleSize(ImageSize imageSize,
        ImageSize targetSize,  ViewScaleType viewScaleType, boolean powerOf2Scale){
        int sampleSize = 1;
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int computedSize;
        // For FIT_INSIDE, both sides must fit the target, so the loop keeps halving while either
        // half-size is still larger (OR).
        if (viewScaleType == ViewScaleType.FIT_INSIDE){
            if (powerOf2Scale){
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                computedSize = 1;
                // Starts from half the size, so the result is the largest power of two that keeps
                // both sides at or above the target. Example: 4000x3000 to 500x500 gives halves
                // 2000x1500, and the loop stops at 4.
                while ((halfWidth / computedSize) > targetWidth || (halfHeight / computedSize) > targetHeight){
                    computedSize *= 2;
                }
            } else {
                // Example: 4000x3000 to 500x500 gives max(8, 6) = 8. The division truncates, so
                // the decoded image can be a little larger than the target.
                computedSize = Math.max(width / targetWidth, height / targetHeight);
            }
        } else if (viewScaleType == ViewScaleType.CROP){
            if (powerOf2Scale){
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                computedSize = 1;
                // For CROP, halving stops as soon as either side would drop to the target (AND), so
                // the image still covers the target.
                while ((halfWidth / computedSize) > targetWidth && (halfHeight / computedSize) > targetHeight){
                    computedSize *= 2;
                }
            } else {
                // Integer division gives 0 when the image is smaller than the target. The check
                // below then keeps the sample size at 1.
                computedSize = Math.min(width / targetWidth, height / targetHeight);
            }
        } else {
            computedSize = 1;
        }

        // Discards a zero result, so the sample size is never below 1.
        if (computedSize > 0){
            sampleSize = computedSize;
        }

        // keep the decoded image within the maximum texture size
        int maxWidth = maxBitmapSize.getWidth();
        int maxHeight = maxBitmapSize.getHeight();
        // This runs after the view-based choice and can only raise the sample size, never lower
        // it. Power-of-2 mode stays a power of two by doubling.
        while ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight){
            if (powerOf2Scale){
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        return sampleSize;
    }
    /**
     * Computes scale of image depending on the view scale type that should get after
     * decoding to the size of target view.
     *
     * Scale is computed so that the image exactly fits passed view.
     *
     * @param imageSize original image size.
     * @param targetSize Target (required) size of view.
     * @param viewScaleType view scale type for which scale you want to compute.
     * @param upscale Whether to return scale value that greater 1 (image will be upscaled).
     * @return scale for image.
     */
    public static float computeImageScale(ImageSize imageSize, ImageSize targetSize,
        ViewScaleType viewScaleType, boolean upscale){
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        // A target side of 0 makes this ratio infinite or NaN, which then flows into the
        // destination size.
        float widthRatio = (float)width / targetWidth;
        float heightRatio = (float)height / targetHeight;

        int destWidth;
        int destHeight;
        // FIT_INSIDE fits inside the view, so the side with the larger ratio gets the target size. CROP
        // fills the view, so the side with the smaller ratio does.
        if (viewScaleType == ViewScaleType.FIT_INSIDE && widthRatio >= heightRatio ||
            viewScaleType == ViewScaleType.CROP && widthRatio < heightRatio){
            destWidth = targetWidth;
            // Example: 1000x500 into 200x200 under FIT_INSIDE gives ratios 5 and 2.5, a destination of
            // 200x100 and a scale of 0.2.
            destHeight = (int)(height / widthRatio);
        } else {
            destWidth = (int)(width / heightRatio);
            destHeight = targetHeight;
        }

        float scale = 1;
        // Without upscale, scaling applies only when both sides shrink. With upscale, it applies
        // whenever both sides change, and the scale can then be above 1.
        if ((!upscale && (destWidth < width && destHeight < height)) ||
            (upscale && (destWidth != width && destHeight != height))){
            scale = destWidth / (float)width;
        }
        return scale;
    }
    /**
     * Decides the target size for image decoding: the view's size, or the given size
     * for any dimension the view does not define.
     *
     * @param viewSize view size
     * @param planeSize size used where the view has no positive dimension.
     * @return target size for image decoding.
     */
    public static ImageSize defineTargetSizeForView(ImageAware viewSize,
        ImageSize planeSize){
        // A width or height of 0 or less means the view has not defined that side, so that side
        // falls back to planeSize.
        int targetWidth = viewSize.getWidth();
        if (targetWidth <= 0){
            targetWidth = planeSize.getWidth();
        }
        int targetHeight = viewSize.getHeight();
        if (targetHeight <= 0){
            targetHeight = planeSize.getHeight();
        }
        return new ImageSize(targetWidth, targetHeight);
    }
}
