// Stand-in for IntelliJ's DomService: the DOM files of a project.
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;

import java.util.ArrayList;
import java.util.List;

public class DomService {
  private static final DomService INSTANCE = new DomService();

  public static DomService getInstance() {
    return INSTANCE;
  }

  public <T extends DomElement> List<DomFileElement<T>> getFileElements(Class<T> clazz, Project project, GlobalSearchScope scope) {
    List<DomFileElement<T>> result = new ArrayList<>();
    DomManager manager = DomManager.getDomManager(project);
    for (XmlFile file : host.LightPsi.xmlFiles(project)) {
      DomFileElement<T> element = manager.getFileElement(file, clazz);
      // A null scope takes every file, where IntelliJ requires a scope.
      if (element != null && (scope == null || scope.contains(file.getVirtualFile()))) result.add(element);
    }
    return result;
  }
}
