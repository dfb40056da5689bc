/*
 * DOM model of a properties element: PropertyResourceConverter resolves its resource attribute to
 * a file, and its property children come from PropertyContainer.
 */
package com.midalia.mybatis.config.dom;

import com.intellij.psi.PsiFile;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.contributor.PropertyResourceConverter;

import org.jetbrains.annotations.NotNull;

/**
 * properties: a properties file named by resource, and property children.
 */
public interface Properties extends PropertyContainer {

    /**
     * getValue is null when no file resolves, and ConfigUtils skips such entries.
     */
    @Attribute("resource")
    @Convert(PropertyResourceConverter.class)
    @NotNull
    GenericAttributeValue<PsiFile> getResource();

}
