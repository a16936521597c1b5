/*
 * Adds one feature name to the install-features array of the bravania configuration under
 * CliMain.WORKING_ROOT. It first checks the name against
 * ListInstalledFeaturesCmd.getInstalledFeatures and then against the external features from
 * ListAvailableFeaturesCmd.getAvailableFeatures. The stored text is read as the body of a JSON
 * object, so execute wraps it in braces for Jackson, appends the name, pretty-prints the result
 * and strips the braces again before writing the file back. Every outcome, exceptions included, is
 * reported on the console, and execute returns null.
 */
package org.bravania.cli;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.bravania.feature.Feature;
import org.bravania.maven.BravaNiaMojo;
import org.bravania.util.IOUtils;

/**
 * Command that appends one feature name to the "install-features" array of the bravania
 * configuration in the working root.
 */
public class AddAvailableFeatureCmd implements org.clamshellcli.api.Command{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "add-feature";
    
    /**
     * Expects exactly one parameter; zero, or two or more, prints the usage message and leaves the
     * configuration untouched.
     */
    @Override
    public Object execute(Context ctx) {
        IOConsole console = ctx.getIoConsole();
        String[] inputLine = 
        (String[])ctx.getValue(org.clamshellcli.api.Context.KEY_COMMAND_PARAMS);
        File root = CliMain.WORKING_ROOT;
        
        //validate and execute
        if (null == inputLine || inputLine.length != 1) {
            console.writeOutput("Please specify exactly one feature to add" + 
                    Configurator.VALUE_LINE_SEP);                
        } else {
            try{
                // Null here means the configuration has no install-features key, and that is
                // treated as nothing installed.
                List<String> installedFeatures = ListInstalledFeaturesCmd.getInstalledFeatures(root);

                String featureName = inputLine[0];

                //if already added, only report it
                if(installedFeatures != null && installedFeatures.contains(featureName)) {
                    console.writeOutput("Feature " + featureName + " already added" + 
                        Configurator.VALUE_LINE_SEP);
                } else{
                    List<Feature>availableFeatures = ListAvailableFeaturesCmd.getAvailableFeatures();
                    Feature toInstall = null;
                    // There is no break, so if several available features share the name the last
                    // one is kept; only the typed name is written, and toInstall serves as a found
                    // flag.
                    for(Feature feature : availableFeatures) {
                        if(feature.getFeatureName().equals(featureName)) {
                           toInstall = feature;
                        }
                    }

                    if(toInstall != null) {
                        ObjectMapper mapper = new ObjectMapper();
                        File bravaniaConfiguration =  BravaNiaMojo.getBravaniaConfiguration(root);
                        // Wrapping in braces turns the stored member list into one JSON object, so
                        // the root node is an ObjectNode and the cast when adding the array holds;
                        // the text "a" : 1 parses as the object {"a" : 1}.
                        JsonNode node = mapper.readTree("{" + IOUtils.readFileToString(bravaniaConfiguration) + "}");
                        
                        // Requires "install-features", when present, to be an array; otherwise the
                        // exception is caught below and reported.
                        ArrayNode arrayNode = (ArrayNode)node.get("install-features");
                        if(arrayNode == null) {
                            // When the key is missing, the array is created as a new member at the
                            // end of the root object.
                            arrayNode = ((ObjectNode)node).putArray("install-features");
                        }
                        arrayNode.add(featureName);
                        String config = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(node);
                        // Undoes the wrapping: drops everything up to and including the first
                        // brace, which is the root's opening brace.
                        int index = config.indexOf("{");
                        config = config.substring(index + 1);
                        index = config.lastIndexOf("}");
                        // Cuts at the last brace, the root's closing one, also drops the one
                        // character just before it, then trims; for a pretty-printed object
                        // holding only a : 1 this leaves the single line "a" : 1.
                        config = config.substring(0, index - 1).trim();
                        // Overwrites the configuration with the braceless text, the same form this
                        // command and getInstalledFeatures read back.
                        IOUtils.writeBufferToFile(bravaniaConfiguration, new StringBuffer(config));
                        console.writeOutput("Feature " + featureName + " added" + Configurator.VALUE_LINE_SEP);
                    } else {
                        //output message saying the feature can't be added
                        console.writeOutput("Feature " + featureName + " not available.  Run list-available-features for valid features to install" + Configurator.VALUE_LINE_SEP);
                    }
                }
            } catch (Exception e) {
                // Failures in reading, parsing, casting or writing all land here; the file is
                // written only at the end of the success path, so an error before the write leaves
                // it unchanged.
                e.printStackTrace();
                console.writeOutput(e.toString() + Configurator.VALUE_LINE_SEP);
            }
        }        
        return null;
    }

    @Override
    public void plug(org.clamshellcli.api.Context plug) {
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
                return "Adds a known feature to the project (listed in list-available-features)";
            }

            @Override
            public String getUsage() {
                return "";
            }

            @Override
            public Map<String, String> getArguments() {
                // A fresh empty map: the command declares no named arguments.
                Map<String, String>map = new HashMap<String,String>();
                return map;
            }
        };
    }
}
