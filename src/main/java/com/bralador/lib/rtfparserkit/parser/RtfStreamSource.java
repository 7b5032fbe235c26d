/*
 * Wraps a character reader as an RTF source that can push back one character. read hands back the
 * pushed-back value first, if there is one, and only then reads the reader again.
 */
package com.bralador.lib.rtfparserkit.parser;

import java.io.IOException;
import java.io.InputStreamReader;

public class RtfStreamSource implements IRtfSource {
    private int pushBackChar = -1;
    private final InputStreamReader stream;

    public RtfStreamSource(InputStreamReader s) {
        stream = s;
    }

    public int read() throws IOException {

        int i;

        if (pushBackChar != -1) {
            i = pushBackChar;
            pushBackChar = -1;
        } else {
            i = stream.read();
        }

        return i;
    }

    public void unread(int c) throws IOException {
        // Only one character can be held, so a second unread before any read throws.
        if (pushBackChar != -1) {
            throw new IOException("Unread not possible");
        }

        pushBackChar = c;
    }

    public int read(char[] b) throws IOException {
        // Reads straight from the reader, skipping past any character that was pushed back.
        return stream.read(b);
    }
}
