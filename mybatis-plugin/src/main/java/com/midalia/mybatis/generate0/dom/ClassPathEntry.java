/*
 * Maps a classPathEntry tag as an IntelliJ DOM element with one attribute, location, whose text
 * JdbcDriverConverter turns into a VirtualFile.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.generate0.converter.JdbcDriverConverter;

import org.jetbrains.annotations.NotNull;

/**
 * classPathEntry
 */
public interface ClassPathEntry extends Generate0Element {

    @Attribute("location")
    @Convert(JdbcDriverConverter.class)
    @NotNull
    GenericAttributeValue<VirtualFile> getLocation();

}
