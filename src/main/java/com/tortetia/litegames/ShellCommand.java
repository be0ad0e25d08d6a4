package com.tortetia.litegames;

/**
 * Prepares a command line for {@link ShellExecutor}, which writes each command to the shell as
 * one line.
 */
public final class ShellCommand {

    private ShellCommand() {
    }

    /**
     * Returns the command trimmed. A line break would end the command early and run the rest as a
     * second command, so a command holding one, or an empty one, throws IllegalArgumentException.
     */
    public static String prepareCommand(String command) {
        if (command == null || command.trim().isEmpty()) {
            throw new IllegalArgumentException("command is empty");
        }
        if (command.indexOf('\n') >= 0 || command.indexOf('\r') >= 0) {
            throw new IllegalArgumentException("command holds a line break");
        }
        return command.trim();
    }
}
