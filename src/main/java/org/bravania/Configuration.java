/*
 * Holds the settings an ETLTestVM reads. The base folder is what RuntimeSupport and the report
 * location are built on, and the project name and version form the HTML report title. The install
 * features are names that installFeatures looks up among the located features.
 */
package org.bravania;

import java.io.File;
import java.util.List;

/**
 * A project's settings: its folder, name and version, and the features bravania.conf installs.
 */
public class Configuration {

    private final File basedir;

    private final String projectName;

    private final String projectVersion;

    private final List<String> installFeatures;

    public Configuration(File basedir, String projectName, String projectVersion, List<String> installFeatures) {
        this.basedir = basedir;
        this.projectName = projectName;
        this.projectVersion = projectVersion;
        this.installFeatures = installFeatures;
    }

    public File getBasedir() {
        return basedir;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public List<String> getInstallFeatures() {
        return installFeatures;
    }
}
