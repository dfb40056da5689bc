/*
 * Models a context tag with four attributes: id, default model type, introspected column class and
 * target runtime. It also holds repeated child tags for generators, type resolvers, connections,
 * plugins, tables and comment generators. Each @SubTagList getter returns every matching child in
 * document order, or an empty list when there are none. addTable creates and appends a new table
 * tag, which then appears in getTables.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.PsiClass;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.PsiClassConverter;
import com.intellij.util.xml.SubTagList;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.generate0.converter.ModelTypeConverter;
import com.midalia.mybatis.generate0.converter.TargetRuntimeConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * context
 *
 */
public interface Context extends Generate0PropertyContainer {

    @Attribute("id")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getId();

    @Attribute("defaultModelType")
    @Convert(ModelTypeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDefaultModelType();

    /**
     * introspectedColumnImpl is resolved as a class name, unlike the other attributes here, which
     * keep the raw attribute value.
     */
    @Attribute("introspectedColumnImpl")
    @Convert(PsiClassConverter.class)
    @NotNull
    GenericAttributeValue<PsiClass> getIntrospectedColumnImpl();

    @Attribute("targetRuntime")
    @Convert(TargetRuntimeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getTargetRuntime();

    @SubTagList("javaClientGenerator")
    @NotNull
    List<JavaClientGenerator> getJavaClientGenerators();

    @SubTagList("javaModelGenerator")
    @NotNull
    List<JavaModelGenerator> getJavaModelGenerators();

    @SubTagList("javaTypeResolver")
    @NotNull
    List<JavaTypeResolver> getJavaTypeResolvers();

    @SubTagList("jdbcConnection")
    @NotNull
    List<JdbcConnection> getJdbcConnections();

    @SubTagList("plugin")
    @NotNull
    List<Plugin> getPlugins();

    @SubTagList("sqlMapGenerator")
    @NotNull
    List<SqlMapGenerator> getSqlMapGenerators();

    @SubTagList("table")
    @NotNull
    List<Table> getTables();

    @SubTagList("commentGenerator")
    @NotNull
    List<CommentGenerator> getCommentGenerators();

    @SubTagList("table")
    Table addTable();

}
