/*
 * Maps a commentGenerator tag. Nested properties come from Generate0PropertyContainer, and the
 * type attribute is resolved to a Java class through PsiClassConverter.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.PsiClassConverter;

import org.jetbrains.annotations.NotNull;

/**
 * commentGenerator
 */
public interface CommentGenerator extends Generate0PropertyContainer {

    @Attribute("type")
    @Convert(PsiClassConverter.class)
    @NotNull
    GenericAttributeValue<PsiClass> getType();

}
