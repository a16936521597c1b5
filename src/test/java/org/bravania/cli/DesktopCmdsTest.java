package org.bravania.cli;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * report and open, run headless.
 */
public class DesktopCmdsTest {

    private static final String NO_DESKTOP = "Your platform does not support the Java Desktop - don't ask me why.\n";

    @Before
    public void reset() throws Exception {
        ShellRunner.resetProject();
    }

    @Test
    public void report() throws Exception {
        assertEquals("No report file found\n", ShellRunner.run("", "report"));
        ShellRunner.run("", "test", "Suppliers");
        assertEquals(NO_DESKTOP, ShellRunner.run("", "report"));
    }

    @Test
    public void open() throws Exception {
        assertEquals(NO_DESKTOP, ShellRunner.run("", "open"));
        assertEquals(NO_DESKTOP, ShellRunner.run("", "open", "src"));
    }
}
