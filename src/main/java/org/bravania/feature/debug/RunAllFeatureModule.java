/*
 * Supplies the acceptance a run needs: because a method runs only when some feature accepts it,
 * installing this runs every method that no feature rejects.
 */
package org.bravania.feature.debug;

import java.util.List;

import org.bravania.feature.AbstractFeature;
import org.bravania.feature.FeatureModule;

/**
 * Feature named "run-all": accepts every test method.
 */
@FeatureModule
public class RunAllFeatureModule extends AbstractFeature {

    @Override
    public boolean accepts(String className, String methodName, List<String> operations) {
        return true;
    }

    public String getFeatureName() {
        return "run-all";
    }
}
