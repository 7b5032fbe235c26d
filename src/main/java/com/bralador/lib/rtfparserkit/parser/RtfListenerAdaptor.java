/*
 * Provides an RtfProcess whose callbacks all do nothing, so a subclass can override only the
 * parser events it needs.
 */
package com.bralador.lib.rtfparserkit.parser;

import com.bralador.lib.rtfparserkit.parser.output.RtfParseMap;
import com.bralador.lib.rtfparserkit.rtf.Command;

public class RtfListenerAdaptor implements RtfProcess {

    @Override
    public void processDocumentStart() {
    }

    /**
     * Returns null rather than a parse map, so code that uses an unmodified adaptor gets no parse
     * result at document end.
     */
    @Override
    public RtfParseMap processDocumentEnd() {
        return null;
    }

    @Override
    public void processGroupStart() {
    }

    @Override
    public void processGroupEnd() {
    }

    @Override
    public void processBinaryBytes(byte[] data) {
    }

    @Override
    public void processCharacterBytes(byte[] data) {
    }

    @Override
    public void processCommand(Command command, int parameter, boolean hasParameter, boolean optional) {
    }

    @Override
    public void processString(String string) {
    }
}
