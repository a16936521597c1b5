/*
 * Implements the shell "sleep" command: it parses the first parameter as whole seconds and blocks
 * the shell that long, printing one dot per elapsed second and a line separator at the end.
 * Non-numeric input gets its own message; any other failure is reported by its exception text.
 */
package org.bravania.cli;

import java.util.HashMap;
import java.util.Map;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;

public class SleepCmd implements Command
{
	private static final String NAMESPACE = "syscmd";
	public static final String ACTION_NAME = "sleep";
	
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
			// If no parameter was given, this access fails and the generic catch below reports it.
			int time = Integer.parseInt(inputLine[0]);
			
			// Zero or negative counts skip the loop and print only the line separator; a count of
			// 3 prints three dots about one second apart.
			while(time > 0)
			{
				time -= 1;
				// An interrupt ends the wait early through the generic catch, which prints the
				// exception instead of the final separator.
				Thread.sleep(1000);
				
				console.writeOutput(".");
			}
			
			console.writeOutput(Configurator.VALUE_LINE_SEP);
		} 
        catch (NumberFormatException exc) 
        {
            console.writeOutput("Input string " + inputLine[0] + " is not a number" + Configurator.VALUE_LINE_SEP);
        }
		catch (Exception exc) 
        {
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
                return "Sleeps for the specified number of seconds";
            }

            @Override
            public String getUsage()
            {
                return "Type 'time'";
            }

            @Override
            public Map<String, String> getArguments()
            {
                Map<String, String> map = new HashMap<String, String>();
                
                map.put("time", "Sleep time, in seconds");
                
                return map;
            }
        };
    }
}
