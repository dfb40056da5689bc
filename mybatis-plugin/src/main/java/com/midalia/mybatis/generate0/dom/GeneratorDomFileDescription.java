/*
 * Registers the GeneratorConfiguration DOM model for XML files whose root tag is
 * generatorConfiguration, which DomUtils and ConfigUtils then look up.
 */
package com.midalia.mybatis.generate0.dom;

import com.intellij.util.xml.DomFileDescription;

/**
 * Generator configs: files whose root tag is generatorConfiguration.
 */
public class GeneratorDomFileDescription extends DomFileDescription<GeneratorConfiguration> {
    public GeneratorDomFileDescription() {
        super(GeneratorConfiguration.class, "generatorConfiguration");
    }
}
