package org.bravania.feature;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Locates the features registered in META-INF/services on the thread's context class loader.
 */
public class ServiceLocatorFeatureLocator implements FeatureLocator {

    public List<Feature> getFeatures(feature_type type) {
        List<Feature> features = new ArrayList<Feature>();
        for (Feature feature : ServiceLoader.load(Feature.class, Thread.currentThread().getContextClassLoader())) {
            features.add(feature);
        }
        return features;
    }
}
