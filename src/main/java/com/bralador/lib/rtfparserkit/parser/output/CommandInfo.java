package com.bralador.lib.rtfparserkit.parser.output;

import com.bralador.lib.rtfparserkit.rtf.Command;

/**
 * A command the parser reported, with its parameter (0 when it had none).
 */
public class CommandInfo {
    private final Command command;
    /**
     * A command without a parameter also stores 0, so 0 alone cannot tell the two apart.
     */
    private final int param;

    public CommandInfo(Command command, int param) {
        this.command = command;
        this.param = param;
    }

    public Command getCommand() {
        return command;
    }

    public int getParam() {
        return param;
    }
}
