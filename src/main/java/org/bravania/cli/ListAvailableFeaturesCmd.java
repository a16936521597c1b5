/*
 * Lists external features, from the same locator add-feature uses, leaving out any whose name
 * already appears in the working root's install-features list. getAvailableFeatures is shared with
 * AddAvailableFeatureCmd, so both commands see the same set. Errors from reading or parsing the
 * configuration are printed, and execute returns null.
 */
package org.bravania.cli;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.bravania.feature.Feature;
import org.bravania.feature.FeatureLocator;
import org.bravania.feature.ServiceLocatorFeatureLocator;

public class ListAvailableFeaturesCmd implements org.clamshellcli.api.Command{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "list-available-features";
    
    @Override
    public Object execute(Context ctx) {
        IOConsole console = ctx.getIoConsole();
        
        try {
            List<Feature> list = getAvailableFeatures();
            // Read before the feature list is examined, so an unreadable configuration aborts the
            // listing even when features exist.
            List<String> installed = ListInstalledFeaturesCmd.getInstalledFeatures(CliMain.WORKING_ROOT);
            // The empty check counts all located features, so when every one is installed the
            // header still prints with no entries below it.
            if(list.size() == 0){
                console.writeOutput("No features available" +
                        Configurator.VALUE_LINE_SEP);
            } else {
                console.writeOutput("Available features:" +
                        Configurator.VALUE_LINE_SEP);
                for(Feature feature : list){
                    // Null means there is no install-features key, so every feature is shown;
                    // membership is tested by exact name.
                    if(installed == null || !installed.contains(feature.getFeatureName())) {
                        console.writeOutput("\t" + feature.getFeatureName() +
                        Configurator.VALUE_LINE_SEP);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            console.writeOutput(e.toString() + Configurator.VALUE_LINE_SEP);
        }
        
        return null;
    }

    @Override
    public void plug(org.clamshellcli.api.Context plug) {
    }
    
    /**
     * Builds a new locator on each call and returns its external features.
     */
    public static List<Feature> getAvailableFeatures() {
        ServiceLocatorFeatureLocator locator = new ServiceLocatorFeatureLocator();
        return locator.getFeatures(FeatureLocator.feature_type.external);
    }
    
    @Override
    public org.clamshellcli.api.Command.Descriptor getDescriptor() {
        return new org.clamshellcli.api.Command.Descriptor(){

            @Override
            public String getNamespace() {
                return NAMESPACE;
            }

            @Override
            public String getName() {
                return ACTION_NAME;
            }

            @Override
            public String getDescription() {
                return "Lists the available features that are not installed";
            }

            @Override
            public String getUsage() {
                return "";
            }

            @Override
            public Map<String, String> getArguments() {
                Map<String, String>map = new HashMap<String,String>();
                return map;
            }
        };
    }
    
    
}
