/*
 * Runs migrate interactively on the crm package and checks the prompts, the .bak copy and the
 * rewritten file.
 */
package org.bravania.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * migrate: a data file converted from one schema to another, columns matched by name.
 */
public class MigrateCmdTest extends ShellRunner {

    @Test
    public void migratesTheChosenFile() throws Exception {
        String original = read("src/test/bravania/crm/files/customers.txt");
        // A package with nothing to migrate, ahead of crm
        new File("src/test/bravania/aaa/files").mkdirs();
        // File.list gives no guaranteed order, so the menu index is looked up rather than fixed.
        int index = Arrays.asList(new File("src/test/bravania/crm/files").list()).indexOf("customers.txt");
        // Input trace: "one" is not a number; "9" is outside the file range 0 to 4; the index
        // picks customers.txt; "5" is outside the schema range 0 to 1; 0 chooses contact as the
        // source and 1 chooses contact-v2 as the destination.
        String out = run("one\n9\n" + index + "\n5\n0\n1\n", "migrate");
        assertTrue(out.contains("Processing package: crm\n"));
        assertTrue(out.contains("[" + index + "] - customers.txt\n"));
        assertTrue(out.contains("java.lang.NumberFormatException: For input string: \"one\""));
        assertTrue(out.contains("Please enter a number between [0] and [4]"));
        assertTrue(out.contains("Please enter a number between [0] and [1]"));
        assertTrue(out.contains("[0] - contact\n[1] - contact-v2\n"));
        assertTrue(out.contains("using contact as the source schema, and contact-v2 as the destination schema"));
        // The file as it was before migration is kept as a .bak copy.
        assertEquals(original, read("src/test/bravania/crm/files/customers.txt.bak"));
        // Each line is written in contact-v2 column order, with an empty last field.
        assertEquals("1;Leeds;Ada;\n2;York;Bob;\n3;Hull;Cy;\n4;Bath;Di;\n5;Wells;Ed;\n",
            read("src/test/bravania/crm/files/customers.txt"));
    }
}
