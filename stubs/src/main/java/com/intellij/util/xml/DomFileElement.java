// Stand-in for IntelliJ's DomFileElement: a file's DOM root.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

public interface DomFileElement<T extends DomElement> {
  T getRootElement();

  XmlFile getFile();
}
