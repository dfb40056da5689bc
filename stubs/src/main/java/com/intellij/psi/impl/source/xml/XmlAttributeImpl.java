// Stand-in for IntelliJ's XmlAttributeImpl: an attribute of the host's light XML PSI (host.LightPsi).
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import host.LightPsi;

public class XmlAttributeImpl extends FakePsiElement implements XmlAttribute {
  private final LightPsi node;

  public XmlAttributeImpl(LightPsi node) {
    this.node = node;
  }

  public LightPsi getLightNode() { return node; }
  public String getName() { return node.name; }
  public String getLocalName() { return node.name; }
  public XmlElement getNameElement() { return null; }
  /**
   * Always empty, where IntelliJ resolves the prefix's namespace.
   */
  public String getNamespace() { return ""; }
  public String getNamespacePrefix() { return ""; }
  public XmlTag getParent() { return (XmlTag) node.parent.self; }
  public XmlAttributeValue getValueElement() { return (XmlAttributeValue) node.children.get(0); }
  public String getValue() { return getValueElement().getValue(); }
  public String getDisplayValue() { return getValue(); }
  /**
   * Identity here; IntelliJ maps offsets across character entities.
   */
  public int physicalToDisplay(int offset) { return offset; }
  public int displayToPhysical(int offset) { return offset; }
  public TextRange getValueTextRange() { return getValueElement().getTextRange().shiftRight(-node.start); }
  public boolean isNamespaceDeclaration() { return false; }
  /**
   * Null, where IntelliJ finds the descriptor from the schema.
   */
  public XmlAttributeDescriptor getDescriptor() { return null; }
  /**
   * Throws, where IntelliJ rewrites the attribute's value in the file.
   */
  public void setValue(String value) { throw new UnsupportedOperationException(); }
  public boolean processElements(PsiElementProcessor processor, PsiElement place) { return true; }
  public String getText() { return node.text(); }
  public TextRange getTextRange() { return new TextRange(node.start, node.end()); }
  public int getTextOffset() { return node.start; }
  public PsiElement[] getChildren() { return node.children.toArray(PsiElement.EMPTY_ARRAY); }
  public PsiFile getContainingFile() { return (PsiFile) node.root().self; }
  public Project getProject() { return node.root().project; }
  public PsiElement findElementAt(int offset) { return node.findAt(offset + node.start); }
  public PsiReference[] getReferences() { return PsiReference.EMPTY_ARRAY; }
  public String toString() { return "XmlAttribute:" + node.name; }
}
