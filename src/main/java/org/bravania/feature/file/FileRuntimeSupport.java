package org.bravania.feature.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the reference file schemas of a project under src/test/reference/file/fml.
 */
public class FileRuntimeSupport {

    private final File fmlDirectory;

    public FileRuntimeSupport(File basedir) {
        fmlDirectory = new File(basedir, "src/test/reference/file/fml");
    }

    /**
     * The ids of the common schemas, sorted, followed by those of the package's own subfolder as
     * "package/id"; a null package gives the common ones only.
     */
    public List<String> getReferenceFileSchemasForPackage(String testPackage) {
        List<String> ids = schemaIds(fmlDirectory, "");
        if (testPackage != null) {
            ids.addAll(schemaIds(new File(fmlDirectory, testPackage), testPackage + "/"));
        }
        return ids;
    }

    public File getReferenceFileSchema(String id) {
        return new File(fmlDirectory, id + ".fml");
    }

    private List<String> schemaIds(File directory, String prefix) {
        List<String> ids = new ArrayList<String>();
        String[] names = directory.list((dir, name) -> name.endsWith(".fml"));
        for (String name : names == null ? new String[0] : names) {
            ids.add(prefix + name.substring(0, name.length() - ".fml".length()));
        }
        Collections.sort(ids);
        return ids;
    }
}
