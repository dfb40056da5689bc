package com.midalia.mybatis.config.dom;

/**
 * dataSource
 */
public interface DataSource extends PropertyContainer {
}
