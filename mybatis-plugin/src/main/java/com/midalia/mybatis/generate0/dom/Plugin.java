/*
 * Maps a plugin tag with nested properties and a type attribute converted by PluginTypeConverter.
 * The value stays the raw XML attribute rather than a resolved class.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.PluginTypeConverter;

import org.jetbrains.annotations.NotNull;

/**
 * plugin
 */
public interface Plugin extends Generate0PropertyContainer {

    @Attribute("type")
    @Convert(PluginTypeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getType();

}
