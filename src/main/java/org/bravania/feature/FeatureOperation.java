/*
 * Immutable texts about one exported operation, stored as the value under its name in
 * FeatureMetaInfo; routing in ETLTestVM uses only that key, not these texts.
 */
package org.bravania.feature;

/**
 * The description, prototype and usage of an operation a feature exports.
 */
public class FeatureOperation {

    private final String description;

    private final String prototype;

    private final String usage;

    public FeatureOperation(String description, String prototype, String usage) {
        this.description = description;
        this.prototype = prototype;
        this.usage = usage;
    }

    public String getDescription() {
        return description;
    }

    public String getPrototype() {
        return prototype;
    }

    public String getUsage() {
        return usage;
    }
}
