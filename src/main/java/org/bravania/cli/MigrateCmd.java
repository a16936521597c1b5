/*
 * Interactively converts one data file per test package from one reference file schema to another.
 * execute builds an ETLTestVM from the working root's configuration and registers an anonymous
 * feature that depends on file. That feature receives RuntimeSupport, FileRuntimeSupport and
 * DataFileManager through @Inject methods. The package loop reads the three fields these methods
 * fill, so installFeatures runs first. For each package the command lists the files under files
 * and data, asks for a file and for source and destination schemas by index, copies the data into
 * a .tmp file under the destination schema, and swaps it in place of the original, which is kept
 * as .bak.
 */
package org.bravania.cli;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.bravania.Configuration;
import org.bravania.ETLTestVM;
import org.bravania.RuntimeSupport;
import org.bravania.feature.AbstractFeature;
import org.bravania.feature.file.FileRuntimeSupport;
import org.bravania.io.file.DataFile;
import org.bravania.io.file.DataFileManager;
import org.bravania.io.file.DataFileSchema;
import org.bravania.maven.BravaNiaMojo;

public class MigrateCmd implements Command{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "migrate";
    
    /**
     * The three service fields start null and are filled only through the injection methods of the
     * anonymous feature in execute.
     */
    private RuntimeSupport runtimeSupport;
    
    private FileRuntimeSupport fileRuntimeSupport;
    
    private DataFileManager dataFileManager;
    
