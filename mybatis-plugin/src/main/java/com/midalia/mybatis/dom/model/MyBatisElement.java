package com.midalia.mybatis.dom.model;

import com.intellij.util.xml.DomElement;

/**
 * Root of the plugin's DOM interfaces.
 */
public interface MyBatisElement extends DomElement {
}
