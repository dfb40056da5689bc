/*
 * Maps a jdbcConnection tag with nested properties and four attributes. driverClass and
 * connectionURL go through their own converters, while userId and password go through
 * PlainTextConverter. All four are exposed as raw XML attribute values rather than resolved
 * objects.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.generate0.converter.ConnectionURLConverter;
import com.midalia.mybatis.generate0.converter.DriverClassConverter;

import org.jetbrains.annotations.NotNull;

/**
 * jdbcConnection
 */
public interface JdbcConnection extends Generate0PropertyContainer {

    /**
     * driverClass uses DriverClassConverter rather than PsiClassConverter, so its value type stays
     * XmlAttributeValue.
     */
    @Attribute("driverClass")
    @Convert(DriverClassConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getDriverClass();

    @Attribute("connectionURL")
    @Convert(ConnectionURLConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getConnectionURL();

    @Attribute("userId")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getUserId();

    @Attribute("password")
    @Convert(PlainTextConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getPassword();

}
