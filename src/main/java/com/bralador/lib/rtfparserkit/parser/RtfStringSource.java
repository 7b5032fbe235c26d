/*
 * Serves the characters of a string one at a time by index, and returns -1 once the index reaches
 * the string's length.
 */
package com.bralador.lib.rtfparserkit.parser;

import java.io.IOException;

public class RtfStringSource implements IRtfSource {
    private int index;
    private final String data;

    public RtfStringSource(String d) {
        data = d;
    }

    public int read() throws IOException {
        return (index == data.length() ? -1 : data.charAt(index++));
    }

    public void unread(int c) throws IOException {
        // The value passed in is ignored: stepping the index back serves the previous character of
        // the string again.
        if (index == 0) {
            throw new IOException("Unread not possible");
        }

        --index;
    }

    public int read(char[] b) throws IOException {
        throw new UnsupportedOperationException();
    }
}
