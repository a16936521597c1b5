/*
 * Implements the shell "versions" command, which prints five lines for each entry returned by
 * ModuleVersions.getAvailableVersions: group and artifact id joined by a dot, the project version,
 * the git branch, the branch-clean value and the branch version. It takes no arguments, returns
 * null, and prints nothing when the list is empty.
 */
package org.bravania.cli;

import com.googlecode.bravania.module_mojo.ModuleVersion;
import com.googlecode.bravania.module_mojo.ModuleVersions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;

public class VersionsCmd implements Command
{
    private static final String NAMESPACE = "syscmd";
    public static final String ACTION_NAME = "versions";
    
    /**
     * {@inheritDoc }
     */
    @Override
    public Object execute(Context ctx)
    {
        IOConsole console = ctx.getIoConsole();
		
		// This command has no try/catch, so any exception from this call or from the getters goes
		// straight back to the shell.
		List<ModuleVersion> mvlist = ModuleVersions.getAvailableVersions();
		
		for(ModuleVersion mv : mvlist)
		{
			// Entries are not separated, so readers can only tell where one entry ends by counting
			// five lines per entry.
			console.writeOutput(mv.getMavenProjectGroupId() + "." + mv.getMavenProjectArtifactId() + "\n");
			console.writeOutput(mv.getMavenProjectVersion() + "\n");
			console.writeOutput(mv.getGitBranch() + "\n");
			console.writeOutput(mv.getGitBranchClean() + "\n");
			console.writeOutput(mv.getGitBranchVersion() + "\n");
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
                return "Prints the version info of all installed bravania modules";
            }

            @Override
            public String getUsage()
            {
                return ACTION_NAME;
            }

            @Override
            public Map<String, String> getArguments()
            {
                // The typed empty map matches the declared Map<String, String> return type and
                // signals that the command takes no arguments.
                return Collections.emptyMap();
            }
        };
    }
}
