// Stand-in for IntelliJ's DomUtil.
package com.intellij.util.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

public class DomUtil {
  /** The DOM element of the nearest attribute or tag that holds the element. */
  public static DomElement getDomElement(PsiElement element) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (e instanceof XmlAttribute || e instanceof XmlTag) {
        DomElement dom = DomManager.getDomManager(e.getProject()).getDomElement(e);
        if (dom != null) return dom;
      }
    }
    return null;
  }

  public static <T extends DomElement> T getParentOfType(DomElement element, Class<T> type, boolean strict) {
    for (DomElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (type.isInstance(e)) return type.cast(e);
    }
    return null;
  }
}
