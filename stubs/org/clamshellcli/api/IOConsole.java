// Stands in for the Clamshell-CLI runtime.
package org.clamshellcli.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Writes to standard output and reads lines from the shell's input reader. */
public class IOConsole {

    private final BufferedReader reader;

    public IOConsole(BufferedReader reader) {
        this.reader = reader;
    }

    public void writeOutput(String text) {
        System.out.print(text);
        System.out.flush();
    }

    /** Writes the prompt and returns the next line; throws IllegalStateException at end of input. */
    public String readInput(String prompt) {
        writeOutput(prompt);
        String line;
        try {
            line = reader.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (line == null) {
            throw new IllegalStateException("End of input");
        }
        return line;
    }

    public OutputStream getOutputStream() {
        return System.out;
    }
}
