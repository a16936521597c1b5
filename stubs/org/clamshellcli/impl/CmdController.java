// Stands in for the Clamshell-CLI runtime.
package org.clamshellcli.impl;

import java.util.Arrays;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;

/** Runs the command named by the first word of a line, or the built-in help. */
public class CmdController {

    @SuppressWarnings("unchecked")
    public void handle(Context ctx, String line) {
        String[] words = line.trim().split("\\s+");
        IOConsole console = ctx.getIoConsole();
        Map<String, Command> commands = (Map<String, Command>) ctx.getValue(Context.KEY_COMMANDS);
        if (words[0].equals("help")) {
            help(console, commands);
            return;
        }
        Command command = commands.get(words[0]);
        if (command == null) {
            console.writeOutput("Unknown command: " + words[0] + Configurator.VALUE_LINE_SEP);
            return;
        }
        String[] params = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : null;
        ctx.putValue(Context.KEY_COMMAND_PARAMS, params);
        command.execute(ctx);
    }

    private void help(IOConsole console, Map<String, Command> commands) {
        String sep = Configurator.VALUE_LINE_SEP;
        for (Command command : commands.values()) {
            Command.Descriptor d = command.getDescriptor();
            console.writeOutput(d.getName() + " - " + d.getDescription() + sep);
            console.writeOutput("    usage: " + d.getUsage() + sep);
            for (Map.Entry<String, String> arg : d.getArguments().entrySet()) {
                console.writeOutput("    " + arg.getKey() + ": " + arg.getValue() + sep);
            }
        }
    }
}
