/*
 * Implements the shell "update" command, which rebuilds the project by running Maven "clean
 * package" with tests skipped through the VM's process support. It waits for Maven to exit and
 * then checks the captured output with MavenSuccessExpression. If that finds a match, the user is
 * told to restart the shell; otherwise the full output is shown. Only IOException is caught here.
 */
package org.bravania.cli;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.bravania.ETLTestVM;
import org.bravania.ProcessDescription;
import org.bravania.ProcessFacade;
import org.bravania.cli.util.OSValidator;

/**
 * Update external binaries
 * 
 */
public class UpdateCmd implements Command
{
	private static final String NAMESPACE = "syscmd";
	public static final String ACTION_NAME = "update";
	
	/**
	 * {@inheritDoc }
	 */
	@Override
	public Object execute(Context ctx)
	{
		IOConsole console = ctx.getIoConsole();
		
		try
		{
			ETLTestVM vm = TestCmd.getEtlTestVM();
			
			vm.installFeatures();
			
			// The executable is "mvn.bat" on Windows and "mvn" elsewhere, run with the working
			// arguments clean, package and the test-skip property.
			ProcessFacade proc = vm.getRuntimeSupport().execute(new ProcessDescription("mvn" +
					(OSValidator.isWindows()
							? ".bat"
							: "")
					)
					.argument("clean")
					.argument("package")
					.argument("-Dmaven.test.skip=true"));
			// Blocks the shell until Maven exits, so the buffered output read next is complete.
			proc.waitForCompletion();
			
			String text = proc.getInputBuffered().toString();
			MavenSuccessExpression mse = new MavenSuccessExpression(text);
			
			// No match in the captured text is treated as a failed build, and the whole Maven
			// output is echoed for diagnosis.
			if(!mse.hasNext())
			{
				console.writeOutput("Failed to update binaries\n");
				console.writeOutput(text + "\n");
			}
			else
			{
				console.writeOutput("Please restart the shell to activate the updated libraries\n");
			}
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
			console.writeOutput("Failed to update binaries\n" + e + "\n");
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
				return "Updates external binaries";
			}
			
			@Override
			public String getUsage()
			{
				return ACTION_NAME;
			}
			
			@Override
			public Map<String, String> getArguments()
			{
                return Collections.<String, String>emptyMap();
			}
		};
	}
}
