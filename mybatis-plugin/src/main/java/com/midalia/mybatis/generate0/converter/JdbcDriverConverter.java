/*
 * Maps JDBC driver implementations visible to the project, including libraries, to the files that
 * contain them and back to text. getVariants finds every concrete inheritor of java.sql.Driver and
 * collects each one's virtual file. toString turns such a file into a system-dependent path, cut
 * at any location inside an archive. fromString defers entirely to ConverterAdaptor, so only the
 * file-to-text direction is specialised here.
 */
package com.midalia.mybatis.generate0.converter;

import com.google.common.collect.Sets;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.util.PathUtil;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.ConverterAdaptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcDriverConverter extends ConverterAdaptor<VirtualFile> {
  @NotNull
  @Override
  public Collection<? extends VirtualFile> getVariants(ConvertContext context) {
    final Project project = context.getProject();
    final PsiClass driverClass = JavaPsiFacade.getInstance(project).findClass("java.sql.Driver", GlobalSearchScope.allScope(project));
    // If java.sql.Driver cannot be resolved in the search scope, nothing can inherit from it, so
    // there are no variants.
    if(driverClass == null) {
      return Collections.emptySet();
    }

    final Collection<PsiClass> psiClasses = ClassInheritorsSearch.search(
        driverClass, GlobalSearchScope.allScope(project),
        true, /* checkDeep */
        true /* checkInheritance */
    ).findAll();

    final Set<VirtualFile> res = Sets.newHashSet();
    for (PsiClass psiClass : psiClasses) {
      // Only instantiable classes are kept; interfaces, enums, annotation types and abstract
      // classes are skipped even though the deep search returns them.
      if(!(psiClass.isAnnotationType() ||
          psiClass.isEnum() ||
          psiClass.isInterface() ||
          psiClass.hasModifierProperty(PsiModifier.ABSTRACT)
      )) {
        // The HashSet keeps one entry per containing file, so several qualifying classes in the
        // same file produce a single variant.
        res.add(psiClass.getOriginalElement().getContainingFile().getVirtualFile());
      }
    }
    return res;
  }

  @Nullable
  @Override
  public String toString(@Nullable VirtualFile file, ConvertContext context) {
    if(file == null) {
      return null;
    }
    String path = file.getPath();

    // strip the part inside a jar ("...jar!/inner/path")
    int endIndex = path.indexOf("!");
    // For example, /libs/h2.jar!/org/h2/Driver.class is cut to /libs/h2.jar, and its separators
    // are then converted for the current OS; a path without "!" is only converted.
    if(endIndex != -1) {
      path = path.substring(0, endIndex);
    }
    return PathUtil.toSystemDependentName(path);
  }

  @Nullable
  @Override
  public VirtualFile fromString(
      @Nullable @NonNls String s, ConvertContext context) {
    return super.fromString(s, context);
  }
}
