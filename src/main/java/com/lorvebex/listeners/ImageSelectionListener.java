package com.lorvebex.listeners;

/**
 * Callback to activity when user selects one of the image.
 */
public interface ImageSelectionListener {
    /**
     * Called when user selects image
     *
     * @param position position of currently selected image
     */
    void onImageSelected(int position);
}
