/*
 * Tallies one run's outcomes as ETLTestVM counts each test method it executes.
 */
package org.bravania;

/**
 * Counts of a test run: tests run, assertion failures and errors.
 */
public class TestResultMetrics {

    private int numberOfTestsRun;

    private int numberOfAssertionFailures;

    private int numberOfErrors;

    public int getNumberOfTestsRun() {
        return numberOfTestsRun;
    }

    public int getNumberOfAssertionFailures() {
        return numberOfAssertionFailures;
    }

    public int getNumberOfErrors() {
        return numberOfErrors;
    }

    /**
     * Package-private, so only code in org.bravania counts. Every call adds a run, and failed and
     * error also add to their own count, so passed raises only the run total.
     */
    void count(String status) {
        numberOfTestsRun++;
        if (status.equals(TestResults.FAILED)) {
            numberOfAssertionFailures++;
        } else if (status.equals(TestResults.ERROR)) {
            numberOfErrors++;
        }
    }
}
