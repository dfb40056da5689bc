/*
 * Resolves a MyBatis property value written as "${name}" to the name attribute of a property
 * element with that name, declared inside a properties block. The constructor extracts the
 * placeholder name and narrows the reference's text range to just that name. resolve first
 * searches each Configuration that ConfigUtils.processConfiguration supplies for the project, then
 * each generator configuration if nothing matched. Both searches write into one shared Ref, and
 * each processor stops the walk once the Ref holds a match. getVariants offers no completions.
 */
package com.midalia.mybatis.config.reference;

import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.midalia.mybatis.config.dom.Configuration;
import com.midalia.mybatis.config.dom.Properties;
import com.midalia.mybatis.config.dom.Property;
import com.midalia.mybatis.generate0.dom.GeneratorConfiguration;
import com.midalia.mybatis.util.ConfigUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfiguredPropertiesReference extends PsiReferenceBase<PsiElement> {

  private final Property property;

  public ConfiguredPropertiesReference(@NotNull Property property, @NotNull PsiElement element) {
    super(element);
    this.property = property;

    String name = getRefPropertyName();
    if (name != null) {
      // narrow the range to the name between "${" and "}"
      TextRange range = calculateDefaultRangeInElement();
      // Drops the leading "${" and trailing "}" so only the name is highlighted; e.g. a default
      // range of 1..12 over "${jdbc.url}" becomes 3..11, covering jdbc.url.
      setRangeInElement(TextRange.create(range.getStartOffset() + 2, range.getEndOffset() - 1));
    }
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final String name = getRefPropertyName();
    // A value that is not a well-formed placeholder has nothing to resolve.
    if (name == null) return null;
    DomElement element = DomUtil.getDomElement(getElement());
    if (element == null) return null;
    final Ref<PsiElement> ref = Ref.create();
    // The configuration search runs only when the element sits inside a Configuration; the
    // processor's parameter of the same name shadows this local.
    Configuration configuration = DomUtil.getParentOfType(element, Configuration.class, true);
    if (configuration != null) {
      ConfigUtils.processConfiguration(getElement().getProject(), new Processor<Configuration>() {
        @Override
        public boolean process(Configuration configuration) {
          List<Properties> properties = configuration.getProperties();
          for (Properties propertiesElement : properties) {
            List<Property> ps = propertiesElement.getPropertyList();
            for (Property p : ps) {
              String label = p.getName().getStringValue();
              // Every matching property in a file overwrites the Ref, so the last match in that
              // file wins.
              if (label != null && label.equals(name)) {
                ref.set(p.getName().getXmlAttributeValue());
              }
            }
          }
          // Returning false once the Ref is set ends the walk over further configurations.
          return ref.isNull();
        }
      });
    }
    // Generator configurations are searched whenever nothing was found, even when the element has
    // no enclosing Configuration.
    if (ref.isNull()) {
      ConfigUtils.processGeneratorConfiguration(getElement().getProject(), new Processor<GeneratorConfiguration>() {
        @Override
        public boolean process(GeneratorConfiguration configuration) {
          List<Properties> properties = configuration.getProperties();
          for (Properties propertiesElement : properties) {
            List<Property> ps = propertiesElement.getPropertyList();
            for (Property p : ps) {
              String label = p.getName().getStringValue();
              if (label != null && label.equals(name)) {
                ref.set(p.getName().getXmlAttributeValue());
              }
            }
          }
          return ref.isNull();
        }
      });
    }
    return ref.isNull() ? null : ref.get();
  }

  protected String getRefPropertyName() {
    GenericAttributeValue<XmlAttributeValue> value = property.getValue();
    String name = value.getStringValue();
    if (name == null || name.trim().isEmpty()) return null;
    // Rejects values that lack either delimiter, contain a space, or are exactly "${}"; e.g.
    // "${db.user}" yields db.user, while "${ db.user}" yields null.
    if (!name.startsWith("${") || !name.endsWith("}") || name.contains(" ") || name.equals("${}")) return null;
    return name.substring(2, name.length() - 1);
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // No completion variants are offered for the placeholder.
    return new Object[0];
  }

  public Property getProperty() {
    return property;
  }
}
