/*
 * DOM model of a MyBatis configuration file: any number of properties elements and at most one
 * environments element. Each environment holds a dataSource, whose property children are read
 * through PropertyContainer.
 */
package com.midalia.mybatis.config.dom;

import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import com.midalia.mybatis.dom.model.MyBatisElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * configuration: the root of a MyBatis configuration.
 */
public interface Configuration extends MyBatisElement {

    /**
     * Never null; the list is empty when the file has no properties tag.
     */
    @SubTagList("properties")
    @NotNull
    List<Properties> getProperties();

    @SubTag("environments")
    Environments getEnvironments();

    /**
     * environments
     */
    interface Environments extends MyBatisElement {
        @SubTagList("environment")
        @NotNull
        List<Environment> getEnvironments();
    }

    /**
     * environment
     */
    interface Environment extends MyBatisElement {
        @SubTag("dataSource")
        DataSource getDataSource();
    }
}
