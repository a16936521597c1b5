/*
 * Holds a run's metrics; the three constants are the statuses ETLTestVM assigns and
 * TestResultMetrics counts by.
 */
package org.bravania;

/**
 * The outcome of a test run.
 */
public class TestResults {

    public static final String PASSED = "passed";

    public static final String FAILED = "failed";

    public static final String ERROR = "error";

    private final TestResultMetrics metrics = new TestResultMetrics();

    public TestResultMetrics getMetrics() {
        return metrics;
    }
}
