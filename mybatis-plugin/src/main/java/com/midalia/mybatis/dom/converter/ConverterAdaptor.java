/*
 * Base for converters whose values are objects. fromString scans getVariants and returns the first
 * variant whose toString text equals the input exactly, so subclasses supply only getVariants and
 * toString. Without an override, getVariants is empty and every text resolves to null.
 */
package com.midalia.mybatis.dom.converter;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the converters that resolve to objects: the text resolves to the variant whose text it is.
 */
public abstract class ConverterAdaptor<T> extends ResolvingConverter<T> {

    @Override
    @NotNull
    public Collection<? extends T> getVariants(ConvertContext context) {
        return Collections.emptySet();
    }

    @Override
    @Nullable
    public T fromString(@Nullable String s, ConvertContext context) {
        if (s == null) return null;
        for (T variant : getVariants(context)) {
            if (s.equals(toString(variant, context))) return variant;
        }
        return null;
    }
}
