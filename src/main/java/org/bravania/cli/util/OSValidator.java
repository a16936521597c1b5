package org.bravania.cli.util;

/**
 * Tells which operating system the shell runs on.
 */
public class OSValidator {

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().contains("win");
    }
}
