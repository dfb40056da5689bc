/*
 * Resolves a "${name}" property value to a key in a .properties file, and falls back to the
 * inherited search among declared property elements when no key matches. The enclosing DOM element
 * decides which files are searched: ConfigUtils.processPropertyFiles for a MyBatis Configuration,
 * and ConfigUtils.processGeneratorPropertyFiles for a GeneratorConfiguration. A shared Ref holds
 * the first key found and stops each walk.
 */
package com.midalia.mybatis.config.reference;

import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.midalia.mybatis.config.dom.Configuration;
import com.midalia.mybatis.config.dom.Property;
import com.midalia.mybatis.generate0.dom.GeneratorConfiguration;
import com.midalia.mybatis.util.ConfigUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropPropertiesReference extends ConfiguredPropertiesReference {

  public PropPropertiesReference(@NotNull Property property, @NotNull PsiElement element) {
    super(property, element);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final String name = getRefPropertyName();
    // A non-placeholder value goes straight to the parent class, which also returns null for it.
    if (name == null) return super.resolve();
    DomElement element = DomUtil.getDomElement(getElement());
    if (element == null) return null;
    final Ref<PsiElement> ref = Ref.create();

    Configuration configuration = DomUtil.getParentOfType(element, Configuration.class, true);
    if (configuration != null) {
      ConfigUtils.processPropertyFiles(getElement().getProject(), new Processor<PropertiesFile>() {
        @Override
        public boolean process(PropertiesFile propertiesFile) {
          IProperty property = propertiesFile.findPropertyByKey(name);
          if (property != null) {
            ref.set(property.getPsiElement());
          }
          // The first properties file that defines the key ends the walk.
          return ref.isNull();
        }
      });
    }
    // Generator property files are tried only when nothing was found yet and the element lies
    // within a GeneratorConfiguration.
    if (ref.isNull()) {
      GeneratorConfiguration generatorConfiguration = DomUtil.getParentOfType(element, GeneratorConfiguration.class, true);
      if (generatorConfiguration != null) {
        ConfigUtils.processGeneratorPropertyFiles(getElement().getProject(), new Processor<PropertiesFile>() {
          @Override
          public boolean process(PropertiesFile propertiesFile) {
            IProperty property = propertiesFile.findPropertyByKey(name);
            if (property != null) {
              ref.set(property.getPsiElement());
            }
            return ref.isNull();
          }
        });
      }
    }
    // With no key in any file, the parent class repeats the name extraction and searches property
    // elements in the configuration files.
    return ref.isNull() ? super.resolve() : ref.get();
  }

}
