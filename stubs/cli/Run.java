// Stands in for the Clamshell-CLI runtime.
package cli;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.clamshellcli.api.Command;
import org.clamshellcli.api.Configurator;
import org.clamshellcli.api.Context;
import org.clamshellcli.api.IOConsole;
import org.clamshellcli.impl.CmdController;
import org.codehaus.jackson.map.ObjectMapper;

/** Starts the shell: runs the command line given as arguments, or reads commands from standard input. */
public class Run {

    @SuppressWarnings("unchecked")
    public static void main(String[] argv) throws Exception {
        Map<String, Object> config = new ObjectMapper().readValue(new File(System.getProperty("cli.config.file")), Map.class);
        Map<String, Object> properties = (Map<String, Object>) config.get("properties");
        Map<String, Map<String, Object>> controllerConfigs = (Map<String, Map<String, Object>>) config.get("controllers");

        File[] jars = new File((String) properties.get("pluginsDir")).listFiles((dir, name) -> name.endsWith(".jar"));
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = jars[i].toURI().toURL();
        }
        ClassLoader loader = new URLClassLoader(urls, Run.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        Context ctx = new Context(new IOConsole(reader));
        Map<String, Command> commands = new LinkedHashMap<>();
        for (Command command : ServiceLoader.load(Command.class, loader)) {
            command.plug(ctx);
            commands.put(command.getDescriptor().getName(), command);
        }
        ctx.putValue(Context.KEY_COMMANDS, commands);

        Map<CmdController, String> controllers = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : controllerConfigs.entrySet()) {
            if ("true".equals(entry.getValue().get("enabled"))) {
                Object controller = loader.loadClass(entry.getKey()).getDeclaredConstructor().newInstance();
                controllers.put((CmdController) controller, (String) entry.getValue().get("inputPattern"));
            }
        }

        if (argv.length > 0) {
            runLine(ctx, controllers, String.join(" ", argv));
            return;
        }
        String line;
        do {
            ctx.getIoConsole().writeOutput("> ");
            line = reader.readLine();
        } while (line != null && runLine(ctx, controllers, line));
    }

    /** Hands the line to each matching controller; returns false when the line is exit. */
    private static boolean runLine(Context ctx, Map<CmdController, String> controllers, String line) {
        if (line.trim().equals("exit")) {
            return false;
        }
        if (line.isBlank()) {
            return true;
        }
        boolean matched = false;
        for (Map.Entry<CmdController, String> entry : controllers.entrySet()) {
            if (line.matches(entry.getValue())) {
                matched = true;
                try {
                    entry.getKey().handle(ctx, line);
                } catch (Exception e) {
                    ctx.getIoConsole().writeOutput(e.toString() + Configurator.VALUE_LINE_SEP);
                }
            }
        }
        if (!matched) {
            ctx.getIoConsole().writeOutput("Unknown command: " + line.trim() + Configurator.VALUE_LINE_SEP);
        }
        return true;
    }
}
