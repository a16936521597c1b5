/*
 * Reads a whole file into a string and writes a buffer out as a file, both in UTF-8.
 */
package org.bravania.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole text files in UTF-8.
 */
public class IOUtils {

    public static String readFileToString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeBufferToFile(File file, StringBuffer buffer) throws IOException {
        // With no open options, Files.write creates the file or truncates and replaces an existing
        // one.
        Files.write(file.toPath(), buffer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
