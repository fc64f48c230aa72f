/*
 * Stand-in for the image loader's view scale types under their shrunk names, used by com.d.a.c.a.
 */
package com.d.a.b.a;

public final class h {
    /** the image fits inside the view */
    public static final int a = 0;
    /** the image crops to fill the view */
    public static final int b = 1;
}
