package org.bravania;

/**
 * Thrown by an operation whose check does not hold: the test fails rather than ends in error.
 */
public class TestAssertionFailure extends Exception {

    public TestAssertionFailure(String message) {
        super(message);
    }
}
