package com.bralador.lib.rtfparserkit.parser.output;

import android.graphics.Color;

/**
 * One colour of the RTF colour table, built from \red, \green and \blue. Black until set.
 */
public class RGB implements Cloneable {
    /**
     * Each component is kept as given; nothing here limits it to 0..255.
     */
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    public void setRed(int r) {     red = r;    }
    public void setGreen(int g) {   green = g;  }
    public void setBlue(int b) {    blue = b;   }

    /**
     * The opaque ARGB colour.
     */
    public int getColor() {
        // The alpha is always 255, so a table colour is never transparent.
        return Color.rgb(red, green, blue);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is complete because every field is an int.
        return super.clone();
    }
}
