package com.bralador.lib.rtfparserkit.parser;

import java.io.IOException;

/**
 * Character source read by the RTF parser: one character at a time with a single step back, or a
 * block of characters for binary data.
 */
public interface IRtfSource {
    /**
     * Returns the next character, or -1 at the end.
     */
    int read() throws IOException;

    /**
     * Steps back over the character just read.
     */
    void unread(int c) throws IOException;

    /**
     * Fills the array and returns the count read, or -1 at the end.
     */
    int read(char[] b) throws IOException;
}
