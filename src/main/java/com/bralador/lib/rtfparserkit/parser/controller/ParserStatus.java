package com.bralador.lib.rtfparserkit.parser.controller;

/**
 * Where the parse stands: whether the document content (after the first pard) has started, the
 * group depth being tracked, and whether the last command was a Unicode character (control word u).
 */
public class ParserStatus {
    /**
     * Stays false until set. Until then, text is not treated as document content.
     */
    protected boolean isContent = false;
    protected int groupDepth = 0;
    protected boolean isUnicode = false;

    public void setContent(boolean bContent) {
        isContent = bContent;
    }

    public void setUnicode(boolean bUnicode) {
        isUnicode = bUnicode;
    }
}
