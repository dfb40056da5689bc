/*
 * Completes the name and value attributes of property elements in generator configuration files,
 * using the PropertyMapping holders for the tag that encloses the property. One provider is
 * registered for both attributes and reads from the PSI tree which attribute is being edited. For
 * name it offers every holder's name. For value it offers the allowed values of each holder whose
 * name equals the property's current name, ignoring case.
 */
package com.midalia.mybatis.contributor;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.xml.XmlAttributeImpl;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.midalia.mybatis.config.converter.PropertyInfoHolder;
import com.midalia.mybatis.config.converter.PropertyMapping;
import com.midalia.mybatis.config.dom.Property;
import com.midalia.mybatis.util.DomUtils;
import com.midalia.mybatis.util.JavaUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class GeneratorPropertyNameValueContributor extends CompletionContributor {

  public GeneratorPropertyNameValueContributor() {
    if (JavaUtils.refValid()) {
      final CompletionProvider<CompletionParameters> propertyProvider = new CompletionProvider<CompletionParameters>() {

        @Override
        protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
          PsiElement position = parameters.getPosition();
          DomElement element = DomUtil.getDomElement(position);
          if (element == null) {
            return;
          }

          Property property = DomUtil.getParentOfType(element, Property.class, true);
          if (property == null) {
            return;
          }
          if (DomUtils.isGenerate0File(position.getContainingFile())) {
            // The holders are keyed by the parent tag's name; e.g. a property inside <table> is
            // looked up under "table".
            String parentTag = property.getParent().getXmlTag().getName();
            List<PropertyInfoHolder> holders = PropertyMapping.findHolder(parentTag);
            // Without holders the method returns before stopHere, so other contributors still
            // complete the position.
            if (holders == null || holders.isEmpty()) {
              return;
            }
            List<String> tips = Lists.newArrayList();
            // attribute being completed: "name" or "value"
            String name = ((XmlAttributeImpl) position.getParent().getParent()).getName();
            // The comparison ignores case, though the registered patterns use the lower-case
            // names.
            if (name.equalsIgnoreCase("name")) {
              for (PropertyInfoHolder holder : holders) {
                tips.add(holder.getName());
              }
            } else if (name.equalsIgnoreCase("value")) {
              // Value tips depend on the name already entered; a blank or missing name yields no
              // value tips.
              String propertyName = property.getName().getStringValue();
              if (StringUtils.isNotBlank(propertyName)) {
                for (PropertyInfoHolder holder : holders) {
                  // Every holder with a matching name adds its values, so repeated names can yield
                  // repeated tips.
                  if (holder.getName().equalsIgnoreCase(propertyName)) {
                    for (String tip : holder.getValue()) {
                      tips.add(tip);
                    }
                  }
                }
              }
            }
            // stopHere is called only when there are tips, so an empty result leaves completion to
            // other contributors.
            if (!tips.isEmpty()) {
              for (String tip : tips) {
                LookupElementBuilder builder = LookupElementBuilder.create(tip).withIcon(PlatformIcons.PROPERTY_ICON);
                result.addElement(PrioritizedLookupElement.withPriority(builder, 400));
              }
              result.stopHere();
            }
          }
        }
      };
      // The same provider serves both the name and the value attribute; it tells them apart at run
      // time.
      extend(CompletionType.BASIC, XmlPatterns.psiElement().inside(XmlPatterns.xmlAttributeValue().inside(XmlPatterns.xmlAttribute().withName("name"))),
              propertyProvider);
      extend(CompletionType.BASIC, XmlPatterns.psiElement().inside(XmlPatterns.xmlAttributeValue().inside(XmlPatterns.xmlAttribute().withName("value"))),
              propertyProvider);
    }
  }
}
