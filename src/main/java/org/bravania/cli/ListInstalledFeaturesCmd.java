/*
 * Reads the install-features value from the bravania configuration under CliMain.WORKING_ROOT and
 * prints each entry. getInstalledFeatures does the reading and is also used by add-feature and
 * list-available-features, which treat its null result as no features installed. Read and parse
 * errors propagate out of it, and execute catches and prints them.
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
import org.bravania.maven.BravaNiaMojo;
import org.bravania.parser.ETLTestParser;
import org.bravania.parser.ETLTestValueObject;
import org.bravania.util.IOUtils;

/**
 * Prints the install-features list of the bravania configuration in the working root.
 */
public class ListInstalledFeaturesCmd implements org.clamshellcli.api.Command{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "list-installed-features";
    
    @Override
    public Object execute(Context ctx) {
        IOConsole console = ctx.getIoConsole();
        
        File root = CliMain.WORKING_ROOT;
        
        try {
            List<String> list = getInstalledFeatures(root);
            // Null (no install-features key) and an empty list print the same message.
            if(list == null || list.size() == 0){
                console.writeOutput("No features installed" +
                        Configurator.VALUE_LINE_SEP);
            } else {
                console.writeOutput("Installed features:" +
                        Configurator.VALUE_LINE_SEP);
                for(String feature : list){
                    console.writeOutput("\t" + feature +
                        Configurator.VALUE_LINE_SEP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            console.writeOutput(e.toString() + Configurator.VALUE_LINE_SEP);
        }
        
        return null;
    }

    /**
     * Locates the configuration file from root through BravaNiaMojo, parses its whole text, and
     * queries the install-features key, returning its value as a list of strings.
     */
    public static List<String> getInstalledFeatures(File root) throws Exception {
        File cfg = BravaNiaMojo.getBravaniaConfiguration(root);
        String text = IOUtils.readFileToString(cfg);
        // Parsed with the bravania parser directly, unlike add-feature, which wraps the text in
        // braces for Jackson.
        ETLTestValueObject obj = ETLTestParser.loadObject(text);

        // A missing key gives null here, and that becomes the method's null result rather than an
        // empty list.
        ETLTestValueObject feat = obj.query("install-features");
        if (feat != null) {
            return feat.getValueAsListOfStrings();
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
                return "Lists all installed features";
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
