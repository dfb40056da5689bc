// Stand-in for IntelliJ's BundleNameEvaluator: the base name of a properties file.
package com.intellij.lang.properties;

import com.intellij.psi.PsiFile;

public interface BundleNameEvaluator {
  BundleNameEvaluator DEFAULT = file -> file.getVirtualFile().getNameWithoutExtension();

  String evaluateBundleName(PsiFile file);
}
