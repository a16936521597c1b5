package org.bravania.io;

import java.io.File;

/**
 * Builds a file path step by step from a root folder, creating folders on request.
 */
public class FileBuilder {

    private File file;

    public FileBuilder(File root) {
        file = root;
    }

    public FileBuilder subdir(String name) {
        file = new File(file, name);
        return this;
    }

    public FileBuilder name(String name) {
        file = new File(file, name);
        return this;
    }

    public FileBuilder mkdirs() {
        file.mkdirs();
        return this;
    }

    public File file() {
        return file;
    }
}
