package org.bravania.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * A parsed value: an object, a list or a plain value.
 */
public class ETLTestValueObject {

    private final JsonNode node;

    public ETLTestValueObject(JsonNode node) {
        this.node = node;
    }

    /**
     * The member of this object with that name, or null when there is none.
     */
    public ETLTestValueObject query(String name) {
        JsonNode member = node.get(name);
        return member == null ? null : new ETLTestValueObject(member);
    }

    public String getValueAsString() {
        return node.asText();
    }

    public List<ETLTestValueObject> getValueAsList() {
        List<ETLTestValueObject> list = new ArrayList<ETLTestValueObject>();
        for (JsonNode element : node) {
            list.add(new ETLTestValueObject(element));
        }
        return list;
    }

    public List<String> getValueAsListOfStrings() {
        List<String> list = new ArrayList<String>();
        for (ETLTestValueObject element : getValueAsList()) {
            list.add(element.getValueAsString());
        }
        return list;
    }

    /**
     * The members of this object, in the order they were written.
     */
    public Map<String, ETLTestValueObject> getValueAsMap() {
        Map<String, ETLTestValueObject> map = new LinkedHashMap<String, ETLTestValueObject>();
        Iterator<Map.Entry<String, JsonNode>> fields = node.getFields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            map.put(field.getKey(), new ETLTestValueObject(field.getValue()));
        }
        return map;
    }
}
