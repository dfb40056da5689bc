// Stand-in for IntelliJ's ConvertContext: where a DOM value is being converted.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.xml.XmlFile;

public class ConvertContext {
  /** The module of the project; the host puts it on the project. */
  public static final Key<Module> MODULE = Key.create("stand-in module");

  private final DomElement invocationElement;

  public ConvertContext(DomElement invocationElement) {
    this.invocationElement = invocationElement;
  }

  public DomElement getInvocationElement() {
    return invocationElement;
  }

  public XmlFile getFile() {
    return (XmlFile) DomManager.rootOf(invocationElement).getXmlTag().getContainingFile();
  }

  public Project getProject() {
    return getFile().getProject();
  }

  public Module getModule() {
    // Read from project user data, where IntelliJ finds the file's own module.
    return getProject().getUserData(MODULE);
  }
}
