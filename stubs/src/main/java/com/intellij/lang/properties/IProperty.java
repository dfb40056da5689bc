// Stand-in for IntelliJ's IProperty: one key of a properties file.
package com.intellij.lang.properties;

import com.intellij.psi.PsiElement;

public interface IProperty {
  String getKey();

  PsiElement getPsiElement();
}
