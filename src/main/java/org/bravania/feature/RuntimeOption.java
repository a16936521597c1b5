/*
 * One option value in a run, built by ETLTestVM from a descriptor default or supplied as an
 * override. Each constructor sets only its own value field.
 */
package org.bravania.feature;

/**
 * The value of a feature's option in a run, named "feature.option".
 */
public class RuntimeOption {

    private final String name;

    private boolean enabled;

    private int integerValue;

    private String stringValue;

    /**
     * Set by ETLTestVM on the defaults it builds; an override keeps whatever it was given.
     */
    private RuntimeOptionDescriptor descriptor;

    private Feature feature;

    /**
     * The other value fields keep false, 0 and null; for example new
     * RuntimeOption("file.diff-limit", 10) gives isEnabled false and getStringValue null.
     */
    public RuntimeOption(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public RuntimeOption(String name, int integerValue) {
        this.name = name;
        this.integerValue = integerValue;
    }

    public RuntimeOption(String name, String stringValue) {
        this.name = name;
        this.stringValue = stringValue;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getIntegerValue() {
        return integerValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public RuntimeOptionDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(RuntimeOptionDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }
}
