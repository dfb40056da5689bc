/*
 * Offers the names of the java.sql.JDBCType constants as completion, while inherited conversion
 * keeps any typed text unchanged.
 */
package com.midalia.mybatis.dom.converter;

import com.intellij.util.xml.ConvertContext;

import java.sql.JDBCType;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The JDBC type names, as java.sql.Types names them.
 */
public class JdbcTypeConverter extends PlainTextConverter {
    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        // LinkedHashSet keeps the enum's declaration order in the completion list.
        Set<String> names = new LinkedHashSet<String>();
        for (JDBCType type : JDBCType.values()) names.add(type.getName());
        return names;
    }
}
