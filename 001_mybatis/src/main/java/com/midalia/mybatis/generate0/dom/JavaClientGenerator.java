package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.dom.converter.TrueOrFalseConverter;
import com.midalia.mybatis.generate0.converter.JavaClientGeneratorTypeConverter;

import org.jetbrains.annotations.NotNull;

/**
 * javaClientGenerator
 */
public interface JavaClientGenerator extends Generate0PropertyContainer, Target {

    /**
     * type is checked by JavaClientGeneratorTypeConverter. targetPackage and targetProject come
     * from Target rather than being declared here.
     */
    @Attribute("type")
    @Convert(JavaClientGeneratorTypeConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getType();

    @Attribute("implementationPackage")
    @Convert(TrueOrFalseConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getImplementationPackage();

}
