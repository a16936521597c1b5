/*
 * Drives a test run in two phases that must be called in order. installFeatures resolves features
 * and their prerequisites into installedFeatures, builds each feature's options and injects shared
 * objects. runTests then walks src/test/bravania, asks the installed features which test methods
 * to run, sends each operation to the feature that exports it and reports the outcome.
 * installedFeatures is the shared state that every later step iterates in install order, so that
 * order decides which feature wins an exported operation name. Results go to each feature's
 * listeners and to an HTML report under the project's reports folder.
 */
package org.bravania;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.bravania.feature.Feature;
import org.bravania.feature.FeatureLocator;
import org.bravania.feature.RuntimeOption;
import org.bravania.feature.RuntimeOptionDescriptor;
import org.bravania.feature.ServiceLocatorFeatureLocator;
import org.bravania.maven.BravaNiaMojo;
import org.bravania.parser.ETLTestParser;
import org.bravania.parser.ETLTestValueObject;
import org.bravania.util.IOUtils;
import org.bravania.util.MapList;

/**
 * The test VM: installs features with their options and runs a project's test classes through
 * them.
 */
public class ETLTestVM {

    private final FeatureLocator locator;

    private final Configuration configuration;

    private final RuntimeSupport runtimeSupport;

    /**
     * Features given through addFeature; they are installed before those named in the
     * configuration.
     */
    private final List<Feature> addedFeatures = new ArrayList<Feature>();

    /**
     * Features in install order, prerequisites first, each name at most once; only install adds to
     * it.
     */
    private final List<Feature> installedFeatures = new ArrayList<Feature>();

    public ETLTestVM(Configuration configuration) {
        this(new ServiceLocatorFeatureLocator(), configuration);
    }

    public ETLTestVM(FeatureLocator locator, Configuration configuration) {
        this.locator = locator;
        this.configuration = configuration;
        this.runtimeSupport = new RuntimeSupport(configuration.getBasedir());
    }

    public void addFeature(Feature feature) {
        addedFeatures.add(feature);
    }

    public RuntimeSupport getRuntimeSupport() {
        return runtimeSupport;
    }

    /**
     * Installs the added features and those bravania.conf names, each after its prerequisites,
     * builds their options and calls their @Inject methods.
     */
    public void installFeatures() {
        // Names from the configuration and prerequisite names are looked up only in this located
        // list; added features need not be in it.
        List<Feature> located = locator.getFeatures(FeatureLocator.feature_type.external);
        List<Feature> requested = new ArrayList<Feature>(addedFeatures);
        for (String name : configuration.getInstallFeatures()) {
            // Throws IllegalArgumentException when no located feature has the name, before
            // anything is installed.
            requested.add(locate(located, name));
        }
        for (Feature feature : requested) {
            install(feature, located);
        }

        // Options are built only after every feature is installed, so the map holds one entry per
        // installed feature.
        MapList<Feature, RuntimeOption> options = new MapList<Feature, RuntimeOption>();
        for (Feature feature : installedFeatures) {
            List<RuntimeOption> list = new ArrayList<RuntimeOption>();
            for (RuntimeOptionDescriptor descriptor : feature.getRuntimeOptionDescriptors()) {
                list.add(option(feature, descriptor));
            }
            options.put(feature, list);
        }

        // Candidates for @Inject, in match order: the RuntimeSupport, then the option map, then
        // each feature's provided objects in install order. All provided objects are gathered
        // before any injection runs, so an @Inject method can receive an object from a feature
        // installed after its own.
        List<Object> injectables = new ArrayList<Object>(Arrays.asList(runtimeSupport, options));
        for (Feature feature : installedFeatures) {
            injectables.addAll(feature.getProvidedObjects(runtimeSupport));
        }
        for (Feature feature : installedFeatures) {
            // getMethods lists public methods only, inherited ones included, so a non-public
            // @Inject method is never called.
            for (Method method : feature.getClass().getMethods()) {
                if (method.isAnnotationPresent(Inject.class)) {
                    inject(feature, method, injectables);
                }
            }
        }
    }

