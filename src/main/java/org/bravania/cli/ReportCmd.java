/*
 * Implements the shell "report" command, which finds the HTML report index under the reports
 * directory derived from the working root and opens it in the platform browser. execute resolves
 * and normalises the path and checks that the file exists, then either hands it to
 * java.awt.Desktop or writes a message to the console. Any exception is printed as a stack trace
 * and echoed to the console, and execute returns null on every path. The descriptor registers the
 * command as "report" in the "syscmd" namespace with no arguments.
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
import org.bravania.maven.BravaNiaMojo;

/**
 * Shell command "report": opens the HTML report index of the last run, resolved relative to the
 * working root.
 */
public class ReportCmd implements Command
{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "report";
    
    /**
     * {@inheritDoc }
     */
    @Override
    public Object execute(Context ctx)
    {
        IOConsole console = ctx.getIoConsole();
        
        try 
        {
            File basedir = CliMain.WORKING_ROOT;
            
            File src = BravaNiaMojo.getReportsDirectoryRoot(basedir);
            
            // getCanonicalFile resolves "." and ".." segments before the existence check and the
            // URI conversion; it can throw IOException, which lands in the catch below.
            File reportIndex = new File(src, "html-reports/index.html")
                    .getCanonicalFile();
            
            if(reportIndex.exists())
            {
                // Without this check getDesktop would throw on platforms or headless setups that
                // lack desktop support.
                if (Desktop.isDesktopSupported()) 
                {
                    Desktop dt = Desktop.getDesktop();
                    
                    // browse can still throw, for example when the browse action is unavailable;
                    // the generic catch reports that on the console.
                    dt.browse(reportIndex.toURI());
                } 
                else 
                {
                    console.writeOutput(
                            "Your platform does not support the Java Desktop " +
                            "- don't ask me why.\n");
                }
            }
            else
            {
                console.writeOutput("No report file found\n");
            }
            
        } 
        catch (Exception exc) 
        {
            exc.printStackTrace();
            // The error goes to the shell console as well as the stack trace, so the user sees it
            // in the session.
            console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
        }
            
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void plug(Context plug)
    {

    }    

    /**
     * {@inheritDoc }
     */
    @Override
    public Descriptor getDescriptor()
    {
        return new Descriptor()
        {
            @Override
            public String getNamespace()
            {
                return NAMESPACE;
            }

            @Override
            public String getName()
            {
                return ACTION_NAME;
            }

            @Override
            public String getDescription()
            {
                return "Opens the test report for the last run";
            }

            @Override
            public String getUsage()
            {
                return ACTION_NAME;
            }

            @Override
            public Map<String, String> getArguments()
            {
                // The map is empty because the command takes no parameters; its usage is just the
                // command name.
                Map<String, String> map = new HashMap<String, String>();
                
                return map;
            }
        };
    }
}
