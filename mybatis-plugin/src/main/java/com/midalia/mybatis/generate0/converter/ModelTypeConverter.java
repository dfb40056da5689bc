/*
 * Offers conditional, flat and hierarchical as completion for a model type, and any other text
 * still converts unchanged.
 */
package com.midalia.mybatis.generate0.converter;

import com.google.common.collect.ImmutableSet;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.PlainTextConverter;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ModelTypeConverter extends PlainTextConverter {
    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        return ImmutableSet.of("conditional", "flat", "hierarchical");
    }
}