    /**
     * Depth-first: prerequisites are installed before the feature itself, so if A lists B,
     * installedFeatures gets B and then A. A feature whose name is already installed is skipped
     * along with its prerequisites, which keeps duplicates out when two features share a
     * prerequisite.
     */
    private void install(Feature feature, List<Feature> located) {
        if (installed(feature.getFeatureName()) != null) {
            return;
        }
        for (String prerequisite : feature.getPrerequisites()) {
            install(locate(located, prerequisite), located);
        }
        installedFeatures.add(feature);
    }

    private Feature installed(String name) {
        for (Feature feature : installedFeatures) {
            if (feature.getFeatureName().equals(name)) {
                return feature;
            }
        }
        return null;
    }

    private Feature locate(List<Feature> located, String name) {
        for (Feature feature : located) {
            if (feature.getFeatureName().equals(name)) {
                return feature;
            }
        }
        throw new IllegalArgumentException("Feature " + name + " could not be located");
    }

    /**
     * The override of the same name, or a new option holding the descriptor's default.
     */
    private RuntimeOption option(Feature feature, RuntimeOptionDescriptor descriptor) {
        // The option name is the feature name, a dot and the descriptor name; for example
        // diff-limit of feature file becomes file.diff-limit, the name an override must carry.
        String name = feature.getFeatureName() + "." + descriptor.getName();
        for (RuntimeOption override : runtimeSupport.getRuntimeOptionOverrides()) {
            if (override.getName().equals(name)) {
                // The override is returned as given; its descriptor and feature are not set here.
                return override;
            }
        }
        RuntimeOption option;
        switch (descriptor.getOptionType()) {
            case bool:
                option = new RuntimeOption(name, descriptor.getDefaultBooleanValue());
                break;
            case integer:
                option = new RuntimeOption(name, descriptor.getDefaultIntegerValue());
                break;
            // The string type falls here and takes the default string value.
            default:
                option = new RuntimeOption(name, descriptor.getDefaultStringValue());
        }
        option.setDescriptor(descriptor);
        option.setFeature(feature);
        return option;
    }

    /**
     * Calls the method once, with the first injectable that is an instance of its first parameter
     * type; if none matches, the method is not called at all. For example, a RuntimeSupport
     * parameter gets the run's RuntimeSupport, since it is first in the list.
     */
    private void inject(Feature feature, Method method, List<Object> injectables) {
        for (Object injectable : injectables) {
            if (method.getParameterTypes()[0].isInstance(injectable)) {
                try {
                    // Lets a public method declared in a non-public class be invoked.
                    method.setAccessible(true);
                    method.invoke(feature, injectable);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Both reflective failures, including an exception thrown by the method
                    // itself, end installation.
                    throw new IllegalStateException("Could not inject " + feature.getFeatureName(), e);
                }
                return;
            }
        }
    }

