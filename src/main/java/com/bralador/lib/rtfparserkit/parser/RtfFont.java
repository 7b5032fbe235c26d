package com.bralador.lib.rtfparserkit.parser;

import java.util.HashMap;

/**
 * Size correction of a font in RTF text: a font drawn larger or smaller than the designer's
 * metrics has a scale applied to its size. No font has a correction of its own yet, so every
 * lookup gives null and text is drawn at scale 1.
 */
public class RtfFont {
    /**
     * Private and never filled here, so getInstance gives null for every name.
     */
    private static final HashMap<String, RtfFont> s_mapFonts = new HashMap<String, RtfFont>();

    private final float fontScale;

    private RtfFont(float fScale) {
        fontScale = fScale;
    }

    /**
     * The correction for the named font, or null when it has none.
     */
    public static RtfFont getInstance(String strFontName) {
        return strFontName == null ? null : s_mapFonts.get(strFontName);
    }

    public float getFontScale() {
        return fontScale;
    }
}
