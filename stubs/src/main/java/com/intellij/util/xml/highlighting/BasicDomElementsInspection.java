// Stand-in for IntelliJ's BasicDomElementsInspection: visits every DOM element of a file.
package com.intellij.util.xml.highlighting;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

public abstract class BasicDomElementsInspection<T extends DomElement> {
  private final Class<T> domClass;

  /**
   * This stub ignores additionalClasses, while IntelliJ's inspection keeps them alongside domClass
   * as DOM classes it handles.
   */
  protected BasicDomElementsInspection(Class<T> domClass, Class<? extends T>... additionalClasses) {
    this.domClass = domClass;
  }

  protected abstract void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper);

  public void checkFile(XmlFile file, DomElementAnnotationHolder holder) {
    if (file.getRootTag() != null) visit(DomManager.getDomManager(file.getProject()), file.getRootTag(), holder);
  }

  private void visit(DomManager manager, XmlTag tag, DomElementAnnotationHolder holder) {
    check(manager.getDomElement(tag), holder);
    for (XmlAttribute attribute : tag.getAttributes()) check(manager.getDomElement(attribute), holder);
    for (XmlTag sub : tag.getSubTags()) visit(manager, sub, holder);
  }

  private void check(DomElement element, DomElementAnnotationHolder holder) {
    if (domClass.isInstance(element)) checkDomElement(element, holder, new DomHighlightingHelper());
  }
}