    /**
     * Runs each selected test method of each test class, tells the installed features each result
     * and writes the HTML report.
     */
    public TestResults runTests() throws IOException {
        TestResults results = new TestResults();
        // Table rows of the HTML report, one per test method that was run, in run order.
        StringBuffer rows = new StringBuffer();
        for (String testPackage : runtimeSupport.getTestPackages()) {
            File directory = runtimeSupport.getTestSourceDirectory(testPackage);
            // Test class files are those ending in .bravania, sorted so the run order is stable;
            // for example Load.bravania becomes class Load.
            String[] files = directory.list((dir, name) -> name.endsWith(".bravania"));
            Arrays.sort(files);
            for (String file : files) {
                String className = file.substring(0, file.length() - ".bravania".length());
                ETLTestValueObject testClass = ETLTestParser.loadObject(IOUtils.readFileToString(new File(directory, file)));
                // The parsed file is a map from each method name to that method's operation list.
                for (Map.Entry<String, ETLTestValueObject> method : testClass.getValueAsMap().entrySet()) {
                    List<Map.Entry<String, ETLTestValueObject>> operations = operations(method.getValue());
                    List<String> operationNames = operations.stream().map(Map.Entry::getKey).collect(Collectors.toList());
                    // Methods that are not selected are neither counted nor reported.
                    if (!selected(className, method.getKey(), operationNames)) {
                        continue;
                    }
                    String status = TestResults.PASSED;
                    String message = "";
                    try {
                        for (Map.Entry<String, ETLTestValueObject> operation : operations) {
                            // Operations run in order, and the first exception stops the method.
                            // An operation that no installed feature exports throws here too,
                            // inside the try, so the test ends as an error.
                            exporter(operation.getKey()).process(operation.getKey(), operation.getValue(), directory);
                        }
                    } catch (TestAssertionFailure failure) {
                        status = TestResults.FAILED;
                        message = failure.getMessage();
                    } catch (Exception e) {
                        status = TestResults.ERROR;
                        message = e.toString();
                    }
                    results.getMetrics().count(status);
                    String test = testPackage + "." + className + "." + method.getKey();
                    // For example etl.Load.checkTotals - failed: 2 records differ: ...; a passed
                    // test gets no message suffix.
                    String line = test + " - " + status + (message.isEmpty() ? "" : ": " + message);
                    for (Feature feature : installedFeatures) {
                        feature.resultReported(line);
                    }
                    // The test name and message are escaped; the status is always one of the
                    // TestResults constants.
                    rows.append("<tr><td>" + escape(test) + "</td><td>" + status + "</td><td>" + escape(message) + "</td></tr>\n");
                }
            }
        }
        // Listeners hear of the end only after every package has run, and they get the final
        // counts.
        for (Feature feature : installedFeatures) {
            feature.runFinished(results.getMetrics());
        }
        writeReport(rows, results.getMetrics());
        return results;
    }

    /**
     * A test method's operations in order, each its name and parameters.
     */
    private List<Map.Entry<String, ETLTestValueObject>> operations(ETLTestValueObject method) {
        List<Map.Entry<String, ETLTestValueObject>> operations = new ArrayList<Map.Entry<String, ETLTestValueObject>>();
        for (ETLTestValueObject operation : method.getValueAsList()) {
            // Each list element is a map whose first entry is taken as the operation name and its
            // parameters.
            operations.add(operation.getValueAsMap().entrySet().iterator().next());
        }
        return operations;
    }

    /**
     * A method runs only if no installed feature rejects it and at least one accepts it; the first
     * rejection ends the check. With no accepting feature installed, nothing runs.
     */
    private boolean selected(String className, String methodName, List<String> operations) {
        boolean accepted = false;
        for (Feature feature : installedFeatures) {
            if (feature.rejects(className, methodName, operations)) {
                return false;
            }
            accepted |= feature.accepts(className, methodName, operations);
        }
        return accepted;
    }

    private Feature exporter(String operation) {
        for (Feature feature : installedFeatures) {
            // The first installed feature that exports the name handles it; a null map, which is
            // the AbstractFeature default, exports nothing.
            Map<String, ?> exported = feature.getMetaInfo().getExportedOperations();
            if (exported != null && exported.containsKey(operation)) {
                return feature;
            }
        }
        throw new IllegalArgumentException("Operation " + operation + " is not exported by any installed feature");
    }

    private void writeReport(StringBuffer rows, TestResultMetrics metrics) throws IOException {
        // The report is written as html-reports/index.html under the reports root that
        // BravaNiaMojo gives for the base folder.
        File directory = new File(BravaNiaMojo.getReportsDirectoryRoot(configuration.getBasedir()), "html-reports");
        directory.mkdirs();
        String title = escape(configuration.getProjectName() + " " + configuration.getProjectVersion());
        IOUtils.writeBufferToFile(new File(directory, "index.html"), new StringBuffer("<html><head><title>" + title
                + "</title></head><body>\n<h1>" + title + "</h1>\n<p>Tests run: " + metrics.getNumberOfTestsRun()
                + ", Failures: " + metrics.getNumberOfAssertionFailures() + ", Errors: " + metrics.getNumberOfErrors()
                + "</p>\n<table>\n<tr><th>Test</th><th>Result</th><th>Message</th></tr>\n" + rows
                + "</table>\n</body></html>\n"));
    }

    private static String escape(String text) {
        // Ampersands are replaced first, so the entities added next are not escaped again; for
        // example a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
