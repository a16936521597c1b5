/*
 * Runs Maven on the example project through the update command and through MavenRunner.
 */
package org.bravania.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bravania.cli.util.MavenRunner;
import org.junit.Test;

/**
 * update, and MavenRunner, both running Maven on the project in the working directory.
 */
public class UpdateCmdTest extends ShellRunner {

    @Test
    public void update() throws Exception {
        // A successful update builds the project jar under target.
        assertEquals("Please restart the shell to activate the updated libraries\n", run("", "update"));
        assertTrue(new File("target/example-etl-1.0.jar").exists());
        // An unknown packaging makes the Maven build fail, and the shell prints Maven's message
        // after its own error line.
        write("pom.xml", read("pom.xml").replace("<name>", "<packaging>nope</packaging><name>"));
        String out = run("", "update");
        assertTrue(out.startsWith("Failed to update binaries\n"));
        assertTrue(out.contains("Unknown packaging: nope"));
    }

    @Test
    public void mavenRunnerCleans() throws Exception {
        new File("target/classes").mkdirs();
        // With no arguments, MavenRunner cleans the project, which removes the whole target
        // folder.
        MavenRunner.main(new String[0]);
        assertFalse(new File("target").exists());
    }
}
