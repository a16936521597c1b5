/*
 * Checks that the versions command prints a block of lines per module: the module's own values and
 * those read from a jar that the test writes into lib/ before running the command.
 */
package org.bravania.cli;

import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/**
 * versions: this module's lines and those of a module dropped into lib/.
 */
public class VersionsCmdTest extends ShellRunner {

    @Test
    public void listsEveryModule() throws Exception {
        run("", "sleep", "0");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("lib/other.jar"))) {
            // The properties file is stored at this entry path inside the jar.
            jar.putNextEntry(new ZipEntry("META-INF/bravania/module-version.properties"));
            jar.write(("groupId=org.example\nartifactId=other\nversion=2.0\ngit.branch=topic\ngit.dirty=true\ngit.describe=v2.0-dirty\n")
                .getBytes(StandardCharsets.UTF_8));
        }
        String out = run("", "versions");
        // (?s) lets .* span newlines; the third and fifth lines of this module's block may be any
        // non-empty text, and the fourth must be true or false.
        assertTrue(out, out.matches("(?s).*org\\.bravania\\.bravania-cli\n1\\.0\n[^\n]+\n(true|false)\n[^\n]+\n.*"));
        assertTrue(out.contains("org.example.other\n2.0\ntopic\nfalse\nv2.0-dirty\n"));
    }
}
