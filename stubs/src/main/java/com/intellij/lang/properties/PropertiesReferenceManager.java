// Stand-in for IntelliJ's PropertiesReferenceManager: the project's .properties files.
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;

public class PropertiesReferenceManager {
  private final Project project;

  private PropertiesReferenceManager(Project project) {
    this.project = project;
  }

  public static PropertiesReferenceManager getInstance(Project project) {
    // A new manager on each call, where IntelliJ keeps one service per project.
    return new PropertiesReferenceManager(project);
  }

  public boolean processAllPropertiesFiles(PropertiesFileProcessor processor) {
    return processPropertiesFiles(null, processor, BundleNameEvaluator.DEFAULT);
  }

  public boolean processPropertiesFiles(GlobalSearchScope scope, PropertiesFileProcessor processor, BundleNameEvaluator evaluator) {
    for (PsiFile file : host.LightPsi.projectFiles(project, "properties")) {
      // A null scope lets every file through, where IntelliJ requires a scope.
      if (scope != null && !scope.contains(file.getVirtualFile())) continue;
      if (!processor.process(evaluator.evaluateBundleName(file), propertiesFile(file))) return false;
    }
    return true;
  }

  private static PropertiesFile propertiesFile(PsiFile file) {
    return new PropertiesFile() {
      public IProperty findPropertyByKey(String key) {
        for (PsiElement line : file.getChildren()) {
          if (key.equals(((PsiNamedElement) line).getName())) {
            return new IProperty() {
              public String getKey() {
                return key;
              }

              public PsiElement getPsiElement() {
                return line;
              }
            };
          }
        }
        return null;
      }

      public PsiFile getContainingFile() {
        return file;
      }

      public VirtualFile getVirtualFile() {
        return file.getVirtualFile();
      }
    };
  }
}
