/*
 * Repoints CliMain.WORKING_ROOT at a fixed local project directory, then starts the CLI with the
 * given arguments.
 */
package org.bravania.cli;

import java.io.File;

public class CliTestMain {
    
    public static void main(String[] argv) throws Exception {
        CliMain.WORKING_ROOT=new File("X:\\svn\\BI\\branches\\SAMPLE_INTEGRATION\\Architecture\\UnitTestProjects\\sample-integration");
        
        CliMain.main(argv);
    }
}
