/*
 * Takes an optional path argument, otherwise the working root, canonicalises it and passes it to
 * Desktop.open when the platform supports the desktop API. Errors such as a missing path or no
 * associated application are caught and printed.
 */
package org.bravania.cli;

import java.awt.Desktop;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;

/**
 * Opens a directory in the platform's file browser through java.awt.Desktop, defaulting to the
 * working root.
 */
public class OpenCmd implements Command{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "open";
    
    @Override
    public Object execute(Context ctx) {
        IOConsole console = ctx.getIoConsole();
        File basedir = null;
        
        final String [] inputLine = 
        (String[])ctx.getValue(org.clamshellcli.api.Context.KEY_COMMAND_PARAMS);
        
        //validate and execute
        try {
            // Only the first argument is used; a relative path is resolved against the process's
            // current directory, not against WORKING_ROOT.
            if (null == inputLine || inputLine.length == 0) {
                basedir = CliMain.WORKING_ROOT;
            } else {
                basedir = new File(inputLine[0]);
            }
            
            // Canonicalising resolves the . and .. segments, so the default root . becomes the
            // full project path before it is opened; the IOException this can throw is caught
            // below.
            basedir = basedir.getCanonicalFile();
            
            if (Desktop.isDesktopSupported()) {
                Desktop dt = Desktop.getDesktop();
                // Desktop.open throws when the file does not exist or no application is associated
                // with it, and both cases are caught below.
                dt.open(basedir);
            } else {
                console.writeOutput("Your platform does not support the Java Desktop - don't ask me why.\n");
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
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
                return "Opens the project directory in a file window";
            }
            
            @Override
            public String getUsage() {
                return "open (path)?";
            }
            
            // Declares the single optional path argument.
            @Override
            public Map<String, String> getArguments() {
                Map<String, String>map = new HashMap<String,String>();
                map.put("path", "Optional file path.");
                return map;
            }
        };
    }
}
