package org.bravania.feature;

import java.io.File;
import java.util.List;

import org.bravania.RuntimeSupport;
import org.bravania.TestResultMetrics;
import org.bravania.parser.ETLTestValueObject;

/**
 * A unit of behaviour installed in the test VM: options, operations, test selection and result
 * listening.
 */
public interface Feature {

    String getFeatureName();

    /**
     * Names of the features to install before this one.
     */
    List<String> getPrerequisites();

    FeatureMetaInfo getMetaInfo();

    List<RuntimeOptionDescriptor> getRuntimeOptionDescriptors();

    /**
     * Objects this feature hands out to the @Inject methods of the installed features.
     */
    List<Object> getProvidedObjects(RuntimeSupport runtimeSupport);

    /**
     * A test method runs when an installed feature accepts it and none rejects it.
     */
    boolean accepts(String className, String methodName, List<String> operations);

    boolean rejects(String className, String methodName, List<String> operations);

    /**
     * Runs an operation that this feature's meta info exports; paths are relative to the test
     * package's folder. Throws TestAssertionFailure when its check does not hold.
     */
    void process(String operation, ETLTestValueObject parameters, File packageDirectory) throws Exception;

    void resultReported(String result);

    void runFinished(TestResultMetrics metrics);
}
