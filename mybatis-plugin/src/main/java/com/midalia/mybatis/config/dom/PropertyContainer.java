/*
 * Shared base for elements with property children, such as properties and dataSource;
 * getPropertyList is empty when there are none.
 */
package com.midalia.mybatis.config.dom;

import com.intellij.util.xml.SubTagList;
import com.midalia.mybatis.dom.model.MyBatisElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An element whose property children configure it.
 */
public interface PropertyContainer extends MyBatisElement {

    @SubTagList("property")
    @NotNull
    List<Property> getPropertyList();

}
