/*
 * Prints meta information for one externally located feature. With only a feature name it shows
 * the feature's usage text, its configuration text and a table of exported operations with their
 * descriptions. With a second argument it shows the description, prototype and usage of that one
 * operation. Features come from a new ServiceLocatorFeatureLocator on each call and are matched by
 * exact name. Every path ends in console output, and execute returns null.
 */
package org.bravania.cli;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.bravania.feature.Feature;
import org.bravania.feature.FeatureLocator;
import org.bravania.feature.FeatureMetaInfo;
import org.bravania.feature.FeatureOperation;
import org.bravania.feature.ServiceLocatorFeatureLocator;

public class DescribeCmd implements Command{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "describe";
    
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
                return "Displays meta information about a feature and / or operations";
            }

            @Override
            public String getUsage() {
                return "describe <feature-name> (operation)?";
            }

            @Override
            public Map<String, String> getArguments() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * The first parameter is the feature name and the optional second an operation name; any
     * further parameters are ignored.
     */
    @Override
    public Object execute(org.clamshellcli.api.Context context) {
        String [] inputLine = (String[])context
                .getValue(Context.KEY_COMMAND_PARAMS);
        IOConsole console = context.getIoConsole();
        
        if (inputLine==null || inputLine.length < 1) {
            console.writeOutput("Missing feature name" +
                    Configurator.VALUE_LINE_SEP);
            return null;
        }
        
        // A new locator is built on every run, so features are looked up again each time the
        // command executes.
        ServiceLocatorFeatureLocator locator = new ServiceLocatorFeatureLocator();
        List<Feature> list = locator.getFeatures(FeatureLocator.feature_type.external);
        
        // Checked before the name is used, so when no external features exist any name gets this
        // message instead of the not-located one.
        if(list.size() == 0){
            console.writeOutput("No features available" +
                    Configurator.VALUE_LINE_SEP);
        } else {
            String featureName = inputLine[0];
            
            // Names are compared exactly and case-sensitively, and the first match ends the
            // method.
            for(Feature feature : list){
                if(feature.getFeatureName().equals(featureName)){
                    FeatureMetaInfo metaInfo = feature.getMetaInfo();
                    if(inputLine.length == 1){
                        String featureUsage = metaInfo.getFeatureUsage();
                        // The usage text gates the whole single-argument listing: when it is null,
                        // neither the configuration nor the operations are printed, only the
                        // no-description line.
                        if(featureUsage != null){
                            console.writeOutput(featureUsage 
                                    + Configurator.VALUE_LINE_SEP);
                            String config = metaInfo.getFeatureConfiguration();
                            if(config != null){
                                console.writeOutput(config 
                                        + Configurator.VALUE_LINE_SEP);
                            } else {
                                console.writeOutput("Feature does not provide configuration information" 
                                        + Configurator.VALUE_LINE_SEP);
                            }
                            
                            // Entries print in the map's own iteration order; a null description
                            // prints as NA.
                            Map<String, FeatureOperation> ops = metaInfo.getExportedOperations();
                            if(ops != null){
                                console.writeOutput("exported operations:"
                                        + Configurator.VALUE_LINE_SEP);
                                Iterator<Map.Entry<String, FeatureOperation>> iter = ops.entrySet().iterator();
                                while(iter.hasNext()){
                                    Map.Entry<String, FeatureOperation> operationEntry = iter.next();
                                    String operation = operationEntry.getKey();
                                    String desc = operationEntry.getValue().getDescription();
                                    if (desc == null) {
                                        desc = "NA";
                                    }
                                    // Each row is tab-separated: a tab, the operation name, two
                                    // tabs, then the description.
                                    console.writeOutput("\t" + operation + "\t\t" + desc
                                            + Configurator.VALUE_LINE_SEP);
                                }
                            } else {
                                console.writeOutput("Feature does not provide operation information" 
                                        + Configurator.VALUE_LINE_SEP);
                            }
                            
                        } else {
                            console.writeOutput("Feature " + featureName + " does not provide any description" 
                                    + Configurator.VALUE_LINE_SEP);
                        }
                    } else {
                        // A null operations map and a name absent from it give the same message.
                        String operation = inputLine[1];
                        Map<String, FeatureOperation> ops = metaInfo.getExportedOperations();
                        FeatureOperation featureOperation = ops != null ? ops.get(operation) : null;
                        if(ops == null || featureOperation == null){
                            console.writeOutput("Feature " + featureName + " does not export operation " 
                                    + operation
                                    + Configurator.VALUE_LINE_SEP);
                        } else {
                            String proto          = featureOperation.getPrototype();
                            String usage          = featureOperation.getUsage();
                            String desc           = featureOperation.getDescription();
                            
                            // The operation is reported as undescribed only when all three texts
                            // are null; otherwise each null one prints as NA, so a description
                            // with no prototype or usage prints that description and NA twice.
                            if (proto == null && 
                                    usage == null &&
                                    desc == null) {
                                console.writeOutput("Operation " + operation + " does not provide any description" 
                                        + Configurator.VALUE_LINE_SEP);
                            } else {
                                if (proto == null) {
                                    proto = "NA";
                                }
                                if (usage == null) {
                                    usage = "NA";
                                }
                                if (desc == null) {
                                    desc = "NA";
                                }
                                
                                // Printed as three heading and indented-value pairs, description
                                // first, then prototype, then usage.
                                console.writeOutput("Description:" 
                                        + Configurator.VALUE_LINE_SEP);
                                console.writeOutput("\t" + desc
                                        + Configurator.VALUE_LINE_SEP);
                                console.writeOutput("Prototype:" 
                                        + Configurator.VALUE_LINE_SEP);
                                console.writeOutput("\t" + proto
                                        + Configurator.VALUE_LINE_SEP);
                                console.writeOutput("Usage:" 
                                        + Configurator.VALUE_LINE_SEP);
                                console.writeOutput("\t" + usage
                                        + Configurator.VALUE_LINE_SEP);
                            }
                            

                        }
                    }
                    // Returning after the first match means later features with the same name are
                    // never described, and the not-located message is skipped.
                    return null;
                }
            }
            // Reached only when the loop found no feature with this name.
            console.writeOutput("Feature " + featureName + " could not be located" +
                    Configurator.VALUE_LINE_SEP);
        }
        return null;
    }

    /**
     * No setup is done when the command is plugged in.
     */
    @Override
    public void plug(org.clamshellcli.api.Context context) {
    }
    
    
}
