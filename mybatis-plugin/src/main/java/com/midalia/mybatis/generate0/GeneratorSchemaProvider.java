/*
 * Registers a DTD bundled with the plugin as the standard resource for the generator config DTD's
 * public URL, so config files resolve it locally.
 */
package com.midalia.mybatis.generate0;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

public class GeneratorSchemaProvider implements StandardResourceProvider {
    public void registerResources(ResourceRegistrar registrar) {
        registrar.addStdResource(
                "http://mybatis.org/dtd/mybatis-generator-config_1_0.dtd",
                "/schemas/mybatis-generator-config_1_0.dtd",
                getClass());
    }
}
