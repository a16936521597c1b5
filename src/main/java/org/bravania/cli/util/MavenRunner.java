package org.bravania.cli.util;

import java.util.Arrays;

import org.apache.maven.DefaultMaven;
import org.apache.maven.execution.DefaultMavenExecutionRequest;

public class MavenRunner {

	public static void main(String[] argv){
		DefaultMavenExecutionRequest dmer = new DefaultMavenExecutionRequest();
		// Requests only the clean goal; no other goals or options are set.
		dmer.setGoals(Arrays.asList("clean"));
		DefaultMaven dm = new DefaultMaven();
		dm.execute(dmer);
	}
}
