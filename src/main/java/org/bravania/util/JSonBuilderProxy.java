/*
 * Builds JSON text with chained calls, each handed directly to a Jackson generator that writes
 * into an in-memory StringWriter. Calls must follow JSON nesting: a key before each value inside
 * an object, and an end call matching each start call. Jackson rejects a misplaced call by
 * throwing.
 */
package org.bravania.util;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;

/**
 * Fluent JSON writer that hands each call on to a Jackson JsonGenerator; toString gives the text.
 */
public class JSonBuilderProxy {

    private final StringWriter writer = new StringWriter();

    private final JsonGenerator generator;

    public JSonBuilderProxy() throws IOException {
        generator = new JsonFactory().createJsonGenerator(writer);
    }

    public JSonBuilderProxy object() throws IOException {
        generator.writeStartObject();
        return this;
    }

    public JSonBuilderProxy endObject() throws IOException {
        generator.writeEndObject();
        return this;
    }

    public JSonBuilderProxy array() throws IOException {
        generator.writeStartArray();
        return this;
    }

    public JSonBuilderProxy endArray() throws IOException {
        generator.writeEndArray();
        return this;
    }

    public JSonBuilderProxy key(String key) throws IOException {
        generator.writeFieldName(key);
        return this;
    }

    public JSonBuilderProxy value(String value) throws IOException {
        generator.writeString(value);
        return this;
    }

    @Override
    public String toString() {
        try {
            // The generator buffers its output, so without this flush the writer could hold only
            // part of the text.
            generator.flush();
        } catch (IOException e) {
            // toString cannot declare IOException, so a flush failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }
}
