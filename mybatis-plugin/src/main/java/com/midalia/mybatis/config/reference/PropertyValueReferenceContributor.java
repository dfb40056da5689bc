/*
 * Adds a reference to the value attribute of property elements. The registered pattern matches
 * every attribute named value in any XML file, so the provider narrows the match through the DOM.
 * It maps the attribute value to its DOM element and looks for the enclosing Property. It returns
 * a PropPropertiesReference only when that element is the Property's own value attribute, and no
 * references otherwise.
 */
package com.midalia.mybatis.config.reference;

import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.midalia.mybatis.config.dom.Property;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the value of each property element a PropPropertiesReference, so "${name}" resolves.
 */
public class PropertyValueReferenceContributor extends PsiReferenceContributor {
    @Override
    public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
        registrar.registerReferenceProvider(XmlPatterns.xmlAttributeValue().withParent(XmlPatterns.xmlAttribute().withName("value")),
                new PsiReferenceProvider() {
                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
                        // Maps the PSI attribute value back to the DOM attribute element that
                        // wraps it.
                        DomElement value = DomUtil.getDomElement(element);
                        Property property = DomUtil.getParentOfType(value, Property.class, true);
                        // The identity test rejects a value attribute that belongs to any other
                        // tag, and a Property's value attribute is the only one that passes.
                        if (property == null || property.getValue() != value) {
                            return PsiReference.EMPTY_ARRAY;
                        }
                        return new PsiReference[]{new PropPropertiesReference(property, element)};
                    }
                });
    }
}
