package com.lorvebex;

/**
 * Told which image the user picked in the thumbnail strip.
 */
public interface PositionListener {
    void onPositionSelected(int position);
}
