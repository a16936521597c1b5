/*
 * Declares one feature option; ETLTestVM reads its type to pick which default becomes the option's
 * value. The overload that the default's static type selects fixes the option type.
 */
package org.bravania.feature;

/**
 * Describes an option of a feature: its name, description, type and default.
 */
public class RuntimeOptionDescriptor {

    public enum option_type {
        bool, integer, string
    }

    private final String name;

    private final String description;

    private final option_type optionType;

    private boolean defaultBooleanValue;

    private int defaultIntegerValue;

    private String defaultStringValue;

    /**
     * A default of 10 would select the int overload instead and give type integer; in each case
     * only the matching default field is set, and the others stay false, 0 or null.
     */
    public RuntimeOptionDescriptor(String name, String description, boolean defaultValue) {
        this(name, description, option_type.bool);
        defaultBooleanValue = defaultValue;
    }

    public RuntimeOptionDescriptor(String name, String description, int defaultValue) {
        this(name, description, option_type.integer);
        defaultIntegerValue = defaultValue;
    }

    public RuntimeOptionDescriptor(String name, String description, String defaultValue) {
        this(name, description, option_type.string);
        defaultStringValue = defaultValue;
    }

    /**
     * Sets the final fields; each public constructor then stores its default afterwards, because
     * the this call must come first.
     */
    private RuntimeOptionDescriptor(String name, String description, option_type optionType) {
        this.name = name;
        this.description = description;
        this.optionType = optionType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public option_type getOptionType() {
        return optionType;
    }

    public boolean getDefaultBooleanValue() {
        return defaultBooleanValue;
    }

    public int getDefaultIntegerValue() {
        return defaultIntegerValue;
    }

    public String getDefaultStringValue() {
        return defaultStringValue;
    }
}
