/*
 * Offers the fixed set of data source property names when completing the name attribute of a
 * property nested in a DataSource element of a MyBatis configuration file. The constructor
 * registers one provider for basic completion inside any attribute called name. The provider then
 * narrows this by DOM ancestry and by file type.
 */
package com.midalia.mybatis.contributor;

import com.google.common.collect.ImmutableSet;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.midalia.mybatis.config.dom.DataSource;
import com.midalia.mybatis.config.dom.Property;
import com.midalia.mybatis.util.DomUtils;
import com.midalia.mybatis.util.JavaUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Completes the name attribute of a property inside a DataSource element with the data source
 * property names in PROPERTY_NAMES.
 */
public class DatasourcePropertyContributor extends CompletionContributor {

  public DatasourcePropertyContributor() {

    // Checked once, when the contributor is built; if it is false, nothing is registered and this
    // contributor never completes anything.
    if (JavaUtils.refValid()) {
      CompletionProvider<CompletionParameters> propertyNameProvider = new CompletionProvider<CompletionParameters>() {

        @Override
        protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
          PsiElement position = parameters.getPosition();
          // No suggestions when the position maps to no DOM element, has no enclosing Property, or
          // that Property is not inside a DataSource.
          DomElement element = DomUtil.getDomElement(position);
          if (element == null) {
            return;
          }

          Property property = DomUtil.getParentOfType(element, Property.class, true);
          if (property == null) {
            return;
          }

          DataSource dataSource = DomUtil.getParentOfType(property, DataSource.class, true);
          if (dataSource == null) {
            return;
          }

          if (DomUtils.isMybatisConfigurationFile(position.getContainingFile())) {
            for (String p : PROPERTY_NAMES) {
              LookupElementBuilder builder = LookupElementBuilder.create(p).withIcon(PlatformIcons.PROPERTY_ICON);
              // Priority 400 ranks these entries above entries added with the default priority.
              result.addElement(PrioritizedLookupElement.withPriority(builder, 400));
            }
            // Stops later contributors from adding entries; reached only in a MyBatis
            // configuration file, so other files still get their usual completion.
            result.stopHere();
          }
        }
      };
      // Matches every attribute named name in any XML file; the checks inside the provider do the
      // real filtering.
      extend(CompletionType.BASIC, XmlPatterns.psiElement().inside(XmlPatterns.xmlAttributeValue().inside(XmlPatterns.xmlAttribute().withName("name"))),
              propertyNameProvider);
    }
  }


  /**
   * Static, so it is filled when the class is loaded, before any completion can read it;
   * ImmutableSet iterates in the order written here.
   */
  private static final ImmutableSet<String> PROPERTY_NAMES = ImmutableSet.of(
          "driver",
          "url",
          "username",
          "password",
          "defaultTransactionIsolationLevel",
          "driver.encoding",
          "poolMaximumActiveConnections",
          "poolMaximumIdleConnections",
          "poolMaximumCheckoutTime",
          "poolTimeToWait",
          "poolPingQuery",
          "poolPingEnabled",
          "poolPingConnectionsNotUsedFor",
          "initial_context", "data_source",
          "env.encoding"
  );
}
