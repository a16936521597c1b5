/*
 * Writes each reported test result as one UTF-8 line to a log file under the project's
 * target/bravania/log folder. The folder comes from the injected RuntimeSupport, and the file name
 * and append flag come from the injected options, so both injection methods must run before the
 * first resultReported call. The first result of a run empties the file unless append is set, and
 * later results are added after it; the started flag keeps track of which case applies.
 */
package org.bravania.feature.logging;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.bravania.RuntimeSupport;
import org.bravania.feature.AbstractFeature;
import org.bravania.feature.Feature;
import org.bravania.feature.FeatureMetaInfo;
import org.bravania.feature.FeatureModule;
import org.bravania.feature.RuntimeOption;
import org.bravania.feature.RuntimeOptionDescriptor;
import org.bravania.util.MapList;

/**
 * Feature named "logging": writes each test result line to target/bravania/log/[log-name].
 */
@FeatureModule
public class LoggingFeatureModule extends AbstractFeature {

    private File logDirectory;

    private String logName;

    private boolean append;

    /**
     * Set once the first result of the run has been logged.
     */
    private boolean started;

    @Override
    public FeatureMetaInfo getMetaInfo() {
        return new FeatureMetaInfo("Writes each test result to target/bravania/log/<log-name>", null, null);
    }

    @Override
    public List<RuntimeOptionDescriptor> getRuntimeOptionDescriptors() {
        // The defaults are log-name "bravania.log" and append false.
        return Arrays.asList(
                new RuntimeOptionDescriptor("log-name", "Name of the log file", "bravania.log"),
                new RuntimeOptionDescriptor("append", "Append to the log file instead of replacing it", false));
    }

    @Inject
    public void receiveRuntimeSupport(RuntimeSupport runtimeSupport) {
        logDirectory = new File(runtimeSupport.getBasedir(), "target/bravania/log");
    }

    @Inject
    public void receiveOptions(MapList<Feature, RuntimeOption> options) {
        // The option names arrive with the "logging." prefix, although the descriptors above
        // declare them without it; any other name is ignored.
        for (RuntimeOption option : options.get(this)) {
            if (option.getName().equals("logging.log-name")) {
                logName = option.getStringValue();
            } else if (option.getName().equals("logging.append")) {
                append = option.isEnabled();
            }
        }
    }

    @Override
    public void resultReported(String result) {
        try {
            // Creating the folder first is needed because CREATE makes the file but not its
            // missing parent folders; if the folder already exists, the false result is ignored.
            logDirectory.mkdirs();
            // Example: on the first call, with append false, the mode is TRUNCATE_EXISTING, so a
            // log left by an earlier run is emptied (or created through CREATE). On the second
            // call started is true, so the mode is APPEND.
            StandardOpenOption mode = started || append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING;
            Files.write(new File(logDirectory, logName).toPath(), (result + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE, mode);
            // This is set only after a successful write, so if the first write fails, the next
            // call still truncates.
            started = true;
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so a failed write reaches the caller of
            // resultReported.
            throw new IllegalStateException(e);
        }
    }

    public String getFeatureName() {
        return "logging";
    }
}
