/*
 * Maps a table tag, the element with the most attributes here. tableName resolves to a database
 * table through TableConverter. schema, catalog, alias, domainObjectName and the two query ids are
 * plain text, modelType uses ModelTypeConverter, and the enable, escape and delimit flags use
 * TrueOrFalseConverter. Four repeated child tags, columnRenamingRule, columnOverride, generatedKey
 * and ignoreColumn, are returned as lists in document order. Nested properties come from
 * Generate0PropertyContainer.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.database.model.DasTable;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.dom.converter.TrueOrFalseConverter;
import com.midalia.mybatis.generate0.converter.ModelTypeConverter;
import com.midalia.mybatis.generate0.converter.TableConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * table
 */
public interface Table extends Generate0PropertyContainer {

    /**
     * tableName is the only attribute here resolved to a database object; schema and catalog stay
     * as raw attribute text.
     */
    @Attribute("tableName")
    @Convert(TableConverter.class)
    @NotNull
    GenericAttributeValue<DasTable> getTableName();

    @Attribute("schema")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getSchema();

    @Attribute("catalog")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getCatalog();

    @Attribute("alias")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getAlias();

    @Attribute("domainObjectName")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDomainObjectName();

    /**
     * The enable flags all share TrueOrFalseConverter. Each getter returns a wrapper even when its
     * attribute is missing, so a missing attribute shows up as a null value.
     */
    @Attribute("enableInsert")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableInsert();

    @Attribute("enableSelectByPrimaryKey")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableSelectByPrimaryKey();

    @Attribute("enableSelectByExample")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableSelectByExample();

    @Attribute("enableUpdateByPrimaryKey")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableUpdateByPrimaryKey();

    @Attribute("enableDeleteByPrimaryKey")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableDeleteByPrimaryKey();

    @Attribute("enableDeleteByExample")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableDeleteByExample();

    /**
     * Unlike the other enable flags, this wrapper is typed with String, so its value is read as a
     * string rather than as an XmlAttributeValue.
     */
    @Attribute("enableCountByExample")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<String> getEnableCountByExample();

    @Attribute("enableUpdateByExample")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEnableUpdateByExample();

    /**
     * The two query-id attributes are read through PlainTextConverter and kept as raw attribute
     * values.
     */
    @Attribute("selectByPrimaryKeyQueryId")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getSelectByPrimaryKeyQueryId();

    @Attribute("selectByExampleQueryId")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getSelectByExampleQueryId();

    /**
     * modelType uses the same ModelTypeConverter as the context's defaultModelType attribute.
     */
    @Attribute("modelType")
    @Convert(ModelTypeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getModelType();

    @Attribute("escapeWildcards")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getEscapeWildcards();

    @Attribute("delimitIdentifiers")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDelimitIdentifiers();

    @Attribute("delimitAllColumns")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDelimitAllColumns();

    @SubTagList("columnRenamingRule")
    @NotNull
    List<ColumnRenamingRule> getColumnRenamingRules();

    @SubTagList("columnOverride")
    @NotNull
    List<ColumnOverride> getColumnOverrides();

    @SubTagList("generatedKey")
    @NotNull
    List<GeneratedKey> getGeneratedKeys();

    @SubTagList("ignoreColumn")
    @NotNull
    List<IgnoreColumn> getIgnoreColumns();

}
