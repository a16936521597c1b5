/*
 * Implements the shell "set" command, which shows the options overridden in this shell session and
 * then lets the user pick a feature, then one of its runtime options, then a new value. It builds
 * a VM through TestCmd.getEtlTestVM and adds a throwaway feature whose injected MapList of
 * features to options is stored in the instance field mapList; installFeatures triggers that
 * injection. Chosen values go into the static statelessOptions map keyed by option name, so they
 * outlive this command instance, and TestCmd calls prepareVm to pass them to each new VM. Typing x
 * at either selection prompt returns without changing anything.
 */
package org.bravania.cli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.bravania.ETLTestVM;
import org.bravania.feature.AbstractFeature;
import org.bravania.feature.Feature;
import org.bravania.feature.RuntimeOption;
import org.bravania.feature.RuntimeOptionDescriptor;
import org.bravania.util.MapList;

/**
 * Set a runtime option
 * 
 */
public class SetCmd implements Command
{
	private static final String NAMESPACE = "syscmd";
	public static final String ACTION_NAME = "set";
	/**
	 * Shared by all SetCmd instances for the life of the class; setting the same option name again
	 * replaces the earlier entry, so each option has at most one override.
	 */
	private static Map<String, RuntimeOption> statelessOptions = new HashMap<>();
	/**
	 * Filled only as a side effect of vm.installFeatures() through the grabber feature's injected
	 * method; it stays null until execute reaches that call.
	 */
	private MapList<Feature, RuntimeOption> mapList;
	
	public SetCmd()
	{
		
	}
	
	/**
	 * Helper prepares the vm, called by TestCmd.  Overrides runtime options with command shell-set options
	 * @param vm
	 */
	public static void prepareVm(ETLTestVM vm)
	{
		// Hands the VM a new list built from the current overrides; TestCmd calls this before it
		// installs features.
		vm.getRuntimeSupport().overrideRuntimeOptions(new ArrayList<RuntimeOption>(statelessOptions.values()));
	}
	
