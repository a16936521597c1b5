package com.googlecode.bravania.module_mojo;

import java.util.Properties;

/**
 * The version of one installed module, read from its module version resource.
 */
public class ModuleVersion {

    private final Properties properties;

    public ModuleVersion(Properties properties) {
        this.properties = properties;
    }

    public String getMavenProjectGroupId() {
        return properties.getProperty("groupId");
    }

    public String getMavenProjectArtifactId() {
        return properties.getProperty("artifactId");
    }

    public String getMavenProjectVersion() {
        return properties.getProperty("version");
    }

    public String getGitBranch() {
        return properties.getProperty("git.branch");
    }

    /**
     * Whether the work tree was clean when the module was built.
     */
    public boolean getGitBranchClean() {
        return !Boolean.parseBoolean(properties.getProperty("git.dirty"));
    }

    public String getGitBranchVersion() {
        return properties.getProperty("git.describe");
    }
}
