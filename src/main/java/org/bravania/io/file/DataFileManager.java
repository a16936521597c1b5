package org.bravania.io.file;

import java.io.File;
import java.io.IOException;

import org.bravania.parser.ETLTestParser;
import org.bravania.parser.ETLTestValueObject;
import org.bravania.util.IOUtils;

/**
 * Loads schemas, binds data files to them, and copies records between data files.
 */
public class DataFileManager {

    /**
     * Reads a .fml schema: "column-delimiter" and "columns".
     */
    public DataFileSchema loadDataFileSchema(File fml) throws IOException {
        ETLTestValueObject schema = ETLTestParser.loadObject(IOUtils.readFileToString(fml));
        return new DataFileSchema(schema.query("column-delimiter").getValueAsString(),
                schema.query("columns").getValueAsListOfStrings());
    }

    public DataFile loadDataFile(File file, DataFileSchema schema) {
        return new DataFile(file, schema);
    }

    /**
     * Copies the records of source into destination, matching columns by name.
     */
    public void copyDataFile(DataFile source, DataFile destination) throws IOException {
        destination.writeRecords(source.readRecords());
    }
}
