// Stand-in for IntelliJ's PsiClassConverter: a class name resolved through JavaPsiFacade.
package com.intellij.util.xml;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.Collections;

public class PsiClassConverter extends ResolvingConverter<PsiClass> {
  /**
   * Unlike IntelliJ, names are neither trimmed nor checked for blanks.
   */
  public PsiClass fromString(String s, ConvertContext context) {
    return s == null ? null : JavaPsiFacade.getInstance(context.getProject()).findClass(s, GlobalSearchScope.allScope(context.getProject()));
  }

  public String toString(PsiClass psiClass, ConvertContext context) {
    return psiClass == null ? null : psiClass.getQualifiedName();
  }

  public Collection<? extends PsiClass> getVariants(ConvertContext context) {
    return Collections.emptyList();
  }
}
