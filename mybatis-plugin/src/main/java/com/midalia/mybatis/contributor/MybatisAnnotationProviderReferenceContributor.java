/*
 * Registers no reference providers, so this contributor adds no references.
 */
package com.midalia.mybatis.contributor;

import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

public class MybatisAnnotationProviderReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
  }
}
