// Stand-in for IntelliJ's GenericAttributeValue: an attribute of a DOM element, converted by its converter.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

public interface GenericAttributeValue<T> extends DomElement {
  String getStringValue();

  String getRawText();

  T getValue();

  XmlAttribute getXmlAttribute();

  XmlAttributeValue getXmlAttributeValue();

  Converter<T> getConverter();
}
