/*
 * Offers the five runtime names as completion for a target runtime. Text outside the set still
 * converts unchanged, as in every PlainTextConverter subclass.
 */
package com.midalia.mybatis.generate0.converter;

import com.google.common.collect.ImmutableSet;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.PlainTextConverter;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The target runtimes that mybatis-generator-core 1.3.2 accepts.
 */
public class TargetRuntimeConverter extends PlainTextConverter {
    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        return ImmutableSet.of("MyBatis3", "MyBatis3Simple", "Ibatis3", "Ibatis2Java2", "Ibatis2Java5");
    }
}
