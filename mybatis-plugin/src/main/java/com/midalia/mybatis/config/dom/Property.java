/*
 * DOM model of a property element; PlainTextConverter keeps its name and value attributes as text.
 * PropertyValueReferenceContributor compares DOM elements against getValue to tell the value
 * attribute apart from name.
 */
package com.midalia.mybatis.config.dom;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.dom.model.MyBatisElement;

import org.jetbrains.annotations.NotNull;

/**
 * property
 */
public interface Property extends MyBatisElement {

    @Attribute("name")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getName();

    @Attribute("value")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getValue();

}
