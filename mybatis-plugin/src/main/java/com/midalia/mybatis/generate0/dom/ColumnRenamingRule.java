/*
 * Maps a columnRenamingRule tag with two free-text attributes, searchString and replaceString.
 * Both pass through PlainTextConverter and are exposed as raw XML attribute values.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.PlainTextConverter;

import org.jetbrains.annotations.NotNull;

/**
 * columnRenamingRule
 */
public interface ColumnRenamingRule extends Generate0Element {

    /**
     * The two attributes are declared independently, and nothing here requires replaceString when
     * searchString is set.
     */
    @Attribute("searchString")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getSearchString();

    @Attribute("replaceString")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getReplaceString();

}
