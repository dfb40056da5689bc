// Part of the IDE stand-in: the PSI of the project's XML and properties files, which Debian's IntelliJ
// jars have no parser for. A file, tag, attribute value or token is a proxy over its PSI interface; an
// attribute is an XmlAttributeImpl. Each knows its text range, parent, children, file and project.
package host;

import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.xml.XmlAttributeImpl;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans an XML file with regular expressions into tags, attributes, attribute values and one token
 * per value, and a properties file into one element per key line. Comments, CDATA, processing
 * instructions, doctypes, text and whitespace get no element, unlike IntelliJ, whose parsed PSI
 * holds them all.
 */
public class LightPsi implements InvocationHandler {
  private static final Pattern MARKUP = Pattern.compile(
      "<!--.*?-->|<!\\[CDATA\\[.*?]]>|<\\?.*?\\?>|<![^>]*>|</([^\\s>]+)\\s*>|<([^\\s/>]+)((?:\\s+[^\\s=/>]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*(/?)>",
      Pattern.DOTALL);
  private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=/>]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
  private static final Pattern PROPERTY = Pattern.compile("(?m)^[ \\t]*([^#!\\s=:][^=:\\s]*)[ \\t]*[=: \\t].*$");
  private static final Map<VirtualFile, PsiFile> OPENED = new HashMap<>();

  public final String kind;
  public final String name;
  public final int start;
  public int end;
  public final LightPsi parent;
  public final List<PsiElement> children = new ArrayList<>();
  public PsiElement self;
  public Project project;
  private String fileText;
  private VirtualFile virtualFile;
  private final Map<Object, Object> userData = new HashMap<>();

  private LightPsi(String kind, String name, int start, int end, LightPsi parent) {
    this.kind = kind;
    this.name = name;
    this.start = start;
    this.end = end;
    this.parent = parent;
    if (parent != null) parent.children.add(self = create());
  }

  private PsiElement create() {
    if (kind.equals("attribute")) return new XmlAttributeImpl(this);
    Class<?>[] types = kind.equals("xml") ? new Class<?>[]{XmlFile.class, XmlDocument.class}
        : kind.equals("file") ? new Class<?>[]{PsiFile.class}
        : kind.equals("tag") ? new Class<?>[]{XmlTag.class}
        : kind.equals("value") ? new Class<?>[]{XmlAttributeValue.class}
        : kind.equals("token") ? new Class<?>[]{XmlToken.class} : new Class<?>[]{com.intellij.psi.PsiNamedElement.class};
    return (PsiElement) Proxy.newProxyInstance(LightPsi.class.getClassLoader(), types, this);
  }

  /** The PSI of a file of the project: XML files get tags and attributes, properties files a line per key. */
  public static synchronized PsiFile open(Project project, VirtualFile file) {
    // The cache is never refreshed when the file changes, unlike IntelliJ, which reparses a file's
    // PSI after edits.
    PsiFile psi = OPENED.get(file);
    if (psi != null && psi.getProject() == project) return psi;
    String text;
    try {
      text = VfsUtilCore.loadText(file);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    LightPsi root = new LightPsi("xml".equalsIgnoreCase(file.getExtension()) ? "xml" : "file", file.getName(), 0, text.length(), null);
    root.project = project;
    root.fileText = text;
    root.virtualFile = file;
    root.self = root.create();
    if (root.kind.equals("xml")) root.parseXml(text);
    else if ("properties".equalsIgnoreCase(file.getExtension())) {
      // Each key line becomes one plain named element, unlike IntelliJ's properties PSI, which has
      // separate property, key and value elements.
      Matcher m = PROPERTY.matcher(text);
      while (m.find()) new LightPsi("property", m.group(1), m.start(), m.end(), root);
    }
    OPENED.put(file, (PsiFile) root.self);
    return (PsiFile) root.self;
  }

  /** The files of the project folder with the extension, build output and hidden folders left out. */
  private static List<VirtualFile> projectVirtualFiles(Project project, String extension) {
    List<VirtualFile> files = new ArrayList<>();
    VfsUtilCore.iterateChildrenRecursively(project.getBaseDir(), f -> !f.getName().equals("target") && !f.getName().startsWith("."), f -> {
      if (!f.isDirectory() && extension.equalsIgnoreCase(f.getExtension())) files.add(f);
      return true;
    });
    return files;
  }

  /** Every file of the project with the extension, opened. */
  public static List<PsiFile> projectFiles(Project project, String extension) {
    List<PsiFile> files = new ArrayList<>();
    for (VirtualFile file : projectVirtualFiles(project, extension)) files.add(open(project, file));
    return files;
  }

  /** The jars of the project: its libraries and drivers. */
  public static List<java.io.File> projectJars(Project project) {
    List<java.io.File> jars = new ArrayList<>();
    for (VirtualFile file : projectVirtualFiles(project, "jar")) jars.add(VfsUtilCore.virtualToIoFile(file));
    return jars;
  }

  public static List<XmlFile> xmlFiles(Project project) {
    List<XmlFile> files = new ArrayList<>();
    for (PsiFile file : projectFiles(project, "xml")) files.add((XmlFile) file);
    return files;
  }

  private void parseXml(String text) {
    Matcher m = MARKUP.matcher(text);
    LightPsi current = this;
    while (m.find()) {
      if (m.group(1) != null && current != this) {
        current.end = m.end();
        current = current.parent;
      } else if (m.group(2) != null) {
        LightPsi tag = new LightPsi("tag", m.group(2), m.start(), m.group(4).isEmpty() ? -1 : m.end(), current);
        Matcher a = ATTRIBUTE.matcher(m.group(3));
        while (a.find()) {
          int base = m.start(3);
          int valueStart = base + (a.group(2) != null ? a.start(2) : a.start(3));
          int valueEnd = base + (a.group(2) != null ? a.end(2) : a.end(3));
          LightPsi attribute = new LightPsi("attribute", a.group(1), base + a.start(), base + a.end(), tag);
          new LightPsi("token", null, valueStart, valueEnd, new LightPsi("value", null, valueStart, valueEnd, attribute));
        }
        if (tag.end < 0) current = tag;
      }
    }
  }

  /** The end offset; a tag that is never closed ends with its parent. */
  public int end() {
    return end >= 0 ? end : parent.end();
  }

  public LightPsi root() {
    return parent == null ? this : parent.root();
  }

  public String text() {
    return root().fileText.substring(start, end());
  }

  /** The deepest element whose range holds the offset (its end included). */
  public PsiElement findAt(int offset) {
    for (PsiElement child : children) {
      LightPsi node = node(child);
      if (node.start <= offset && offset <= node.end()) return node.findAt(offset);
    }
    return self;
  }

  private static LightPsi node(PsiElement element) {
    return element instanceof XmlAttributeImpl ? ((XmlAttributeImpl) element).getLightNode() : (LightPsi) Proxy.getInvocationHandler(element);
  }

  private List<XmlTag> subTags(String tagName) {
    List<XmlTag> tags = new ArrayList<>();
    for (PsiElement child : children) {
      if (child instanceof XmlTag && (tagName == null || tagName.equals(node(child).name))) tags.add((XmlTag) child);
    }
    return tags;
  }

  private static XmlTag first(List<XmlTag> tags) {
    return tags.isEmpty() ? null : tags.get(0);
  }

  public Object invoke(Object proxy, Method method, Object[] args) {
    LightPsi root = root();
    switch (method.getName()) {
      case "getText": return text();
      case "getValue": return kind.equals("value") ? text() : null;
      case "getTextRange":
      case "getValueTextRange": return new TextRange(start, end());
      case "getTextOffset":
      case "getStartOffset": return start;
      case "getTextLength": return end() - start;
      case "getStartOffsetInParent": return parent == null ? 0 : start - parent.start;
      case "getParent":
      case "getContext": return parent == null ? null : parent.self;
      case "getParentTag": return parent != null && parent.kind.equals("tag") ? parent.self : null;
      case "getChildren": return children.toArray(PsiElement.EMPTY_ARRAY);
      case "getFirstChild": return children.isEmpty() ? null : children.get(0);
      case "getLastChild": return children.isEmpty() ? null : children.get(children.size() - 1);
      case "getContainingFile":
      case "getOriginalFile": return root.self;
      case "getVirtualFile": return root.virtualFile;
      case "getProject": return root.project;
      case "getManager": return PsiManager.getInstance(root.project);
      case "getLanguage": return root.kind.equals("xml") ? XMLLanguage.INSTANCE : Language.ANY;
      case "getName":
      case "getLocalName": return name;
      case "isValid":
      // Always true here, unlike IntelliJ, where an element becomes invalid once its file is
      // reparsed.
      case "isPhysical": return true;
      case "getNavigationElement":
      case "getOriginalElement":
      // A file returns itself as its XmlDocument, unlike IntelliJ, where the document is a
      // separate child of the XmlFile.
      case "getDocument": return proxy;
      case "getRootTag": return first(subTags(null));
      case "getSubTags": return subTags(null).toArray(XmlTag.EMPTY);
      case "findSubTags": return subTags((String) args[0]).toArray(XmlTag.EMPTY);
      case "findFirstSubTag": return first(subTags((String) args[0]));
      case "getAttributes": return attributes().toArray(XmlAttribute.EMPTY_ARRAY);
      case "getAttribute":
        for (XmlAttribute attribute : attributes()) if (attribute.getName().equals(args[0])) return attribute;
        return null;
      case "getAttributeValue":
        for (XmlAttribute attribute : attributes()) if (attribute.getName().equals(args[0])) return attribute.getValue();
        return null;
      // Gives the deepest node, which may be a tag or an attribute, unlike IntelliJ, where
      // findElementAt returns a leaf element.
      case "findElementAt": return findAt(start + (Integer) args[0]);
      // Always empty, unlike IntelliJ, where XML elements may carry contributed references.
      case "getReferences": return PsiReference.EMPTY_ARRAY;
      case "getUserData": return userData.get(args[0]);
      case "putUserData": return userData.put(args[0], args[1]);
      case "equals": return proxy == args[0];
      case "hashCode": return System.identityHashCode(proxy);
      case "toString": return kind + (name == null ? "" : ":" + name);
    }
    // Every other PSI method gives false, zero, an empty array or null instead of IntelliJ's
    // result.
    Class<?> type = method.getReturnType();
    if (type == boolean.class) return false;
    if (type == int.class) return 0;
    if (type.isArray()) return Array.newInstance(type.getComponentType(), 0);
    return null;
  }

  private List<XmlAttribute> attributes() {
    List<XmlAttribute> attributes = new ArrayList<>();
    for (PsiElement child : children) if (child instanceof XmlAttribute) attributes.add((XmlAttribute) child);
    return attributes;
  }
}
