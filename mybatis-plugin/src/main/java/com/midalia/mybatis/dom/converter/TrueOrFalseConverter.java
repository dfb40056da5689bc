/*
 * Offers true and false as completion while accepting any text, since conversion is inherited
 * unchanged from PlainTextConverter.
 */
package com.midalia.mybatis.dom.converter;

import com.google.common.collect.ImmutableSet;
import com.intellij.util.xml.ConvertContext;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class TrueOrFalseConverter extends PlainTextConverter {
    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        return ImmutableSet.of("true", "false");
    }
}
