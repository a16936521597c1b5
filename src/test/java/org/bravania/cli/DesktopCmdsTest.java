/*
 * Runs report and open without a usable desktop, so once their preconditions are met each prints
 * the no-desktop message.
 */
package org.bravania.cli;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * report and open, run headless.
 */
public class DesktopCmdsTest extends ShellRunner {

    private static final String NO_DESKTOP = "Your platform does not support the Java Desktop - don't ask me why.\n";

    @Test
    public void report() throws Exception {
        // No report exists until a test run; running Suppliers creates one, so the second report
        // call gets past the file check.
        assertEquals("No report file found\n", run("", "report"));
        run("", "test", "Suppliers");
        assertEquals(NO_DESKTOP, run("", "report"));
    }

    @Test
    public void open() throws Exception {
        assertEquals(NO_DESKTOP, run("", "open"));
        assertEquals(NO_DESKTOP, run("", "open", "src"));
    }
}
