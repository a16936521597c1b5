/*
 * Only listens: it selects no test method and exports no operation.
 */
package org.bravania.feature.debug;

import org.bravania.TestResultMetrics;
import org.bravania.feature.AbstractFeature;
import org.bravania.feature.FeatureModule;

/**
 * Feature named "console": prints each test result and the run's counts on standard output.
 */
@FeatureModule
public class ConsoleFeatureModule extends AbstractFeature {

    @Override
    public void resultReported(String result) {
        System.out.println(result);
    }

    @Override
    public void runFinished(TestResultMetrics metrics) {
        // Prints the same counts, in the same words, as the HTML report heading, for example Tests
        // run: 5, Failures: 1, Errors: 0.
        System.out.println("Tests run: " + metrics.getNumberOfTestsRun() + ", Failures: "
                + metrics.getNumberOfAssertionFailures() + ", Errors: " + metrics.getNumberOfErrors());
    }

    public String getFeatureName() {
        return "console";
    }
}
