/*
 * Integer codes 0 to 4 for the slide button style, from CIRCLE through ARROW.
 */
package com.bralador.pqbos.topanimation.define;

public class SlideButtonType {

    public static final int CIRCLE = 0;
    public static final int RECTANGLE = 1;
    public static final int NUMBER = 2;
    public static final int THUMBNAIL = 3;
    public static final int ARROW = 4;

}
