package com.bralador.lib.rtfparserkit.parser.standard;

import com.bralador.lib.rtfparserkit.parser.IRtfSource;
import com.bralador.lib.rtfparserkit.parser.RtfProcess;
import com.bralador.lib.rtfparserkit.parser.controller.RtfController;
import com.bralador.lib.rtfparserkit.parser.output.RtfHeaderInfo;
import com.bralador.lib.rtfparserkit.parser.output.RtfParseMap;
import com.bralador.lib.rtfparserkit.rtf.Command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads RTF text and reports groups, commands and text to an RtfProcess.
 * Text is collected as bytes (\'hh gives the byte hh) and sent before the next group or command.
 * The control word u with parameter N is sent as the command u and, to an RtfController, as the
 * Unicode character N; then the fallback characters that uc counts (1 by default) are skipped.
 * The control word bin with parameter N sends N characters as binary data. Control words that
 * Command does not list are skipped.
 */
public class RtfParser {
    private RtfProcess listener;
    private IRtfSource source;
    private final ByteArrayOutputStream text = new ByteArrayOutputStream();
    private int unicodeSkip = 1;
    /**
     * This counts the fallback characters still to drop. Every reported command clears it.
     */
    private int skipCount = 0;
    /**
     * This is true from \* until the next reported command, which receives it.
     */
    private boolean optional = false;
    private final Deque<Integer> unicodeSkipStack = new ArrayDeque<>();

    /**
     * Parses the whole source and returns the parse map the listener built.
     */
    public RtfParseMap parse(IRtfSource source, RtfProcess listener) throws IOException {
        this.source = source;
        this.listener = listener;
        // All state is reset here, so one parser can be reused for another source.
        text.reset();
        unicodeSkip = 1;
        skipCount = 0;
        optional = false;
        unicodeSkipStack.clear();

        listener.processDocumentStart();
        int c;
        while ((c = source.read()) != -1) {
            switch (c) {
                case '{':
                    // Text before a brace belongs to the enclosing group, so it is sent first.
                    flushText();
                    unicodeSkipStack.push(unicodeSkip);
                    listener.processGroupStart();
                    break;
                case '}':
                    flushText();
                    // An unmatched '}' leaves unicodeSkip unchanged instead of throwing on an
                    // empty stack.
                    if (!unicodeSkipStack.isEmpty()) {
                        unicodeSkip = unicodeSkipStack.pop();
                    }
                    listener.processGroupEnd();
                    break;
                case '\\':
                    parseControl();
                    break;
                // Bare line ends are not text in RTF. Only a backslash followed by a line end
                // counts, and it is reported as par.
                case '\r':
                case '\n':
                    break;
                default:
                    addCharacter(c);
                    break;
            }
        }
        // Text after the last brace is reported before the document end.
        flushText();
        return listener.processDocumentEnd();
    }

    /**
     * The header the listener collected, when it is an RtfController; else null.
     */
    public RtfHeaderInfo getRtfHeaderInfo() {
        if (listener instanceof RtfController) {
            return ((RtfController) listener).getRtfHeaderInfo();
        }
        return null;
    }

    private void parseControl() throws IOException {
        int c = source.read();
        // A lone backslash at the end of the input is dropped.
        if (c == -1) {
            return;
        }

        if (c == '\'') {
            // For example, \'e9 gives 0xE9 = 233. The end of input or a non-hex character makes
            // hexValue throw.
            int nValue = (hexValue(source.read()) << 4) | hexValue(source.read());
            if (skipCount > 0) {
                --skipCount;
            } else {
                // The byte goes into the same buffer as plain text, so a character spread over
                // several \'hh bytes reaches the listener in one piece.
                text.write(nValue);
            }
            return;
        }

        if (!isLetter(c)) {
            // control symbol: \\, \{, \}, \*, or a line end standing for \par
            String strName = (c == '\r' || c == '\n') ? Command.par.getCommandName() : String.valueOf((char) c);
            // A symbol that Command does not list gets null here, and sendCommand ignores it.
            sendCommand(Command.getInstance(strName), 0, false);
            // This is set after sending, so \* itself is not marked optional; the next reported
            // command is.
            if (c == '*') {
                optional = true;
            }
            return;
        }

        StringBuilder name = new StringBuilder();
        while (isLetter(c)) {
            name.append((char) c);
            c = source.read();
        }

        boolean hasParameter = false;
        boolean negative = false;
        int parameter = 0;
        if (c == '-') {
            negative = true;
            c = source.read();
        }
        while (c >= '0' && c <= '9') {
            hasParameter = true;
            // Digits are gathered into an int with no limit, so a very long run wraps around.
            parameter = parameter * 10 + (c - '0');
            c = source.read();
        }
        if (negative) {
            parameter = -parameter;
        }
        // A space ends the control word and belongs to it; any other character is text again.
        if (c != ' ' && c != -1) {
            source.unread(c);
        }

        String strName = name.toString();
        // A \bin without digits falls to the last branch, and there it is ignored because Command
        // has no "bin".
        if ("bin".equals(strName) && hasParameter) {
            flushText();
            char[] data = new char[parameter];
            int nRead = source.read(data);
            // A negative nRead gives an empty array.
            byte[] bytes = new byte[Math.max(nRead, 0)];
            for (int i = 0; i < bytes.length; i++) {
                // Each char keeps only its low 8 bits.
                bytes[i] = (byte) data[i];
            }
            listener.processBinaryBytes(bytes);
        } else if ("uc".equals(strName) && hasParameter) {
            // Command has no "uc", so this word is never reported to the listener.
            unicodeSkip = parameter;
        } else if (Command.u.getCommandName().equals(strName) && hasParameter) {
            sendCommand(Command.u, parameter, true);
            // RTF writes values above 32767 as negatives, and adding 65536 restores them: -3913
            // becomes 61623.
            appendUnicode((char) (parameter < 0 ? parameter + 65536 : parameter));
            // This must follow sendCommand, which clears skipCount; in the other order, no
            // fallback character would be skipped.
            skipCount = unicodeSkip;
        } else {
            sendCommand(Command.getInstance(strName), parameter, hasParameter);
        }
    }

    /**
     * A null command changes nothing: pending text stays buffered, skipping goes on, and optional
     * stays set for the next listed command.
     */
    private void sendCommand(Command command, int parameter, boolean hasParameter) {
        if (command == null) {
            return;
        }
        flushText();
        skipCount = 0;
        listener.processCommand(command, parameter, hasParameter, optional);
        optional = false;
    }

    private void addCharacter(int c) {
        // Skipped characters are dropped whether they are bytes or Unicode characters.
        if (skipCount > 0) {
            --skipCount;
        } else if (c < 256) {
            text.write(c);
        } else {
            // already a Unicode character (the source was decoded): no byte of the document encoding
            flushText();
            appendUnicode((char) c);
        }
    }

    private void appendUnicode(char c) {
        if (listener instanceof RtfController) {
            ((RtfController) listener).appendContentUnicode(c);
        }
    }

    /**
     * An empty buffer sends nothing, so calling this often is harmless.
     */
    private void flushText() {
        if (text.size() > 0) {
            byte[] data = text.toByteArray();
            text.reset();
            listener.processCharacterBytes(data);
        }
    }

    /**
     * Only ASCII letters count, so a control word ends at any other character.
     */
    private static boolean isLetter(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static int hexValue(int c) throws IOException {
        // This accepts both letter cases. The end of input (-1) also gives -1 here and so throws.
        int n = Character.digit(c, 16);
        if (n < 0) {
            throw new IOException("Invalid hex digit in \\' escape");
        }
        return n;
    }
}
