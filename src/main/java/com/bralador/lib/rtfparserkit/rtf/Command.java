package com.bralador.lib.rtfparserkit.rtf;

import java.util.HashMap;

/**
 * The RTF control words and control symbols this parser reports. Control words not listed here
 * are skipped by the parser.
 */
public enum Command {
    // header
    rtf("rtf", CommandType.Destination),
    fonttbl("fonttbl", CommandType.Destination),
    colortbl("colortbl", CommandType.Destination),
    listtable("listtable", CommandType.Destination),

    // encoding
    ansi("ansi", CommandType.Encoding),
    pc("pc", CommandType.Encoding),
    pca("pca", CommandType.Encoding),
    ansicpg("ansicpg", CommandType.Encoding),

    // values
    f("f", CommandType.Value),
    fcharset("fcharset", CommandType.Value),
    fs("fs", CommandType.Value),
    cf("cf", CommandType.Value),
    sl("sl", CommandType.Value),
    red("red", CommandType.Value),
    green("green", CommandType.Value),
    blue("blue", CommandType.Value),
    tx("tx", CommandType.Value),
    /**
     * u is reported with its code point as parameter. uc and bin are not listed; RtfParser handles
     * them by name and never reports them.
     */
    u("u", CommandType.Value),

    // symbols
    backslash("\\", CommandType.Symbol),
    opencurly("{", CommandType.Symbol),
    closecurly("}", CommandType.Symbol),
    /**
     * The parser passes optional=true with the first listed command after this one.
     */
    optionalcommand("*", CommandType.Symbol),
    /**
     * These control words are typed Symbol because each stands for one character.
     */
    lquote("lquote", CommandType.Symbol),
    rquote("rquote", CommandType.Symbol),
    ldblquote("ldblquote", CommandType.Symbol),
    rdblquote("rdblquote", CommandType.Symbol),
    /**
     * par is also reported for a backslash followed by a raw line end.
     */
    par("par", CommandType.Symbol),
    tab("tab", CommandType.Symbol),

    // toggles
    b("b", CommandType.Toggle),
    i("i", CommandType.Toggle),
    strike("strike", CommandType.Toggle),
    ul("ul", CommandType.Toggle),

    // flags
    pard("pard", CommandType.Flag),
    ulnone("ulnone", CommandType.Flag),
    qc("qc", CommandType.Flag),
    ql("ql", CommandType.Flag),
    qr("qr", CommandType.Flag),

    // destinations
    listtext("listtext", CommandType.Destination),
    pntext("pntext", CommandType.Destination);

    /**
     * This is declared after the constants and before the static block, so the map exists when the
     * block fills it.
     */
    private static final HashMap<String, Command> s_mapByName = new HashMap<String, Command>();

    static {
        for (Command command : values()) {
            // Every name is different, so no constant replaces another here.
            s_mapByName.put(command.commandName, command);
        }
    }

    private final String commandName;
    private final CommandType commandType;

    Command(String strName, CommandType type) {
        commandName = strName;
        commandType = type;
    }

    /**
     * The control word as written after the backslash, for example "par" or "{".
     */
    public String getCommandName() {
        return commandName;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    /**
     * The command written as strName after the backslash, or null when it is not one of these.
     */
    public static Command getInstance(String strName) {
        // Matching is case-sensitive, so "PAR" gives null.
        return s_mapByName.get(strName);
    }
}
