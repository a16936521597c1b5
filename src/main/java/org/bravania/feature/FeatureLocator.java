package org.bravania.feature;

import java.util.List;

/**
 * Finds the features that can be installed.
 */
public interface FeatureLocator {

    enum feature_type {
        external
    }

    List<Feature> getFeatures(feature_type type);
}
