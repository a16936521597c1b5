/*
 * Starts the Clamshell CLI after generating its configuration. It creates target and lib under
 * WORKING_ROOT and writes target/cli/cli.config as JSON, naming lib as both the library and the
 * plugin directory. That JSON also enables the command controller with an input pattern built from
 * the command names. main then points the cli.config.file system property at the file and hands
 * argv to Run.main.
 */
package org.bravania.cli;

import cli.Run;

import java.io.File;

import org.bravania.io.FileBuilder;
import org.bravania.util.IOUtils;
import org.bravania.util.JSonBuilderProxy;

public class CliMain {
    
    /**
     * The root that every command resolves its project files against; it is public and mutable so
     * a launcher can repoint it before main runs, as CliTestMain does.
     */
    public static File WORKING_ROOT = new File(".");
    
    public static void main(String[] argv) throws Exception {

        File root = new FileBuilder(WORKING_ROOT).subdir("target").mkdirs().file();
        File lib = new FileBuilder(WORKING_ROOT).subdir("lib").mkdirs().file();
        File file = new FileBuilder(root).subdir("cli").mkdirs().name("cli.config").file();

        // The input pattern accepts a line whose first word is a listed command: add-feature cli
        // matches through the add-feature alternative followed by a word boundary, while a name
        // missing from getCommandsList does not match.
        JSonBuilderProxy proxy = new JSonBuilderProxy()
            .object()
                .key("properties")
                .object()
                    .key("libDir")
                    .value(lib.getAbsolutePath())
                    .key("pluginsDir")
                    .value(lib.getAbsolutePath())
                .endObject()
                    .key("controllers")
                    .object()
                        .key("org.clamshellcli.impl.CmdController")
                        .object()
                            .key("enabled")
                            .value("true")
                            .key("inputPattern")
                            .value("\\s*(exit|help|sysinfo|" + getCommandsList() + "|last)\\b.*")
                            .key("expectedInputs")
                            .array()
                            .endArray()
                        .endObject()
                    .endObject()
                .endObject()
            ;

        IOUtils.writeBufferToFile(file, new StringBuffer(proxy.toString()));
        
        // Set before Run.main so the CLI started there can find the generated file.
        System.setProperty("cli.config.file",file.getAbsolutePath());
        
        Run.main(argv);
    }
    
    /**
     * Pipe-separated alternatives spliced into the regex; an entry must equal a command's
     * ACTION_NAME for that command's input to match.
     */
    private static String getCommandsList() {
        return
            "sleep|" +
            "time|" +
            "list-installed-features|" +
            "list-available-features|" +
            "describe|" + 
            "test|" + 
            "add-feature|" +
            "set|" +
            "update|" +
            "migrate|" + 
            "versions|" +
            "open|" +
            "report";
    }
}
