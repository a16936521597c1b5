/*
 * Base for features: subclasses supply only getFeatureName and override what they need, since
 * every other Feature method here is a no-op, returns an empty list or returns false.
 */
package org.bravania.feature;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.bravania.RuntimeSupport;
import org.bravania.TestResultMetrics;
import org.bravania.parser.ETLTestValueObject;

/**
 * A feature that does nothing: no prerequisites, options, operations or description.
 */
public abstract class AbstractFeature implements Feature {

    public List<String> getPrerequisites() {
        return Collections.emptyList();
    }

    public FeatureMetaInfo getMetaInfo() {
        // A new meta info with no exported operations, so ETLTestVM never sends an operation to a
        // feature that keeps this default.
        return new FeatureMetaInfo(null, null, null);
    }

    public List<RuntimeOptionDescriptor> getRuntimeOptionDescriptors() {
        return Collections.emptyList();
    }

    public List<Object> getProvidedObjects(RuntimeSupport runtimeSupport) {
        return Collections.emptyList();
    }

    public boolean accepts(String className, String methodName, List<String> operations) {
        return false;
    }

    public boolean rejects(String className, String methodName, List<String> operations) {
        return false;
    }

    /**
     * Reached only when a subclass exports an operation without overriding this method; the test
     * then ends in error.
     */
    public void process(String operation, ETLTestValueObject parameters, File packageDirectory) throws Exception {
        throw new UnsupportedOperationException(getFeatureName() + " does not process " + operation);
    }

    public void resultReported(String result) {
    }

    public void runFinished(TestResultMetrics metrics) {
    }
}
