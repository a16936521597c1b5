package org.bravania.io.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bravania.util.IOUtils;

/**
 * A data file bound to a schema: one record a line, no header, columns in schema order.
 */
public class DataFile {

    private final File file;

    private final DataFileSchema schema;

    public DataFile(File file, DataFileSchema schema) {
        this.file = file;
        this.schema = schema;
    }

    /**
     * Each record as column name to value, in schema order; a short line leaves the last columns
     * out.
     */
    public List<Map<String, String>> readRecords() throws IOException {
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        for (String line : IOUtils.readFileToString(file).split("\\R")) {
            if (line.isEmpty()) {
                continue;
            }
            String[] values = line.split(Pattern.quote(schema.getColumnDelimiter()), -1);
            Map<String, String> record = new LinkedHashMap<String, String>();
            for (int i = 0; i < values.length && i < schema.getColumns().size(); i++) {
                record.put(schema.getColumns().get(i), values[i]);
            }
            records.add(record);
        }
        return records;
    }

    /**
     * Writes the records in schema order; a column a record lacks is left empty.
     */
    public void writeRecords(List<Map<String, String>> records) throws IOException {
        StringBuffer buffer = new StringBuffer();
        for (Map<String, String> record : records) {
            List<String> values = new ArrayList<String>();
            for (String column : schema.getColumns()) {
                values.add(record.getOrDefault(column, ""));
            }
            buffer.append(String.join(schema.getColumnDelimiter(), values)).append('\n');
        }
        IOUtils.writeBufferToFile(file, buffer);
    }
}
