/*
 * Maps the javaClientGenerator XML element onto IntelliJ's DOM model, adding the type and
 * implementationPackage attributes to the property and target members it inherits.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.PsiPackageConverter;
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

    /**
     * PsiPackageConverter turns the attribute text into a PsiPackage, so getValue() yields that
     * package when the name resolves; the proxy itself is never null, even without the attribute.
     */
    @Attribute("implementationPackage")
    @Convert(PsiPackageConverter.class)
    @NotNull
    GenericAttributeValue<PsiPackage> getImplementationPackage();

}
