/*
 * Common marker type for the generator DOM elements; it adds no members to MyBatisElement.
 */
package com.midalia.mybatis.generate0.dom;

import com.midalia.mybatis.dom.model.MyBatisElement;

public interface Generate0Element extends MyBatisElement {
}
