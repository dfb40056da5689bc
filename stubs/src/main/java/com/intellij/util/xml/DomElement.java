// Stand-in for IntelliJ's DomElement: an XML element seen through a DOM interface.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;

public interface DomElement {
  XmlTag getXmlTag();

  XmlElement getXmlElement();

  DomElement getParent();
}
