package com.bralador.lib.rtfparserkit.parser.output;

import java.util.HashMap;

/**
 * The latest command of each name within the current group or paragraph, keyed by command name.
 */
public class CommandMap extends HashMap<String, CommandInfo> {
    /**
     * put with a name already present replaces the earlier command, which keeps only the latest.
     */
    private static final long serialVersionUID = 1L;
}
