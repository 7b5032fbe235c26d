/*
 * Two integer codes for slide orientation: 0 left-right, 1 up-down.
 */
package com.bralador.pqbos.topanimation.define;

public class SlideAlign {

    public static final int LEFT_RIGHT =  0;
    public static final int UP_DOWN = 1;

}