    @Override
    public Object execute(Context ctx) {
        IOConsole console = ctx.getIoConsole();
       
        try {
            
            File basedir = CliMain.WORKING_ROOT;
            Configuration config =
                BravaNiaMojo.loadConfiguration(basedir, "migrate", "1.0a1", null);
            
            //Create a virtual machine
            ETLTestVM vm = new ETLTestVM(config);
            //with a "file" runtime "feature"
            vm.addFeature(new AbstractFeature(){
                
                // Names file as the single prerequisite of this migrator feature.
                @Override
                public List<String> getPrerequisites() {
                    return Arrays.asList(new String[]{
                        "file"
                    });
                }
                
                @Inject
                public void receiveRuntimeSupport(RuntimeSupport rs) {
                    // Writes through to the enclosing command instance, so the values outlive the
                    // anonymous feature.
                    MigrateCmd.this.runtimeSupport = rs;
                }
                
                @Inject
                public void receiveFileRuntimeSupport(FileRuntimeSupport rs) {
                    MigrateCmd.this.fileRuntimeSupport = rs;
                }
                @Inject
                public void receiveDataFileManager(DataFileManager dfm) {
                    MigrateCmd.this.dataFileManager = dfm;
                }
                
                @Override
                public String getFeatureName() {
                    return "migrator";
                }
            });
            
            // Installs the added features; the injected fields are read immediately afterwards, so
            // this call must precede the package loop.
            vm.installFeatures();
            
            // Each package is handled on its own; a package with no files is skipped without any
            // schema prompts.
            for(String pack : runtimeSupport.getTestPackages()) {
                console.writeOutput("Processing package: " + pack + Configurator.VALUE_LINE_SEP);
                // One list spans both directories, so indices run on: two files under files and
                // one under data are numbered 0, 1 and 2, matching the numbers scan prints.
                List<File> fileList = new ArrayList<File>();
                
                File files = new File(runtimeSupport.getTestSourceDirectory(pack), "files");
                scan(files, fileList);
                
                File data = new File(runtimeSupport.getTestSourceDirectory(pack), "data");
                scan(data, fileList);
                
                // Declared per package, so a selection from the previous package never carries
                // over.
                int num = -1;
                File toMig = null;
                // Re-prompts on non-numbers and out-of-range indices until a valid one is entered;
                // the loop is skipped when the list is empty, and so is the package.
                while(fileList.size() != 0) {
                    String read = console.readInput("Select a file to migrate: ");
                    try{
                        num = Integer.parseInt(read);
                        if(num < 0 || num >= fileList.size()) {
                            console.writeOutput("Please enter a number between [0] and [" +
                                    (fileList.size() -1) + "]" + Configurator.VALUE_LINE_SEP);
                            continue;
                        } else {
                            toMig = fileList.get(num);
                        }
                        break;
                    } catch(NumberFormatException exc) {
                        console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
                    }
                }
                // toMig can be null here only when fileList was empty, because the prompt loop
                // exits only after setting it.
                if(toMig == null) {
                    continue;
                }
                console.writeOutput("Migrating " + toMig.getName() + " . . . " +
                        Configurator.VALUE_LINE_SEP);
                
                List<String> idList = new ArrayList<String>();
                console.writeOutput("Select the source and destination schemas"
                        + Configurator.VALUE_LINE_SEP);
                
                // Each schema id is printed with its index as it is added, so the printed numbers
                // match positions in idList.
                for(String id : fileRuntimeSupport.getReferenceFileSchemasForPackage(null)){
                    console.writeOutput("[" + idList.size() + "] - "
                            + id
                            + Configurator.VALUE_LINE_SEP);
                    idList.add(id);
                }
                
                // When there are no schema ids, both prompt loops are skipped and these names stay
                // null.
                String srcSchema = null;
                String destSchema = null;
                // Same validation as the file prompt: a non-number prints the parse error and asks
                // again, and an out-of-range number prints the valid range and asks again.
                while(idList.size() != 0) {
                    String read = console.readInput("Select the source schema: ");
                    try{
                        num = Integer.parseInt(read);
                        if(num < 0 || num >= idList.size()) {
                            console.writeOutput("Please enter a number between [0] and [" +
                                    (idList.size() -1) + "]" + Configurator.VALUE_LINE_SEP);
                            continue;
                        } else {
                            srcSchema = idList.get(num);
                        }
                        break;
                    } catch(NumberFormatException exc) {
                        console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
                    }
                }
                
                // The destination is chosen independently and may be the same index as the source.
                while(idList.size() != 0) {
                    String read = console.readInput("Select the destination schema: ");
                    try{
                        num = Integer.parseInt(read);
                        if(num < 0 || num >= idList.size()) {
                            console.writeOutput("Please enter a number between [0] and [" +
                                    (idList.size() -1) + "]" + Configurator.VALUE_LINE_SEP);
                            continue;
                        } else {
                            destSchema = idList.get(num);
                        }
                        break;
                    } catch(NumberFormatException exc) {
                        console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
                    }
                }
                
                console.writeOutput("Migrating " + toMig.getName()
                        + " using " + srcSchema + " as the source schema, and " +
                                destSchema + " as the destination schema . . . " +
                        Configurator.VALUE_LINE_SEP);

                File srcfmlFile = fileRuntimeSupport.getReferenceFileSchema(srcSchema);
                File dstfmlFile = fileRuntimeSupport.getReferenceFileSchema(destSchema);

                DataFileSchema srcfml = dataFileManager.loadDataFileSchema(srcfmlFile);
                DataFileSchema dstfml = dataFileManager.loadDataFileSchema(dstfmlFile);

                DataFile srcData = dataFileManager.loadDataFile(toMig, srcfml);
                
                // The original is to be kept as name.bak, and the converted data is written to
                // name.tmp in the same directory.
                File toMigBak = new File(toMig.getParentFile(), toMig.getName() + ".bak");
                File toMigTarg = new File(toMig.getParentFile(), toMig.getName() + ".tmp");
                
                // Any existing .bak or .tmp file is deleted first so both names are free for the
                // write and the renames below.
                toMigBak.delete();
                toMigTarg.delete();
                
                // Opens the .tmp target under the destination schema; copyDataFile then fills it
                // from the source file read under the source schema.
                DataFile destData = dataFileManager.loadDataFile(toMigTarg, dstfml);
                
                dataFileManager.copyDataFile(srcData, destData);
                
                // The original becomes .bak before the .tmp takes its name; if the first rename
                // fails the second is not attempted and the original stays in place, and in either
                // failure the converted data remains in the .tmp file.
                if(!toMig.renameTo(toMigBak) || !toMigTarg.renameTo(toMig)) {
                    console.writeOutput("Could not rename the files; the migrated data is in " +
                            toMigTarg.getName() + Configurator.VALUE_LINE_SEP);
                }
            }
            
            
        } catch (Exception exc) {
            // Any exception ends the whole command, including the packages not yet processed,
            // after it is printed.
            exc.printStackTrace();
            console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
        }
        
        return null;
    }
    
    /**
     * Uses listFiles only to visit entries: the filter records every entry except .svn,
     * directories included, prints it with its index to System.out rather than the console, and
     * returns false so the returned array stays empty. If the directory does not exist, listFiles
     * calls the filter for nothing and the list is unchanged.
     */
    private void scan(File files, final List<File> fileList) {
        System.out.println(files.getAbsolutePath());
        files.listFiles(new FileFilter(){

            @Override
            public boolean accept(File pathname) {
                if(!pathname.getName().equals(".svn")) {
                    System.out.println("[" + fileList.size() + "] - " + pathname.getName());
                    fileList.add(pathname);
                } 
                return false;
            }
        });
        
    }
    
    @Override
    public void plug(Context plug) {
        //nothing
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
                return "Migrates data files from one fml to another";
            }

            @Override
            public String getUsage() {
                return "migrate";
            }

            @Override
            public Map<String, String> getArguments() {
                return Collections.emptyMap();
            }
        };
    }
}
