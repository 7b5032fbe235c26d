package com.bralador.lib.rtfparserkit.parser.controller;

/**
 * Layout attributes shared by a laid-out line and its words.
 */
public class LineTextAttrib {
    /**
     * Starts at 0, no indent, until setLeftPadding is called.
     */
    protected float leftPadding = 0;

    public void setLeftPadding(float fLeftPadding) {
        leftPadding = fLeftPadding;
    }
}
