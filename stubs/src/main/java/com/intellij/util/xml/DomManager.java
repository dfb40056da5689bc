// Stand-in for IntelliJ's DomManager: gives the XML tags and attributes of a file whose root tag a
// registered DomFileDescription names their DOM elements, as proxies over the DOM interfaces that
// @Attribute, @SubTagList, @SubTag and @Convert drive.
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DomManager {
  private static final DomManager INSTANCE = new DomManager();
  private static final List<DomFileDescription<?>> DESCRIPTIONS = new ArrayList<>();
  private static final Map<PsiElement, DomElement> ELEMENTS = new WeakHashMap<>();
  private static final Map<Class<?>, Converter<?>> CONVERTERS = new HashMap<>();

  public static DomManager getDomManager(Project project) {
    // One manager for all projects; IntelliJ keeps one per project.
    return INSTANCE;
  }

  public static void registerFileDescription(DomFileDescription<?> description) {
    DESCRIPTIONS.add(description);
  }

  public <T extends DomElement> DomFileElement<T> getFileElement(XmlFile file, Class<T> clazz) {
    XmlTag root = file.getRootTag();
    final DomElement element = root == null ? null : getDomElement(root);
    if (!clazz.isInstance(element)) return null;
    return new DomFileElement<T>() {
      public T getRootElement() {
        return clazz.cast(element);
      }

      public XmlFile getFile() {
        return file;
      }
    };
  }

  /** The DOM element of an XML tag or attribute, or null where the file's DOM has none. */
  public synchronized DomElement getDomElement(PsiElement tagOrAttribute) {
    DomElement known = ELEMENTS.get(tagOrAttribute);
    if (known != null) return known;
    if (tagOrAttribute instanceof XmlAttribute) {
      XmlAttribute attribute = (XmlAttribute) tagOrAttribute;
      DomElement owner = getDomElement(attribute.getParent());
      if (owner == null) return null;
      for (Method method : handler(owner).type.getMethods()) {
        Attribute annotation = method.getAnnotation(Attribute.class);
        if (annotation != null && annotation.value().equals(attribute.getName())) return handler(owner).attribute(method, annotation.value());
      }
      return null;
    }
    XmlTag tag = (XmlTag) tagOrAttribute;
    XmlTag parentTag = tag.getParentTag();
    if (parentTag == null) {
      for (DomFileDescription<?> description : DESCRIPTIONS) {
        if (description.getRootTagName().equals(tag.getName())) return create(description.getRootElementClass(), tag, null, null, null);
      }
      return null;
    }
    DomElement parent = getDomElement(parentTag);
    Class<?> type = parent == null ? null : childType(handler(parent).type, tag.getName());
    return type == null ? null : create(type, tag, parent, null, null);
  }

  static DomElement rootOf(DomElement element) {
    while (element.getParent() != null) element = element.getParent();
    return element;
  }

  private static Class<?> childType(Class<?> type, String tagName) {
    // Only annotated methods name child tags here; IntelliJ also derives tag names from getter
    // names.
    for (Method method : type.getMethods()) {
      SubTagList list = method.getAnnotation(SubTagList.class);
      if (list != null && list.value().equals(tagName) && method.getReturnType() == List.class) {
        return (Class<?>) ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
      }
      SubTag one = method.getAnnotation(SubTag.class);
      if (one != null && one.value().equals(tagName)) return method.getReturnType();
    }
    return null;
  }

  private static Handler handler(DomElement element) {
    return (Handler) Proxy.getInvocationHandler(element);
  }

  private DomElement create(Class<?> type, XmlTag tag, DomElement parent, String attributeName, Converter<?> converter) {
    Handler handler = new Handler(type, tag, parent, attributeName, converter);
    handler.self = (DomElement) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    PsiElement xml = attributeName == null ? tag : handler.xmlAttribute();
    if (xml != null) ELEMENTS.put(xml, handler.self);
    return handler.self;
  }

  private static synchronized Converter<?> converter(Method method) {
    Convert convert = method.getAnnotation(Convert.class);
    if (convert == null) return null;
    return CONVERTERS.computeIfAbsent(convert.value(), c -> {
      try {
        return (Converter<?>) c.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    });
  }

  private class Handler implements InvocationHandler {
    final Class<?> type;
    final XmlTag tag;
    final DomElement parent;
    final String attributeName;
    final Converter<?> converter;
    final Map<String, DomElement> attributes = new HashMap<>();
    DomElement self;

    Handler(Class<?> type, XmlTag tag, DomElement parent, String attributeName, Converter<?> converter) {
      this.type = type;
      this.tag = tag;
      this.parent = parent;
      this.attributeName = attributeName;
      this.converter = converter;
    }

    XmlAttribute xmlAttribute() {
      return tag.getAttribute(attributeName);
    }

    DomElement attribute(Method method, String name) {
      return attributes.computeIfAbsent(name, n -> create(method.getReturnType(), tag, self, n, converter(method)));
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
      Attribute attribute = method.getAnnotation(Attribute.class);
      if (attribute != null) return attribute(method, attribute.value());
      XmlAttribute xml = attributeName == null ? null : xmlAttribute();
      String text = xml == null ? null : xml.getValue();
      switch (method.getName()) {
        case "getXmlTag": return tag;
        case "getParent": return parent;
        case "getXmlElement": return attributeName == null ? tag : xml;
        case "getXmlAttribute": return xml;
        case "getXmlAttributeValue": return xml == null ? null : xml.getValueElement();
        case "getStringValue":
        case "getRawText": return text;
        // Without @Convert the raw string is returned whatever the declared type, where IntelliJ
        // applies built-in converters for types such as Integer, Boolean and enums.
        case "getValue": return text == null || converter == null ? text : ((Converter) converter).fromString(text, new ConvertContext(self));
        case "getConverter": return converter;
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return type.getSimpleName() + (attributeName == null ? "" : "@" + attributeName);
      }
      SubTagList list = method.getAnnotation(SubTagList.class);
      SubTag one = method.getAnnotation(SubTag.class);
      if ((list != null && method.getReturnType() == List.class) || one != null) {
        List<DomElement> children = new ArrayList<>();
        for (XmlTag sub : tag.findSubTags(list != null ? list.value() : one.value())) children.add(getDomElement(sub));
        // A missing sub tag gives null here, where IntelliJ always returns an element whose
        // getXmlTag is null.
        return list != null ? children : children.isEmpty() ? null : children.get(0);
      }
      // Any other method throws, where IntelliJ implements every DomElement method.
      throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
    }
  }
}
