/*
 * Marks generator config plugin elements whose type attribute names a class the generator class
 * loader cannot load, and attaches CustomPluginFix so the user can add the jar that provides it.
 */
package com.midalia.mybatis.generate0;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;
import com.midalia.mybatis.generate0.dom.Plugin;

public class CustomPluginInspection extends BasicDomElementsInspection<DomElement> {
    public CustomPluginInspection() {
        super(DomElement.class);
    }

    @Override
    protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
        if (element instanceof Plugin) {
            Plugin plugin = (Plugin) element;
            GenericAttributeValue<XmlAttributeValue> type = plugin.getType();
            String pluginName = type.getRawText();
            // findClass builds a fresh GeneratorClassLoader on each call, so a jar added through
            // the fix counts on the next check; a blank type also yields null and is flagged.
            Class pluginClazz = GeneratorDriver.findClass(pluginName);
            if (pluginClazz == null) {
                holder.createProblem(type, "Can't find custom plugin", new CustomPluginFix());
            }
        }
    }
}
