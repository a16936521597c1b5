/*
 * Compares data files for the assert operation. getProvidedObjects creates the FileRuntimeSupport
 * that process later uses to find schemas, and receiveOptions reads diff-limit, so both must run
 * before any test, as installFeatures arranges. process loads the schema, reads both files into
 * record lists and collects every record position where they differ.
 */
package org.bravania.feature.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.bravania.RuntimeSupport;
import org.bravania.TestAssertionFailure;
import org.bravania.feature.AbstractFeature;
import org.bravania.feature.Feature;
import org.bravania.feature.FeatureMetaInfo;
import org.bravania.feature.FeatureModule;
import org.bravania.feature.FeatureOperation;
import org.bravania.feature.RuntimeOption;
import org.bravania.feature.RuntimeOptionDescriptor;
import org.bravania.io.file.DataFileManager;
import org.bravania.io.file.DataFileSchema;
import org.bravania.parser.ETLTestValueObject;
import org.bravania.util.MapList;

/**
 * Feature named "file": hands out FileRuntimeSupport and DataFileManager and exports the assert
 * operation, which compares two data files record by record.
 */
@FeatureModule
public class FileFeatureModule extends AbstractFeature {

    private final DataFileManager dataFileManager = new DataFileManager();

    private FileRuntimeSupport fileRuntimeSupport;

    /**
     * The most differences a failure message lists; the total count is reported regardless.
     */
    private int diffLimit;

    @Override
    public FeatureMetaInfo getMetaInfo() {
        return new FeatureMetaInfo("Works with data files described by the schemas of src/test/reference/file/fml",
                null, Collections.singletonMap("assert", new FeatureOperation(
                        "Checks that the actual data file holds the expected records under a schema",
                        "\"assert\": {\"schema\": id, \"expected\": path, \"actual\": path}",
                        "Paths are relative to the test package's folder; at most diff-limit differing records are listed")));
    }

    @Override
    public List<RuntimeOptionDescriptor> getRuntimeOptionDescriptors() {
        // The only descriptor, so its option is first in this feature's option list; an override
        // must be named file.diff-limit.
        return Arrays.asList(new RuntimeOptionDescriptor("diff-limit", "Most differing records a failure lists", 10));
    }

    @Override
    public List<Object> getProvidedObjects(RuntimeSupport runtimeSupport) {
        // Kept for process, which resolves schema ids through it.
        fileRuntimeSupport = new FileRuntimeSupport(runtimeSupport.getBasedir());
        return Arrays.<Object>asList(fileRuntimeSupport, dataFileManager);
    }

    @Inject
    public void receiveOptions(MapList<Feature, RuntimeOption> options) {
        // Matched by type against the option map ETLTestVM injects; index 0 is diff-limit, holding
        // the default 10 or an override's value.
        diffLimit = options.get(this).get(0).getIntegerValue();
    }

    @Override
    public void process(String operation, ETLTestValueObject parameters, File packageDirectory) throws Exception {
        // Only assert is exported, so the operation name is not inspected.
        DataFileSchema schema = dataFileManager.loadDataFileSchema(
                fileRuntimeSupport.getReferenceFileSchema(parameters.query("schema").getValueAsString()));
        List<Map<String, String>> expected = dataFileManager.loadDataFile(
                new File(packageDirectory, parameters.query("expected").getValueAsString()), schema).readRecords();
        List<Map<String, String>> actual = dataFileManager.loadDataFile(
                new File(packageDirectory, parameters.query("actual").getValueAsString()), schema).readRecords();
        List<String> differences = new ArrayList<String>();
        // Compares records by position, up to the longer list; for example 3 expected and 2 actual
        // records give a third difference that reads record 3: expected {...}, actual null.
        for (int i = 0; i < Math.max(expected.size(), actual.size()); i++) {
            Map<String, String> expectedRecord = i < expected.size() ? expected.get(i) : null;
            Map<String, String> actualRecord = i < actual.size() ? actual.get(i) : null;
            // A missing expected record is always a difference; a missing actual record differs
            // because no map equals null.
            if (expectedRecord == null || !expectedRecord.equals(actualRecord)) {
                differences.add("record " + (i + 1) + ": expected " + expectedRecord + ", actual " + actualRecord);
            }
        }
        if (!differences.isEmpty()) {
            // The count covers every difference, while the listed differences are cut at
            // diffLimit; for example 15 differences with a limit of 10 list only the first 10.
            throw new TestAssertionFailure(differences.size() + " records differ: "
                    + String.join("; ", differences.subList(0, Math.min(diffLimit, differences.size()))));
        }
    }

    public String getFeatureName() {
        return "file";
    }
}
