package org.bravania.cli.util;

import java.io.File;
import java.util.Arrays;

import org.apache.maven.Maven;
import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.MavenExecutionRequest;
import org.apache.maven.execution.MavenExecutionRequestPopulator;
import org.codehaus.plexus.DefaultContainerConfiguration;
import org.codehaus.plexus.DefaultPlexusContainer;
import org.codehaus.plexus.PlexusConstants;
import org.codehaus.plexus.PlexusContainer;

/** Runs Maven's clean goal on ./pom.xml through the embedded Maven. */
public class MavenRunner {

	public static void main(String[] argv) throws Exception {
		PlexusContainer container = new DefaultPlexusContainer(new DefaultContainerConfiguration()
				.setClassPathScanning(PlexusConstants.SCANNING_INDEX).setAutoWiring(true));
		MavenExecutionRequest dmer = new DefaultMavenExecutionRequest();
		// Requests only the clean goal on ./pom.xml; the base folder, local repository and
		// remote repositories are Maven's defaults, and the system properties are this JVM's.
		dmer.setGoals(Arrays.asList("clean"));
		dmer.setPom(new File("pom.xml").getAbsoluteFile());
		dmer.setSystemProperties(System.getProperties());
		container.lookup(MavenExecutionRequestPopulator.class).populateDefaults(dmer);
		container.lookup(Maven.class).execute(dmer).getExceptions().forEach(System.err::println);
	}
}
