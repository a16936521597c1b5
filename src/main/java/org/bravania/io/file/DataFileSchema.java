package org.bravania.io.file;

import java.util.List;

/**
 * A reference file schema: the column delimiter and the column names in order.
 */
public class DataFileSchema {

    private final String columnDelimiter;

    private final List<String> columns;

    public DataFileSchema(String columnDelimiter, List<String> columns) {
        this.columnDelimiter = columnDelimiter;
        this.columns = columns;
    }

    public String getColumnDelimiter() {
        return columnDelimiter;
    }

    public List<String> getColumns() {
        return columns;
    }
}
