package com.midalia.mybatis.generate0.dom;

/**
 * javaModelGenerator
 */
public interface JavaModelGenerator extends Generate0PropertyContainer, Target {

}
