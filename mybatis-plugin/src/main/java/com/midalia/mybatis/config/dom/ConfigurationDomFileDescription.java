/*
 * Registers the Configuration DOM model for XML files whose root tag is configuration, so that
 * DomManager and DomService can find them.
 */
package com.midalia.mybatis.config.dom;

import com.intellij.util.xml.DomFileDescription;

/**
 * MyBatis configurations: files whose root tag is configuration.
 */
public class ConfigurationDomFileDescription extends DomFileDescription<Configuration> {
    public ConfigurationDomFileDescription() {
        super(Configuration.class, "configuration");
    }
}