	/**
	 * {@inheritDoc }
	 */
	@Override
    public Object execute(Context ctx)
    {
        IOConsole console = ctx.getIoConsole();
        String inputLine[] = (String[]) ctx.getValue(Context.KEY_COMMAND_PARAMS);

        String featureName = null;
        // Only exactly one parameter is taken as a feature name; zero or several parameters fall
        // through to the numbered feature list.
        if(inputLine != null && inputLine.length == 1)
        {
            featureName = inputLine[0];
        }

        try
        {
            ETLTestVM vm = TestCmd.getEtlTestVM();
            vm.addFeature(new AbstractFeature()
            {
                private String name = "mapListGrabber." + System.currentTimeMillis();

                @Inject
                public void receiveMapList(MapList<Feature, RuntimeOption> ml)
                {
                    // Writes the enclosing SetCmd's field, which is how the injected map leaves
                    // the anonymous feature.
                    mapList = ml;
                }

                @Override
                public String getFeatureName()
                {
                    return name;
                }
                
            });
            // Must follow addFeature so the grabber receives the MapList; every mapList lookup
            // below would throw NullPointerException without it.
            vm.installFeatures();
            
            console.writeOutput("Overridden options:" + Configurator.VALUE_LINE_SEP);
			
			for (Map.Entry<String, RuntimeOption> optionEntry : statelessOptions.entrySet()) 
			{
                RuntimeOption option = optionEntry.getValue();
                RuntimeOptionDescriptor descriptor = option.getDescriptor();
                
                console.writeOutput("\t" + option.getName() + " - " + descriptor.getDescription() + Configurator.VALUE_LINE_SEP);

                // The value shown depends on the descriptor type: the enabled flag for bool,
                // otherwise the integer or string value.
                switch(descriptor.getOptionType())
                {
                    case bool: console.writeOutput("\t\tEnabled: " + option.isEnabled() + Configurator.VALUE_LINE_SEP); break;
                    case integer: console.writeOutput("\t\tValue: " + option.getIntegerValue() + Configurator.VALUE_LINE_SEP); break;
                    case string: console.writeOutput("\t\tValue: " + option.getStringValue() + Configurator.VALUE_LINE_SEP); break;
                }
			}

            Feature targetFeature = null;

            if(featureName != null)
            {
                // Matching is exact and case-sensitive; because the loop does not break, the last
                // feature with a matching name wins.
                for(Feature feature : this.mapList.keySet())
                {
                    if(feature.getFeatureName().equals(featureName))
                    {
                        targetFeature = feature;
                    }
                }

                // An unknown name is reported and then treated like no name at all, so the full
                // feature list follows.
                if(targetFeature == null)
                {
                    console.writeOutput("Invalid feature '" + featureName + "'" + Configurator.VALUE_LINE_SEP);
                }
            }
            
            if(targetFeature == null)
            {
                console.writeOutput("Installed features:" + Configurator.VALUE_LINE_SEP);

                // Features are numbered from 0 in the map's iteration order, and the index as a
                // string is the key the user types: entering "1" selects the second feature
                // listed.
                int featureIndex = 0;
                Map<String, Feature> fmap = new HashMap<>();
                for(Feature feature : this.mapList.keySet())
                {
                        String featureKey = String.valueOf(featureIndex++);

                        fmap.put(featureKey, feature);

                        console.writeOutput("[" + featureKey + "] - " + feature.getFeatureName() + Configurator.VALUE_LINE_SEP);
                }
                console.writeOutput("[x] - cancel" + Configurator.VALUE_LINE_SEP);

                // Repeats until a listed number or x is entered; input is trimmed and x is matched
                // in either case.
                while(targetFeature == null)
                {
                    String res = console.readInput("Select a feature:").trim();

                    if(res.equalsIgnoreCase("x"))
                    {
                        return null;
                    }

                    targetFeature = fmap.get(res);

                    if(targetFeature == null)
                    {
                        console.writeOutput("Invalid selection - '" + res + "'" + Configurator.VALUE_LINE_SEP);
                    }
                }
            }
            
            RuntimeOption ro = null;
			
			// Walks every feature but compares by reference and skips all except the chosen one,
			// so only the target's options are listed and prompted.
			for(Map.Entry<Feature, List<RuntimeOption>> feature : this.mapList.entrySet())
			{	
				Feature featureKey = feature.getKey();
				
				String thisFeatureName = featureKey.getFeatureName();
                
                if(targetFeature != featureKey)
                {
                    continue;
                }

				console.writeOutput(thisFeatureName + Configurator.VALUE_LINE_SEP);
				
				// Option numbering restarts at 0 for the target feature, using the same
				// index-as-key scheme as the feature list.
				int roIndex = 0;

				Map<String, RuntimeOption> romap = new HashMap<>();
                                for(RuntimeOption option : feature.getValue())
				{
					String roKey = String.valueOf(roIndex++);
					
					romap.put(roKey, option);
					
					RuntimeOptionDescriptor descriptor = option.getDescriptor();
					
					console.writeOutput("\t[" + roKey +"] - " + descriptor.getName() + " - " + descriptor.getDescription() + Configurator.VALUE_LINE_SEP);

                    switch(descriptor.getOptionType())
                    {
                        case bool: console.writeOutput("\t\tEnabled: " + option.isEnabled() + Configurator.VALUE_LINE_SEP); break;
                        case integer: console.writeOutput("\t\tValue: " + option.getIntegerValue() + Configurator.VALUE_LINE_SEP); break;
                        case string: console.writeOutput("\t\tValue: " + option.getStringValue() + Configurator.VALUE_LINE_SEP); break;
                    }
				}
				
				console.writeOutput("\t[x] - cancel" + Configurator.VALUE_LINE_SEP);

				while(ro == null)
				{
					String res = console.readInput("Select an option:").trim();
					
					if(res.equalsIgnoreCase("x"))
					{
						return null;
					}
					
					ro = romap.get(res);
					
					if(ro == null)
					{
						console.writeOutput("Invalid selection - '" + res + "'" + Configurator.VALUE_LINE_SEP);
					}
				}
			}
			
			// ro is non-null here because the target feature is a key of mapList, and the prompt
			// loop above ends only on a valid choice or returns on x.
			console.writeOutput("Updating - '" + ro.getName() + "'" + Configurator.VALUE_LINE_SEP);
			
			// Prompts for the new value, using the descriptor's default for blank input, and
			// stores a fresh RuntimeOption under the option name so the next test run picks it up.
			switch(ro.getDescriptor().getOptionType())
			{
				case bool:
                                        statelessOptions.put(ro.getName(), option(new RuntimeOption(ro.getName(), getBool(console, ro.getDescriptor().getDefaultBooleanValue())), ro));
					break;
				case integer:
                                        statelessOptions.put(ro.getName(), option(new RuntimeOption(ro.getName(), getInt(console, ro.getDescriptor().getDefaultIntegerValue())), ro));
					break;
				case string:
                                        statelessOptions.put(ro.getName(), option(new RuntimeOption(ro.getName(), getString(console, ro.getDescriptor().getDefaultStringValue())), ro));
					break;
			}
        }
        catch(Exception exc)
        {
            console.writeOutput(exc.toString() + Configurator.VALUE_LINE_SEP);
            // Errors go to the console, and the stack trace goes to standard output.
            exc.printStackTrace(System.out);
        }
		
		return null;
    }
	
