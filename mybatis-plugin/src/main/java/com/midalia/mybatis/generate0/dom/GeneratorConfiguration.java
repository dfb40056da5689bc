/*
 * Root tag of the generator configuration. It holds properties, context and classPathEntry
 * children, each returned as a possibly empty list in document order.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.util.xml.SubTagList;
import com.midalia.mybatis.config.dom.Properties;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * generatorConfiguration
 */
public interface GeneratorConfiguration extends Generate0Element {

    @SubTagList("properties")
    @NotNull
    List<Properties> getProperties();

    @SubTagList("context")
    @NotNull
    List<Context> getContexts();

    @SubTagList("classPathEntry")
    @NotNull
    List<ClassPathEntry> getClassPathEntries();

}
