// Stand-in for IntelliJ's PsiPackageConverter: a package name resolved through JavaPsiFacade.
package com.intellij.util.xml;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiPackage;

public class PsiPackageConverter extends Converter<PsiPackage> {
  public PsiPackage fromString(String s, ConvertContext context) {
    return s == null ? null : JavaPsiFacade.getInstance(context.getProject()).findPackage(s);
  }

  public String toString(PsiPackage psiPackage, ConvertContext context) {
    return psiPackage == null ? null : psiPackage.getQualifiedName();
  }
}
