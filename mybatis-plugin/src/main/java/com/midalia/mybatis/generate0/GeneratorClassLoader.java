/*
 * Class loader for running MyBatis Generator apart from the IDE's classes, with the system class
 * loader as parent. Its search path is the custom plugin URLs from MybatisSetting plus the
 * generator core jar in this plugin's lib folder. The path is computed once, in the constructor,
 * so later settings changes only apply to a new instance.
 */
package com.midalia.mybatis.generate0;

import com.google.common.collect.Sets;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.util.lang.UrlClassLoader;
import com.midalia.mybatis.setting.MybatisSetting;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class GeneratorClassLoader extends UrlClassLoader {
    public static final String MYBATIS_GENERATOR_CORE_1_3_2_JAR = "mybatis-generator-core-1.3.2.jar";

    public GeneratorClassLoader() {
        super(build().parent(ClassLoader.getSystemClassLoader())
                .urls(GeneratorClassLoader.getGeneratorDependencyUrls())
        );
    }

    private static URL getMybatisGeneratorCoreUrl() {
        // If the plugin isn't found, or the jar is missing or is a directory, null is returned and
        // only custom URLs are used.
        IdeaPluginDescriptor plugin = PluginManager.getPlugin(PluginId.getId("com.midalia.plugin.mybatis"));
        if (plugin == null) {
            return null;
        }
        String pluginPath = plugin.getPath().getAbsolutePath();
        if (!pluginPath.endsWith(File.separator)) pluginPath = pluginPath + File.separator;
        pluginPath = pluginPath + "lib" + File.separator + MYBATIS_GENERATOR_CORE_1_3_2_JAR;
        try {
            File file = new File(pluginPath);
            if (!file.exists() || file.isDirectory()) return null;
            return file.toURI().toURL();
        } catch (Exception e) {
            return null;
        }
    }

    private static URL[] getGeneratorDependencyUrls() {
        Set<URL> customPluginUrls = MybatisSetting.getInstance().getCustomPluginUrls();
        // A set drops duplicate URLs, for example a custom URL equal to the core jar; the order of
        // the resulting array is not defined.
        HashSet<URL> results = Sets.newHashSet();
        results.addAll(customPluginUrls);
        URL coreUrl = getMybatisGeneratorCoreUrl();
        if (coreUrl != null) {
            results.add(coreUrl);
        }
        return results.toArray(new URL[results.size()]);
    }
}
