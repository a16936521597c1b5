// Stands in for the Clamshell-CLI runtime.
package org.clamshellcli.api;

import java.util.HashMap;
import java.util.Map;

/** The console and the named values the shell shares with its commands. */
public class Context {

    public static final String KEY_COMMAND_PARAMS = "key.commandParams";
    public static final String KEY_COMMANDS = "key.commands";

    private final Map<String, Object> values = new HashMap<>();
    private final IOConsole console;

    public Context(IOConsole console) {
        this.console = console;
    }

    public IOConsole getIoConsole() {
        return console;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }
}
