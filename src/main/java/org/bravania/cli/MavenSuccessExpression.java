package org.bravania.cli;

import java.util.regex.Pattern;

/**
 * Finds Maven's "BUILD SUCCESS" in a build's output.
 */
public class MavenSuccessExpression {

    private final String text;

    public MavenSuccessExpression(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return Pattern.compile("BUILD SUCCESS").matcher(text).find();
    }
}
