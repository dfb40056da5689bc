/*
 * Converts an XML value that names a properties resource into the properties file whose path ends
 * with that text. For completion it lists the files holding every properties file in the current
 * module's scope. Converting a file back to text always yields null.
 */
package com.midalia.mybatis.contributor;

import com.intellij.lang.properties.BundleNameEvaluator;
import com.intellij.lang.properties.PropertiesFileProcessor;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.ConverterAdaptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertyResourceConverter extends ConverterAdaptor<PsiFile> {

  @Override
  @NotNull
  public Collection<? extends PsiFile> getVariants(ConvertContext context) {
    final Module module = context.getModule();
    // Without a module there is no scope to search, so no variants are offered.
    if (module == null) {
      return Collections.emptyList();
    }

    // A set keeps each containing file once, even if it is reported more than once.
    final Ref<HashSet<PsiFile>> ref = Ref.create(new HashSet<PsiFile>());
    PropertiesReferenceManager.getInstance(context.getProject()).
            processPropertiesFiles(GlobalSearchScope.moduleScope(module), new PropertiesFileProcessor() {
              @Override
              public boolean process(String baseName, PropertiesFile propertiesFile) {
                ref.get().add(propertiesFile.getContainingFile());
                // Returning true visits every properties file in the module.
                return true;
              }
            }, BundleNameEvaluator.DEFAULT);
    return ref.get();
  }

  @Override
  @Nullable
  public String toString(@Nullable PsiFile psiFile, ConvertContext context) {
    // Always null, so no text is produced from a file.
    return null;
  }

  @Override
  @Nullable
  public PsiFile fromString(@Nullable @NonNls final String s, ConvertContext context) {
    if (s == null) return null;
    final Ref<PsiFile> ref = Ref.create();
    // Unlike getVariants, this searches all properties files, not only the current module's.
    PropertiesReferenceManager.getInstance(context.getProject()).processAllPropertiesFiles(new PropertiesFileProcessor() {
      @Override
      public boolean process(String baseName, PropertiesFile propertiesFile) {
        String path = propertiesFile.getVirtualFile().getPath();
        // The path uses '/' separators before the suffix test, as s does.
        path = FileUtil.toSystemIndependentName(path);
        // A plain string suffix test; e.g. "db/jdbc.properties" matches a file at
        // /proj/src/main/resources/db/jdbc.properties.
        if (path.endsWith(s)) {
          ref.set(propertiesFile.getContainingFile());
          // Returning false stops at the first match, so which file wins depends on the order in
          // which files are processed.
          return false;
        }
        return true;
      }
    });
    return ref.get();
  }
}
