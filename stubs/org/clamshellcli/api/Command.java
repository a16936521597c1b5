// Stands in for the Clamshell-CLI runtime.
package org.clamshellcli.api;

import java.util.Map;

/** A shell command, found through ServiceLoader. */
public interface Command {

    Object execute(Context ctx);

    void plug(Context ctx);

    Descriptor getDescriptor();

    /** Name, description, usage and arguments of a command. */
    interface Descriptor {

        String getNamespace();

        String getName();

        String getDescription();

        String getUsage();

        Map<String, String> getArguments();
    }
}
