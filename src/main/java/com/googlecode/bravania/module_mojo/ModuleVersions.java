/*
 * Loads every module version resource that the context class loader can see, one per classpath
 * entry that holds it, into one ModuleVersion each. The resources are read in the order
 * getResources yields them. An IOException while listing or reading any of them ends the scan and
 * is rethrown unchecked, so callers get either all the versions or none.
 */
package com.googlecode.bravania.module_mojo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Finds the module version resources on the thread's context class loader.
 */
public class ModuleVersions {

    private static final String RESOURCE = "META-INF/bravania/module-version.properties";

    public static List<ModuleVersion> getAvailableVersions() {
        List<ModuleVersion> versions = new ArrayList<ModuleVersion>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(RESOURCE))) {
                Properties properties = new Properties();
                try (InputStream in = url.openStream()) {
                    properties.load(in);
                }
                versions.add(new ModuleVersion(properties));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return versions;
    }
}
