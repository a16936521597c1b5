/*
 * Declares the cli feature, marked with @FeatureModule, whose getPrerequisites names logging as
 * its single prerequisite.
 */
package org.bravania.cli;

import java.util.Arrays;
import java.util.List;

import org.bravania.feature.AbstractFeature;
import org.bravania.feature.FeatureModule;

@FeatureModule
public class CliFeatureModule extends AbstractFeature{
    
    /**
     * A fixed-size Arrays.asList list that every instance shares and returns directly.
     */
    private static final List<String> prerequisites = Arrays.asList(new String[] {
        "logging"
    });

    public List<String> getPrerequisites() {
        return prerequisites;
    }

    public String getFeatureName() {
        return "cli";
    }
}
