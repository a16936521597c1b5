/*
 * Immutable description a feature returns from getMetaInfo. ETLTestVM reads only the exported
 * operations, which it uses to route each test operation.
 */
package org.bravania.feature;

import java.util.Map;

/**
 * What a feature tells about itself: usage, configuration and exported operations, each null
 * when not given.
 */
public class FeatureMetaInfo {

    private final String featureUsage;

    private final String featureConfiguration;

    /**
     * Keys are operation names as written in test files; a null map and a missing key both mean
     * the feature does not handle that operation.
     */
    private final Map<String, FeatureOperation> exportedOperations;

    public FeatureMetaInfo(String featureUsage, String featureConfiguration,
            Map<String, FeatureOperation> exportedOperations) {
        this.featureUsage = featureUsage;
        this.featureConfiguration = featureConfiguration;
        this.exportedOperations = exportedOperations;
    }

    public String getFeatureUsage() {
        return featureUsage;
    }

    public String getFeatureConfiguration() {
        return featureConfiguration;
    }

    public Map<String, FeatureOperation> getExportedOperations() {
        return exportedOperations;
    }
}
