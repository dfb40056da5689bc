/*
 * Converter that maps attribute text to itself in both directions, so every value resolves, even
 * one outside getVariants. Subclasses override only getVariants to offer completion choices.
 */
package com.midalia.mybatis.dom.converter;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the attribute text as it is. Subclasses list the values they offer.
 */
public class PlainTextConverter extends ResolvingConverter<String> {

    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        return Collections.emptySet();
    }

    @Override
    @Nullable
    public String fromString(@Nullable String s, ConvertContext context) {
        // Null stays null, and nothing is checked against the variants, so for example "maybe"
        // still converts under TrueOrFalseConverter.
        return s;
    }

    @Override
    @Nullable
    public String toString(@Nullable String s, ConvertContext context) {
        return s;
    }
}
