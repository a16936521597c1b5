package org.bravania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bravania.feature.RuntimeOption;

/**
 * What a run offers its features: the project folder, its test packages, the option overrides
 * and the starting of processes.
 */
public class RuntimeSupport {

    private final File basedir;

    private List<RuntimeOption> overrides = Collections.emptyList();

    public RuntimeSupport(File basedir) {
        this.basedir = basedir;
    }

    public File getBasedir() {
        return basedir;
    }

    /**
     * The folders of src/test/bravania, sorted by name.
     */
    public List<String> getTestPackages() {
        String[] names = new File(basedir, "src/test/bravania").list((dir, name) -> new File(dir, name).isDirectory());
        List<String> packages = names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
        Collections.sort(packages);
        return packages;
    }

    public File getTestSourceDirectory(String testPackage) {
        return new File(basedir, "src/test/bravania/" + testPackage);
    }

    /**
     * Options that replace the default of the option with the same name.
     */
    public void overrideRuntimeOptions(List<RuntimeOption> options) {
        overrides = options;
    }

    public List<RuntimeOption> getRuntimeOptionOverrides() {
        return overrides;
    }

    /**
     * Starts the process in the project folder, its error output merged into its output.
     */
    public ProcessFacade execute(ProcessDescription description) throws IOException {
        return new ProcessFacade(new ProcessBuilder(description.getCommandLine())
                .directory(basedir).redirectErrorStream(true).start());
    }
}
