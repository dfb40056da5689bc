/*
 * Offers the fully qualified class names in RESULTS as completion for a plugin type. Text outside
 * the list still converts unchanged, because fromString is inherited from PlainTextConverter.
 */
package com.midalia.mybatis.dom.converter;

import com.google.common.collect.ImmutableSet;
import com.intellij.util.xml.ConvertContext;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The plugins that mybatis-generator-core 1.3.2 bundles.
 */
public class PluginTypeConverter extends PlainTextConverter {
    /**
     * ImmutableSet keeps insertion order for the completion list, and since getVariants returns it
     * directly, callers cannot modify it.
     */
    private static final Set<String> RESULTS = ImmutableSet.of(
            "org.mybatis.generator.plugins.CachePlugin",
            "org.mybatis.generator.plugins.CaseInsensitiveLikePlugin",
            "org.mybatis.generator.plugins.EqualsHashCodePlugin",
            "org.mybatis.generator.plugins.MapperConfigPlugin",
            "org.mybatis.generator.plugins.RenameExampleClassPlugin",
            "org.mybatis.generator.plugins.RowBoundsPlugin",
            "org.mybatis.generator.plugins.SerializablePlugin",
            "org.mybatis.generator.plugins.SqlMapConfigPlugin",
            "org.mybatis.generator.plugins.ToStringPlugin",
            "org.mybatis.generator.plugins.VirtualPrimaryKeyPlugin"
    );

    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        return RESULTS;
    }
}