	/**
	 * Internal helper
	 * @param runtimeOption
	 * @param ro
	 * @return 
	 */
	private RuntimeOption option(RuntimeOption runtimeOption, RuntimeOption ro)
	{
		// Copies descriptor and feature from the selected option so the override carries the same
		// type and owning feature as the original.
		runtimeOption.setDescriptor(ro.getDescriptor());
		runtimeOption.setFeature(ro.getFeature());
		
		return runtimeOption;
	}
	
	/**
	 * Internal helper
	 * @param console
	 * @param defBo
	 * @return 
	 */
	private boolean getBool(IOConsole console, boolean defBo)
	{
		
		while(true)
		{
			// The capital letter marks the default: the prompt shows "Y/n" when the default is
			// true and "y/N" when it is false.
			String in = console.readInput("\tEnabled " + (defBo ? "Y/n" : "y/N") + ": ").trim();
			
			if(in.equalsIgnoreCase("Y")) { return true; }
			if(in.equalsIgnoreCase("N")) { return false; }
			// Blank input returns the default; any other text, such as "yes", is rejected and the
			// prompt repeats.
			if(in.equals("")) { return defBo; }
			
			console.writeOutput("Invalid boolean - '" + in + "' - please enter 'y' or 'n' or blank for the default"  + Configurator.VALUE_LINE_SEP);
		}
	}
	
	/**
	 * Internal helper
	 * @param console
	 * @param def
	 * @return 
	 */
	private String getString(IOConsole console, String def)
	{
		// Read once without validation: any non-blank trimmed text replaces the default, so a
		// value cannot be set to blank or keep leading or trailing spaces.
		String in = console.readInput("\tValue [" + def + "]: ").trim();
		
		if(in.equals(""))
		{
			return def;
		}
		
		return in;
	}
	
	/**
	 * Internal helper
	 * @param console
	 * @param def
	 * @return 
	 */
	private int getInt(IOConsole console, int def)
	{
		while(true)
		{
			String in = console.readInput("\tInteger Value [" + def + "]: ").trim();
			
			if(in.equals("")) { return def; }
			
			try
			{
				// parseInt accepts an optional sign; out-of-range input such as 3000000000 throws
				// NumberFormatException and the prompt repeats.
				return Integer.parseInt(in);
			}
			catch(NumberFormatException exc)
			{
				console.writeOutput("Invalid int - '" + in + "' - please enter a valid integer or blank for the default"  + Configurator.VALUE_LINE_SEP);
			}
		}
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
                return "Displays or sets options for system or for a feature";
            }

            @Override
            public String getUsage()
            {
                return "Type [featureName]";
            }

            @Override
            public Map<String, String> getArguments()
            {
                Map<String, String> map = new HashMap<String, String>();
                
                // The argument is positional; execute takes it only when it is the sole parameter.
                map.put("feature", "Optional feature name");
                
                return map;
            }
        };
    }

}
