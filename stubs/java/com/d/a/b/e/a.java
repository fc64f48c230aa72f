/*
 * Stand-in for the image loader's view-size source under its shrunk name, used by com.d.a.c.a.
 */
package com.d.a.b.e;

public interface a {
    /** width, 0 or less when the view has none yet */
    int a();

    /** height, 0 or less when the view has none yet */
    int b();
}
