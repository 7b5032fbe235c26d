/*
 * Integer codes 0 to 2 for slide button alignment: left, center, right.
 */
package com.bralador.pqbos.topanimation.define;

public class SlideButtonAlignment {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
}
