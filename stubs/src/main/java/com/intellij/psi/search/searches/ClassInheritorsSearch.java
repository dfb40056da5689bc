// Stand-in for IntelliJ's ClassInheritorsSearch: the inheritors of a class among the classes of the
// jars on the project's class path.
package com.intellij.psi.search.searches;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassInheritorsSearch {
  /**
   * checkInheritance is ignored here, unlike IntelliJ.
   */
  public static Query<PsiClass> search(PsiClass aClass, GlobalSearchScope scope, boolean checkDeep, boolean checkInheritance) {
    List<PsiClass> inheritors = new ArrayList<>();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(aClass.getProject());
    // Only classes in the project's jars are scanned; IntelliJ also finds inheritors in source.
    for (File jar : host.LightPsi.projectJars(aClass.getProject())) {
      try (JarFile jarFile = new JarFile(jar)) {
        for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements(); ) {
          String name = entries.nextElement().getName();
          // Entries with a $ are skipped, so nested classes are never found, unlike IntelliJ.
          if (!name.endsWith(".class") || name.contains("$") || name.startsWith("META-INF")) continue;
          PsiClass psiClass = facade.findClass(name.substring(0, name.length() - 6).replace('/', '.'), scope);
          if (psiClass != null && psiClass.isInheritor(aClass, checkDeep)) inheritors.add(psiClass);
        }
      } catch (IOException e) {
        System.err.println(jar + ": " + e.getMessage());
      }
    }
    return new CollectionQuery<>(inheritors);
  }
}
