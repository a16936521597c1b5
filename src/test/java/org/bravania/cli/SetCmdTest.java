/*
 * Runs one shell session, so option overrides made with set are still in effect for the later test
 * commands.
 */
package org.bravania.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * set, in one shell session with later test runs.
 */
public class SetCmdTest extends ShellRunner {

    @Test
    public void overridesAreUsedByLaterRuns() throws Exception {
        // Trace: "set file" chooses option 0 (diff-limit), rejects "abc" and takes 3. A bare "set"
        // and "set nope" are both cancelled with x. The customers-differ test then lists at most
        // three of its four differing records. "set logging" sets option 1 (append) to y before
        // Suppliers runs.
        String out = run("add-feature logging\n"
            + "set file\n0\nabc\n3\n"
            + "set\nx\n"
            + "set nope\nx\n"
            + "test Customers customers-differ\n"
            + "set logging\n1\ny\n"
            + "test Suppliers\n"
            + "exit\n");
        assertTrue(out.contains("file\n\t[0] - diff-limit - Most differing records a failure lists\n\t\tValue: 10\n\t[x] - cancel\n"));
        assertTrue(out.contains("Invalid int - 'abc'"));
        assertTrue(out.contains("Overridden options:\n\tfile.diff-limit - Most differing records a failure lists\n\t\tValue: 3\nInstalled features:\n"));
        assertTrue(out.contains("] - file\n[2] - logging\n[x] - cancel\n"));
        assertTrue(out.contains("Invalid feature 'nope'\nInstalled features:\n"));
        assertTrue(out.contains("failed: 4 records differ: record 2:"));
        assertTrue(out.contains("; record 4:"));
        // Records 2, 3 and 4 are listed, so a fifth would exceed the limit of 3.
        assertFalse("diff-limit 3 lists three records", out.contains("; record 5:"));
        assertTrue(out.contains("\tappend: true\n"));
        String log = read("target/bravania/log/bravania.log");
        // The log holds two lines: the customers-differ result, then the Suppliers result appended
        // after it.
        assertEquals(2, log.split("\n").length);
        assertTrue(log.startsWith("crm.Customers.customers-differ - failed"));
    }
}
