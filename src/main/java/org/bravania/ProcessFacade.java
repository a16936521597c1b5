package org.bravania;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;

/**
 * A started process whose output (standard output and error together) is collected.
 */
public class ProcessFacade {

    private final Process process;

    private final StringBuffer input = new StringBuffer();

    public ProcessFacade(Process process) {
        this.process = process;
    }

    /**
     * Reads everything the process writes, then waits for it to end.
     */
    public void waitForCompletion() throws IOException {
        try (InputStream in = process.getInputStream()) {
            input.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            process.waitFor();
        } catch (InterruptedException e) {
            throw new InterruptedIOException(e.toString());
        }
    }

    public StringBuffer getInputBuffered() {
        return input;
    }
}
