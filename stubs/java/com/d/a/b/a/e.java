/*
 * Stand-in for the image loader's image size type under its shrunk name, used by com.d.a.c.a.
 */
package com.d.a.b.a;

public final class e {
    public final int a;
    public final int b;

    public e(int width, int height) {
        a = width;
        b = height;
    }
}
