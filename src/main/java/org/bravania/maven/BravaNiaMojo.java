package org.bravania.maven;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.bravania.Configuration;
import org.bravania.parser.ETLTestParser;
import org.bravania.parser.ETLTestValueObject;
import org.bravania.util.IOUtils;

/**
 * Where a project keeps its bravania files, and how its configuration is loaded.
 */
public class BravaNiaMojo {

    public static File getBravaniaConfiguration(File basedir) {
        return new File(basedir, "bravania.conf");
    }

    public static File getReportsDirectoryRoot(File basedir) {
        return new File(basedir, "target/bravania/reports");
    }

    public static File getTempDirectoryRoot(File basedir) {
        File tmp = new File(basedir, "target/bravania/tmp");
        tmp.mkdirs();
        return tmp;
    }

    /**
     * Reads bravania.conf of basedir. Features are located on the thread's context class loader,
     * so the class loader given here is not needed.
     */
    public static Configuration loadConfiguration(File basedir, String name, String version, ClassLoader classLoader)
            throws IOException {
        ETLTestValueObject conf = ETLTestParser.loadObject(IOUtils.readFileToString(getBravaniaConfiguration(basedir)));
        ETLTestValueObject features = conf.query("install-features");
        List<String> installFeatures = features == null ? Collections.<String>emptyList() : features.getValueAsListOfStrings();
        return new Configuration(basedir, name, version, installFeatures);
    }
}
