/*
 * Tells files apart by asking DomManager for a file element of the given root type; a non-XML
 * file, or an XML file with another root, gives false. For example, a file whose root is
 * configuration passes isMybatisConfigurationFile but fails isGenerate0File.
 */
package com.midalia.mybatis.util;

import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.midalia.mybatis.config.dom.Configuration;
import com.midalia.mybatis.generate0.dom.GeneratorConfiguration;

/**
 * Tells the plugin's kinds of XML file apart by their DOM root.
 */
public final class DomUtils {
    private DomUtils() {
    }

    public static boolean isGenerate0File(PsiFile file) {
        return isDomFile(file, GeneratorConfiguration.class);
    }

    public static boolean isMybatisConfigurationFile(PsiFile file) {
        return isDomFile(file, Configuration.class);
    }

    private static boolean isDomFile(PsiFile file, Class<? extends DomElement> rootClass) {
        return file instanceof XmlFile && DomManager.getDomManager(file.getProject()).getFileElement((XmlFile) file, rootClass) != null;
    }
}
