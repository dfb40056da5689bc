package com.midalia.mybatis.generate0.dom;

/**
 * sqlMapGenerator
 */
public interface SqlMapGenerator extends Generate0PropertyContainer, Target {
}
