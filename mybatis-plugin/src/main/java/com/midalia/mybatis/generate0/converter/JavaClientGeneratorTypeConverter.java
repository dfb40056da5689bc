/*
 * Provides the client generator type keywords as completion variants, returning an empty set when
 * JavaService reports stopped() or JavaUtils.refNotValid() is true.
 */
package com.midalia.mybatis.generate0.converter;

import com.google.common.collect.ImmutableSet;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.service.JavaService;
import com.midalia.mybatis.util.JavaUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JavaClientGeneratorTypeConverter extends PlainTextConverter {
  /**
   * ANNOTATEDMAPPER and XMLMAPPER recur in the second group, and ImmutableSet.of keeps each only
   * once, so nine listed strings yield seven variants.
   */
  private static final Set<String> RESULTS = ImmutableSet.of(
      "ANNOTATEDMAPPER", "MIXEDMAPPER", "XMLMAPPER",

      "ANNOTATEDMAPPER", "XMLMAPPER", "IBATIS",

      "GENERIC-CI", "GENERIC-SI", "SPRING"
  );

  @Override
  @NotNull
  public Collection<? extends String> getVariants(
      ConvertContext context) {

    if (JavaService.getInstance(context.getProject()).stopped() ||
        JavaUtils.refNotValid()) {
      return Collections.emptySet();
    }

    return RESULTS;
  }
}
