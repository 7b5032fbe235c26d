package com.bralador.lib.rtfparserkit.rtf;

/**
 * Kinds of RTF control words, as the RTF specification groups them.
 */
public enum CommandType {
    /** Character set of the document, such as \ansi or \ansicpgN. */
    Encoding,
    /** A control word whose parameter is a value, such as \fsN. */
    Value,
    /** A control symbol or a control word standing for a character, such as \{ or \par. */
    Symbol,
    /** A control word without parameter that sets a property, such as \qc. */
    Flag,
    /** An on/off control word: on without parameter, off with \b0. */
    Toggle,
    /** A control word that starts a group of its own, such as \fonttbl. */
    Destination
}
