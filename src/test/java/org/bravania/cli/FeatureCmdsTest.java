package org.bravania.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * list-installed-features, list-available-features, add-feature and describe.
 */
public class FeatureCmdsTest {

    @Before
    public void reset() throws Exception {
        ShellRunner.resetProject();
    }

    @Test
    public void listInstalledFeatures() throws Exception {
        assertEquals("Installed features:\n\tfile\n", ShellRunner.run("", "list-installed-features"));
        ShellRunner.write("bravania.conf", "\"install-features\": []");
        assertEquals("No features installed\n", ShellRunner.run("", "list-installed-features"));
    }

    @Test
    public void listAvailableFeatures() throws Exception {
        assertEquals("Available features:\n\tcli\n\tlogging\n", ShellRunner.run("", "list-available-features"));
    }

    @Test
    public void addFeature() throws Exception {
        assertEquals("Feature logging added\n", ShellRunner.run("", "add-feature", "logging"));
        assertEquals("Installed features:\n\tfile\n\tlogging\n", ShellRunner.run("", "list-installed-features"));
        assertEquals("Available features:\n\tcli\n", ShellRunner.run("", "list-available-features"));
        assertEquals("Feature logging already added\n", ShellRunner.run("", "add-feature", "logging"));
        assertTrue(ShellRunner.run("", "add-feature", "nope").contains("Feature nope not available."));
        assertEquals("Please specify exactly one feature to add\n", ShellRunner.run("", "add-feature"));
    }

    @Test
    public void describe() throws Exception {
        String out = ShellRunner.run("", "describe", "file");
        assertTrue(out.contains("Feature does not provide configuration information\nexported operations:\n\tassert\t\tChecks"));
        out = ShellRunner.run("", "describe", "file", "assert");
        assertTrue(out.startsWith("Description:\n\tChecks"));
        assertTrue(out.contains("\nPrototype:\n\t\"assert\": {\"schema\""));
        assertTrue(out.contains("\nUsage:\n\tPaths are relative"));
        assertEquals("Feature file does not export operation nope\n", ShellRunner.run("", "describe", "file", "nope"));
        assertTrue(ShellRunner.run("", "describe", "logging").endsWith("Feature does not provide operation information\n"));
        assertEquals("Feature cli does not provide any description\n", ShellRunner.run("", "describe", "cli"));
        assertEquals("Feature nope could not be located\n", ShellRunner.run("", "describe", "nope"));
        assertEquals("Missing feature name\n", ShellRunner.run("", "describe"));
    }
}
