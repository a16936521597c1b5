package org.bravania;

import java.util.ArrayList;
import java.util.List;

/**
 * A command and its arguments, to be started by RuntimeSupport.execute.
 */
public class ProcessDescription {

    private final List<String> commandLine = new ArrayList<String>();

    public ProcessDescription(String command) {
        commandLine.add(command);
    }

    public ProcessDescription argument(String argument) {
        commandLine.add(argument);
        return this;
    }

    public List<String> getCommandLine() {
        return commandLine;
    }
}
