// Stand-in for IntelliJ's DomFileDescription: the DOM interface of files with a given root tag.
package com.intellij.util.xml;

public class DomFileDescription<T> {
  private final Class<T> rootElementClass;
  private final String rootTagName;

  public DomFileDescription(Class<T> rootElementClass, String rootTagName) {
    this.rootElementClass = rootElementClass;
    this.rootTagName = rootTagName;
  }

  public Class<T> getRootElementClass() {
    return rootElementClass;
  }

  public String getRootTagName() {
    return rootTagName;
  }
}
