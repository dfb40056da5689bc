/*
 * Joins PropertyContainer with Generate0Element for generator tags that take nested properties.
 */
package com.midalia.mybatis.generate0.dom;

import com.midalia.mybatis.config.dom.PropertyContainer;

public interface Generate0PropertyContainer extends PropertyContainer, Generate0Element {


}
