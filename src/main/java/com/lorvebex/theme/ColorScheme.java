/*
 * A black or white choice for toolbar title text and the gallery background.
 */
package com.lorvebex.theme;

public enum ColorScheme {
    BLACK,
    WHITE
}
