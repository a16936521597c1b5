/*
 * Checks the listing, adding and describing of features through single-command runs, each of which
 * reads bravania.conf afresh from the example project.
 */
package org.bravania.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * list-installed-features, list-available-features, add-feature and describe.
 */
public class FeatureCmdsTest extends ShellRunner {

    @Test
    public void listInstalledFeatures() throws Exception {
        // The example configuration installs only the file feature.
        assertEquals("Installed features:\n\tfile\n", run("", "list-installed-features"));
        // An empty install-features list takes the "No features installed" branch.
        write("bravania.conf", "\"install-features\": []");
        assertEquals("No features installed\n", run("", "list-installed-features"));
    }

    @Test
    public void listAvailableFeatures() throws Exception {
        // Only features that are not installed are listed as available.
        assertEquals("Available features:\n\tcli\n\tlogging\n", run("", "list-available-features"));
    }

    @Test
    public void addFeature() throws Exception {
        // Adding writes logging into the configuration, so the next two runs show it moved from
        // available to installed.
        assertEquals("Feature logging added\n", run("", "add-feature", "logging"));
        assertEquals("Installed features:\n\tfile\n\tlogging\n", run("", "list-installed-features"));
        assertEquals("Available features:\n\tcli\n", run("", "list-available-features"));
        assertEquals("Feature logging already added\n", run("", "add-feature", "logging"));
        // A feature name that cannot be found is rejected.
        assertTrue(run("", "add-feature", "nope").contains("Feature nope not available."));
        assertEquals("Please specify exactly one feature to add\n", run("", "add-feature"));
        // A launcher's working root, whose configuration has no install-features yet
        new File("other").mkdir();
        write("other/bravania.conf", "\"name\": \"other\"");
        // WORKING_ROOT is static, so it is restored in the finally block; otherwise later tests
        // would run against "other".
        File root = CliMain.WORKING_ROOT;
        CliMain.WORKING_ROOT = new File("other");
        try {
            // Adding still works when the configuration has no install-features key at all.
            assertEquals("Feature logging added\n", run("", "add-feature", "logging"));
            assertEquals("Installed features:\n\tlogging\n", run("", "list-installed-features"));
        } finally {
            CliMain.WORKING_ROOT = root;
        }
    }

    @Test
    public void describe() throws Exception {
        String out = run("", "describe", "file");
        // The file feature has no configuration information, but it exports the assert operation.
        assertTrue(out.contains("Feature does not provide configuration information\nexported operations:\n\tassert\t\tChecks"));
        // Naming an operation prints its description, prototype and usage sections.
        out = run("", "describe", "file", "assert");
        assertTrue(out.startsWith("Description:\n\tChecks"));
        assertTrue(out.contains("\nPrototype:\n\t\"assert\": {\"schema\""));
        assertTrue(out.contains("\nUsage:\n\tPaths are relative"));
        assertEquals("Feature file does not export operation nope\n", run("", "describe", "file", "nope"));
        // logging has options but exports no operations; cli has no description at all; an unknown
        // name cannot be located.
        assertTrue(run("", "describe", "logging").endsWith("Feature does not provide operation information\n"));
        assertEquals("Feature cli does not provide any description\n", run("", "describe", "cli"));
        assertEquals("Feature nope could not be located\n", run("", "describe", "nope"));
        assertEquals("Missing feature name\n", run("", "describe"));
    }
}
