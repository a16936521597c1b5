/*
 * Runs the test command against the example project and checks the printed results and summary
 * counts, the HTML report and the log file.
 */
package org.bravania.cli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * test: options, results, summary, report and log; the selection patterns; failure against error;
 * prerequisites.
 */
public class TestCmdTest extends ShellRunner {

    private static final String REPORT = "target/bravania/reports/html-reports/index.html";

    @Test
    public void runsAllTests() throws Exception {
        // Installing cli also brings in logging, as the options check below shows, so the run
        // writes a log.
        run("", "add-feature", "cli");
        String out = run("", "test");
        assertTrue(out.startsWith("Running with options:\n"));
        // The options in use are printed under each installed feature's name.
        assertTrue(out.contains("\nfile\n\tdiff-limit: false\n"));
        assertTrue("cli brings logging", out.contains("\nlogging\n\tlog-name: false\n\tappend: false\n"));
        assertTrue(out.contains("crm.Customers.customers-match - passed\n"));
        // A failure lists the differing records as expected and actual maps of column to value.
        assertTrue(out.contains("crm.Customers.customers-differ - failed: 4 records differ: record 2: expected {id=2, name=Bob, city=York}, actual {id=2, name=Bob, city=Ripon}; record 3:"));
        assertTrue(out.contains("crm.Suppliers.suppliers-match - passed\n"));
        assertTrue(out.endsWith("Tests run: 3, Failures: 1, Errors: 0\n"));
        assertTrue(read(REPORT).contains("<td>crm.Customers.customers-differ</td><td>failed</td>"));
        // The log starts with the first result of the run, customers-match.
        assertTrue(read("target/bravania/log/bravania.log").startsWith("crm.Customers.customers-match - passed"));
    }

    @Test
    public void selectsByWholeNamePatterns() throws Exception {
        // Patterns must match the whole name: "Customers" selects both Customers tests, while
        // "Cust" selects nothing.
        assertTrue(run("", "test", "Customers").endsWith("Tests run: 2, Failures: 1, Errors: 0\n"));
        assertTrue(run("", "test", "Cust").endsWith("Tests run: 0, Failures: 0, Errors: 0\n"));
        // The second pattern filters test names and the third filters operations: every test uses
        // assert, and none uses load.
        String out = run("", "test", ".*", ".*-match");
        assertTrue(out.contains("crm.Suppliers.suppliers-match - passed\n"));
        assertTrue(out.endsWith("Tests run: 2, Failures: 0, Errors: 0\n"));
        assertTrue(run("", "test", ".*", ".*", "assert").endsWith("Tests run: 3, Failures: 1, Errors: 0\n"));
        assertTrue(run("", "test", ".*", ".*", "load").endsWith("Tests run: 0, Failures: 0, Errors: 0\n"));
    }

    @Test
    public void missingFilesAndOperationsAreErrors() throws Exception {
        // Each of the three tests breaks before assert can compare anything: through an operation
        // no feature exports, a missing schema, and a missing actual file.
        write("src/test/bravania/crm/Broken.bravania",
            "\"unknown-operation\": [ {\"load\": {}} ],\n"
            + "\"missing-schema\": [ {\"assert\": {\"schema\": \"nope\", \"expected\": \"data/suppliers.txt\", \"actual\": \"files/suppliers.txt\"}} ],\n"
            + "\"missing-file\": [ {\"assert\": {\"schema\": \"contact\", \"expected\": \"data/suppliers.txt\", \"actual\": \"files/nope.txt\"}} ]");
        String out = run("", "test", "Broken");
        assertTrue(out.contains("crm.Broken.unknown-operation - error: java.lang.IllegalArgumentException: Operation load is not exported by any installed feature\n"));
        assertTrue(out.contains("crm.Broken.missing-schema - error: java.nio.file.NoSuchFileException"));
        assertTrue(out.contains("crm.Broken.missing-file - error: java.nio.file.NoSuchFileException"));
        // These problems count as errors, not failures, so Failures stays 0.
        assertTrue(out.endsWith("Tests run: 3, Failures: 0, Errors: 3\n"));
    }

    @Test
    public void unknownFeatureIsNamed() throws Exception {
        // A feature that cannot be located stops the run before any test, so no report is written.
        write("bravania.conf", "\"install-features\": [\"file\", \"nope\"]");
        String out = run("", "test");
        assertTrue(out.contains("Feature nope could not be located"));
        assertFalse(new File(REPORT).exists());
    }
}
