package org.bravania.parser;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Parses the brace-less JSON of bravania files: the members of one object without its braces.
 */
public class ETLTestParser {

    public static ETLTestValueObject loadObject(String text) throws IOException {
        return new ETLTestValueObject(new ObjectMapper().readTree("{" + text + "}"));
    }
}
