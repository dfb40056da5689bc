/*
 * Maps a columnOverride tag nested in a table. Nested property children come from
 * Generate0PropertyContainer, and six attributes are added to them. Each getter returns a DOM
 * attribute wrapper whose text goes through the named converter. The column attribute resolves to
 * a database column, javaType and typeHandler resolve to Java classes, and the other three stay as
 * raw XML attribute values.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.database.model.DasColumn;
import com.intellij.psi.PsiClass;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.PsiClassConverter;
import com.midalia.mybatis.dom.converter.JdbcTypeConverter;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.dom.converter.TrueOrFalseConverter;
import com.midalia.mybatis.generate0.converter.ColumnConverter;

import org.jetbrains.annotations.NotNull;

/**
 * columnOverride
 */
public interface ColumnOverride extends Generate0PropertyContainer {

    /**
     * The wrapper is returned even when the attribute is absent, so callers must check its value
     * for null.
     */
    @Attribute("column")
    @Convert(ColumnConverter.class)
    @NotNull
    GenericAttributeValue<DasColumn> getColumn();

    @Attribute("delimitedColumnName")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDelimitedColumnName();

    /**
     * javaType and typeHandler both use PsiClassConverter, so their text is resolved as a fully
     * qualified class name.
     */
    @Attribute("javaType")
    @Convert(PsiClassConverter.class)
    @NotNull
    GenericAttributeValue<PsiClass> getJavaType();

    @Attribute("typeHandler")
    @Convert(PsiClassConverter.class)
    @NotNull
    GenericAttributeValue<PsiClass> getTypeHandler();

    @Attribute("jdbcType")
    @Convert(JdbcTypeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getJdbcType();

    @Attribute("property")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getProperty();

}
