/*
 * Maps an ignoreColumn tag within a table. The column attribute resolves to a database column, and
 * the delimitedColumnName flag is read through TrueOrFalseConverter.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.database.model.DasColumn;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.TrueOrFalseConverter;
import com.midalia.mybatis.generate0.converter.ColumnConverter;

import org.jetbrains.annotations.NotNull;

/**
 * ignoreColumn
 */
public interface IgnoreColumn extends Generate0Element {

    /**
     * The column is resolved by the same ColumnConverter that columnOverride and generatedKey use.
     */
    @Attribute("column")
    @Convert(ColumnConverter.class)
    @NotNull
    GenericAttributeValue<DasColumn> getColumn();

    @Attribute("delimitedColumnName")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDelimitedColumnName();

}
