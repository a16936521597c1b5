/*
 * Implements the shell "test" command: it builds a fresh VM from pom.xml in the working root,
 * applies overrides made with the set command, adds a selector feature built from up to three
 * positional patterns (class, method, operation), and runs the tests. A grabber feature receives
 * the feature-to-options MapList by injection during installFeatures, and that map is used to
 * print each feature's options before the run. SetCmd and UpdateCmd also call getEtlTestVM, so
 * they work with a VM configured the same way. Test errors or assertion failures raise
 * MojoExecutionException, which ends the command with no further output; other exceptions are
 * printed to the console.
 */
package org.bravania.cli;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.DefaultModelReader;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.bravania.Configuration;
import org.bravania.ETLTestVM;
import org.bravania.TestResultMetrics;
import org.bravania.TestResults;
import org.bravania.feature.AbstractFeature;
import org.bravania.feature.Feature;
import org.bravania.feature.PatternedClassDirectorFeature;
import org.bravania.feature.RuntimeOption;
import org.bravania.feature.ServiceLocatorFeatureLocator;
import org.bravania.feature.debug.ConsoleFeatureModule;
import org.bravania.feature.debug.RunAllFeatureModule;
import org.bravania.maven.BravaNiaMojo;
import org.bravania.util.MapList;

/**
 * Shell command "test": builds a fresh VM from the working root, applies shell overrides
 * and runs the selected tests.
 */
public class TestCmd implements Command
{
	private static final String NAMESPACE = "syscmd";
	public static final String ACTION_NAME = "test";
	private MapList<Feature, RuntimeOption> mapList;
	
	public TestCmd()
	{
		
	}
	
	/**
	 * {@inheritDoc }
	 */
	@Override
    public Object execute(Context ctx)
    {
        IOConsole console = ctx.getIoConsole();
        String inputLine[] = (String[]) ctx.getValue(Context.KEY_COMMAND_PARAMS);
        
        try
        {
			ETLTestVM vm = getEtlTestVM();
			
                        // Shell overrides are applied here, before features are added and
                        // installed below.
                        SetCmd.prepareVm(vm);
			
			String cls = null;
			String mth = null;
			String oper = null;
			
			if(inputLine != null)
			{
				// When parameters are present, the first is always the class pattern; a missing
				// method or operation pattern stays null, and a null parameter array leaves all
				// three null.
				cls = inputLine[0];
				
				if(inputLine.length > 1)
				{
					mth = inputLine[1];
				}

				if(inputLine.length > 2)
				{
					oper = inputLine[2];
				}
			}

			vm.addFeature(new PatternedClassDirectorFeature("cli-test-selector", cls, mth, oper));

			//This feature is needed to extract the runtime options and print a summary when we run the tests
			
			vm.addFeature(new AbstractFeature()
			{
				@Inject
				public void receiveMapList(MapList<Feature, RuntimeOption> ml)
				{
					// Writes the enclosing TestCmd's field; this is the only place mapList is
					// assigned.
					mapList = ml;
				}

                @Override
                public String getFeatureName()
                {
                    return "mapListGrabber.0910281028100821309230";
                }
				
			});
                        
                        vm.addFeature(new ConsoleFeatureModule());
                        
                        vm.addFeature(new RunAllFeatureModule());
			
			//This sets up all of the runtime options from the features
			vm.installFeatures();
			
			console.writeOutput("Running with options:" + Configurator.VALUE_LINE_SEP);
			
			// Relies on installFeatures above having filled mapList through the grabber; running
			// this loop before that would throw NullPointerException.
			for(Map.Entry<Feature, List<RuntimeOption>> feature : this.mapList.entrySet())
			{	
				console.writeOutput(feature.getKey().getFeatureName() + Configurator.VALUE_LINE_SEP);
				
				for(RuntimeOption option : feature.getValue())
				{
					// Prints isEnabled for every option whatever its type, so integer and string
					// options show only their enabled flag here.
					console.writeOutput("\t" + option.getDescriptor().getName() + ": " + option.isEnabled() + Configurator.VALUE_LINE_SEP);
				}
			}
			
			// Flushing pushes the option summary out before any output from the test run.
			console.getOutputStream().flush();
			//This runs the tests
			TestResults results = vm.runTests();
			
			TestResultMetrics metrics = results.getMetrics();
			
			// One error or one assertion failure is enough; the exception only jumps to the silent
			// catch below, so the user sees nothing beyond the run's own output.
			if(metrics.getNumberOfErrors() > 0 || metrics.getNumberOfAssertionFailures() > 0)
			{
				throw new MojoExecutionException("Build failed with test errors");
			}
		} 
		catch (MojoExecutionException exc) 
		{
			//No output
		}
		catch (Exception exc) 
        {
			exc.printStackTrace();
            console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
        }
        return null;
    }
	
	/**
	 * Helper that builds a test VM from the pom in the working root
	 * @return
	 * @throws IOException 
	 */
	public static ETLTestVM getEtlTestVM() throws IOException
	{
		File basedir = CliMain.WORKING_ROOT;
		
		// Reads the raw pom with DefaultModelReader, so a name or version declared only in a
		// parent pom is not resolved and comes back from the project as null.
		Model model = new DefaultModelReader().read(new File(basedir, "pom.xml"), null);
		MavenProject mavenProject = new MavenProject(model);
		
		Configuration con =
				BravaNiaMojo.loadConfiguration(basedir, mavenProject.getName(), mavenProject.getVersion(), CliMain.class.getClassLoader());
		
		ServiceLocatorFeatureLocator loc = new ServiceLocatorFeatureLocator();
		
		BravaNiaMojo.getTempDirectoryRoot(basedir);
		
		// Each call builds a new VM, so features added to one command's VM do not carry over to
		// the next command.
		return new ETLTestVM(loc, con);
	}

	public void plug(Context plug) {//Do nothing
	}

	public Descriptor getDescriptor() 
	{
        return new Descriptor() 
		{

            public String getNamespace() 
			{
                return NAMESPACE;
            }

            public String getName() 
			{
                return ACTION_NAME;
            }

            public String getDescription() 
			{
                return "Runs tests";
            }

            public String getUsage() 
			{
                return "Type 'testNames'";
            }

            public Map<String, String> getArguments() 
			{
                Map<String, String> map = new HashMap<String, String>();
                
                // Only two arguments are described, although execute also reads a third parameter
                // as the operation pattern.
                map.put("className", "Pattern of the test class to run");
                map.put("testName", "Pattern of the test methods to run");
                
                return map;
            }
        };
	}

}
