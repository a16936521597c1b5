package org.bravania.cli;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;

/**
 * Base of the tests: runs the shell as a user does, in the working directory, which surefire sets
 * to a copy of example/ and which is made afresh before each test.
 */
public abstract class ShellRunner {

    /**
     * Replaces the working directory's contents by a fresh copy of example/.
     */
    @Before
    public void resetProject() throws IOException {
        Path work = Paths.get("").toAbsolutePath();
        Path example = Paths.get(System.getProperty("basedir"), "example");
        try (Stream<Path> files = Files.walk(work)) {
            files.filter(path -> !path.equals(work)).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        try (Stream<Path> files = Files.walk(example)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                if (!path.equals(example)) {
                    Files.copy(path, work.resolve(example.relativize(path)));
                }
            }
        }
    }

    /**
     * Runs CliMain.main with the arguments and the input on standard input; returns what it
     * printed on standard output.
     */
    public static String run(String input, String... argv) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            CliMain.main(argv);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buffer.toString("UTF-8").replace(System.lineSeparator(), "\n");
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static void write(String path, String text) throws IOException {
        Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
    }
}
