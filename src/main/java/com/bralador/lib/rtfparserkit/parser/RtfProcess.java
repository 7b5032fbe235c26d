package com.bralador.lib.rtfparserkit.parser;

import com.bralador.lib.rtfparserkit.parser.output.RtfParseMap;
import com.bralador.lib.rtfparserkit.rtf.Command;

/**
 * Events the RTF parser sends while it reads a document. processDocumentEnd hands back the parse
 * map built from the events, which the parser returns.
 */
public interface RtfProcess {
    void processDocumentStart();

    /**
     * Called once after the last event. The returned map is what the parser gives its caller.
     */
    RtfParseMap processDocumentEnd();

    void processGroupStart();

    void processGroupEnd();

    /**
     * Binary data, passed through as read. Unlike processCharacterBytes, it is not text to decode.
     */
    void processBinaryBytes(byte[] data);

    /**
     * Text bytes; characters given as \'hh arrive as the byte hh, to be decoded with the document
     * encoding.
     */
    void processCharacterBytes(byte[] data);

    /**
     * A control word or control symbol; optional is true when it follows \*.
     */
    void processCommand(Command command, int parameter, boolean hasParameter, boolean optional);

    void processString(String string);
}
