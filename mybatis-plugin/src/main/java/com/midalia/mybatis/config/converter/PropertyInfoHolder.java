/*
 * Holds one property name with the values it may take, as PropertyMapping builds them.
 */
package com.midalia.mybatis.config.converter;

import java.util.List;

/**
 * A property that the generator reads on a tag, and the values it takes (none for free text).
 */
public class PropertyInfoHolder {
    private final String name;
    /**
     * Either the two-item true/false list or an empty list that marks free text.
     */
    private final List<String> value;

    public PropertyInfoHolder(String name, List<String> value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public List<String> getValue() {
        return value;
    }
}
