/*
 * Maps a generatedKey tag inside a table with four attributes. The column attribute resolves to a
 * database column through ColumnConverter. sqlStatement, identity and type keep the raw attribute
 * value after passing through their converters.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.database.model.DasColumn;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.generate0.converter.ColumnConverter;
import com.midalia.mybatis.generate0.converter.GeneratedKeyTypeConverter;
import com.midalia.mybatis.generate0.converter.SqlStatementConverter;

import org.jetbrains.annotations.NotNull;

/**
 * generatedKey
 */
public interface GeneratedKey extends Generate0Element {

    @Attribute("column")
    @Convert(ColumnConverter.class)
    @NotNull
    GenericAttributeValue<DasColumn> getColumn();

    @Attribute("sqlStatement")
    @Convert(SqlStatementConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getSqlStatement();

    /**
     * Unlike the delimited and enable flags elsewhere, identity is converted with
     * PlainTextConverter, not TrueOrFalseConverter.
     */
    @Attribute("identity")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getIdentity();

    @Attribute("type")
    @Convert(GeneratedKeyTypeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getType();

}
