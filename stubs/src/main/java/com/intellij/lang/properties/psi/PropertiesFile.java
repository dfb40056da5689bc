// Stand-in for IntelliJ's PropertiesFile.
package com.intellij.lang.properties.psi;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface PropertiesFile {
  IProperty findPropertyByKey(String key);

  PsiFile getContainingFile();

  VirtualFile getVirtualFile();
}
