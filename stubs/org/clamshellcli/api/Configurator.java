// Stands in for the Clamshell-CLI runtime.
package org.clamshellcli.api;

/** Shared constants. */
public final class Configurator {

    public static final String VALUE_LINE_SEP = System.lineSeparator();
}
