/*
 * Drives the shell with scripted standard input and checks its printed output, including the
 * cli.config it writes.
 */
package org.bravania.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * The start: the configuration, the prompt, help, sleep, unknown lines and exit.
 */
public class CliMainTest extends ShellRunner {

    @Test
    public void interactiveSession() throws Exception {
        // Trace: "sleep 2" prints two dots after the prompt, "sleep x" fails to parse, and
        // "frobnicate" and "time" are unknown. "exit" ends the session, so the final "sleep 1"
        // must never print its single dot.
        String out = run("help\nsleep 2\nsleep x\nfrobnicate\ntime\nexit\nsleep 1\n");
        assertTrue(out.startsWith("> "));
        for (String command : new String[] {"add-feature", "describe", "list-available-features", "list-installed-features",
            "migrate", "open", "report", "set", "sleep", "test", "update", "versions"}) {
            assertTrue(command, out.contains(command + " - "));
        }
        assertTrue(out.contains("\n> ..\n"));
        assertTrue(out.contains("Input string x is not a number"));
        assertTrue(out.contains("Unknown command: frobnicate"));
        assertTrue(out.contains("Unknown command: time"));
        assertFalse("exit ends the session", out.contains("\n> .\n"));

        // The shell writes cli.config under target/cli, and its pluginsDir must resolve to the
        // project's lib folder, which must also exist.
        JsonNode config = new ObjectMapper().readTree(new File("target/cli/cli.config"));
        assertEquals(new File("lib").getCanonicalFile(), new File(config.get("properties").get("pluginsDir").asText()).getCanonicalFile());
        assertTrue(new File("lib").isDirectory());
    }

    @Test
    public void singleCommandLine() throws Exception {
        // When arguments are given, only that one command runs: the "help" on standard input is
        // never read and no prompt is printed, leaving only the dot from "sleep 1".
        assertEquals(".\n", run("help\n", "sleep", "1"));
    }
}
