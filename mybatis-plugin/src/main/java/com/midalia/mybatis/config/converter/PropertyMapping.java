/*
 * Maps each generator tag name to the properties it accepts, as lists of PropertyInfoHolder built
 * once when the class loads. The static table is filled by passing alternating name and value-list
 * arguments to holders, and findHolder is the only way to read it. For a tag missing from the
 * table, findHolder returns an empty list rather than null, so callers can iterate the result
 * without a null check.
 */
package com.midalia.mybatis.config.converter;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.mybatis.generator.config.PropertyRegistry.*;

/**
 * The properties that mybatis-generator-core 1.3.2 reads on each generator tag (PropertyRegistry
 * names them; ANY_ ones are read on several tags).
 */
public final class PropertyMapping {
    /**
     * One list shared by every boolean property; being an ImmutableList, no holder's user can
     * change it for the others.
     */
    private static final List<String> FLAG = ImmutableList.of("true", "false");
    /**
     * An empty list marks a property that takes any text.
     */
    private static final List<String> TEXT = Collections.emptyList();

    /**
     * Keys are tag names, and a property such as ANY_ENABLE_SUB_PACKAGES may appear under several
     * tags; ImmutableMap.Builder.build throws on a duplicate key, so each tag may be put only
     * once.
     */
    private static final Map<String, List<PropertyInfoHolder>> HOLDERS = ImmutableMap.<String, List<PropertyInfoHolder>>builder()
            .put("context", holders(CONTEXT_AUTO_DELIMIT_KEYWORDS, FLAG, CONTEXT_BEGINNING_DELIMITER, TEXT, CONTEXT_ENDING_DELIMITER, TEXT,
                    CONTEXT_JAVA_FILE_ENCODING, TEXT, CONTEXT_JAVA_FORMATTER, TEXT, CONTEXT_XML_FORMATTER, TEXT))
            .put("commentGenerator", holders(COMMENT_GENERATOR_SUPPRESS_ALL_COMMENTS, FLAG, COMMENT_GENERATOR_SUPPRESS_DATE, FLAG))
            .put("javaTypeResolver", holders(TYPE_RESOLVER_FORCE_BIG_DECIMALS, FLAG))
            .put("javaModelGenerator", holders(ANY_CONSTRUCTOR_BASED, FLAG, ANY_ENABLE_SUB_PACKAGES, FLAG, ANY_IMMUTABLE, FLAG,
                    ANY_ROOT_CLASS, TEXT, MODEL_GENERATOR_TRIM_STRINGS, FLAG))
            .put("sqlMapGenerator", holders(ANY_ENABLE_SUB_PACKAGES, FLAG))
            .put("javaClientGenerator", holders(ANY_ENABLE_SUB_PACKAGES, FLAG, ANY_ROOT_INTERFACE, TEXT,
                    DAO_EXAMPLE_METHOD_VISIBILITY, TEXT, DAO_METHOD_NAME_CALCULATOR, TEXT))
            .put("table", holders(ANY_CONSTRUCTOR_BASED, FLAG, ANY_IMMUTABLE, FLAG, ANY_ROOT_CLASS, TEXT, ANY_ROOT_INTERFACE, TEXT,
                    TABLE_IGNORE_QUALIFIERS_AT_RUNTIME, FLAG, TABLE_MODEL_ONLY, FLAG, TABLE_RUNTIME_CATALOG, TEXT,
                    TABLE_RUNTIME_SCHEMA, TEXT, TABLE_RUNTIME_TABLE_NAME, TEXT, TABLE_SELECT_ALL_ORDER_BY_CLAUSE, TEXT,
                    TABLE_USE_ACTUAL_COLUMN_NAMES, FLAG, TABLE_USE_COLUMN_INDEXES, FLAG, TABLE_USE_COMPOUND_PROPERTY_NAMES, FLAG))
            .build();

    private PropertyMapping() {
    }

    /**
     * The holders of a generator tag, or an empty list for an unknown tag.
     */
    public static List<PropertyInfoHolder> findHolder(String tag) {
        // Null here means the tag is not in the table, for example "plugin".
        List<PropertyInfoHolder> holders = HOLDERS.get(tag);
        return holders == null ? Collections.<PropertyInfoHolder>emptyList() : holders;
    }

    /**
     * Arguments must alternate a String name and a List value: holders(A, FLAG, B, TEXT) gives two
     * holders in that order. An odd count makes nameValues[i + 1] throw
     * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException, both during
     * class initialisation.
     */
    @SuppressWarnings("unchecked")
    private static List<PropertyInfoHolder> holders(Object... nameValues) {
        ImmutableList.Builder<PropertyInfoHolder> builder = ImmutableList.builder();
        for (int i = 0; i < nameValues.length; i += 2) {
            builder.add(new PropertyInfoHolder((String) nameValues[i], (List<String>) nameValues[i + 1]));
        }
        return builder.build();
    }
}
