/*
 * Narrows a run but never widens it: it inherits accepts returning false, so another feature such
 * as run-all must do the accepting. For example, class pattern Load.* rejects class Extract but
 * not class LoadOrders.
 */
package org.bravania.feature;

import java.util.List;

/**
 * Rejects the test methods that its patterns (Java regular expressions, matched against the whole
 * name) do not match; a null pattern matches all.
 */
public class PatternedClassDirectorFeature extends AbstractFeature {

    private final String featureName;

    private final String classPattern;

    private final String methodPattern;

    private final String operationPattern;

    public PatternedClassDirectorFeature(String featureName, String classPattern, String methodPattern,
            String operationPattern) {
        this.featureName = featureName;
        this.classPattern = classPattern;
        this.methodPattern = methodPattern;
        this.operationPattern = operationPattern;
    }

    @Override
    public boolean rejects(String className, String methodName, List<String> operations) {
        if (classPattern != null && !className.matches(classPattern)) {
            return true;
        }
        if (methodPattern != null && !methodName.matches(methodPattern)) {
            return true;
        }
        // Rejects when no operation matches, so an empty operation list is rejected whenever an
        // operation pattern is set; with the pattern assert, the list load, assert passes.
        return operationPattern != null && operations.stream().noneMatch(operation -> operation.matches(operationPattern));
    }

    public String getFeatureName() {
        return featureName;
    }
}
