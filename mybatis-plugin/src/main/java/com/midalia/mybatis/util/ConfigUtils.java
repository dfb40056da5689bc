/*
 * Enumerates the DOM roots of MyBatis configuration and generator files across the whole project
 * scope, and uses them to find properties files. process stops early when a processor returns
 * false. The two property-file methods first collect every properties element from all roots and
 * resolve each resource attribute to a file. They then walk all properties files the platform
 * knows and pass on only those in that set.
 */
package com.midalia.mybatis.util;

import com.intellij.lang.properties.PropertiesFileProcessor;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomService;
import com.midalia.mybatis.config.dom.Configuration;
import com.midalia.mybatis.config.dom.Properties;
import com.midalia.mybatis.generate0.dom.GeneratorConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the MyBatis configurations and generator configs of a project, and the properties files
 * that their properties elements name.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static void processConfiguration(Project project, Processor<Configuration> processor) {
        process(project, Configuration.class, processor);
    }

    public static void processGeneratorConfiguration(Project project, Processor<GeneratorConfiguration> processor) {
        process(project, GeneratorConfiguration.class, processor);
    }

    public static void processPropertyFiles(Project project, Processor<PropertiesFile> processor) {
        final List<Properties> properties = new ArrayList<Properties>();
        processConfiguration(project, new Processor<Configuration>() {
            @Override
            public boolean process(Configuration configuration) {
                properties.addAll(configuration.getProperties());
                // Returning true keeps the walk going, so every configuration adds its properties
                // elements.
                return true;
            }
        });
        processFiles(project, properties, processor);
    }

    public static void processGeneratorPropertyFiles(Project project, Processor<PropertiesFile> processor) {
        final List<Properties> properties = new ArrayList<Properties>();
        processGeneratorConfiguration(project, new Processor<GeneratorConfiguration>() {
            @Override
            public boolean process(GeneratorConfiguration configuration) {
                properties.addAll(configuration.getProperties());
                return true;
            }
        });
        processFiles(project, properties, processor);
    }

    private static <T extends DomElement> void process(Project project, Class<T> rootClass, Processor<T> processor) {
        // allScope includes library files, so configuration files inside jars are visited too.
        for (DomFileElement<T> element : DomService.getInstance().getFileElements(rootClass, project, GlobalSearchScope.allScope(project))) {
            if (!processor.process(element.getRootElement())) return;
        }
    }

    /**
     * Files reach the processor in the platform's walk order, not in the order of the properties
     * elements.
     */
    private static void processFiles(Project project, List<Properties> properties, final Processor<PropertiesFile> processor) {
        final Set<PsiFile> files = new HashSet<PsiFile>();
        for (Properties p : properties) {
            // A resource that does not resolve gives null and is skipped; the HashSet keeps one
            // entry for a file named by several configurations.
            PsiFile file = p.getResource().getValue();
            if (file != null) files.add(file);
        }
        PropertiesReferenceManager.getInstance(project).processAllPropertiesFiles(new PropertiesFileProcessor() {
            @Override
            public boolean process(String baseName, PropertiesFile propertiesFile) {
                // Files outside the set are passed over and the walk continues; for a file in the
                // set, the caller's return value decides whether to stop.
                return !files.contains(propertiesFile.getContainingFile()) || processor.process(propertiesFile);
            }
        });
    }
}
