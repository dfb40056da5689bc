/*
 * Shared attributes mixed into javaModelGenerator and sqlMapGenerator. targetPackage resolves to a
 * Java package through PsiPackageConverter, and targetProject goes through TargetProjectConverter
 * and stays as raw attribute text.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.PsiPackageConverter;
import com.midalia.mybatis.generate0.converter.TargetProjectConverter;

import org.jetbrains.annotations.NotNull;

public interface Target extends Generate0Element {

    @Attribute("targetPackage")
    @Convert(PsiPackageConverter.class)
    @NotNull
    GenericAttributeValue<PsiPackage> getTargetPackage();

    @Attribute("targetProject")
    @Convert(TargetProjectConverter.class)
    @NotNull
    GenericAttributeValue<XmlAttributeValue> getTargetProject();

}
